/*
 * Binds the activity_dialog layout and its one required child, the dialog_container frame, to
 * typed fields. inflate creates the view tree without attaching, adds it to the parent only when
 * asked, and passes it to bind, which builds the binding or throws a NullPointerException naming
 * the missing ID.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

/**
 * bind casts the root to LinearLayout, so the layout's top-level view must be one.
 */
public final class ActivityDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialogContainer;

  private ActivityDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogContainer) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated root; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; reports the first missing ID.
    int id;
    missingId: {
      id = R.id.dialog_container;
      FrameLayout dialogContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      return new ActivityDialogBinding((LinearLayout) rootView, dialogContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
