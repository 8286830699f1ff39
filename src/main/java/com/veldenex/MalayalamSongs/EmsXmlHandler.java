/*
 * Handles song pages and search results, where each record is a run of elements F1 to F13. Their
 * text is collected into one holder and written to the database when F13 closes. Starting F1
 * creates a new holder, each start tag picks the column that characters appends to, and each end
 * tag resets that column so text between elements is dropped. addData inserts the song and, for
 * each non-empty related field, its movie, lyricist, musician, singer and song-singer link, then
 * passes a summary to the activity when one was given.
 */
package com.veldenex.MalayalamSongs;

import android.app.Activity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmsXmlHandler extends DefaultHandler {

    /**
     * Every field starts as an empty string, so appending chunks works and a field missing from
     * the XML reads as "".
     */
    public class ParsedDataSet {

        public String F1 = "";
        public String F2 = "";
        public String F3 = "";
        public String F4 = "";
        public String F5 = "";
        public String F6 = "";
        public String F7 = "";
        public String F8 = "";
        public String F9 = "";
        public String F10 = "";
        public String F11 = "";
        public String F12 = "";
        public String F13 = "";
    }


    private ParsedDataSet data = new ParsedDataSet();
    private MSDatabaseHelper dh;
    // Current column being read from xml
    private int currentColumn = 0;
    /**
     * Null for background updates; the list callback in addData is then skipped.
     */
    private Activity activity = null;


    public EmsXmlHandler(MSDatabaseHelper _dh, Activity _activity) {
        activity = _activity;
        dh = _dh;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        // Any other element name leaves currentColumn as the last event set it.
        switch (localName) {
            case "F1":
                // F1 must open each record, because only it replaces the holder.
                data = new ParsedDataSet();
                currentColumn = 1;
                break;
            case "F2":
                currentColumn = 2;
                break;
            case "F3":
                currentColumn = 3;
                break;
            case "F4":
                currentColumn = 4;
                break;
            case "F5":
                currentColumn = 5;
                break;
            case "F6":
                currentColumn = 6;
                break;
            case "F7":
                currentColumn = 7;
                break;
            case "F8":
                currentColumn = 8;
                break;
            case "F9":
                currentColumn = 9;
                break;
            case "F10":
                currentColumn = 10;
                break;
            case "F11":
                currentColumn = 11;
                break;
            case "F12":
                currentColumn = 12;
                break;
            case "F13":
                currentColumn = 13;
                break;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // Text after a closing element (such as indentation) belongs to no field.
        currentColumn = 0;
        // The element is verified to be the last one.
        if (localName.equals("F13")) {
            addData();
        }
    }

    public void characters(char[] ch, int start, int length) {
        // Text is added to the field element that is open. A parser may hand text over
        // in several chunks (at an escaped character, for one), so each chunk is appended.
        switch (currentColumn) {
            case 1:
                data.F1 += new String(ch, start, length);
                break;
            case 2:
                data.F2 += new String(ch, start, length);
                break;
            case 3:
                data.F3 += new String(ch, start, length);
                break;
            case 4:
                data.F4 += new String(ch, start, length);
                break;
            case 5:
                data.F5 += new String(ch, start, length);
                break;
            case 6:
                data.F6 += new String(ch, start, length);
                break;
            case 7:
                data.F7 += new String(ch, start, length);
                break;
            case 8:
                data.F8 += new String(ch, start, length);
                break;
            case 9:
                data.F9 += new String(ch, start, length);
                break;
            case 10:
                data.F10 += new String(ch, start, length);
                break;
            case 11:
                data.F11 += new String(ch, start, length);
                break;
            case 12:
                data.F12 += new String(ch, start, length);
                break;
            case 13:
                data.F13 += new String(ch, start, length);
                break;
        }
    }

    protected void addData() {
        if (data != null) {
            // The values F6, F8 and F10 passed here are also the first arguments of insertMovie,
            // insertLyricist and insertMusician below.
            dh.insertSong(data.F1, data.F2, data.F6, data.F8, data.F10, data.F3);
            // Each related row is inserted only if its checked field has text, e.g. a record with
            // an empty F4 still gets its song row but no insertMovie call.
            if (!data.F4.equals("")) {
                dh.insertMovie(data.F6, data.F4, data.F5);
            }
            if (!data.F7.equals("")) {
                dh.insertLyricist(data.F8, data.F7);
            }
            if (!data.F9.equals("")) {
                dh.insertMusician(data.F10, data.F9);
            }
            if (!data.F13.equals("")) {
                dh.insertSinger(data.F12, data.F13);
            }

            // The link row takes F11 together with the song's F1 and F12.
            if (!data.F11.equals("")) {
                dh.insertSongSinger(data.F11, data.F1, data.F12);
            }
            // A cast or callback failure is ignored, since the record is already in the database.
            try {
                if (activity != null) {
                    EmsEntity.SongDetails sd = new EmsEntity.SongDetails();
                    sd.SONGID = data.F1;
                    sd.SONGNAME = data.F2;
                    sd.MOVIENAME = data.F4;
                    sd.MYEAR = data.F5;
                    sd.VIDEOID = data.F3;
                    ((EmsInterfaceUpdate) activity).UpdateItemToList(sd);
                }
            } catch (Exception e) {
            }
            // The holder is cleared after saving; the next F1 creates a fresh one.
            data = null;
        }
    }
}
