/*
 * Section header row for the settings list: it inflates the header layout once and writes the
 * title into its separator text on every bind, so a recycled header view shows this item's title.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.manzilPlus.R;

public class HeaderItem implements SettingsItem {

    private final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return ItemType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {

            int layoutId = R.layout.settings_header;
            convertView = inflater.inflate(layoutId, null);

        }

        // Looked up on each bind because no holder is cached for this row.
        TextView headerTextView = (TextView) convertView
                .findViewById(R.id.separator);
        headerTextView.setText(title);

        return convertView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

}
