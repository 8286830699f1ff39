/*
 * Shows one song's details, looked up by the SONGID extra: name, movie and year, plus lyricist,
 * musician and singers when the database returns non-empty text for them. It loads the song's
 * artwork with Universal Image Loader, using the high-resolution URL on tablets and the medium one
 * otherwise. The view and play buttons open the video on YouTube, and the back button triggers
 * normal back navigation.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.strawberryapps.strawberryutils.SBYCommon;

public class ActivitySongDetails extends Activity {

    String requestType = "";
    String requestID = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songinfotab);
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            String value = extras.getString("SONGID");
            if(value!=null){
                requestType = "SONGID";
                requestID = value;
            }
        }

        final Button button = findViewById(R.id.btnView);
        ImageButton btnBack = findViewById(R.id.btn_back);
        ImageButton btnPlay = findViewById(R.id.btn_play);
        if(requestID != null){
            // The result of SelectSongByID is dereferenced directly, so the SONGID passed in must
            // exist in the database.
            final EmsEntity.SongDetails sd = MyApp.getDatabaseHelper().SelectSongByID(requestID);
            TextView tvSongName = findViewById(R.id.tvsongs);
            tvSongName.setText(sd.SONGNAME);

            TextView tvMovieName = findViewById(R.id.tvmovie);
            tvMovieName.setText(sd.MOVIENAME);
            TextView tvYear = findViewById(R.id.tvyear);
            tvYear.setText(sd.MYEAR);
            String detail = MyApp.getDatabaseHelper().SelectLyricistBySongID(requestID);
            // An empty result leaves that field with whatever text the layout gives it.
            if(!detail.equals("")){
                TextView tvLyricist = findViewById(R.id.tvlyricist);
                tvLyricist.setText(detail);
            }
            detail = MyApp.getDatabaseHelper().SelectMusicianBySongID(requestID);
            if(!detail.equals("")){
                TextView tvMusician = findViewById(R.id.tvmusician);
                tvMusician.setText(detail);
            }
            detail = MyApp.getDatabaseHelper().SelectSingersBySongID(requestID);
            if(!detail.equals("")){
                TextView tvSinger = findViewById(R.id.tvsingers);
                tvSinger.setText(detail);
            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            // init runs on the shared singleton each time this screen is created, using the
            // default configuration for this context.
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            ImageView list_image = findViewById(R.id.list_image);

            if(SBYCommon.isTablet(this)){
                imageLoader.displayImage(sd.imageHighURL(),list_image);
            }else{
                imageLoader.displayImage(sd.imageMediumURL(),list_image);
            }

            TextView tvtip = findViewById(R.id.tvtip);
            // The tip names the pref_playdirect setting by its title string; turning that setting
            // on makes list taps play the video instead of opening this screen.
            tvtip.setText(String.format(getString(R.string.songinfo_navitip), getString(R.string.pref_playdirect)));

            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Both buttons play the same VIDEOID; sd is final so the listeners can capture
                    // it.
                    SBYCommon.ViewSongOnYoutube(sd.VIDEOID,v.getContext());
                }
            });

            btnPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SBYCommon.ViewSongOnYoutube(sd.VIDEOID,v.getContext());
                }
            });

            btnBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        //Ad
        LinearLayout adsLayout = findViewById(R.id.ads01);
        SBYCommon.SetAdView(this, adsLayout, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    }
}
