/*
 * Binds the views of the activity_alarm_myalarm_math layout, including an EditText and two
 * TextViews beside the clock and dismiss and snooze controls, to final typed fields. Both inflate
 * overloads inflate the layout and hand its root to bind. bind resolves ten ids in a fixed order
 * and either calls the private constructor with all of them or throws a NullPointerException
 * naming the first id that was absent. After construction every field is non-null and getRoot
 * returns the FrameLayout root.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityAlarmMyalarmMathBinding implements ViewBinding {
  /**
   * The root bind received, already cast to FrameLayout. getRoot returns it as is.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnDismissAlarm;

  @NonNull
  public final Button btnSnoozeAlarm;

  /**
   * Must be an EditText in the layout; a view of another type under this id makes the assignment
   * in bind throw a ClassCastException.
   */
  @NonNull
  public final EditText etMathEquationResult;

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

  @NonNull
  public final TextView tvMathEquation;

  private ActivityAlarmMyalarmMathBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnDismissAlarm, @NonNull Button btnSnoozeAlarm,
      @NonNull EditText etMathEquationResult, @NonNull ImageView ivAlarmIcon,
      @NonNull ImageView ivDefaultBackground, @NonNull RelativeLayout rlLigthShowContainer,
      @NonNull TextClock tcAlarmDigitalClock, @NonNull TextView tvAlarmTitle,
      @NonNull TextView tvDismissAlarm, @NonNull TextView tvMathEquation) {
    this.rootView = rootView;
    this.btnDismissAlarm = btnDismissAlarm;
    this.btnSnoozeAlarm = btnSnoozeAlarm;
    this.etMathEquationResult = etMathEquationResult;
    this.ivAlarmIcon = ivAlarmIcon;
    this.ivDefaultBackground = ivDefaultBackground;
    this.rlLigthShowContainer = rlLigthShowContainer;
    this.tcAlarmDigitalClock = tcAlarmDigitalClock;
    this.tvAlarmTitle = tvAlarmTitle;
    this.tvDismissAlarm = tvDismissAlarm;
    this.tvMathEquation = tvMathEquation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmMyalarmMathBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides later where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMyalarmMathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent, when present, only supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.activity_alarm_myalarm_math, parent, false);
    // When attachToParent is true the parent must be non-null, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMyalarmMathBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_dismiss_alarm;
      LinearLayout btnDismissAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissAlarm == null) {
        break missingId;
      }

      id = R.id.btn_snooze_alarm;
      Button btnSnoozeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozeAlarm == null) {
        break missingId;
      }

      id = R.id.et_math_equation_result;
      // Each id is written to the shared variable before its lookup, which is what lets the code
      // after the block report the exact view that was missing.
      EditText etMathEquationResult = ViewBindings.findChildViewById(rootView, id);
      if (etMathEquationResult == null) {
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

      id = R.id.tv_math_equation;
      TextView tvMathEquation = ViewBindings.findChildViewById(rootView, id);
      if (tvMathEquation == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. A root that is not a FrameLayout fails here
      // with a ClassCastException.
      return new ActivityAlarmMyalarmMathBinding((FrameLayout) rootView, btnDismissAlarm,
          btnSnoozeAlarm, etMathEquationResult, ivAlarmIcon, ivDefaultBackground,
          rlLigthShowContainer, tcAlarmDigitalClock, tvAlarmTitle, tvDismissAlarm, tvMathEquation);
    }
    // For example, if only tv_math_equation is missing, nine lookups pass and the tenth breaks
    // out. The message names R.id.tv_math_equation by its package:type/entry resource name.
    // getResourceName throws if the id itself is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
