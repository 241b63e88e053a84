package com.quaralin.android.digitalDynamicReader.dialogs;

import org.apache.http.Header;

/**
 * Answers of LicenseService.register, unregister and unregisterAll; a refusal of any of them
 * arrives as onRegistrationFailure.
 */
public interface RegistrationCallback {
    void onRegistrationSuccess(String content);

    /**
     * responseBody is never null: a request with no answer carries the error's text instead.
     */
    void onRegistrationFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void onUnregistered(String content);

    void onUnregisteredAll(String content);
}
