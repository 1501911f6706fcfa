/*
 * Reads and writes ad-related values in the default SharedPreferences: lifetime value, first
 * launch time, last interstitial dismissal, zapping click count and personalized-ads consent. Each
 * getter falls back to a default (0, -1 or true) when the settings object is null or the key is
 * absent, and each setter does nothing when settings is null. Setters use apply(), so the value is
 * visible to later reads at once while the disk write happens asynchronously. The consent key is
 * resolved once in the constructor; the other resource keys are looked up on every call.
 */
package com.garlano.coreprovider.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.garlano.itunerlib.R;

public final class AdPreferencesUseCase {

    /**
     * Returned by the timestamp getters when nothing is stored, so callers can tell "never
     * recorded" apart from a real millisecond time.
     */
    private static final long UNASSIGNED_TIMESTAMP = -1L;

    private final Resources resources;
    private final SharedPreferences settings;

    /**
     * Resolved once because both the consent getter/setter and the "has seen dialog" check must
     * use exactly the same key.
     */
    private final String consentKey;
    private static final String KEY_ANALYTICS_LTV = "appgen.ads.analytics_ltv_usd";

    public AdPreferencesUseCase(Context context) {
        resources = context.getResources();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        consentKey = resources.getString(R.string.pref_key_other_consent_personalized_ads);
    }

    public long getAnalyticsLtv() {
        if (settings == null) return 0;
        return settings.getLong(KEY_ANALYTICS_LTV, 0);
    }

    public long getFirstLaunchTimestamp() {
        return settings == null ? UNASSIGNED_TIMESTAMP : settings.getLong(resources.getString(R.string.pref_key_first_launch_time), UNASSIGNED_TIMESTAMP);
    }

    public long getTimestampForLastInterstitialDismissed() {
        return settings == null ? UNASSIGNED_TIMESTAMP : settings.getLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), UNASSIGNED_TIMESTAMP);
    }

    public int getZappingClickCount() {
        return settings == null ? 0 : settings.getInt(resources.getString(R.string.pref_key_other_zapping_click_count), 0);
    }

    public boolean hasUserConsentedPersonalizedAds() {
        // With no stored answer this reads as consent, so a fresh install counts as consented
        // until a false value is written.
        return settings == null || settings.getBoolean(consentKey, true);
    }

    public boolean hasUserSeenGdprDialog() {
        // Tells "never answered" apart from "answered yes", because the consent getter alone
        // returns true in both cases.
        return settings != null && settings.contains(consentKey);
    }

    public void setAnalyticsLtv(long ltvUsd) {
        if (settings != null)
            settings.edit().putLong(KEY_ANALYTICS_LTV, ltvUsd).apply();
    }

    public void setTimestampForLastInterstitialDismissed(long timeStamp) {
        if (settings != null)
            settings.edit().putLong(resources.getString(R.string.pref_key_other_last_interstitial_dismissed), timeStamp).apply();
    }

    public void setUserConsentedPersonalizedAds(boolean consent) {
        if (settings != null)
            settings.edit().putBoolean(consentKey, consent).apply();
    }

    public void setZappingClickCount(int value) {
        if (settings != null)
            settings.edit().putInt(resources.getString(R.string.pref_key_other_zapping_click_count), value).apply();
    }
}
