/*
 * Binds the views of the favorite_native_ad_list layout into one object with typed, final fields,
 * so callers reach each child without repeated lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one that is absent. The constructor is private, so bind is the only way to create an
 * instance. All fields point into the single tree held by rootView and never change after
 * construction.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FavoriteNativeAdListBinding {
  /**
   * Root of the bound tree, reached only through getRoot and getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself into this field instead of looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final ImageView appinstallAppIcon;

  @NonNull
  public final QuickSandTextView appinstallBody;

  @NonNull
  public final Button appinstallCallToAction;

  @NonNull
  public final QuickSandTextView appinstallHeadline;

  @NonNull
  public final ImageView ivAdBadge;

  @NonNull
  public final LinearLayout llTextWrapper;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final RelativeLayout rlContainer;

  private FavoriteNativeAdListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull ImageView appinstallAppIcon,
      @NonNull QuickSandTextView appinstallBody, @NonNull Button appinstallCallToAction,
      @NonNull QuickSandTextView appinstallHeadline, @NonNull ImageView ivAdBadge,
      @NonNull LinearLayout llTextWrapper, @NonNull FrameLayout loadingOverlay,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appinstallAppIcon = appinstallAppIcon;
    this.appinstallBody = appinstallBody;
    this.appinstallCallToAction = appinstallCallToAction;
    this.appinstallHeadline = appinstallHeadline;
    this.ivAdBadge = ivAdBadge;
    this.llTextWrapper = llTextWrapper;
    this.loadingOverlay = loadingOverlay;
    this.rlContainer = rlContainer;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View for callers that need no
   * RelativeLayout methods.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FavoriteNativeAdListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteNativeAdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so bind receives
    // the layout's own root rather than parent. Passing parent still gives the root layout
    // parameters that match the parent type.
    View root = inflater.inflate(R.layout.favorite_native_ad_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteNativeAdListBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so a break out of the labeled block leaves behind the id
    // of the view that was missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing-id check.
      RelativeLayout adContainer = (RelativeLayout) rootView;

      id = R.id.appinstall_app_icon;
      // findChildViewById searches the subtrees under the root, not the root itself. The cast
      // throws ClassCastException if the view with this id is of another type.
      ImageView appinstallAppIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallAppIcon == null) {
        break missingId;
      }

      id = R.id.appinstall_body;
      QuickSandTextView appinstallBody = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallBody == null) {
        break missingId;
      }

      id = R.id.appinstall_call_to_action;
      Button appinstallCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (appinstallCallToAction == null) {
        break missingId;
      }

      id = R.id.appinstall_headline;
      QuickSandTextView appinstallHeadline = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (appinstallHeadline == null) {
        break missingId;
      }

      id = R.id.iv_ad_badge;
      ImageView ivAdBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdBadge == null) {
        break missingId;
      }

      id = R.id.ll_text_wrapper;
      LinearLayout llTextWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTextWrapper == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups above found a view. rootView goes in twice: once as
      // the root and once as adContainer.
      return new FavoriteNativeAdListBinding((RelativeLayout) rootView, adContainer,
          appinstallAppIcon, appinstallBody, appinstallCallToAction, appinstallHeadline, ivAdBadge,
          llTextWrapper, loadingOverlay, rlContainer);
    }
    // getResourceName turns the failed id into its full package:type/name form. For example, if
    // only the sixth lookup fails, the message names ll_text_wrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
