/*
 * Drives ActivitySearchList with ACTION_SEARCH intents whose QUERY extra holds the search text.
 * After finishBackgroundWork has run the search, each test reads the result list, the info line
 * and the database. The helpers reduce the screen to its SONGIDs joined by spaces and to the text
 * of its info line.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivitySearchListTest extends AppTestSupport {

    private static Intent search(String text) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, text);
    }

    /**
     * The SONGID of each row is joined in list order, for example "104 109", with the trailing
     * space trimmed off; an empty list gives "".
     */
    private static String listed(ActivitySearchList screen) {
        ListView lv = screen.findViewById(R.id.searchlist);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            sb.append(((EmsEntity.SongDetails) lv.getItemAtPosition(i)).SONGID).append(' ');
        }
        return sb.toString().trim();
    }

    private static String infoLine(ActivitySearchList screen) {
        return ((TextView) screen.findViewById(R.id.searchinfotext)).getText().toString();
    }

    @Test
    public void searchListsEachMatchOnceAndStoresIt() {
        ActivitySearchList screen = Robolectric.buildActivity(ActivitySearchList.class, search("mani")).setup().get();
        finishBackgroundWork();

        assertEquals("104 109", listed(screen));
        assertEquals("2 songs found", infoLine(screen));
        assertEquals(2, db().selectAllSongsCount());
        assertEquals("K. J. Yesudas, K. S. Chithra", db().SelectSingersBySongID("104"));
    }

    @Test
    public void aWordWithNoMatchSaysNoResult() {
        ActivitySearchList screen = Robolectric.buildActivity(ActivitySearchList.class, search("zzz")).setup().get();
        finishBackgroundWork();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.song_search_noresult), infoLine(screen));
    }

    @Test
    public void offlineTheDialogsOkClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySearchList screen = Robolectric.buildActivity(ActivitySearchList.class, search("mani")).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewSearchReplacesTheEarlierResults() {
        ActivityController<ActivitySearchList> controller = Robolectric.buildActivity(ActivitySearchList.class, search("mani")).setup();
        finishBackgroundWork();
        controller.newIntent(search("rock"));
        finishBackgroundWork();
        assertEquals("101", listed(controller.get()));
        assertEquals("1 songs found", infoLine(controller.get()));
    }
}
