/*
 * Callbacks a banner uses to report whether its ad load succeeded or failed.
 */
package com.garlano.ituner.ad.banners;

/**
 * Told by a banner (BannerBase) whether its ad loaded; BannerWrapper shows it or tries the next
 * network.
 */
public interface BannerListener {

    void onLoadError();

    void onLoadSuccess();
}
