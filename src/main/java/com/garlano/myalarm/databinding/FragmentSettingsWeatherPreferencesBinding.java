/*
 * Binds the fragment_settings_weather_preferences layout, a LinearLayout holding a save button, a
 * frame and a list, to final fields. bind performs the lookups and validation, while the two
 * inflate methods only produce the view tree and pass it on. Any change to the required children
 * therefore belongs in bind and the constructor together.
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

public final class FragmentSettingsWeatherPreferencesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSnoozeSave;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  private FragmentSettingsWeatherPreferencesBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSettingsWeatherPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsWeatherPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but never attached by the inflater itself; attachment
    // happens only through the explicit addView.
    View root = inflater.inflate(R.layout.fragment_settings_weather_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must contain these three ids below it and must itself be a LinearLayout
   * for the cast in the return.
   */
  @NonNull
  public static FragmentSettingsWeatherPreferencesBinding bind(@NonNull View rootView) {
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

      // Checked last, so a missing list is reported only when the button and the frame were both
      // found.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentSettingsWeatherPreferencesBinding((LinearLayout) rootView, btnSnoozeSave,
          fragment, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
