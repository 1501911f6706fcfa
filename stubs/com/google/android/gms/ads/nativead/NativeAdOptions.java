// Stand-in for Google Mobile Ads (play-services-ads, not served): native ad options.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    /**
     * Nothing here reads this flag, unlike the library, where true makes image assets come as URLs
     * without their images being loaded.
     */
    private final boolean returnUrlsForImageAssets;

    private NativeAdOptions(Builder builder) {
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
    }

    public static final class Builder {

        private boolean returnUrlsForImageAssets;

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
