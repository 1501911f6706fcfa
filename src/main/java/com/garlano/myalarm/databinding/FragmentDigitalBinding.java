/*
 * Builds a typed holder for the views of the fragment_digital layout. inflate turns the layout
 * into a view tree and hands its root to bind, which looks each view up by id and passes them all,
 * with the root, to the private constructor. Nineteen views are required, and bind stops at the
 * first one that is absent and throws a NullPointerException naming its resource id. Fourteen more
 * are optional and are stored exactly as found, so they may be null. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.myalarm.R;

/**
 * Each public field is set once, in the constructor, to a view inside the tree that getRoot
 * returns, so no view lookups are needed after binding and the holder refers to that one tree for
 * its whole life.
 */
public final class FragmentDigitalBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout AnalogClockContainer;

  @NonNull
  public final LinearLayout clockContainer;

  @NonNull
  public final LinearLayout clockInfoContainer;

  @NonNull
  public final TextClock digitalClock;

  @NonNull
  public final TextClock digitalClockAmpm;

  @NonNull
  public final LinearLayout digitalClockContainer;

  @NonNull
  public final TextView digitalClockDayofweek;

  @NonNull
  public final TextView digitalClockMonthdayofmonth;

  @NonNull
  public final FrameLayout dimOverlay;

  @NonNull
  public final LinearLayout frameContainer;

  @NonNull
  public final LinearLayout homeContainer;

  /**
   * Fields marked Nullable are filled in bind without a presence check, so each is null whenever
   * the layout has no view with that id; code that uses any of them must test for null first.
   */
  @Nullable
  public final ImageButton ibNigthLigth;

  @Nullable
  public final ImageView ivBatteryIcon;

  @Nullable
  public final ImageView ivMeteoCondition;

  @Nullable
  public final ImageView ivMeteoWind;

  @NonNull
  public final ImageView ivNextalarmIcon;

  @NonNull
  public final ImageView ivTimerIcon;

  @Nullable
  public final LinearLayout llNigthLigthContainer;

  @Nullable
  public final LinearLayout llTopContainer;

  @Nullable
  public final LinearLayout llWeatherContainer;

  @Nullable
  public final LinearLayout llWindContainer;

  @NonNull
  public final LinearLayout nextAlarmContainer;

  @NonNull
  public final TextView nextAlarmDay;

  @NonNull
  public final TextView nextAlarmTime;

  @NonNull
  public final LinearLayout sleepTimerContainer;

  @Nullable
  public final TextView tvBatteryValue;

  @Nullable
  public final TextView tvMeteoDescription;

  @Nullable
  public final TextView tvMeteoLocation;

  @Nullable
  public final TextView tvMeteoTemp;

  @Nullable
  public final TextView tvMeteoWind;

  @NonNull
  public final TextView tvSleepTimerLabel;

  @NonNull
  public final TextView tvSleepTimerTime;

  @Nullable
  public final TextView tvWeatherNonetwork;

  /**
   * Private, so instances come only from bind, and every field marked NonNull has already passed
   * bind's null check before it gets here.
   */
  private FragmentDigitalBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout AnalogClockContainer, @NonNull LinearLayout clockContainer,
      @NonNull LinearLayout clockInfoContainer, @NonNull TextClock digitalClock,
      @NonNull TextClock digitalClockAmpm, @NonNull LinearLayout digitalClockContainer,
      @NonNull TextView digitalClockDayofweek, @NonNull TextView digitalClockMonthdayofmonth,
      @NonNull FrameLayout dimOverlay, @NonNull LinearLayout frameContainer,
      @NonNull LinearLayout homeContainer, @Nullable ImageButton ibNigthLigth,
      @Nullable ImageView ivBatteryIcon, @Nullable ImageView ivMeteoCondition,
      @Nullable ImageView ivMeteoWind, @NonNull ImageView ivNextalarmIcon,
      @NonNull ImageView ivTimerIcon, @Nullable LinearLayout llNigthLigthContainer,
      @Nullable LinearLayout llTopContainer, @Nullable LinearLayout llWeatherContainer,
      @Nullable LinearLayout llWindContainer, @NonNull LinearLayout nextAlarmContainer,
      @NonNull TextView nextAlarmDay, @NonNull TextView nextAlarmTime,
      @NonNull LinearLayout sleepTimerContainer, @Nullable TextView tvBatteryValue,
      @Nullable TextView tvMeteoDescription, @Nullable TextView tvMeteoLocation,
      @Nullable TextView tvMeteoTemp, @Nullable TextView tvMeteoWind,
      @NonNull TextView tvSleepTimerLabel, @NonNull TextView tvSleepTimerTime,
      @Nullable TextView tvWeatherNonetwork) {
    this.rootView = rootView;
    this.AnalogClockContainer = AnalogClockContainer;
    this.clockContainer = clockContainer;
    this.clockInfoContainer = clockInfoContainer;
    this.digitalClock = digitalClock;
    this.digitalClockAmpm = digitalClockAmpm;
    this.digitalClockContainer = digitalClockContainer;
    this.digitalClockDayofweek = digitalClockDayofweek;
    this.digitalClockMonthdayofmonth = digitalClockMonthdayofmonth;
    this.dimOverlay = dimOverlay;
    this.frameContainer = frameContainer;
    this.homeContainer = homeContainer;
    this.ibNigthLigth = ibNigthLigth;
    this.ivBatteryIcon = ivBatteryIcon;
    this.ivMeteoCondition = ivMeteoCondition;
    this.ivMeteoWind = ivMeteoWind;
    this.ivNextalarmIcon = ivNextalarmIcon;
    this.ivTimerIcon = ivTimerIcon;
    this.llNigthLigthContainer = llNigthLigthContainer;
    this.llTopContainer = llTopContainer;
    this.llWeatherContainer = llWeatherContainer;
    this.llWindContainer = llWindContainer;
    this.nextAlarmContainer = nextAlarmContainer;
    this.nextAlarmDay = nextAlarmDay;
    this.nextAlarmTime = nextAlarmTime;
    this.sleepTimerContainer = sleepTimerContainer;
    this.tvBatteryValue = tvBatteryValue;
    this.tvMeteoDescription = tvMeteoDescription;
    this.tvMeteoLocation = tvMeteoLocation;
    this.tvMeteoTemp = tvMeteoTemp;
    this.tvMeteoWind = tvMeteoWind;
    this.tvSleepTimerLabel = tvSleepTimerLabel;
    this.tvSleepTimerTime = tvSleepTimerTime;
    this.tvWeatherNonetwork = tvWeatherNonetwork;
  }

  /**
   * Returns the LinearLayout the holder was bound to, which is the top of the tree to attach or
   * show as content.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and false: the root is not
   * attached anywhere and gets no layout params from a parent.
   */
  @NonNull
  public static FragmentDigitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so the root gets layout params suited to that parent, and
   * attaching is done separately through addView. When attachToParent is true, parent must be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentDigitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, so this method alone decides
    // attachment through attachToParent.
    View root = inflater.inflate(R.layout.fragment_digital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. ViewBindings.findChildViewById
   * searches the children of rootView and not rootView itself. A ClassCastException comes from
   * this method if a view with one of these ids has another type, or if rootView is not a
   * LinearLayout.
   */
  @NonNull
  public static FragmentDigitalBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    // Each failed required lookup breaks out of this block with id still holding that view's id,
    // and the only normal exit is the return at its end. Lookups run in a fixed order and stop at
    // the first missing view, so if both dim_overlay and home_container were absent, only
    // dim_overlay would be reported.
    missingId: {
      id = R.id.AnalogClockContainer;
      FrameLayout AnalogClockContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (AnalogClockContainer == null) {
        break missingId;
      }

      id = R.id.clock_container;
      LinearLayout clockContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clockContainer == null) {
        break missingId;
      }

      id = R.id.clock_info_container;
      LinearLayout clockInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clockInfoContainer == null) {
        break missingId;
      }

      id = R.id.digital_clock;
      TextClock digitalClock = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (digitalClock == null) {
        break missingId;
      }

      id = R.id.digital_clock_ampm;
      TextClock digitalClockAmpm = (TextClock) ViewBindings.findChildViewById(rootView, id);
      if (digitalClockAmpm == null) {
        break missingId;
      }

      id = R.id.digital_clock_container;
      LinearLayout digitalClockContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (digitalClockContainer == null) {
        break missingId;
      }

      id = R.id.digital_clock_dayofweek;
      TextView digitalClockDayofweek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digitalClockDayofweek == null) {
        break missingId;
      }

      id = R.id.digital_clock_monthdayofmonth;
      TextView digitalClockMonthdayofmonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (digitalClockMonthdayofmonth == null) {
        break missingId;
      }

      id = R.id.dim_overlay;
      FrameLayout dimOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dimOverlay == null) {
        break missingId;
      }

      id = R.id.frame_container;
      LinearLayout frameContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.home_container;
      LinearLayout homeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      // Optional lookups pass the id directly and leave id untouched, since a null result here is
      // kept as the field's value and never reported.
      ImageButton ibNigthLigth = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ib_nigth_ligth);

      ImageView ivBatteryIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_battery_icon);

      ImageView ivMeteoCondition = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_meteo_condition);

      ImageView ivMeteoWind = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_meteo_wind);

      // From here the required checks resume, so id again tracks the view being looked up.
      id = R.id.iv_nextalarm_icon;
      ImageView ivNextalarmIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNextalarmIcon == null) {
        break missingId;
      }

      id = R.id.iv_timer_icon;
      ImageView ivTimerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTimerIcon == null) {
        break missingId;
      }

      LinearLayout llNigthLigthContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_nigth_ligth_container);

      LinearLayout llTopContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_top_container);

      LinearLayout llWeatherContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_weather_container);

      LinearLayout llWindContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_wind_container);

      id = R.id.next_alarm_container;
      LinearLayout nextAlarmContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextAlarmContainer == null) {
        break missingId;
      }

      id = R.id.next_alarm_day;
      TextView nextAlarmDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextAlarmDay == null) {
        break missingId;
      }

      id = R.id.next_alarm_time;
      TextView nextAlarmTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextAlarmTime == null) {
        break missingId;
      }

      id = R.id.sleep_timer_container;
      LinearLayout sleepTimerContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerContainer == null) {
        break missingId;
      }

      TextView tvBatteryValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_battery_value);

      TextView tvMeteoDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_meteo_description);

      TextView tvMeteoLocation = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_meteo_location);

      TextView tvMeteoTemp = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_meteo_temp);

      TextView tvMeteoWind = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_meteo_wind);

      id = R.id.tv_sleep_timer_label;
      TextView tvSleepTimerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimerLabel == null) {
        break missingId;
      }

      id = R.id.tv_sleep_timer_time;
      TextView tvSleepTimerTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSleepTimerTime == null) {
        break missingId;
      }

      TextView tvWeatherNonetwork = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_weather_nonetwork);

      // rootView is cast to LinearLayout and becomes the root; the other arguments are the views
      // found above, in the constructor's parameter order.
      return new FragmentDigitalBinding((LinearLayout) rootView, AnalogClockContainer,
          clockContainer, clockInfoContainer, digitalClock, digitalClockAmpm,
          digitalClockContainer, digitalClockDayofweek, digitalClockMonthdayofmonth, dimOverlay,
          frameContainer, homeContainer, ibNigthLigth, ivBatteryIcon, ivMeteoCondition, ivMeteoWind,
          ivNextalarmIcon, ivTimerIcon, llNigthLigthContainer, llTopContainer, llWeatherContainer,
          llWindContainer, nextAlarmContainer, nextAlarmDay, nextAlarmTime, sleepTimerContainer,
          tvBatteryValue, tvMeteoDescription, tvMeteoLocation, tvMeteoTemp, tvMeteoWind,
          tvSleepTimerLabel, tvSleepTimerTime, tvWeatherNonetwork);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:id/name, so a missing dim_overlay yields a message ending in
    // id/dim_overlay.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers get either a fully bound holder or an
    // exception, never a holder with a required view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
