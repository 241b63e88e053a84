package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The share button of a verse row. Its click draws the row into image and shares it with the
 * verse text through ShareVerse.
 */
public class ShareSource implements View.OnClickListener {
    final Context context;
    final FavouriteVerse verse;
    final View row;
    Bitmap image;

    public ShareSource(Context context, FavouriteVerse verse, View row) {
        this.context = context;
        this.verse = verse;
        this.row = row;
    }

    @Override
    public void onClick(View button) {
        // createBitmap throws when the row is 0 wide or high, as it is before it has been laid
        // out.
        this.image = Bitmap.createBitmap(this.row.getWidth(), this.row.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the row as it shows now, with its current highlight and button states.
        this.row.draw(new Canvas(this.image));
        new ShareVerse(this).run();
    }

    /**
     * Writes the image as a PNG to the app's external cache, which the receiving app can read.
     * Returns null when there is no image or the file can't be written.
     */
    public static Uri createImageUri(Bitmap image, Context context) {
        if (image == null) {
            return null;
        }

        // A fixed name, so each share overwrites the previous image.
        File file = new File(context.getExternalCacheDir(), "shared_verse.png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is ignored for PNG, which is lossless.
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Readable by every app, since the receiving app opens the file directly through a file
        // URI.
        file.setReadable(true, false);
        return Uri.fromFile(file);
    }
}
