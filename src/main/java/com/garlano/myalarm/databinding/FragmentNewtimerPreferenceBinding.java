/*
 * Wraps the views of the fragment_newtimer_preference layout in one object, so callers reach its
 * two buttons, frame, list and root through typed final fields instead of repeated lookups. Both
 * inflate overloads funnel into bind. bind finds each child under the root, checks that it is
 * present, and only then calls the private constructor, so every instance holds non-null views.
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

public final class FragmentNewtimerPreferenceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddTimer;

  @NonNull
  public final Button btnCancelTimer;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  /**
   * Holds the same LinearLayout object as rootView, because bind casts rootView once for each
   * field; getRoot() and this field return one view.
   */
  @NonNull
  public final LinearLayout root;

  private FragmentNewtimerPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddTimer, @NonNull Button btnCancelTimer, @NonNull FrameLayout fragment,
      @NonNull ListView list, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.btnAddTimer = btnAddTimer;
    this.btnCancelTimer = btnCancelTimer;
    this.fragment = fragment;
    this.list = list;
    this.root = root;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from, and the
   * root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentNewtimerPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewtimerPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view itself below; parent only supplies
    // layout params here. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_newtimer_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewtimerPreferenceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_add_timer;
      Button btnAddTimer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddTimer == null) {
        break missingId;
      }

      id = R.id.btn_cancel_timer;
      Button btnCancelTimer = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelTimer == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // Uses the platform's android.R.id.list rather than an app id, so a missing list is reported
      // as android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      return new FragmentNewtimerPreferenceBinding((LinearLayout) rootView, btnAddTimer,
          btnCancelTimer, fragment, list, root);
    }
    // Reads as package:type/entry, e.g. com.garlano.myalarm:id/btn_add_timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
