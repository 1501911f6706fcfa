/*
 * Gathers a radio's name, URL and city, requiring only the name. It composes an e-mail whose
 * subject names the radio and whose body also carries Preferences.getDefaultCountryCode(). The
 * mail goes out through a chooser with no recipient filled in. The screen closes only if starting
 * the chooser does not throw.
 */
package com.garlano.ituner.application.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;

/**
 * "Suggest a radio" (preferences): the station's name, its website or stream and its city, sent
 * as an e-mail the user addresses and sends (as the desktop-version preference does).
 */
public class SuggestRadioActivity extends UpNavigationCompatActivity implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtUrl;
    private EditText mEtCity;
    private Button mBtSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mEtName = new EditText(this);
        mEtName.setHint("Radio name");
        root.addView(mEtName);

        mEtUrl = new EditText(this);
        mEtUrl.setHint("Website or stream URL");
        root.addView(mEtUrl);

        mEtCity = new EditText(this);
        mEtCity.setHint("City");
        root.addView(mEtCity);

        mBtSend = new Button(this);
        mBtSend.setText("Send suggestion");
        mBtSend.setOnClickListener(this);
        root.addView(mBtSend);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtSend) {
            String name = mEtName.getText().toString().trim();
            // A name of only spaces is rejected after trimming, and no e-mail is composed.
            if (name.isEmpty()) {
                mEtName.setError("Enter the radio's name");
                return;
            }
            // Blank URL and city fields still appear as labelled empty lines; for example, name
            // "Radio X" with nothing else gives "Radio: Radio X", "URL: ", "City: " and "Country:
            // " followed by the code.
            String body = "Radio: " + name
                    + "\nURL: " + mEtUrl.getText().toString().trim()
                    + "\nCity: " + mEtCity.getText().toString().trim()
                    + "\nCountry: " + Preferences.getDefaultCountryCode();

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI narrows the candidates to apps that handle
            // e-mail addresses.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Radio suggestion: " + name);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                startActivity(Intent.createChooser(intent, "Send suggestion"));
                finish();
            } catch (ActivityNotFoundException e) {
                Utils.showToast(this, "No e-mail app found");
            }
        }
    }
}
