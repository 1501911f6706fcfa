/*
 * Binds fragment_location_preferences, a LinearLayout root holding a save button, a FrameLayout
 * and a ListView, to typed fields. bind requires all three views and throws a NullPointerException
 * naming the first one missing; inflate creates the tree and ends in bind.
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

public final class FragmentLocationPreferencesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLocationSave;

  @NonNull
  public final FrameLayout fragment;

  /**
   * Found under the platform id android.R.id.list, not under an id from the app's own resources.
   */
  @NonNull
  public final ListView list;

  private FragmentLocationPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLocationSave, @NonNull FrameLayout fragment, @NonNull ListView list) {
    this.rootView = rootView;
    this.btnLocationSave = btnLocationSave;
    this.fragment = fragment;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_location_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPreferencesBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_location_save;
      Button btnLocationSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLocationSave == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // Uses the framework id, so if the list is missing, getResourceName reports a name in the
      // android package, of the form android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentLocationPreferencesBinding((LinearLayout) rootView, btnLocationSave,
          fragment, list);
    }
    // Reached only through a break, with id holding the first required view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
