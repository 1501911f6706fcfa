/*
 * Binds the row_text_only layout, a RelativeLayout root holding an ImageButton and a
 * QuickSandTextView. The inflate overloads build the view tree and pass its root to bind, which
 * resolves both children by id before constructing the object, so no field is left null. A missing
 * child ends in an exception naming its resource id.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class RowTextOnlyBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibRightIcon;

  @NonNull
  public final QuickSandTextView tvTitle;

  private RowTextOnlyBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibRightIcon,
      @NonNull QuickSandTextView tvTitle) {
    this.rootView = rootView;
    this.ibRightIcon = ibRightIcon;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRoot_2, returned as a plain View.
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static RowTextOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching supplies matching layout params while keeping the
    // returned view as the row root that bind expects.
    View root = inflater.inflate(R.layout.row_text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTextOnlyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported in the exception.
    int id;
    missingId: {
      id = R.id.ib_right_icon;
      ImageButton ibRightIcon = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibRightIcon == null) {
        break missingId;
      }

      // Reached only if ib_right_icon was found; if tv_title is then missing, id holds
      // R.id.tv_title when the block exits.
      id = R.id.tv_title;
      QuickSandTextView tvTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails here with ClassCastException.
      return new RowTextOnlyBinding((RelativeLayout) rootView, ibRightIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
