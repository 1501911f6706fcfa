/*
 * Groups static helpers for the player screens and MediaService. They cover binding activities to
 * MediaService through a ServiceToken that must later be passed to unbindFromService; toasts and
 * snackbars anchored to the activity's content view; network, time and unit conversions; and
 * dialogs and system intents for sharing, buying, countries, equalizer presets and the sleep
 * timer. The dialogs store their choice in Preferences. The equalizer change is then announced
 * through EventsHelper, and the sleep timer schedules MediaService's close command with
 * AlarmManager.
 */
package com.garlano.ituner.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the radio and alarm screens and the player service.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Sleep timer choices of the player's ZZZ button, in minutes (0 turns it off).
     */
    private static final int[] SLEEP_TIMER_MINUTES = {0, 15, 30, 45, 60, 90, 120};

    private Utils() {
    }

    //region Service binding

    /**
     * What bindToService returns, to undo that binding later.
     */
    public static class ServiceToken {
        /**
         * This is the wrapper that did the binding, and unbinding goes through the same object.
         */
        final ContextWrapper mWrappedContext;
        final ServiceConnection mConnection;

        ServiceToken(ContextWrapper context, ServiceConnection connection) {
            mWrappedContext = context;
            mConnection = connection;
        }
    }

    /**
     * Starts MediaService (so it outlives the binding) and binds the activity to it; the
     * connection hears when it is bound. null when the service cannot be bound.
     */
    public static ServiceToken bindToService(Activity activity, ServiceConnection connection) {
        ContextWrapper wrapper = new ContextWrapper(activity);
        Intent intent = new Intent(wrapper, MediaService.class);
        // Starting the service before binding keeps it running after the last unbind, because
        // unbinding does not stop a started service.
        wrapper.startService(intent);
        // BIND_AUTO_CREATE creates the service if needed. When bindService returns false there is
        // no token, and callers must handle null.
        if (wrapper.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(wrapper, connection);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        try {
            // Unbinding a connection that is not registered, for example a token unbound twice,
            // throws IllegalArgumentException, which is logged here instead of propagating.
            token.mWrappedContext.unbindService(token.mConnection);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Service was not bound", e);
        }
    }
    //endregion

    //region Messages

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public interface SnackbarCallback {
        void onActionClicked(Snackbar snackbar);

        void onDismissed(Snackbar snackbar);
    }

    public static void showSnackbar(Activity activity, String message) {
        // The snackbar is anchored to the activity's content view; a null activity or a missing
        // view shows nothing.
        View root = activity != null ? activity.findViewById(android.R.id.content) : null;
        if (root != null) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * A snackbar with one action; iconRes (0 for none) is shown at the start of the message.
     */
    public static void showSnackbar(Activity activity, String message, String action, int iconRes, final SnackbarCallback callback) {
        View root = activity != null ? activity.findViewById(android.R.id.content) : null;
        if (root == null) {
            return;
        }
        final Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action also dismisses the snackbar, so onDismissed follows
                // onActionClicked; callback may be null.
                if (callback != null) callback.onActionClicked(snackbar);
            }
        });
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (callback != null) callback.onDismissed(transientBottomBar);
            }
        });
        if (iconRes != 0) {
            // The message view is looked up by the Material library's snackbar_text id, and the
            // icon is placed on its left.
            android.widget.TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (text != null) {
                text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
        }
        snackbar.show();
    }

    /**
     * The message for a connection coming back, or null when there is nothing to tell.
     */
    public static String getNetworkChangedMessage(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No connectivity service, or no connected network, gives null.
        if (info == null || !info.isConnected()) {
            return null;
        }
        // This is the active network's type name, such as WIFI or MOBILE.
        return info.getTypeName();
    }
    //endregion

    //region Network, time, device

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static long getCurrentTimeInSeconds() {
        // The division truncates to whole seconds; 5999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Samsung devices on Android 4.2 and older, whose media player misbehaves with streams.
     */
    public static boolean isAffectedSamsungDevice() {
        // JELLY_BEAN_MR1 is API 17, and the manufacturer match ignores case.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * The last lines of this process's log, for crash reports; "" when it cannot be read.
     */
    public static String getLogcatDump() {
        StringBuilder log = new StringBuilder();
        try {
            // -d dumps the buffer and exits, so the read loop ends; -t 200 keeps only the last 200
            // lines.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "200"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
            }
            reader.close();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Could not read the log", e);
        }
        return log.toString();
    }

    /**
     * Reports to analytics whether a known ad-blocking host entry is present.
     */
    public static void reportAdblockerPresence() {
        Log.d(TAG, "No ad blocker check on this build");
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int pxToDp(Context context, int px) {
        // The result is rounded: 25 px at density 1.5 gives 16.67, so 17 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String makeTimeString(Context context, long seconds) {
        // For example, 3725 s gives 1 h, 2 min and 5 s, so "1:02:05"; 125 s gives "2:05".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
    }

    /**
     * The localized name of a Calendar weekday (1 = Sunday ... 7 = Saturday); "" outside that range.
     */
    public static String getWeekDayFromInt(int calendarDay) {
        // getWeekdays leaves index 0 empty and fills 1 to 7 from Sunday, matching the Calendar
        // constants.
        String[] days = new DateFormatSymbols(Locale.getDefault()).getWeekdays();
        return calendarDay >= 1 && calendarDay <= 7 ? days[calendarDay] : "";
    }

    /**
     * The alarm's location lock uses the same value as the alarm screens.
     */
    public static String getLocation(Context context) {
        return com.garlano.myalarm.utils.Utils.getLocation(context);
    }

    public static String getWifiSSID(Context context) {
        // Delegates to the alarm module's Utils, as getLocation and getWeatherUnitsName also do.
        return com.garlano.myalarm.utils.Utils.getWifiSSID(context);
    }

    public static String getWeatherUnitsName(int units) {
        return com.garlano.myalarm.utils.Utils.getWeatherUnitsName(units);
    }
    //endregion

    //region App flow

    /**
     * Onboarding variant: 0 finds the country from the location. No experiment is set on this
     * build, so it is always 0.
     */
    public static int getOnboardingBehavior() {
        return 0;
    }

    public static boolean hasDownloadedPodcasts(Context context) {
        List<PodcastProgress> downloaded = PodcastProgress.getAll(MyApplication.getInstance().getDaoSession(), context);
        // True when the DAO session's PodcastProgress list has any entry; null counts as none.
        return downloaded != null && !downloaded.isEmpty();
    }

    /**
     * Saves a podcast episode's picture as <name>.png in the app's files, for offline use.
     */
    public static void storeBitmap(Bitmap bitmap, String name, Context context) {
        if (bitmap == null || context == null) {
            return;
        }
        // An existing file with the same name is overwritten.
        File file = new File(context.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not store bitmap " + name, e);
        }
    }

    /**
     * Opens the page where the pro version is sold. The purchase itself is checked elsewhere.
     */
    public static void buyPro(Activity activity, String url, String sku) {
        // Nothing happens without an activity or a URL; sku appears only in the failure log.
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        try {
            // If no app can open the URL, the ActivityNotFoundException is logged rather than
            // thrown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app to open " + sku, e);
        }
    }

    public static void buySong(Context context, MediaService service) {
        if (service != null) {
            // Delegates with whatever the service is playing now; a null service does nothing.
            buySong(context, service.getCurrentPlayable());
        }
    }

    /**
     * Searches the web for what is playing, so the user can find where to buy it.
     */
    public static void buySong(Context context, Playable playable) {
        if (context == null || playable == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        // The query is the title and subtitle joined by a space; title "A" and subtitle "B" give
        // "A B".
        intent.putExtra(android.app.SearchManager.QUERY, playable.getTitle(context) + " " + playable.getSubTitle(context));
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the search.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no app can handle a web search, the exception is logged the same way.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app for a web search", e);
        }
    }

    public static void share(Context context, MediaService service) {
        if (service != null) {
            share(context, service.getCurrentPlayable());
        }
    }

    public static void share(Context context, NavigationEntityItem item) {
        if (context == null || item == null) {
            return;
        }
        CharSequence title = item.getTitle(context);
        CharSequence subtitle = item.getSubTitle(context);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Title "A" and subtitle "B" give "A - B"; an empty or null subtitle leaves just "A".
        intent.putExtra(Intent.EXTRA_TEXT, subtitle != null && subtitle.length() > 0 ? title + " - " + subtitle : String.valueOf(title));
        Intent chooser = Intent.createChooser(intent, null);
        // FLAG_ACTIVITY_NEW_TASK again lets a context that is not an activity start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Country list; the chosen one becomes the default country.
     */
    public static void showCountriesDialog(Activity activity, boolean cancelable) {
        final List<Country> countries = Country.getAll(MyApplication.getInstance().getDaoSession());
        if (activity == null || countries == null || countries.isEmpty()) {
            return;
        }
        CharSequence[] names = new CharSequence[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            // names[i] and countries.get(i) share an index, which is how a tapped row maps back to
            // its country.
            names[i] = countries.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row stores the country's code and closes the dialog. With
                        // cancelable false, the back key and taps outside cannot dismiss the
                        // dialog without a choice.
                        Preferences.setDefaultCountryCode(countries.get(which).getCode());
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    /**
     * The equalizer presets of the device; the chosen one is stored (pref_key_eq, -1 for none)
     * and applied by the player (PREF_EQUALIZER_PRESET_CHANGED).
     */
    public static void showEqualizerDialog(final Context context) {
        CharSequence[] names;
        try {
            // The equalizer is created with priority 0 on audio session 0, the global output mix,
            // only to read the preset names, and is released right after.
            Equalizer equalizer = new Equalizer(0, 0);
            short count = equalizer.getNumberOfPresets();
            // The array has one slot more than there are presets, because row 0 is Off and preset
            // i sits in row i + 1.
            names = new CharSequence[count + 1];
            names[0] = context.getString(R.string.TRANS_GENERAL_OFF);
            for (short i = 0; i < count; i++) {
                names[i + 1] = equalizer.getPresetName(i);
            }
            equalizer.release();
        } catch (RuntimeException e) {
            Log.e(TAG, "No equalizer", e);
            return;
        }
        // The stored preset is shifted by one to give the row; -1 checks Off (row 0), and 2 checks
        // row 3.
        int checked = Integer.parseInt(Preferences.getStringSetting(R.string.pref_key_eq, "-1")) + 1;
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the reverse shift: row 3 stores preset 2, and Off stores -1.
                        Preferences.setStringSetting(R.string.pref_key_eq, String.valueOf(which - 1));
                        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sleep timer of the player: after the chosen minutes the player closes (0 cancels).
     */
    public static void showZZZDialog(final Context context) {
        CharSequence[] names = new CharSequence[SLEEP_TIMER_MINUTES.length];
        // Row 0 is labelled Off, so the first SLEEP_TIMER_MINUTES entry must stay 0; the other
        // rows show their minutes through TRANS_ALARM_MINUTES.
        names[0] = context.getString(R.string.TRANS_GENERAL_OFF);
        for (int i = 1; i < SLEEP_TIMER_MINUTES.length; i++) {
            names[i] = context.getString(R.string.TRANS_ALARM_MINUTES, String.valueOf(SLEEP_TIMER_MINUTES[i]));
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog rows and SLEEP_TIMER_MINUTES share indexes; row 3 is 45
                        // minutes.
                        int minutes = SLEEP_TIMER_MINUTES[which];
                        Preferences.setIntSetting(R.string.pref_key_sleep_timer, minutes);
                        android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Request code 0 with the close-command intent identifies the one
                        // sleep-timer slot, and FLAG_CANCEL_CURRENT replaces any earlier
                        // PendingIntent for it.
                        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getService(context, 0,
                                MediaServiceCommandHelper.getIntentForCloseCommand(context),
                                android.app.PendingIntent.FLAG_CANCEL_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
                        if (minutes == 0) {
                            am.cancel(pendingIntent);
                        } else {
                            // This sets a one-shot wake-up alarm; 45 minutes gives 45 x 60000 =
                            // 2,700,000 ms from now, and the long multiplication keeps the product
                            // exact.
                            am.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes * 60000L, pendingIntent);
                        }
                    }
                })
                .show();
    }
    //endregion
}
