/*
 * Builds a share message for the full-version purchase link and opens the system share chooser
 * with it. The message joins the app name, the link read from AppConfig under productPurchaseLink,
 * and fixed web, email and social lines. The app icon is attached as a PNG stream, and a subject
 * and CC address are added.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Intent;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.shaping.AppConfig;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

class ShareLinkClickListener implements View.OnClickListener {
    final LicenseKeyManagementFragment fragment;
    ShareLinkClickListener(LicenseKeyManagementFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {

        String productLine = "";
        String productPurchaseLinkLine = "";
        String webLine = "";
        String emailLine = "";
        String twitterLine = "";
        String facebookLine = "";

        productLine = "Link to purchase full version of " + fragment.getString(R.string.app_name) + " Android app By Acme Reader Labs:\n";
        productLine = productLine + "\n";
        // Three newlines separate the configured link from the contact lines.
        productPurchaseLinkLine = AppConfig.getValue(fragment.getActivity(), "productPurchaseLink");
        // The link plus three newlines leaves two blank lines before the contact lines.
        productPurchaseLinkLine = productPurchaseLinkLine + "\n";
        productPurchaseLinkLine = productPurchaseLinkLine + "\n";
        productPurchaseLinkLine = productPurchaseLinkLine + "\n";
        webLine = webLine + "Web: http://www.acmereader.example\n";
        emailLine = emailLine + "Email: support@acmereader.example\n";
        twitterLine = twitterLine + "Twitter: @AcmeReaderLabs\n";
        facebookLine = facebookLine + "Facebook: http://www.facebook.com/acmereaderlabs\n";

        // Now generate the final line
        String extraInfo = productLine + productPurchaseLinkLine + webLine + emailLine + twitterLine + facebookLine;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // The type matches the attached icon stream. The read-permission flag lets the receiving
        // app open that URI.
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, BitmapLoader.getDrawableUri(fragment.getActivity(), R.drawable.ic_app_icon_for_share));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraInfo);
        shareIntent.putExtra(Intent.EXTRA_CC, "support@acmereader.example");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + " Android App Full Version Link");
        // Wrapping in a chooser shows the app picker on every share, titled with the
        // share_purchase_link string.
        shareIntent = Intent.createChooser(shareIntent, fragment.getString(R.string.share_purchase_link));
        fragment.startActivity(shareIntent);

    }
}
