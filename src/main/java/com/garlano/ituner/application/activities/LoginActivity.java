/*
 * Collects a display name and rejects a blank one. On sign-in it hands the name, together with a
 * freshly generated token string, to LoginUtils.login and then closes. The form is built in code,
 * and Up acts as Back through the base class.
 */
package com.garlano.ituner.application.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlano.ituner.utils.LoginUtils;

import java.util.UUID;

/**
 * Sign-in / register (from the preferences and the profile header). A stand-in: no account
 * server exists for this app, so the user only picks a name, kept on this device with a local
 * token; LoginUtils then reports the user as signed in.
 */
public class LoginActivity extends UpNavigationCompatActivity implements View.OnClickListener {

    private EditText mEtName;
    private Button mBtSignIn;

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

        TextView info = new TextView(this);
        info.setText("Your profile is kept on this device only.");
        root.addView(info);

        mEtName = new EditText(this);
        mEtName.setHint("Your name");
        mEtName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        root.addView(mEtName);

        mBtSignIn = new Button(this);
        mBtSignIn.setText("Sign in");
        mBtSignIn.setOnClickListener(this);
        root.addView(mBtSignIn);

        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtSignIn) {
            // The name is trimmed first, so input made only of spaces counts as empty.
            String name = mEtName.getText().toString().trim();
            if (name.isEmpty()) {
                // The error shows on the field and nothing is saved; the screen stays open.
                mEtName.setError("Enter your name");
                return;
            }
            // The token is "local-" followed by a random UUID, so every sign-in produces a
            // different value.
            LoginUtils.login(this, name, "local-" + UUID.randomUUID());
            finish();
        }
    }
}
