/*
 * Handles a tap on a verse's favourite button and is posted as a Runnable. While the full version
 * is locked, it shows the upgrade prompt and resets the button's background to the off drawable.
 * Otherwise it adds the FavouriteHolder's verse to the shared FavouriteStore list in memory, or
 * removes it if already present.
 */
package com.quaralin.android.digitalDynamicReader.actions;

import android.os.Build;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.dialogs.FullVersionGate;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

class FavouriteToggle implements Runnable {
    final FavouriteHolder holder;
    final View view;

    FavouriteToggle(FavouriteHolder favouriteHolder, View button) {
        this.holder = favouriteHolder;
        this.view = button;
    }

    @Override
    public void run() {
        // showUpgradePrompt returns true when it has blocked the feature, so only the other branch
        // changes the favourites list.
        if (FullVersionGate.getInstance(this.holder.context).showUpgradePrompt(this.holder.context.getString(R.string.favorites_in_full_version_only) + "\n" + this.holder.context.getString(R.string.view_options))) {
            int defaultDrawable = BitmapLoader.getResourceId(this.holder.context, "button_favourite_off", "drawable");
            // setBackground exists from API 16 onward; older devices need the
            // setBackgroundDrawable call instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.view.setBackground(this.holder.context.getResources().getDrawable(defaultDrawable));
            } else {
                this.view.setBackgroundDrawable(this.holder.context.getResources().getDrawable(defaultDrawable));
            }
        } else {
            if (FavouriteStore.getInstance(this.holder.context).isFavourite(this.holder.verse)) {
                FavouriteStore.getInstance(this.holder.context).removeFavourite(this.holder.verse);
            } else {
                FavouriteStore.getInstance(this.holder.context).addFavourite(this.holder.verse);
            }
        }
    }
}
