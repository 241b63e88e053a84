package com.quaralin.android.digitalDynamicReader.dialogs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quaralin.android.digitalDynamicReader.shaping.AppConfig;

import java.nio.charset.Charset;
import java.util.HashSet;

import org.apache.http.Header;

/**
 * Talks to the licence server at the config's licenseServerUrl: GET /ping, and POST /check,
 * /register, /unregister and /unregister-all with the form fields email, key and device_id.
 * Any status of 300 or above is a failure. Answers are posted to the thread that made the call.
 */
public class LicenseService {
    private static LicenseService instance = null;
    private final AsyncHttpClient client = new AsyncHttpClient();
    private Context context;
    /**
     * Keeps each handler from its construction until its onFinish, so the caller need not hold a
     * reference to it.
     */
    private final HashSet<AsyncHttpResponseHandler> pending = new HashSet<AsyncHttpResponseHandler>();

    /**
     * One client serves every request; the latest caller's application context is used for the
     * config, the network state and the device id.
     */
    public static LicenseService getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseService();
        }
        // Only the application context is held, so this long-lived instance keeps no activity
        // alive.
        instance.context = context.getApplicationContext();

        return instance;
    }

    public void ping(final PingCallback callback) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // With no active network nothing is sent, and neither onPingSuccess nor onPingFailure is
        // called.
        if (network == null || !network.isConnected()) {
            callback.onInternetUnavailable();
            return;
        }

        client.get(AppConfig.getValue(context, "licenseServerUrl") + "/ping", new Answer() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onPingSuccess(text(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onPingFailure(statusCode, headers, body(responseBody, error), error);
            }
        });
    }

    /**
     * Asks whether this device is registered; only the device id is sent.
     */
    public void checkRegistration(final ApiCallback callback) {
        // Both nulls are left out of the form, so only device_id is sent.
        client.post(AppConfig.getValue(context, "licenseServerUrl") + "/check", params(null, null), new Answer() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onDeviceRegistered(text(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onApiRequestFailed(statusCode, headers, body(responseBody, error), error);
            }
        });
    }

    public void register(String email, String key, final RegistrationCallback callback) {
        // Failures go through RegistrationHandler; the three registration calls differ only in
        // their path and their success answer.
        client.post(AppConfig.getValue(context, "licenseServerUrl") + "/register", params(email, key), new RegistrationHandler(callback) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onRegistrationSuccess(text(responseBody));
            }
        });
    }

    public void unregister(String email, String key, final RegistrationCallback callback) {
        client.post(AppConfig.getValue(context, "licenseServerUrl") + "/unregister", params(email, key), new RegistrationHandler(callback) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onUnregistered(text(responseBody));
            }
        });
    }

    public void unregisterAll(String email, String key, final RegistrationCallback callback) {
        client.post(AppConfig.getValue(context, "licenseServerUrl") + "/unregister-all", params(email, key), new RegistrationHandler(callback) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onUnregisteredAll(text(responseBody));
            }
        });
    }

    /**
     * A null email or key is left out of the form.
     */
    private RequestParams params(String email, String key) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("key", key);
        // The same ANDROID_ID goes with every request, so check, register and unregister all name
        // this device.
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return params;
    }

    private static String text(byte[] responseBody) {
        // Always decodes as UTF-8, whatever charset the response declares.
        return new String(responseBody, Charset.forName("UTF-8"));
    }

    /**
     * A request that got no answer (server down, no route) has no body; the error's text takes
     * its place, since every callback decodes the body.
     */
    private static byte[] body(byte[] responseBody, Throwable error) {
        if (responseBody == null) {
            // String.valueOf gives "null" for a null error, so the result is never null.
            return String.valueOf(error).getBytes(Charset.forName("UTF-8"));
        }
        return responseBody;
    }

    /**
     * async-http holds a handler only weakly while its answer waits for the main thread, so a
     * collected handler would lose the answer; each one is kept in pending until it finishes.
     */
    private abstract class Answer extends AsyncHttpResponseHandler {
        Answer() {
            // Added in the constructor, before the handler is passed to the client, so no answer
            // can arrive before the handler is kept.
            pending.add(this);
        }
        @Override
        public void onFinish() {
            // onFinish follows both onSuccess and onFailure, so every handler leaves pending.
            pending.remove(this);
        }
    }

    /**
     * Every refusal of register, unregister and unregister all goes to onRegistrationFailure.
     */
    private abstract class RegistrationHandler extends Answer {
        /**
         * Kept for onFailure; each subclass's onSuccess uses the callback it captured.
         */
        final RegistrationCallback callback;
        RegistrationHandler(RegistrationCallback callback) {
            this.callback = callback;
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            callback.onRegistrationFailure(statusCode, headers, body(responseBody, error), error);
        }
    }
}
