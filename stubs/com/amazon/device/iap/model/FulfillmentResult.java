// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the app's answer to a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
