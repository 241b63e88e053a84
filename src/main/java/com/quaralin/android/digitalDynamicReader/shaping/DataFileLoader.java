/*
 * Parses an XML asset with the DOM parser, builds a Chapter for each chapter element filled with
 * FavouriteVerse objects, and hands the finished list to Book in one step. Construct it with the
 * asset name, then call load; any read or parse failure becomes an IllegalStateException, and the
 * Book's chapters stay as they were.
 */
package com.quaralin.android.digitalDynamicReader.shaping;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the verse data file from assets into the Book: chapter elements with number and title,
 * each holding verse elements with number, audio, an optional reference, and the arabic,
 * english, urdu and optional translation texts.
 */
public class DataFileLoader {
    private String fileName;
    private Context context;

    public DataFileLoader(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
    }

    public void load() {
        ArrayList chapters = new ArrayList();
        try {
            InputStream input = context.getAssets().open(fileName);
            Document document;
            try {
                // Closing in finally releases the asset stream even when parsing throws.
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
            } finally {
                input.close();
            }
            // getElementsByTagName searches all descendants in document order, so chapters are
            // built in file order.
            NodeList chapterNodes = document.getElementsByTagName("chapter");
            for (int i = 0; i < chapterNodes.getLength(); i++) {
                Element chapterElement = (Element) chapterNodes.item(i);
                // A missing or non-numeric number attribute throws NumberFormatException, which
                // the catch below wraps.
                Chapter chapter = new Chapter(Integer.parseInt(chapterElement.getAttribute("number")), chapterElement.getAttribute("title"));
                NodeList verseNodes = chapterElement.getElementsByTagName("verse");
                for (int j = 0; j < verseNodes.getLength(); j++) {
                    Element verseElement = (Element) verseNodes.item(j);
                    // Each verse holds the application context, not the caller's. getAttribute
                    // gives an empty string for a missing reference or audio attribute, while text
                    // gives null for a missing element.
                    chapter.getFavourites().add(new FavouriteVerse(context.getApplicationContext(), chapter,
                            Integer.valueOf(verseElement.getAttribute("number")), text(verseElement, "arabic"),
                            text(verseElement, "english"), text(verseElement, "urdu"), text(verseElement, "translation"),
                            verseElement.getAttribute("reference"), verseElement.getAttribute("audio")));
                }
                chapters.add(chapter);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the data file " + fileName, e);
        }
        // Book's chapters are replaced only here, after the whole file has parsed.
        Book.getInstance(chapters);
    }

    // the text of the verse's child element, or null when it has none
    private static String text(Element verse, String tag) {
        NodeList nodes = verse.getElementsByTagName(tag);
        // Only the first matching descendant counts, trimmed of surrounding whitespace.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
