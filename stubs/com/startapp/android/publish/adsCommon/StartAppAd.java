// Stand-in for the StartApp SDK (com.startapp.android.publish, not served): showAd() opens a plain
// dialog reading "Ad" that the user closes.
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class StartAppAd {

    private StartAppAd() {
    }

    public static boolean showAd(Context context) {
        final Dialog dialog = new Dialog(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(label);
        dialog.show();
        return true;
    }
}
