/*
 * Robolectric tests that open the real settings, country, login, badges, suggestion, rater,
 * onboarding and main screens and act on them as a user would. They check the stored preferences,
 * started intents, notifications and alarms that result. setUp runs AppInitService's work directly
 * before every test, so each one starts from an initialised app. The helper idle advances the main
 * looper by one second so posted work runs before assertions; radioAlarm, alarmManager and texts
 * read scheduled alarms and on-screen text back.
 */
package com.garlano.ituner.application.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garlano.testutil.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.MultiSelectListPreference;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.preference.NumberPickerPreference;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.ituner.utils.LoginUtils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * The radio preferences, badges, sign-in, suggestion, rater and pro-version screens, used as a
 * user does.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * Created once for the whole class rather than per test.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The host's part: Picasso.get() takes its context from the library's provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // onHandleIntent is called directly on the built service, so the initialisation runs
        // synchronously on the test thread instead of being queued.
        Intent init = new Intent(mApp, AppInitService.class);
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        // Delivers the start's pending events before any screen opens.
        idle();
    }

    @Test
    public void settingsChangeWhatTheCodeReadsAndCountryEarnsItsBadge() {
        // setup() takes the activity through its normal start-up lifecycle; idle then runs what it
        // posted.
        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        // The preferences fragment sits in R.id.container of the settings screen.
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);

        // Sleep timer: only while something plays; with nothing playing it is off and a set
        // value falls back to 0 with no close command pending.
        NumberPickerPreference timer = (NumberPickerPreference) prefs.findPreference(settings.getString(R.string.pref_key_sleep_timer));
        assertFalse(timer.isEnabled());
        // With nothing playing, the value 15 does not stick and reads back as 0.
        timer.setValue(15);
        assertEquals(0, timer.getValue());
        // An empty notification list is taken as no pending close command.
        assertTrue(shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        // Theme: night mode.
        ((SwitchPreference) prefs.findPreference(settings.getString(R.string.pref_key_night_mode))).setChecked(true);
        // Toggling the switch changes the process-wide default night mode at once, without any
        // idle.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        ((SwitchPreference) prefs.findPreference(settings.getString(R.string.pref_key_night_mode))).setChecked(false);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // The equaliser is locked in the free app until every badge is earned.
        assertNull(prefs.findPreference(settings.getString(R.string.pref_key_eq)));

        // Country through its list: the default country changes and the location badge is earned.
        String before = Preferences.getDefaultCountryCode();
        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        ListView list = countries.getListView();
        // Picks row 1 when a default country exists, the list has more than one row and row 0
        // already shows the stored code; otherwise it picks row 0. So if the stored code equals
        // row 0's code, the result is 1 and the click always moves to a different country. This
        // assumes the list shows countries in Country.getAll order.
        int other = Preferences.getDefaultCountry() != null && list.getAdapter().getCount() > 1
                && before.equals(countryCodeAt(list, 0)) ? 1 : 0;
        // getChildAt needs the row to be laid out; the position and id passed are the same index.
        list.performItemClick(list.getChildAt(other), other, other);
        assertTrue(countries.isFinishing());
        // The click stores the new country and finishes the list screen.
        assertNotEquals(before, Preferences.getDefaultCountryCode());
        idle();
        // Checked after idle so any work posted by the change has run first.
        assertTrue(BadgesHelpers.isTaskCompleted(R.string.badge_location));
    }

    @Test
    @Config(qualifiers = "land")
    public void countryListOpensAtTheStoredCountry() {
        // The list is expected to show the countries in this order, so index and list position
        // agree.
        java.util.List<com.garlano.mytuner.dataprovider.db.objects.Country> all = com.garlano.mytuner.dataprovider.db.objects.Country
                .getAll(com.garlano.ituner.MyApplication.getInstance().getDaoSession());
        int last = all.size() - 1;
        // The last country is stored, so the list has to open scrolled far enough to show it.
        Preferences.setDefaultCountryCode(all.get(last).getCode());
        // visible() attaches the window so the list lays out its rows; the test's qualifier runs
        // it in landscape.
        CountryCodeActivity countries = Robolectric.buildActivity(CountryCodeActivity.class).setup().visible().get();
        idle();
        ListView list = countries.getListView();
        // The stored country's row is shown whole.
        View row = list.getChildAt(last - list.getFirstVisiblePosition());
        // Fails when the row is not laid out at all, or when it is cut off at the top or bottom.
        assertTrue(row != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
    }

    private static String countryCodeAt(ListView list, int position) {
        // Relies on the same order as the country list.
        return com.garlano.mytuner.dataprovider.db.objects.Country.getAll(
                com.garlano.ituner.MyApplication.getInstance().getDaoSession()).get(position).getCode();
    }

    @Test
    public void signInEarnsTheLoginBadgeListedInBadgesAndSuggestionGoesByMail() {
        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);

        // Calls the fragment's click handler directly, as a tap on the sign-in row would.
        prefs.onPreferenceTreeClick(prefs.getPreferenceScreen(), prefs.findPreference(settings.getString(R.string.pref_key_login)));
        // getNextStartedActivity takes the next recorded start, so each call consumes one intent.
        Intent login = shadowOf(settings).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        EditText name = find(loginActivity.getWindow().getDecorView(), EditText.class);
        name.setText("Ann");
        find(loginActivity.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // Sign-in stores the typed name and completes the login badge in the same step.
        assertTrue(LoginUtils.isLogged());
        assertEquals("Ann", LoginUtils.getUserName());
        assertTrue(BadgesHelpers.isTaskCompleted(R.string.badge_login));

        BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        String shown = texts(badges.getWindow().getDecorView());
        // shown is the failure message, so a failed check prints every text on screen; the line
        // reads completed count, " / ", then the total number of badges.
        assertTrue(shown, shown.contains(BadgesHelpers.getCompleteTasksCount() + " / " + BadgesHelpers.BADGES.length));
        // A completed badge is listed by name, followed by a space and a check mark.
        assertTrue(shown, shown.contains(badges.getString(R.string.badge_login) + " \u2713"));

        // Suggest a radio: the API has no call for it; the code writes an e-mail.
        prefs.onPreferenceTreeClick(prefs.getPreferenceScreen(), prefs.findPreference(settings.getString(R.string.pref_key_suggest_radio)));
        SuggestRadioActivity suggest = Robolectric.buildActivity(SuggestRadioActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        find(suggest.getWindow().getDecorView(), EditText.class).setText("Radio Ann");
        find(suggest.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Intent mail = shadowOf(suggest).getNextStartedActivity();
        // The started intent wraps the actual mail intent under EXTRA_INTENT, the form a chooser
        // intent takes.
        Intent sendTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertTrue(sendTo.getStringExtra(Intent.EXTRA_TEXT).contains("Radio Ann"));
    }

    @Test
    public void raterShowsFromTheThirdSessionAndRateLaterNeverAreKept() {
        // Two earlier sessions; opening the main screen starts the third.
        Preferences.setIntSetting(R.string.pref_key_other_sessions_count, 2);
        // Opening the main screen counts a session, taking the stored 2 to 3.
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        idle();
        assertEquals(3, Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0));

        // A radio starting to play asks for the rater.
        EventsHelper.sendEvent(mApp, "com.garlano.mytuner.events.SHOW_RATER");
        // idle delivers the event so the main screen can react to it.
        idle();
        Intent rater = shadowOf(main).getNextStartedActivity();
        assertEquals(RaterActivity.class.getName(), rater.getComponent().getClassName());
        // Once per session.
        EventsHelper.sendEvent(mApp, "com.garlano.mytuner.events.SHOW_RATER");
        idle();
        // A second request in the same session starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Enjoy? yes -> rate? no ("later"): the rater stays for a later session.
        RaterActivity later = Robolectric.buildActivity(RaterActivity.class, rater).setup().get();
        idle();
        // The first question is answered yes, then the second is answered no.
        later.findViewById(R.id.tv_rater_yes).performClick();
        idle();
        later.findViewById(R.id.tv_rater_no).performClick();
        assertTrue(later.isFinishing());
        // "Later" finishes the rater without marking it dismissed, so it can come back.
        assertFalse(Preferences.getBooleanSetting(R.string.pref_key_other_rater_dismissed, false));

        // Enjoy? yes -> rate? yes: the store page opens (the host's part: an app that shows it)
        // and the rater is done.
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        // A stand-alone activity registered for the VIEW intent of the app URL, so the package
        // manager resolves that intent.
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "store.app";
        browser.activityInfo.name = "store.app.Main";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(AppSettingsManager.getInstance().getAppUrl())), browser);
        // A new rater instance from the same intent, so the earlier answers don't carry over.
        RaterActivity rate = Robolectric.buildActivity(RaterActivity.class, rater).setup().get();
        idle();
        rate.findViewById(R.id.tv_rater_yes).performClick();
        idle();
        // The second yes, to rating, opens the store page.
        rate.findViewById(R.id.tv_rater_yes).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppSettingsManager.getInstance().getAppUrl(), store.getDataString());
        // Choosing to rate marks the rater as dismissed.
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_other_rater_dismissed, false));

        // Enjoy? no ("never"): dismissed for good.
        Preferences.setBooleanSetting(R.string.pref_key_other_rater_dismissed, false);
        // Dismissed was reset just before, so this run shows the "never" path setting it.
        RaterActivity never = Robolectric.buildActivity(RaterActivity.class, rater).setup().get();
        idle();
        // No to the first question finishes the rater and dismisses it for good.
        never.findViewById(R.id.tv_rater_no).performClick();
        assertTrue(never.isFinishing());
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_other_rater_dismissed, false));
    }

    @Test
    public void buyingProOpensTheStoreAndTheAppStaysFree() {
        assertTrue(AppSettingsManager.getInstance().isFree());
        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(prefs.findPreference(settings.getString(R.string.pref_key_buy_pro)));

        prefs.onPreferenceTreeClick(prefs.getPreferenceScreen(), prefs.findPreference(settings.getString(R.string.pref_key_buy_pro)));
        // The buy row starts a VIEW intent; it is compared below with the pro URL, not the app URL
        // the rater opens.
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppSettingsManager.getInstance().getProUrl(), store.getDataString());

        // No purchase is delivered: back on the screen, the app is still free and still offers Pro.
        SettingsDialogActivity again = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        PreferencesFragment prefsAgain = (PreferencesFragment) again.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(AppSettingsManager.getInstance().isFree());
        assertNotNull(prefsAgain.findPreference(again.getString(R.string.pref_key_buy_pro)));
    }

    @Test
    public void firstStartRunsTheOnboardingOnceAndTheTutorialReplaysIt() {
        // A fresh install has not finished onboarding.
        assertFalse(Preferences.getBooleanSetting(R.string.pref_key_finished_onboarding, false));
        Robolectric.buildActivity(BottomBarMainActivity.class).setup();
        idle();
        // Opening the main screen once runs the onboarding and records it as finished.
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_finished_onboarding, false));

        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        prefs.onPreferenceTreeClick(prefs.getPreferenceScreen(), prefs.findPreference(settings.getString(R.string.pref_key_tutorial)));
        // The tutorial opens from the intent the settings screen started.
        OnboardingActivity tutorial = Robolectric.buildActivity(OnboardingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        android.widget.Button next = find(tutorial.getWindow().getDecorView(), android.widget.Button.class);
        // Presses the button up to 10 times, stopping as soon as the tutorial finishes. The bound
        // keeps a tutorial that never finishes from looping forever; the assertion below then
        // fails.
        for (int i = 0; i < 10 && !tutorial.isFinishing(); i++) {
            next.performClick();
        }
        // From the preferences it just closes (no new main screen).
        assertTrue(tutorial.isFinishing());
        // Drains every recorded start: implicit intents without a component pass, and any start of
        // the main screen fails.
        for (Intent started; (started = shadowOf(tutorial).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !BottomBarMainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void radioAlarmRingsAtTheChosenTimeAndArmsNextWeek() {
        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class).setup().get();
        idle();
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        // A time already past today: its slot is a week ahead (the clock of the test doesn't move).
        Calendar at = Calendar.getInstance();
        // One minute earlier than now, so today's slot has already passed and the scheduler must
        // put it a week later. If now is 08:30:20 on a Monday, the stored time is 08:29.
        at.add(Calendar.MINUTE, -1);
        // Formatted with Locale.US, so the digits stay ASCII and hours and minutes are
        // zero-padded, e.g. "08:29".
        Preferences.setStringSetting(R.string.pref_key_alarm_time, String.format(Locale.US, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        ((MultiSelectListPreference) prefs.findPreference(settings.getString(R.string.pref_key_alarm_days))).setValues(Collections.singleton(String.valueOf(at.get(Calendar.DAY_OF_WEEK))));
        ((CheckBoxPreference) prefs.findPreference(settings.getString(R.string.pref_key_alarm))).setChecked(true);
        // The expected trigger follows the scheduler: seconds and milliseconds zeroed, then one
        // week added. In the example that is the next Monday at 08:29:00.000.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.WEEK_OF_YEAR, 1);

        // An exact one-shot at the chosen local time, not a weekly repeat.
        ScheduledAlarm slot = radioAlarm();
        // An interval of 0 marks a one-shot alarm, not a repeating one.
        assertEquals(0, slot.getIntervalMs());
        assertEquals(at.getTimeInMillis(), slot.getTriggerAtMs());

        // It rings: the system drops the fired one-shot and MediaService gets its command, which
        // arms the next occurrence again.
        alarmManager().cancel(slot.operation);
        // The intent the scheduler put in the PendingIntent, as the system would deliver it.
        Intent fired = shadowOf(slot.operation).getSavedIntent();
        // Delivers it to a freshly created MediaService with flags 0 and start id 1.
        Robolectric.buildService(MediaService.class, fired).create().get().onStartCommand(fired, 0, 1);
        // Since the test clock does not move, the re-armed slot lands on the same instant a week
        // ahead.
        assertEquals(at.getTimeInMillis(), radioAlarm().getTriggerAtMs());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the first scheduled alarm whose intent targets MediaService, or null when none is
     * scheduled.
     */
    private ScheduledAlarm radioAlarm() {
        for (ScheduledAlarm a : shadowOf(alarmManager()).getScheduledAlarms())
            if (MediaService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        return null;
    }

    private static void idle() {
        // Runs every task due on the main looper within the next second of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first walk that collects the text of every TextView, one per line; buttons are
     * included because they extend TextView.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
