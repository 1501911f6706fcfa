/*
 * Draws a clock dial and three hands from app drawables found by resource name. Each hand is
 * rotated about the view's centre by an angle computed from the current local time. A main-thread
 * Handler drives the redraws: attaching starts a self-reposting tick that invalidates the view and
 * reschedules itself for the next whole uptime second, and detaching stops it.
 */
package com.garlano.myalarm.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * A running analog clock drawn from four drawables of the app, given by name (for example
 * "clock_1", "clock_hour_1", "clock_minute_1", "clock_second_1"): the dial, then the hour, minute
 * and second hands, each drawn at the dial's size and turned about the centre (hands point to 12
 * in the drawable). It redraws every second while it is attached to a window.
 */
public class CustomAnalogClock extends View {

    private final Drawable mDial;
    private final Drawable mHourHand;
    private final Drawable mMinuteHand;
    private final Drawable mSecondHand;
    /**
     * Bound to the main looper, so the tick runs on the UI thread where invalidate() may be
     * called.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The ticker reads this to decide whether to repost. Detaching clears it, so a tick that is
     * already running does not schedule another.
     */
    private boolean mAttached;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mAttached) {
                long now = SystemClock.uptimeMillis();
                // Aligns ticks to whole seconds of uptime. For example, now = 12345 gives 12345 %
                // 1000 = 345, so the next tick is at 13000.
                mHandler.postAtTime(this, now + (1000 - now % 1000));
            }
        }
    };

    public CustomAnalogClock(Context context, String dial, String hour, String minute, String second) {
        super(context);
        mDial = getDrawableByName(context, dial);
        mHourHand = getDrawableByName(context, hour);
        mMinuteHand = getDrawableByName(context, minute);
        mSecondHand = getDrawableByName(context, second);
    }

    /**
     * null when the app has no drawable of that name; that layer is then left out.
     */
    private static Drawable getDrawableByName(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // Removing any pending tick first keeps a second chain of ticks from starting if the view
        // is attached again before a queued tick fires.
        mHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
        mHandler.removeCallbacks(mTicker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The clock is fitted as a square. For a 400×300 view with no padding: size 300, centre
        // (200,150), left 50, top 0.
        int size = Math.min(availableWidth, availableHeight);
        if (size <= 0) {
            return;
        }
        int cx = getPaddingLeft() + availableWidth / 2;
        int cy = getPaddingTop() + availableHeight / 2;
        int left = cx - size / 2;
        int top = cy - size / 2;

        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // HOUR runs from 0 to 11, so each hour is 30°. At 3:30:00, minutes = 30 and hours = 3.5,
        // which puts the minute hand at 180° and the hour hand at 105°. Seconds are whole, so the
        // second hand jumps 6° per tick.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        drawLayer(canvas, mDial, 0f, cx, cy, left, top, size);
        drawLayer(canvas, mHourHand, hours * 30f, cx, cy, left, top, size);
        drawLayer(canvas, mMinuteHand, minutes * 6f, cx, cy, left, top, size);
        drawLayer(canvas, mSecondHand, seconds * 6f, cx, cy, left, top, size);
    }

    private static void drawLayer(Canvas canvas, Drawable drawable, float degrees, int cx, int cy, int left, int top, int size) {
        if (drawable == null) {
            return;
        }
        // save/restore keeps one layer's rotation from carrying into the next.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        drawable.setBounds(left, top, left + size, top + size);
        drawable.draw(canvas);
        canvas.restore();
    }
}
