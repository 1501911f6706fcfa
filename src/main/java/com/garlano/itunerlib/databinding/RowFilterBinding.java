/*
 * Gives typed access to the row_filter layout: a FrameLayout root holding a search text field and
 * a clear button. Callers inflate it through either inflate overload or bind an existing tree.
 * bind confirms both children exist before building the binding.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class RowFilterBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btSearchClear;

  @NonNull
  public final EditText etSearch;

  private RowFilterBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btSearchClear,
      @NonNull EditText etSearch) {
    this.rootView = rootView;
    this.btSearchClear = btSearchClear;
    this.etSearch = etSearch;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches only when attachToParent is true, then binds the new root.
    View root = inflater.inflate(R.layout.row_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // The clear button is checked before the text field. If both are missing, id stops at
    // R.id.bt_search_clear and only that ID appears in the message.
    missingId: {
      id = R.id.bt_search_clear;
      ImageButton btSearchClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btSearchClear == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new RowFilterBinding((FrameLayout) rootView, btSearchClear, etSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
