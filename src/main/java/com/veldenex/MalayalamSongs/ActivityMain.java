/*
 * Shows the app's main three-tab screen (songs, movies and favourites), but only once local data
 * exists. If EmsUpdator reports no previous update, the update screen runs for result, and
 * onActivityResult either builds the tabs on RESULT_OK or finishes. Otherwise the tabs are built
 * at once, and with pref_autoupdate on, an update starts if EmsUpdator says one is required.
 * Launch extras then go to processRefString when they hold a non-empty ref, or to SBYCommon
 * otherwise. The options menu opens settings, sharing, a manual update and a search view.
 */
package com.veldenex.MalayalamSongs;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.millennialmedia.MMSDK;
import com.strawberryapps.strawberryutils.SBYCommon;

import java.util.StringTokenizer;

public class ActivityMain extends FragmentActivity{

    private FragmentTabHost mTabHost;
    /**
     * Request codes that let onActivityResult tell the first-run update (0) from one started from
     * the menu (1).
     */
    final static int UPDATE_AUTO = 0;
    final static int UPDATE_MANUAL = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MMSDK.initialize(this);
        super.onCreate(savedInstanceState);

        //Register for GCM
        SBYCommon.GCMCheckAndRegister(this);

        //Check autoupdate
        EmsUpdator emsUpdator = new EmsUpdator(ActivityMain.this,MyApp.getDatabaseHelper());
        // Without data the tabs are not built here; onActivityResult decides later whether to
        // build them.
        if(emsUpdator.neverUpdated()){
            try {
                Intent i = new Intent(ActivityMain.this, ActivityUpdateScreen.class);
                startActivityForResult(i, UPDATE_AUTO);
            } catch (Exception e) {
                //Error
            }
        }else{
            loadMainScreen();
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Auto-update defaults to on if the setting was never saved.
            boolean autoupdate = settings.getBoolean("pref_autoupdate", true);
            if(autoupdate && emsUpdator.UpdateRequired()){
                emsUpdator.StartUpdate(true);
            }
        }

        // Extras are checked after both branches, so they are handled even while the first-run
        // update screen is starting. A non-empty ref is processed here, and any other non-empty
        // bundle goes to SBYCommon.
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            if(!extras.isEmpty()) {
                String ref = extras.getString("ref");
                if(ref!=null && !ref.equals("")){
                    processRefString(ref);
                }else{
                    SBYCommon.processBundleExtras(getApplicationContext(),extras);
                }
            }
        }
    }

    /**
     * Expects exactly two colon-separated tokens, SongID:VideoID; for example "123:abc" gives
     * SongID "123" and VideoID "abc". StringTokenizer skips empty tokens, so "123:" yields one
     * token and nothing happens. A locally found song with a non-empty SONGID opens its details
     * screen; otherwise a non-empty video id opens on YouTube.
     */
    private void processRefString(String ref){
        StringTokenizer tokens = new StringTokenizer(ref,":");
        if(tokens.countTokens()==2){
            String SongID = tokens.nextToken();
            String VideoID = tokens.nextToken();
            EmsEntity.SongDetails sd = MyApp.getDatabaseHelper().SelectSongByID(SongID);
            if(sd!=null) {
                if (sd.SONGID != null && !sd.SONGID.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), ActivitySongDetails.class);
                    intent.putExtra("SONGID", sd.SONGID);
                    startActivity(intent);
                }else{
                    if(VideoID!=null && !VideoID.equals("")){
                        SBYCommon.ViewSongOnYoutube(VideoID,getApplicationContext());
                    }
                }
            }else{
                if(VideoID!=null && !VideoID.equals("")){
                    SBYCommon.ViewSongOnYoutube(VideoID,getApplicationContext());
                }
            }
        }
    }

    @Override
    protected  void onNewIntent(Intent intent){
        // Unlike onCreate, extras delivered to the running activity skip the ref check and all go
        // to SBYCommon.
        Bundle extras = intent.getExtras();
        if(extras !=null) {
            if(!extras.isEmpty()) {
                SBYCommon.processBundleExtras(getApplicationContext(),extras);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Called from onCreate when data exists, or after a successful first-run update. setup must
     * come before addTab, and each tab's fragment is added with null arguments.
     */
    private void loadMainScreen(){
        setContentView(R.layout.activity_main);
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("songlist").setIndicator(getString(R.string.title_songlist),ResourcesCompat.getDrawable(getResources(), R.drawable.video_icon, null)), FragmentSongList.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("movielist").setIndicator(getString(R.string.title_movielist),ResourcesCompat.getDrawable(getResources(), R.drawable.movie_icon, null)), FragmentMovieList.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("favouritelist").setIndicator(getString(R.string.title_favouritelist),ResourcesCompat.getDrawable(getResources(), R.drawable.favourite_icon, null)), FragmentFavouriteList.class, null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                startActivity(new Intent(this, ActivitySettings.class));
                break;
            case R.id.menu_share:
                shareApp();
                break;
            case R.id.menu_update:
                Intent i = new Intent(this, ActivityUpdateScreen.class);
                startActivityForResult(i, UPDATE_MANUAL);
                break;
            default:
                result =  super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void shareApp(){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, generateShareText());
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
    }

    /**
     * Builds three lines: the app name, share_gen_text, and a download line whose store address
     * ends with this app's package name.
     */
    private String generateShareText(){
        String appName = getString(R.string.app_name);
        String shareGenText = getString(R.string.share_gen_text);
        String text = "Download "+getString(R.string.app_name)+" From http://play.google.com/store/apps/details?id="+
                this.getApplicationInfo().packageName;
        text = appName +"\n"+shareGenText+"\n"+text;
        return text;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        //Initializing the Search
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // menu_search in R.menu.main must carry a SearchView action view or this line fails. Its
        // searchable info is read for this activity's own component.
        SearchView searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setSubmitButtonEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case UPDATE_AUTO:{
                if(resultCode==RESULT_OK){
                    loadMainScreen();
                }else{
                    // Any result other than RESULT_OK from the first-run update closes this
                    // screen, which was never given tabs.
                    finish();
                }
                break;
            }
            case UPDATE_MANUAL:{
                if(resultCode==RESULT_OK){
                    // A successful manual update only refetches the tab host reference; the tabs
                    // are not rebuilt.
                    mTabHost = findViewById(android.R.id.tabhost);
                }
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Yes sits in the negative slot and exits; No sits in the positive
        // slot with no listener and only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityMain.this);
        alertDialog.setTitle(R.string.msg_exit_title);
        alertDialog.setMessage(R.string.msg_exit_content);

        alertDialog.setNegativeButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    finish();
                    System.exit(0);
                } catch (Exception e) {
                }
            }
        });

        alertDialog.setPositiveButton(R.string.btn_no, null);
        alertDialog.show();
    }

}
