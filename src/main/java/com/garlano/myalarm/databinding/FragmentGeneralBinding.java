/*
 * Holds the views of the fragment_general layout, whose root is a ScrollView. inflate builds the
 * tree and hands its root to bind, which looks up seven child views by id and passes them, with
 * the root, to the private constructor. If any of the seven is absent, bind throws a
 * NullPointerException naming the first one missing, so all eight public fields are non-null in
 * any holder that gets built.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.myalarm.R;

public final class FragmentGeneralBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The root view itself, the same object that getRoot returns, and not a child of it.
   */
  @NonNull
  public final ScrollView ScrollView01;

  @NonNull
  public final ImageView btnAlarmSettings;

  @NonNull
  public final ImageView btnTimerSettings;

  @NonNull
  public final LinearLayout llAlarmSettings;

  @NonNull
  public final LinearLayout llTimerSettings;

  @NonNull
  public final ContextMenuRecyclerView rvAlarmsList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final QuickSandTextView toolbarTitle;

  private FragmentGeneralBinding(@NonNull ScrollView rootView, @NonNull ScrollView ScrollView01,
      @NonNull ImageView btnAlarmSettings, @NonNull ImageView btnTimerSettings,
      @NonNull LinearLayout llAlarmSettings, @NonNull LinearLayout llTimerSettings,
      @NonNull ContextMenuRecyclerView rvAlarmsList, @NonNull Toolbar toolbar,
      @NonNull QuickSandTextView toolbarTitle) {
    this.rootView = rootView;
    this.ScrollView01 = ScrollView01;
    this.btnAlarmSettings = btnAlarmSettings;
    this.btnTimerSettings = btnTimerSettings;
    this.llAlarmSettings = llAlarmSettings;
    this.llTimerSettings = llTimerSettings;
    this.rvAlarmsList = rvAlarmsList;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Taken by casting rootView instead of by lookup, because findChildViewById searches only
      // below rootView and would never find the root's own id. A root that is not a ScrollView
      // throws a ClassCastException here.
      ScrollView ScrollView01 = (ScrollView) rootView;

      id = R.id.btn_alarm_settings;
      ImageView btnAlarmSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnAlarmSettings == null) {
        break missingId;
      }

      id = R.id.btn_timer_settings;
      ImageView btnTimerSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnTimerSettings == null) {
        break missingId;
      }

      id = R.id.ll_alarm_settings;
      LinearLayout llAlarmSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAlarmSettings == null) {
        break missingId;
      }

      id = R.id.ll_timer_settings;
      LinearLayout llTimerSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTimerSettings == null) {
        break missingId;
      }

      id = R.id.rv_alarms_list;
      // The cast succeeds only if the view with this id is a ContextMenuRecyclerView; any other
      // view type throws a ClassCastException.
      ContextMenuRecyclerView rvAlarmsList = (ContextMenuRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      QuickSandTextView toolbarTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentGeneralBinding((ScrollView) rootView, ScrollView01, btnAlarmSettings,
          btnTimerSettings, llAlarmSettings, llTimerSettings, rvAlarmsList, toolbar, toolbarTitle);
    }
    // Reached only through a break; id names the first required view in lookup order that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
