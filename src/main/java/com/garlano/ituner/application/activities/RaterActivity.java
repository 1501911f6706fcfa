/*
 * Runs a two-step rating prompt: first the enjoy step of RaterFragment, then the rate step if the
 * answer is yes. Each view and answer is reported to analytics under CUSTOM_RATER. Answering no to
 * enjoy, or opening the store page, sets the dismissed flag. showRaterMyAlarm checks that flag and
 * never opens the rater again once it is set.
 */
package com.garlano.ituner.application.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.rater.RaterFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;

public class RaterActivity extends AppCompatActivity implements RaterFragment.RaterFragmentListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called in onStart, so each time the screen becomes visible it restarts at the enjoy step
        // and reports SAW_RATER again.
        showEnjoyFragment();

        AnalyticsManager.getInstance().reportEvent("CUSTOM_RATER", "SAW_RATER", "", 0);
    }

    @Override
    public void onEnjoyResult(boolean b) {
        String label = b ? "ENJOY_YES" : "ENJOY_NO";

        AnalyticsManager.getInstance().reportEvent("CUSTOM_RATER", label, "", 0);

        if (b) {
            this.showRateFragment();
        } else {
            // finish only schedules the close, so the dismissed flag is still written afterwards.
            finish();
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_dismissed, true);
        }
    }

    @Override
    public void onRateResult(boolean b) {
        String label = b ? "RATE_YES" : "RATE_NO";

        AnalyticsManager.getInstance().reportEvent("CUSTOM_RATER", label, "", 0);

        // Only a successful store launch sets the dismissed flag. A "no" answer, or a URL no app
        // can open, leaves the rater free to return in a later session.
        if (b) {
            String url = AppSettingsManager.getInstance().getAppUrl();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (i.resolveActivity(getPackageManager()) != null) {
                startActivity(i);
                Preferences.setBooleanSetting(R.string.pref_key_other_rater_dismissed, true);
            }
        }

        finish();
    }

    private void showEnjoyFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // Index 0 is used for the enjoy step and index 1 for the rate step. replace swaps out
        // whatever fragment the container holds.
        ft.replace(R.id.container, RaterFragment.newInstance(0));
        ft.commit();
    }

    private void showRateFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.container, RaterFragment.newInstance(1));
        ft.commit();
    }
}
