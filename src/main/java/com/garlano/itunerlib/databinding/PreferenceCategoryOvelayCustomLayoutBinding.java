/*
 * Wraps the preference_category_ovelay_custom_layout tree, whose LinearLayout root is its only
 * bound view. Both inflate overloads end in bind, which checks the root and casts it without
 * looking up any children.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlano.itunerlib.R;

public final class PreferenceCategoryOvelayCustomLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreferenceCategoryOvelayCustomLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PreferenceCategoryOvelayCustomLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceCategoryOvelayCustomLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_category_ovelay_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceCategoryOvelayCustomLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case rejected before the cast, and it gets an
    // explicit message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a LinearLayout.
    return new PreferenceCategoryOvelayCustomLayoutBinding((LinearLayout) rootView);
  }
}
