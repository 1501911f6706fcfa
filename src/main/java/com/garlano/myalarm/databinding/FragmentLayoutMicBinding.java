/*
 * Binds the fragment_layout_mic layout, a LinearLayout root holding three buttons, a text field
 * and an image, to typed fields. inflate builds the view tree and passes its root to bind. bind
 * requires all five child views and throws a NullPointerException naming the first missing id,
 * then hands the views to the private constructor.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.myalarm.R;

public final class FragmentLayoutMicBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMicPlay;

  @NonNull
  public final Button btnMicRecord;

  @NonNull
  public final Button btnMicSave;

  @NonNull
  public final EditText etMicFilename;

  @NonNull
  public final ImageView ivMicImage;

  private FragmentLayoutMicBinding(@NonNull LinearLayout rootView, @NonNull Button btnMicPlay,
      @NonNull Button btnMicRecord, @NonNull Button btnMicSave, @NonNull EditText etMicFilename,
      @NonNull ImageView ivMicImage) {
    this.rootView = rootView;
    this.btnMicPlay = btnMicPlay;
    this.btnMicRecord = btnMicRecord;
    this.btnMicSave = btnMicSave;
    this.etMicFilename = etMicFilename;
    this.ivMicImage = ivMicImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; attaching is left to addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_layout_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutMicBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order play, record, save, filename, image, and only the first missing
    // view is reported, because each break leaves this block at once.
    missingId: {
      id = R.id.btn_mic_play;
      Button btnMicPlay = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMicPlay == null) {
        break missingId;
      }

      id = R.id.btn_mic_record;
      Button btnMicRecord = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMicRecord == null) {
        break missingId;
      }

      id = R.id.btn_mic_save;
      Button btnMicSave = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnMicSave == null) {
        break missingId;
      }

      id = R.id.et_mic_filename;
      EditText etMicFilename = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etMicFilename == null) {
        break missingId;
      }

      id = R.id.iv_mic_image;
      ImageView ivMicImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMicImage == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws a ClassCastException if the layout's root is some
      // other type.
      return new FragmentLayoutMicBinding((LinearLayout) rootView, btnMicPlay, btnMicRecord,
          btnMicSave, etMicFilename, ivMicImage);
    }
    // getResourceName gives the full name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
