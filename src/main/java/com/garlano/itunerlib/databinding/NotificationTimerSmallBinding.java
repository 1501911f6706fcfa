/*
 * Gives typed access to the views of the notification_timer_small layout. Unlike the single
 * playPause toggle of the other notification bindings, it holds separate play and pause buttons,
 * alongside close, cover image, loading spinner, title, subtitle and the btn_container and texts
 * groups. Both inflate overloads lead to bind, which verifies all nine children and only then
 * calls the private constructor. A missing child stops binding with a NullPointerException, so
 * each public field is non-null for the binding's lifetime.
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

public final class NotificationTimerSmallBinding {
  /**
   * Private root of the bound tree; getRoot and getRootLayout both return it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnContainer;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView coverart;

  @NonNull
  public final ImageButton pause;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout texts;

  @NonNull
  public final TextView title;

  private NotificationTimerSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnContainer, @NonNull ImageButton close,
      @NonNull ImageView coverart, @NonNull ImageButton pause, @NonNull ProgressBar pbLoading,
      @NonNull ImageButton play, @NonNull TextView subtitle, @NonNull LinearLayout texts,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.close = close;
    this.coverart = coverart;
    this.pause = pause;
    this.pbLoading = pbLoading;
    this.play = play;
    this.subtitle = subtitle;
    this.texts = texts;
    this.title = title;
  }

  /**
   * Delegates to getRootLayout, widening the RelativeLayout to View.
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
  public static NotificationTimerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The tree is inflated unattached and added by hand only when attachToParent is true. Either way
   * the new root goes through bind, so a layout lacking any child fails here.
   */
  @NonNull
  public static NotificationTimerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_timer_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTimerSmallBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Order is btn_container, close, coverart, pause, pb_loading, play, subtitle, texts, title. If
    // pause is absent, the break leaves id at R.id.pause and play is never looked up, so only
    // pause is reported even when both buttons are missing.
    missingId: {
      id = R.id.btn_container;
      RelativeLayout btnContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coverart;
      ImageView coverart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverart == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageButton pause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.texts;
      LinearLayout texts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (texts == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a different root type throws ClassCastException once
      // all children are found.
      return new NotificationTimerSmallBinding((RelativeLayout) rootView, btnContainer, close,
          coverart, pause, pbLoading, play, subtitle, texts, title);
    }
    // Converts the ID left by the break into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
