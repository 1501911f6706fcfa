// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the receipt of a purchase. This
// stand-in never delivers one.
package com.amazon.device.iap.model;

public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final boolean canceled;

    /**
     * The private constructor means no Receipt ever exists here; the SDK delivers one per
     * purchase.
     */
    private Receipt(String receiptId, String sku, ProductType productType, boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
