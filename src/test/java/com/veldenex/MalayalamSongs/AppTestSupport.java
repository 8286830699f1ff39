package com.veldenex.MalayalamSongs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Path;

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
}
