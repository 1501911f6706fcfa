/*
 * Callbacks for an interstitial's load outcome, plus a separate one for the moment the user closes
 * it.
 */
package com.garlano.ituner.ad.interstitials;

/**
 * Told by an interstitial (InterstitialBase) whether its ad loaded and when it was closed;
 * InterstitialWrapper schedules the next one.
 */
public interface InterstitialListener {

    void onLoadError();

    void onLoadSuccess();

    void onDismiss();
}
