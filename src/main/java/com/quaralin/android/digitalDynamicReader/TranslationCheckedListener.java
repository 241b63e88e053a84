/*
 * Stores the chosen translation label in AppSettings.translationType when its radio button is
 * checked. In the locked free version, choosing anything but "None" shows an upgrade prompt and
 * switches back to the first button. Otherwise it refreshes the settings list and rebuilds an open
 * card.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaralin.android.digitalDynamicReader.dialogs.FullVersionGate;
import com.quaralin.android.manzilPlus.R;

final class TranslationCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    TranslationCheckedListener(Context context) {
        this.context = context;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton rb = (RadioButton) radioGroup.findViewById(i);
        // The label is stored before the gate check, and the locked branch overwrites it back to
        // "None".
        AppSettings.translationType = (String)rb.getText();

        if (FullVersionGate.getInstance(context).isFullVersionLocked() && !AppSettings.translationType.equals("None")) {
            FullVersionGate.getInstance(context).showUpgradePrompt(context.getString(R.string.translations_in_full_version_only) + "\n" + context.getString(R.string.view_options));
            AppSettings.translationType = "None";
            rb = (RadioButton) radioGroup.findViewById(R.id.radio0);
            // Checking another button in the group runs this listener again with radio0's id.
            rb.setChecked(true);

        } else {
            Log.d(DigitalDynamicReaderActivity.TAG, "Translation type is " + AppSettings.translationType);
            // Refreshes the settings list so it shows the new translation choice.
            DigitalDynamicReaderActivity.settingsAdapter.notifyDataSetChanged();

            if (ContainerScrollViewFragment.expandedCard != null) {
                // Rebuilds the open card after a delay so it shows the new translation.
                ContainerScrollViewFragment.refreshExpandedCard();
            }
        }
    }
}
