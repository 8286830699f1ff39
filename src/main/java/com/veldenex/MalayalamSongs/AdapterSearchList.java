/*
 * Holds search results as song rows; the list starts empty and is filled through add. Each add is
 * kept only if its SONGID is not yet in songIds, so songs and songIds grow together and clear
 * empties both. Rows are drawn like the other song lists. A thumbnail or placeholder is chosen
 * from the shared preference values, followed by movie, year and whatever lyricist, musician and
 * singer text the database lookups return.
 */
package com.veldenex.MalayalamSongs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenex.MalayalamSongs.EmsEntity.SongDetails;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdapterSearchList extends ArrayAdapter<EmsEntity.SongDetails> {
	
    /**
     * The two thumbnail settings are static and shared by every instance. Each constructor
     * overwrites them with the current preferences. The inflater is the adapter's own.
     */
    LayoutInflater inflater = null;
	static boolean showThumb = true;
	static int listThumbCount = 0;

	List<SongDetails> songs = new ArrayList<SongDetails>();
	// Song ids already in the list, to skip duplicates
	Vector<String> songIds = new Vector<String>();
	
	boolean IsTablet = false;

	ImageLoader imageLoader;

    public AdapterSearchList(Context context, int textViewResourceId) {
        // No list is given to the base class; getCount and getItem are overridden to read songs
        // instead.
        super(context, textViewResourceId);

        IsTablet = SBYCommon.isTablet(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        showThumb = sharedPrefs.getBoolean("pref_videothumb", true);
        // A preference value that is not integer text makes this throw NumberFormatException.
        listThumbCount = Integer.parseInt(sharedPrefs.getString("pref_listThumbCount", "0"));
    }
	
	@Override
	public void add(SongDetails object) {
		// Vector.contains scans the whole list with equals, so each add costs time in proportion
		// to the results already held. If two overlapping searches add the same song id, only the
		// first copy is kept.
		if(!songIds.contains(object.SONGID)) {
			songs.add(object);
			songIds.add(object.SONGID);
		}
	}
	
	@Override
	public void clear() {
		// Both lists must be cleared together, or later adds of the same songs would be skipped.
		songIds.clear();
		songs.clear();
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public SongDetails getItem(int index) {
		return songs.get(index);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if(row == null) {
			row = inflater.inflate(R.layout.song_row, parent, false);
		}
		
		EmsEntity.SongDetails song = getItem(position);
		
		TextView list_title = row.findViewById(R.id.list_title);
		TextView list_details = row.findViewById(R.id.list_details);
		ImageView list_image = row.findViewById(R.id.list_image);
		
		// When listThumbCount is not 0, rows past it show the placeholder. For example, with 5,
		// positions 0 to 5 get images.
		if(!showThumb || ((listThumbCount != 0) && (position > listThumbCount))) {
			list_image.setImageResource(R.drawable.video_thumb);
		}
		else {
			if(IsTablet) {
				imageLoader.displayImage(song.imageHighURL(), list_image);
			}
			else {
				imageLoader.displayImage(song.imageMediumURL(), list_image);
			}
		}
		
		list_title.setText(song.SONGNAME);
		
		StringBuilder sbDet = new StringBuilder();
		sbDet.append("Movie : ").append(song.MOVIENAME);
		sbDet.append("<br/>Year : ").append(song.MYEAR);
		
		// Three lookups run each time a row is bound, and an empty result drops that line.
		String strLyricists = MyApp.getDatabaseHelper().SelectLyricistBySongID(song.SONGID);
		if (!strLyricists.equals("")) {
			sbDet.append("<br/>Lyrics : ").append(strLyricists);
		}
		
		String strMusicians = MyApp.getDatabaseHelper().SelectMusicianBySongID(song.SONGID);
		if (!strMusicians.equals("")) {
			sbDet.append("<br/>Music : ").append(strMusicians);
		}
		
		String strSingers = MyApp.getDatabaseHelper().SelectSingersBySongID(song.SONGID);
		if (!strSingers.equals("")) {
			sbDet.append("<br/>Singers : ").append(strSingers);
		}
		
		list_details.setText(Html.fromHtml(sbDet.toString()));
		
		return row;
	}
}
