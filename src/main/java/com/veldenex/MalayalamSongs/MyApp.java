package com.veldenex.MalayalamSongs;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context and the one database helper that every screen shares.
 */
public class MyApp extends Application {

    private static MyApp instance;
    private static MSDatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        databaseHelper = new MSDatabaseHelper(this);
    }

    public static MSDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
