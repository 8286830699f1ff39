/*
 * Stand-in for the strawberryutils helper library, which no registry serves: only the members
 * that the app calls. The network, tablet and YouTube checks and the video intents do their work;
 * ads and push messages are services that are not rebuilt, so those members do nothing.
 */
package com.strawberryapps.strawberryutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SBYCommon {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Opens the video's watch page; the new-task flag lets callers pass the application context. */
    public static void ViewSongOnYoutube(String videoId, Context context) {
        openVideoPage("https://www.youtube.com/watch?v=" + videoId, context);
    }

    /** Opens one page that plays the given videos in order. */
    public static void ViewSongListOnYoutube(ArrayList<String> videoIds, Context context) {
        openVideoPage("https://www.youtube.com/watch_videos?video_ids=" + TextUtils.join(",", videoIds), context);
    }

    private static void openVideoPage(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ads are not served here: the row stays empty. */
    public static void SetAdView(Activity activity, LinearLayout adsLayout, String adUnitId) {
    }

    /** Push messages are not served here. */
    public static void GCMCheckAndRegister(Activity activity) {
    }

    public static void processBundleExtras(Context context, Bundle extras) {
    }
}
