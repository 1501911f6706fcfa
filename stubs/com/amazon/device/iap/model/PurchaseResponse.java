// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the answer to purchase().
package com.amazon.device.iap.model;

public final class PurchaseResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;

    public PurchaseResponse(RequestId requestId, RequestStatus requestStatus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public UserData getUserData() {
        return null;
    }

    /**
     * This is always null here; the SDK returns the purchase's receipt when the status is
     * SUCCESSFUL.
     */
    public Receipt getReceipt() {
        return null;
    }
}
