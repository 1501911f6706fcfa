/*
 * Binds the views of the activity_alarm_myalarm layout to typed fields so callers can reach them
 * without their own findViewById calls. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up eleven ids under that root in a fixed order and either builds the
 * binding or throws on the first id it cannot find. Every public field is final and set once by
 * the private constructor, so a binding never holds a null view, and getRoot returns the
 * FrameLayout that was passed to bind.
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

public final class ActivityAlarmMyalarmBinding implements ViewBinding {
  /**
   * Root of the bound tree, cast to FrameLayout by bind and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a LinearLayout, so the view with this id must be one or a subclass of one;
   * otherwise the assignment in bind fails with a ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout btnDismissAlarm;

  @NonNull
  public final Button btnSnoozeAlarm;

  @NonNull
  public final EditText etMathEquationResult;

  @NonNull
  public final ImageView ivAlarmIcon;

  @NonNull
  public final ImageView ivDefaultBackground;

  @NonNull
  public final LinearLayout mathEquationContainer;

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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAlarmMyalarmBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnDismissAlarm, @NonNull Button btnSnoozeAlarm,
      @NonNull EditText etMathEquationResult, @NonNull ImageView ivAlarmIcon,
      @NonNull ImageView ivDefaultBackground, @NonNull LinearLayout mathEquationContainer,
      @NonNull RelativeLayout rlLigthShowContainer, @NonNull TextClock tcAlarmDigitalClock,
      @NonNull TextView tvAlarmTitle, @NonNull TextView tvDismissAlarm,
      @NonNull TextView tvMathEquation) {
    this.rootView = rootView;
    this.btnDismissAlarm = btnDismissAlarm;
    this.btnSnoozeAlarm = btnSnoozeAlarm;
    this.etMathEquationResult = etMathEquationResult;
    this.ivAlarmIcon = ivAlarmIcon;
    this.ivDefaultBackground = ivDefaultBackground;
    this.mathEquationContainer = mathEquationContainer;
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
  public static ActivityAlarmMyalarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root takes no layout parameters from a container and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMyalarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent, when given, only supplies layout parameters, and
    // adding the view is a separate step below.
    View root = inflater.inflate(R.layout.activity_alarm_myalarm, parent, false);
    // The parent must be non-null whenever attachToParent is true, because addView is then called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMyalarmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_dismiss_alarm;
      // id is set before each lookup so that after a break it still names the view that was not
      // found. Only the first absent view is reported, even when several are missing.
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

      id = R.id.math_equation_container;
      LinearLayout mathEquationContainer = ViewBindings.findChildViewById(rootView, id);
      if (mathEquationContainer == null) {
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

      // Reached only when all eleven lookups returned views. The cast requires the layout's root
      // to be a FrameLayout, or a ClassCastException is thrown here.
      return new ActivityAlarmMyalarmBinding((FrameLayout) rootView, btnDismissAlarm,
          btnSnoozeAlarm, etMathEquationResult, ivAlarmIcon, ivDefaultBackground,
          mathEquationContainer, rlLigthShowContainer, tcAlarmDigitalClock, tvAlarmTitle,
          tvDismissAlarm, tvMathEquation);
    }
    // For example, if tv_alarm_title is absent, the first eight lookups succeed and the ninth
    // breaks out with id equal to R.id.tv_alarm_title. getResourceName then turns that id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
