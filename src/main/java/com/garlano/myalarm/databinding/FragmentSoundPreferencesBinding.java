/*
 * Binds the fragment_sound_preferences layout, a LinearLayout root with a frame, a list and an add
 * button, to typed fields. Both inflate overloads end in bind, which looks up the three children
 * in the order frame, list, button. It builds the object only when all three are present;
 * otherwise it throws, naming the first one missing.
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

public final class FragmentSoundPreferencesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button soundAdd;

  private FragmentSoundPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ListView list, @NonNull Button soundAdd) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.list = list;
    this.soundAdd = soundAdd;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the inflated
    // root itself rather than parent, which bind requires.
    View root = inflater.inflate(R.layout.fragment_sound_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundPreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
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

      // The add button is checked last, so a layout lacking both list and button is reported as
      // missing list.
      id = R.id.sound_add;
      Button soundAdd = (Button) ViewBindings.findChildViewById(rootView, id);
      if (soundAdd == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here; a different root type throws ClassCastException
      // after all lookups have succeeded.
      return new FragmentSoundPreferencesBinding((LinearLayout) rootView, fragment, list, soundAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
