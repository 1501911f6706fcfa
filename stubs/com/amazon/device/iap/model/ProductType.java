// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the kind of a product.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
