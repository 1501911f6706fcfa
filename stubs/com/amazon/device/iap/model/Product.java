// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): a product on sale (this
// stand-in never offers one).
package com.amazon.device.iap.model;

public final class Product {

    /**
     * Product has no getters here, unlike the SDK's Product with getSku(), getPrice() and more.
     */
    private Product() {
    }
}
