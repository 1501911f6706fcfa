// Stand-in for the Samsung IAP SDK (com.samsung.android.sdk.iap.lib, not served): the result code of a request
// (0 means success) and its message.
package com.samsung.android.sdk.iap.lib.vo;

public class ErrorVo {

    public int mErrorCode;
    public String mErrorString;

    public ErrorVo() {
    }

    public ErrorVo(int errorCode, String errorString) {
        mErrorCode = errorCode;
        mErrorString = errorString;
    }
}
