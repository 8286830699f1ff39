/*
 * Drives the main screen's three tabs in a Robolectric-built ActivityMain over a database seeded
 * before each test with three songs in two movies. `showTab` switches tabs through the
 * FragmentTabHost and returns that tab's list, so every test taps, long-presses or filters the
 * list it gets back. Intents that the activity starts are read back with `nextStarted`.
 * Asynchronous filtering is awaited with `idleUntil` before counts are checked.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TabsTest extends AppTestSupport {

    private ActivityMain main;

    @Before
    public void storeSongs() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        storeSong("2", "Onnam Raagam", "10", "Thoovanathumbikal", "1987");
        storeSong("3", "Vennilave", "11", "Azhakiya Ravanan", "1996");
        db().updatePreference("LiveUpdate", "" + System.currentTimeMillis());
    }

    /**
     * JUnit 4 makes a new test instance for each test method, so the activity is built once per
     * test and reused when a test switches tabs more than once.
     */
    private ListView showTab(String tag, int listId) {
        if (main == null) {
            main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        }
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(tag);
        // Idling the main looper lets the tab's fragment create its view, so the lookup below
        // finds the list.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(listId);
    }

    @Test
    public void songsTabListsTapsAndChangesFavourites() {
        ListView lv = showTab("songlist", R.id.videolist);
        assertEquals("Listing 3 songs. Type to filter.", text(main, R.id.videoinfotext));
        assertEquals(3, lv.getCount());

        // The expected ID 2 at position 0 means the test expects the list sorted by name: Onnam
        // Raagam comes before Pranayamani and Vennilave.
        shadowOf(lv).performItemClick(0);
        Intent details = nextStarted();
        assertEquals(ActivitySongDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("SONGID"));

        longPress(lv, 0, R.string.menu_favourite);
        assertTrue(db().isFavourite("2"));
        longPress(lv, 0, R.string.menu_favouritedelete);
        assertFalse(db().isFavourite("2"));
    }

    @Test
    public void songsTabFilterMatchesTheTitleStartOrDigitsAnywhere() throws InterruptedException {
        ListView lv = showTab("songlist", R.id.videolist);
        EditText search = main.findViewById(R.id.videosearchtext);
        // Cases traced against the seed data: "vennilave - azh" gives 1 row, song 3. "azhakiya"
        // gives 0, because the movie name is not at the start of the title. "987" gives 2, because
        // it occurs in 1987 (songs 1 and 2) but not in 1996.
        search.setText("vennilave - azh");
        idleUntil(() -> lv.getCount() == 1);
        assertEquals("3", ((EmsEntity.SongDetails) lv.getItemAtPosition(0)).SONGID);
        search.setText("azhakiya");
        idleUntil(() -> lv.getCount() == 0);
        assertEquals(0, lv.getCount());
        search.setText("987");
        idleUntil(() -> lv.getCount() == 2);
        assertEquals(2, lv.getCount());
        search.setText("");
        idleUntil(() -> lv.getCount() == 3);
        assertEquals(3, lv.getCount());
    }

    @Test
    public void moviesTabListsMoviesWithSongsAndOpensOne() throws InterruptedException {
        // Movie 12 has no songs, so the expected count of 2 covers only movies 10 and 11.
        db().insertMovie("12", "No Songs Yet", "2001");
        ListView lv = showTab("movielist", R.id.movielist);
        assertEquals("Listing 2 movies. Type to filter.", text(main, R.id.movieinfotext));

        ((EditText) main.findViewById(R.id.moviesearchtext)).setText("thoo");
        idleUntil(() -> lv.getCount() == 1);
        shadowOf(lv).performItemClick(0);
        Intent songs = nextStarted();
        assertEquals(ActivityMovieSongs.class.getName(), songs.getComponent().getClassName());
        assertEquals("10", songs.getStringExtra("MOVIEID"));
    }

    @Test
    public void favouritesTabPlaysAllAndDeletes() {
        ListView lv = showTab("favouritelist", R.id.favouritelist);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_nofavourites_msg), text(main, R.id.favouriteinfotext));

        db().insertFavourite("1");
        db().insertFavourite("3");
        // Installing a package under the YouTube name in Robolectric's package manager is what
        // makes Play All visible; the last test leaves it out.
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        // Switching away and back makes the favourites tab show the rows inserted after it first
        // loaded.
        showTab("songlist", R.id.videolist);
        lv = showTab("favouritelist", R.id.favouritelist);
        assertEquals("Listing 2 Favourite Songs.", text(main, R.id.favouriteinfotext));

        View playAll = main.findViewById(R.id.btn_playAll);
        assertEquals(View.VISIBLE, playAll.getVisibility());
        playAll.performClick();
        // The IDs follow the list order, song 1 then song 3, and are joined by commas.
        assertEquals("https://www.youtube.com/watch_videos?video_ids=vid1,vid3", nextStarted().getDataString());

        // Position 0 holds song 1, so deleting it leaves only song 3.
        longPress(lv, 0, R.string.menu_favouritedelete);
        assertEquals(1, lv.getCount());
        assertFalse(db().isFavourite("1"));
        assertEquals("Listing 1 Favourite Songs.", text(main, R.id.favouriteinfotext));
    }

    @Test
    public void playAllHidesWithoutTheYouTubeApp() {
        db().insertFavourite("1");
        showTab("favouritelist", R.id.favouritelist);
        assertEquals(View.GONE, main.findViewById(R.id.btn_playAll).getVisibility());
    }
}
