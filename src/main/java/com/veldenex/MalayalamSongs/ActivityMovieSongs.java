/*
 * Fills one list from the database by either MOVIEID or ARTISTID taken from the launch extras,
 * with MOVIEID checked first. For a movie it also shows a header with the song count and movie
 * name; for an artist the header is hidden. A tap opens the video or the details screen depending
 * on pref_playdirect. Every action reads the song back from the ListView by position and uses its
 * SONGID or VIDEOID.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.List;

/**
 * Lists the songs of one movie (or of one singer) and lets a long press watch, show info, or change
 * the song's favourite state.
 */
public class ActivityMovieSongs extends Activity {

    private ListView lv;
    AdapterSongList adapter;
    TextView tv;
    /**
     * Both stay empty when neither id arrives, and onCreate then queries by movie id with the
     * empty string.
     */
    String requestType = "";
    String requestID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_list);
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            // MOVIEID wins when both extras are present; ARTISTID is read only if MOVIEID is
            // absent.
            String value = extras.getString("MOVIEID");
            if(value!=null){
                requestType = "MOVIEID";
                requestID = value;
            }else{
                value = extras.getString("ARTISTID");
                if(value!=null){
                    requestType = "ARTISTID";
                    requestID = value;
                }
            }
        }
        List<EmsEntity.SongDetails> songList = null;
        if(requestType.equals("ARTISTID")){
            songList = MyApp.getDatabaseHelper().selectAllSongsByArtistID(requestID);
        }else{
            songList = MyApp.getDatabaseHelper().selectAllSongsByMovieID(requestID);
        }

        EditText ed = findViewById(R.id.videosearchtext);
        tv = findViewById(R.id.videoinfotext);
        //Don't show Search
        ed.setVisibility(View.GONE);

        // Movie details are looked up only for a movie request, so an artist request always leaves
        // md null and hides the info line.
        EmsEntity.MovieDetails md = null;
        if(requestType.equals("MOVIEID")){
            md = MyApp.getDatabaseHelper().selectMovieDetailsByMovieID(requestID);
        }

        if(md != null){
            tv.setVisibility(View.VISIBLE);
            // The song count fills the first placeholder and MOVIENAME the second; for example, a
            // movie with 12 songs gives the format text with 12 and that title.
            tv.setText(String.format(getString(R.string.movievideolist_info),songList.size(),md.MOVIENAME));
        }else{
            tv.setVisibility(View.GONE);
        }
        adapter = new AdapterSongList(getApplicationContext(), R.layout.song_row, songList);
        lv = findViewById(R.id.videolist);
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // pref_playdirect defaults to false, so a plain tap opens the details screen
                // unless direct play was turned on.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean playdirect = settings.getBoolean("pref_playdirect", false);
                if(playdirect){
                    viewVideo(position);
                }else{
                    viewSongInfo(position);
                }
            }
        });
        // Needed so a long press reaches onCreateContextMenu.
        registerForContextMenu(lv);

        //Ad
        LinearLayout adsLayout = findViewById(R.id.ads01);
        SBYCommon.SetAdView(this, adsLayout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    private void viewVideo(int position){
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        SBYCommon.ViewSongOnYoutube(sd.VIDEOID,lv.getContext());
    }

    private void viewSongInfo(int position){
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails)lv.getItemAtPosition(position);
        Intent intent = new Intent(lv.getContext(),ActivitySongDetails.class);
        intent.putExtra("SONGID", sd.SONGID);
        startActivity(intent);
    }

    private void addToFavourite(int position){
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        MyApp.getDatabaseHelper().insertFavourite(sd.SONGID);
    }

    private void removeFavourite(int position){
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        MyApp.getDatabaseHelper().removeFavourite(sd.SONGID);
    }

    private boolean isFavourite(int position){
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        return MyApp.getDatabaseHelper().isFavourite(sd.SONGID);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the song list. songlistmenu holds both favourite items and
        // exactly one is removed, based on the pressed row's current favourite state, so add and
        // remove never appear together.
        if (v.getId()==R.id.videolist) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.songlistmenu, menu);
            if(isFavourite(info.position)){
                menu.removeItem(R.id.slmenu_favourite);
            }else{
                menu.removeItem(R.id.slmenu_favouritedelete);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Unhandled items fall through, and the superclass result is returned in every case,
        // including after an item was handled.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.slmenu_watch) {
            viewVideo(info.position);
        }else if(item.getItemId() == R.id.slmenu_info) {
            viewSongInfo(info.position);
        }else if(item.getItemId() == R.id.slmenu_favourite) {
            addToFavourite(info.position);
        }else if(item.getItemId() == R.id.slmenu_favouritedelete) {
            removeFavourite(info.position);
        }
        return super.onContextItemSelected(item);
    }

}
