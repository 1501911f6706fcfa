/*
 * Wraps the inflated row_icon_and_text_podcast layout, holding typed references to its
 * RelativeLayout root and ten child views so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which resolves every child by id and only then calls the private
 * constructor, so a returned instance has every field filled. If any child is absent, bind throws
 * rather than returning a partial object.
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

public final class RowIconAndTextPodcastBinding {
  /**
   * The layout's top view, reached through getRoot and getRoot_2 rather than as a public field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibRightIcon;

  @NonNull
  public final RelativeLayout ibRightIconContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTextWrapper;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final ProgressBar sbIconProgress;

  @NonNull
  public final QuickSandTextView tvDownloadProgress;

  @NonNull
  public final QuickSandTextView tvSubtitle;

  @NonNull
  public final QuickSandTextView tvTitle;

  private RowIconAndTextPodcastBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibRightIcon, @NonNull RelativeLayout ibRightIconContainer,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llTextWrapper,
      @NonNull ProgressBar pbDownload, @NonNull RelativeLayout rlContainer,
      @NonNull ProgressBar sbIconProgress, @NonNull QuickSandTextView tvDownloadProgress,
      @NonNull QuickSandTextView tvSubtitle, @NonNull QuickSandTextView tvTitle) {
    this.rootView = rootView;
    this.ibRightIcon = ibRightIcon;
    this.ibRightIconContainer = ibRightIconContainer;
    this.ivIcon = ivIcon;
    this.llTextWrapper = llTextWrapper;
    this.pbDownload = pbDownload;
    this.rlContainer = rlContainer;
    this.sbIconProgress = sbIconProgress;
    this.tvDownloadProgress = tvDownloadProgress;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRoot_2, widened to View.
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static RowIconAndTextPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIconAndTextPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to the
    // parent without adding the view, and it keeps the returned view as this row's root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.row_icon_and_text_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIconAndTextPodcastBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id just tried;
    // for example, if iv_icon is absent, the two earlier lookups succeed, id is R.id.iv_icon, and
    // the exception names that resource.
    missingId: {
      id = R.id.ib_right_icon;
      // The cast assumes the view under this id has the declared type; a view of another type
      // fails with ClassCastException instead of the missing-view error.
      ImageButton ibRightIcon = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibRightIcon == null) {
        break missingId;
      }

      id = R.id.ib_right_icon_container;
      RelativeLayout ibRightIconContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (ibRightIconContainer == null) {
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

      id = R.id.pb_download;
      ProgressBar pbDownload = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.sb_icon_progress;
      ProgressBar sbIconProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (sbIconProgress == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      QuickSandTextView tvDownloadProgress = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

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

      // Reached only when all ten lookups returned non-null; the root itself must be a
      // RelativeLayout or this cast throws.
      return new RowIconAndTextPodcastBinding((RelativeLayout) rootView, ibRightIcon,
          ibRightIconContainer, ivIcon, llTextWrapper, pbDownload, rlContainer, sbIconProgress,
          tvDownloadProgress, tvSubtitle, tvTitle);
    }
    // Turns the numeric id into its resource name for a readable message; NullPointerException is
    // unchecked, so callers of inflate or bind get it without a throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
