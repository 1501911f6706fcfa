/*
 * Application subclass that sets up app-wide services in onCreate and publishes itself through a
 * static instance. Other code uses that instance to get the DAO session, the ads consent object,
 * package and device info, and shared dialogs. onCreate sets the instance first, then preference
 * defaults, then API, analytics and app settings. Only for alarm builds does it configure Realm
 * and start a background holiday fetch that fills a static list. The two dialog fields keep at
 * most one "no network" and one "downloads" dialog on screen at a time.
 */
package com.garlano.ituner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import com.garlano.coreprovider.consent.AdsConsent;
import com.garlano.coreprovider.consent.DefaultAdsConsent;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.data.APISyncService;
import com.garlano.ituner.navigation.entities.FavoriteEntityItem;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.NotificationChannelsHelper;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.HolidayObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; set before any other initialisation so that code started from
     * onCreate can already call getInstance().
     */
    private static MyApplication sInstance;
    private DaoSession mDaoSession;
    /**
     * Static and filled only by HolidaysTask.onPostExecute, so it stays null in non-alarm builds,
     * until the fetch ends, and when the fetch fails.
     */
    private static List<HolidayObject> mHolidaysList;

    private static final long MINIMUM_PLAY_TIME = 7889238000L; // 3 months in millis

    private AdsConsent adsConsent;

    private AlertDialog mNoNetworkDialog;
    private AlertDialog mDismissDownloadsDialog;

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * Personalized ads are marked as accepted unless the consent object reports them as disabled.
     * Callers of getAdsConsent get null before onCreate reaches this call.
     */
    private void initAdsConsent() {
        adsConsent = new DefaultAdsConsent(this, "pub-0000000000000000");
        if (!adsConsent.arePersonalizedAdsDisabled()) {
            adsConsent.consentAcceptedOutsideEEA();
        }
    }

    /**
     * Builds a Typeface from the asset, then uses reflection to overwrite the static Typeface
     * field with the given name. For example, "SERIF" makes every view that asks for the default
     * serif family get the asset font. Any failure, such as a missing asset or an unknown field
     * name, is only logged.
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            Log.e("Can not set custom font", customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }

    public AdsConsent getAdsConsent() {
        return adsConsent;
    }

    /**
     * Synchronized so that concurrent callers share one session. A cached session whose database
     * is null or closed is dropped and replaced through DatabaseManager, so callers always get a
     * session with an open database.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession != null && (mDaoSession.getDatabase() == null || !mDaoSession.getDatabase().isOpen())) {
            mDaoSession = null;
        }
        if (mDaoSession == null) {
            mDaoSession = DatabaseManager.createSession(this);
        }
        return mDaoSession;
    }

    /**
     * Returns null when the package lookup fails or when the manifest declares no meta-data.
     */
    public Bundle getMetadataBundle() {
        Bundle result = null;
        ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai != null) {
            result = ai.metaData;
        }

        return result;
    }

    /**
     * Returns -1 when the package lookup fails, for example to the log call in onCreate.
     */
    public int getVersionCode() {
        int result = -1;
        String pkg = this.getApplicationContext().getPackageName();
        try {
            PackageInfo pinfo = this.getApplicationContext().getPackageManager().getPackageInfo(pkg, 0);
            result = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Falls back to an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String result = "";
        String pkg = this.getApplicationContext().getPackageName();
        try {
            PackageInfo pinfo = this.getApplicationContext().getPackageManager().getPackageInfo(pkg, 0);
            result = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<HolidayObject> getmHolidaysList() {
        return mHolidaysList;
    }

    /**
     * Masks uiMode down to its type bits before comparing, because the other bits (such as night
     * mode) would make a plain equality check fail.
     */
    public boolean isAndroidTV() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no connection at all; a non-null one can still be
        // connecting, hence the isConnected check.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public boolean isTV() {
        return isAndroidTV();
    }

    public boolean isTablet() {
        return getResources().getBoolean(R.bool.is_tablet);
    }


    /**
     * Starts the background sync of radios, favourites and statistics (APISyncService).
     */
    public void startUpdateService() {
        startService(new Intent(this, APISyncService.class));
    }

    /**
     * One "no network" dialog at a time; a reconnect dismisses it.
     */
    public void showNoNetworkDialog(Activity activity) {
        // Returns early only while the previous dialog is on screen; a dialog the user already
        // closed is replaced by a new one built on the given activity.
        if (mNoNetworkDialog != null && mNoNetworkDialog.isShowing()) {
            return;
        }
        mNoNetworkDialog = new AlertDialog.Builder(activity)
                .setTitle("No connection")
                .setMessage("You are offline. Radios, podcasts and search need an internet connection.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        mNoNetworkDialog.show();
    }

    public void dismissNoNetworkDialog() {
        if (mNoNetworkDialog != null && mNoNetworkDialog.isShowing()) {
            mNoNetworkDialog.dismiss();
        }
        // Clearing the reference lets the next show build a fresh dialog and stops this object
        // from holding on to the old activity.
        mNoNetworkDialog = null;
    }

    /**
     * Asked while podcast downloads run and the user wants to leave: cancelling sends
     * CANCEL_DOWNLOAD, which stops the downloads and resets the running-download count.
     */
    public void showDismissDownloadsDialog(Activity activity) {
        // Same one-at-a-time rule as the no-network dialog.
        if (mDismissDownloadsDialog != null && mDismissDownloadsDialog.isShowing()) {
            return;
        }
        mDismissDownloadsDialog = new AlertDialog.Builder(activity)
                .setTitle("Downloads in progress")
                .setMessage("Wait for the podcast downloads to finish, or cancel them to leave.")
                .setPositiveButton("Cancel downloads", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the application context so that sending the event does not depend
                        // on the activity that showed the dialog.
                        EventsHelper.sendEvent(getApplicationContext(), "com.garlano.mytuner.events.CANCEL_DOWNLOAD");
                    }
                })
                .setNegativeButton("Wait", null)
                .create();
        mDismissDownloadsDialog.show();
    }

    public void dismissDismissDownloadsDialog() {
        if (mDismissDownloadsDialog != null && mDismissDownloadsDialog.isShowing()) {
            mDismissDownloadsDialog.dismiss();
        }
        mDismissDownloadsDialog = null;
    }

    /**
     * Confirms before a custom radio is deleted from the favourites.
     */
    public void showDeleteCustomRadioDialog(FragmentActivity activity, final FavoriteEntityItem item, final Context context) {
        // Not stored in a field, so each call shows its own dialog, and repeated calls stack
        // dialogs.
        new AlertDialog.Builder(activity)
                .setMessage("Delete " + item.getTitle(context) + "?")
                .setPositiveButton(R.string.TRANS_GENERAL_DELETE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.delete(context);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Huawei builds: asks the user to exempt the app from battery optimisation so playback keeps
     * running in the background.
     */
    public void showHuaweiBackgroundSettingDialog(final Activity activity, Context context) {
        // Opens the system list of battery-optimisation exemptions from the given activity; the
        // user still has to choose the app there.
        new AlertDialog.Builder(activity)
                .setMessage("To keep playing in the background, allow this app to ignore battery optimisation.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        NotificationChannelsHelper.initializeNotificationChannels(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Define default preferences values from XML
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        API.init(this);

        AnalyticsManager.getInstance().init(this);
        AppSettingsManager.getInstance().init(this);

        Log.d("VersionCode", String.valueOf(getVersionCode()));

        // Realm is configured only for alarm builds; holiday data and any Realm use exist only
        // there.
        if (AppSettingsManager.getInstance().isAlarmApp()) {
            Realm.init(this);
            // Create Realm Configurations
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.name(Realm.DEFAULT_REALM_NAME);
            builder.schemaVersion(0);
            // A schema change wipes the default realm instead of migrating it, so stored alarm
            // data is lost on such a change.
            builder.deleteRealmIfMigrationNeeded();

            // Set default realm final instance.
            Realm.setDefaultConfiguration(builder.build());
            // Started after Realm is configured; it runs asynchronously, so getmHolidaysList can
            // return null right after startup.
            new HolidaysTask(this).execute();
        }

        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingIntent.setPackage("com.android.vending");

        // Must run before any activity reaches AdManager.onCreate, which passes getAdsConsent() to
        // the ad wrappers.
        initAdsConsent();
        overrideFont(getApplicationContext(), "SERIF", "fonts/quicksandregular.ttf");
    }

    /**
     * Fetches holidays for the app codename and the default holiday country. Any exception in the
     * fetch is printed and turns into a null result.
     */
    public static class HolidaysTask extends AsyncTask<String, Void, ArrayList<HolidayObject>> {
        Context context;

        public HolidaysTask(Context context) {
            this.context = context;
        }

        @Override
        public ArrayList<HolidayObject> doInBackground(String... params) {
            try {
                return (ArrayList<HolidayObject>) API.getAllHolidaysByCountry(AppSettingsManager.getInstance().getAppCodename(), Preferences.getDefaultHolidayCountryCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<HolidayObject> holidaysList) {
            // Runs on the main thread and always overwrites the shared list, including with null
            // after a failed fetch.
            mHolidaysList = holidaysList;
        }
    }

}
