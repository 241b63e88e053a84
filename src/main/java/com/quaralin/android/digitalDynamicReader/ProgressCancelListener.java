package com.quaralin.android.digitalDynamicReader;

import android.content.DialogInterface;

/**
 * Cancelling the ping dialog only forgets it; the form stays unchanged until a ping callback
 * arrives.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final LicenseKeyManagementFragment fragment;
    ProgressCancelListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the reference is cleared; the ping itself goes on.
        fragment.progressDialog = null;
    }
}
