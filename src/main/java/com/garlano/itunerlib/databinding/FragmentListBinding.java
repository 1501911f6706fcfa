/*
 * Binds the fragment_list layout: a RelativeLayout root holding a ListView, two overlays, a
 * progress bar, a shadow view and a no-results text. inflate builds the tree and bind resolves
 * each required child by id in order, throwing on the first one that is absent. The two overlay
 * children are wrapped in their own binding classes instead of being stored as raw views. All
 * fields are final and point into the one tree rooted at rootView.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentListBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, cast in bind, so it is the same object that getRootLayout returns.
   */
  @NonNull
  public final RelativeLayout fragmentListLayout;

  @NonNull
  public final ListView listView;

  /**
   * Holds the binding built over the child with id overlay, not the child view itself. That view's
   * own parts are reached through this object.
   */
  @NonNull
  public final BundledMusicDownloadOverlayBinding overlay;

  /**
   * Same arrangement as overlay, built over the child with id overlayread.
   */
  @NonNull
  public final BundledMusicReadOverlayBinding overlayread;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View titleShadow;

  @NonNull
  public final QuickSandTextView tvListNoresults;

  private FragmentListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentListLayout, @NonNull ListView listView,
      @NonNull BundledMusicDownloadOverlayBinding overlay,
      @NonNull BundledMusicReadOverlayBinding overlayread, @NonNull ProgressBar progressBar,
      @NonNull View titleShadow, @NonNull QuickSandTextView tvListNoresults) {
    this.rootView = rootView;
    this.fragmentListLayout = fragmentListLayout;
    this.listView = listView;
    this.overlay = overlay;
    this.overlayread = overlayread;
    this.progressBar = progressBar;
    this.titleShadow = titleShadow;
    this.tvListNoresults = tvListNoresults;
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
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand below, so the returned root is the layout's root,
    // not parent. Passing true for attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the labeled block names the view that was
    // missing.
    int id;
    missingId: {
      RelativeLayout fragmentListLayout = (RelativeLayout) rootView;

      id = R.id.list_view;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      // The nested bind runs as soon as the overlay view is found, before the remaining lookups,
      // so anything it throws surfaces before progress_bar is checked.
      BundledMusicDownloadOverlayBinding overlayBinding = BundledMusicDownloadOverlayBinding.bind(overlay);

      id = R.id.overlayread;
      View overlayread = ViewBindings.findChildViewById(rootView, id);
      if (overlayread == null) {
        break missingId;
      }
      BundledMusicReadOverlayBinding overlayreadBinding = BundledMusicReadOverlayBinding.bind(overlayread);

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_shadow;
      // Kept as a plain View with no cast, so any view type under title_shadow is accepted.
      View titleShadow = ViewBindings.findChildViewById(rootView, id);
      if (titleShadow == null) {
        break missingId;
      }

      id = R.id.tv_list_noresults;
      QuickSandTextView tvListNoresults = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListNoresults == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. rootView goes in twice, as the root and as
      // fragmentListLayout.
      return new FragmentListBinding((RelativeLayout) rootView, fragmentListLayout, listView,
          overlayBinding, overlayreadBinding, progressBar, titleShadow, tvListNoresults);
    }
    // Turns the failed id into its full resource name. For example, if only the last lookup fails,
    // the message names tv_list_noresults.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
