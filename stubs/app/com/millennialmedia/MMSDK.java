/*
 * Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt here): only the member that
 * the app calls, and it does nothing.
 */
package com.millennialmedia;

import android.content.Context;

public class MMSDK {

    public static void initialize(Context context) {
    }
}
