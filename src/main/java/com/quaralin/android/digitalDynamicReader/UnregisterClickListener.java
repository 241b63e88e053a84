package com.quaralin.android.digitalDynamicReader;

import android.view.View;

/**
 * Unregisters this device from the typed email and key. The fragment validates both fields first.
 */
final class UnregisterClickListener implements View.OnClickListener {
    final LicenseKeyManagementFragment fragment;
    UnregisterClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        // Removes only this device; unregisterAllDevices is the call for every device.
        fragment.unregisterKey();
    }
}
