/*
 * Binds the fragment_myalarm_rater_enjoy layout: an icon, a LinearLayout under iv_rater_logo, a
 * separator and three texts holding a question and two answers. inflate creates the tree and
 * passes it to bind. bind resolves each of the six children by id in a fixed order, and the first
 * one it cannot find ends the block with a NullPointerException naming that id. The constructor is
 * private and all fields are final, so a binding always refers to one fully resolved tree.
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

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentMyalarmRaterEnjoyBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRaterIcon;

  /**
   * bind casts the view under iv_rater_logo to LinearLayout, so that id must refer to a
   * LinearLayout or one of its subclasses.
   */
  @NonNull
  public final LinearLayout ivRaterLogo;

  /**
   * Stored as a plain View, with no cast in bind.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final QuickSandTextView tvRaterNo;

  @NonNull
  public final QuickSandTextView tvRaterQuestion;

  @NonNull
  public final QuickSandTextView tvRaterYes;

  private FragmentMyalarmRaterEnjoyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRaterIcon, @NonNull LinearLayout ivRaterLogo,
      @NonNull View separator, @NonNull QuickSandTextView tvRaterNo,
      @NonNull QuickSandTextView tvRaterQuestion, @NonNull QuickSandTextView tvRaterYes) {
    this.rootView = rootView;
    this.ivRaterIcon = ivRaterIcon;
    this.ivRaterLogo = ivRaterLogo;
    this.separator = separator;
    this.tvRaterNo = tvRaterNo;
    this.tvRaterQuestion = tvRaterQuestion;
    this.tvRaterYes = tvRaterYes;
  }

  /**
   * Same object as getRootLayout, widened to View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentMyalarmRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyalarmRaterEnjoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand below. Passing true for
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_myalarm_rater_enjoy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyalarmRaterEnjoyBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so a failed check leaves the id of the missing view
    // here.
    int id;
    missingId: {
      // No field is taken from the root here; the root is cast to RelativeLayout only in the final
      // constructor call.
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
      // No cast, so separator may be any view type.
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

      // Reached only if all six lookups succeed. If the root is not a RelativeLayout, the cast
      // here throws ClassCastException.
      return new FragmentMyalarmRaterEnjoyBinding((RelativeLayout) rootView, ivRaterIcon,
          ivRaterLogo, separator, tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // For example, if tv_rater_yes alone is missing, id still holds its value and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
