/*
 * Binds the fragment_myalarm_rater_rate layout: a LinearLayout holding the stars, a separator and
 * three texts. inflate builds the tree and passes it to bind. bind looks up the five required
 * children by id in order and throws a NullPointerException naming the first one it cannot find.
 * The resulting object holds final references into a single tree rooted at rootView.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentMyalarmRaterRateBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The LinearLayout found under rater_stars_container. bind casts to LinearLayout, so a different
   * widget type there throws ClassCastException.
   */
  @NonNull
  public final LinearLayout raterStarsContainer;

  /**
   * Kept as a plain View, so separator may be any view type.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final QuickSandTextView tvRaterNo;

  @NonNull
  public final QuickSandTextView tvRaterQuestion;

  @NonNull
  public final QuickSandTextView tvRaterYes;

  private FragmentMyalarmRaterRateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout raterStarsContainer, @NonNull View separator,
      @NonNull QuickSandTextView tvRaterNo, @NonNull QuickSandTextView tvRaterQuestion,
      @NonNull QuickSandTextView tvRaterYes) {
    this.rootView = rootView;
    this.raterStarsContainer = raterStarsContainer;
    this.separator = separator;
    this.tvRaterNo = tvRaterNo;
    this.tvRaterQuestion = tvRaterQuestion;
    this.tvRaterYes = tvRaterYes;
  }

  /**
   * Returns the same object as getRootLayout, typed as View.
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
  public static FragmentMyalarmRaterRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyalarmRaterRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root to parent afterwards. attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_myalarm_rater_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyalarmRaterRateBinding bind(@NonNull View rootView) {
    // Holds the most recent lookup id, so the code after the labeled block reports the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.rater_stars_container;
      LinearLayout raterStarsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (raterStarsContainer == null) {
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

      // Reached after all five lookups succeed. The root is cast here, so a root of the wrong type
      // fails only after the checks pass.
      return new FragmentMyalarmRaterRateBinding((RelativeLayout) rootView, raterStarsContainer,
          separator, tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // Converts the failed id to its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
