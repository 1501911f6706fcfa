/*
 * Gives typed access to the row_icon_and_text layout: an icon, a right-side image button, a
 * progress bar over the icon, and title and subtitle text views inside a wrapper and container.
 * Both inflate overloads feed the new root to bind, which looks up all seven children and calls
 * the private constructor only when each is found. The title and subtitle are typed as
 * QuickSandTextView.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class RowIconAndTextBinding {
  /**
   * Private root, returned as View by getRoot and as RelativeLayout by getRootLayout.
   */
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
  public final ProgressBar sbIconProgress;

  @NonNull
  public final QuickSandTextView tvSubtitle;

  @NonNull
  public final QuickSandTextView tvTitle;

  private RowIconAndTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibRightIcon, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llTextWrapper, @NonNull RelativeLayout rlContainer,
      @NonNull ProgressBar sbIconProgress, @NonNull QuickSandTextView tvSubtitle,
      @NonNull QuickSandTextView tvTitle) {
    this.rootView = rootView;
    this.ibRightIcon = ibRightIcon;
    this.ivIcon = ivIcon;
    this.llTextWrapper = llTextWrapper;
    this.rlContainer = rlContainer;
    this.sbIconProgress = sbIconProgress;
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
  public static RowIconAndTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIconAndTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent lends only layout parameters until the explicit
    // addView runs for attachToParent true.
    View root = inflater.inflate(R.layout.row_icon_and_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIconAndTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run from ib_right_icon through tv_title. If iv_icon is missing, id is R.id.iv_icon
    // at the break, and the five later IDs go unchecked.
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

      // This progress bar is the one child that the no-playable row binding does not require.
      id = R.id.sb_icon_progress;
      ProgressBar sbIconProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (sbIconProgress == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      // The cast to QuickSandTextView throws ClassCastException if the layout declares a plain
      // TextView under this ID; a null result still takes the missing-view path.
      QuickSandTextView tvSubtitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      QuickSandTextView tvTitle = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or the cast fails after all children were found.
      return new RowIconAndTextBinding((RelativeLayout) rootView, ibRightIcon, ivIcon, llTextWrapper,
          rlContainer, sbIconProgress, tvSubtitle, tvTitle);
    }
    // Resolves the ID of the first missing child to a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
