// Stand-in for the Samsung IAP SDK (com.samsung.android.sdk.iap.lib, not served): the payment screen. There is no
// Samsung store here: it answers the payment listener with a cancelled payment (no PurchaseVo), so
// nothing is bought, and finishes.
package com.samsung.android.sdk.iap.lib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

public class PaymentActivity extends Activity {

    private static final int IAP_PAYMENT_IS_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IapHelper helper = IapHelper.getInstance(this);
        OnPaymentListener listener = helper.mListenerInstance.mOnPaymentListener;
        IapHelper.IapEndInProgressFlag();
        if (listener != null) {
            listener.onPayment(new ErrorVo(IAP_PAYMENT_IS_CANCELED,
                    "The Samsung in-app purchase service is not available."), null);
        }
        finish();
    }
}
