/*
 * Shows the saved favourite songs in a list with a count line above it, and lets the user open a
 * song's video or details, play all favourites, or remove one. The list is loaded from the
 * database once, when the view is created. Removing a favourite deletes it in the database and
 * from the adapter, then rewrites the count text. A tap opens the video or the details screen
 * depending on the pref_playdirect setting, and a long press offers watch, info and delete.
 * NotifyEmsDataChanged does nothing here, so new favourites appear only when the view is rebuilt.
 */
package com.veldenex.MalayalamSongs;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavouriteList extends Fragment implements EmsInterfaceDataChangeNotifier {

    /**
     * Holds the list loaded in onCreateView; removeFavourite changes it in place.
     */
    AdapterFavouriteList adapter;
    ListView lv;
    /**
     * Shows either the count or the no-favourites message, set here and again after each removal.
     */
    TextView tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout fullLayout = (LinearLayout) inflater.inflate(R.layout.favourite_list, container, false);

        List<EmsEntity.SongDetails> favouriteList =  MyApp.getDatabaseHelper().selectAllFavouriteSongs();

        adapter = new AdapterFavouriteList(getContext(),
                R.layout.song_row, favouriteList);

        lv = fullLayout.findViewById(R.id.favouritelist);
        lv.setAdapter(adapter);


        tv = fullLayout.findViewById(R.id.favouriteinfotext);
        // An empty list shows the message instead of a count; with 3 favourites the
        // favouritelist_info text is formatted with 3.
        if (adapter.getCount() == 0)
        {
            tv.setText(getString(R.string.str_nofavourites_msg));
        }
        else
        {
            // On devices where SBYCommon.isTablet is true, an extra hint string is appended after
            // the count.
            if (SBYCommon.isTablet(getContext())) {
                tv.setText(String.format(getString(R.string.favouritelist_info), adapter.getCount()) + getString(R.string.moreinfo_favouritelist));
            } else {
                tv.setText(String.format(getString(R.string.favouritelist_info), adapter.getCount()));
            }
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // The setting defaults to false, so until it is turned on a tap opens the details
                // screen.
                if (PreferenceManager.getDefaultSharedPreferences(MyApp.getContext()).getBoolean("pref_playdirect", false)) {
                    viewVideo(position);
                }else
                {
                    viewSongInfo(position);
                }
            }
        });


        Button btnPlayAll = fullLayout.findViewById(R.id.btn_playAll);



        // The button is shown only when the EMSConstants flag is set, the YouTube API service
        // check passes and there was at least one favourite when the view was created; otherwise
        // it is hidden.
        if (EMSConstants.showPlayAllButton && SBYCommon.isYouTubeApiServiceAvailable(getContext()) && favouriteList.size() > 0) {
            btnPlayAll.setVisibility(View.VISIBLE);
            btnPlayAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favourites are read again at click time rather than from the adapter, so
                    // removals made since creation are left out of the playlist.
                    List<EmsEntity.SongDetails> songList = MyApp.getDatabaseHelper().selectAllFavouriteSongs();
                    ArrayList<String> playlist = new ArrayList<>();
                    // When the query returns null, nothing is launched.
                    if (songList != null) {
                        for (EmsEntity.SongDetails s : songList) {
                            playlist.add(s.VIDEOID);
                        }
                        SBYCommon.ViewSongListOnYoutube(playlist, getContext());
                    }

                }
            });
        } else {
            btnPlayAll.setVisibility(View.GONE);
        }


        // registering context menu
        registerForContextMenu(lv);

        LinearLayout adsLayout = fullLayout.findViewById(R.id.ads01);
        // Places the ad view into the ads01 container of this layout.
        SBYCommon.SetAdView(getActivity(), adsLayout, "ca-app-pub-0000000000000000/0000000000");


        return fullLayout;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is inflated only for the favourites list, not for other views.
        if (v.getId() == R.id.favouritelist) {
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.favouritelistmenu, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu is registered on a ListView, so its info carries the position of the
        // long-pressed row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.fvmenu_watch) {
            viewVideo(info.position);
        } else if (item.getItemId() == R.id.fvmenu_info) {
            viewSongInfo(info.position);
        } else if (item.getItemId() == R.id.fvmenu_favouritedelete) {
            removeFavourite(info.position);
        }
        return super.onContextItemSelected(item);
    }

    private void viewVideo(int position)
    {
        // The position comes from a tap or the context menu, and the item is read through the
        // list's adapter.
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv
                .getItemAtPosition(position);

        SBYCommon.ViewSongOnYoutube(sd.VIDEOID, lv.getContext());
    }

    private void viewSongInfo(int position)
    {

        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv
                .getItemAtPosition(position);

        // The details screen receives the song's id under the SONGID key.
        Intent intent = new Intent(lv.getContext(), ActivitySongDetails.class);
        intent.putExtra("SONGID", sd.SONGID);
        startActivity(intent);
    }

    private void removeFavourite(int position)
    {
        EmsEntity.SongDetails sd = (EmsEntity.SongDetails) lv
                .getItemAtPosition(position);

        // The database row goes first, then the adapter entry, and notifyDataSetChanged redraws
        // the list.
        MyApp.getDatabaseHelper().removeFavourite(sd.SONGID);
        adapter.remove(sd);
        adapter.notifyDataSetChanged();
        // Same text rules as onCreateView, so the count stays in step with the list after each
        // removal.
        if (adapter.getCount() == 0)
        {
            tv.setText(getString(R.string.str_nofavourites_msg));
        }
        else {
            if (SBYCommon.isTablet(getContext())) {
                tv.setText(String.format(getString(R.string.favouritelist_info), adapter.getCount()) + getString(R.string.moreinfo_favouritelist));
            } else {
                tv.setText(String.format(getString(R.string.favouritelist_info), adapter.getCount()));
            }
        }

    }

    @Override
    public void NotifyEmsDataChanged() {

    }
}
