/*
 * Handles Amazon in-app purchase results. Receipts are routed by product type to a consumable or
 * subscription handler; each handler skips cancelled receipts, runs the receipt check and then
 * reports fulfillment to PurchasingService. A subscription is fulfilled only when its SKU resolves
 * to REMOVE_ADS_SUBS, and any other or unknown SKU is reported as unavailable. Store availability
 * of that product is tracked in a flag that enablePurchaseForSkus sets and disablePurchaseForSkus
 * clears. Failures are shown to the user as long toasts on the activity given to the constructor.
 */
package com.garlano.ituner.billing.amazon;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.Map;
import java.util.Set;

public class SampleIapManager {

    private static final String TAG = "SampleIAPManager";

    public static boolean hasPaymentDone = false;
    /**
     * Used only as the context for user-facing toasts.
     */
    private final Activity mainActivity;
    private boolean magazineSubsAvailable;

    public SampleIapManager (Activity mainActivity) {

        this.mainActivity = mainActivity;

    }

    public void enablePurchaseForSkus( final Map<String, Product> productData)
    {
         // Sets the flag when the store returned data for the remove-ads SKU; a missing key leaves
         // the flag unchanged rather than clearing it.
         if (productData.containsKey(MySku.REMOVE_ADS_SUBS.getSku())){
                magazineSubsAvailable = true;
         }
    }

    public void disablePurchaseForSkus(final Set<String> unavailableSkus)
    {
        if(unavailableSkus.contains(MySku.REMOVE_ADS_SUBS.toString()))
        {
            magazineSubsAvailable=false;
            Toast.makeText(this.mainActivity,
                    "the Remove All Ads product isn't available now! " , Toast.LENGTH_LONG).show();
            Log.d("Amazon", "the Remove All Ads product isn't available now! " );
        }
    }

    public void handleSubscriptionPurchase(final Receipt receipt, final UserData userData) {
        boolean receiptValid = false;

        try {

            // A cancelled receipt is dropped silently, with no toast and no fulfillment notice.
            if (!receipt.isCanceled()) {
                receiptValid = verifyReceiptFromYourService(receipt.getReceiptId(), userData);
                if (receiptValid) {
                    grantSubscriptionPurchase(receipt, userData);
                }
                else{
                    Toast.makeText(this.mainActivity,
                            "Purchase cannot be verified, please retry later." , Toast.LENGTH_LONG).show();
                    Log.d("Amazon", "Purchase cannot be verified, please retry later." );
                }
            }
        }
        catch (Throwable t) {

            // Any failure in verifying or granting, runtime errors included, ends here with a
            // generic retry toast instead of propagating to the caller.
            Toast.makeText(this.mainActivity,
                    "Purchase cannot be completed, please retry" , Toast.LENGTH_LONG).show();
            Log.d("Amazon", "Purchase cannot be completed, please retry" );
        }
    }

    public  void handleConsumablePurchase( final Receipt receipt, final UserData userData) {
        boolean receiptValid = false;

        try {
            if (!receipt.isCanceled()) {
                receiptValid = verifyReceiptFromYourService(receipt.getReceiptId(), userData);
                if (receiptValid) {
                    grantConsumablePurchase(receipt, userData);
                }
                else {
                    Toast.makeText(this.mainActivity,
                            "Purchase cannot be completed, please retry" , Toast.LENGTH_LONG).show();
                    Log.d("Amazon", "Purchase cannot be completed, please retry" );
                }
            }
        } catch (Throwable t) {
            Toast.makeText(this.mainActivity,
                    "Purchase cannot be completed, please retry" , Toast.LENGTH_LONG).show();
            Log.d("Amazon", "Purchase cannot be completed, please retry" );
        }
    }

    private void grantConsumablePurchase(final Receipt receipt, final UserData userData) {
        try {

            // The SKU is looked up for the US marketplace. A null result means the receipt's SKU
            // is unknown, and the store is told it is UNAVAILABLE.
            final MySku sku = MySku.fromSku(receipt.getSku(), "US");
            if (null == sku) { // unknown product

                Log.w("SampleIAPManager", "The SKU [" + receipt.getSku() + "] in the receipt is not valid anymore ");
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
            } else { // known product

                Log.i("SampleIAPManager", "Successfuly update purchase from PAID->FULFILLED for receipt id " + receipt.getReceiptId());
                // Any known SKU is fulfilled here without checking which product it is, unlike the
                // subscription path.
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);

            }

        } catch (Throwable t) {
            Log.e("SampleIAPManager", "Failed to grant consumable purchase, with error " + t.getMessage());
        }
    }

    private  void grantSubscriptionPurchase(final Receipt receipt, final UserData userData) {

        final MySku sku = MySku.fromSku(receipt.getSku(), "US");
        if (null == sku) { // unknown product
            Log.w("SampleIAPManager", "The SKU [" + receipt.getSku() + "] in the receipt is not valid anymore ");
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
        } else if (sku != MySku.REMOVE_ADS_SUBS) {
            Log.w("SampleIAPManager", "The SKU [" + receipt.getSku() + "] in the receipt is not valid anymore ");
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);

        } else { // known product
            try {
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            } catch (Throwable t) {
                Log.e("SampleIAPManager", "Failed to grant entitlement purchase, with error " + t.getMessage());
            }
        }


    }

    public  void handleReceipt(final String requestId, final Receipt receipt, final UserData userData) {
        // Only consumable and subscription receipts are processed; entitlements and any other type
        // fall through without a fulfillment notice, and requestId is not used.
        switch(receipt.getProductType()) {
            case CONSUMABLE:

                handleConsumablePurchase(receipt, userData);

                break;
            case SUBSCRIPTION:

                handleSubscriptionPurchase(receipt, userData);
                break;
            case ENTITLED:
                break;
            default:
                break;
        }

    }

    public  void purchaseFailed(String sku) {

        Toast.makeText(this.mainActivity,
                "Purchase failed!" , Toast.LENGTH_LONG).show();
        Log.d("Amazon", "Purchase failed!" );
    }



    public boolean isMagazineSubsAvailable() {
        return magazineSubsAvailable;
    }

    public void setMagazineSubsAvailable(boolean magazineSubsAvailable) {
        this.magazineSubsAvailable = magazineSubsAvailable;
    }
    private boolean verifyReceiptFromYourService(String receiptId, UserData userData) {

        // Receipts are not checked against a server; every receipt is accepted
        return true;
    }

}
