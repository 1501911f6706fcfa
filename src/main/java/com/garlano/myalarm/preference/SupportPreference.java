/*
 * Adds a support dialog to the settings screen. Cancel closes it. The positive button opens an
 * email composer, chosen by the user, with a body listing the app name, app version, device maker
 * and model, and Android release.
 */
package com.garlano.myalarm.preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.garlano.ituner.MyApplication;
import com.garlano.myalarm.R;

import java.util.Locale;

public class SupportPreference extends DialogPreference{

	private static final String EMAIL = "support@alarm-app.example";
	/**
	 * Filled in order by app name, version name, device and Android release, one per line.
	 */
	private static final String MESSAGE = "Application: %s\nVersion: %s\nDevice: %s\nAndroid version: %s";

	public SupportPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		builder.setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getContext().getString(R.string.TRANS_SUPPORT_POSITIVE), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Locale.US keeps the text formatting the same whatever language the device uses.
				String message = String.format(Locale.US, MESSAGE, getContext().getString(R.string.app_name), MyApplication.getInstance().getVersionName(), 
						Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.RELEASE);
				
				// ACTION_SENDTO with a mailto: URI sends the message to the support address.
				Intent mail = new Intent(Intent.ACTION_SENDTO);
				mail.setType("text/plain");
				mail.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name)+"Help");
				mail.putExtra(Intent.EXTRA_TEXT, message);
				mail.setData(Uri.parse("mailto:" + EMAIL)); // only email apps should handle this
				// The chooser lets the user pick among the apps that accept the intent, titled
				// with the same text as the subject.
				getContext().startActivity(Intent.createChooser(mail, getContext().getString(R.string.app_name)+"Help"));
			}
		});
	}
}
