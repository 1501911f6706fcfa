/*
 * Holds typed references to the views of a small alarm notification layout. These are a button
 * container, cover art, a loading progress bar, and title and subtitle texts inside a text
 * container. Both inflate overloads end in bind. bind either returns a holder with all six child
 * fields set or throws a NullPointerException naming the first missing ID. getRoot returns the
 * RelativeLayout root.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.itunerlib.R;

public final class NotificationAlarmSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnContainer;

  @NonNull
  public final ImageView coverart;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout texts;

  @NonNull
  public final TextView title;

  private NotificationAlarmSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnContainer, @NonNull ImageView coverart,
      @NonNull ProgressBar pbLoading, @NonNull TextView subtitle, @NonNull LinearLayout texts,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnContainer = btnContainer;
    this.coverart = coverart;
    this.pbLoading = pbLoading;
    this.subtitle = subtitle;
    this.texts = texts;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAlarmSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAlarmSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Adding to it happens separately
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_alarm_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAlarmSmallBinding bind(@NonNull View rootView) {
    int id;
    // The lookups follow a fixed order: btn_container first and title last. The first null result
    // breaks out of this block with id still set to the ID that failed.
    missingId: {
      id = R.id.btn_container;
      RelativeLayout btnContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnContainer == null) {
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

      // The root must be a RelativeLayout for this cast to succeed. Otherwise it throws
      // ClassCastException after all six children have been found.
      return new NotificationAlarmSmallBinding((RelativeLayout) rootView, btnContainer, coverart,
          pbLoading, subtitle, texts, title);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
