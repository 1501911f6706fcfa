/*
 * Builds a two-page pager from mTabs, with each page a DemoFragment made from its TabData. It
 * opens on the page that matches the stored clock type, and an absent setting counts as digital,
 * so a fresh install opens on the second page. The title indicator is bound only when the layout
 * has one. The fragment callbacks are required by DemoFragment's listener interface and do nothing
 * here.
 */
package com.garlano.myalarm.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.DemoFragment;
import com.garlano.myalarm.model.TabData;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Clock chooser of the settings page: two DemoFragment pages, the analog clock faces and the
 * digital clock fonts, under a title indicator. Picking one stores it (the page sends
 * DEFAULT_CLOCK_CHANGED) and closes this screen.
 */
public class ClockChooseActivity extends AppCompatActivity implements DemoFragment.OnFragmentInteractionListener {

    /**
     * Order matters: position 1 must stay the digital tab, because onCreate jumps to that index
     * for a digital clock.
     */
    private final TabData[] mTabs = {
            new TabData("Analog", DemoFragment.WATCH_TYPE_ANALOG),
            new TabData("Digital", DemoFragment.WATCH_TYPE_DIGITAL)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_pager);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The adapter calls this only when it has no fragment for that position yet.
                return DemoFragment.newInstance(mTabs[position]);
            }

            @Override
            public int getCount() {
                return mTabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabs[position].name;
            }
        });

        TitlePageIndicator indicator = findViewById(R.id.indicator);
        if (indicator != null)
            indicator.setViewPager(pager);

        // Opens on the kind of clock in use.
        if (DemoFragment.CLOCK_TYPE_DIGITAL == Preferences.getIntSetting(R.string.pref_key_settings_theme_clock_type, DemoFragment.CLOCK_TYPE_DIGITAL))
            pager.setCurrentItem(1);
    }

    @Override
    public void onFragmentCreated(DemoFragment fragment) {
    }

    @Override
    public void onFragmentResumed(DemoFragment fragment) {
    }
}
