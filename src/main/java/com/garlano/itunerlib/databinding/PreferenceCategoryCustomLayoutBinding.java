/*
 * Gives typed access to the preference_category_custom_layout tree, a LinearLayout root holding
 * one title text view. The inflate overloads inflate this layout and pass the root to bind. bind
 * finds the title or throws a NullPointerException naming its ID.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class PreferenceCategoryCustomLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private PreferenceCategoryCustomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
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
  public static PreferenceCategoryCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceCategoryCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_category_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceCategoryCustomLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its ID.
    int id;
    missingId: {
      // The title is looked up under the platform ID android.R.id.title rather than the library's
      // own R, so the layout must use that framework ID.
      id = android.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PreferenceCategoryCustomLayoutBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
