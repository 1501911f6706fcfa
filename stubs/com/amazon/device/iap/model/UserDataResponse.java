// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the answer to getUserData().
package com.amazon.device.iap.model;

public final class UserDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final RequestStatus requestStatus;

    public UserDataResponse(RequestId requestId, RequestStatus requestStatus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /**
     * This is always null here; the SDK gives the user's data when the status is SUCCESSFUL.
     */
    public UserData getUserData() {
        return null;
    }
}
