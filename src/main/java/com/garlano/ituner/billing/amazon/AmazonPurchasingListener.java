/*
 * Receives the Appstore purchasing callbacks and turns them into calls on SampleIapManager.
 * Successful product data enables the returned products and disables the unavailable SKUs.
 * Successful purchases and restored receipts go to handleReceipt, and other purchase outcomes go
 * to purchaseFailed. User data responses are only logged.
 */
package com.garlano.ituner.billing.amazon;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Passes the Amazon Appstore answers on to the IAP manager (SampleIapManager): available products,
 * purchases and the user's earlier receipts.
 */
public class AmazonPurchasingListener implements PurchasingListener {

    private static final String TAG = "AmazonPurchasingListener";

    private final SampleIapManager iapManager;
    private final Activity activity;

    public AmazonPurchasingListener(SampleIapManager iapManager, Activity activity) {
        this.iapManager = iapManager;
        this.activity = activity;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        Log.d(TAG, "onUserDataResponse: " + response.getRequestStatus());
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            iapManager.enablePurchaseForSkus(response.getProductData());
            iapManager.disablePurchaseForSkus(response.getUnavailableSkus());
        } else {
            Log.d(TAG, "onProductDataResponse: " + response.getRequestStatus());
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // A SUCCESSFUL status with no receipt falls through to the branch below and is reported as
        // a failure with a null SKU.
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL && response.getReceipt() != null) {
            iapManager.handleReceipt(response.getRequestId().toString(), response.getReceipt(), response.getUserData());
        } else if (response.getRequestStatus() != PurchaseResponse.RequestStatus.ALREADY_PURCHASED) {
            // The SKU is null unless the response carried a receipt.
            iapManager.purchaseFailed(response.getReceipt() != null ? response.getReceipt().getSku() : null);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // A non-successful status is ignored without logging.
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            for (Receipt receipt : response.getReceipts()) {
                // Each receipt in this page is passed on with this response's request id and user
                // data.
                iapManager.handleReceipt(response.getRequestId().toString(), receipt, response.getUserData());
            }
            // Receipts can arrive in several pages; passing false asks for the updates after those
            // already delivered, instead of starting over from the first.
            if (response.hasMore()) {
                PurchasingService.getPurchaseUpdates(false);
            }
        }
    }
}
