/*
 * Binds the fragment_settings layout: a LinearLayout root holding an image action, a frame
 * container, a Toolbar and a QuickSandTextView title, each exposed as a non-null final field.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated view to bind. Both routes end in bind, the only place where the private constructor
 * runs.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.myalarm.R;

public final class FragmentSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionCountry;

  @NonNull
  public final FrameLayout settingsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final QuickSandTextView toolbarTitle;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionCountry,
      @NonNull FrameLayout settingsContainer, @NonNull Toolbar toolbar,
      @NonNull QuickSandTextView toolbarTitle) {
    this.rootView = rootView;
    this.actionCountry = actionCountry;
    this.settingsContainer = settingsContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params, while the attachToParent flag below decides whether the root is added.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a LinearLayout; any other root type makes the final cast throw
   * ClassCastException, but only after all four children were found.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.action_country;
      ImageView actionCountry = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionCountry == null) {
        break missingId;
      }

      id = R.id.settings_container;
      FrameLayout settingsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Toolbar here is the androidx.appcompat class, so a framework android.widget.Toolbar with
      // this id would fail the cast with ClassCastException.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      QuickSandTextView toolbarTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, actionCountry, settingsContainer,
          toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
