/*
 * Defines plain data holders for songs, movies and artists, with public string fields set by other
 * code. The list filters search their getTitle values.
 */
package com.veldenex.MalayalamSongs;

public class EmsEntity {

	public static class SongDetails {
		public String SONGID;
		public String SONGNAME;
		public String MOVIENAME;
		public String MYEAR;
		public String VIDEOID;
		
		public String getTitle() {
			// MOVIENAME must not be null. For song "A", movie "B" and year "1990" this returns "A
			// - B ( 1990 )", while a blank or spaces-only movie name returns just "A".
			if(!MOVIENAME.trim().equalsIgnoreCase("")) {
				return String.format("%s - %s ( %s )", SONGNAME, MOVIENAME, MYEAR);
			} else {
				return SONGNAME;
			}
		}
		/**
		 * Builds thumbnail URLs on YouTube's image host from VIDEOID. The list adapters use the
		 * medium image on phones and the high one on tablets.
		 */
		public String imageURL() {
			return "http://i.ytimg.com/vi/" + VIDEOID + "/default.jpg";
		}
		public String imageMediumURL() {
			return "http://i.ytimg.com/vi/" + VIDEOID + "/mqdefault.jpg";
		}
		public String imageHighURL() {
			return "http://i.ytimg.com/vi/" + VIDEOID + "/hqdefault.jpg";
		}
	}
	public static class MovieDetails {
		public String MOVIEID;
		public String MOVIENAME;
		public String MYEAR;
		
		public String getTitle() {
			// For movie "B" and year "1990" this returns "B ( 1990 )".
			return String.format("%s ( %s )", MOVIENAME, MYEAR);
		}
	}
	public static class ArtistDetails {
		public String ARTISTID;
		public String ARTISTNAME;
		public String ARTISTTYPE;
		
		public String getTitle() {
			return ARTISTNAME;
		}
	}
}
