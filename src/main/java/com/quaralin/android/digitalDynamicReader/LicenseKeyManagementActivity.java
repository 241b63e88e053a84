package com.quaralin.android.digitalDynamicReader;

import android.support.v4.app.Fragment;

/**
 * The licence key management screen, opened from the settings licence row and from the upgrade
 * prompt's View button.
 */
public class LicenseKeyManagementActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // A new fragment on every call, so no form state is carried over between calls.
        return new LicenseKeyManagementFragment();
    }
}
