/*
 * Shows a native ad inside a FrameLayout. startLoading first posts a random in-house placeholder,
 * then asks an AdLoader for a network native ad. When that ad arrives it is posted to the main
 * thread, inflated into the same layout and wrapped in a NativeAdView, and it replaces the
 * placeholder. The AdListener built for each load keeps two flags, which canReload reads. Both
 * fill methods look up the same view IDs and skip any the layout lacks, so a custom layout given
 * through setResource may leave any of them out.
 */
package com.garlano.ituner.ad.natives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlano.itunerlib.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AdvancedNativeAd extends FrameLayout {

    private static final String TAG = "AdvancedNativeAd";
    /**
     * Random 64 bits masked with Long.MAX_VALUE to clear the sign bit, so the id is never negative
     * (0xFFFFFFFFFFFFFFFF becomes 0x7FFFFFFFFFFFFFFF); hashCode is its only reader.
     */
    private final long mAdId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    /**
     * Inflated by both fill methods inside posted runnables, so a setResource call made before
     * startLoading applies to the placeholder and to the network ad.
     */
    private int mViewResource = R.layout.native_ad;
    /**
     * True from just before loadAd until either listener callback runs; it blocks canReload during
     * a request.
     */
    private boolean mIsLoading = false;
    private boolean mDidLoadSuccessfully = false;

    public AdvancedNativeAd(Context context) {
        super(context);
    }

    public AdvancedNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedNativeAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdvancedNativeAd(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * On failure the overlay is hidden and both flags are cleared, so canReload turns true again
     * and the in-house placeholder stays on screen. On success the ad counts as loaded and the
     * caller is told. A null listener is allowed, and the caller is notified only on success.
     */
    private AdListener buildAdListener(final Listener listener) {
        return new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e(TAG, "onAdFailedToLoad: " + error);
                findViewById(R.id.loading_overlay).setVisibility(GONE);
                mIsLoading = false;
                mDidLoadSuccessfully = false;
            }

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
                mIsLoading = false;
                mDidLoadSuccessfully = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        };
    }

    /**
     * The layout is inflated without attaching (false) so that it can be placed inside a
     * NativeAdView. Each asset view is registered with that NativeAdView and then filled, and IDs
     * missing from the layout are skipped.
     */
    private void fillNativeAdView(final NativeAd nativeAd) {
        View adInternalView = LayoutInflater.from(getContext()).inflate(mViewResource, this, false);
        TextView headlineView = (TextView) adInternalView.findViewById(R.id.appinstall_headline);
        TextView bodyView = (TextView) adInternalView.findViewById(R.id.appinstall_body);
        TextView advertiserView = (TextView) adInternalView.findViewById(R.id.appinstall_advertiser);
        TextView priceView = (TextView) adInternalView.findViewById(R.id.appinstall_price);
        ImageView icon = (ImageView) adInternalView.findViewById(R.id.appinstall_app_icon);
        View callToActionView = adInternalView.findViewById(R.id.appinstall_call_to_action);
        RatingBar starsView = (RatingBar) adInternalView.findViewById(R.id.appinstall_stars);
        NativeAdView nativeAdView = new NativeAdView(getContext());

        if (headlineView != null) {
            nativeAdView.setHeadlineView(headlineView);
            headlineView.setText(nativeAd.getHeadline());
        }

        if (bodyView != null) {
            nativeAdView.setBodyView(bodyView);
            bodyView.setText(nativeAd.getBody());
        }

        if (advertiserView != null) {
            nativeAdView.setAdvertiserView(advertiserView);
            String advertiser = nativeAd.getAdvertiser();
            advertiserView.setText(advertiser);
            // Hidden only when the advertiser is null; an empty string still leaves the view
            // visible, unlike the price check below.
            advertiserView.setVisibility(advertiser != null ? VISIBLE : GONE);
        }

        if (priceView != null) {
            nativeAdView.setPriceView(priceView);
            priceView.setText(nativeAd.getPrice());
            // Shown only for a non-empty price: null and "" both hide the view, while "$0.99"
            // shows it.
            if(nativeAd.getPrice() != null && nativeAd.getPrice().length() != 0) {
                priceView.setVisibility(VISIBLE);
            } else {
                priceView.setVisibility(GONE);
            }
        }

        if (icon != null) {
            nativeAdView.setImageView(icon);
            // Clears any earlier image first, because a Picasso load below finishes asynchronously
            // and may not run if no image source exists.
            icon.setImageResource(0);
            List<NativeAd.Image> nativeAdImages = nativeAd.getImages();
            // The first entry of the images list is preferred over the ad icon. For either image a
            // ready drawable wins, and otherwise the URI is loaded through Picasso.
            if (nativeAdImages.size() > 0) {
                NativeAd.Image nativeAdImage = nativeAdImages.get(0);
                if (nativeAdImage.getDrawable() != null) {
                    icon.setImageDrawable(nativeAdImage.getDrawable());
                } else if (nativeAdImage.getUri() != null) {
                    Picasso.get()
                            .load(nativeAdImage.getUri())
                            .into(icon);
                }
            } else {
                NativeAd.Image mainImage = nativeAd.getIcon();
                if (mainImage != null) {
                    if (mainImage.getDrawable() != null) {
                        icon.setImageDrawable(mainImage.getDrawable());
                    } else if (mainImage.getUri() != null) {
                        Picasso.get()
                                .load(mainImage.getUri())
                                .into(icon);
                    }
                }
            }
        }

        if (callToActionView != null) {
            nativeAdView.setCallToActionView(callToActionView);
            // Any view may act as the call to action, but its text is set only when it is a
            // Button.
            if (callToActionView instanceof Button) {
                Button button = (Button) callToActionView;
                button.setText(nativeAd.getCallToAction());
            }
        }

        if (starsView != null) {
            nativeAdView.setStarRatingView(starsView);
            Double starRating = nativeAd.getStarRating();
            if (starRating != null) {
                starsView.setRating(starRating.floatValue());
                starsView.setVisibility(VISIBLE);
            } else {
                starsView.setVisibility(GONE);
            }
        }

        // Called after every asset view is registered, so the SDK binds the ad to views that are
        // already in place.
        nativeAdView.setNativeAd(nativeAd);

        // Drops the in-house placeholder or an earlier ad before the new tree is attached.
        removeAllViews();
        nativeAdView.addView(adInternalView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Searched after the new tree is attached, so it finds the overlay inside the freshly
        // inflated layout.
        findViewById(R.id.loading_overlay).setVisibility(GONE);
    }

    /**
     * Fills the same layout from a random in-house entry without a NativeAdView. The rating is
     * fixed at 4.5, and a tap anywhere on the root opens the entry's URL.
     */
    private void fillInHouseAdView() {
        ViewGroup inHouseAdView = (ViewGroup) LayoutInflater.from(getContext()).inflate(mViewResource, this, false);
        TextView headlineView = (TextView) inHouseAdView.findViewById(R.id.appinstall_headline);
        TextView bodyView = (TextView) inHouseAdView.findViewById(R.id.appinstall_body);
        ImageView icon = (ImageView) inHouseAdView.findViewById(R.id.appinstall_app_icon);
        View callToActionView = inHouseAdView.findViewById(R.id.appinstall_call_to_action);
        RatingBar starsView = (RatingBar) inHouseAdView.findViewById(R.id.appinstall_stars);
        InHouseNative ad = InHouseNative.getRandomInHouseNative();

        if (headlineView != null) {
            headlineView.setText(ad.mName);
        }

        if (bodyView != null) {
            bodyView.setText(ad.mDescription);
        }

        if (starsView != null) {
            starsView.setRating(4.5f);
        }

        if (callToActionView != null) {
            // Made non-clickable so a tap on the call to action is not consumed by that view and
            // reaches the root's click listener set below.
            callToActionView.setClickable(false);
        }

        if (icon != null) {
            icon.setImageResource(0);
            Picasso.get()
                    .load(ad.mIconRes)
                    .into(icon);
        }

        removeAllViews();
        addView(inHouseAdView);
        // Opens the URL with ACTION_VIEW. Any exception, such as no activity that can handle the
        // intent, is swallowed, so a tap then does nothing.
        inHouseAdView.setOnClickListener(clickedView -> {
            try {
                Intent openUrl = new Intent(Intent.ACTION_VIEW);
                openUrl.setData(Uri.parse(ad.mUrl));
                getContext().startActivity(openUrl);
            } catch (Exception e) {
                // ignored
            }
        });
    }

    /**
     * The ad callback hands the work to the main looper, and views are built only in the posted
     * runnable.
     */
    private void populateNativeAdView(final NativeAd nativeAd) {
        // view updates must run on the main thread
        new Handler(Looper.getMainLooper()).post(() -> fillNativeAdView(nativeAd));
    }

    private void populateWithRandomInHouse() {
        // view updates must run on the main thread
        new Handler(Looper.getMainLooper()).post(this::fillInHouseAdView);
    }

    /**
     * Initially true. It is false while a request runs and after a success, and true again after a
     * failure.
     */
    public boolean canReload() {
        return !mIsLoading && !mDidLoadSuccessfully;
    }

    @Override
    public int hashCode() {
        // Based on the random per-instance id rather than on the view's contents.
        return Long.valueOf(mAdId).hashCode();
    }

    public void setResource(int viewRes) {
        mViewResource = viewRes;
    }

    /**
     * The placeholder is posted before the request starts, so it is queued ahead of the ad's own
     * post and the network ad always replaces it. The ad unit id comes from a string resource.
     */
    @SuppressLint("MissingPermission")
    public void startLoading(final Listener listener) {
        // Returns without showing a placeholder or changing any flag.
        if (getContext() == null) {
            Log.e(TAG, "context and parent view must not be null!");
            return;
        }
        populateWithRandomInHouse();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setReturnUrlsForImageAssets(true).build();
        final AdLoader.Builder builder = new AdLoader.Builder(
                getContext(),
                getContext().getString(R.string.ads_advanced_native_placement)
        );

        AdLoader adLoader = builder.forNativeAd(this::populateNativeAdView)
                .withNativeAdOptions(nativeAdOptions)
                .withAdListener(buildAdListener(listener))
                .build();
        // Set before loadAd so canReload already reports false if a callback arrives quickly.
        mIsLoading = true;
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface Listener {
        void onAdLoaded();
    }

    public static class InHouseNative {

        private static final InHouseNative[] IN_HOUSE_ADS = {
                new InHouseNative(
                        "myTuner Radio Free",
                        "More than 180 countries and 30 000 radio stations available in this app",
                        "https://play.google.com/store/apps/details?id=com.example.radiofree",
                        R.drawable.mytuner),
                new InHouseNative(
                        "FEWS",
                        "Read or listen to the News",
                        "https://play.google.com/store/apps/details?id=com.example.newsreader",
                        R.drawable.fews)
        };

        /**
         * The pool getRandomInHouseNative draws from; with one entry the same ad is always chosen.
         */
        private static final InHouseNative[] IN_HOUSE_ADS2 = {
                new InHouseNative(
                        "FEWS",
                        "Read or listen to the News",
                        "https://play.google.com/store/apps/details?id=com.example.newsreader",
                        R.drawable.fews)
        };

        /**
         * Package-private so that fillInHouseAdView reads them directly; mIconRes is a drawable
         * resource id passed to Picasso.
         */
        final String mName;
        final String mDescription;
        final String mUrl;
        final int mIconRes;

        public InHouseNative(String name, String description, String url, int iconRes) {
            mName = name;
            mDescription = description;
            mUrl = url;
            mIconRes = iconRes;
        }

        public static InHouseNative getRandomInHouseNative() {
            // nextInt(length) yields 0 to length-1, so a one-entry pool always returns index 0,
            // and an empty pool would make nextInt throw.
            return IN_HOUSE_ADS2[new Random().nextInt(IN_HOUSE_ADS2.length)];
        }

    }
}
