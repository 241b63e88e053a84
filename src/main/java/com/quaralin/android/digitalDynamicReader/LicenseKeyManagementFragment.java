/*
 * Runs the license screen and calls LicenseService to register a key, unregister this device or
 * unregister all devices for an email and key. The stored state lives in AppSettings.licenseEmail
 * and licenseKey. An empty key shows the editable register form, and any other key shows the
 * locked registered view. Each resume refreshes that view and pings the server: ping success
 * enables the form, while ping failure or no internet disables it. Each request opens a progress
 * dialog held in progressDialog, and each of the seven callbacks dismisses and clears it before
 * changing settings or views.
 */
package com.quaralin.android.digitalDynamicReader;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.dialogs.LicenseService;
import com.quaralin.android.digitalDynamicReader.dialogs.PingCallback;
import com.quaralin.android.digitalDynamicReader.dialogs.RegistrationCallback;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class LicenseKeyManagementFragment extends Fragment implements PingCallback, RegistrationCallback {
    private EditText emailEditText;
    private EditText keyEditText;
    private Button registerButton;
    private Button purchaseButton;
    private Button shareButton;
    private Button unregisterAllButton;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView subTitleTextView2;

    /**
     * Holds the dialog for the request in flight. Each request replaces it, and each callback
     * dismisses it and sets it to null.
     */
    public ProgressDialog progressDialog;

    public LicenseKeyManagementFragment() {
    }

    /**
     * Fills the fields from AppSettings and locks them. The register button is turned into an
     * unregister button by swapping in UnregisterClickListener, which then reads these stored
     * values back from the locked fields.
     */
    public void showRegisteredState() {
        this.emailEditText.setText(AppSettings.licenseEmail);
        this.keyEditText.setText(AppSettings.licenseKey);

        this.emailEditText.setEnabled(false);
        this.keyEditText.setEnabled(false);
        this.registerButton.setText(R.string.unregister);
        this.subTitleTextView.setText(R.string.thankyou_for_your_purchase_purchase_another);
        this.titleTextView.setText(R.string.this_device_is_registered);
        this.subTitleTextView2.setText(R.string.your_registration_key_and_email_is_listed_below);

        this.registerButton.setOnClickListener(new UnregisterClickListener(this));

    }

    /**
     * The state refresh runs first because showRegisterForm re-enables the text fields. Disabling
     * after it keeps them off.
     */
    public void disableForm() {
        this.refreshRegistrationState();
        this.emailEditText.setEnabled(false);
        this.keyEditText.setEnabled(false);
        this.registerButton.setEnabled(false);
        this.purchaseButton.setEnabled(false);
        this.unregisterAllButton.setEnabled(false);
        this.registerButton.setTextColor(Color.GRAY);
        this.purchaseButton.setTextColor(Color.GRAY);
        this.unregisterAllButton.setTextColor(Color.GRAY);


    }

    /**
     * The refresh runs last, so in the registered state showRegisteredState locks the text fields
     * again after they were enabled here.
     */
    public void enableForm() {
        this.emailEditText.setEnabled(true);
        this.keyEditText.setEnabled(true);
        this.registerButton.setEnabled(true);
        this.purchaseButton.setEnabled(true);
        this.unregisterAllButton.setEnabled(true);
        this.registerButton.setTextColor(Color.WHITE);
        this.purchaseButton.setTextColor(Color.WHITE);
        this.unregisterAllButton.setTextColor(Color.WHITE);
        this.refreshRegistrationState();
    }

    /**
     * Unlike the other requests, this dialog can be cancelled. A cancel is handed to
     * ProgressCancelListener.
     */
    public void pingServer() {

        progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Checking connectivity to our servers ...", true);

        progressDialog.setCancelable(true);

        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        LicenseService.getInstance(getActivity()).ping(this);
    }

    /**
     * Rejects an invalid email or a key that is empty after trimming, showing an alert instead.
     * The key is sent untrimmed, and the result arrives in onRegistrationSuccess or
     * onRegistrationFailure.
     */
    public void registerKey() {
        if (!BitmapLoader.isValidEmail(emailEditText.getText())) {
            BitmapLoader.showAlert("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyEditText.getText()).trim().equals("")) {
            BitmapLoader.showAlert("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Registering your key ...", true);
            progressDialog.setCancelable(false);
            BitmapLoader.getScreenSize(getActivity());
            LicenseService.getInstance(getActivity()).register(String.valueOf(emailEditText.getText()), String.valueOf(keyEditText.getText()), this);

        }
    }

    /**
     * Uses the same checks as registerKey. AppSettings is cleared only in onUnregistered, on
     * success.
     */
    public void unregisterKey() {

        if (!BitmapLoader.isValidEmail(emailEditText.getText())) {
            BitmapLoader.showAlert("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyEditText.getText()).trim().equals("")) {
            BitmapLoader.showAlert("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Unregistering your key ...", true);
            progressDialog.setCancelable(false);
            BitmapLoader.getScreenSize(getActivity());
            LicenseService.getInstance(getActivity()).unregister(String.valueOf(emailEditText.getText()), String.valueOf(keyEditText.getText()), this);
        }

    }

    /**
     * Uses the same checks as registerKey. On success onUnregisteredAll clears the stored email
     * and key.
     */
    public void unregisterAllDevices() {

        if (!BitmapLoader.isValidEmail(emailEditText.getText())) {
            BitmapLoader.showAlert("Invalid Email Address", "Please make sure you have entered a correct email addess.", getActivity());
        } else if (String.valueOf(keyEditText.getText()).trim().equals("")) {
            BitmapLoader.showAlert("Invalid Key", "Please make sure you have entered a valid key.", getActivity());
        } else {
            progressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Unregistering all devices ...", true);
            progressDialog.setCancelable(false);
            BitmapLoader.getScreenSize(getActivity());
            LicenseService.getInstance(getActivity()).unregisterAll(String.valueOf(emailEditText.getText()), String.valueOf(keyEditText.getText()), this);
        }

    }


    /**
     * Wires every button except register. Its listener depends on the state and is set by
     * refreshRegistrationState, which onResume calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license_key_management, parent, false);

        emailEditText = (EditText) view.findViewById(R.id.email_address_editText);
        keyEditText = (EditText) view.findViewById(R.id.key_editText);

        registerButton = (Button) view.findViewById(R.id.register_button);
        shareButton = (Button) view.findViewById(R.id.share_purchase_link_button);

        titleTextView = (TextView) view.findViewById(R.id.title_textView2);
        subTitleTextView = (TextView) view.findViewById(R.id.sub_title_TextView1);
        subTitleTextView2 = (TextView) view.findViewById(R.id.sub_title_TextView2);
        purchaseButton = (Button) view.findViewById(R.id.purchase_button);
        unregisterAllButton = (Button) view.findViewById(R.id.unregister_all_devices_button);

        emailEditText.setText(AppSettings.licenseEmail);
        keyEditText.setText(AppSettings.licenseKey);

        purchaseButton.setOnClickListener(new PurchaseClickListener(this));
        shareButton.setOnClickListener(new ShareLinkClickListener(this));

        unregisterAllButton.setOnClickListener(new UnregisterAllClickListener(this));

        return view;
    }

    public void refreshRegistrationState() {

        // licenseKey must not be null. It is set to an empty string on unregister.
        if (AppSettings.licenseKey.equals("")) {
            showRegisterForm();
        } else {
            showRegisteredState();
        }
    }

    @Override
    public void onPingFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // Java guarantees UTF-8 support, so the catch is not reached in practice. If it were, the
        // alert and disableForm would be skipped.
        try {
            Log.d("LicenseKeyManagementFragment", "on ping failure: " + statusCode + " " + new String(responseBody, "UTF-8"));
            BitmapLoader.showAlert("Server not available", "Our server is currently down. Please try again later.", getActivity());

            disableForm();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRegistrationSuccess(String content) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        // The field values become the stored license that refreshRegistrationState and
        // showRegisteredState read from then on.
        AppSettings.licenseEmail = String.valueOf(emailEditText.getText());
        AppSettings.licenseKey = String.valueOf(keyEditText.getText());
        Log.d("LicenseKeyManagementFragment", "on registration success success: " + content);

        showRegisteredState();
        BitmapLoader.showAlert("Thank you", "Your registration was successful.", getActivity());
    }

    @Override
    public void onInternetUnavailable() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        BitmapLoader.showAlert("Internet not available", "Please make sure that you are connected to the internet and try again", getActivity());
        disableForm();
    }

    @Override
    public void onRegistrationFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        try {
            String errorMessage = new String(responseBody, "UTF-8");
            Log.d("LicenseKeyManagementFragment", "on registeration failure: " + statusCode + " " + errorMessage);
            // Only a 417 response shows the server's body text to the user. Any other status shows
            // a fixed message.
            if (statusCode == 417) {
                BitmapLoader.showAlert("Error", errorMessage, getActivity());
            } else {
                BitmapLoader.showAlert("Error", "An unknown error has occurred while Unregistering. Please try again later.", getActivity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {

            // Runs whether or not decoding succeeds, resetting the view to the stored state.
            this.refreshRegistrationState();
        }

    }

    @Override
    public void onPingSuccess(String content) {
        Log.d("LicenseKeyManagementFragment", "on ping success: " + content);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        this.enableForm();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshRegistrationState();
        this.pingServer();
    }


    @Override
    public void onUnregistered(String content) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        AppSettings.licenseEmail = "";
        AppSettings.licenseKey = "";
        BitmapLoader.showAlert("Unregistered", "Successfully unregistered this device.", getActivity());
        showRegisterForm();


    }

    @Override
    public void onUnregisteredAll(String content) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        AppSettings.licenseEmail = "";
        AppSettings.licenseKey = "";
        BitmapLoader.showAlert("Unregistered", "Successfully unregistered all devices.", getActivity());
        showRegisterForm();
    }

    /**
     * Unlocks the fields and restores the register text and listener, reversing
     * showRegisteredState.
     */
    public void showRegisterForm() {
        this.emailEditText.setEnabled(true);
        this.keyEditText.setEnabled(true);
        this.registerButton.setText(R.string.register);
        this.subTitleTextView.setText(R.string.purchase_full_version_to_unlock_all_features);
        this.titleTextView.setText(R.string.already_purchased);
        this.subTitleTextView2.setText(R.string.enter_your_key_and_email_below);

        this.registerButton.setOnClickListener(new RegisterClickListener(this));

    }
}
