/*
 * Covers the screens reached from the lists: the song details screen, ActivityMovieSongs opened by
 * MOVIEID or by ARTISTID, and the settings screen. The values stored by the settings screen change
 * how those lists show thumbnails and handle taps. Songs are put in place directly with storeSong
 * before each screen starts.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppTestSupport {

    private static ActivityMovieSongs movieSongs(String movieId) {
        return Robolectric.buildActivity(ActivityMovieSongs.class, new Intent().putExtra("MOVIEID", movieId)).setup().get();
    }

    /**
     * Builds a fresh row view, with no view to reuse, and returns the resource id its thumbnail
     * drawable was made from, or 0 when the image has no drawable.
     */
    private static int thumbnailOf(ListView lv, int position) {
        ImageView image = lv.getAdapter().getView(position, null, lv).findViewById(R.id.list_image);
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void songDetailsShowTheSongAndOpenItsVideo() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        db().insertSinger("42", "K. S. Chithra");
        db().insertSongSinger("95", "1", "42");
        ActivitySongDetails details = Robolectric.buildActivity(ActivitySongDetails.class, new Intent().putExtra("SONGID", "1")).setup().get();

        assertEquals("Pranayamani Thoovanathumbikal 1987 Kaithapram Johnson K. J. Yesudas, K. S. Chithra",
                String.join(" ", text(details, R.id.tvsongs), text(details, R.id.tvmovie), text(details, R.id.tvyear),
                        text(details, R.id.tvlyricist), text(details, R.id.tvmusician), text(details, R.id.tvsingers)));
        assertTrue(text(details, R.id.tvtip).contains("\"Play directly\""));
        for (int button : new int[]{R.id.btnView, R.id.btn_play}) {
            details.findViewById(button).performClick();
            assertEquals("https://www.youtube.com/watch?v=vid1", nextStarted().getDataString());
        }
        details.findViewById(R.id.btn_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void movieSongsListOnlyThatMovieAndActOnTapAndLongPress() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        storeSong("2", "Onnam Raagam", "10", "Thoovanathumbikal", "1987");
        storeSong("3", "Vennilave", "11", "Azhakiya Ravanan", "1996");
        ActivityMovieSongs screen = movieSongs("10");
        ListView lv = screen.findViewById(R.id.videolist);

        assertEquals(2, lv.getCount());
        assertEquals("2 songs of Thoovanathumbikal", text(screen, R.id.videoinfotext));
        shadowOf(lv).performItemClick(1);
        assertEquals("1", nextStarted().getStringExtra("SONGID"));
        longPress(lv, 1, R.string.menu_favourite);
        assertTrue(db().isFavourite("1"));
        longPress(lv, 1, R.string.menu_watch);
        assertEquals("https://www.youtube.com/watch?v=vid1", nextStarted().getDataString());
    }

    @Test
    public void anArtistIdListsThatSingersSongsWithoutAMovieLine() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        storeSong("2", "Vennilave", "11", "Azhakiya Ravanan", "1996");
        db().insertSong("3", "Mazha Peyyunnu", "41", "21", "31", "vid3");
        db().insertMovie("41", "Mazhathullikkilukkam", "2002");
        ActivityMovieSongs screen = Robolectric.buildActivity(ActivityMovieSongs.class, new Intent().putExtra("ARTISTID", "41")).setup().get();
        ListView lv = screen.findViewById(R.id.videolist);
        assertEquals(2, lv.getCount());
        assertEquals("Pranayamani", ((EmsEntity.SongDetails) lv.getItemAtPosition(0)).SONGNAME);
        assertEquals(View.GONE, screen.findViewById(R.id.videoinfotext).getVisibility());
    }

    @Test
    public void settingsAreStoredAndTheListsHonourThem() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        storeSong("2", "Onnam Raagam", "10", "Thoovanathumbikal", "1987");
        storeSong("3", "Vennilave", "10", "Thoovanathumbikal", "1987");
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ListView preferences = settings.getListView();
        assertEquals(4, preferences.getAdapter().getCount());
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        ((ListPreference) settings.findPreference("pref_listThumbCount")).setValue("1");
        ListView lv = movieSongs("10").findViewById(R.id.videolist);
        assertEquals(0, thumbnailOf(lv, 1));
        assertEquals(R.drawable.video_thumb, thumbnailOf(lv, 2));

        // Items 1 and 2 of the preference list turn pref_playdirect on and pref_videothumb off.
        // After that, even row 0 shows the placeholder, and a tap opens the video directly with no
        // details screen started after it.
        shadowOf(preferences).performItemClick(1);
        shadowOf(preferences).performItemClick(2);
        assertTrue(stored.getBoolean("pref_playdirect", false));
        assertFalse(stored.getBoolean("pref_videothumb", true));
        lv = movieSongs("10").findViewById(R.id.videolist);
        assertEquals(R.drawable.video_thumb, thumbnailOf(lv, 0));
        shadowOf(lv).performItemClick(0);
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertNull(nextStarted());
    }
}
