/*
 * Callback pair an ad-consent flow uses to report which answer the user gave.
 */
package com.garlano.coreprovider.consent;

/**
 * Told by AdsConsent when the user's ad consent is accepted or rejected.
 */
public interface AdsConsentListener {

    void onConsentAccepted();

    void onConsentRejected();
}
