/*
 * Steps through a fixed array of text pages with one button labelled Next until the last page,
 * where it reads Done. The current index lives in mPage and changes only through showPage, which
 * keeps the text and the label in step. The final tap either just closes the screen or, outside
 * the preferences, first stores the onboarding-finished flag and opens BottomBarMainActivity.
 */
package com.garlano.ituner.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;

/**
 * Tutorial: a few pages on the main screens. Opened from the preferences (boolean extra
 * "EXTRA_FROM_PREFERENCES") it just closes at the end; otherwise it marks the onboarding finished
 * and opens the main screen.
 */
public class OnboardingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_FROM_PREFERENCES = "EXTRA_FROM_PREFERENCES";

    private static final String[] PAGES = {
            "Home: your favourites, recently played, stations near you and your country's top stations.",
            "Stations: browse by genre, city, state or country.",
            "Podcasts and Tops: podcasts by genre and this week's charts.",
            "Search: find any station or podcast by name. Tap a row to play it."
    };

    /**
     * Index into PAGES; onCreate always calls showPage(0), so a recreated activity starts again
     * from the first page.
     */
    private int mPage;
    private TextView mTvPage;
    private Button mBtNext;
    private boolean mFromPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFromPreferences = getIntent() != null && getIntent().getBooleanExtra(EXTRA_FROM_PREFERENCES, false);

        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        mTvPage = new TextView(this);
        mTvPage.setTextSize(20);
        mTvPage.setGravity(Gravity.CENTER);
        root.addView(mTvPage);

        mBtNext = new Button(this);
        mBtNext.setOnClickListener(this);
        root.addView(mBtNext);

        setContentView(root);
        showPage(0);
    }

    /**
     * page must lie in 0..PAGES.length-1; with four pages, only page 3 gets the "Done" label.
     */
    private void showPage(int page) {
        mPage = page;
        mTvPage.setText(PAGES[page]);
        mBtNext.setText(page == PAGES.length - 1 ? "Done" : "Next");
    }

    @Override
    public void onClick(View v) {
        // For example, a tap on page 2 moves to page 3, and a tap on page 3 takes the finishing
        // branch.
        if (mPage < PAGES.length - 1) {
            showPage(mPage + 1);
        } else {
            if (!mFromPreferences) {
                // The flag is written before the main screen starts, so it is stored even though
                // this activity finishes right after.
                Preferences.setBooleanSetting(R.string.pref_key_finished_onboarding, true);
                startActivity(new Intent(this, BottomBarMainActivity.class));
            }
            finish();
        }
    }
}
