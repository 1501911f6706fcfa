/*
 * Binds the preference_timertime layout, a FrameLayout root with three number pickers np_hour,
 * np_minute and np_second, to typed fields. The inflate overloads produce the view tree and
 * delegate to bind. bind requires all three pickers and checks them in that order.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

public final class PreferenceTimertimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMinute;

  @NonNull
  public final NumberPicker npSecond;

  private PreferenceTimertimeBinding(@NonNull FrameLayout rootView, @NonNull NumberPicker npHour,
      @NonNull NumberPicker npMinute, @NonNull NumberPicker npSecond) {
    this.rootView = rootView;
    this.npHour = npHour;
    this.npMinute = npMinute;
    this.npSecond = npSecond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceTimertimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, the only combination that works without a
    // container, since attaching needs a parent to add to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceTimertimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_timertime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceTimertimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If np_hour and np_minute are present but np_second is absent, the third check breaks with
      // id set to R.id.np_second, and the two pickers already found are discarded.
      id = R.id.np_hour;
      NumberPicker npHour = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker npMinute = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npMinute == null) {
        break missingId;
      }

      id = R.id.np_second;
      NumberPicker npSecond = (NumberPicker) ViewBindings.findChildViewById(rootView, id);
      if (npSecond == null) {
        break missingId;
      }

      // Construction happens only after all three checks pass, so each picker field of a returned
      // binding refers to a found view.
      return new PreferenceTimertimeBinding((FrameLayout) rootView, npHour, npMinute, npSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
