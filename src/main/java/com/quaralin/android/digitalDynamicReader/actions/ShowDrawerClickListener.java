package com.quaralin.android.digitalDynamicReader.actions;

import android.view.View;
import android.view.ViewParent;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The header's drawer button. It opens the sliding menu that hosts the button, found by walking
 * up from the clicked view.
 */
public class ShowDrawerClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ViewParent parent = view.getParent();
        // Walks past every layout level between the button and the menu, so the header's nesting
        // can change.
        while (!(parent instanceof SlidingMenu)) {
            parent = parent.getParent();
        }
        ((SlidingMenu) parent).toggle();
    }
}
