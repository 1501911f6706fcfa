package com.garlano.ituner.ad.interstitials;

import android.app.Activity;

import com.garlano.itunerlib.R;

/**
 * Base class for all interstitial types used in the app.
 * Subclasses must implement the methods loadKeys(), load(), show() and destroy().
 *
 * To create a new interstitial, the new class must be registered in the
 * Factory class belonging to this file.
 */
public abstract class InterstitialBase
{
    protected final String mType;
    /**
     * The activity is fixed for the instance's life and is used for loading; show() receives its
     * own activity.
     */
    protected final Activity mActivity;

    /**
     * The listener may be null, so subclasses check it before every call. The wrapper clears it
     * before destroy(), so late callbacks from a discarded instance are ignored.
     */
    protected InterstitialListener mManagerListener;

    public enum Origin { None, Zapping, Timer }
    /**
     * The wrapper sets this right before show(); onDismiss reads it to decide whether the
     * timed-dismiss time is updated.
     */
    protected Origin mOrigin = Origin.None;

    /**
     * Current origin of the interstitial.
     * See Origin enum for info.
     *
     * @return Current origin of the interstitial.
     */
    public Origin getOrigin() {
        return mOrigin;
    }

    /**
     * Type of this interstitial.
     *
     * @return Type of this interstitial.
     */
    public String getType() {
        return mType;
    }

    /**
     * Sets a listener to be used when the interstitial finishes loading, even if the listener is null.
     * If it is not needed, the listener must be reset to null!
     *
     * @param listener The listener to be used in the manager.
     */
    public void setManagerListener(InterstitialListener listener) {
        mManagerListener = listener;
    }

    /**
     * Sets a new origin for the interstitial.
     * When updated, the interstitial is aware of its own origin when execution reaches the show method.
     *
     * @param origin New origin to set.
     */
    public void setOrigin(Origin origin) {
        mOrigin = origin;
    }

    /**
     * Constructor.
     *
     * @param type     Type of interstitial.
     * @param activity Activity to be used as a context for this interstitial while it exists.
     */
    public InterstitialBase(String type, Activity activity) {

        mType = type;
        mActivity = activity;
    }

    /**
     * Loads the keys to be used in this interstitial.
     */
    public abstract void loadKeys();

    /**
     * Prepares the interstitial to show by loading it from the network.
     *
     * @param requestNPA boolean indicating if Non Personalized Ads need to be used.
     */
    public abstract void load(boolean requestNPA);

    /**
     * Effectively shows the interstitial.
     *
     * @param activity The activity to be used to show the interstitial.
     * @return Indicates if the interstitial was shown.
     */
    public abstract boolean show(Activity activity);

    /**
     * Called when the interstitial is discarded.
     * Perform cleanup operations here.
     */
    public abstract void destroy();

    /**
     * Factory class to create a correct instance of an Interstitial when needed.
     */
    public static class Factory {

        /**
         * Maps a priority type string to the metadata key resource it reads. An unknown type
         * throws IllegalArgumentException, and a null type throws NullPointerException; the
         * wrapper treats both as a load error.
         */
        public static InterstitialBase createInstance(String type, Activity activity) throws IllegalArgumentException {
            if (type.equals("admob")) {
                return new AdMobInterstitial(activity, type, R.string.manifest_key_pub_admob_interstitial_1);
            }

            if (type.equals("admob_5")) {
                return new AdMobInterstitial(activity, type, R.string.manifest_key_pub_admob_interstitial_5);
            }

            throw new IllegalArgumentException(String.format("Unknown network '%s'", type));
        }
    }
}
