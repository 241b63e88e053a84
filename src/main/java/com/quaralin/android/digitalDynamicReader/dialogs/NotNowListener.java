package com.quaralin.android.digitalDynamicReader.dialogs;

import android.content.DialogInterface;

/**
 * The upgrade dialog's Not now button: closes the dialog and leaves the feature locked.
 */
final class NotNowListener implements DialogInterface.OnClickListener {
    final FullVersionGate gate;
    NotNowListener(FullVersionGate gate) {
        this.gate = gate;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored; dismissing is all this button does.
        dialog.dismiss();
    }
}
