package com.quaralin.android.digitalDynamicReader.actions;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.manzilPlus.R;

/**
 * Asks whether to jump to the saved last-read position. The chapter title is looked up by
 * AppSettings.lastReadCardIndex, so that index must lie within the book's chapter list.
 */
class LastReadPrompt implements Runnable {
    final CheckpointClickListener owner;

    LastReadPrompt(CheckpointClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Builder alertBuilder = new Builder(this.owner.context);
        alertBuilder.setTitle(this.owner.context.getString(R.string.last_read_location));
        // the stored verse index is shown one higher unless the book numbers its verses from zero
        String message = "You were on verse number " + (((FavouriteVerse) ((Chapter) Book.getInstance(null).getChapters().get(0)).getFavourites().get(0)).getVerseNumber() == 0 ? AppSettings.lastReadListItemIndex : AppSettings.lastReadListItemIndex + 1) + " of chapter \"" + ((Chapter) Book.getInstance(null).getChapters().get(AppSettings.lastReadCardIndex)).getTitle() + "\"";
        message = message + "\nGo there now?";
        // The dialog is not cancelable, so the user must answer Yes or No. Both listeners receive
        // this prompt so they can reach the owner.
        alertBuilder.setMessage(message).setCancelable(false).setPositiveButton("Yes", new LastReadYesListener(this)).setNegativeButton("No", new LastReadNoListener(this));
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
