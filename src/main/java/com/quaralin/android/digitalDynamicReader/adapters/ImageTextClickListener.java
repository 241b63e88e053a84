package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the row's link (web page, market, mail or app page).
 */
class ImageTextClickListener implements View.OnClickListener {
	final ImageTextItem parent;

	ImageTextClickListener(ImageTextItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// The link's scheme decides which app opens it: browser, market, mail client or app page.
		parent.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parent.link)));
	}
}
