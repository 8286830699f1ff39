/*
 * Pins down the storage and data rules that the screens rely on. These are: name length and
 * repeated ids on insert, parsing of an indented page by EmsXmlHandler, joining of artists,
 * favourites that outlive their songs, the five-day update limit, and how a song title is built.
 */
package com.veldenex.MalayalamSongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DataRulesTest extends AppTestSupport {

    @Test
    public void namesAreCutTo25AndARepeatedIdChangesNothing() {
        db().insertSong("1", "Ithra Naal Ithra Naal Kandittum", "10", "21", "31", "vid1");
        db().insertSong("1", "Another Name", "11", "22", "32", "vid2");
        db().insertMovie("10", "Thoovanathumbikal", "1987");
        db().insertMovie("10", "Another Movie", "2001");
        EmsEntity.SongDetails song = db().SelectSongByID("1");
        assertEquals("Ithra Naal Ithra Naal Kan", song.SONGNAME);
        assertEquals("vid1", song.VIDEOID);
        assertEquals("Thoovanathumbikal", song.MOVIENAME);
    }

    @Test
    public void anIndentedPageIsStoredWithoutItsSpaces() throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        XMLReader xr = spf.newSAXParser().getXMLReader();
        xr.setContentHandler(new EmsXmlHandler(db(), null));
        xr.parse(new InputSource(new StringReader("<Songs>\n <Song>\n  <F1>1</F1>\n  <F2>Pranayamani</F2>\n"
                + "  <F4>Thoovanathumbikal</F4>\n  <F6>10</F6>\n  <F13>K. J. Yesudas</F13>\n </Song>\n</Songs>")));
        assertEquals("Pranayamani", db().SelectSongByID("1").SONGNAME);
        assertEquals("Thoovanathumbikal", db().selectMovieDetailsByMovieID("10").MOVIENAME);
    }

    @Test
    public void artistsAreJoinedAndAMissingOneIsEmpty() {
        db().insertSong("1", "Pranayamani", "10", "21", "31", "vid1");
        db().insertSinger("41", "K. J. Yesudas");
        db().insertSinger("42", "K. S. Chithra");
        db().insertSongSinger("91", "1", "41");
        db().insertSongSinger("92", "1", "42");
        assertEquals("K. J. Yesudas, K. S. Chithra", db().SelectSingersBySongID("1"));
        assertEquals("", db().SelectLyricistBySongID("1"));
        assertEquals("", db().SelectSingersBySongID("2"));
    }

    @Test
    public void favouritesOfSongsNoLongerStoredAreLeftOutUntilTheyReturn() {
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        db().insertFavourite("1");
        db().clearAllSongs();
        assertTrue(db().selectAllFavouriteSongs().isEmpty());
        assertEquals(0, db().selectAllFavouriteSongsCount());
        storeSong("1", "Pranayamani", "10", "Thoovanathumbikal", "1987");
        assertEquals(1, db().selectAllFavouriteSongsCount());
    }

    @Test
    public void anUpdateIsDueAfterFiveWholeDays() {
        EmsUpdator updator = new EmsUpdator(null, db());
        long day = 86400000L;
        db().updatePreference("LiveUpdate", "" + (System.currentTimeMillis() - 5 * day + 60000));
        assertFalse(updator.UpdateRequired());
        db().updatePreference("LiveUpdate", "" + (System.currentTimeMillis() - 5 * day - 60000));
        assertTrue(updator.UpdateRequired());
    }

    @Test
    public void titlesLeaveOutABlankMovie() {
        EmsEntity.SongDetails song = new EmsEntity.SongDetails();
        song.SONGNAME = "Pranayamani";
        song.MOVIENAME = " ";
        song.MYEAR = "";
        assertEquals("Pranayamani", song.getTitle());
        song.MOVIENAME = "Thoovanathumbikal";
        song.MYEAR = "1987";
        assertEquals("Pranayamani - Thoovanathumbikal ( 1987 )", song.getTitle());
    }
}
