/*
 * Keeps one shared billing holder. On start it remembers the current activity and reads the
 * billing public key from the application manifest metadata. Other code reads only the key back,
 * through getAppPublicKey and shouldUseInApp, and it stays empty until onStart has run.
 */
package com.garlano.ituner.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.garlano.itunerlib.R;

import java.lang.ref.WeakReference;

public class BillingManager {
    public static final String PRO_UPGRADE_SKU = "pro_upgrade";
    public static final String PRO_UPGRADE_SALE_SKU = "pro_upgrade_sale";
    public static final int IN_APP_PURCHASE_REQUEST = 10001;
    private static final String TAG = "BillingManager";
    /**
     * The reference is weak, so holding the last started activity does not keep it alive after it
     * is destroyed.
     */
    private WeakReference<Activity> mActivity;
    private String mBase64PublicKey = "";
    private static BillingManager sInstance = null;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        // The instance is created on the first call and shared by every later caller.
        if (sInstance == null) {
            sInstance = new BillingManager();
        }

        return sInstance;
    }

    private void setupBillingHelper(Context context) {
        try {
            if (mBase64PublicKey == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBillingActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "handleBillingActivityResult(" + requestCode + ", " + resultCode + ", data);");
    }

    public void onStart(Activity activity) {
        mActivity = new WeakReference<>(activity);
        MyApplication application = MyApplication.getInstance();
        Bundle metaData = application.getMetadataBundle();
        // This runs before the metadata check, so it is called even when onStart then throws.
        checkBuyItems(activity);

        if (metaData == null) {
            // Missing metadata is fatal: an Error is thrown and the key keeps its previous value.
            throw new Error("could not access metadata");
        }

        // The metadata key name comes from a string resource. A missing entry gives an empty key,
        // not null.
        mBase64PublicKey = metaData.getString(
                application.getString(R.string.manifest_key_app_def_billing_public_key),
                "");
        setupBillingHelper(activity);
    }

    public void checkBuyItems(Activity activity) {

    }

    public String getAppPublicKey() {
        return mBase64PublicKey;
    }

    public boolean shouldUseInApp() {
        return mBase64PublicKey != null;
    }

    public void purchaseInapp(final String itemSku) {

    }

    public void onStop() {
    }
}
