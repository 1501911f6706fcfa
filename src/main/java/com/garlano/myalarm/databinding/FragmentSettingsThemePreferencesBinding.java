/*
 * Exposes the fragment_settings_theme_preferences layout as a save button, a frame and a list
 * inside a LinearLayout root. Construction runs only through bind, which both inflate overloads
 * call after inflating. A caller therefore gets either a fully populated object or an exception
 * naming the first absent child.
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

public final class FragmentSettingsThemePreferencesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSnoozeSave;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  /**
   * Private, so instances come only from bind; each field is assigned once here and stays final.
   */
  private FragmentSettingsThemePreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSnoozeSave, @NonNull FrameLayout fragment, @NonNull ListView list) {
    this.rootView = rootView;
    this.btnSnoozeSave = btnSnoozeSave;
    this.fragment = fragment;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsThemePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsThemePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call inflates new view objects and returns a fresh binding; nothing is cached between
    // calls.
    View root = inflater.inflate(R.layout.fragment_settings_theme_preferences, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException after
    // the view was already inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsThemePreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_snooze_save;
      Button btnSnoozeSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSnoozeSave == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentSettingsThemePreferencesBinding((LinearLayout) rootView, btnSnoozeSave,
          fragment, list);
    }
    // getResourceName turns the int id back into its qualified name, for example a name ending in
    // id/fragment when the frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
