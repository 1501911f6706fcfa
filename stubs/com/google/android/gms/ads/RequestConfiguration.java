// Stand-in for Google Mobile Ads (play-services-ads, not served): global request settings
// (none that the app sets).
package com.google.android.gms.ads;

public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
