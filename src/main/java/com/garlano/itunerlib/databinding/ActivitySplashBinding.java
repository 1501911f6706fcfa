/*
 * Holds typed references to the activity_splash layout, whose root is a RelativeLayout. The
 * inflate overloads build the tree and pass its root to bind. bind requires an ImageView
 * iv_splash_icon and a ProgressBar pb_splash_progress and creates the instance only when both are
 * found. Since the constructor is private, both public fields are always non-null. A missing view
 * makes bind throw a NullPointerException naming the first absent id.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSplashIcon;

  @NonNull
  public final ProgressBar pbSplashProgress;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSplashIcon,
      @NonNull ProgressBar pbSplashProgress) {
    this.rootView = rootView;
    this.ivSplashIcon = ivSplashIcon;
    this.pbSplashProgress = pbSplashProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root. The manual addView that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The icon is checked first: if both views are absent, only iv_splash_icon is named in the
    // exception.
    missingId: {
      id = R.id.iv_splash_icon;
      ImageView ivSplashIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSplashIcon == null) {
        break missingId;
      }

      id = R.id.pb_splash_progress;
      ProgressBar pbSplashProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbSplashProgress == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, ivSplashIcon, pbSplashProgress);
    }
    // Turns the id left by the failed lookup into a package:type/entry name for the message. An id
    // with no name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
