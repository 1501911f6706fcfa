/*
 * Renders a home-screen widget with the current track's artwork, title, subtitle and a play/stop
 * control, from data carried on update broadcasts. onReceive copies the extras of an
 * ACTION_APPWIDGET_UPDATE intent into instance fields before the base class dispatches the action
 * to onUpdate, so updateWidget, which reads only those fields, sees the new values. updateWidget
 * builds a fresh RemoteViews each time and pushes it to every placed instance of this provider.
 * Tapping the button sends a play/stop command to the media service, and tapping the widget body
 * opens the main activity.
 */
package com.garlano.ituner.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.itunerlib.R;

public class MyTunerWidgetProvider extends AppWidgetProvider {

    /**
     * Each PendingIntent gets its own request code, because the system treats intents that differ
     * only in extras as the same pending intent, while different request codes keep them apart.
     */
    private static final int REQUEST_CODE_WIDGET_OPEN_ACTIVITY = 6;
    private static final int REQUEST_CODE_WIDGET_PLAY_STOP = 7;
    private static final int REQUEST_CODE_WIDGET_FAVORITE = 8;


    /**
     * Keys a sender puts on the update intent; EXTRA_IMAGE carries encoded image bytes rather than
     * a Bitmap object.
     */
    public static final String EXTRA_TITLE = "MyTunerWidgetProvider.mTitle";  // Song title
    public static final String EXTRA_SUBTITLE = "MyTunerWidgetProvider.mSubitle"; // Artist Name
    public static final String EXTRA_IMAGE = "MyTunerWidgetProvider.mImage"; // Artwork Image
    public static final String EXTRA_HAS_PLAYABLE = "MyTunerWidgetProvider.hasPlayable"; // Data exist
    public static final String EXTRA_PLAYER_STATE = "MyTunerWidgetProvider.mPlayerState"; // Player state

    /**
     * State copied from the last update intent and read only by updateWidget.
     */
    private String mTitle = "";
    private String mSubtitle = "";
    private Bitmap mImage;
    private boolean mHasPlayable = false;
    /**
     * Stays 0 when no state extra is sent, and updateWidget draws 0 as stopped, with a play icon.
     */
    private int mPlayerState = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The action is matched ignoring case; any other action, such as enable or delete, reaches
        // the base class with the fields left as they were.
        if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equalsIgnoreCase(action)) {
            // A missing title or subtitle extra yields null, and updateWidget then skips that text
            // view, leaving the layout's own text.
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSubtitle = intent.getStringExtra(EXTRA_SUBTITLE);
            mHasPlayable = intent.getBooleanExtra(EXTRA_HAS_PLAYABLE, false);
            mPlayerState = intent.getIntExtra(EXTRA_PLAYER_STATE, 0);
            byte[] imageByte = intent.getByteArrayExtra(EXTRA_IMAGE);

            if (imageByte != null) {
                // The previous bitmap is recycled before the reference is replaced, so its pixel
                // memory is released.
                if (mImage != null) {
                    mImage.recycle();
                }

                // decodeByteArray returns null for bytes it cannot decode, and updateWidget then
                // shows the launcher icon instead.
                mImage = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            } else {
                mImage = null;
            }
        }

        // This must come after the fields are set, because the base class turns the update action
        // into the onUpdate call that renders them.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Every instance is redrawn through the provider's ComponentName, so the individual
        // appWidgetIds are not used.
        updateWidget(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled runs when the first instance is placed, so the widget has content before any
        // update broadcast arrives.
        updateWidget(context);
    }

    private void updateWidget(Context context){
        RemoteViews newView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        // Without playable data, placeholder artwork and text are shown, and both the button and
        // the loading spinner are hidden.
        if (mHasPlayable) {
            if (mImage != null) {
                newView.setImageViewBitmap(R.id.iv_artwork, mImage);
            } else {
                newView.setImageViewResource(R.id.iv_artwork, R.mipmap.ic_launcher);
            }

            if (mTitle != null) {
                newView.setTextViewText(R.id.tv_title, mTitle);
            }

            if (mSubtitle != null) {
                newView.setTextViewText(R.id.tv_subtitle, mSubtitle);
            }

            // 2 = playing, 1 = buffering
            if(mPlayerState == 2){
                newView.setImageViewResource(R.id.btn_play_pause, R.drawable.mytuner_vec_pause);
                newView.setViewVisibility(R.id.btn_play_pause, View.VISIBLE);
                newView.setViewVisibility(R.id.pb_loading, View.GONE);
            } else if(mPlayerState == 1){
                newView.setImageViewResource(R.id.btn_play_pause, R.drawable.mytuner_vec_player_animation);
                newView.setViewVisibility(R.id.btn_play_pause, View.GONE);
                newView.setViewVisibility(R.id.pb_loading, View.VISIBLE);
            }else{
                newView.setImageViewResource(R.id.btn_play_pause, R.drawable.mytuner_vec_play);
                newView.setViewVisibility(R.id.btn_play_pause, View.VISIBLE);
                newView.setViewVisibility(R.id.pb_loading, View.GONE);
            }
        } else {
            newView.setImageViewResource(R.id.iv_artwork, R.drawable.mytuner_vec_placeholder_stations_compat);
            newView.setTextViewText(R.id.tv_title, context.getString(R.string.app_name));
            newView.setTextViewText(R.id.tv_subtitle, "Nothing to play right now");
            newView.setViewVisibility(R.id.pb_loading, View.GONE);
            newView.setViewVisibility(R.id.btn_play_pause, View.GONE);
        }

        // Both click handlers are attached in either branch, so the button's target is in place
        // even while the button is hidden.
        newView.setOnClickPendingIntent(R.id.btn_play_pause, createServicePendingIntent(context, REQUEST_CODE_WIDGET_PLAY_STOP));
        newView.setOnClickPendingIntent(R.id.widget_view_root, createActivityPendingIntent(context));

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, MyTunerWidgetProvider.class);
        appWidgetManager.updateAppWidget(thisAppWidget, newView);
    }


    /**
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent under the same request code, and
     * FLAG_IMMUTABLE stops the receiver of the intent from altering it.
     */
    private PendingIntent createServicePendingIntent(Context context, int requestCode) {
        Intent intent = MediaServiceCommandHelper.getIntentForPlayStopCommand(context, "WIDGET");
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createActivityPendingIntent(Context context) {
        MyApplication.getInstance().isTablet();
        Class<?> activityClass = BottomBarMainActivity.class;
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from outside any
        // activity context.
        return PendingIntent.getActivity(context, REQUEST_CODE_WIDGET_OPEN_ACTIVITY,
                new Intent(context, activityClass)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), // Needed
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
