/*
 * Holds typed references to the views of the stations list screen. These are a list view and a
 * recycler list of top stations, a progress bar, a "no results" text, a search text, a button, a
 * shadow view, and two nested overlay bindings. inflate builds the tree and passes its root to
 * bind. bind reads the children in a fixed order. Any missing required ID ends with a
 * NullPointerException naming that ID. The two overlays are exposed as their own binding objects,
 * not as raw views.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentStationsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout fragmentListLayout;

  @NonNull
  public final ImageButton ibTopsMore;

  @NonNull
  public final ListView listView;

  /**
   * This is a nested binding for an included overlay. Its views are reached through this object's
   * own fields, not through this class.
   */
  @NonNull
  public final BundledMusicDownloadOverlayBinding overlay;

  @NonNull
  public final BundledMusicReadOverlayBinding overlayread;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvStationTopsList;

  @NonNull
  public final View titleShadow;

  @NonNull
  public final QuickSandTextView tvListNoresults;

  @NonNull
  public final QuickSandTextView tvRadioSearch;

  private FragmentStationsListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentListLayout, @NonNull ImageButton ibTopsMore,
      @NonNull ListView listView, @NonNull BundledMusicDownloadOverlayBinding overlay,
      @NonNull BundledMusicReadOverlayBinding overlayread, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvStationTopsList, @NonNull View titleShadow,
      @NonNull QuickSandTextView tvListNoresults, @NonNull QuickSandTextView tvRadioSearch) {
    this.rootView = rootView;
    this.fragmentListLayout = fragmentListLayout;
    this.ibTopsMore = ibTopsMore;
    this.listView = listView;
    this.overlay = overlay;
    this.overlayread = overlayread;
    this.progressBar = progressBar;
    this.rvStationTopsList = rvStationTopsList;
    this.titleShadow = titleShadow;
    this.tvListNoresults = tvListNoresults;
    this.tvRadioSearch = tvRadioSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout parameters during inflation. The view is added
    // to it afterwards when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_stations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStationsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fragmentListLayout is the root itself, so no lookup or null check is made for it. The
      // constructor receives the same object for both rootView and fragmentListLayout.
      RelativeLayout fragmentListLayout = (RelativeLayout) rootView;

      id = R.id.ib_tops_more;
      ImageButton ibTopsMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibTopsMore == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.overlay;
      // The overlay is looked up as a plain View, because only its existence is checked here. It
      // is then handed to the nested binding's bind, which resolves the overlay's own children.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }
      BundledMusicDownloadOverlayBinding overlayBinding = BundledMusicDownloadOverlayBinding.bind(overlay);

      id = R.id.overlayread;
      View overlayread = ViewBindings.findChildViewById(rootView, id);
      if (overlayread == null) {
        break missingId;
      }
      // Binding the read overlay comes after the download overlay has been found and bound, so a
      // missing download overlay is reported first.
      BundledMusicReadOverlayBinding overlayreadBinding = BundledMusicReadOverlayBinding.bind(overlayread);

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_station_tops_list;
      RecyclerView rvStationTopsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvStationTopsList == null) {
        break missingId;
      }

      id = R.id.title_shadow;
      View titleShadow = ViewBindings.findChildViewById(rootView, id);
      if (titleShadow == null) {
        break missingId;
      }

      id = R.id.tv_list_noresults;
      QuickSandTextView tvListNoresults = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvListNoresults == null) {
        break missingId;
      }

      id = R.id.tv_radio_search;
      QuickSandTextView tvRadioSearch = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRadioSearch == null) {
        break missingId;
      }

      // The root cast to RelativeLayout matches the cast made for fragmentListLayout above, so
      // both fields hold one object of that type.
      return new FragmentStationsListBinding((RelativeLayout) rootView, fragmentListLayout,
          ibTopsMore, listView, overlayBinding, overlayreadBinding, progressBar, rvStationTopsList,
          titleShadow, tvListNoresults, tvRadioSearch);
    }
    // id still holds the last ID assigned before the break, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
