/*
 * Shows a song list that filters as the user types. Its rows match the other song adapters
 * (thumbnail plus credits) and its filter matches the movie adapter. The constructor keeps the
 * caller's list as songs and copies its items into orgitems, which every filter pass searches.
 * performFiltering runs off the UI thread and returns matches from orgitems; publishResults then
 * clears songs and refills it on the UI thread, with mLock held in both. Each getView picks a
 * loaded thumbnail or the placeholder from the shared preference values and adds credits from
 * three database lookups.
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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldenex.MalayalamSongs.EmsEntity.SongDetails;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.ArrayList;
import java.util.List;

public class AdapterSongList extends ArrayAdapter<EmsEntity.SongDetails> {
	
    /**
     * The two thumbnail settings are static and shared by every instance. Each constructor
     * overwrites them with the current preferences. The inflater is the adapter's own.
     */
    LayoutInflater inflater = null;
	static boolean showThumb = true;
	static int listThumbCount = 0;

	List<SongDetails> songs = new ArrayList<SongDetails>();
	/**
	 * Snapshot taken in the constructor. add and clear change only songs, so songs added later are
	 * missing after the next filter.
	 */
	List<EmsEntity.SongDetails> orgitems = new ArrayList<EmsEntity.SongDetails>();
	
	/**
	 * Held in both filter steps, so a result is not built while the list is being refilled.
	 */
	final Object mLock = new Object();
    VideoItemFilter filter;

	boolean IsTablet = false;

	ImageLoader imageLoader;

    public AdapterSongList(Context context, int textViewResourceId, List<SongDetails> objects) {
        super(context, textViewResourceId, objects);        
        IsTablet = SBYCommon.isTablet(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        
        // This is the list object the base class was given, and filtering clears and refills it in
        // place.
        songs = objects;

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        showThumb = sharedPrefs.getBoolean("pref_videothumb", true);
        // Text that is not an integer makes this throw NumberFormatException.
        listThumbCount = Integer.parseInt(sharedPrefs.getString("pref_listThumbCount", "0"));
        
        // Copies references, so edits to a song's fields show in both lists.
        cloneItems(objects);
    }
	
	@Override
	public void add(SongDetails object) {
		songs.add(object);
	}
	
	@Override
	public void clear() {
		songs.clear();
	}
	
	protected void cloneItems(List<SongDetails> items) {
		for (SongDetails gi : items) {
			orgitems.add(gi);
		}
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
    public Filter getFilter() {
        if (filter == null) {
        	filter = new VideoItemFilter();
        }
         
        return filter;
    }
    
    private class VideoItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null or empty query restores every song from the snapshot.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					results.values = orgitems;
					results.count = orgitems.size();
				}
			} else {
				synchronized (mLock) {
					String prefixString = prefix.toString().toLowerCase();

					ArrayList<EmsEntity.SongDetails> filteredItems = new ArrayList<EmsEntity.SongDetails>();
					ArrayList<EmsEntity.SongDetails> localItems = new ArrayList<EmsEntity.SongDetails>();
					localItems.addAll(orgitems);

					int count = localItems.size();
					for (int i = 0; i < count; i++) {
						EmsEntity.SongDetails item = localItems.get(i);
						// getTitle gives "song - movie ( year )", or just the song name when the
						// movie is blank. Because the title starts with the song name, "mal"
						// matches song names beginning with "mal". "1985" matches any title
						// containing 1985, such as the year.
						String itemName = item.getTitle().toLowerCase();
						// Numeric input matches anywhere in the title (e.g. the year)
						if (IsNumeric(prefixString)) {
							if (itemName.contains(prefixString)) {
								filteredItems.add(item);
							}
						} else {
							if (itemName.startsWith(prefixString)) {
								filteredItems.add(item);
							}
						}
					}

					results.values = filteredItems;
					results.count = filteredItems.size();
				}
			}
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence prefix, FilterResults results) {
			synchronized (mLock) {
				// For an empty query this is orgitems itself. songs is a different list, so
				// clearing songs before copying leaves it intact.
				ArrayList<EmsEntity.SongDetails> localItems = (ArrayList<EmsEntity.SongDetails>) results.values;
				
				notifyDataSetChanged();
				clear();
				for (EmsEntity.SongDetails gi : localItems) {
					add(gi);
				}
			}
		}
		
		/**
		 * "1985" and "-2" count as numeric. "3.5" and values beyond int range do not, so they use
		 * prefix matching.
		 */
		private boolean IsNumeric(String str) {
			boolean retValue = false;  
	 
			try
			{
				Integer.parseInt(str);
				retValue = true;
			}
	 
			catch(Exception e) {
				retValue = false;
			}
	 
			return retValue;
		}
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row may be reused, so each field below is reset for this position.
		if(row == null) {
			row = inflater.inflate(R.layout.song_row, parent, false);
		}
		
		EmsEntity.SongDetails song = getItem(position);
		
		TextView list_title = row.findViewById(R.id.list_title);
		TextView list_details = row.findViewById(R.id.list_details);
		ImageView list_image = row.findViewById(R.id.list_image);
		
		// A count of 0 means no limit. With 10, positions 0 to 10 load images and later rows show
		// the placeholder.
		if(!showThumb || ((listThumbCount != 0) && (position > listThumbCount))) {
			list_image.setImageResource(R.drawable.video_thumb);
		}
		else {
			// Tablets get the hqdefault image and phones the smaller mqdefault one.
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
		
		// Each binding runs three queries, and a line is dropped when its lookup returns an empty
		// string.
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
