/*
 * Lists movies as title and year rows and filters them as the user types. The constructor keeps
 * the caller's list as movies and copies its items into orgitems, a snapshot that every filter
 * pass searches. performFiltering builds the result on a worker thread. publishResults then
 * empties movies and refills it from that result on the UI thread, and mLock keeps the two from
 * interleaving.
 */
package com.veldenex.MalayalamSongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.veldenex.MalayalamSongs.EmsEntity.MovieDetails;
import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.ArrayList;
import java.util.List;

public class AdapterMovieList extends ArrayAdapter<EmsEntity.MovieDetails> {
	
    LayoutInflater inflater = null;
	
	private List<EmsEntity.MovieDetails> movies = new ArrayList<EmsEntity.MovieDetails>();
	/**
	 * Filled once by cloneItems. add and clear never touch it, so items added later drop out at
	 * the next filter.
	 */
	private List<EmsEntity.MovieDetails> orgitems = new ArrayList<EmsEntity.MovieDetails>();
	private final Object mLock = new Object();
    /**
     * Created on the first getFilter call and then reused.
     */
    private MovieItemFilter filter;
    
    boolean IsTablet = false;

	public AdapterMovieList(Context context, int ResourceId, List<MovieDetails> objects) {
		super(context, ResourceId, objects);

        IsTablet = SBYCommon.isTablet(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        movies = objects;
        cloneItems(objects);
    }

	@Override
	public void add(MovieDetails object) {
		movies.add(object);
	}
	
	@Override
	public void clear() {
		movies.clear();
	}
	
	protected void cloneItems(List<MovieDetails> items) {
		for (MovieDetails gi : items) {
			orgitems.add(gi);
		}
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public MovieDetails getItem(int index) {
		return movies.get(index);
	}
	
	@Override
    public Filter getFilter() {
        if (filter == null){
        	filter = new MovieItemFilter();
        }
         
        return filter;
    }
    
    private class MovieItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null or empty query restores the full snapshot.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					results.values = orgitems;
					results.count = orgitems.size();
				}
			} else {
				synchronized (mLock) {
					String prefixString = prefix.toString().toLowerCase();

					ArrayList<EmsEntity.MovieDetails> filteredItems = new ArrayList<MovieDetails>();
					ArrayList<EmsEntity.MovieDetails> localItems = new ArrayList<MovieDetails>();
					// Copies the snapshot so the loop reads a stable list.
					localItems.addAll(orgitems);

					int count = localItems.size();
					for (int i = 0; i < count; i++) {
						EmsEntity.MovieDetails item = localItems.get(i);
						// Titles have the form "name ( year )". A query of "1995" matches anywhere
						// in the title, while "ka" must match the start of the movie name.
						String itemName = item.getTitle().toLowerCase();
						// Numeric input matches anywhere in the title (e.g. the year)
						if(IsNumeric(prefixString)) {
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
				// For an empty query this is orgitems itself. movies is a separate list, so
				// clearing movies below does not empty it.
				ArrayList<EmsEntity.MovieDetails> localItems = (ArrayList<EmsEntity.MovieDetails>) results.values;
				
				notifyDataSetChanged();
				clear();
				for (EmsEntity.MovieDetails gi : localItems) {
					add(gi);
				}
			}
		}

		/**
		 * True for any text Integer.parseInt accepts, such as "1995" or "-3". "12345678901"
		 * overflows int, counts as not numeric and falls back to prefix matching.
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
		if(row == null) {
			row = inflater.inflate(R.layout.movie_row, parent, false);
		}
		
		EmsEntity.MovieDetails movie = getItem(position);
		
		TextView list_title = row.findViewById(R.id.list_title);
		TextView list_details = row.findViewById(R.id.list_details);
		
		list_title.setText(movie.MOVIENAME);
		// MYEAR is text and is shown as is.
		list_details.setText(String.format("Year : %s", movie.MYEAR));
	
		return row;
	}
}
