package com.quaralin.android.digitalDynamicReader.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.quaralin.android.digitalDynamicReader.LicenseKeyManagementActivity;

/**
 * The upgrade dialog's View button: opens the licence screen, which shows the purchase options.
 */
final class ViewUpgradeListener implements DialogInterface.OnClickListener {
    final FullVersionGate gate;
    ViewUpgradeListener(FullVersionGate gate) {
        this.gate = gate;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // gate.context must be an Activity context; starting an activity from any other context
        // needs FLAG_ACTIVITY_NEW_TASK.
        gate.context.startActivity(new Intent(gate.context, LicenseKeyManagementActivity.class));
    }
}
