/*
 * Binds fragment_newalarm_preference, whose LinearLayout root holds add and cancel buttons, a
 * FrameLayout and a ListView under the platform list id. bind looks up the four children in that
 * order, throws a NullPointerException naming the first missing one, and otherwise builds the
 * holder. inflate creates the tree and ends in bind.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.myalarm.R;

public final class FragmentNewalarmPreferenceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddAlarm;

  @NonNull
  public final Button btnCancelAlarm;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  /**
   * The same object as rootView and what getRoot returns; it is not a separate child view.
   */
  @NonNull
  public final LinearLayout root;

  private FragmentNewalarmPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddAlarm, @NonNull Button btnCancelAlarm, @NonNull FrameLayout fragment,
      @NonNull ListView list, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnAddAlarm = btnAddAlarm;
    this.btnCancelAlarm = btnCancelAlarm;
    this.fragment = fragment;
    this.list = list;
    this.root = root;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewalarmPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewalarmPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_newalarm_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewalarmPreferenceBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_add_alarm;
      Button btnAddAlarm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddAlarm == null) {
        break missingId;
      }

      id = R.id.btn_cancel_alarm;
      Button btnCancelAlarm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelAlarm == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // The platform id android.R.id.list is used here, so a missing list is reported as
      // android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, because findChildViewById searches only below rootView
      // and cannot return the root itself.
      LinearLayout root = (LinearLayout) rootView;

      return new FragmentNewalarmPreferenceBinding((LinearLayout) rootView, btnAddAlarm,
          btnCancelAlarm, fragment, list, root);
    }
    // Reached only through a break; the message names the first missing required view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
