/*
 * Holds typed references to the country_list_dialog layout, whose root is a LinearLayout. bind
 * requires a QuickSandButton btn_cancel from this library's ids and a ListView that uses the
 * platform's android.R.id.list. It creates the instance only when both are found. The inflate
 * overloads build the tree and hand it to bind. The first missing view is named in a
 * NullPointerException.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandButton;
import com.garlano.itunerlib.R;

public final class CountryListDialogBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the dialog layout must use that root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuickSandButton btnCancel;

  @NonNull
  public final ListView list;

  private CountryListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull QuickSandButton btnCancel, @NonNull ListView list) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the dialog root is returned. A true attachToParent needs
    // a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.country_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      QuickSandButton btnCancel = (QuickSandButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This id comes from the platform's resources, not this library's. If the list is missing,
      // the message reads android:id/list.
      id = android.R.id.list;
      ListView list = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when btn_cancel and the list were both found.
      return new CountryListDialogBinding((LinearLayout) rootView, btnCancel, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
