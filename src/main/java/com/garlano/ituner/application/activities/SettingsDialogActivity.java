/*
 * Shows a PreferencesFragment inside a dialog-styled activity with a close button that finishes
 * it; the preferences XML comes from the EXTRA_PREFERENCES_RES intent extra.
 */
package com.garlano.ituner.application.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.itunerlib.R;

public class SettingsDialogActivity extends AppCompatActivity implements
        View.OnClickListener, PreferencesFragment.OnFragmentInteractionListener {

    public static final String EXTRA_PREFERENCES_RES = "SettingsActivity.EXTRA_PREFERENCES_RES";

    public int getPreferencesRes() {
        // Falls back to R.xml.preferences when there is no intent or the extra is absent.
        return getIntent() != null ? getIntent().getIntExtra(EXTRA_PREFERENCES_RES, R.xml.preferences) : R.xml.preferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_dialog);

        // The fragment replaces the container's content with a transparent background;
        // commitAllowingStateLoss lets the commit proceed even if state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PreferencesFragment.newInstance(android.R.color.transparent, getPreferencesRes()))
                .commitAllowingStateLoss();

        findViewById(R.id.ib_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ib_close) {
            finish();
        }
    }

    @Override
    public void onFragmentInteraction(String page) {
    }
}
