/*
 * Robolectric tests that drive the app from its real start. AppInitService runs synchronously,
 * PagerActivity is set up and switched to its settings page, and the Privacy preference row is
 * clicked by locating it in the preference screen's adapter. With no debug geography set, the next
 * started activity must be ConsentActivity, and each button's effect is checked in both the app's
 * AdsConsent and the consent library's status. Forced outside the EEA, no activity starts and a
 * dialog loads the privacy policy in a WebView.
 */
package com.garlano.coreprovider.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.itunerlib.R;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.myalarm.fragments.AlarmPreferenceFragment;
import com.garlano.testutil.BackendRule;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The "Privacy" entry of the alarm settings: the consent screen inside the EEA, whose choice the
 * ad code reads; the privacy policy page outside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private ActivityController<PagerActivity> mPager;

    @After
    public void tearDown() {
        // Tears down the pager created in clickPrivacy, so every test must call clickPrivacy first
        // or mPager is null here.
        mPager.pause().stop().destroy();
        // Resetting the debug geography keeps one test's not-EEA setting from leaking into the
        // next, since the setting lives on the shared ConsentInformation instance.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
    }

    @Test
    public void consentScreenInsideEeaKeepsTheChoiceForTheAds() {
        Application app = RuntimeEnvironment.getApplication();
        PagerActivity pager = clickPrivacy();
        Intent next = nextConsentScreen(pager);
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        AdsConsent consent = MyApplication.getInstance().getAdsConsent();

        // Each pass opens a fresh ConsentActivity from the same intent and checks both stores;
        // doing No first and then Yes shows that a later choice overwrites an earlier one.
        for (boolean yes : new boolean[]{false, true}) {
            ConsentActivity screen = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
            idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.cr_consent_layout).getVisibility());
            screen.findViewById(yes ? R.id.btn_consent_yes : R.id.btn_consent_no).performClick();
            assertTrue(screen.isFinishing());
            // arePersonalizedAdsDisabled is the inverse of the choice: No gives true.
            assertEquals(!yes, consent.arePersonalizedAdsDisabled());
            assertEquals(yes ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED,
                    ConsentInformation.getInstance(app).getConsentStatus());
        }

        // The link of the consent screen opens the privacy policy.
        ConsentActivity screen = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        idle();
        screen.findViewById(R.id.tv_message_link).performClick();
        assertPrivacyPolicyShown();
    }

    @Test
    public void privacyPolicyOutsideEea() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        PagerActivity pager = clickPrivacy();
        // Outside the EEA no explicit activity start is recorded; the privacy dialog appears
        // instead.
        assertNull(nextConsentScreen(pager));
        assertPrivacyPolicyShown();
    }

    private static void assertPrivacyPolicyShown() {
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        WebView page = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/privacy-policy"));
    }

    /** Starts the app on its main screen, turns to the settings page and taps "Privacy". */
    private PagerActivity clickPrivacy() {
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, AppInitService.class);
        // onHandleIntent is called directly so app initialisation finishes on the test thread
        // before the activity starts.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        mPager = Robolectric.buildActivity(PagerActivity.class).setup();
        PagerActivity pager = mPager.get();
        ((ViewPager) pager.findViewById(com.garlano.myalarm.R.id.pager)).setCurrentItem(PagerActivity.PAGE_SETTINGS, false);
        idle();
        AlarmPreferenceFragment settings = findSettings(pager.getSupportFragmentManager());
        PreferenceScreen screen = settings.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by identity with the Preference found by its key string, and
            // onItemClick takes the same path as a tap; a key that is not found matches no row and
            // clicks nothing.
            if (rows.getItem(i) == settings.findPreference(app.getString(R.string.pref_key_consent_sdk))) {
                screen.onItemClick(null, null, i, i);
            }
        }
        return pager;
    }

    /** The start of the consent screen, past the permission requests of the main screen. */
    private static Intent nextConsentScreen(PagerActivity pager) {
        Intent next;
        // Implicit intents, whose component is null, are consumed and skipped.
        // getNextStartedActivity removes each intent it returns, so a later call sees only later
        // starts.
        while ((next = shadowOf(pager).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }

    private static AlarmPreferenceFragment findSettings(FragmentManager fm) {
        // Searches depth-first through child fragment managers as well, returning the first match
        // or null.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AlarmPreferenceFragment) return (AlarmPreferenceFragment) f;
            AlarmPreferenceFragment found = findSettings(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
