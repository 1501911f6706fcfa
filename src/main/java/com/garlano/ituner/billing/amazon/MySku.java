/*
 * Maps Amazon Appstore sku strings to the app's products, limited to the marketplace each product
 * is sold in; fromSku scans every constant and returns the first whose sku and marketplace both
 * match.
 */
package com.garlano.ituner.billing.amazon;

/**
 * The Amazon Appstore products of the app: the ad-free subscription.
 */
public enum MySku {

    REMOVE_ADS_SUBS("remove_ads_subs", "US");

    private final String sku;
    private final String availableMarketplace;

    MySku(String sku, String availableMarketplace) {
        this.sku = sku;
        this.availableMarketplace = availableMarketplace;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The product of this sku, or null when the sku is unknown or not sold in the marketplace.
     */
    public static MySku fromSku(String sku, String marketplace) {
        for (MySku mySku : values()) {
            // A null marketplace skips the marketplace check: fromSku("remove_ads_subs", null) and
            // fromSku("remove_ads_subs", "US") both give REMOVE_ADS_SUBS, "DE" gives null, and a
            // null sku never matches.
            if (mySku.sku.equals(sku) && (marketplace == null || mySku.availableMarketplace.equals(marketplace))) {
                return mySku;
            }
        }
        return null;
    }
}
