/*
 * Holds typed references to the alarmcustomlistpreference_item layout, whose root is a
 * RelativeLayout. bind looks for a CheckedTextView checked_text and then an ImageView iv_icon, and
 * creates the instance only when both exist. The inflate overloads feed bind with a freshly
 * inflated root, attaching it to a parent only when asked. A missing view makes bind throw a
 * NullPointerException naming the first absent id in that order.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class AlarmcustomlistpreferenceItemBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's root must have that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedTextView checkedText;

  @NonNull
  public final ImageView ivIcon;

  private AlarmcustomlistpreferenceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedTextView checkedText, @NonNull ImageView ivIcon) {
    this.rootView = rootView;
    this.checkedText = checkedText;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmcustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmcustomlistpreferenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so the layout root is returned. The parent is used
    // for layout params and, when attachToParent is true, must be non-null for addView.
    View root = inflater.inflate(R.layout.alarmcustomlistpreference_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmcustomlistpreferenceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Looked up before iv_icon, so when both are absent the exception names checked_text.
      id = R.id.checked_text;
      CheckedTextView checkedText = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (checkedText == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Both lookups succeeded here, so neither field can be null.
      return new AlarmcustomlistpreferenceItemBinding((RelativeLayout) rootView, checkedText,
          ivIcon);
    }
    // Builds the message from the id of the failed lookup, for example a name ending in
    // id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
