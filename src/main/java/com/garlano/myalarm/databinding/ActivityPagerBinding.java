/*
 * Binds the activity_pager layout and exposes a banner container, a circle page indicator and a
 * view pager as typed fields. inflate produces a detached view tree, optionally adds it to the
 * parent and passes it to bind. bind resolves the three children in a fixed order and either
 * constructs the binding or throws a NullPointerException with the first missing resource name.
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
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Every field is non-null once the binding exists, because bind calls the private constructor only
 * after all three lookups succeed.
 */
public final class ActivityPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout alarmBannerContainer;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  private ActivityPagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmBannerContainer, @NonNull CirclePageIndicator indicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.alarmBannerContainer = alarmBannerContainer;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; reports the first missing ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported: with both the banner container and the
      // pager missing, only the banner container is named.
      id = R.id.alarm_banner_container;
      LinearLayout alarmBannerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alarmBannerContainer == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityPagerBinding((LinearLayout) rootView, alarmBannerContainer, indicator,
          pager);
    }
    // getResourceName turns the int ID into a full name of the form package:id/entry before it
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
