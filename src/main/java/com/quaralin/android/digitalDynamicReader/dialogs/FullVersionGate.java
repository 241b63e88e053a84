/*
 * Gates paid features behind an upgrade dialog. getInstance hands out one shared instance and
 * swaps in the caller's context on every call. showUpgradePrompt reads the lock state from
 * AppSettings.licenseKey and, when locked, builds a dialog whose view and not-now buttons are
 * wired to listeners that receive this gate.
 */
package com.quaralin.android.digitalDynamicReader.dialogs;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.manzilPlus.R;

public class FullVersionGate {
    private static FullVersionGate instance = null;
    Context context;

    public FullVersionGate(Context context) {
        this.context = context;
    }

    /**
     * The context of each call is kept, so the dialog shows on the screen built last.
     */
    public static FullVersionGate getInstance(Context context) {
        if (instance == null) {
            instance = new FullVersionGate(context);
        }
        instance.context = context;

        return instance;
    }

    public boolean isFullVersionLocked() {
        return AppSettings.licenseKey.equals("");
    }

    public boolean showUpgradePrompt(String message) {
        boolean result = false;
        // The result is true whenever the version is locked, even if creating or showing the
        // dialog throws and the error is only printed; callers read true as "feature blocked".
        if (this.isFullVersionLocked()) {
            result = true;
            Builder alertBuilder = new Builder(this.context);
            alertBuilder.setMessage(message).setTitle(R.string.full_version_upgrade);
            alertBuilder.setPositiveButton(R.string.view, new ViewUpgradeListener(this));
            alertBuilder.setNegativeButton(R.string.not_now, new NotNowListener(this));
            AlertDialog alert = null;

            try {
                alert = alertBuilder.create();
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
