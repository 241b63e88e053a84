package com.quaralin.android.digitalDynamicReader.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.LicenseKeyManagementActivity;

/**
 * Opens the licence screen for a result, so the activity's onActivityResult refreshes the menu
 * when it closes.
 */
class HeadingClickListener implements View.OnClickListener {
	final HeadingDetailItem parent;

	HeadingClickListener(HeadingDetailItem parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		// The cast requires the row's context to be an Activity; request code 0 is what
		// onActivityResult receives.
		Intent intent = new Intent(parent.context, LicenseKeyManagementActivity.class);
		((Activity) parent.context).startActivityForResult(intent, 0);
	}
}
