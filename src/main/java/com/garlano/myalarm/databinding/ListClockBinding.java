/*
 * Binds the list_clock layout, whose LinearLayout root contains a ListView with id clock_list, and
 * exposes that list as a non-null field. inflate creates the tree and calls bind, which throws an
 * exception naming clock_list if the list is absent.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garlano.myalarm.R;

public final class ListClockBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the private constructor, after bind has confirmed the lookup found it.
   */
  @NonNull
  public final ListView clockList;

  private ListClockBinding(@NonNull LinearLayout rootView, @NonNull ListView clockList) {
    this.rootView = rootView;
    this.clockList = clockList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from that parent; adding it is left to the
    // attachToParent branch.
    View root = inflater.inflate(R.layout.list_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListClockBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.clock_list;
      ListView clockList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (clockList == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListClockBinding((LinearLayout) rootView, clockList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
