/*
 * Binds the row_alarm layout to typed fields: a RelativeLayout root holding an inner container, an
 * enable switch and two QuickSandTextView texts. The inflate overloads create the tree and call
 * bind, which checks the four children in order and throws on the first one missing.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.myalarm.R;

public final class RowAlarmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The inner container is found by rl_container under the root; it is a separate view from
   * rootView, which getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final Switch swAlarmEnable;

  @NonNull
  public final QuickSandTextView tvAlarmTime;

  @NonNull
  public final QuickSandTextView tvAlarmTitle;

  private RowAlarmBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlContainer,
      @NonNull Switch swAlarmEnable, @NonNull QuickSandTextView tvAlarmTime,
      @NonNull QuickSandTextView tvAlarmTitle) {
    this.rootView = rootView;
    this.rlContainer = rlContainer;
    this.swAlarmEnable = swAlarmEnable;
    this.tvAlarmTime = tvAlarmTime;
    this.tvAlarmTitle = tvAlarmTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the root's layout params are not
    // derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAlarmBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_container;
      RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.sw_alarm_enable;
      Switch swAlarmEnable = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (swAlarmEnable == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time;
      // The found view is cast to QuickSandTextView, so tv_alarm_time in the layout must be that
      // class or a subclass; otherwise ClassCastException is thrown instead of the missing-view
      // exception.
      QuickSandTextView tvAlarmTime = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_alarm_title;
      QuickSandTextView tvAlarmTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTitle == null) {
        break missingId;
      }

      return new RowAlarmBinding((RelativeLayout) rootView, rlContainer, swAlarmEnable,
          tvAlarmTime, tvAlarmTitle);
    }
    // Builds the message from the resource name of the id left by the failed lookup; a row without
    // sw_alarm_enable reports that id, and the two text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
