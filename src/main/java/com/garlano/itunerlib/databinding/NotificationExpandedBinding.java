/*
 * Gives typed access to the views of the notification_expanded layout: its close and play/pause
 * buttons, cover image, loading spinner, title, subtitle and their containers. Callers either
 * inflate the layout through an inflate overload or pass an already inflated tree to bind. Both
 * paths end in bind, and bind alone calls the private constructor. bind throws a
 * NullPointerException naming the first absent child, so a returned binding never holds a null
 * field.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class NotificationExpandedBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot or getRootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final RelativeLayout controls;

  @NonNull
  public final ImageView coverart;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView title;

  private NotificationExpandedBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton close,
      @NonNull RelativeLayout controls, @NonNull ImageView coverart,
      @NonNull ProgressBar pbLoading, @NonNull ImageButton playPause, @NonNull TextView subtitle,
      @NonNull LinearLayout textContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.controls = controls;
    this.coverart = coverart;
    this.pbLoading = pbLoading;
    this.playPause = playPause;
    this.subtitle = subtitle;
    this.textContainer = textContainer;
    this.title = title;
  }

  /**
   * Returns the same object as getRootLayout, typed as View for callers that need only the generic
   * root.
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
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so a given parent only supplies layout parameters. The root
   * is added with addView only when attachToParent is true, and bind then checks every child
   * before returning.
   */
  @NonNull
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationExpandedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each failed lookup jumps past the constructor to the throw below. id always holds the lookup
    // being tried: if close is found but controls is not, id is left at R.id.controls and the
    // message names controls.
    missingId: {
      id = R.id.close;
      ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.controls;
      RelativeLayout controls = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.coverart;
      ImageView coverart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverart == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException, and only
      // after all eight children were found.
      return new NotificationExpandedBinding((RelativeLayout) rootView, close, controls, coverart,
          pbLoading, playPause, subtitle, textContainer, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
