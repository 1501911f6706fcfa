/*
 * Shows a full-screen ad consent prompt. A progress bar stays up while Firebase Remote Config
 * fetches; then the texts and button order are filled from a pipe-separated consent string and the
 * prompt appears. Either button records the choice through the application's AdsConsent and closes
 * the activity, and the message link opens the privacy policy in a WebView dialog. Click listeners
 * and the loading state are set in onCreate before the fetch starts, so the buttons are wired
 * while the layout is still hidden.
 */
package com.garlano.coreprovider.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.MyApplication;
import com.garlano.itunerlib.R;
import com.garlano.itunerlib.databinding.ActivityConsentAdsBinding;
import com.garlano.itunerlib.databinding.WebviewpreferenceLayoutBinding;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ConsentActivity extends AppCompatActivity {
    private static final String TAG = "ConsentActivity";

    private AdsConsent adsConsent;
    private ActivityConsentAdsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConsentAdsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Taken from the MyApplication singleton, so the choice goes to the AdsConsent instance
        // and listeners that the application holds.
        adsConsent = MyApplication.getInstance().getAdsConsent();
        initClickListeners();
        showLoading();
        firebaseRemoteConfigFetch();
    }

    private void firebaseRemoteConfigFetch() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Runs on both success and failure, so the layout always appears. The listener is not bound
        // to this activity, so it still runs if the activity was stopped during the fetch.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            updateUI(firebaseRemoteConfig);
            showConsentLayout();
        });
    }

    /**
     * Ignores its argument and returns a fixed string. It is split on |: field 0 is not read,
     * field 1 picks the button order, and fields 2 to 7 are the texts, with -app_name- as a
     * placeholder.
     */
    private String getRemoteConsent(FirebaseRemoteConfig firebaseRemoteConfig) {
        return "1|1|We care about your privacy and data security. We keep this app free by showing ads.|Please choose between one of the options regarding personalised ads|You can change your choice anytime for -app_name- in the app settings. Our partners will collect data and use a unique identifier on your device to show you ads.|Learn how -app_name- and our partners collect and use data|See ads that are less relevant|Continue to see relevant ads";
    }

    private void initClickListeners() {
        binding.tvMessageLink.setOnClickListener(view -> showPrivacyPolicy(this));
        binding.btnConsentYes.setOnClickListener(view -> {
            // The choice is stored before finish(). updateConsent catches its own exceptions, so
            // finish still runs after a failure.
            updateConsent(true);
            finish();
        });
        binding.btnConsentNo.setOnClickListener(view -> {
            updateConsent(false);
            finish();
        });
    }

    private void showConsentLayout() {
        binding.pbConsentLoading.setVisibility(View.INVISIBLE);
        binding.crConsentLayout.setVisibility(View.VISIBLE);
    }

    private void showConsentNoFirst() {
        // Removing first detaches both buttons, since adding a view that still has a parent
        // throws. Re-adding them sets the on-screen order.
        binding.crConsentButtonsContainer.removeAllViews();
        binding.crConsentButtonsContainer.addView(binding.btnConsentNo);
        binding.crConsentButtonsContainer.addView(binding.btnConsentYes);
    }

    private void showConsentYesFirst() {
        binding.crConsentButtonsContainer.removeAllViews();
        binding.crConsentButtonsContainer.addView(binding.btnConsentYes);
        binding.crConsentButtonsContainer.addView(binding.btnConsentNo);
    }

    private void showLoading() {
        binding.crConsentLayout.setVisibility(View.INVISIBLE);
        binding.pbConsentLoading.setVisibility(View.VISIBLE);
    }

    private void updateConsent(boolean yes) {
        try {
            if (yes) {
                adsConsent.consentAccepted();
            } else {
                adsConsent.consentRejected();
            }
        } catch (Exception e) {
            Log.e(TAG, "Consent error while choosing option " + (yes ? "YES" : "NO"), e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void updateUI(FirebaseRemoteConfig firebaseRemoteConfig) {
        // split takes a regex, so the pipe is escaped. A string with fewer than eight fields would
        // throw ArrayIndexOutOfBoundsException below.
        String[] consentArray = getRemoteConsent(firebaseRemoteConfig).split("\\|");

        // Every -app_name- in each text is replaced with the app_name string resource.
        String appName = getString(R.string.app_name);

        binding.tvMessageFirst.setText(consentArray[2].replace("-app_name-", appName));
        binding.tvMessageSecond.setText(consentArray[3].replace("-app_name-", appName));
        binding.tvMessageThird.setText(consentArray[4].replace("-app_name-", appName));
        binding.tvMessageLink.setText(consentArray[5].replace("-app_name-", appName));
        binding.btnConsentNo.setText(consentArray[6].replace("-app_name-", appName));
        binding.btnConsentYes.setText(consentArray[7].replace("-app_name-", appName));

        // With the fixed string, field 1 is "1", so Yes is placed first; any other value puts No
        // first.
        if (consentArray[1].equals("1")) {
            showConsentYesFirst();
        } else {
            showConsentNoFirst();
        }
    }

    /**
     * Static and driven by the given activity, which inflates the layout and hosts the dialog. Any
     * exception while building it is logged and sent to Crashlytics instead of reaching the
     * caller.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void showPrivacyPolicy(Activity activity) {
        try {
            WebviewpreferenceLayoutBinding binding = WebviewpreferenceLayoutBinding.inflate(LayoutInflater.from(activity));

            // The progress bar stays visible until the page reports it has finished loading.
            binding.webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            });
            binding.webview.getSettings().setJavaScriptEnabled(true);
            binding.webview.loadUrl("http://www.app-vendor.example/privacy-policy");

            // The OK button's listener is empty; the dialog still closes through AlertDialog's
            // default dismiss on a button click.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                    .setView(binding.getRoot())
                    .setNegativeButton(android.R.string.ok, (dialog, which) -> {

                    });

            AlertDialog dialog = alertDialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        } catch (Exception e) {
            Log.e(TAG, "Error while loading privacy terms", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
