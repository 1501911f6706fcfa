/*
 * Shows a splash layout for two seconds, then opens PagerActivity and finishes. Each onStart
 * starts AppInitService and posts the delayed open on a Handler kept across starts, and onStop
 * removes any pending post. AdManager is called from onCreate, onStart, onStop and onDestroy.
 */
package com.garlano.myalarm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.application.AppInitService;
import com.garlano.myalarm.R;

public class SplashActivity extends AppCompatActivity {
	
	/**
	 * Delay in milliseconds between onStart and openMainActivity.
	 */
	private static final int SPLASH_DELAY_TIME = 2000;
	
    private boolean mHandlerFinished 		= false;
    private boolean mInitTaskFinished 		= false;
    private boolean mShouldOpenMainActivity = false;

    private Handler mHandler;
	private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_alarm);

		AdManager.getInstance().onCreate(this, 0);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AdManager.getInstance().onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onStart() {
		super.onStart();


		AdManager.getInstance().onStart(this, 0);

		// The Handler is created on the first start and reused, so onStop can cancel whatever was
		// posted on it.
		if (this.mHandler == null) {
			this.mHandler = new Handler();
		}

        // Started on every onStart, not only the first one.
        startService(new Intent(this, AppInitService.class));

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
				Log.e(TAG, "mHandlerFinished set to true");
                mHandlerFinished = true;
				openMainActivity();
            }

        }, SPLASH_DELAY_TIME);

    }

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the splash cancels the pending open, so the main screen opens once, on the next start.
		if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
		AdManager.getInstance().onStop();
	}

	public void openMainActivity() {
		startActivity(new Intent(this, PagerActivity.class));
        finish();
	}
}
