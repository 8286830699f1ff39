/*
 * Stores a song catalogue (songs, movies, lyricists, musicians, singers and the song-to-singer
 * links) plus user favourites and numeric preferences in a local SQLite database. The constructor
 * opens one writable handle that every later method shares; onCreate builds the tables and seeds
 * preference rows, and onUpgrade adds what older databases lack. Insert methods skip rows whose
 * key already exists, so repeated loads of the same data do nothing. Read methods flatten joins
 * into EmsEntity objects, and nearly all methods swallow SQLite errors and return an empty or zero
 * result instead.
 */
package com.veldenex.MalayalamSongs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class MSDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared handle opened once in the constructor and used by every query and insert; it stays
     * null if opening failed, and closeDatabase closes it without clearing it.
     */
    private SQLiteDatabase db;
    private static final String DB_NAME = "ehsdb.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold an
     * older database file.
     */
    private static final int DATABASE_VERSION = 5;

    public MSDatabaseHelper(Context context)
    {
        // The helper is only configured here; the file is created or upgraded when the database is
        // first opened on the next line.
        super(context, DB_NAME, null, DATABASE_VERSION);
        try {
            // Opening eagerly runs onCreate or onUpgrade now, so the tables exist before any other
            // method runs; an exception leaves db null and every later call fails inside its own
            // catch block.
            db = this.getWritableDatabase();
        }
        catch (Exception ex)
        {
        }
        finally
        {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try
        {
            // If any CREATE statement throws, the remaining tables and the seeded preferences are
            // skipped and the exception is swallowed, so no error reaches the caller.
            db.execSQL("CREATE TABLE T_SONGS (SONGID INTEGER PRIMARY KEY, SONGNAME TEXT NOT NULL, MOVIEID INTEGER, LYRICISTID INTEGER, MUSICIANID INTEGER, VIDEOID TEXT)");
            db.execSQL("CREATE TABLE T_MOVIES (MOVIEID INTEGER PRIMARY KEY, MOVIENAME TEXT, MOVIEYEAR INTEGER)");
            db.execSQL("CREATE TABLE T_LYRICISTS (LYRICISTID INTEGER PRIMARY KEY, LYRICISTNAME TEXT)");
            db.execSQL("CREATE TABLE T_MUSICIANS (MUSICIANID INTEGER PRIMARY KEY, MUSICIANNAME TEXT)");
            db.execSQL("CREATE TABLE T_SINGERS (SINGERID INTEGER PRIMARY KEY, SINGERNAME TEXT)");
            db.execSQL("CREATE TABLE T_SONG_SINGER (SONGSINGERID INTEGER PRIMARY KEY, SONGID INTEGER, SINGERID INTEGER)");
            db.execSQL("CREATE TABLE T_PREFS (PREFNAME TEXT, PREFVALUE INTEGER)");
            db.execSQL("CREATE TABLE T_FAVOURITES (SONGID INTEGER PRIMARY KEY)");
            // Seeding runs after the tables exist because it writes into T_PREFS.
            initialiseData(db);
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
    }

    /**
     * Seeds the six preference names that getPreference and updatePreference rely on;
     * updatePreference only updates existing rows, so a name missing here can never be stored.
     */
    private void initialiseData(SQLiteDatabase db)
    {
       try
       {
           // Each insert is guarded by NOT EXISTS on PREFNAME, so running it again keeps the
           // current value instead of adding a second row; the quoted numbers are stored as
           // integers because PREFVALUE has INTEGER affinity.
           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LastUpdate','0' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                                     "WHERE PREFNAME= 'LastUpdate')");

           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LiveUpdate','0' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                   "WHERE PREFNAME= 'LiveUpdate')");

           // Paging defaults start at 10 total pages, page 0 and a page size of 100.
           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LU_TotalPages','10' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                   "WHERE PREFNAME= 'LU_TotalPages')");

           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LU_CurrentPage','0' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                   "WHERE PREFNAME= 'LU_CurrentPage')");

           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LU_PageSize','100' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                   "WHERE PREFNAME= 'LU_PageSize')");

           db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                   "SELECT 'LastNotif','0' " +
                   "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                   "WHERE PREFNAME= 'LastNotif')");
       }
       catch (Exception ex)
       {

       }
       finally
       {

       }
    }

    /**
     * Adds a song only if SONGID is new; a duplicate id leaves the stored row unchanged instead of
     * updating it, and ids given as numeric text are stored as integers through column affinity.
     */
    public void insertSong(String SONGID, String SONGNAME, String MOVIEID, String LYRICISTID, String MUSICIANID, String VIDEOID) {
        try {
            String tmpSongName = SONGNAME;
            // Names longer than 25 characters are cut, so a 30-character title keeps its first 25;
            // a null name throws here and is caught, and nothing is inserted.
            if (tmpSongName.length() > 25)
                tmpSongName = tmpSongName.substring(0, 25);
            db.execSQL("INSERT INTO T_SONGS (SONGID, SONGNAME, MOVIEID, LYRICISTID, MUSICIANID, VIDEOID) " +
                    "SELECT ?,?,?,?,?,? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_SONGS " +
                    "WHERE SONGID= ?)",
                    new Object[]{SONGID, tmpSongName, MOVIEID, LYRICISTID, MUSICIANID, VIDEOID, SONGID});
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Same insert-if-absent pattern as insertSong, keyed on MOVIEID, with no length limit on the
     * name.
     */
    public void insertMovie(String MOVIEID, String MOVIENAME, String MOVIEYEAR)
    {
       try
       {
           db.execSQL("INSERT INTO T_MOVIES (MOVIEID, MOVIENAME, MOVIEYEAR) " +
                      "SELECT ?,?,? " +
                      "WHERE NOT EXISTS (SELECT 1 FROM T_MOVIES " +
                                        "WHERE MOVIEID= ?)",
                      new Object[]{MOVIEID, MOVIENAME, MOVIEYEAR, MOVIEID});
       }
       catch (Exception ex)
       {

       }
       finally
       {

       }
    }

    public void insertLyricist(String LYRICISTID, String LYRICISTNAME)
    {
        try
        {
            db.execSQL("INSERT INTO T_LYRICISTS (LYRICISTID, LYRICISTNAME) " +
                    "SELECT ?,? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_LYRICISTS " +
                    "WHERE LYRICISTID= ?)",
                    new Object[]{LYRICISTID, LYRICISTNAME, LYRICISTID});
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
    }

    public void insertMusician(String MUSICIANID, String MUSICIANNAME) {
        try {
            db.execSQL("INSERT INTO T_MUSICIANS (MUSICIANID, MUSICIANNAME) " +
                    "SELECT ?,? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_MUSICIANS " +
                    "WHERE MUSICIANID= ?)",
                    new Object[]{MUSICIANID, MUSICIANNAME, MUSICIANID});
        } catch (Exception ex) {

        } finally {

        }
    }

    public void insertSinger(String SINGERID, String SINGERNAME)
    {
        try
        {
            db.execSQL("INSERT INTO T_SINGERS (SINGERID, SINGERNAME) " +
                    "SELECT ?,? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_SINGERS " +
                    "WHERE SINGERID= ?)",
                    new Object[]{SINGERID, SINGERNAME, SINGERID});
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
    }

    /**
     * The NOT EXISTS check uses only SONGSINGERID, so the same song and singer pair given under
     * two different link ids is stored twice.
     */
    public void insertSongSinger(String SONGSINGERID, String SONGID, String SINGERID) {
        try
        {
            db.execSQL("INSERT INTO T_SONG_SINGER (SONGSINGERID, SONGID, SINGERID) " +
                    "SELECT ?, ?,? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_SONG_SINGER " +
                    "WHERE SONGSINGERID= ?)",
                    new Object[]{SONGSINGERID, SONGID, SINGERID, SONGSINGERID});
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Adding a song that is already a favourite does nothing, which makes repeated taps harmless;
     * the song id is not checked against T_SONGS.
     */
    public void insertFavourite(String SONGID) {
        try
        {
            db.execSQL("INSERT INTO T_FAVOURITES (SONGID) " +
                    "SELECT ? " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_FAVOURITES " +
                    "WHERE SONGID= ?)",
                    new Object[]{SONGID, SONGID});
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Deleting an id that is not a favourite removes zero rows without error.
     */
    public void removeFavourite(String SONGID) {
        try
        {
            db.delete("T_FAVOURITES", "SONGID=?", new String[]{SONGID});
        } catch (Exception ex) {

        } finally {

        }
    }

    /**
     * Returns true when at least one favourite row matches; any query failure leaves cnt at 0 and
     * reports false.
     */
    public boolean isFavourite(String SONGID) {
        int cnt = 0;
        try
        {
            SQLiteStatement dbLiteQuery = db.compileStatement("SELECT COUNT(1) AS Cnt FROM T_FAVOURITES WHERE SONGID=?");
            dbLiteQuery.bindString(1, SONGID);
            cnt = (int) dbLiteQuery.simpleQueryForLong();
            dbLiteQuery.close();
        } catch (Exception ex) {

        } finally {

        }
        if (cnt > 0)
            return true;
        else
            return false;

    }

    /**
     * These clear methods have no catch block, so SQLite errors reach the caller; T_FAVOURITES and
     * T_PREFS are never cleared, so favourites outlive a catalogue reload.
     */
    public void clearAllSongs()
    {
        db.delete("T_SONGS", null, null);
    }

    public void clearAllMovies()
    {
        db.delete("T_MOVIES", null, null);
    }

    public void clearAllLyricists()
    {
        db.delete("T_LYRICISTS", null, null);
    }

    public void clearAllMusicians()
    {
        db.delete("T_MUSICIANS", null, null);
    }

    public void clearAllSingers()
    {
        db.delete("T_SINGERS", null, null);
    }

    public void clearAllSongSingers()
    {
        db.delete("T_SONG_SINGER", null, null);
    }


    /**
     * Returns every song sorted by name; an empty table or any failure gives an empty list, never
     * null.
     */
    public ArrayList<EmsEntity.SongDetails> selectAllSongs() {
        ArrayList<EmsEntity.SongDetails> data = new ArrayList<>();
        try {
            // The LEFT JOIN keeps songs whose movie is missing, and IFNULL turns the missing movie
            // name, year and video id into empty strings instead of nulls.
            Cursor cursor = db.rawQuery("SELECT SONGID AS _id, SONGNAME, IFNULL(MOVIENAME,''), IFNULL(MOVIEYEAR,''), IFNULL(VIDEOID,'') FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID ORDER BY SONGNAME", new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
                    sd.SONGID = cursor.getString(0);
                    sd.SONGNAME = cursor.getString(1);
                    sd.MOVIENAME = cursor.getString(2);
                    sd.MYEAR = cursor.getString(3);
                    sd.VIDEOID = cursor.getString(4);
                    data.add(sd);
                } while (cursor.moveToNext());
            }
            // The cursor is closed only on this path; an exception inside the loop skips the
            // close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {

        }
        return data;
    }

    /**
     * MOVIEID is the primary key of T_MOVIES, so the LEFT JOIN can neither drop nor repeat songs
     * and the count equals the number of rows in T_SONGS, which is also the length of the
     * selectAllSongs list.
     */
    public int selectAllSongsCount() {
        int retValue = 0;
        try {
            SQLiteStatement dbLiteQuery = db.compileStatement("SELECT COUNT(1) AS Cnt FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID");
            retValue = (int) dbLiteQuery.simpleQueryForLong();
            dbLiteQuery.close();
        } catch (Exception ex) {

        } finally {

        }
        return retValue;
    }

    /**
     * Same row mapping as selectAllSongs, limited to songs whose id appears in T_FAVOURITES;
     * favourites pointing to deleted songs are left out.
     */
    public ArrayList<EmsEntity.SongDetails> selectAllFavouriteSongs() {
        ArrayList<EmsEntity.SongDetails> data = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT SONGID AS _id, SONGNAME, IFNULL(MOVIENAME,''), IFNULL(MOVIEYEAR,''), IFNULL(VIDEOID,'') FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID WHERE T_SONGS.SONGID IN (SELECT SONGID FROM T_FAVOURITES) ORDER BY SONGNAME", new String[]{});
            if (cursor.moveToFirst()) {
                do {
                    EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
                    sd.SONGID = cursor.getString(0);
                    sd.SONGNAME = cursor.getString(1);
                    sd.MOVIENAME = cursor.getString(2);
                    sd.MYEAR = cursor.getString(3);
                    sd.VIDEOID = cursor.getString(4);
                    data.add(sd);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {

        }
        return data;
    }

    /**
     * Returns an empty SongDetails rather than null when the id is not found, so callers must
     * check its fields; SONGID is the primary key, so the loop reads at most one row.
     */
    public EmsEntity.SongDetails SelectSongByID(String SONGID) {
        EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
        try {
            Cursor cursor = db.rawQuery("SELECT SONGID AS _id, SONGNAME, IFNULL(MOVIENAME,''), IFNULL(MOVIEYEAR,''), IFNULL(VIDEOID,'') FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID WHERE T_SONGS.SONGID =? ORDER BY SONGNAME", new String[]{SONGID});
            if (cursor.moveToFirst()) {
                do {
                    sd.SONGID = cursor.getString(0);
                    sd.SONGNAME = cursor.getString(1);
                    sd.MOVIENAME = cursor.getString(2);
                    sd.MYEAR = cursor.getString(3);
                    sd.VIDEOID = cursor.getString(4);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {

        } finally {

        }
        return sd;
    }

    /**
     * The inner join returns no row when the song has no lyricist id or the id has no T_LYRICISTS
     * entry; simpleQueryForString then throws, and the catch leaves the result as an empty string.
     */
    public String SelectLyricistBySongID(String SONGID) {
        String rtnStr = "";
        try {
            try
            {
                SQLiteStatement dbLiteQuery = db.compileStatement("SELECT IFNULL(LYRICISTNAME,'') FROM T_SONGS JOIN T_LYRICISTS ON T_SONGS.LYRICISTID=T_LYRICISTS.LYRICISTID WHERE T_SONGS.SONGID =?");
                dbLiteQuery.bindString(1, SONGID);
                rtnStr = dbLiteQuery.simpleQueryForString();
                dbLiteQuery.close();
            }
            catch (Exception ex)
            {

            }
        } finally {

        }
        return rtnStr;
    }

    /**
     * Same lookup as SelectLyricistBySongID, through T_MUSICIANS; a missing musician also yields
     * an empty string.
     */
    public String SelectMusicianBySongID(String SONGID) {
        String rtnStr = "";
        try {
            try
            {
                SQLiteStatement dbLiteQuery = db.compileStatement("SELECT IFNULL(MUSICIANNAME,'') FROM T_SONGS JOIN T_MUSICIANS ON T_SONGS.MUSICIANID=T_MUSICIANS.MUSICIANID WHERE T_SONGS.SONGID =?");
                dbLiteQuery.bindString(1, SONGID);
                rtnStr = dbLiteQuery.simpleQueryForString();
                dbLiteQuery.close();
            }
            catch (Exception ex)
            {

            }
        } finally {

        }
        return rtnStr;
    }

    /**
     * Joins every singer linked to the song into one comma-separated string, for example "A, B";
     * the order follows the query, which has no ORDER BY.
     */
    public String SelectSingersBySongID(String SONGID) {
        String rtnStr = "";
        try {
            try
            {
                Cursor cursor = db.rawQuery("SELECT IFNULL(SINGERNAME,'') FROM T_SONGS JOIN T_SONG_SINGER ON T_SONGS.SONGID=T_SONG_SINGER.SONGID JOIN T_SINGERS ON T_SONG_SINGER.SINGERID=T_SINGERS.SINGERID WHERE T_SONGS.SONGID =?", new String[]{SONGID});
                if (cursor.moveToFirst()) {
                    do {
                        // The first name is taken without a separator; if it is an empty name, the
                        // next one replaces it, so "" then "B" gives "B" rather than ", B".
                        if (rtnStr.equals(""))
                            rtnStr = cursor.getString(0);
                        else
                            rtnStr += ", " + cursor.getString(0);
                    } while (cursor.moveToNext());
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            catch (Exception ex)
            {
                // On failure a partly built list is discarded so the caller gets an empty string,
                // never a truncated one.
                rtnStr = "";
            }
        } finally {

        }
        return rtnStr;
    }

    /**
     * Counts favourites that still match a song in T_SONGS, so it equals the size of the
     * selectAllFavouriteSongs list rather than the row count of T_FAVOURITES.
     */
    public int selectAllFavouriteSongsCount() {
        int retValue = 0;
        try {
            SQLiteStatement dbLiteQuery = db.compileStatement("SELECT COUNT(1) AS Cnt FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID WHERE T_SONGS.SONGID IN (SELECT SONGID FROM T_FAVOURITES)");
            retValue = (int) dbLiteQuery.simpleQueryForLong();
            dbLiteQuery.close();
        } catch (Exception ex) {

        } finally {

        }
        return retValue;
    }

    /**
     * Uses an inner join with no IFNULL, so a null year or video id comes through as null, unlike
     * the other song lists; a movie id without a T_MOVIES row gives an empty list.
     */
    public ArrayList<EmsEntity.SongDetails> selectAllSongsByMovieID(String MOVIEID)
    {
        ArrayList<EmsEntity.SongDetails> data = new ArrayList<EmsEntity.SongDetails>();
        try
        {
            Cursor cursor = db.rawQuery("SELECT SONGID AS _id, SONGNAME, MOVIENAME, MOVIEYEAR,VIDEOID FROM T_SONGS JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID WHERE T_SONGS.MOVIEID=? ORDER BY SONGNAME",new String[]{MOVIEID});
            if (cursor.moveToFirst())
            {
                do
                {
                    EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
                    sd.SONGID = cursor.getString(0);
                    sd.SONGNAME = cursor.getString(1);
                    sd.MOVIENAME = cursor.getString(2);
                    sd.MYEAR = cursor.getString(3);
                    sd.VIDEOID = cursor.getString(4);
                    data.add(sd);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
        return data;
    }

    /**
     * The id is matched against T_SINGERS through T_SONG_SINGER; a song linked to the same singer
     * by two link rows appears twice in the result.
     */
    public ArrayList<EmsEntity.SongDetails> selectAllSongsByArtistID(String ARTISTID) {
        ArrayList<EmsEntity.SongDetails> data = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("SELECT T_SONGS.SONGID AS _id, SONGNAME, IFNULL(MOVIENAME,''), IFNULL(MOVIEYEAR,''), IFNULL(VIDEOID,'') FROM T_SONGS LEFT JOIN T_MOVIES ON T_SONGS.MOVIEID=T_MOVIES.MOVIEID JOIN T_SONG_SINGER ON T_SONGS.SONGID=T_SONG_SINGER.SONGID JOIN T_SINGERS ON T_SONG_SINGER.SINGERID=T_SINGERS.SINGERID WHERE T_SINGERS.SINGERID=? ORDER BY SONGNAME", new String[]{ARTISTID});
            if (cursor.moveToFirst()) {
                do {
                    EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
                    sd.SONGID = cursor.getString(0);
                    sd.SONGNAME = cursor.getString(1);
                    sd.MOVIENAME = cursor.getString(2);
                    sd.MYEAR = cursor.getString(3);
                    sd.VIDEOID = cursor.getString(4);
                    data.add(sd);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {

        }
        return data;
    }

    /**
     * Lists only movies that have at least one song, sorted by name; movies loaded without songs
     * stay hidden.
     */
    public ArrayList<EmsEntity.MovieDetails> selectAllMovies()
    {
        ArrayList<EmsEntity.MovieDetails> data = new ArrayList<EmsEntity.MovieDetails>();
        try
        {
            Cursor cursor = db.rawQuery("SELECT MOVIEID AS _id, MOVIENAME, MOVIEYEAR FROM T_MOVIES WHERE MOVIEID IN (SELECT DISTINCT MOVIEID FROM T_SONGS) ORDER BY MOVIENAME",new String[]{});
            if (cursor.moveToFirst())
            {
                do
                {
                    EmsEntity.MovieDetails md = new EmsEntity.MovieDetails();
                    md.MOVIEID = cursor.getString(0);
                    md.MOVIENAME = cursor.getString(1);
                    md.MYEAR = cursor.getString(2);
                    data.add(md);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
        return data;
    }

    /**
     * Uses the same filter as selectAllMovies, so it matches that list's length.
     */
    public int selectAllMoviesCount() {
        int retValue = 0;
        try {
            SQLiteStatement dbLiteQuery = db.compileStatement("SELECT COUNT(1) AS Cnt FROM T_MOVIES WHERE MOVIEID IN (SELECT DISTINCT MOVIEID FROM T_SONGS)");
            retValue = (int) dbLiteQuery.simpleQueryForLong();
            dbLiteQuery.close();
        } catch (Exception ex) {

        } finally {

        }
        return retValue;
    }

    /**
     * Lists only singers linked to at least one existing song; ARTISTTYPE is the constant 1 in
     * every row, so it reads back as "1".
     */
    public ArrayList<EmsEntity.ArtistDetails> selectAllArtists()
    {
        ArrayList<EmsEntity.ArtistDetails> data = new ArrayList<EmsEntity.ArtistDetails>();
        try
        {
            Cursor cursor = db.rawQuery("SELECT SINGERID AS _id, SINGERNAME, 1 AS ATYPE FROM T_SINGERS WHERE SINGERID IN (SELECT DISTINCT SINGERID FROM T_SONG_SINGER JOIN T_SONGS ON  T_SONG_SINGER.SONGID=T_SONGS.SONGID) ORDER BY SINGERNAME",new String[]{});
            if (cursor.moveToFirst())
            {
                do
                {
                    EmsEntity.ArtistDetails ad = new EmsEntity.ArtistDetails();
                    ad.ARTISTID = cursor.getString(0);
                    ad.ARTISTNAME = cursor.getString(1);
                    ad.ARTISTTYPE = cursor.getString(2);
                    data.add(ad);
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
        return data;
    }

    /**
     * Returns null when the id is not found, unlike SelectSongByID, which returns an empty object.
     */
    public EmsEntity.MovieDetails selectMovieDetailsByMovieID(String MOVIEID)
    {
        EmsEntity.MovieDetails md = null;
        try {
            Cursor cursor = db.rawQuery("SELECT MOVIEID AS _id, MOVIENAME, MOVIEYEAR FROM T_MOVIES WHERE MOVIEID=?",new String[]{MOVIEID});
            if (cursor.moveToFirst())
            {
                md = new EmsEntity.MovieDetails();
                md.MOVIEID = cursor.getString(0);
                md.MOVIENAME = cursor.getString(1);
                md.MYEAR = cursor.getString(2);
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {

        }
        return md;
    }

    /**
     * Also returns null for an unknown id, with ARTISTTYPE fixed at "1" as in selectAllArtists.
     */
    public EmsEntity.ArtistDetails selectArtistDetailsByArtistID(String ARTISTID)
    {
        EmsEntity.ArtistDetails ad = null;
        try {
            Cursor cursor = db.rawQuery("SELECT SINGERID AS _id, SINGERNAME, 1 AS ATYPE FROM T_SINGERS WHERE SINGERID=?",new String[]{ARTISTID});
            if (cursor.moveToFirst())
            {
                ad = new EmsEntity.ArtistDetails();
                ad.ARTISTID = cursor.getString(0);
                ad.ARTISTNAME = cursor.getString(1);
                ad.ARTISTTYPE = cursor.getString(2);
            }
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {

        }
        return ad;
    }

    /**
     * An unknown name makes simpleQueryForLong throw, and the catch returns 0, the same value as a
     * stored 0; duplicate rows for one name return the first row found.
     */
    public long getPreference(String pref)
    {
        long retValue = 0;
        try
        {
            SQLiteStatement dbLiteQuery = db.compileStatement("SELECT PREFVALUE FROM T_PREFS WHERE PREFNAME=?");
            dbLiteQuery.bindString(1, pref);
            retValue = dbLiteQuery.simpleQueryForLong();
            dbLiteQuery.close();
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
        return  retValue;
    }

    /**
     * Only updates an existing row; a name that was never seeded is silently not stored, and the
     * value string is converted to an integer by column affinity when it is numeric.
     */
    public void updatePreference(String pref, String value)
    {
        try
        {
            db.execSQL("UPDATE T_PREFS SET PREFVALUE=? WHERE PREFNAME=?", new Object[]{value, pref});
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
    }

    /**
     * Runs for any version increase, whatever oldVersion is, and keeps existing data; every
     * statement is idempotent, so it can safely run again after later version bumps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // IF NOT EXISTS lets this run on databases that already have the favourites table.
            db.execSQL("CREATE TABLE IF NOT EXISTS T_FAVOURITES (SONGID INTEGER PRIMARY KEY)");
            // Seeds five of the six preferences; LastUpdate is not added here, so a database that
            // lacks it keeps lacking it and getPreference returns 0 for it.
            db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                    "SELECT 'LiveUpdate','0' " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                    "WHERE PREFNAME= 'LiveUpdate')");

            db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                    "SELECT 'LU_TotalPages','10' " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                    "WHERE PREFNAME= 'LU_TotalPages')");

            db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                    "SELECT 'LU_CurrentPage','0' " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                    "WHERE PREFNAME= 'LU_CurrentPage')");

            db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                    "SELECT 'LU_PageSize','100' " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                    "WHERE PREFNAME= 'LU_PageSize')");

            db.execSQL("INSERT INTO T_PREFS (PREFNAME, PREFVALUE) " +
                    "SELECT 'LastNotif','0' " +
                    "WHERE NOT EXISTS (SELECT 1 FROM T_PREFS " +
                    "WHERE PREFNAME= 'LastNotif')");
        }
        catch (Exception ex)
        {

        }
        finally
        {

        }
    }

    /**
     * Closes both the shared handle and the helper; the field still points to the closed database,
     * so later calls on this instance hit a closed handle.
     */
    public void closeDatabase()
    {
       try
       {
           // The check makes a second call, or a call after a failed open, do nothing.
           if(db != null && db.isOpen())
           {
               db.close();
               super.close();
           }
       }
       catch (Exception ex)
       {

       }
       finally
       {

       }
    }
}
