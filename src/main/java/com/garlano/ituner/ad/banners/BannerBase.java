/*
 * Defines the common contract for one banner implementation. It keeps the creation parameters and
 * the listener that load results go to, and leaves loading, key lookup and view access to
 * subclasses. The nested Factory maps a type string to a concrete banner.
 */
package com.garlano.ituner.ad.banners;

import android.app.Activity;
import android.view.View;

import com.garlano.itunerlib.R;

public abstract class BannerBase {

    protected final String mType;
    protected final Activity mActivity;
    protected final int mWidth;
    protected final int mHeight;

    /**
     * Not final because destroy() clears it, so subclasses must null-check it before reporting.
     */
    protected BannerListener mManagerListener;

    public BannerBase(String type, Activity activity, int width, int height, BannerListener managerListener) {
        mType = type;
        mActivity = activity;
        mWidth = width;
        mHeight = height;
        mManagerListener = managerListener;
    }

    public void destroy() {
        mManagerListener = null;
    }

    public String getType() {
        return mType;
    }

    public abstract View getView();

    public abstract void load(boolean nonPersonalizedAdsOnly);

    public abstract void loadKeys();

    public static class Factory {

        /**
         * Recognised types are "admob" and "admob_5", each an AdMobBanner with its own key
         * resource. Any other string throws IllegalArgumentException, which BannerWrapper treats
         * as a failed load; a null type throws NullPointerException from equals.
         */
        public static BannerBase createInstance(String type, Activity activity, int width, int height, BannerListener managerListener) throws IllegalArgumentException {

            if (type.equals("admob")) {
                return new AdMobBanner(type, activity, width, height, managerListener,
                        R.string.manifest_key_pub_admob_banner_1);
            } else if (type.equals("admob_5")) {
                return new AdMobBanner(type, activity, width, height, managerListener,
                        R.string.manifest_key_pub_admob_banner_5);
            }

            throw new IllegalArgumentException();
        }
    }

}
