/*
 * Holds app-wide constants: two data URLs, list behaviour switches, thumbnail sizes and the ad
 * unit id used when placing ads.
 */
package com.veldenex.MalayalamSongs;

public class EMSConstants {
	static final String URL_Primary = "http://www.songs-primary.example/songdata/";
	static final String URL_Secondary = "http://www.songs-secondary.example/songdata/";
	
	static final boolean defaultListActionIsVideo = false;
	/**
	 * Public and not final, so other code can change it at run time.
	 */
	static public boolean showPlayAllButton = true;

	/**
	 * Both sizes are 4:3, and the tablet size doubles the phone's 120 by 90 to 240 by 180.
	 */
	static final int thumbWidthMob = 120;
	static final int thumbHeightMob = 90;

	static final int thumbWidthTab = 240;
	static final int thumbHeightTab = 180;
	
	static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
}
