/*
 * Adapts an Amazon AdLayout banner to the legacy AdMob CustomEventBanner contract. requestBannerAd
 * sets the app key from the server parameter, builds the layout at the AdMob slot size, forwards
 * the Amazon listener callbacks to the AdMob listener, and then starts a load with age targeting.
 * The layout is kept in a field so that destroy can release it later.
 */
package com.google.admob;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.garlano.ituner.utils.LoginUtils;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

public class AmazonCustomBannerEvent implements CustomEventBanner {

    /**
     * Banner view created by requestBannerAd and released by destroy. It is null before the first
     * request and after destroy.
     */
    private AdLayout mAdLayout;

    @Override
    public void requestBannerAd(final CustomEventBannerListener customEventBannerListener, Activity activity, String label, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Object customEventExtras) {
        // The server parameter configured for this custom event becomes the Amazon app key,
        // through the static AdRegistration call, before any ad object is created.
        AdRegistration.setAppKey(serverParameter);

        mAdLayout = new AdLayout(activity);

        // Get ad size from AdMob then set it on Amazon AdLayout
        // Admob Sends width and height in DP and Amazon uses pixels!
        mAdLayout.setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity)));
        // Callbacks map one-to-one. Expansion reports a presented screen, while collapse and
        // dismissal both report onDismissScreen.
        mAdLayout.setListener(
                new AdListener() {
                    @Override
                    public final void onAdLoaded(final Ad ad, final AdProperties adProperties) {
                        // Only an AdLayout can be handed back to AdMob as the banner view, so a
                        // loaded ad of any other type produces no callback.
                        if (ad instanceof AdLayout) {
                            customEventBannerListener.onReceivedAd((AdLayout) ad);
                        }
                    }

                    @Override
                    public final void onAdFailedToLoad(final Ad ad, final AdError error) {
                        customEventBannerListener.onFailedToReceiveAd();
                    }

                    @Override
                    public final void onAdExpanded(final Ad ad) {
                        customEventBannerListener.onPresentScreen();
                    }

                    @Override
                    public final void onAdCollapsed(final Ad ad) {
                        customEventBannerListener.onDismissScreen();
                    }

                    @Override
                    public final void onAdDismissed(final Ad ad) {
                        customEventBannerListener.onDismissScreen();
                    }
                }
        );

        // Targeting carries only the age from LoginUtils. The listener was attached above, before
        // this load starts, so the load results reach it.
        AdTargetingOptions options = new AdTargetingOptions();
        options.setAge(LoginUtils.getAge());

        mAdLayout.loadAd(options);
    }

    @Override
    public void destroy() {
        // The null check makes destroy a no-op before any request or on a second call. Clearing
        // the field drops the reference to the destroyed view.
        if (mAdLayout != null) {
            mAdLayout.destroy();
            mAdLayout = null;
        }
    }
}
