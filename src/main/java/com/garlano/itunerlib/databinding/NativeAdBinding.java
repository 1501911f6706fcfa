/*
 * Holds typed references to the views of a native ad layout. These are the advertiser, headline,
 * body and price texts, the app icon, a rating bar, a call-to-action button, a badge image, and a
 * loading overlay frame. inflate builds the view tree from the layout resource and passes its root
 * to bind. bind checks all nine children in a fixed order, stopping at the first missing one, and
 * throws a NullPointerException with that ID's resource name. Only when every child is present
 * does it build the holder. getRoot returns the FrameLayout at the top of the tree.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class NativeAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appinstallAdvertiser;

  @NonNull
  public final ImageView appinstallAppIcon;

  @NonNull
  public final TextView appinstallBody;

  /**
   * This is typed as Button, so the layout must declare a Button, or a subclass of it, under this
   * ID.
   */
  @NonNull
  public final Button appinstallCallToAction;

  @NonNull
  public final TextView appinstallHeadline;

  @NonNull
  public final TextView appinstallPrice;

  @NonNull
  public final RatingBar appinstallStars;

  @NonNull
  public final ImageView ivAdBadge;

  @NonNull
  public final FrameLayout loadingOverlay;

  private NativeAdBinding(@NonNull FrameLayout rootView,
      @NonNull TextView appinstallAdvertiser, @NonNull ImageView appinstallAppIcon,
      @NonNull TextView appinstallBody, @NonNull Button appinstallCallToAction,
      @NonNull TextView appinstallHeadline, @NonNull TextView appinstallPrice,
      @NonNull RatingBar appinstallStars, @NonNull ImageView ivAdBadge,
      @NonNull FrameLayout loadingOverlay) {
    this.rootView = rootView;
    this.appinstallAdvertiser = appinstallAdvertiser;
    this.appinstallAppIcon = appinstallAppIcon;
    this.appinstallBody = appinstallBody;
    this.appinstallCallToAction = appinstallCallToAction;
    this.appinstallHeadline = appinstallHeadline;
    this.appinstallPrice = appinstallPrice;
    this.appinstallStars = appinstallStars;
    this.ivAdBadge = ivAdBadge;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The root is added to the parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id first and then looks up the view. A null result leaves the block with
      // id still holding that step's ID.
      id = R.id.appinstall_advertiser;
      TextView appinstallAdvertiser = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallAdvertiser == null) {
        break missingId;
      }

      id = R.id.appinstall_app_icon;
      ImageView appinstallAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallAppIcon == null) {
        break missingId;
      }

      id = R.id.appinstall_body;
      TextView appinstallBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallBody == null) {
        break missingId;
      }

      id = R.id.appinstall_call_to_action;
      // A view under this ID that is not a Button throws ClassCastException here, before any later
      // lookup runs.
      Button appinstallCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (appinstallCallToAction == null) {
        break missingId;
      }

      id = R.id.appinstall_headline;
      TextView appinstallHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallHeadline == null) {
        break missingId;
      }

      id = R.id.appinstall_price;
      TextView appinstallPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallPrice == null) {
        break missingId;
      }

      id = R.id.appinstall_stars;
      RatingBar appinstallStars = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (appinstallStars == null) {
        break missingId;
      }

      id = R.id.iv_ad_badge;
      ImageView ivAdBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdBadge == null) {
        break missingId;
      }

      // loadingOverlay is checked last, so its absence is reported only when all eight earlier
      // views were found.
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the ad layout's top element must be a FrameLayout or a
      // subclass. Otherwise this throws ClassCastException.
      return new NativeAdBinding((FrameLayout) rootView, appinstallAdvertiser, appinstallAppIcon,
          appinstallBody, appinstallCallToAction, appinstallHeadline, appinstallPrice,
          appinstallStars, ivAdBadge, loadingOverlay);
    }
    // The resource name tells which required view was missing, instead of the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
