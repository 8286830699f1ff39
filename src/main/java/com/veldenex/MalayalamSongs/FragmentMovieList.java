/*
 * Lists all movies from the database with a count line, filters the list as the user types in the
 * search box, and opens the songs of a tapped movie. The count shows the full list size at
 * creation and does not change with filtering. NotifyEmsDataChanged only redraws from the list the
 * adapter already holds; it does not query the database again.
 */
package com.veldenex.MalayalamSongs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.List;

public class FragmentMovieList extends Fragment implements EmsInterfaceDataChangeNotifier{

    AdapterMovieList adapter;
    ListView lv;
    TextView tv;
    EditText ed;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LinearLayout fullLayout = (LinearLayout) inflater.inflate(R.layout.movie_list, container, false);

        List<EmsEntity.MovieDetails> movieList =  MyApp.getDatabaseHelper().selectAllMovies();

        adapter = new AdapterMovieList(getContext(),
                R.layout.movie_row, movieList);
        ed = fullLayout.findViewById(R.id.moviesearchtext);
        tv = fullLayout.findViewById(R.id.movieinfotext);
        if (SBYCommon.isTablet(getContext())) {
            // On devices where SBYCommon.isTablet is true, an extra hint string is appended after
            // the count.
            tv.setText(String.format(getString(R.string.movielist_info), movieList.size()) + getString(R.string.moreinfo_movielist));
        }else
        {
            tv.setText(String.format(getString(R.string.movielist_info), movieList.size()));
        }
        lv = fullLayout.findViewById(R.id.movielist);

        lv.setAdapter(adapter);
        // Filtering is driven by the watcher below, which calls the adapter's filter directly.
        lv.setTextFilterEnabled(true);
        lv.requestFocus();


        // Calling a method of the adapter class and passing
        // - the string entered in edit text
        ed.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change passes the whole current text to the filter, not only the characters
                // that changed.
                adapter.getFilter().filter(s);
            }

        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // The row is read through the list's adapter, so the movie opened is the one shown
                // at that position.
                viewSongList(position);
            }
        });
        registerForContextMenu(lv);

        LinearLayout adsLayout = fullLayout.findViewById(R.id.ads01);
        // Places the ad view into the ads01 container of this layout.
        SBYCommon.SetAdView(getActivity(), adsLayout, "ca-app-pub-0000000000000000/0000000000");



        return fullLayout;
    }

    private void viewSongList(int position)
    {
        EmsEntity.MovieDetails md = (EmsEntity.MovieDetails) lv
                .getItemAtPosition(position);

        // The song-list screen receives the movie's id under the MOVIEID key.
        Intent intent = new Intent(lv.getContext(), ActivityMovieSongs.class);
        intent.putExtra("MOVIEID", md.MOVIEID);
        startActivity(intent);
    }

    @Override
    public void NotifyEmsDataChanged() {
        // Redraws the list from the adapter's current data.
        adapter.notifyDataSetChanged();

    }
}
