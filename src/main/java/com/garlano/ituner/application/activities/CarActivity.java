/*
 * Draws a large-text car screen with the current item's title and subtitle, plus a button that
 * sends a play/stop command through MediaServiceCommandHelper. While started, it listens both for
 * car connection changes and for three player broadcasts. Every broadcast simply re-reads the
 * current item from MediaService.sService. Registration in onStart is paired with removal in
 * onStop, so neither listener outlives the started screen.
 */
package com.garlano.ituner.application.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.utils.MySpinUtils;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

/**
 * Car screen the pro build hands over to while a mySPIN car head unit is connected: the playing
 * item in large type and one play/stop button. When the car disconnects it returns to
 * BottomBarMainActivity.
 */
public class CarActivity extends AppCompatActivity implements MySpinServerSDK.ConnectionStateListener {

    private TextView mTvTitle;
    private TextView mTvSubTitle;

    /**
     * Ignores which action arrived; any of the three registered events triggers a full refresh of
     * both lines.
     */
    private final BroadcastReceiver mPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayable();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        mTvTitle = new TextView(this);
        mTvTitle.setTextSize(32);
        mTvTitle.setGravity(Gravity.CENTER);
        root.addView(mTvTitle);

        mTvSubTitle = new TextView(this);
        mTvSubTitle.setTextSize(22);
        mTvSubTitle.setGravity(Gravity.CENTER);
        root.addView(mTvSubTitle);

        Button playStop = new Button(this);
        playStop.setText("Play / Stop");
        playStop.setTextSize(28);
        playStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaServiceCommandHelper.issuePlayStopCommand(CarActivity.this, "CAR");
            }
        });
        root.addView(playStop);

        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so a disconnect only navigates away while this
        // screen is started.
        MySpinUtils.registerConnectionStateListener(this);
        EventsHelper.registerReceiver(this, mPlayerReceiver,
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED");
        // Refreshes once right away, because changes made while the screen was stopped reached no
        // receiver.
        updatePlayable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MySpinUtils.unregisterConnectionStateListener(this);
        EventsHelper.unregisterReceiver(this, mPlayerReceiver);
    }

    private void updatePlayable() {
        // The service field may be null; then playable is null too, and both text views are set to
        // empty strings.
        MediaService service = MediaService.sService;
        Playable playable = service != null ? service.getCurrentPlayable() : null;
        mTvTitle.setText(playable != null ? playable.getTitle(this) : "");
        mTvSubTitle.setText(playable != null ? playable.getSubTitle(this) : "");
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        // Back to the phone screens once the car is gone.
        if (!connected) {
            Intent intent = new Intent(this, BottomBarMainActivity.class);
            // NEW_TASK with CLEAR_TOP brings up the main screen and clears any activities above an
            // existing instance of it; finish() then removes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
