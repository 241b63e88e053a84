package com.quaralin.android.digitalDynamicReader;

import android.view.View;

/**
 * Unregisters every device of the typed email and key. The fragment validates both fields first.
 */
final class UnregisterAllClickListener implements View.OnClickListener {
    final LicenseKeyManagementFragment fragment;
    UnregisterAllClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Affects every registered device of the key, not only this one.
        fragment.unregisterAllDevices();
    }
}
