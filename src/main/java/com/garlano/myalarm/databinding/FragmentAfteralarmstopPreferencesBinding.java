/*
 * Binds the fragment_afteralarmstop_preferences layout and exposes a save button, a frame named
 * fragment and a list view as typed fields. Inflation creates the tree detached, attaches it to
 * the parent on request and hands it to bind. bind resolves the three children in order and throws
 * a NullPointerException naming the first one it cannot find, so a constructed binding has all
 * fields set.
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
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

/**
 * The root must be a LinearLayout, since bind casts the passed view without checking.
 */
public final class FragmentAfteralarmstopPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAfteralarmstopSave;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  private FragmentAfteralarmstopPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAfteralarmstopSave, @NonNull FrameLayout fragment,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.btnAfteralarmstopSave = btnAfteralarmstopSave;
    this.fragment = fragment;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAfteralarmstopPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAfteralarmstopPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_afteralarmstop_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAfteralarmstopPreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; reports the first missing ID.
    int id;
    missingId: {
      // The save button is checked first, so if the button and the list are both absent, only the
      // button's ID is reported.
      id = R.id.btn_afteralarmstop_save;
      Button btnAfteralarmstopSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAfteralarmstopSave == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // The list is looked up by the framework list ID, so its missing-view message carries the
      // android package name rather than the app's.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentAfteralarmstopPreferencesBinding((LinearLayout) rootView,
          btnAfteralarmstopSave, fragment, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
