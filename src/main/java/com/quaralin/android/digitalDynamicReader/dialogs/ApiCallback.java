package com.quaralin.android.digitalDynamicReader.dialogs;

import org.apache.http.Header;

/**
 * Answers of LicenseService.checkRegistration. A registered device gets a JSON object with the
 * "key" and "email" it is registered under.
 */
public interface ApiCallback {
    /**
     * Also called when a request got no answer; responseBody then holds the error's text and is
     * never null.
     */
    void onApiRequestFailed(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void onDeviceRegistered(String response);
}
