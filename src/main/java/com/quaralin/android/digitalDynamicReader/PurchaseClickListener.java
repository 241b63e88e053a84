/*
 * Holds the licence fragment, so a click can read the purchase link through the fragment's
 * activity and launch the view intent from the fragment.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.shaping.AppConfig;

/**
 * Opens the configured purchase link in the browser.
 */
final class PurchaseClickListener implements View.OnClickListener {
    final LicenseKeyManagementFragment fragment;
    PurchaseClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        Uri link = Uri.parse(AppConfig.getValue(fragment.getActivity(), "productPurchaseLink"));
        // ACTION_VIEW with a URI lets the system choose the handler for the link's scheme.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, link));
    }
}
