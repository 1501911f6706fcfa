/*
 * Gives the alarm feature one shared access point to the default Realm, which holds Alarm and
 * AlarmTimer rows. The first with(...) call creates a static instance, whichever overload is used.
 * Later calls return that same instance, so getInstance returns null until one of them has run.
 * Reads build queries on the held Realm and return live RealmResults or single rows. Writes
 * (clearAll, deleteTimer, deleteAlarm) wrap their changes in a begin/commit transaction on that
 * Realm.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController{

    /**
     * Shared by all callers; the first with(...) call sets it and nothing here replaces or clears
     * it.
     */
    private static RealmController instance;
    /**
     * Default Realm taken at construction; every query and transaction in this class runs on it.
     */
    private final Realm realm;

    /**
     * The application argument is not used; the Realm comes from the default configuration.
     */
    private RealmController(Application application) {
        realm = Realm.getDefaultInstance();
    }

    /**
     * fragment.getActivity() is only reached when no instance exists yet, so a detached fragment
     * matters only on the first call.
     */
    public static RealmController with(Fragment fragment) {

        if (instance == null) {
            instance = new RealmController(fragment.getActivity().getApplication());
        }
        return instance;
    }

    public static RealmController with(Activity activity) {

        if (instance == null) {
            instance = new RealmController(activity.getApplication());
        }
        return instance;
    }

    public static RealmController with(Application application) {

        if (instance == null) {
            instance = new RealmController(application);
        }
        return instance;
    }

    public static RealmController getInstance() {

        return instance;
    }

    public Realm getRealm() {

        return realm;
    }

    public void refresh() {

        // Brings the Realm up to the latest committed version.
        realm.refresh();
    }

    /**
     * Both deletes share one transaction, so alarms and timers are cleared together when it
     * commits.
     */
    public void clearAll() {

        realm.beginTransaction();
        realm.delete(Alarm.class);
        realm.delete(AlarmTimer.class);
        realm.commitTransaction();
    }

    public boolean hasTimers(){

        RealmResults<AlarmTimer> results = realm.where(AlarmTimer.class).findAll();
        return !results.isEmpty();
    }

    public boolean hasAlarms(){

        RealmResults<Alarm> results = realm.where(Alarm.class).findAll();
        return !results.isEmpty();
    }

    public AlarmTimer getTimer(String id) {

        return realm.where(AlarmTimer.class).equalTo("id", id).findFirst();
    }

    public Alarm getAlarm(String id) {

        return realm.where(Alarm.class).equalTo("id", id).findFirst();
    }

    public RealmResults<AlarmTimer> getTimers() {

        return realm.where(AlarmTimer.class).findAll();
    }

    public RealmResults<Alarm> getAlarms() {

        return realm.where(Alarm.class).findAll();
    }

    public RealmResults<Alarm> getEnabledAlarms() {

        return realm.where(Alarm.class).equalTo("mEnable", true).findAll();
    }

    public RealmResults<Alarm> getNotDemoAlarms() {

        return realm.where(Alarm.class).equalTo("mIsDemo", false).findAll();
    }

    public RealmResults<Alarm> getNotDemoEnabledAlarms() {

        return realm.where(Alarm.class).equalTo("mIsDemo", false)
                .equalTo("mEnable", true).findAll();
    }

    /**
     * Matches enabled non-demo alarms whose mRepeatDays equals or contains day, ignoring case, or
     * is empty, and orders them by mTimeHour. For example, day "mon" matches "Mon,Wed" and "", but
     * not "Tue".
     */
    public RealmResults<Alarm> getNotDemoAlarmsToday(String day){
        return realm.where(Alarm.class).equalTo("mIsDemo", false)
                .equalTo("mEnable", true)
                .beginGroup()
                .equalTo("mRepeatDays", day, Case.INSENSITIVE)
                .or()
                .contains("mRepeatDays", day, Case.INSENSITIVE)
                .or()
                .equalTo("mRepeatDays", "", Case.INSENSITIVE)
                .endGroup()
                .sort("mTimeHour", Sort.ASCENDING)
                .findAll();
    }

    /**
     * A missing id leaves the data unchanged, but the transaction still begins and commits.
     */
    public void deleteTimer(String id) {

        realm.beginTransaction();

        AlarmTimer result = realm.where(AlarmTimer.class).equalTo("id", id).findFirst();
        if (result != null) result.deleteFromRealm();

        realm.commitTransaction();
    }

    public void deleteAlarm(String id) {

        realm.beginTransaction();

        Alarm result = realm.where(Alarm.class).equalTo("id", id).findFirst();
        if (result != null) result.deleteFromRealm();

        realm.commitTransaction();
    }

    public RealmResults<Alarm> queryedAlarms() {

        return realm.where(Alarm.class)
                .contains("author", "Author 0")
                .or()
                .contains("title", "Realm")
                .findAll();
    }

    /**
     * Returns the highest alarm id (ids are numbers), or "" when there are none, so that id + 1
     * is free whatever order the rows were written in (the demo "0" may be written last).
     */
    public String getLastAlarm(){
        RealmResults<Alarm> alarms = realm.where(Alarm.class).findAll();

        if(alarms.size() > 0){
            // Starts from the last row and then scans every row, so the result does not depend on
            // row order.
            String alarmId = alarms.last().getId();
            for (Alarm alarm : alarms)
                if (Integer.parseInt(alarm.getId()) > Integer.parseInt(alarmId)) alarmId = alarm.getId();
            return alarmId;
        }
        return "";
    }

    /**
     * Runs the same scan as getLastAlarm over timers: returns the largest numeric id, or "" when
     * no timers exist.
     */
    public String getLastTimer(){
        RealmResults<AlarmTimer> timers = realm.where(AlarmTimer.class).findAll();

        if(timers.size() > 0){
            String timerId = timers.last().getId();
            for (AlarmTimer timer : timers)
                if (Integer.parseInt(timer.getId()) > Integer.parseInt(timerId)) timerId = timer.getId();
            return timerId;
        }
        return "";
    }
}
