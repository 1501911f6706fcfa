// Stand-in for the Samsung IAP SDK (com.samsung.android.sdk.iap.lib, not served): a completed purchase, built from
// the store's JSON answer. This stand-in's PaymentActivity never creates one; only a test's own
// call can.
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {

    private final String mJsonString;

    public PurchaseVo(String jsonString) {
        mJsonString = jsonString;
    }

    public String dump() {
        return "JsonString : " + mJsonString;
    }
}
