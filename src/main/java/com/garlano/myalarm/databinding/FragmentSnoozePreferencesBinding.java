/*
 * Holds the fragment_snooze_preferences views: a save button, a frame and a list inside a
 * LinearLayout root. Callers obtain an instance through inflate, which inflates and then binds, or
 * through bind on an existing view. Either way, the three children are checked for presence in a
 * fixed order before the object exists.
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

public final class FragmentSnoozePreferencesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSnoozeSave;

  /**
   * The frame is found by the app's R.id.fragment, while list below uses the platform's
   * android.R.id.list; the two ids come from different R classes.
   */
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  private FragmentSnoozePreferencesBinding(@NonNull LinearLayout rootView,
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
  public static FragmentSnoozePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnoozePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_snooze_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnoozePreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: with btn_snooze_save present but fragment absent, id is R.id.fragment at the break,
    // so the exception names fragment and list is never looked up.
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

      return new FragmentSnoozePreferencesBinding((LinearLayout) rootView, btnSnoozeSave, fragment,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
