/*
 * Holds typed references to the bundled_music_read_overlay layout, whose root is a LinearLayout
 * with two required children: a QuickSandButton btn_retry_permission and a QuickSandTextView
 * read_permission_message. The inflate overloads build the tree and pass the root to bind. bind
 * builds the instance only after both lookups succeed, so both public fields are non-null. A
 * missing child stops bind with a NullPointerException naming the first absent id.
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

public final class BundledMusicReadOverlayBinding implements ViewBinding {
  /**
   * The root view, cast to LinearLayout in bind. A layout whose root has another type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSandButton btnRetryPermission;

  @NonNull
  public final QuickSandTextView readPermissionMessage;

  private BundledMusicReadOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSandButton btnRetryPermission,
      @NonNull QuickSandTextView readPermissionMessage) {
    this.rootView = rootView;
    this.btnRetryPermission = btnRetryPermission;
    this.readPermissionMessage = readPermissionMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundledMusicReadOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundledMusicReadOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attaching passed as false, the inflater returns the overlay root itself. A true
    // attachToParent then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.bundled_music_read_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundledMusicReadOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_retry_permission;
      // Checked first, so when both children are absent only btn_retry_permission is named. The
      // cast needs the view to be a QuickSandButton or a subclass of it.
      QuickSandButton btnRetryPermission = (QuickSandButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRetryPermission == null) {
        break missingId;
      }

      id = R.id.read_permission_message;
      QuickSandTextView readPermissionMessage = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (readPermissionMessage == null) {
        break missingId;
      }

      return new BundledMusicReadOverlayBinding((LinearLayout) rootView, btnRetryPermission,
          readPermissionMessage);
    }
    // getResourceName renders the failed id as package:type/entry, for example a name ending in
    // id/read_permission_message. An id without a name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
