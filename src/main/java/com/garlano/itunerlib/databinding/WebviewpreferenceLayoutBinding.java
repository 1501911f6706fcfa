/*
 * Binds the webviewpreference_layout layout, a RelativeLayout root containing a ProgressBar and a
 * WebView exposed as public fields. Both inflate overloads inflate the layout and hand its root to
 * bind. bind finds the two children by id and builds the object only when both exist; otherwise it
 * throws with the missing id's name.
 */
package com.garlano.itunerlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.itunerlib.R;

public final class WebviewpreferenceLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Created during inflation as part of the view tree whose root getRoot returns.
   */
  @NonNull
  public final WebView webview;

  private WebviewpreferenceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static WebviewpreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewpreferenceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.webviewpreference_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewpreferenceLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported in the exception.
    int id;
    missingId: {
      // progress_bar is checked first, so when both children are absent the exception names
      // progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new WebviewpreferenceLayoutBinding((RelativeLayout) rootView, progressBar, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
