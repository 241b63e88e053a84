/*
 * Drives the licence screen and the startup licence check against a local licence server on port
 * 8089, which is started before each test and stopped after it. The await helper alternates idling
 * the main looper and sleeping, then fails if its condition never came true. Dialog titles and
 * messages are read from the latest alert dialog, and the stored credentials from AppSettings'
 * static licence fields.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.quaralin.android.digitalDynamicReader.dialogs.FullVersionGate;
import com.quaralin.android.manzilPlus.R;

import java.util.function.BooleanSupplier;

import licenseserver.LicenseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private LicenseServer server;

    @Before
    public void startServer() throws Exception {
        server = LicenseServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Server answers come on background threads and are posted to the main looper.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of an idle followed by a 50 ms sleep, about five seconds; the assert
        // after the loop fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String alertTitle() {
        // String.valueOf turns a null title into the text null, so a missing title fails the
        // equality checks instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    // Opens the licence screen and waits for its ping to be answered.
    private LicenseKeyManagementActivity openScreen() throws InterruptedException {
        LicenseKeyManagementActivity activity = Robolectric.setupActivity(LicenseKeyManagementActivity.class);
        LicenseKeyManagementFragment fragment = (LicenseKeyManagementFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The ping counts as answered once the fragment's progressDialog is null again.
        await(() -> fragment.progressDialog == null);
        return activity;
    }

    private static void register(LicenseKeyManagementActivity activity, String email, String key) {
        ((EditText) activity.findViewById(R.id.email_address_editText)).setText(email);
        ((EditText) activity.findViewById(R.id.key_editText)).setText(key);
        // Fills both fields before clicking, because validation reads them on the click.
        activity.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void invalidFieldsShowAlertAndSendNothing() throws Exception {
        LicenseKeyManagementActivity activity = openScreen();
        LicenseKeyManagementFragment fragment = (LicenseKeyManagementFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A malformed address and then a key of two spaces are each rejected with their own alert,
        // and neither click opens a progress dialog.
        register(activity, "not an email", "KEY-1");
        assertEquals("Invalid Email Address", alertTitle());
        assertNull(fragment.progressDialog);
        register(activity, "reader@example.com", "  ");
        assertEquals("Invalid Key", alertTitle());
        assertNull(fragment.progressDialog);
    }

    @Test
    public void registerIsRefusedAndFormStaysUnregistered() throws Exception {
        LicenseKeyManagementActivity activity = openScreen();
        register(activity, "reader@example.com", "KEY-1");
        // The server refuses KEY-1; after the error, the stored key is still empty and the button
        // is enabled again with its Register text.
        await(() -> alertTitle().equals("Error"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Please contact support@readerapp.example"));
        assertEquals("", AppSettings.licenseKey);
        Button registerButton = (Button) activity.findViewById(R.id.register_button);
        assertEquals(activity.getString(R.string.register), registerButton.getText().toString());
        assertTrue(registerButton.isEnabled());
    }

    @Test
    public void serverDownDisablesForm() throws Exception {
        // Stopping the server before the screen opens makes the ping fail, which must disable the
        // form fields.
        server.stop();
        LicenseKeyManagementActivity activity = openScreen();
        assertEquals("Server not available", alertTitle());
        assertFalse(activity.findViewById(R.id.register_button).isEnabled());
        assertFalse(activity.findViewById(R.id.email_address_editText).isEnabled());
    }

    @Test
    public void startupCheckRefusalClearsCredentials() throws Exception {
        // commit writes synchronously, so the credentials are stored before the activity is
        // created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("registerationEmail", "reader@example.com").putString("registerationKey", "KEY-1").commit();
        // onCreate reads the stored credentials and pings; the check follows the ping's answer.
        Robolectric.buildActivity(DigitalDynamicReaderActivity.class).create();
        // Right after create, the key has been loaded but not yet refused; the refusal then clears
        // both key and email and shows a Not registered alert.
        assertEquals("KEY-1", AppSettings.licenseKey);
        await(() -> AppSettings.licenseKey.equals(""));
        assertEquals("", AppSettings.licenseEmail);
        assertEquals("Not registered", alertTitle());
    }

    @Test
    public void upgradePromptViewOpensLicenceScreen() throws Exception {
        DigitalDynamicReaderActivity activity = Robolectric.setupActivity(DigitalDynamicReaderActivity.class);
        // A new gate: the shared one keeps the context of the first activity it was given.
        assertTrue(new FullVersionGate(activity).showUpgradePrompt("x"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The looper is idled after the positive button, so any posted start has run before the
        // next started activity is read.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseKeyManagementActivity.class.getName(), next.getComponent().getClassName());
    }
}
