/*
 * Handles the page-count response: it takes the text of an F2 element and stores it as the
 * LU_TotalPages preference when that element closes. An F1 start creates a fresh holder, and
 * storing clears it.
 */
package com.veldenex.MalayalamSongs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EmsXmlDataHandler extends DefaultHandler {

    public class ParsedDataSet {
        public String F1 = null;
        public String F2 = null;
    }

    private boolean in_f1tag = false;
    private boolean in_f2tag = false;

    private ParsedDataSet data = new ParsedDataSet();
    private MSDatabaseHelper dh;

    public EmsXmlDataHandler(MSDatabaseHelper _dh) {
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
        // A new holder at each F1 keeps one record's values apart from the last.
        if (localName.equals("F1")) {
            data = new ParsedDataSet();
            in_f1tag = true;
        } else if (localName.equals("F2")) {
            in_f2tag = true;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        if (localName.equals("F1")) {
            in_f1tag = false;
        } else if (localName.equals("F2")) {
            //Store the data
            addData();
            in_f2tag = false;
        }

    }

    /**
     * Text is taken only while an F1 or F2 element is open.
     */
    public void characters(char[] ch, int start, int length) {
        if (in_f1tag) {
            data.F1 = new String(ch, start, length);
        } else if (in_f2tag) {
            data.F2 = new String(ch, start, length);
        }
    }

    protected void addData() {
        if (data != null) {
            // The text is stored as given, e.g. F2 "12" becomes LU_TotalPages 12 when the updater
            // reads the preference back.
            dh.updatePreference("LU_TotalPages", data.F2);
            data = null;
        }
    }

}
