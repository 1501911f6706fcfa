/*
 * Binds the preference_alarmtime layout, a FrameLayout root holding a checked text view and a text
 * view, to typed fields. The inflate overloads build the view tree and pass it to bind, which
 * resolves both children before it creates the binding.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

public final class PreferenceAlarmtimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckedTextView checkedText24h;

  @NonNull
  public final TextView tpAlarmTimer;

  private PreferenceAlarmtimeBinding(@NonNull FrameLayout rootView,
      @NonNull CheckedTextView checkedText24h, @NonNull TextView tpAlarmTimer) {
    this.rootView = rootView;
    this.checkedText24h = checkedText24h;
    this.tpAlarmTimer = tpAlarmTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceAlarmtimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceAlarmtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new FrameLayout root rather than the parent,
    // and bind requires that root; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.preference_alarmtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceAlarmtimeBinding bind(@NonNull View rootView) {
    int id;
    // The checked text view is looked up before the text view, so when both are absent the
    // exception names checked_text_24h.
    missingId: {
      id = R.id.checked_text_24h;
      CheckedTextView checkedText24h = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (checkedText24h == null) {
        break missingId;
      }

      id = R.id.tp_alarm_timer;
      TextView tpAlarmTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tpAlarmTimer == null) {
        break missingId;
      }

      return new PreferenceAlarmtimeBinding((FrameLayout) rootView, checkedText24h, tpAlarmTimer);
    }
    // Turns the numeric id left in id into its resource name for the message; getResourceName
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
