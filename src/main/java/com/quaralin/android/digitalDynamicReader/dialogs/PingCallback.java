package com.quaralin.android.digitalDynamicReader.dialogs;

import org.apache.http.Header;

/**
 * Answers of LicenseService.ping. Without a network connection no request is sent and only
 * onInternetUnavailable is called.
 */
public interface PingCallback {
    void onPingSuccess(String content);

    /**
     * A request with no answer arrives here too, with the error's text as responseBody.
     */
    void onPingFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void onInternetUnavailable();
}
