/*
 * Gives typed access to the row_icon_and_text_no_playable layout. It matches the row icon-and-text
 * binding but has no icon progress bar, leaving six children: right image button, icon, text
 * wrapper, container, and QuickSandTextView title and subtitle. Inflation and binding follow the
 * same route, ending in bind, which creates the binding only when every child is present.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class RowIconAndTextNoPlayableBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibRightIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTextWrapper;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final QuickSandTextView tvSubtitle;

  @NonNull
  public final QuickSandTextView tvTitle;

  private RowIconAndTextNoPlayableBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibRightIcon, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llTextWrapper, @NonNull RelativeLayout rlContainer,
      @NonNull QuickSandTextView tvSubtitle, @NonNull QuickSandTextView tvTitle) {
    // Each field is set once here; bind is the only caller.
    this.rootView = rootView;
    this.ibRightIcon = ibRightIcon;
    this.ivIcon = ivIcon;
    this.llTextWrapper = llTextWrapper;
    this.rlContainer = rlContainer;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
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
  public static RowIconAndTextNoPlayableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIconAndTextNoPlayableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView runs only for attachToParent true, and bind then
    // validates the tree.
    View root = inflater.inflate(R.layout.row_icon_and_text_no_playable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIconAndTextNoPlayableBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // IDs are checked from ib_right_icon to tv_title. A layout lacking only rl_container fails
    // with id at R.id.rl_container, after the first three lookups succeeded.
    missingId: {
      id = R.id.ib_right_icon;
      ImageButton ibRightIcon = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibRightIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_text_wrapper;
      LinearLayout llTextWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTextWrapper == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // A view found under this ID but of another class throws ClassCastException at the cast, not
      // the NullPointerException below.
      id = R.id.tv_subtitle;
      QuickSandTextView tvSubtitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QuickSandTextView tvTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new RowIconAndTextNoPlayableBinding((RelativeLayout) rootView, ibRightIcon, ivIcon,
          llTextWrapper, rlContainer, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
