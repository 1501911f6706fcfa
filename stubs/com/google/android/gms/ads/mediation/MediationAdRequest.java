// Stand-in for Google Mobile Ads (play-services-ads, not served): the request a custom event gets.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
