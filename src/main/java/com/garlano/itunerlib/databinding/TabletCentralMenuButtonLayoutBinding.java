/*
 * Binds the tablet_central_menu_button_layout layout, whose root is a SquareRelativeLayout
 * containing an image and a QuickSandTextView. Both inflate overloads flow into bind, which looks
 * up the two children by id and reuses the root for the third field. As a result,
 * tabletCentralMenuButton and the private rootView refer to one object. A missing child produces
 * an exception naming its id rather than a half-filled binding.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.garlano.itunerlib.R;

public final class TabletCentralMenuButtonLayoutBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView menuButtonImage;

  @NonNull
  public final QuickSandTextView menuButtonText;

  /**
   * Public handle on the same object as rootView, typed as SquareRelativeLayout.
   */
  @NonNull
  public final SquareRelativeLayout tabletCentralMenuButton;

  private TabletCentralMenuButtonLayoutBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView menuButtonImage, @NonNull QuickSandTextView menuButtonText,
      @NonNull SquareRelativeLayout tabletCentralMenuButton) {
    this.rootView = rootView;
    this.menuButtonImage = menuButtonImage;
    this.menuButtonText = menuButtonText;
    this.tabletCentralMenuButton = tabletCentralMenuButton;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public SquareRelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static TabletCentralMenuButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletCentralMenuButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below so that the view handed to bind is this layout's root,
    // not parent.
    View root = inflater.inflate(R.layout.tablet_central_menu_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletCentralMenuButtonLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported in the exception.
    int id;
    // If menu_button_image is missing, the block exits at the first check and the exception names
    // that id; menu_button_text is then never looked up.
    missingId: {
      id = R.id.menu_button_image;
      ImageView menuButtonImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuButtonImage == null) {
        break missingId;
      }

      id = R.id.menu_button_text;
      QuickSandTextView menuButtonText = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (menuButtonText == null) {
        break missingId;
      }

      // No lookup is done here: the root view itself fills this field, so it is cast directly and
      // is never reported missing.
      SquareRelativeLayout tabletCentralMenuButton = (SquareRelativeLayout) rootView;

      return new TabletCentralMenuButtonLayoutBinding((SquareRelativeLayout) rootView,
          menuButtonImage, menuButtonText, tabletCentralMenuButton);
    }
    // id holds whichever lookup failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
