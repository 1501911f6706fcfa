/*
 * Holds typed references to the views of the rater "enjoy" layout. inflate builds the layout's
 * view tree from its resource and passes the root to bind. bind looks up six required child views
 * by ID and keeps them, with the root, in final fields. If any child is missing, bind throws a
 * NullPointerException naming that ID, so no instance is ever returned with an unset field.
 * Callers use the public fields for the individual views and getRoot for the whole tree.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentRaterEnjoyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRaterIcon;

  @NonNull
  public final LinearLayout ivRaterLogo;

  @NonNull
  public final View separator;

  @NonNull
  public final QuickSandTextView tvRaterNo;

  @NonNull
  public final QuickSandTextView tvRaterQuestion;

  @NonNull
  public final QuickSandTextView tvRaterYes;

  private FragmentRaterEnjoyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivRaterIcon,
      @NonNull LinearLayout ivRaterLogo, @NonNull View separator, @NonNull QuickSandTextView tvRaterNo,
      @NonNull QuickSandTextView tvRaterQuestion, @NonNull QuickSandTextView tvRaterYes) {
    this.rootView = rootView;
    this.ivRaterIcon = ivRaterIcon;
    this.ivRaterLogo = ivRaterLogo;
    this.separator = separator;
    this.tvRaterNo = tvRaterNo;
    this.tvRaterQuestion = tvRaterQuestion;
    this.tvRaterYes = tvRaterYes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach set to false, so the parent only supplies layout
   * parameters, and the root is added to the parent by hand afterwards. If attachToParent is true,
   * parent must not be null, or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rater_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterEnjoyBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break out of the block it still holds the ID
    // whose lookup failed.
    int id;
    // A break from this labeled block skips the constructor and falls through to the throw. The
    // checks run in the order written, so only the first missing ID is reported: with both the
    // logo and the separator absent, only the logo is named.
    missingId: {
      id = R.id.iv_rater_icon;
      ImageView ivRaterIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRaterIcon == null) {
        break missingId;
      }

      id = R.id.iv_rater_logo;
      LinearLayout ivRaterLogo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivRaterLogo == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_rater_no;
      QuickSandTextView tvRaterNo = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRaterNo == null) {
        break missingId;
      }

      id = R.id.tv_rater_question;
      QuickSandTextView tvRaterQuestion = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRaterQuestion == null) {
        break missingId;
      }

      id = R.id.tv_rater_yes;
      QuickSandTextView tvRaterYes = (QuickSandTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRaterYes == null) {
        break missingId;
      }

      return new FragmentRaterEnjoyBinding((RelativeLayout) rootView, ivRaterIcon, ivRaterLogo,
          separator, tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // getResourceName turns the numeric ID into its resource name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
