/*
 * Hosts the three tabs of mTabs in a ViewPager that keeps every page alive, binds the ad banner to
 * R.id.alarm_banner_container, and listens for app events only between onStart and onStop. A
 * 30-second inactivity timer, restarted on every touch and on ADD_BANNER, sends REMOVE_BANNER
 * while the home page is showing. The receiver then hides the banner and remembers its earlier
 * visibility so that ADD_BANNER can restore it. Permission answers for requests the activity
 * issued are forwarded to all fragments.
 */
package com.garlano.myalarm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.DemoFragment;
import com.garlano.myalarm.model.TabData;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import java.util.List;

/**
 * Main screen of the alarm app: three DemoFragment pages (home clock, alarms and sleep timer,
 * settings) in a ViewPager with a page indicator, and the banner container below them.
 * The pages talk to it through events: CHANGE_PAGER (the home page's next-alarm and timer lines
 * open the alarms page), SHOW_RATER (after an alarm is created) and ADD_BANNER (a touch on the
 * home page brings the banner back after the screen went quiet).
 */
public class PagerActivity extends AppCompatActivity implements DemoFragment.OnFragmentInteractionListener {

    /**
     * These are indexes into mTabs, so they must follow its order.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_GENERAL = 1;
    public static final int PAGE_SETTINGS = 2;

    /**
     * Without a touch for this long, the home page hides its top and info rows and the banner
     * (REMOVE_BANNER), leaving the clock.
     */
    private static final long USER_INACTIVE_DELAY = 30000;

    private final TabData[] mTabs = {
            new TabData("home", DemoFragment.TYPE_HOME),
            new TabData("general", DemoFragment.TYPE_GENERAL),
            new TabData("settings", DemoFragment.TYPE_SETTINGS)
    };

    private ViewPager mPager;
    private View mBannerContainer;
    /**
     * The visibility saved when REMOVE_BANNER hid the container; ADD_BANNER puts this value back.
     */
    private int mBannerVisibility = View.VISIBLE;
    /**
     * Guards the pair of events. Without it, a second REMOVE_BANNER in a row would save GONE and
     * the banner could never come back. An ADD_BANNER with no removal before it changes nothing.
     */
    private boolean mBannerRemoved = false;
    /**
     * Created with the activity on the main thread, so its runnable runs there and may touch
     * views.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mUserInactiveRunnable = new Runnable() {
        @Override
        public void run() {
            // On any other page the timeout does nothing and is not re-armed; the next touch
            // restarts it.
            if (mPager != null && mPager.getCurrentItem() == PAGE_HOME) {
                EventsHelper.sendEvent(PagerActivity.this, "com.garlano.mytuner.events.REMOVE_BANNER");
            }
        }
    };

    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent != null ? intent.getAction() : null;
            if (action == null) return;

            switch (action) {
                case "com.garlano.myalarm.events.CHANGE_PAGER":
                    if (mPager != null)
                        mPager.setCurrentItem(PAGE_GENERAL, true);
                    break;
                case "com.garlano.mytuner.events.SHOW_RATER":
                    AppSettingsManager.getInstance().showRater(PagerActivity.this);
                    break;
                case "com.garlano.mytuner.events.REMOVE_BANNER":
                    if (mBannerContainer != null && !mBannerRemoved) {
                        mBannerVisibility = mBannerContainer.getVisibility();
                        mBannerContainer.setVisibility(View.GONE);
                        mBannerRemoved = true;
                    }
                    break;
                case "com.garlano.mytuner.events.ADD_BANNER":
                    // Back to what the ad manager had set (hidden for a paid app).
                    if (mBannerContainer != null && mBannerRemoved) {
                        mBannerContainer.setVisibility(mBannerVisibility);
                        mBannerRemoved = false;
                    }
                    // The restored banner gets a fresh full timeout before it can be hidden again.
                    restartUserInactiveTimer();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);

        // The ad manager gets only the container id; the view itself is looked up below for the
        // banner events.
        AdManager.getInstance().onCreate(this, R.id.alarm_banner_container);

        mBannerContainer = findViewById(R.id.alarm_banner_container);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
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
        // All pages stay alive, so each one keeps receiving the events that refresh it.
        mPager.setOffscreenPageLimit(mTabs.length - 1);

        CirclePageIndicator indicator = findViewById(R.id.indicator);
        if (indicator != null)
            indicator.setViewPager(mPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // As the radio main screen does: the radios, favourites and statistics are synced in the background.
        MyApplication.getInstance().startUpdateService();
        AnalyticsManager.getInstance().onMainActivityStart(this);
        AdManager.getInstance().onStart(this, R.id.alarm_banner_container);
        // Registered here and removed in onStop, so events sent while the activity is stopped are
        // not received.
        EventsHelper.registerReceiver(this, mEventReceiver,
                "com.garlano.myalarm.events.CHANGE_PAGER",
                "com.garlano.mytuner.events.SHOW_RATER",
                "com.garlano.mytuner.events.REMOVE_BANNER",
                "com.garlano.mytuner.events.ADD_BANNER");
        // Arms the inactivity timer each time the activity becomes visible.
        restartUserInactiveTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onMainActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onMainActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onMainActivityStop(this);
        // Drops a pending timeout so that it cannot fire while the activity is stopped.
        mHandler.removeCallbacks(mUserInactiveRunnable);
        EventsHelper.unregisterReceiver(this, mEventReceiver);
        AdManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        restartUserInactiveTimer();
    }

    private void restartUserInactiveTimer() {
        // Removing first keeps at most one timeout pending, so each touch pushes the deadline 30
        // seconds out instead of stacking callbacks.
        mHandler.removeCallbacks(mUserInactiveRunnable);
        mHandler.postDelayed(mUserInactiveRunnable, USER_INACTIVE_DELAY);
    }

    /**
     * The home page asks for the camera through the activity (night light), so results of
     * requests the activity made go on to the pages; results of a fragment's own request are
     * routed to it by super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes with the upper 16 bits set belong to a fragment's own request and were already
        // delivered by super; only codes the activity issued are fanned out.
        if ((requestCode & 0xffff0000) == 0) {
            dispatchPermissionsResult(getSupportFragmentManager(), requestCode, permissions, grantResults);
        }
    }

    /**
     * Depth first, with each added fragment before its child fragments; null entries and fragments
     * that are not added are skipped.
     */
    private static void dispatchPermissionsResult(FragmentManager fm, int requestCode, String[] permissions, int[] grantResults) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                dispatchPermissionsResult(fragment.getChildFragmentManager(), requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onFragmentCreated(DemoFragment fragment) {
    }

    @Override
    public void onFragmentResumed(DemoFragment fragment) {
    }
}
