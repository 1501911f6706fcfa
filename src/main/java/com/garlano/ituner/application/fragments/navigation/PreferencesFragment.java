/*
 * A settings screen built from a preference XML resource that keeps each row's summary, enabled
 * state and entry list in step with shared preferences and app state. onStart runs init() to fill
 * everything, then registers a broadcast receiver that re-runs the matching setup method for
 * login, playback, favourites, purchase, badge and country events; onStop unregisters it. While
 * resumed, onSharedPreferenceChanged reacts to edits by refreshing summaries, scheduling the sleep
 * timer or the weekly alarm, or sending events. Purchases take one of three paths: the IapHelper
 * payment activity with its callback onPayment, PurchasingService with a listener registered in
 * onCreate, or an external pro URL.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import androidx.core.app.NotificationCompat;
import android.support.v4.preference.PreferenceFragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.AdCustomStationActivity;
import com.garlano.ituner.application.activities.LoginActivity;
import com.garlano.ituner.application.activities.OnboardingActivity;
import com.garlano.ituner.application.activities.SuggestRadioActivity;
import com.garlano.ituner.billing.BillingManager;
import com.garlano.ituner.billing.amazon.SampleIapManager;
import com.garlano.ituner.billing.amazon.AmazonPurchasingListener;
import com.garlano.ituner.billing.amazon.MySku;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.preference.BadgesPreference;
import com.garlano.ituner.preference.ExpandableListPreference;
import com.garlano.ituner.preference.ImageListPreference;
import com.garlano.ituner.preference.NumberPickerPreference;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.preference.ProfilePreference;
import com.garlano.ituner.preference.TimePreference;
import com.garlano.ituner.utils.AlarmScheduler;
import com.garlano.ituner.utils.AppInviteUtils;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.ituner.utils.LoginUtils;
import com.garlano.ituner.utils.UIUtils;
import com.garlano.ituner.utils.Utils;
import com.garlano.ituner.utils.NotificationChannelsHelper;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.samsung.android.sdk.iap.lib.activity.PaymentActivity;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.helper.StringUtil;

/**
 * Implements OnSharedPreferenceChangeListener so it can react to edits on this screen, and
 * OnPaymentListener so the payment activity can report back through onPayment.
 */
public class PreferencesFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, OnPaymentListener {

    private static final String TAG = PreferencesFragment.class.getSimpleName();
    /**
     * Mode read in onCreate and turned into the helper's numeric mMode, which purchaseProduct then
     * sends to the payment activity as its operation mode.
     */
    private static HelperDefine.OperationMode IAP_MODE = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
    private static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";
    private static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    /**
     * Id shared by notify and cancel in setupTimer, so that turning the timer off removes the same
     * ongoing notification that setting it posted.
     */
    public static final int SLEEP_TIMER_NOTIFICATION_ID = 3;

    /**
     * Set in onAttach only when the app is not the country-radio variant, and cleared in onDetach;
     * every use checks it for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Cached login, logout and register rows, looked up on first use, so
     * setupLoginLogoutPreferences can add a row back to its category after removing it from the
     * tree.
     */
    private Preference mLoginPreference;
    private Preference mLogoutPreference;
    private Preference mRegisterPreference;
    private Preference mAddCustomStationPreference;
    /**
     * Stays null unless isSamsungRadio() held in onCreate; purchaseProduct reads its mMode,
     * mContext and mListenerInstance.
     */
    private IapHelper mIapHelper = null;
    /**
     * Created only in setupIAPOnCreate and handed to the purchasing listener registered there.
     */
    private SampleIapManager sampleIapManager;

    /**
     * Picks the preference XML from the build variant: preferences_huawei when isHuaweiFreeRadio()
     * holds, else the standard preferences, both on the default background colour.
     */
    public static PreferencesFragment newInstance() {
        return (AppSettingsManager.getInstance().isHuaweiFreeRadio())
                ? newInstance(R.color.backgroundcolor, R.xml.preferences_huawei)
                : newInstance(R.color.backgroundcolor, R.xml.preferences);
    }

    /**
     * Arguments are stored only when valid: a negative colour id or a non-positive XML id is left
     * out, and the getters below then fall back to the default resources.
     */
    public static PreferencesFragment newInstance(int backgroundColorResId,
                                                  int preferencesResId) {
        Bundle args = new Bundle();
        // Zero counts as a colour id here, while 0 for the XML id is refused below.
        if (backgroundColorResId >= 0) {
            args.putInt(ARG_BG_COLOR_RES, backgroundColorResId);
        }
        if (preferencesResId > 0) {
            args.putInt(ARG_PREFS_RES, preferencesResId);
        }

        PreferencesFragment fragment = new PreferencesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the preference tree before anything that calls findPreference, then sets up the
     * store-specific purchase client.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because every setup method looks up rows that exist only after this
        // inflation.
        addPreferencesFromResource(getPreferencesRes());

        // The mode mapping follows the codes in the comment below; with IAP_MODE at production the
        // else branch always sets mMode to 0.
        if (AppSettingsManager.getInstance().isSamsungRadio()) {
            mIapHelper = IapHelper.getInstance(getActivity().getApplicationContext());

            // Operation mode codes used by the IAP helper: test = 1, test failure = -1, production = 0
            if (IAP_MODE == HelperDefine.OperationMode.OPERATION_MODE_TEST) {
                mIapHelper.mMode = 1;
            } else if (IAP_MODE == HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE) {
                mIapHelper.mMode = -1;
            } else {
                mIapHelper.mMode = 0;
            }
        } else if (AppSettingsManager.getInstance().isAmazonRadio()) {
            // Registers the purchasing listener once per fragment instance; onStart and onResume
            // then send product, user and purchase-update requests that this listener answers.
            setupIAPOnCreate();
        }
    }

    /**
     * Falls back to the default colour when there are no arguments or the key was never stored,
     * for example when newInstance received a negative id.
     */
    public int getBgColorRes() {
        return (getArguments() != null) ?
                getArguments().getInt(ARG_BG_COLOR_RES, R.color.backgroundcolor) :
                R.color.backgroundcolor;
    }

    /**
     * Same fallback rule as getBgColorRes, with R.xml.preferences as the default.
     */
    public int getPreferencesRes() {
        return (getArguments() != null) ?
                getArguments().getInt(ARG_PREFS_RES, R.xml.preferences) :
                R.xml.preferences;
    }

    /**
     * Styles the list view created by the base class and reports this screen's title string to the
     * host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v != null) {
            // Colours the root view, and the list inside it gets 10 pixels of bottom padding.
            v.setBackgroundResource(getBgColorRes());
            ((ListView) v.findViewById(android.R.id.list)).setPadding(0, 0, 0, 10);

            // mListener stays null in the country-radio variant, so no title is reported there.
            if (mListener != null) {
                mListener.onFragmentInteraction(this.getString(R.string.TRANS_DRAWER_ROW_PREFERENCES));
            }
        }

        return v;
    }

    /**
     * Hosts are required to implement OnFragmentInteractionListener unless isCountryRadioApp()
     * holds; a host that does not is rejected when it attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!AppSettingsManager.getInstance().isCountryRadioApp()) {
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                // Rethrows with the host's name so the failing activity can be identified from the
                // crash message.
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * init() runs on every start, so values changed while the screen was hidden, such as playback
     * state or login, are shown again on return.
     */
    @Override
    public void onStart() {
        super.onStart();

        init();
        // Registered after init() so the receiver only ever refreshes rows that have already been
        // set up; onStop removes the same receiver, which keeps registrations matched one to one.
        EventsHelper.registerReceiver(getContext(), mReceiver,
                "com.garlano.mytuner.events.LOGIN_LOGGEDIN",
                "com.garlano.mytuner.events.LOGIN_LOGGEDOUT",
                "com.garlano.mytuner.events.LOGIN_IN_PROGRESS",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.IN_APP_SUCCESSFUL",
                "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED");

        // Gathers every MySku value into a set and sends one product-data request for all of them;
        // the answer goes to the listener registered in setupIAPOnCreate.
        if (AppSettingsManager.getInstance().isAmazonRadio()) {
            Log.d(TAG, "onStart: call getProductData for skus: " + MySku.values());
            final Set<String> productSkus = new HashSet<>();
            for (MySku mySku : MySku.values()) {
                productSkus.add(mySku.getSku());
            }
            PurchasingService.getProductData(productSkus);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }

    /**
     * Turns each subscribed broadcast into the narrowest refresh that covers it; actions not
     * listed in the switch, and intents without an action, are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                // All three login states refresh both the account row and the badges row, since
                // badge progress depends on the signed-in user.
                switch (action) {
                    case "com.garlano.mytuner.events.LOGIN_LOGGEDOUT":
                    case "com.garlano.mytuner.events.LOGIN_LOGGEDIN":
                    case "com.garlano.mytuner.events.LOGIN_IN_PROGRESS":
                        setupAccountPreference();
                        setupBadgesPreference();
                        break;
                    case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                        setupTimerPreference();
                        break;
                    case "com.garlano.mytuner.events.USER_SELECTED_UPDATE":
                        setupAlarmPreference();
                        break;
                    // A successful purchase or a finished badge task can change whether the pro
                    // row and the equalizer row should be shown, so both are rebuilt along with
                    // the badges.
                    case "com.garlano.mytuner.events.IN_APP_SUCCESSFUL":
                    case "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED":
                        setupVersionPreference();
                        setupEqualizerSetting();
                        setupBadgesPreference();
                        break;
                    case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                        setupCountryPreference();
                        break;
                }
            }
        }
    };

    /**
     * The country-radio variant also fills the default-country list and the login and logout rows
     * but skips the account and country refresh; the standard variant does the reverse.
     */
    private void init() {
        if (AppSettingsManager.getInstance().isCountryRadioApp()) {
            setupDefaultCountryPreference();
            setupVersionPreference();
            setupLoginLogoutPreferences();
            setupTimerPreference();
            setupAlarmPreference();
            setupEqualizerSetting();
            setupListPreferencesSummary();
        } else {
            setupVersionPreference();
            setupTimerPreference();
            setupAlarmPreference();
            setupEqualizerSetting();
            setupListPreferencesSummary();
            setupAccountPreference();
            setupCountryPreference();
        }
    }

    /**
     * Copies the chosen entry's label into the summary of each ListPreference whose key already
     * has a stored value; a list that was never saved keeps the summary from the XML.
     */
    private void setupListPreferencesSummary() {
        if (isAdded()) {
            // Setup each preference summary
            Map<String, ?> prefs = getPreferenceManager().getSharedPreferences().getAll();
            // Iterates over stored keys instead of screen rows, so keys from other screens are
            // looked up too, and a key with no matching row on this screen gives null, which the
            // instanceof check skips.
            for (String key : prefs.keySet()) {
                Preference pref = findPreference(key);

                if (pref instanceof ListPreference) {
                    ListPreference listPref = (ListPreference) pref;
                    pref.setSummary(listPref.getEntry());
                }
            }
        }
    }

    /**
     * Fills the default-country picker from the country table, keeping entries, values and images
     * in the same index order so that index i gives a country's name, code and flag image.
     */
    private void setupDefaultCountryPreference() {
        if (isAdded()) {
            Preference pref = findPreference(getResources().getString(R.string.pref_key_default_country));
            if (pref != null && pref instanceof ImageListPreference) {
                ImageListPreference countryPreference = (ImageListPreference) pref;
                // When the list is null the picker keeps whatever entries the XML gave it.
                List<Country> countriesList = Country.getAll(MyApplication.getInstance().getDaoSession());
                if (countriesList != null) {
                    int count = countriesList.size();
                    CharSequence[] entries, entryValues, entryImages;
                    entries = new CharSequence[count];
                    entryValues = new CharSequence[count];
                    entryImages = new CharSequence[count];
                    for (int i = 0; i < count; i++) {
                        entries[i] = countriesList.get(i).getName();
                        entryValues[i] = countriesList.get(i).getCode();
                        entryImages[i] = countriesList.get(i).getImageURL(false);
                    }
                    countryPreference.setEntries(entries);
                    countryPreference.setEntryValues(entryValues);
                    countryPreference.setEntryImages(entryImages);
                }
            }
        }


    }

    /**
     * Builds the grouped alarm-station list: a fixed "last radio" entry with value "0", then
     * favourites and recents, each labelled with its group header and keyed by object id.
     */
    private void setupAlarmRadioPreference() {
        if (isAdded()) {
            DaoSession session = MyApplication.getInstance().getDaoSession();
            Preference pref = findPreference(getResources().getString(R.string.pref_key_alarm_radio));
            if (pref != null && pref instanceof ExpandableListPreference) {
                ExpandableListPreference alarmRadioPreference = (ExpandableListPreference) pref;

                // 0 = favorites, 1 = recently listened
                List<UserSelectedEntity> favoriteRadios = UserSelectedEntity.getAll(session, 0, new int[]{0, 5});
                // The first argument picks the list type, as the comment above states; the same
                // int array is passed for both lists.
                List<UserSelectedEntity> recentRadios = UserSelectedEntity.getAll(session, 1, new int[]{0, 5});

                // The stored value is parsed as an int and only compared with 0; this throws if
                // the value is not numeric.
                int value = Integer.parseInt(alarmRadioPreference.getValue().toString());
                // Upper bound on the entries: every favourite and recent plus one for the "last
                // radio" row, and one more when a specific radio is selected. For example, 3
                // favourites and 2 recents with value "0" give 6 slots.
                int count = (favoriteRadios != null ? favoriteRadios.size() : 0)
                        + (recentRadios != null ? recentRadios.size() : 0) + (value == 0 ? 1 : 2);
                CharSequence[] entries, entryValues, entryImages, entryGroups;
                entries = new CharSequence[count];
                entryValues = new CharSequence[count];
                entryImages = new CharSequence[count];
                entryGroups = new CharSequence[count];

                // currentIndex points at the last filled slot; it starts on the "last radio" row
                // and moves up only when an entity resolves to an object.
                int currentIndex = 0;
                entries[currentIndex] = getString(R.string.TRANS_PREF_ALARM_SELECT_LAST_RADIO);
                entryValues[currentIndex] = "0";
                entryImages[currentIndex] = "";
                entryGroups[currentIndex] = "";

                // Entities whose object cannot be loaded are skipped without using a slot, so the
                // filled part can end up shorter than count.
                if (favoriteRadios != null) {
                    for (UserSelectedEntity entity : favoriteRadios) {
                        UserSelectable playable = entity.getObject(session);
                        if (playable != null) {
                            currentIndex += 1;
                            entries[currentIndex] = playable.getTitle(getContext());
                            entryValues[currentIndex] = "" + playable.getObjectId();
                            entryImages[currentIndex] = playable.getImageURL(false);
                            entryGroups[currentIndex] = getString(R.string.TRANS_HOME_HEADER_FAVORITES);
                        }
                    }
                }

                // Same filling rule as the favourites loop, continuing from the index the
                // favourites reached.
                if (recentRadios != null) {
                    for (UserSelectedEntity entity : recentRadios) {
                        NavigationEntityItem playable = entity.getObject(session);
                        if (playable != null) {
                            currentIndex += 1;
                            entries[currentIndex] = playable.getTitle(getContext());
                            entryValues[currentIndex] = "" + playable.getObjectId();
                            entryImages[currentIndex] = playable.getImageURL(false);
                            entryGroups[currentIndex] = getString(R.string.TRANS_HOME_HEADER_RECENTS);
                        }
                    }
                }

                // Trims the arrays to the filled prefix, currentIndex + 1 items. In the example
                // above, if one favourite does not resolve, currentIndex ends at 4 and each array
                // keeps 5 of its 6 slots.
                alarmRadioPreference.setEntries(Arrays.copyOf(entries, currentIndex + 1));
                alarmRadioPreference.setEntryValues(Arrays.copyOf(entryValues, currentIndex + 1));
                alarmRadioPreference.setEntryImages(Arrays.copyOf(entryImages, currentIndex + 1));
                alarmRadioPreference.setEntryGroups(Arrays.copyOf(entryGroups, currentIndex + 1));
            }
        }
    }

    /**
     * Public so other code can refresh it; besides the version summary it decides whether the
     * pro-upgrade and tutorial rows stay on the screen.
     */
    public void setupVersionPreference() {
        if (isAdded()) {
            // Setup Application Version
            String versionName = MyApplication.getInstance().getVersionName();
            Preference pref = findPreference(getResources().getString(R.string.pref_key_app_version));
            if (pref != null) {
                pref.setSummary(versionName);
            }

            // Remove "Upgrade to Pro"
            boolean useInApp = BillingManager.getInstance().shouldUseInApp();
            AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();
            // Removal changes the tree, so after the first removal findPreference returns null and
            // later calls skip this branch.
            Preference proPref = findPreference(getResources().getString(R.string.pref_key_buy_pro));
            String proUrl = appSettingsManager.getProUrl();
            // The pro row is removed when the build is not free, or when in-app billing is off and
            // there is no pro URL to open. A free build with in-app off and an empty URL loses it;
            // a free build with in-app on keeps it.
            if ((proPref != null) && (!appSettingsManager.isFree() ||
                    !useInApp && (proUrl == null || proUrl.isEmpty()))) {
                getPreferenceScreen().removePreference(proPref);
            }

            // Hide tutorial preference on tablet only
            PreferenceCategory aboutSettings = (PreferenceCategory) this.findPreference(getString(R.string.pref_cat_key_about));
            // The tutorial row is removed only on tablets, and only when both it and the about
            // category exist.
            Preference tutorialPreference = this.findPreference(getString(R.string.pref_key_tutorial));
            if (MyApplication.getInstance().isTablet() && aboutSettings != null && tutorialPreference != null) {
                aboutSettings.removePreference(tutorialPreference);
            }
        }
    }

    /**
     * The listener is registered in onResume and removed in onPause, so summaries and schedules
     * react only to edits made while the screen is in front.
     */
    @Override
    public void onResume() {
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();

        // Each resume sends a user-data request and a non-reset purchase-update request, so
        // purchases made while the screen was away are picked up by the registered purchasing
        // listener.
        if (AppSettingsManager.getInstance().isAmazonRadio()) {
            Log.d(TAG, "onResume: call getUserData");
            PurchasingService.getUserData();
            Log.d(TAG, "onResume: getPurchaseUpdates");
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Runs for every stored key that changes, including ones written by the setup methods
     * themselves, so any handler that writes preferences can cause another call here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (isAdded()) {
            // Update Summary
            Preference pref = findPreference(key);
            // Keeps a list row's summary equal to its newly chosen entry before any key-specific
            // handling.
            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;
                pref.setSummary(listPref.getEntry());
            }

            // Key strings are read from resources on each call and compared with the changed key;
            // at most one of the branches below runs.
            String defaultCountryKey = getString(R.string.pref_key_default_country);
            String stopAfterKey = getString(R.string.pref_key_sleep_timer);
            String alarmKey = getString(R.string.pref_key_alarm);
            String alarmDaysKey = getString(R.string.pref_key_alarm_days);
            String alarmTimeKey = getString(R.string.pref_key_alarm_time);
            String alarmRadioKey = getString(R.string.pref_key_alarm_radio);
            String eqKey = getString(R.string.pref_key_eq);
            String nightModeKey = getString(R.string.pref_key_night_mode);

            // A country change is reported to analytics, counted towards a goal and marks the
            // location badge task as done.
            if (key.equals(defaultCountryKey)) {
                String value = sharedPreferences.getString(defaultCountryKey, "unknown");
                AnalyticsManager.getInstance().reportEvent("PREFERENCE_CHANGED", "CHANGED_COUNTRY", value, 0L);
                AnalyticsManager.getInstance().reportGoalReached("CHANGED_COUNTRY", 7, R.string.pref_key_goal_changed_country);
                BadgesHelpers.setTaskCompleted(R.string.badge_location);
            } else if (key.equals(stopAfterKey)) {
                // The value is in minutes; zero means the timer was cleared and is not reported.
                int value = sharedPreferences.getInt(stopAfterKey, 0);
                if (value != 0) {
                    AnalyticsManager.getInstance().reportEvent("PREFERENCE_CHANGED", "TIMER", "", value);
                }
                // Schedules or cancels the timer for every change, including a change to zero.
                setupTimer(sharedPreferences);
            } else if (key.equals(alarmKey) ||
                    key.equals(alarmDaysKey) ||
                    key.equals(alarmTimeKey) ||
                    key.equals(alarmRadioKey)) {

                // Any change to the switch, days, time or station re-runs setupAlarmPreference,
                // which refreshes the summaries and reschedules the whole week.
                AnalyticsManager.getInstance().reportEvent("PREFERENCE_CHANGED", "ALARM", "", 0L);
                setupAlarmPreference();
            } else if (key.equals(eqKey)) {
                // The new equalizer preset is only announced by broadcast here; applying it is
                // left to whoever receives the event.
                EventsHelper.sendEvent(getContext(),
                        "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED");
            } else if (key.equals(nightModeKey)) {
                UIUtils.applyNightMode(getContext());
            }
        }
    }

    /**
     * Turns the stored minutes into a one-shot wake-up alarm that sends the media service's close
     * command, with a matching ongoing notification, or clears both when the value is zero.
     */
    public void setupTimer(SharedPreferences sharedPreferences) {
        String stopAfterKey = getString(R.string.pref_key_sleep_timer);

        // Timer value in milliseconds
        int stopAfterValue = sharedPreferences.getInt(stopAfterKey, 0) * 1000 * 60;
        // Example of the conversion above: a stored 30 becomes 1,800,000 ms.
        AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = MediaServiceCommandHelper.getIntentForCloseCommand(getContext());
        // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
        // close command, so a new setting replaces the previous timer instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Clearing cancels the alarm and the pending intent, stores 0 and removes the notification
        // by its shared id.
        if (stopAfterValue == 0) {
            am.cancel(pendingIntent);
            pendingIntent.cancel();
            Preferences.setIntSetting(R.string.pref_key_sleep_timer, 0);
            notificationManager.cancel(SLEEP_TIMER_NOTIFICATION_ID);
        } else {
            // The deadline is counted from now, so every change restarts the countdown in full.
            long stopAt = System.currentTimeMillis() + stopAfterValue;
            am.set(AlarmManager.RTC_WAKEUP, stopAt, pendingIntent);

            // Convert timestamp to format HH:mm
            DateFormat sdf = SimpleDateFormat.getTimeInstance();
            // java.sql.Date is used only as a java.util.Date for the time formatter, which gives
            // the locale's short time format.
            Date resultdate = new Date(stopAt);

            // The notification is marked ongoing just below, so it stays until the zero branch
            // cancels it by the same id.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getContext(), NotificationChannelsHelper.DEFAULT_NOTIFICATION_CHANNEL);
            notificationBuilder.setContentTitle("myTuner");
            notificationBuilder.setContentText("myTuner stoping at " + sdf.format(resultdate));
            notificationBuilder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
            // Ongoing notification
            notificationBuilder.setOngoing(true);
            notificationManager.notify(SLEEP_TIMER_NOTIFICATION_ID, notificationBuilder.build());
            Log.e(TAG, "stopAfter set to : " + sdf.format(resultdate));
        }

        // Refreshes the timer row so its summary shows the new minutes or the off label.
        setupTimerPreference();
    }

    @SuppressLint("NewApi")
    public void scheduleAlarm(SharedPreferences sharedPreferences) {
        // Get the alarm time and the days of the week
        String alarmTime = sharedPreferences.getString(getString(R.string.pref_key_alarm_time), "12:00");
        // Null means no day set was ever stored; in that case nothing is scheduled at all, even if
        // the switch is on.
        Set<String> alarmDays = sharedPreferences.getStringSet(getString(R.string.pref_key_alarm_days), null);
        boolean alarmEnabled = sharedPreferences.getBoolean(getString(R.string.pref_key_alarm), false);

        // Schedule another alarm for the selected hour of the week
        if (alarmDays != null) {
            // The hour and minute are parsed from the stored time string, "12:00" when none is
            // stored, and the enabled flag is passed along so the scheduler handles both the on
            // and off cases.
            AlarmScheduler.scheduleAlarmForWeek(getContext(), alarmDays, TimePreference.getHour(alarmTime), TimePreference.getMinute(alarmTime), alarmEnabled);

            // Analytics records only schedules made with the alarm switched on.
            if (alarmEnabled) {
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "SET_ALARM", "", "", 0L);
            }
        }
    }

    /**
     * Handles rows that open screens or start flows, then always defers to the base class for its
     * default handling, which may open nested screens.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference != null ? preference.getKey() : null;
        // Rows without a key, and a null preference, are not handled and report the click as not
        // consumed.
        if (key == null) {
            return false;
        }

        // The logout call only starts the logout; the rows are refreshed when the login broadcast
        // arrives at mReceiver.
        if (key.equals(getString(R.string.pref_key_logout))) {
            LoginUtils.logout(getActivity());
        } else if (key.equals(getString(R.string.pref_key_suggest_radio))) {
            Intent intent = new Intent(getActivity(), SuggestRadioActivity.class);
            startActivity(intent);
        } else if (key.equals(getString(R.string.pref_key_login))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (key.equals(getString(R.string.pref_key_register))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (key.equals(getString(R.string.pref_key_suggest_radio))) {
            Intent intent = new Intent(getActivity(), SuggestRadioActivity.class);
            startActivity(intent);
        } else if (key.equals(getString(R.string.pref_key_buy_pro))) {
            if (AppSettingsManager.getInstance().isSamsungRadio()) {
                purchaseProduct("mytuner_upgrade");
            } else if (AppSettingsManager.getInstance().isAmazonRadio()) {
                // The returned request id is only logged; the purchase result arrives through the
                // listener registered in setupIAPOnCreate.
                RequestId requestId = PurchasingService.purchase(MySku.REMOVE_ADS_SUBS.getSku());
                Log.d(TAG, "onBuyMagazineClick: requestId (" + requestId + ")");
            } else {
                // Open Buy Pro Intent
                String url = AppSettingsManager.getInstance().getProUrl();
                // Opens the pro URL and then reports checkout steps 1 and 2 right away, without
                // waiting for a result.
                Utils.buyPro(getActivity(), url, "pro_upgrade");
                AnalyticsManager.getInstance().reportEcommerceCheckoutStep(1);
                AnalyticsManager.getInstance().reportEcommerceCheckoutStep(2);
            }
        } else if (key.equals(getString(R.string.pref_key_desktop_version))) {
            String emailMessage = getString(R.string.TRANS_DESKTOP_EMAIL_MESSAGE);
            String emailSubject = getString(R.string.TRANS_DESKTOP_EMAIL_SUBJECT);

            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps and leaves
            // the recipient for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, emailMessage);
            intent.setData(Uri.parse("mailto:"));

            startActivity(Intent.createChooser(intent, getString(R.string.TRANS_PREF_DESKTOP_VERSION)));
        } else if (key.equals(getString(R.string.pref_key_tutorial))) {
            // The extra tells the onboarding screen that it was opened from settings rather than
            // at first launch.
            Intent intent = new Intent(getContext(), OnboardingActivity.class);
            intent.putExtra("EXTRA_FROM_PREFERENCES", true);
            startActivity(intent);
        } else if (key.equals(getString(R.string.pref_key_invite_friend))) {
            // Passes this fragment so the invite result comes back to onActivityResult below.
            AppInviteUtils.startInviteFlow(this);
        } else if (key.equals(getString(R.string.pref_key_add_custom_station))) {
            Intent intent = new Intent(getActivity(), AdCustomStationActivity.class);
            startActivity(intent);
        }

        // Reached after every branch, so the base class also sees clicks this method has already
        // handled.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Shows either the login row or the logout row in the account category, chosen by whether a
     * login user token is stored.
     */
    private void setupLoginLogoutPreferences() {
        if (isAdded()) {
            // A null or empty token counts as logged out.
            String userToken = Preferences.getStringSetting(R.string.pref_key_other_login_user_token);
            PreferenceCategory accountSettings = (PreferenceCategory) findPreference(getString(R.string.pref_cat_key_account_settings));

            if (accountSettings != null) {
                // Rows are looked up only while the field is still null; once a row has been
                // removed from the tree, findPreference can no longer find it, and the cached
                // reference is what allows it to be added back.
                if (mLoginPreference == null) {
                    mLoginPreference = findPreference(getString(R.string.pref_key_login));
                }

                if (mRegisterPreference == null) {
                    mRegisterPreference = findPreference(getString(R.string.pref_key_register));
                }

                if (mLogoutPreference == null) {
                    mLogoutPreference = findPreference(getString(R.string.pref_key_logout));
                }

                // Logged in: login row out, logout row in; the else branch does the opposite.
                if (userToken != null && !userToken.isEmpty()) {
                    // User is logged in, user token is available so we need to show the logout button
                    accountSettings.removePreference(mLoginPreference);
                    accountSettings.addItemFromInflater(mLogoutPreference);

                    Preferences.getStringSetting(R.string.pref_key_other_login_user_name);
                } else {
                    // User not logged, so we display the login button
                    accountSettings.addItemFromInflater(mLoginPreference);
                    accountSettings.removePreference(mLogoutPreference);
                }
            }
        }
    }

    /**
     * Caches the add-custom-station row once its category is present.
     */
    private void setupCustomStationPreferences() {
        if (isAdded()) {
            PreferenceCategory customStationSettings = (PreferenceCategory) findPreference(getString(R.string.pref_cat_key_custom_station));

            if (customStationSettings != null) {
                if (mAddCustomStationPreference == null) {
                    mAddCustomStationPreference = findPreference(getString(R.string.pref_key_add_custom_station));
                }
            }
        }
    }

    /**
     * The sleep timer can be set only while the media service exists and is playing; otherwise the
     * row is disabled and its value reset to 0.
     */
    private void setupTimerPreference() {
        if (isAdded()) {
            NumberPickerPreference timerPreference = (NumberPickerPreference) findPreference(getString(R.string.pref_key_sleep_timer));

            if (timerPreference != null) {
                // MediaService.sService is read as a static field; null is treated the same as not
                // playing.
                if (MediaService.sService != null) {
                    if (MediaService.sService.isPlaying()) {
                        timerPreference.setEnabled(true);
                    } else {
                        timerPreference.setEnabled(false);
                        timerPreference.setValue(0);
                    }
                } else {
                    timerPreference.setEnabled(false);
                    timerPreference.setValue(0);
                }

                // Summary shows the off label for 0, else the minutes inserted into the summary
                // template, for example "15" for a 15-minute timer.
                int value = timerPreference.getValue();
                timerPreference.setSummary(value == 0 ? getString(R.string.TRANS_GENERAL_OFF) : getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, String.valueOf(value)));
            }
        }
    }


    /**
     * Variant of setupAlarmPreference for a given radio: sets the same alarm summaries but names
     * the passed radio as the alarm station, then rebuilds the station list and reschedules.
     */
    public void setupPlayerAlarmPreference(Radio radiotoPlay) {
        if (isAdded()) {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

            CheckBoxPreference alarmPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_alarm));
            MultiSelectListPreference alarmDays = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_alarm_days));
            TimePreference alarmTimePreference = (TimePreference) findPreference(getString(R.string.pref_key_alarm_time));
            ExpandableListPreference alarmRadioPreference = (ExpandableListPreference) findPreference(getString(R.string.pref_key_alarm_radio));

            // The time row is not in this null check, yet it is used below, so the screen is
            // expected to contain it whenever the other three rows exist.
            if (alarmPreference != null && alarmRadioPreference != null && alarmDays != null) {
                boolean alarmEnabled = Preferences.getBooleanSetting(R.string.pref_key_alarm, false);
                if (alarmEnabled) {
                    alarmPreference.setSummary(getString(R.string.TRANS_GENERAL_ON));
                    alarmDays.setEnabled(true);

                } else {
                    alarmPreference.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                    alarmDays.setEnabled(false);
                    alarmTimePreference.setEnabled(false);
                    alarmRadioPreference.setEnabled(false);
                }

                // radiotoPlay is dereferenced without a check, so callers must pass a non-null
                // radio.
                alarmRadioPreference.setSummary(radiotoPlay.getName());

                // Unlike setupAlarmPreference, this variant shows "00:00" when no time is stored
                // or the stored time cannot be parsed.
                String time = Preferences.getStringSetting(R.string.pref_key_alarm_time, "");
                if (time != null && !time.isEmpty()) {
                    int hour = TimePreference.getHour(time);
                    int minutes = TimePreference.getMinute(time);

                    // Each part is padded to two digits, for example hour 7 and minute 5 give
                    // "07:05".
                    if (hour != -1 && minutes != -1) {
                        String hourString = (hour < 10) ? "0" + hour : String.valueOf(hour);
                        String minuteString = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);

                        alarmTimePreference.setSummary(hourString + ":" + minuteString);
                    } else {
                        alarmTimePreference.setSummary("00:00");
                    }
                } else {
                    alarmTimePreference.setSummary("00:00");
                }

                // Update summary
                List<String> daysList = new ArrayList<>(alarmDays.getValues());
                // The day values are strings sorted as text, then each is parsed and turned into a
                // weekday name by Utils.getWeekDayFromInt.
                Collections.sort(daysList);

                List<String> daysNamesList = new ArrayList<>();
                for (int i = 0; i < daysList.size(); i++) {
                    String day = Utils.getWeekDayFromInt(Integer.parseInt(daysList.get(i)));
                    daysNamesList.add(day);
                }

                alarmDays.setSummary(StringUtil.join(daysNamesList, ", "));
                if (alarmEnabled) BadgesHelpers.setTaskCompleted(R.string.badge_alarm);
            }
            // Runs even when the rows above were missing, so the station list and the schedule are
            // still updated.
            setupAlarmRadioPreference();
            scheduleAlarm(sharedPreferences);
        }
    }

    /**
     * Central alarm refresh used by init, the USER_SELECTED_UPDATE event and any alarm key change:
     * sets each alarm row's enabled state and summary, rebuilds the station list and reschedules
     * the week.
     */
    private void setupAlarmPreference() {
        if (isAdded()) {
            SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();

            CheckBoxPreference alarmPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_alarm));
            MultiSelectListPreference alarmDays = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_alarm_days));
            TimePreference alarmTimePreference = (TimePreference) findPreference(getString(R.string.pref_key_alarm_time));
            ExpandableListPreference alarmRadioPreference = (ExpandableListPreference) findPreference(getString(R.string.pref_key_alarm_radio));

            if (alarmPreference != null && alarmRadioPreference != null && alarmDays != null) {
                boolean alarmEnabled = Preferences.getBooleanSetting(R.string.pref_key_alarm, false);
                // Read once and reused for both the enabled logic and the days summary.
                Set<String> days = alarmDays.getValues();

                // The days row follows the switch, but time and station are enabled only when the
                // switch is on and at least one day is chosen; turning the switch off disables all
                // three.
                if (alarmEnabled) {
                    alarmPreference.setSummary(getString(R.string.TRANS_GENERAL_ON));
                    alarmDays.setEnabled(true);
                    if (!days.isEmpty()) {
                        alarmTimePreference.setEnabled(true);
                        alarmRadioPreference.setEnabled(true);
                    } else {
                        alarmTimePreference.setEnabled(false);
                        alarmRadioPreference.setEnabled(false);
                    }
                } else {
                    alarmPreference.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                    alarmDays.setEnabled(false);
                    alarmTimePreference.setEnabled(false);
                    alarmRadioPreference.setEnabled(false);
                }

                // "0" is the "last radio" entry built in setupAlarmRadioPreference; any other
                // value is parsed as a station id.
                CharSequence value = alarmRadioPreference.getValue();
                if (value.equals("0")) {
                    alarmRadioPreference.setSummary(getString(R.string.TRANS_PREF_ALARM_LAST_RADIO));
                } else {
                    // The id is looked up as a Radio first and then as a CustomRadio; if both
                    // tables have it, the custom radio's name is the summary that stays. If
                    // neither has it, the summary is left as it was.
                    if (Radio.get(MyApplication.getInstance().getDaoSession(), Long.parseLong(value.toString())) != null) {
                        Radio radio = Radio.get(MyApplication.getInstance().getDaoSession(), Long.parseLong(value.toString()));
                        alarmRadioPreference.setSummary(radio.getName());
                    }

                    if (CustomRadio.get(MyApplication.getInstance().getDaoSession(), Long.parseLong(value.toString())) != null) {
                        CustomRadio customRadio = CustomRadio.get(MyApplication.getInstance().getDaoSession(), Long.parseLong(value.toString()));
                        alarmRadioPreference.setSummary(customRadio.getmName());
                    }
                }

                // The time row shows "12:00" when nothing is stored or the stored text cannot be
                // parsed into an hour and a minute, which matches the default used by
                // scheduleAlarm.
                String time = Preferences.getStringSetting(R.string.pref_key_alarm_time, "");
                if (time != null && !time.isEmpty()) {
                    int hour = TimePreference.getHour(time);
                    int minutes = TimePreference.getMinute(time);

                    // TimePreference reports -1 for a part it cannot parse, and either -1 sends
                    // the summary to the fallback.
                    if (hour != -1 && minutes != -1) {
                        String hourString = (hour < 10) ? "0" + hour : String.valueOf(hour);
                        String minuteString = (minutes < 10) ? "0" + minutes : String.valueOf(minutes);

                        alarmTimePreference.setSummary(hourString + ":" + minuteString);
                    } else {
                        alarmTimePreference.setSummary("12:00");
                    }
                } else {
                    alarmTimePreference.setSummary("12:00");
                }

                // Update summary
                if (!days.isEmpty()) {
                    // Same text sort and weekday-name conversion as in setupPlayerAlarmPreference;
                    // an empty selection shows " - " instead.
                    List<String> daysList = new ArrayList<>(days);
                    Collections.sort(daysList);

                    List<String> daysNamesList = new ArrayList<>();
                    for (int i = 0; i < daysList.size(); i++) {
                        String day = Utils.getWeekDayFromInt(Integer.parseInt(daysList.get(i)));
                        daysNamesList.add(day);
                    }

                    alarmDays.setSummary(StringUtil.join(daysNamesList, ", "));
                } else {
                    alarmDays.setSummary(" - ");
                }

                // The alarm badge task is marked done on every refresh while the alarm is on, not
                // only when it is first switched on.
                if (alarmEnabled) BadgesHelpers.setTaskCompleted(R.string.badge_alarm);
            }

            // Rebuilding the station list and rescheduling here means every alarm edit that
            // reaches this method also refreshes the AlarmManager entries.
            setupAlarmRadioPreference();
            scheduleAlarm(sharedPreferences);
        }


    }

    /**
     * Hides the equalizer in free builds until the badge tasks are all finished or an invite has
     * succeeded; otherwise fills its list with "Off" plus the presets the platform reports.
     */
    private void setupEqualizerSetting() {
        if (isAdded()) {
            // All three conditions must hold for the row to be hidden; a paid build, finished
            // badges or a successful invite each keep it.
            if (AppSettingsManager.getInstance().isFree() &&
                    !BadgesHelpers.allTasksFinished() &&
                    !PreferencesHelpers.didInviteSuccsessfuly(getContext())) {

                Preference startupSettingsCat = findPreference(getString(R.string.pref_cat_key_start_settings));
                Preference eqPref = findPreference(getString(R.string.pref_key_eq));

                // The removal is skipped unless the row exists and its parent really is a
                // PreferenceCategory.
                if (eqPref != null && startupSettingsCat instanceof PreferenceCategory) {
                    ((PreferenceCategory) startupSettingsCat).removePreference(eqPref);
                }
            } else {
                // Get the presets from the os
                Equalizer eq = new Equalizer(0, 1);

                // The Equalizer instance is created only to read the preset count and names.
                short presetsCount = eq.getNumberOfPresets();
                // One slot more than the preset count for the leading "Off" entry, so a device
                // with 5 presets gives 6 entries.
                String[] presetNames = new String[presetsCount + 1];
                String[] presetIndexes = new String[presetsCount + 1];

                // "-1" marks off, and preset i is stored as the text of i at position i + 1, so
                // stored values match the platform's preset indexes.
                presetNames[0] = "Off";
                presetIndexes[0] = "-1";

                for (short i = 0; i < presetsCount; i++) {
                    presetNames[i + 1] = eq.getPresetName(i);
                    presetIndexes[i + 1] = String.valueOf(i);
                }

                String equalizerPrefKey = getString(R.string.pref_key_eq);
                Preference equalizerPref = findPreference(equalizerPrefKey);
                // The entries are set only when the row is a ListPreference.
                if (equalizerPref instanceof ListPreference) {
                    ListPreference equalizerListPref = (ListPreference) equalizerPref;
                    equalizerListPref.setEntries(presetNames);
                    equalizerListPref.setEntryValues(presetIndexes);
                }

                // Disables the query-only equalizer once the names have been read.
                eq.setEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, so AppInviteUtils must itself ignore request codes that
        // do not belong to the invite flow.
        AppInviteUtils.onInviteResult(requestCode, resultCode, data);
    }

    /**
     * The profile row redraws itself from current login state; the method does nothing when the
     * row is not on this screen.
     */
    private void setupAccountPreference() {
        ProfilePreference profilePreference = (ProfilePreference) findPreference(getString(R.string.pref_key_account));
        if (profilePreference != null) {
            profilePreference.refreshUI(getContext());
        }

    }

    /**
     * Refreshes the same profile row as setupAccountPreference, so a default-country change
     * redraws that row.
     */
    private void setupCountryPreference() {
        ProfilePreference profilePreference = (ProfilePreference) findPreference(getString(R.string.pref_key_account));
        if (profilePreference != null) {
            profilePreference.refreshUI(getContext());
        }
    }

    /**
     * Asks the badges row to rebuild its view, for example after a badge task completes or the
     * user logs in or out.
     */
    private void setupBadgesPreference() {
        BadgesPreference badgesPreference = (BadgesPreference) findPreference(getString(R.string.pref_key_badges));
        if (badgesPreference != null) {
            badgesPreference.setupView();
        }
    }

    /**
     * Callback from the payment activity started in purchaseProduct; it shows a dialog with the
     * result and, on a successful purchase, records it and removes ads.
     */
    @Override
    public void onPayment(ErrorVo _errorVO, PurchaseVo _purchaseVO) {
        // The dialog has a single OK button that just dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        String alertTitle = null;
        String alertMessage = null;

        // A null ErrorVo and a non-zero error code both give an "ERROR" dialog; only code 0 with a
        // purchase record counts as success.
        if (_errorVO != null) {
            // Error code 0 means no error
            if (_errorVO.mErrorCode == 0) {
                // With code 0 but no purchase record, title and message stay null and the dialog
                // is shown without text.
                if (_purchaseVO != null) {
                    alertTitle = _errorVO.mErrorString;
                    alertMessage = _purchaseVO.dump();

                    // Stores the purchase flag before broadcasting, so receivers such as
                    // mReceiver, which rebuild the pro and equalizer rows, already see the bought
                    // state.
                    Preferences.setBooleanSetting(R.string.pref_key_other_did_buy_inapp, true);
                    EventsHelper.sendEvent(getActivity(), "com.garlano.mytuner.events.IN_APP_SUCCESSFUL");
                    AdManager.getInstance().onDestroy();
                }
            } else {
                // The SDK's error text becomes the dialog message.
                alertTitle = "ERROR";
                alertMessage = _errorVO.mErrorString;
            }
        } else {
            alertTitle = "ERROR";
            alertMessage = "ErrorVo is null";
        }

        // Shown in every case, after the branches above have picked the title and message.
        alert.setTitle(alertTitle);
        alert.setMessage(alertMessage);
        alert.show();
    }

    /**
     * Starts the payment activity for one item, with this fragment set as the payment listener;
     * onPayment then receives the result.
     */
    protected void purchaseProduct(String itemId) {
        IapHelper iapHelper = mIapHelper;
        try {
            // Sets the helper's in-progress flag before launching; an IapInProgressException from
            // the helper is caught below and only printed.
            IapHelper.IapStartInProgressFlag();

            OnPaymentListener paymentListener = this;
            if (paymentListener == null) {
                throw new Exception("OnPaymentListener is null");
            }

            // The pass-through parameter is always empty here, so the 255-byte check below never
            // throws.
            String passThroughParam = "";
            if (passThroughParam.getBytes().length > 255) {
                throw new Exception("PassThroughParam length exceeded (MAX 255)");
            }

            // The listener has to be set on the helper before the activity starts, because the
            // result comes back through it.
            iapHelper.mListenerInstance.mOnPaymentListener = paymentListener;

            Intent intent = new Intent(iapHelper.mContext, PaymentActivity.class);
            intent.putExtra("ItemId", itemId);
            // The pass-through text is sent Base64-encoded, the SDK's own success dialog is turned
            // off so onPayment shows the result, and its error dialog is left on.
            intent.putExtra("PassThroughParam", Base64.encodeToString(passThroughParam.getBytes(), Base64.DEFAULT));
            intent.putExtra("ShowSuccessDialog", false);
            intent.putExtra("ShowErrorDialog", true);
            intent.putExtra("OperationMode", iapHelper.mMode);
            Log.d(IapHelper.TAG, "startPayment: " + iapHelper.mMode);
            // The helper's context is the application context taken in onCreate, and starting an
            // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iapHelper.mContext.startActivity(intent);
        } catch (IapHelper.IapInProgressException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity, which receives the screen title when the view is created.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String title);
    }

    /**
     * Builds the purchase manager and its listener from the current activity and registers the
     * listener with PurchasingService; onStart and onResume depend on this having run.
     */
    private void setupIAPOnCreate() {
        // Create a new sampleIAPManager
        sampleIapManager = new SampleIapManager(getActivity());

        // The listener gets both the manager and the activity, so purchase answers can update
        // state and UI through them.
        final AmazonPurchasingListener purchasingListener = new AmazonPurchasingListener(sampleIapManager, getActivity());

        Log.d(TAG, "onCreate: registering PurchasingListener");
        // Registered against the application context, and the sandbox flag is logged to show which
        // purchasing environment answers.
        PurchasingService.registerListener(getContext().getApplicationContext(), purchasingListener);
        Log.d(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
    }
}
