/*
 * Binds the activity_clock_pager layout and exposes its title page indicator and view pager as
 * typed fields. Both inflate overloads inflate without attaching, add the root to the parent
 * themselves when asked, then hand the root to bind. bind looks up each child by ID and either
 * builds the binding or throws.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlano.myalarm.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * The root must be a LinearLayout, because bind casts the passed view to that type without
 * checking and any other root type throws ClassCastException.
 */
public final class ActivityClockPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitlePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  private ActivityClockPagerBinding(@NonNull LinearLayout rootView,
      @NonNull TitlePageIndicator indicator, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClockPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClockPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the inflated root is returned rather than the parent;
    // attaching is done separately below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_clock_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClockPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; reports the first missing ID.
    int id;
    missingId: {
      // Lookups run in this order, so if both the indicator and the pager are absent, the
      // exception names the indicator ID.
      id = R.id.indicator;
      TitlePageIndicator indicator = (TitlePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityClockPagerBinding((LinearLayout) rootView, indicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
