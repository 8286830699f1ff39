package com.veldenex.MalayalamSongs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import songserver.SongServer;

/**
 * Runs each test in the app as Robolectric starts it, with the song server stand-in serving the
 * catalogue as the JVM's HTTP proxy, and the app's AsyncTasks held until finishBackgroundWork.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected SongServer server;
    protected PausedExecutorService backgroundWork;

    @Before
    public void startSongServer() throws Exception {
        server = new SongServer(0, Path.of("stubs/server/songs.tsv"));
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        backgroundWork = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork);
    }

    @After
    public void stopSongServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backgroundWork.shutdownNow();
        db().closeDatabase();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** Runs queued AsyncTasks and what they post to the main thread, until none are left. */
    protected void finishBackgroundWork() {
        do {
            backgroundWork.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (backgroundWork.hasQueuedTasks());
    }

    protected static MSDatabaseHelper db() {
        return MyApp.getDatabaseHelper();
    }

    /** Stores a song with its movie, lyricist, musician and one singer, as an update does. */
    protected static void storeSong(String songId, String name, String movieId, String movie, String year) {
        db().insertSong(songId, name, movieId, "21", "31", "vid" + songId);
        db().insertMovie(movieId, movie, year);
        db().insertLyricist("21", "Kaithapram");
        db().insertMusician("31", "Johnson");
        db().insertSinger("41", "K. J. Yesudas");
        db().insertSongSinger("9" + songId, songId, "41");
    }

    /** Idles the main thread until the condition holds (a list filter runs on its own thread). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the app started, from any of its contexts. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Long-presses a row as a user does, then picks the context menu item with that title. */
    protected static void longPress(ListView lv, int position, int titleId) {
        lv.getChildAt(position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).clickFirstItemContainingText(RuntimeEnvironment.getApplication().getString(titleId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
