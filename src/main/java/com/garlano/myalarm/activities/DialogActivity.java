/*
 * Reuses GeneralActivity's whole start-up and result routing, and changes only the layout it
 * inflates and the container the fragment goes into.
 */
package com.garlano.myalarm.activities;

import com.garlano.myalarm.R;

/**
 * Dialog-styled host of one alarm option screen (sound, location, snooze, after-alarm action,
 * theme, weather...): shows the fragment of the NavigationEntity passed under
 * NavigationExtras.EXTRA_NAVIGATION_ENTITY in R.id.dialog_container, and closes when there is none.
 * Results and permission answers go on to its fragments as in GeneralActivity.
 */
public class DialogActivity extends GeneralActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog;
    }

    /**
     * Must name a view inside activity_dialog, since the fragment is placed there.
     */
    @Override
    protected int getContainerId() {
        return R.id.dialog_container;
    }
}
