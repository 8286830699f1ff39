/*
 * Exercises ActivityUpdateScreen: tapping btnUpdate fetches the catalogue from the song server in
 * background tasks, stores it, and finishes with a result code that ActivityMain acts on.
 * tapUpdate only taps the button, so each test decides when the queued tasks run. The offline,
 * cancel and failing cases check which result code comes back.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ActivityUpdateScreenTest extends AppTestSupport {

    private ActivityUpdateScreen tapUpdate() {
        ActivityUpdateScreen screen = Robolectric.buildActivity(ActivityUpdateScreen.class).setup().get();
        screen.findViewById(R.id.btnUpdate).performClick();
        return screen;
    }

    @Test
    public void updateStoresTheFirstPageAndReturnsOk() {
        ActivityUpdateScreen screen = tapUpdate();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        finishBackgroundWork();

        assertEquals(11, db().selectAllSongsCount());
        assertEquals(7, db().selectAllMovies().size());
        assertEquals("Kaithapram", db().SelectLyricistBySongID("104"));
        assertEquals("Vidyasagar", db().SelectMusicianBySongID("104"));
        assertEquals("K. J. Yesudas, K. S. Chithra", db().SelectSingersBySongID("104"));
        assertEquals("Rock & Roll Raavu", db().SelectSongByID("101").SONGNAME);
        assertEquals(1, db().getPreference("LU_TotalPages"));
        assertEquals(1, db().getPreference("LU_CurrentPage"));
        assertEquals("10 songs found", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theBackupHostServesWhenThePrimaryFails() {
        server.refuseHost("www.primary-host.example");
        tapUpdate();
        finishBackgroundWork();
        assertEquals(11, db().selectAllSongsCount());
        assertEquals(1, db().getPreference("LU_TotalPages"));
    }

    @Test
    public void offlineShowsTheNoNetworkDialogAndStartsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tapUpdate();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_nonet_content),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(backgroundWork.hasQueuedTasks());
    }

    @Test
    public void cancelReturnsOkOnlyWhenSongsExist() {
        ActivityUpdateScreen empty = Robolectric.buildActivity(ActivityUpdateScreen.class).setup().get();
        empty.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        ActivityUpdateScreen withSongs = Robolectric.buildActivity(ActivityUpdateScreen.class).setup().get();
        withSongs.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(withSongs).getResultCode());
        assertTrue(withSongs.isFinishing());
    }

    @Test
    public void noDataAfterFourRunsEndsInCanceled() {
        server.refuseHost("www.primary-host.example");
        server.refuseHost("www.backup-host.example");
        ActivityUpdateScreen screen = tapUpdate();
        finishBackgroundWork();
        assertEquals(4, screen.failedAttempt);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(0, db().getPreference("LU_CurrentPage"));
    }
}
