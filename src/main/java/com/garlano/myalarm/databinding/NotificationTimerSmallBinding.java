/*
 * Holds typed references to the views of the notification_timer_small layout, so callers reach its
 * buttons, cover image, progress bar and texts without repeated lookups. Both inflate overloads
 * lead into bind, and bind also accepts a view that was inflated elsewhere. bind resolves all nine
 * required child ids in a fixed order and builds the binding only once every one is found. A
 * returned binding therefore never holds a missing view, and the first absent id ends the call
 * with an exception that names it.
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
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

public final class NotificationTimerSmallBinding implements ViewBinding {
  /**
   * The root of the inflated layout is private and exposed through getRoot; bind casts the given
   * view to RelativeLayout, so the layout's top element must be one.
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTimerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTimerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater returns the parent instead of the new
    // root, and bind needs the root itself; the parent is still passed so the root's layout params
    // are generated for it.
    View root = inflater.inflate(R.layout.notification_timer_small, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTimerSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on a break id names exactly the missing view;
    // if btn_container is found but close is not, the block exits with id equal to R.id.close and
    // the remaining lookups never run.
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

      return new NotificationTimerSmallBinding((RelativeLayout) rootView, btnContainer, close,
          coverart, pause, pbLoading, play, subtitle, texts, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
