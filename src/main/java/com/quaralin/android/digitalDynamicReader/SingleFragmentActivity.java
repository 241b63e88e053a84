/*
 * Base activity that shows the one fragment supplied by a subclass's createFragment in
 * R.id.fragmentContainer.
 */
package com.quaralin.android.digitalDynamicReader;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quaralin.android.manzilPlus.R;

public abstract class SingleFragmentActivity extends android.support.v4.app.FragmentActivity {
    protected abstract Fragment createFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        // After recreation the fragment manager brings the existing fragment back, so a new one is
        // created only when the container is empty. This avoids stacking a duplicate.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
        }

    }

}
