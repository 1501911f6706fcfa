// Stand-in for the Samsung IAP SDK (com.samsung.android.sdk.iap.lib, not served): the helper whose fields the app's
// PreferencesFragment fills before it starts PaymentActivity itself; only one payment may be in
// progress at a time.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;

public class IapHelper {

    public static final String TAG = "IapHelper";

    private static IapHelper instance;
    private static boolean inProgress;

    public Context mContext;
    public int mMode;
    public final Listeners mListenerInstance = new Listeners();

    public static class Listeners {
        public OnPaymentListener mOnPaymentListener;
    }

    public static class IapInProgressException extends Exception {
        public IapInProgressException(String message) {
            super(message);
        }
    }

    private IapHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper(context);
        }
        return instance;
    }

    public static synchronized void IapStartInProgressFlag() throws IapInProgressException {
        if (inProgress) {
            throw new IapInProgressException("another operation is running");
        }
        inProgress = true;
    }

    public static synchronized void IapEndInProgressFlag() {
        inProgress = false;
    }
}
