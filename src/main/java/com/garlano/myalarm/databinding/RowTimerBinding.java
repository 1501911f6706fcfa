/*
 * Binds the row_timer layout to typed fields for four image views, a play/pause container, an
 * inner container and two QuickSandTextView texts under a RelativeLayout root. The inflate
 * overloads inflate the tree and pass it to bind. bind looks up eight child ids in a fixed order
 * and returns a binding only when every one is found; the first missing id ends the call with an
 * exception naming it.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.myalarm.R;

public final class RowTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTimerPause;

  @NonNull
  public final ImageView btnTimerPlay;

  @NonNull
  public final ImageView btnTimerResume;

  @NonNull
  public final ImageView btnTimerStop;

  @NonNull
  public final LinearLayout llPlaypauseContainer;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Refers to the same RelativeLayout that getRoot returns, so changes made through this field
   * apply to the whole row.
   */
  @NonNull
  public final RelativeLayout timerContainer;

  @NonNull
  public final QuickSandTextView tvTimerTime;

  @NonNull
  public final QuickSandTextView tvTimerTitle;

  private RowTimerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnTimerPause,
      @NonNull ImageView btnTimerPlay, @NonNull ImageView btnTimerResume,
      @NonNull ImageView btnTimerStop, @NonNull LinearLayout llPlaypauseContainer,
      @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout timerContainer,
      @NonNull QuickSandTextView tvTimerTime, @NonNull QuickSandTextView tvTimerTitle) {
    this.rootView = rootView;
    this.btnTimerPause = btnTimerPause;
    this.btnTimerPlay = btnTimerPlay;
    this.btnTimerResume = btnTimerResume;
    this.btnTimerStop = btnTimerStop;
    this.llPlaypauseContainer = llPlaypauseContainer;
    this.rlContainer = rlContainer;
    this.timerContainer = timerContainer;
    this.tvTimerTime = tvTimerTime;
    this.tvTimerTitle = tvTimerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row's own RelativeLayout, which bind
    // casts; with true it would return the parent.
    View root = inflater.inflate(R.layout.row_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTimerBinding bind(@NonNull View rootView) {
    int id;
    // The four image views are checked first, then the two containers, then the two texts; the
    // first null breaks out with id naming that view, so for a row that lacks both btn_timer_stop
    // and tv_timer_title, only btn_timer_stop is reported.
    missingId: {
      id = R.id.btn_timer_pause;
      ImageView btnTimerPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTimerPause == null) {
        break missingId;
      }

      id = R.id.btn_timer_play;
      ImageView btnTimerPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTimerPlay == null) {
        break missingId;
      }

      id = R.id.btn_timer_resume;
      ImageView btnTimerResume = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTimerResume == null) {
        break missingId;
      }

      id = R.id.btn_timer_stop;
      ImageView btnTimerStop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTimerStop == null) {
        break missingId;
      }

      id = R.id.ll_playpause_container;
      LinearLayout llPlaypauseContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPlaypauseContainer == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The timer container is the root view itself.
      RelativeLayout timerContainer = (RelativeLayout) rootView;

      // The root cast just above throws ClassCastException before any text lookup when the root is
      // not a RelativeLayout, so that failure is never reported as a missing id.
      id = R.id.tv_timer_time;
      QuickSandTextView tvTimerTime = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimerTime == null) {
        break missingId;
      }

      id = R.id.tv_timer_title;
      QuickSandTextView tvTimerTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimerTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and as timerContainer, so the binding holds nine
      // public views but only eight come from lookups.
      return new RowTimerBinding((RelativeLayout) rootView, btnTimerPause, btnTimerPlay,
          btnTimerResume, btnTimerStop, llPlaypauseContainer, rlContainer, timerContainer,
          tvTimerTime, tvTimerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended; a row without tv_timer_time
    // fails with the name of that id after all six earlier lookups have succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
