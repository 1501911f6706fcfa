// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): targeting of a request.
package com.amazon.device.ads;

public class AdTargetingOptions {

    private int age;

    public AdTargetingOptions setAge(int age) {
        this.age = age;
        return this;
    }
}
