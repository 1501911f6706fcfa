// Stand-in for the Amazon Appstore IAP SDK (com.amazon.device.iap, not served): the purchasing calls. There is
// no Appstore here: every request is answered NOT_SUPPORTED on the main thread, with no user, no
// product, no receipt and no purchase, so the app stays unpaid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public final class PurchasingService {

    public static boolean IS_SANDBOX_MODE = false;

    private static final String TAG = "PurchasingService";
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    /**
     * The Context is ignored here; the real SDK uses it to reach the Appstore, and it delivers
     * real user, product and purchase answers to the listener.
     */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(requestId,
                        UserDataResponse.RequestStatus.NOT_SUPPORTED));
            }
        });
        return requestId;
    }

    public static RequestId getProductData(final Set<String> skus) {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.NOT_SUPPORTED, skus));
            }
        });
        return requestId;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                        PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED));
            }
        });
        return requestId;
    }

    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(new PurchaseResponse(requestId,
                        PurchaseResponse.RequestStatus.NOT_SUPPORTED));
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        // This only logs here; the real service reports the fulfillment result for the receipt to
        // the Appstore.
        Log.d(TAG, "notifyFulfillment " + receiptId + " " + fulfillmentResult);
    }

    private static void deliver(final Runnable answer) {
        if (listener == null) {
            Log.w(TAG, "no PurchasingListener registered");
            return;
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
