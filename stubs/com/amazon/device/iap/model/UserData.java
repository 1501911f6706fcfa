// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the Appstore user (this
// stand-in never reports one).
package com.amazon.device.iap.model;

public final class UserData {

    /**
     * There is no getUserId() or getMarketplace() here, unlike the SDK's UserData.
     */
    private UserData() {
    }
}
