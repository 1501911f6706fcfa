/*
 * Binds fragment_preferences_wrapper, whose only required child is the FrameLayout with id
 * container. With a single lookup, bind checks that one view directly, without a labeled block.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class FragmentPreferencesWrapperBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The single child exposed by this binding, found under id container.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentPreferencesWrapperBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent by hand. A null parent with attachToParent
    // set to true throws.
    View root = inflater.inflate(R.layout.fragment_preferences_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferencesWrapperBinding bind(@NonNull View rootView) {
    int id = R.id.container;
    // Throws ClassCastException if container is not a FrameLayout, and returns null if no child
    // has that id.
    FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast here, after the lookup, so a non-RelativeLayout root fails only once
    // container is found.
    return new FragmentPreferencesWrapperBinding((RelativeLayout) rootView, container);
  }
}
