/*
 * Binds fragment_list_title: a back button and a title text that must exist, plus a close button
 * that may be absent. bind looks these up by id in order and throws a NullPointerException naming
 * the first missing required view. The close button is stored as null when it is not found.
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

public final class FragmentListTitleBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  /**
   * Null when the layout has no ib_close child, so callers must check it before use.
   */
  @Nullable
  public final ImageButton ibClose;

  @NonNull
  public final QuickSandTextView tvListTitle;

  private FragmentListTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibBack,
      @Nullable ImageButton ibClose, @NonNull QuickSandTextView tvListTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibClose = ibClose;
    this.tvListTitle = tvListTitle;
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
  public static FragmentListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand, so the root passed to bind is the layout's root. A
    // null parent with attachToParent set to true throws at addView.
    View root = inflater.inflate(R.layout.fragment_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListTitleBinding bind(@NonNull View rootView) {
    // Records the current required lookup so the error message can name the view that failed.
    int id;
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      // The close button is optional in this layout
      ImageButton ibClose = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ib_close);

      // The ib_close lookup does not set id, so the error path can only name ib_back or
      // tv_list_title, never ib_close.
      id = R.id.tv_list_title;
      QuickSandTextView tvListTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root of the wrong type throws
      // ClassCastException only when both required views exist.
      return new FragmentListTitleBinding((RelativeLayout) rootView, ibBack, ibClose, tvListTitle);
    }
    // Builds the message from the full resource name of whichever required id was last assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
