/*
 * Holds the ad consent logic that subclasses specialise. A subclass says whether the user is in
 * the EEA and applies accept or reject to its consent backend through the onConsent hooks. This
 * base keeps the user's choice in AdPreferencesUseCase and notifies registered listeners. Each
 * public consent call runs the subclass hook first, then writes the stored preference where it
 * does, then calls the listeners in registration order.
 */
package com.garlano.coreprovider.consent;

import android.content.Context;

import com.garlano.coreprovider.preferences.AdPreferencesUseCase;

import java.util.ArrayList;
import java.util.List;

public abstract class AdsConsent {
    /**
     * Listeners are called in registration order, and addListener keeps each one only once,
     * compared by equals.
     */
    private final List<AdsConsentListener> consentListeners = new ArrayList<>();
    protected AdPreferencesUseCase adPreferencesUseCase;

    public AdsConsent(Context context) {
        this.adPreferencesUseCase = new AdPreferencesUseCase(context);
    }

    public abstract boolean isUserInsideEea();

    /*
     * Has the remote configuration to show the consent dialog
     */
    public abstract boolean hasObtainedRemoteConsentInfo();

    public abstract void onConsentAccepted();

    public abstract void onConsentRejected();

    /*
     * Return true if the user must select some consent
     */
    public abstract boolean shouldDisplayConsentPopup();

    public boolean hasUserConsentedPersonalizedAds() {
        return adPreferencesUseCase.hasUserConsentedPersonalizedAds();
    }

    public boolean hasUserSeenGdprDialog() {
        return adPreferencesUseCase.hasUserSeenGdprDialog();
    }

    /**
     * Only users inside the EEA can have personalised ads disabled here. Outside it, this returns
     * false whatever was stored.
     */
    public boolean arePersonalizedAdsDisabled() {
        return isUserInsideEea() && !hasUserConsentedPersonalizedAds();
    }

    public void addListener(AdsConsentListener listener) {
        if (!consentListeners.contains(listener)) {
            consentListeners.add(listener);
        }
    }

    public void removeListener(AdsConsentListener listener) {
        consentListeners.remove(listener);
    }

    // Call always if we want to accept consent, even outside the EEA
    public void consentAccepted() {
        // The hook runs before the preference write, and the write runs before the listeners, so
        // listeners already see the stored value as true.
        onConsentAccepted();
        adPreferencesUseCase.setUserConsentedPersonalizedAds(true);
        for (AdsConsentListener listener : consentListeners) {
            listener.onConsentAccepted();
        }
    }

    // Call only if we want to accept the consent outside the EEA only
    public void consentAcceptedOutsideEEA() {
        // Unlike consentAccepted, this skips the stored preference, so
        // hasUserConsentedPersonalizedAds is unchanged. Inside the EEA it does nothing at all.
        if (!isUserInsideEea()) {
            onConsentAccepted();
            for (AdsConsentListener listener : consentListeners) {
                listener.onConsentAccepted();
            }
        }
    }

    /**
     * Mirrors consentAccepted: it runs the hook, stores false, then notifies the listeners with
     * onConsentRejected.
     */
    public void consentRejected() {
        onConsentRejected();
        adPreferencesUseCase.setUserConsentedPersonalizedAds(false);
        for (AdsConsentListener listener : consentListeners) {
            listener.onConsentRejected();
        }
    }
}
