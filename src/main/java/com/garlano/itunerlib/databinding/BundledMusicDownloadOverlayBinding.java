/*
 * Holds typed references to the bundled_music_download_overlay layout, whose root is a
 * LinearLayout. Its three child views use the QuickSandButton and QuickSandTextView types from the
 * ui.view package. The inflate overloads build the tree and hand the root to bind. bind resolves
 * btn_start, btn_stop and tv_message in that order and returns an instance only when all three are
 * found. The first missing one is reported by name in a NullPointerException.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandButton;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class BundledMusicDownloadOverlayBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSandButton btnStart;

  @NonNull
  public final QuickSandButton btnStop;

  @NonNull
  public final QuickSandTextView tvMessage;

  private BundledMusicDownloadOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSandButton btnStart, @NonNull QuickSandButton btnStop,
      @NonNull QuickSandTextView tvMessage) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundledMusicDownloadOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundledMusicDownloadOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the overlay's own root is returned. A true attachToParent
    // then requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.bundled_music_download_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundledMusicDownloadOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_start;
      // The cast requires the view with this id to be a QuickSandButton or a subclass of it; a
      // plain Button with this id throws ClassCastException.
      QuickSandButton btnStart = (QuickSandButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      QuickSandButton btnStop = (QuickSandButton) ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // tv_message is cast to QuickSandTextView, so the layout must declare it with that type or a
      // subclass.
      QuickSandTextView tvMessage = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after btn_start, btn_stop and tv_message all resolved.
      return new BundledMusicDownloadOverlayBinding((LinearLayout) rootView, btnStart, btnStop,
          tvMessage);
    }
    // id still holds the lookup that failed. If btn_stop is absent, the message ends in
    // id/btn_stop, and btn_start has already been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
