/*
 * Runs the app as a user would on first use, without assertions. It launches ActivityMain, serves
 * any update request the activity makes, then prints each tab's info line and row titles. It does
 * not extend AppTestSupport, so it sets no proxy and holds no tasks, and a polling loop waits for
 * the update instead of finishBackgroundWork.
 */
package com.veldenex.MalayalamSongs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in its host here, as README.md says (not one of the tests): MyApp and the
 * launcher ActivityMain under Robolectric. On a first run it taps Update on the update screen
 * that the app opens, then prints what each tab lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        // A null here means ActivityMain did not start the update screen at launch, so the tabs
        // are printed straight away.
        if (update != null) {
            ActivityUpdateScreen screen = Robolectric.buildActivity(ActivityUpdateScreen.class, update.intent).setup().get();
            System.out.println(((TextView) screen.findViewById(R.id.txtUpdateMsg)).getText());
            screen.findViewById(R.id.btnUpdate).performClick();
            // Waits at most 600 rounds of 100 ms, about a minute, idling the main looper each
            // round so that posted results reach the screen.
            for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Hands the update screen's result code back to ActivityMain as its activity result;
            // the first-run test shows that RESULT_CANCELED finishes the activity.
            shadowOf(main).receiveResult(update.intent, shadowOf(screen).getResultCode(), null);
        }
        if (main.isFinishing()) {
            System.out.println("The update returned no songs: the app closed.");
            return;
        }
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        for (String tag : new String[]{"songlist", "movielist", "favouritelist"}) {
            tabs.setCurrentTabByTag(tag);
            shadowOf(Looper.getMainLooper()).idle();
            // Each tag maps to its own info view and list view ids; rows on the movie tab are
            // MovieDetails, and rows on the other tabs are SongDetails.
            int info = tag.equals("songlist") ? R.id.videoinfotext : tag.equals("movielist") ? R.id.movieinfotext : R.id.favouriteinfotext;
            int list = tag.equals("songlist") ? R.id.videolist : tag.equals("movielist") ? R.id.movielist : R.id.favouritelist;
            System.out.println("== " + tag + ": " + ((TextView) main.findViewById(info)).getText());
            ListView lv = main.findViewById(list);
            for (int i = 0; i < lv.getCount(); i++) {
                Object item = lv.getItemAtPosition(i);
                System.out.println("  " + (item instanceof EmsEntity.SongDetails ? ((EmsEntity.SongDetails) item).getTitle() : ((EmsEntity.MovieDetails) item).getTitle()));
            }
        }
    }
}
