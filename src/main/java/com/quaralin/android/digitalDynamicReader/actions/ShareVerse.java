/*
 * Builds a plain-text message for one verse and hands it to the system share chooser, with a
 * rendered image attached when one can be made. The text goes in this order: the Arabic text, the
 * verse's translation when non-empty, the English or Urdu translation picked by
 * AppSettings.translationType, then a fixed credit block naming the app.
 */
package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Intent;
import android.net.Uri;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.manzilPlus.R;

class ShareVerse implements Runnable {
    final ShareSource source;

    ShareVerse(ShareSource shareSource) {
        this.source = shareSource;
    }

    @Override
    public void run() {
        String message = "";
        message = message + this.source.verse.getArabicText() + "\n";
        // Both null and empty values are skipped, so a missing translation adds no blank line.
        if (this.source.verse.getTranslation() != null && !this.source.verse.getTranslation().equals("")) {
            message = message + this.source.verse.getTranslation() + "\n";
        }

        message = message + "\n";
        // Putting the constant first means a null setting does not throw; any value other than
        // these two names adds no translation text.
        if ("English".equals(AppSettings.translationType)) {
            message = message + this.source.verse.getEnglishTranslation() + "\n";
        } else if ("Urdu".equals(AppSettings.translationType)) {
            message = message + this.source.verse.getUrduTranslation() + "\n";
        }

        message = message + "\n";
        message = message + "Shared from " + this.source.context.getString(R.string.app_name) + " Android app By Example Software\n";
        message = message + "\n";
        message = message + "Web: http://www.examplesoftware.example\n";
        message = message + "Email: support@examplesoftware.example\n";
        message = message + "Twitter: @ExampleSoftware\n";
        message = message + "Facebook: http://www.facebook.com/examplesoftware\n";
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        Uri uri = ShareSource.createImageUri(this.source.image, this.source.context);
        // When no image URI is produced, the intent still carries its text, subject and CC extras.
        if (uri != null) {
            share.putExtra(Intent.EXTRA_STREAM, uri);
        }

        // let the receiving app read the shared image
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, message);
        share.putExtra(Intent.EXTRA_CC, "support@examplesoftware.example");
        share.putExtra(Intent.EXTRA_SUBJECT, this.source.context.getString(R.string.a_verse_from) + " " + this.source.context.getString(R.string.app_name) + " Android app");
        Intent chooser = Intent.createChooser(share, this.source.context.getString(R.string.share_with_friends));
        this.source.context.startActivity(chooser);
    }
}
