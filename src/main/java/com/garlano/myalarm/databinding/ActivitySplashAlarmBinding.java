/*
 * Binds the activity_splash_alarm layout, which has no child views referenced by ID, so the
 * binding only wraps its FrameLayout root.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

public final class ActivitySplashAlarmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySplashAlarmBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to look up, bind only checks that rootView is non-null and casts it to
   * FrameLayout, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ActivitySplashAlarmBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySplashAlarmBinding((FrameLayout) rootView);
  }
}
