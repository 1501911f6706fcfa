/*
 * Holds typed references to one item view of a "tops" list: a square root layout, an icon and a
 * title. inflate builds the view tree from the item layout and passes its root to bind. bind
 * returns a holder only when both children are found, and otherwise throws with the missing ID's
 * name.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.garlano.itunerlib.R;

public final class FragmentRecyclerTopsItemBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final QuickSandTextView tvTitle;

  private FragmentRecyclerTopsItemBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull QuickSandTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerTopsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerTopsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here and the root is added to the parent manually, so the parent's
    // layout parameters still apply. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_recycler_tops_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerTopsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QuickSandTextView tvTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to SquareRelativeLayout, so the item layout's top element must be that
      // type. Otherwise this throws ClassCastException.
      return new FragmentRecyclerTopsItemBinding((SquareRelativeLayout) rootView, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
