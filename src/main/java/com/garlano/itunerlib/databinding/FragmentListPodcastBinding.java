/*
 * Binds the fragment_list_podcast layout into typed fields. It uses the same child ids as the
 * plain list binding, except that list_view must be a RecyclerView. Inflating passes the new tree
 * to bind, which checks the required children in order and throws on the first missing one, naming
 * its resource. The overlay and overlayread children are stored as nested bindings, and no field
 * changes after construction.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentListPodcastBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, cast to RelativeLayout in bind, and identical to rootView.
   */
  @NonNull
  public final RelativeLayout fragmentListLayout;

  /**
   * Typed as RecyclerView, so if list_view is any other widget, the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * Binding wrapped around the child with id overlay, not the raw view.
   */
  @NonNull
  public final BundledMusicDownloadOverlayBinding overlay;

  /**
   * Binding wrapped around the child with id overlayread, not the raw view.
   */
  @NonNull
  public final BundledMusicReadOverlayBinding overlayread;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View titleShadow;

  @NonNull
  public final QuickSandTextView tvListNoresults;

  private FragmentListPodcastBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentListLayout, @NonNull RecyclerView listView,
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
  public static FragmentListPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root to parent by hand, so bind always gets
    // the layout's root. attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListPodcastBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name the
    // missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type fails before any id is checked.
      RelativeLayout fragmentListLayout = (RelativeLayout) rootView;

      id = R.id.list_view;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      // The nested binding is built here, between the overlay lookup and the overlayread lookup,
      // following the same fixed order.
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
      // No cast is applied, so title_shadow may be any view type.
      View titleShadow = ViewBindings.findChildViewById(rootView, id);
      if (titleShadow == null) {
        break missingId;
      }

      id = R.id.tv_list_noresults;
      QuickSandTextView tvListNoresults = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListNoresults == null) {
        break missingId;
      }

      // Only reached when every lookup above returned a view. rootView fills both the root and
      // fragmentListLayout.
      return new FragmentListPodcastBinding((RelativeLayout) rootView, fragmentListLayout, listView,
          overlayBinding, overlayreadBinding, progressBar, titleShadow, tvListNoresults);
    }
    // Resolves the failed id to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
