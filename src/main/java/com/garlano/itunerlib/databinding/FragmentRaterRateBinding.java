/*
 * Holds typed references to the views of the rater "rate" layout. Besides the answer texts and the
 * separator, it binds a LinearLayout that holds the stars. Both inflate overloads end in bind.
 * bind either fills all six child fields or throws a NullPointerException naming the first
 * required ID it cannot find. getRoot returns the RelativeLayout at the top of the tree.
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
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;

public final class FragmentRaterRateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ivRaterLogo;

  @NonNull
  public final LinearLayout raterStarsContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final QuickSandTextView tvRaterNo;

  @NonNull
  public final QuickSandTextView tvRaterQuestion;

  @NonNull
  public final QuickSandTextView tvRaterYes;

  /**
   * The constructor is private, so instances come only from bind, and only after every lookup has
   * returned a view.
   */
  private FragmentRaterRateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ivRaterLogo, @NonNull LinearLayout raterStarsContainer,
      @NonNull View separator, @NonNull QuickSandTextView tvRaterNo,
      @NonNull QuickSandTextView tvRaterQuestion, @NonNull QuickSandTextView tvRaterYes) {
    this.rootView = rootView;
    this.ivRaterLogo = ivRaterLogo;
    this.raterStarsContainer = raterStarsContainer;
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
  public static FragmentRaterRateBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as the three-argument overload with a null parent and no attaching, so the view
    // gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaterRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rater_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaterRateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_rater_logo;
      // The casts assume each ID names a view of the declared type. A view of another type throws
      // ClassCastException, not the missing-view error.
      LinearLayout ivRaterLogo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivRaterLogo == null) {
        break missingId;
      }

      // Each lookup searches under rootView only, so views outside this layout's tree are never
      // found.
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

      // The root is cast to RelativeLayout. If the layout's top element is a different type, this
      // throws ClassCastException.
      return new FragmentRaterRateBinding((RelativeLayout) rootView, ivRaterLogo,
          raterStarsContainer, separator, tvRaterNo, tvRaterQuestion, tvRaterYes);
    }
    // This code runs only when a check broke out early, and id then holds the failed lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
