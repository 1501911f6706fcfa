/*
 * Shows one-off text tips inside a container view that the caller supplies. Both public entry
 * points decide whether a tip applies and then call showMessage. showMessage replaces the
 * container's content with a padded, coloured, centred TextView and makes the container visible;
 * tapping the tip removes it again.
 */
package com.garlano.ituner.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlano.mytuner.dataprovider.db.objects.Playable;

/**
 * Short tips shown in a screen's engagement container: one in the second session, one when the
 * same item was played several times (SHOW_ENGAGEMENT_MULTIPLE_PLAY). A tap hides the tip.
 */
public class EngagementMessages {

    private static final int SESSION_FOR_TIP = 2;

    /**
     * @param width  width of the tip in pixels, or -1 to fill the container
     * @param height height of the tip in pixels, or -1 to wrap its text
     */
    public static void showMessageForSession(Activity activity, View container, int sessions, int color, int width, int height) {
        // Only exactly the second session shows the tip; sessions 3 shows nothing.
        if (sessions == SESSION_FOR_TIP) {
            showMessage(activity, container, "Tip: long-press a station to add it to your favourites.", color, width, height);
        }
    }

    public static void showMessageForPlay(Activity activity, View container, Playable playable, int color, int width, int height) {
        if (playable != null) {
            // The tip includes the item's title as returned by Playable.getTitle.
            showMessage(activity, container, "You like " + playable.getTitle(activity) + ": add it to your favourites with the star.", color, width, height);
        }
    }

    /**
     * The tips start no activity, so there is no result of theirs to handle.
     */
    public static void onMessageResult(int requestCode, int resultCode, Intent data) {
    }

    private static void showMessage(Activity activity, View container, String message, int color, int width, int height) {
        // A container that cannot hold child views shows nothing.
        if (!(container instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) container;
        final TextView tip = new TextView(activity);
        // This is 12 dp converted to pixels and truncated; at density 2.0 it gives 24.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(color);
        tip.setText(message);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tip is removed; the container keeps the visibility set below.
                group.removeView(tip);
            }
        });
        // Clearing the container first keeps at most one tip in it.
        group.removeAllViews();
        // MATCH_PARENT is itself -1, so the width passes through unchanged; a height of -1 becomes
        // WRAP_CONTENT (-2).
        group.addView(tip, new ViewGroup.LayoutParams(
                width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
        group.setVisibility(View.VISIBLE);
    }
}
