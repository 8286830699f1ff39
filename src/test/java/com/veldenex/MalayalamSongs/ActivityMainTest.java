/*
 * Checks ActivityMain against the song server that AppTestSupport points the app at. The tests
 * cover the first-run update request, the tabs shown once songs are stored, the silent update
 * after five days, the options menu, song links passed in the ref extra and the exit dialog. Most
 * tests start through startWithASong, which stores one song and a fresh LiveUpdate time so that no
 * update is requested at launch.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ActivityMainTest extends AppTestSupport {

    @Test
    public void firstRunAsksForUpdateAndClosesWhenItIsCanceled() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityUpdateScreen.class.getName(), update.intent.getComponent().getClassName());
        assertEquals(ActivityMain.UPDATE_AUTO, update.requestCode);

        shadowOf(main).receiveResult(update.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedSongsShowTheThreeTabsAtOnce() {
        ActivityMain main = startWithASong(null);
        shadowOf(main.getMainLooper()).idle();

        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        for (String tag : new String[]{"songlist", "movielist", "favouritelist"}) {
            assertNotNull(shadowOf(tabs).getSpecByTag(tag));
        }
        ListView songs = main.findViewById(R.id.videolist);
        assertEquals(1, songs.getCount());
        assertEquals("Pranayamani", ((EmsEntity.SongDetails) songs.getItemAtPosition(0)).SONGNAME);
        assertFalse(backgroundWork.hasQueuedTasks());
    }

    @Test
    public void fiveDaysAfterTheLastUpdateTheNextPageIsStoredSilently() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        long sixDaysAgo = System.currentTimeMillis() - 6 * 86400000L;
        db().updatePreference("LiveUpdate", "" + sixDaysAgo);

        Robolectric.buildActivity(ActivityMain.class).setup();
        finishBackgroundWork();

        assertEquals(12, db().selectAllSongsCount());
        assertEquals(1, db().getPreference("LU_CurrentPage"));
        assertTrue(db().getPreference("LiveUpdate") > sixDaysAgo);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Stamping LiveUpdate with the current time keeps the launch from starting an update, so the
     * next started activity is the one the test itself triggers.
     */
    private static ActivityMain startWithASong(Intent intent) {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        db().updatePreference("LiveUpdate", "" + System.currentTimeMillis());
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    @Test
    public void menuOpensUpdateSettingsAndShare() {
        ActivityMain main = startWithASong(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).getActionView() instanceof SearchView);
        shadowOf(main).clickMenuItem(R.id.menu_update);
        ShadowActivity.IntentForResult update = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityUpdateScreen.class.getName(), update.intent.getComponent().getClassName());
        assertEquals(ActivityMain.UPDATE_MANUAL, update.requestCode);

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(ActivitySettings.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.menu_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Malayalam Songs\nWatch Malayalam film songs on your phone.\n"
                + "Download Malayalam Songs From http://play.google.com/store/apps/details?id=com.veldenex.MalayalamSongs",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSongLinkOpensTheStoredSongOrElseItsVideo() {
        startWithASong(new Intent().putExtra("ref", "1:vid1"));
        assertEquals("1", nextStarted().getStringExtra("SONGID"));

        Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("ref", "7:vid7")).setup();
        assertEquals("https://www.youtube.com/watch?v=vid7", nextStarted().getDataString());

        Robolectric.buildActivity(ActivityMain.class, new Intent().putExtra("ref", "vid7")).setup();
        assertNull(nextStarted());
    }

    @Test
    public void backAsksBeforeLeavingAndNoKeepsTheApp() {
        ActivityMain main = startWithASong(null);
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_exit_title), shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }
}
