/*
 * Backs AdsConsent with the Google consent SDK's ConsentInformation. Construction at once requests
 * a consent info update for the given publisher ID, and accept or reject set the SDK status to
 * PERSONALIZED or NON_PERSONALIZED. The update callback sets a flag that
 * hasObtainedRemoteConsentInfo reads. The popup is due only while the SDK status is UNKNOWN.
 */
package com.garlano.coreprovider.consent;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

public class DefaultAdsConsent extends AdsConsent {

    private static final String TAG = "DefaultAdsConsent";

    private final ConsentInformation information;
    /**
     * volatile, so a write from the SDK callback is seen by other threads. It stays false if the
     * update fails or has not yet returned.
     */
    private volatile boolean fetchedRemoteConsent = false;

    public DefaultAdsConsent(Context context, String publisherId) {
        super(context);
        this.information = ConsentInformation.getInstance(context);

        // Runs in the constructor, so the request starts as soon as the object exists and its
        // result arrives later through the listener.
        requestAdmobUpdate(publisherId);
    }

    private void requestAdmobUpdate(String publisherId) {
        // Requesting an update
        String[] publisherIds = {publisherId};
        information.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(TAG, "Updated ConsentInfo");
                fetchedRemoteConsent = true;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failure only logs, leaving fetchedRemoteConsent false, so
                // hasObtainedRemoteConsentInfo keeps returning false.
                Log.e(TAG, "Failed to update ConsentInfo: " + errorDescription);
            }
        });
    }

    private void testConsentGeography(boolean eea) {
        DebugGeography geography = eea ? DebugGeography.DEBUG_GEOGRAPHY_EEA :
                DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        information.setDebugGeography(geography);
    }

    @Override
    public boolean hasObtainedRemoteConsentInfo() {
        return fetchedRemoteConsent;
    }

    @Override
    public void onConsentAccepted() {
        information.setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    @Override
    public void onConsentRejected() {
        information.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
    }

    @Override
    public boolean shouldDisplayConsentPopup() {
        return information.getConsentStatus() == ConsentStatus.UNKNOWN;
    }

    @Override
    public boolean isUserInsideEea() {
        // Any Throwable from the SDK counts as inside the EEA. arePersonalizedAdsDisabled then
        // depends only on the stored consent.
        try {
            return information.isRequestLocationInEeaOrUnknown();
        } catch (Throwable e) {
            return true;
        }
    }
}
