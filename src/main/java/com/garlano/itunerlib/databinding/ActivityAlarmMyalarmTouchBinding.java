/*
 * Holds typed references to the views of the activity_alarm_myalarm_touch layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree from that layout and pass its root to
 * bind. bind looks up each of the eight child views by id and only then creates an instance. The
 * constructor is private, so every instance comes from bind and every public field is non-null. If
 * a child is missing, bind stops at the first missing id in lookup order and throws a
 * NullPointerException naming that id.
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
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class ActivityAlarmMyalarmTouchBinding implements ViewBinding {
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

  private ActivityAlarmMyalarmTouchBinding(@NonNull FrameLayout rootView,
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
  public static ActivityAlarmMyalarmTouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMyalarmTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always passed as false here, because with true the inflater would return the
    // parent rather than the layout's own root, and bind needs the root. Passing parent still lets
    // the inflater build layout params for the root. Attaching is then done by hand below, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_myalarm_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMyalarmTouchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A labelled block: a failed lookup breaks out while id still holds that lookup's id, skipping
    // the return and reaching the exception after the block.
    missingId: {
      id = R.id.btn_dismiss_alarm;
      // The cast assumes the view with this id is a LinearLayout. A view of another type throws
      // ClassCastException, not the missing-view exception.
      LinearLayout btnDismissAlarm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDismissAlarm == null) {
        break missingId;
      }

      id = R.id.btn_snooze_alarm;
      Button btnSnoozeAlarm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozeAlarm == null) {
        break missingId;
      }

      id = R.id.iv_alarm_icon;
      ImageView ivAlarmIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmIcon == null) {
        break missingId;
      }

      id = R.id.iv_default_background;
      ImageView ivDefaultBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultBackground == null) {
        break missingId;
      }

      id = R.id.rl_ligthShow_container;
      RelativeLayout rlLigthShowContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlLigthShowContainer == null) {
        break missingId;
      }

      id = R.id.tc_alarm_digital_clock;
      TextClock tcAlarmDigitalClock = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (tcAlarmDigitalClock == null) {
        break missingId;
      }

      id = R.id.tv_alarm_title;
      TextView tvAlarmTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tv_dismiss_alarm;
      TextView tvDismissAlarm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDismissAlarm == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new ActivityAlarmMyalarmTouchBinding((FrameLayout) rootView, btnDismissAlarm,
          btnSnoozeAlarm, ivAlarmIcon, ivDefaultBackground, rlLigthShowContainer,
          tcAlarmDigitalClock, tvAlarmTitle, tvDismissAlarm);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing
    // tv_alarm_title is reported with a name ending in id/tv_alarm_title. If the id has no name in
    // these resources, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
