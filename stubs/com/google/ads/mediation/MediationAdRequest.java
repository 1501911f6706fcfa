// Stand-in for the legacy Google AdMob SDK (com.google.ads, not served): the request a custom event gets.
package com.google.ads.mediation;

/**
 * No methods are declared here; the legacy SDK's request also gives keywords and test status.
 */
public interface MediationAdRequest {
}
