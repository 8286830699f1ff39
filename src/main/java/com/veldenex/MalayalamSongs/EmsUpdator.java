/*
 * Downloads song data as XML from a primary host, trying a backup host when the primary fails, and
 * feeds the responses through SAX handlers that write to the database. The paging state (total
 * pages and current page) is kept in database preferences and copied into the LU_ fields by
 * loadUpdateInfo before each task and after a page-count fetch. StartUpdate launches a page-count
 * task (type 3) and then a page task (type 1 or 2) as separate AsyncTasks, and the page task asks
 * for the page after the stored current one. When a type 1 or 2 task ends, setUpdated advances the
 * stored page if a host answered and stamps the update times. A search (type 0) only notifies the
 * activity.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EmsUpdator {

    /**
     * Handed to every task; notifications reach it only if it implements EmsInterfaceUpdate,
     * otherwise the cast fails and the failure is swallowed.
     */
    private Activity parent;
    /**
     * Set by StartSearch on the caller's thread and read by the search URL builders inside
     * doInBackground.
     */
    private String searchText = "";
    /**
     * Set to true by a task that parsed a response. Shared by all tasks of this instance; each
     * task clears it before it starts.
     */
    private boolean updated = false;
    private MSDatabaseHelper dh;

    /**
     * Cached copy of the LU_TotalPages preference; it is refreshed only by loadUpdateInfo.
     */
    private long LU_TotalPages = 0;
    private long LU_CurrentPage = 0;
    /**
     * Sent as pagesize in both the page-count and the page requests, so the host's page numbering
     * matches it; it is not stored or changed anywhere here.
     */
    private long LU_PageSize = 100;

    public EmsUpdator(Activity activity, MSDatabaseHelper _dh) {
        dh = _dh;
        parent = activity;
    }

    /**
     * Copies both paging preferences into memory; the URL builders and IsUpdatePending read only
     * these fields, so they see whatever was stored at the last call.
     */
    private  void loadUpdateInfo()
    {
        LU_TotalPages =  dh.getPreference("LU_TotalPages");
        LU_CurrentPage = dh.getPreference("LU_CurrentPage");
    }

    /**
     * Runs when a type 1 or 2 task finishes, whether or not a host returned data. When one did, it
     * moves the stored page forward by one. It stamps both update times, then re-reads the fields
     * so memory matches the database.
     */
    public void setUpdated() {
        Calendar today = Calendar.getInstance();
        // store the next page and the update times
        if (updated)
            dh.updatePreference("LU_CurrentPage", "" + GetNextUpdate());
        // Both stamps get the same instant; UpdateRequired measures its interval from LiveUpdate.
        dh.updatePreference("LastUpdate", "" + today.getTimeInMillis());
        dh.updatePreference("LiveUpdate", "" + today.getTimeInMillis());
        loadUpdateInfo();
    }

    /**
     * True when the song table holds no rows, whatever the paging preferences say.
     */
    public boolean neverUpdated() {
        if (dh.selectAllSongsCount() <= 0)
            return true;
        return false;
    }

    /**
     * Compares the cached fields, e.g. current 3 of total 10 is pending, while 10 of 10 is not.
     */
    public boolean IsUpdatePending() {
        if (GetCurrentUpdate() < GetTotalUpdates())
            return true;

        return false;
    }


    /**
     * True once at least 5 whole days have passed since the LiveUpdate stamp.
     */
    public boolean UpdateRequired() {
        long lastUpdate = dh.getPreference("LiveUpdate");
        long days = getDayDifference(lastUpdate);
        if (days >= 5) {
            return true;
        }
        return false;
    }

    /**
     * Integer division by the milliseconds in a day drops the remainder, so 4 days 23 hours gives
     * 4 and no update is required yet.
     */
    private long getDayDifference(long lastUpdate) {
        // calculate difference in  days
        long days = (GetCurrentMillis() - lastUpdate) / (86400000L);
        return days;
    }

    private long GetCurrentMillis() {
        Calendar today = Calendar.getInstance();
        return today.getTimeInMillis();
    }

    /**
     * Pages are requested from one past the stored page, so a stored 0 asks for page 1.
     */
    private long GetNextUpdate() {
        return GetCurrentUpdate() + 1;
    }

    private long GetCurrentUpdate() {
        return LU_CurrentPage;
    }

    private long GetPageSize() {
        return LU_PageSize;
    }

    private long GetTotalUpdates() {
        return LU_TotalPages;
    }

    /**
     * Asks the primary host for the page count at the current page size, e.g. pagesize=100.
     */
    private String GetPageCountUpdateURL() {
        String updateURL = "http://www.primary-host.example/malayalamsong/AndroidPageCount.ashx?pagesize=";
        updateURL += GetPageSize();
        return updateURL;
    }

    private String GetPageCountUpdateURLAlt() {
        String updateURL = "http://www.backup-host.example/malayalamsong/AndroidPageCount.ashx?pagesize=";
        updateURL += GetPageSize();
        return updateURL;
    }

    /**
     * With a stored page of 4 this builds page=5&pagesize=100.
     */
    private String GetNextUpdateURL() {
        String updateURL = "http://www.primary-host.example/malayalamsong/AndroidPage.ashx?page=";
        updateURL += GetNextUpdate() + "&pagesize=" + GetPageSize();
        return updateURL;
    }

    private String GetNextUpdateURLAlt() {
        String updateURL = "http://www.backup-host.example/malayalamsong/AndroidPage.ashx?page=";
        updateURL += GetNextUpdate() + "&pagesize=" + GetPageSize();
        return updateURL;
    }

    /**
     * The text is URL-encoded as UTF-8, so a space becomes a plus sign; Java always supports
     * UTF-8, so the raw-text fallback in the catch is not reached in practice.
     */
    private String GetSearchURL() {
        String updateURL = "http://www.primary-host.example/malayalamsong/AndroidHandler.ashx?st=" ;
        String encodedText = searchText;
        try {
        encodedText = URLEncoder.encode(searchText, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // ignore, use the current search text
        }
        updateURL += encodedText;
        return updateURL;
    }

    /**
     * Same query as GetSearchURL, sent to the backup host.
     */
    private String GetSearchURLAlt() {
        String updateURL = "http://www.backup-host.example/malayalamsong/AndroidHandler.ashx?st=" ;
        String encodedText = searchText;
        try {
            encodedText = URLEncoder.encode(searchText, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            // ignore, use the current search text
        }
        updateURL += encodedText;
        return updateURL;
    }

    /**
     * Returns at once; the result arrives later through UpdateCompleted on the activity.
     */
    public boolean StartSearch(String st) {
        searchText = st;
        DownLoadDatabaseFromXml downLoadDatabaseFromXml = new DownLoadDatabaseFromXml(parent, 0);
        downLoadDatabaseFromXml.execute();
        return true;
    }

    /**
     * The page-count task is started first; the page task is started without waiting for it, and a
     * foreground update (type 1) passes the activity so rows reach its list, while a background
     * one (type 2) does not.
     */
    public boolean StartUpdate(boolean IsBackground ) {
        StartGetTotalUpdateCount();

        if (!IsBackground) {
           DownLoadDatabaseFromXml downLoadDatabaseFromXml = new DownLoadDatabaseFromXml(parent, 1);
            downLoadDatabaseFromXml.execute();
        }
        else
        {
            DownLoadDatabaseFromXml downLoadDatabaseFromXml = new DownLoadDatabaseFromXml(parent, 2);
            downLoadDatabaseFromXml.execute();
        }
        return true;
    }


    /**
     * Its task only stores a new total page count and reloads the fields; nothing is notified.
     */
    public boolean StartGetTotalUpdateCount() {
        DownLoadDatabaseFromXml downLoadDatabaseFromXml = new DownLoadDatabaseFromXml(parent, 3);
        downLoadDatabaseFromXml.execute();
        return true;
    }


    // Update types: 0 = search, 1 = normal update, 2 = silent background update, 3 = page count
    protected class DownLoadDatabaseFromXml extends AsyncTask<Context, String, Object> {

        /**
         * Given to the song handler for search and foreground updates so each parsed row is sent
         * to the activity's list.
         */
        private Activity activity;
        private int UpdateType = 0;


        public DownLoadDatabaseFromXml(Activity activity, int utype) {
            this.activity = activity;
            this.UpdateType = utype;
        }

        /**
         * Runs on the UI thread before doInBackground, so the URL builders read the paging values
         * loaded here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadUpdateInfo();
            updated = false;
        }

        @Override
        protected void onPostExecute(Object rv) {
            super.onPostExecute(rv);
            switch (UpdateType)
            {
                case 1:

                    // Normal update: store the update state and notify the activity.

                    setUpdated();
                    // If the activity does not implement EmsInterfaceUpdate the cast throws and is
                    // ignored, but the state stored by setUpdated stays.
                    try {
                        ((EmsInterfaceUpdate) activity).UpdateCompleted(updated);
                    } catch (Exception e) {
                    }

                    break;
                case 3:

                    // Page count: only the update info is set to the database

                    break;
                case 2:

                    // Silent background update: only the update state is stored.

                    setUpdated();

                    break;
                // A search calls no setUpdated, so it never moves the stored page or the update
                // times.
                case 0:
                    try {
                        ((EmsInterfaceUpdate) activity).UpdateCompleted(updated);
                    } catch (Exception e) {
                    }
                    break;

            }
        }

        @Override
        protected String doInBackground(Context... params) {
            switch (UpdateType) {
                case 2:
                    // A null activity makes the handler save rows without sending them to any
                    // list.
                    if (extractSongDataFromXML(GetNextUpdateURL(), null)) {
                        updated = true;
                    } else
                    {
                        if (extractSongDataFromXML(GetNextUpdateURLAlt(), null)) {
                            updated = true;
                        }
                    }
                    break;
                case 1:
                    if (extractSongDataFromXML(GetNextUpdateURL(), activity)) {
                        updated = true;
                    } else
                    {
                        if (extractSongDataFromXML(GetNextUpdateURLAlt(), activity)) {
                            updated = true;
                        }
                    }
                    break;
                case 0:
                    if (extractSongDataFromXML(GetSearchURL(), activity)) {
                        updated = true;
                    } else
                    {
                        if (extractSongDataFromXML(GetSearchURLAlt(), activity)) {
                            updated = true;
                        }
                    }
                    break;
                // After a successful count fetch the data handler has already stored
                // LU_TotalPages, so reloading brings the new total into memory.
                case 3:
                    if (extractDataFromXML(GetPageCountUpdateURL())) {
                        loadUpdateInfo();
                    } else
                    {
                        if (extractDataFromXML(GetPageCountUpdateURLAlt())) {
                            loadUpdateInfo();
                        }
                    }
                    break;
            }
           return null;
        }

        /**
         * Returns true only if the whole stream parsed without an exception; rows that the handler
         * saved before a failure partway through stay in the database.
         */
        protected boolean extractSongDataFromXML(String Url, Activity activity) {
            boolean retValue = false;
            try {
                URL url = new URL(Url);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness makes the parser fill in localName, which both handlers
                // match element names against.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                EmsXmlHandler emsXmlHandler = new EmsXmlHandler(MyApp.getDatabaseHelper(), activity);
                xr.setContentHandler(emsXmlHandler);

                InputStream in = url.openStream();
                InputSource inputSrc = new InputSource(in);
                // The stream is closed even when parsing throws; the exception is then caught
                // below and the method returns false.
                try {
                    xr.parse(inputSrc);
                } finally {
                    in.close();
                }
                retValue = true;
            } catch (ParserConfigurationException | SAXException | IOException e) {
            }
            return retValue;
        }

        /**
         * Same download and parse as extractSongDataFromXML, but with the handler that stores the
         * total page count.
         */
        protected boolean extractDataFromXML(String Url) {
            boolean retValue = false;
            try {
                URL url = new URL(Url);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();

                EmsXmlDataHandler emsXmlDataHandler = new EmsXmlDataHandler(dh);
                xr.setContentHandler(emsXmlDataHandler);

                InputStream in = url.openStream();
                InputSource inputSrc = new InputSource(in);
                try {
                    xr.parse(inputSrc);
                } finally {
                    in.close();
                }
                retValue = true;
            } catch (ParserConfigurationException | SAXException | IOException e) {
            }
            return retValue;
        }

    }


}
