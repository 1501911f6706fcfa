// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): a full-screen interstitial.
// loadAd() reports onAdLoaded() on the main thread; showAd() opens a plain dialog reading "Ad" and
// reports onAdDismissed() when it is closed.
package com.amazon.device.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the Amazon SDK's interstitial, loadAd() requests no ad. It ignores its targeting options,
 * always returns true and marks the ad loaded on the main thread's next turn, so
 * onAdFailedToLoad() is never called.
 */
public class InterstitialAd implements Ad {

    private final Activity activity;
    private AdListener listener;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
            }
        });
        return true;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean showAd() {
        if (!loaded || showing) {
            return false;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showing = false;
                loaded = false;
                if (listener != null) {
                    listener.onAdDismissed(InterstitialAd.this);
                }
            }
        });
        showing = true;
        dialog.show();
        return true;
    }
}
