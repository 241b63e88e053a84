/*
 * Segmented settings row with two or three choices: the options list supplies the button labels,
 * the selected string decides which button starts checked, and the caller's listener reacts to
 * changes. The group is kept in a field on first inflation, and checkSelected works on that field,
 * so getView must have created a view first.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaralin.android.manzilPlus.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class MultiSelectionItem implements SettingsItem {

    private RadioGroup.OnCheckedChangeListener listener;
    /**
     * Read by index: at least two entries are required, and exactly three enable the middle
     * button.
     */
    private ArrayList options;
    private SegmentedGroup segmentedGroup;
    private String selected;
    private Context context;

    public MultiSelectionItem(Context context, ArrayList options,
	    String selected, RadioGroup.OnCheckedChangeListener listener) {
	this.context = context;
	this.options = options;
	this.listener = listener;
	this.selected = selected;
    }

    @Override
    public int getType() {
	return ItemType.MULTI_SECTION_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_multi_selection;
	    convertView = inflater.inflate(layoutId, null);

	    segmentedGroup = (SegmentedGroup) convertView
		    .findViewById(R.id.multi_selection_radio_group);
	    segmentedGroup.setTintColor(Color.WHITE, Color.BLACK);

	    RadioButton optionRadioButton;
	    RadioButton middleRadioButton;

	    optionRadioButton = (RadioButton) convertView
		    .findViewById(R.id.radio0);
	    optionRadioButton.setText((CharSequence) options.get(0));

	    middleRadioButton = (RadioButton) convertView.findViewById(R.id.radio1);
	    middleRadioButton.setText((CharSequence) options.get(1));

	    optionRadioButton = (RadioButton) convertView
		    .findViewById(R.id.radio2);
	    // Options ["A","B","C"] fill all three buttons, while ["A","B"] removes the middle one and
	    // shows "B" on the last.
	    if (options.size() == 3) {
		optionRadioButton.setText((CharSequence) options.get(2));
	    } else {
		// with two options the middle button is removed and the last one shows the second option
		((ViewGroup) middleRadioButton.getParent())
			.removeView(middleRadioButton);
		optionRadioButton.setText((CharSequence) options.get(1));
	    }

	    // Checked before the listener is attached, so the initial selection does not reach the
	    // caller's listener.
	    checkSelected(selected);

	    segmentedGroup.setOnCheckedChangeListener(listener);

	}

	return convertView;
    }

    /**
     * Compares the stored selected value. A match with the first option checks the first button,
     * and a match with the second checks the middle one only when three options exist. Anything
     * else checks the last button, so with two options the second value lands there.
     */
    public void checkSelected(String languageOption) {

	if (selected.equals(options.get(0))) {
	    segmentedGroup.check(R.id.radio0);

	} else if (options.size() == 3 && selected.equals(options.get(1))) {
	    segmentedGroup.check(R.id.radio1);

	} else {
	    segmentedGroup.check(R.id.radio2);

	}

    }

    @Override
    public boolean isSelectable() {
	return true;
    }

}
