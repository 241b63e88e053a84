/*
 * Keeps the user's favourite verses as one in-memory list shared through a singleton, and reads
 * and writes that list as a JSON array in the app-private file favourite_verses.json. Callers add,
 * remove and query verses. saveToFile serializes each verse with toJson, and loadFromFile turns
 * each stored object back into a verse through Book's verseFromJson and merges it into the list.
 * Nothing in this class saves automatically, so changes reach the file only through a saveToFile
 * call.
 */
package com.quaralin.android.digitalDynamicReader.library;

import android.content.Context;

import com.quaralin.android.manzilPlus.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class FavouriteStore implements FavouriteCollection {
    private static FavouriteStore instance = null;

    /**
     * Static and created lazily by getFavourites, so every accessor sees the same list, even
     * before anything is added.
     */
    private static ArrayList favourites;
    private static Context appContext;

    public static FavouriteStore getInstance(Context context) {
        if (instance == null) {
            // Only the context of the first call is kept, and getTitle reads its string resource
            // from it.
            appContext = context;
            instance = new FavouriteStore();
        }

        return instance;
    }

    public void addFavourite(FavouriteVerse verse) {
        this.getFavourites().add(verse);
    }

    @Override
    public ArrayList getFavourites() {
        if (favourites == null) {
            favourites = new ArrayList();
        }

        return favourites;
    }

    public void saveToFile(Context context) throws IOException, JSONException {
        JSONArray favouritesJson = new JSONArray();
        Iterator iterator = this.getFavourites().iterator();

        while (iterator.hasNext()) {
            FavouriteVerse verse = (FavouriteVerse) iterator.next();
            favouritesJson.put(verse.toJson());
        }

        Writer writer = null;

        try {
            String fileName = "favourite_verses.json";
            // Private mode replaces the whole file, so the file holds exactly the current
            // list.
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream);
            writer.write(favouritesJson.toString());
        } finally {
            if (writer != null) {
                writer.close();
            }

        }

    }

    public void removeFavourite(FavouriteVerse verse) {
        this.getFavourites().remove(verse);
    }

    public void loadFromFile(Context context) throws IOException, JSONException {
        BufferedReader reader = null;

        try {
            String fileName = "favourite_verses.json";
            FileInputStream inputStream = context.openFileInput(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();

            String line;
            // readLine drops line breaks, so the JSON text is rebuilt as one line before parsing.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            JSONArray favouritesJson = (JSONArray) (new JSONTokener(builder.toString())).nextValue();

            for (int i = 0; i < favouritesJson.length(); ++i) {
                FavouriteVerse verse = Book.getInstance(null).verseFromJson(favouritesJson.getJSONObject(i));
                // The duplicate check makes loading a merge: with A already in the list and a file
                // holding A and B, the list ends as A, B.
                if (!this.isFavourite(verse)) {
                    this.addFavourite(verse);
                }
            }
        } catch (FileNotFoundException e) {
            // no favourites saved yet
        } finally {
            if (reader != null) {
                reader.close();
            }

        }

    }

    /**
     * Membership uses the list's contains, so it depends on how FavouriteVerse defines equals.
     */
    public boolean isFavourite(FavouriteVerse verse) {
        return this.getFavourites().contains(verse);
    }

    @Override
    public String getTitle() {
        return appContext.getString(R.string.favourites);
    }
}
