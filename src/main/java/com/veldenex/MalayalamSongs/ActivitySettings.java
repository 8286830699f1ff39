package com.veldenex.MalayalamSongs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen over res/xml/preferences: pref_autoupdate, pref_playdirect, pref_videothumb and
 * pref_listThumbCount, stored in the default shared preferences that the other screens read.
 */
public class ActivitySettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
