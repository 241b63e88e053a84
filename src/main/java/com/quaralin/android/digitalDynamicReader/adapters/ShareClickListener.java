/*
 * Click handler for the share row. It builds a send intent carrying the app icon as a PNG stream,
 * a text body with the app name and contact lines, a CC recipient and a subject, then opens a
 * chooser titled with the tell-your-friends string.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

class ShareClickListener implements View.OnClickListener {
	final ShareItem parent;

	ShareClickListener(ShareItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View buttonView) {

		String title = parent.context.getString(R.string.app_name);
		String body = "Checkout " + title + " Android app By Sample Studio";
		body += "\n";
		body += "\n";
		body += "Twitter: @SampleStudio\n";
		body += "Facebook: http://www.facebook.com/samplestudio\n";
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/png");

		Uri uri = BitmapLoader.getDrawableUri(parent.context,
				R.drawable.ic_app_icon_for_share);

		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the app picked from the chooser read the icon URI returned by BitmapLoader.
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		sharingIntent.putExtra(Intent.EXTRA_CC, new String[] { "support@samplestudio.example" });
		// The subject is the app name followed by " Android app".
		title = title + " Android app";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		String sharedTitle = parent.context
				.getString(R.string.tell_your_friends);

		parent.context.startActivity(Intent.createChooser(sharingIntent,
				sharedTitle));

	}

}
