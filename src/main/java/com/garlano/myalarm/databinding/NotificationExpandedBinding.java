/*
 * Wraps the notification_expanded layout: a RelativeLayout root with close and play-pause image
 * buttons, a cover image, a loading progress bar, a title, a subtitle and the containers around
 * them. The inflate overloads inflate the layout and pass the root to bind. bind looks up all
 * eight children and only then calls the private constructor, so every field of a returned object
 * is non-null. The root, and the type getRoot() returns, is a RelativeLayout.
 */
package com.garlano.myalarm.databinding;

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

import com.garlano.myalarm.R;

public final class NotificationExpandedBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  /**
   * controls is itself a RelativeLayout child, separate from the root RelativeLayout returned by
   * getRoot().
   */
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

  /**
   * Private and called only by bind, with arguments in the same order as the fields; adding a view
   * means adding a parameter, an assignment and a lookup in bind.
   */
  private NotificationExpandedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton close, @NonNull RelativeLayout controls, @NonNull ImageView coverart,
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

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree: no parent is given, so the root's layout_ attributes from the XML
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; the add happens after inflation, so
    // the view already exists when addView is reached.
    View root = inflater.inflate(R.layout.notification_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationExpandedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups follow the ids in alphabetical order; if coverart and title were both absent, the
    // break at coverart fires first and title is never looked up.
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

      // The root is cast to RelativeLayout only after all eight lookups; a root of another type
      // throws ClassCastException instead of the NullPointerException below.
      return new NotificationExpandedBinding((RelativeLayout) rootView, close, controls, coverart,
          pbLoading, playPause, subtitle, textContainer, title);
    }
    // Reads as package:type/entry, e.g. com.garlano.myalarm:id/pb_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
