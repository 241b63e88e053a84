package com.quaralin.android.digitalDynamicReader;

import android.view.View;

/**
 * Registers the typed email and key for this device. The fragment validates both fields first.
 */
final class RegisterClickListener implements View.OnClickListener {
    final LicenseKeyManagementFragment fragment;
    RegisterClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Holds no state of its own; the fragment does all the work.
        fragment.registerKey();
    }
}
