/*
 * Gives typed access to the views of the ringtone_list_dialog layout: a cancel button, a save
 * button and a list view under a LinearLayout root. Instances come only from bind, directly or
 * through inflate, because the constructor is private. bind verifies each of the three children
 * before it builds one.
 */
package com.garlano.myalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garlano.myalarm.R;

public final class RingtoneListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSaveRingtone;

  @NonNull
  public final ListView ringtoneList;

  private RingtoneListDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSaveRingtone, @NonNull ListView ringtoneList) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSaveRingtone = btnSaveRingtone;
    this.ringtoneList = ringtoneList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RingtoneListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RingtoneListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params during inflation; the view joins it through addView
    // below when attachToParent is true, so bind always receives the inflated layout and never the
    // parent.
    View root = inflater.inflate(R.layout.ringtone_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RingtoneListDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel button, save button, list; the first one that returns null
    // ends the block, and the id it just assigned is the one the exception reports.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save_ringtone;
      Button btnSaveRingtone = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRingtone == null) {
        break missingId;
      }

      id = R.id.ringtone_list;
      ListView ringtoneList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (ringtoneList == null) {
        break missingId;
      }

      return new RingtoneListDialogBinding((LinearLayout) rootView, btnCancel, btnSaveRingtone,
          ringtoneList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
