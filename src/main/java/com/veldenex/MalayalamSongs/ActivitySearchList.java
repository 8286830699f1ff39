/*
 * Runs an online song search and shows results as they arrive. handleIntent reacts only to
 * ACTION_SEARCH, whether it comes from onCreate or onNewIntent. It clears the list; if the network
 * is available it shows a progress dialog and starts EmsUpdator.StartSearch, passing this
 * activity, which implements EmsInterfaceUpdate. When offline it shows a dialog that closes the
 * screen. UpdateItemToList appends each found song, and UpdateCompleted dismisses the dialog and
 * sets the summary text. SearchStarted is true from the start of a search until its completion,
 * and while it is set no long-press menu is built.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

public class ActivitySearchList extends Activity implements EmsInterfaceUpdate{

    ListView lv;
    AdapterSearchList adapter;
    ProgressDialog progressDialog;
    TextView tv;
    boolean SearchStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list);

        lv = findViewById(R.id.searchlist);
        tv = findViewById(R.id.searchinfotext);
        if(adapter==null) {
            adapter = new AdapterSearchList(getApplicationContext(), R.layout.song_row);
            lv.setAdapter(adapter);
        }
        // Handles the launching intent before the listeners are attached; results come back
        // through the callbacks, not from this call.
        handleIntent(getIntent());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean playdirect = settings.getBoolean("pref_playdirect", false);
                if(playdirect){
                    viewVideo(position);
                }else{
                    viewSongInfo(position);
                }
            }
        });
        registerForContextMenu(lv);
        //Ad
        LinearLayout adsLayout = findViewById(R.id.ads01);
        SBYCommon.SetAdView(this, adsLayout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }


    @Override
    protected  void onNewIntent(Intent intent){
        // setIntent keeps getIntent in step with the latest query, so later reads see the new
        // search rather than the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Old results are cleared before the online check, so an offline search still empties
            // the list.
            adapter.clear();
            boolean deviceOnline = SBYCommon.isNetworkAvailable(this);
            if(deviceOnline){
                SearchStarted = true;
                // The callbacks below use this dialog, which exists only once a search has been
                // started here.
                progressDialog = ProgressDialog.show(this, getString(R.string.progress_title), getString(R.string.progress_content));
                EmsUpdator emsSearch = new EmsUpdator(this, MyApp.getDatabaseHelper());
                emsSearch.StartSearch(query);
            }else{
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // Setting DialogHelp Title
                alertDialog.setTitle(R.string.msg_nonet_title);

                // Setting DialogHelp Message
                alertDialog.setMessage(R.string.msg_nonet_content);

                alertDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            // OK closes both the dialog and this activity.
                            finish();
                        } catch (Exception e) {
                        }
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }
        }
    }

    @Override
    public void UpdateItemToList(EmsEntity.SongDetails sd) {
        adapter.add(sd);
        int itemCount = adapter.getCount();
        // The progress text changes only on every fifth result, for example at counts 5, 10 and
        // 15; counts 1 to 4 keep the initial message.
        if(itemCount%5 == 0){
            progressDialog.setMessage(String.format(getString(R.string.progress_update), itemCount));
        }
    }

    @Override
    public void UpdateCompleted(boolean updated){
        SearchStarted = false;
        progressDialog.dismiss();
        adapter.notifyDataSetChanged();
        // When updated is false, the summary text is left as it was.
        if(updated){
            if(adapter.getCount()>0){
                // The count reuses the progress_update format; for example, 7 results gives that
                // text with 7.
                tv.setText(String.format(getString(R.string.progress_update), adapter.getCount()));
            }else{
                tv.setText(getString(R.string.song_search_noresult));
            }
        }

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
        // While a search is running the menu stays empty, so rows that are still arriving offer no
        // long-press actions. Otherwise one of the two favourite items is removed to match the
        // row's current state.
        if (v.getId()==R.id.searchlist) {
            if(!SearchStarted) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.songlistmenu, menu);
                if (isFavourite(info.position)) {
                    menu.removeItem(R.id.slmenu_favourite);
                } else {
                    menu.removeItem(R.id.slmenu_favouritedelete);
                }
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches watch, info, add favourite or remove favourite by position; the superclass
        // result is returned in all cases.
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
