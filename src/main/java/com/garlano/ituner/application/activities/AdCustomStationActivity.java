/*
 * Hosts a single fragment screen inside a container view built in code. The Up arrow is enabled,
 * and the base class turns toolbar Up into Back.
 */
package com.garlano.ituner.application.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.AddNewStationEntity;
import com.garlano.itunerlib.R;

/**
 * "Add your station" screen (from the search results and the preferences): shows the
 * AddNewStationEntity's form, which saves a custom station by name and stream URL.
 */
public class AdCustomStationActivity extends UpNavigationCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        // The container gets R.id.container because NavigationManager.showFragment places the
        // fragment by that id.
        container.setId(R.id.container);
        setContentView(container);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            NavigationManager.showFragment(this, new AddNewStationEntity(), R.id.container, false, true, NavigationManager.ANIMATE_NONE);
        }
    }
}
