package com.quaralin.android.digitalDynamicReader.adapters;

/**
 * The kinds of settings rows; SettingsAdapter has one view type per kind.
 */
public enum ItemType {
	/**
	 * The ordinal is the view type, so reordering constants changes each row's type number.
	 */
	HEADER_ITEM, TEXT_AND_IMAGE, HEADING_DETAIL_TEXTVIEW, MULTI_SECTION_ITEM, TRANSLATION_FONT_SIZE_ITEM, CHECKBOX_ITEM, TEXTVIEW, LOGOIMAGE
}
