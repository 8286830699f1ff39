/*
 * Shows every stored song in a list that narrows as text is typed above it, and sends taps and
 * long-presses to the song's video or its details screen. onCreateView reads all songs once from
 * the database helper that MyApp shares and hands them to an AdapterSongList. It then wires the
 * search box, the tap listener and the context menu to that one list. Taps and the Watch and Info
 * menu items all end in viewVideo or viewSongInfo, which look the song up through lv, so
 * onCreateView must have run first.
 */
package com.veldenex.MalayalamSongs;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.List;

/**
 * Lists all songs with a text filter. A tap plays the song or shows its details depending on
 * pref_playdirect. The context menu offers watch, info and add or remove favourite.
 */
public class FragmentSongList extends Fragment {

    /**
     * These are set in onCreateView and read later by the filter watcher, the click handlers and
     * the context menu, so all of them act on the same list and adapter.
     */
    AdapterSongList adapter;
    ListView lv;
    TextView tv;
    EditText ed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout fullLayout = (LinearLayout) inflater.inflate(R.layout.song_list, container, false);

        // Songs are loaded once each time the view is created, so songs stored later, for example
        // by an update, appear only when the view is built again.
        List<EmsEntity.SongDetails> songList = MyApp.getDatabaseHelper().selectAllSongs();

        adapter = new AdapterSongList(getContext(), R.layout.song_row, songList);
        ed = fullLayout.findViewById(R.id.videosearchtext);
        tv = fullLayout.findViewById(R.id.videoinfotext);
        // The count comes from the unfiltered list and is set only here, so typing in the filter
        // box leaves it unchanged; with 12 stored songs, songlist_info is formatted with 12.
        tv.setText(String.format(getString(R.string.songlist_info), songList.size()));
        lv = fullLayout.findViewById(R.id.videolist);

        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);
        lv.requestFocus();

        ed.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change refilters the adapter with the whole current text, so deleting
                // characters widens the list again.
                adapter.getFilter().filter(s);
            }

        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // The setting is read on every tap, so a change made on the settings screen
                // applies without rebuilding the list; when it was never set, the false default
                // sends the tap to the details screen.
                if (PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).getBoolean("pref_playdirect", false)) {
                    viewVideo(position);
                } else {
                    viewSongInfo(position);
                }
            }
        });
        // Registering lv makes a long-press on a row call onCreateContextMenu below, with the
        // row's position in the menu info.
        registerForContextMenu(lv);

        LinearLayout adsLayout = fullLayout.findViewById(R.id.ads01);
        SBYCommon.SetAdView(getActivity(), adsLayout, "ca-app-pub-0000000000000000/0000000000");

        return fullLayout;
    }

    private void viewVideo(int position) {
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        SBYCommon.ViewSongOnYoutube(sd.VIDEOID, lv.getContext());
    }

    /**
     * Only the SONGID extra travels, so the details screen has to look the song up by that id
     * itself.
     */
    private void viewSongInfo(int position) {
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(position);
        Intent intent = new Intent(lv.getContext(), ActivitySongDetails.class);
        intent.putExtra("SONGID", sd.SONGID);
        startActivity(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Either add or remove favourite is offered, by the row's current favourite state.
        if (v.getId() == R.id.videolist) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv.getItemAtPosition(info.position);
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.songlistmenu, menu);
            // The database is checked each time the menu opens, so a favourite added from another
            // screen is reflected here.
            if (MyApp.getDatabaseHelper().isFavourite(sd.SONGID)) {
                menu.removeItem(R.id.slmenu_favourite);
            } else {
                menu.removeItem(R.id.slmenu_favouritedelete);
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The Watch and Info items call the tap helpers directly, so they ignore pref_playdirect.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.slmenu_watch) {
            viewVideo(info.position);
        } else if (item.getItemId() == R.id.slmenu_info) {
            viewSongInfo(info.position);
        } else if (item.getItemId() == R.id.slmenu_favourite) {
            // The favourite is keyed by SONGID only, and the list is not reloaded; the next
            // long-press offers removal because onCreateContextMenu checks the database again.
            MyApp.getDatabaseHelper().insertFavourite(((EmsEntity.SongDetails) lv.getItemAtPosition(info.position)).SONGID);
        } else if (item.getItemId() == R.id.slmenu_favouritedelete) {
            MyApp.getDatabaseHelper().removeFavourite(((EmsEntity.SongDetails) lv.getItemAtPosition(info.position)).SONGID);
        }
        return super.onContextItemSelected(item);
    }
}
