/*
 * Binds eight child views of the activity_alarm_myalarm_shake layout and its FrameLayout root to
 * final typed fields. The inflate overloads create the tree and route it through bind. bind looks
 * the ids up one by one in a fixed order and stops at the first that is absent, throwing a
 * NullPointerException with that id's resource name. A returned binding therefore holds a non-null
 * reference for every field.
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
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class ActivityAlarmMyalarmShakeBinding implements ViewBinding {
  /**
   * Kept as a FrameLayout after bind's cast, and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnDismissAlarm;

  @NonNull
  public final Button btnSnoozeAlarm;

  @NonNull
  public final ImageView ivAlarmIcon;

  @NonNull
  public final ImageView ivDefaultBackground;

  @NonNull
  public final RelativeLayout rlLigthShowContainer;

  @NonNull
  public final TextClock tcAlarmDigitalClock;

  @NonNull
  public final TextView tvAlarmTitle;

  @NonNull
  public final TextView tvDismissAlarm;

  /**
   * Reached only from bind, once every lookup has produced a view.
   */
  private ActivityAlarmMyalarmShakeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnDismissAlarm, @NonNull Button btnSnoozeAlarm,
      @NonNull ImageView ivAlarmIcon, @NonNull ImageView ivDefaultBackground,
      @NonNull RelativeLayout rlLigthShowContainer, @NonNull TextClock tcAlarmDigitalClock,
      @NonNull TextView tvAlarmTitle, @NonNull TextView tvDismissAlarm) {
    this.rootView = rootView;
    this.btnDismissAlarm = btnDismissAlarm;
    this.btnSnoozeAlarm = btnSnoozeAlarm;
    this.ivAlarmIcon = ivAlarmIcon;
    this.ivDefaultBackground = ivDefaultBackground;
    this.rlLigthShowContainer = rlLigthShowContainer;
    this.tcAlarmDigitalClock = tcAlarmDigitalClock;
    this.tvAlarmTitle = tvAlarmTitle;
    this.tvDismissAlarm = tvDismissAlarm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmMyalarmShakeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMyalarmShakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. A non-null parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_alarm_myalarm_shake, parent, false);
    // A null parent combined with attachToParent true fails here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMyalarmShakeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_dismiss_alarm;
      // The first lookup. If it returns null, the break skips the remaining seven and id stays
      // R.id.btn_dismiss_alarm.
      LinearLayout btnDismissAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissAlarm == null) {
        break missingId;
      }

      id = R.id.btn_snooze_alarm;
      Button btnSnoozeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozeAlarm == null) {
        break missingId;
      }

      id = R.id.iv_alarm_icon;
      ImageView ivAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmIcon == null) {
        break missingId;
      }

      id = R.id.iv_default_background;
      ImageView ivDefaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultBackground == null) {
        break missingId;
      }

      id = R.id.rl_ligthShow_container;
      RelativeLayout rlLigthShowContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlLigthShowContainer == null) {
        break missingId;
      }

      id = R.id.tc_alarm_digital_clock;
      TextClock tcAlarmDigitalClock = ViewBindings.findChildViewById(rootView, id);
      if (tcAlarmDigitalClock == null) {
        break missingId;
      }

      id = R.id.tv_alarm_title;
      TextView tvAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tv_dismiss_alarm;
      TextView tvDismissAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvDismissAlarm == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a FrameLayout, or this cast throws a
      // ClassCastException.
      return new ActivityAlarmMyalarmShakeBinding((FrameLayout) rootView, btnDismissAlarm,
          btnSnoozeAlarm, ivAlarmIcon, ivDefaultBackground, rlLigthShowContainer,
          tcAlarmDigitalClock, tvAlarmTitle, tvDismissAlarm);
    }
    // For example, with btn_dismiss_alarm absent the block exits at its first check, and the
    // message carries that id's package:type/entry name. Later views are not checked, so other
    // absent ids go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
