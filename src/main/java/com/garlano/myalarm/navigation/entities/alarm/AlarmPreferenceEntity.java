/*
 * Describes one alarm or settings preference screen by an int type code and an optional selected
 * alarm id. getTitle maps the type to a screen title, and getFragment wraps this entity in
 * AlarmPreferenceWrapperFragment. getItemLayoutId returns the type code itself rather than a
 * layout resource. The list operations (refresh, filtering and entity items) throw an Error, so
 * this entity cannot serve as a list source.
 */
package com.garlano.myalarm.navigation.entities.alarm;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.AlarmPreferenceWrapperFragment;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class AlarmPreferenceEntity extends NavigationEntity<NavigationEntityItem> {
    public static final long serialVersionUID = 2186455066746967002L;

    /**
     * Type codes 0 to 11, passed to the constructors and switched on in getTitle.
     */
    public static final int    NEW_ALARM = 0;
    public static final int   ALARM_SOUND= 1;
    public static final int   ALARM_LOCATION = 2;
    public static final int   ALARM_REPEAT = 3;
    public static final int   ALARM_STOP = 4;
    public static final int   ALARM_SNOOZE = 5;
    public static final int   SETTINGS = 6 ;
    public static final int   SETTINGS_THEME = 7;
    public static final int   SETTINGS_WEATHER = 8;
    public static final int   SETTINGS_HEADLINES = 9;
    public static final int   ALARM_MIC = 10;
    public static final int   ALARM_AFTER_ALARM_STOP = 11;
    private int mType;
    /**
     * Null means a new alarm. A non-null id turns the NEW_ALARM title into the edit title.
     */
    private String mSelectedAlarmId = null;

    //region Constructors
    public AlarmPreferenceEntity() {
        super();
    }

    public AlarmPreferenceEntity(int p_type) {
        super();
        mType = p_type;
    }

    public AlarmPreferenceEntity(int p_type, String p_selected_alarm_id) {
        super();
        mType               = p_type;
        mSelectedAlarmId    = p_selected_alarm_id;
    }

    /**
     * Only the superclass copy runs here, so mType stays 0 (NEW_ALARM) and mSelectedAlarmId stays
     * null.
     */
    public AlarmPreferenceEntity(NavigationEntity<? extends NavigationEntityItem> p_entity) {
        super(p_entity);
    }
    //endregion

    //region Getters
    public String getSelectedAlarmId() {
        return mSelectedAlarmId;
    }

    /**
     * A null context yields "" for every type. Only NEW_ALARM uses string resources; the other
     * types return fixed English text. SETTINGS, ALARM_REPEAT (which has no case) and unknown
     * codes all give "".
     */
    public String getTitle(Context p_context) {
        switch (mType) {
            case NEW_ALARM:
                if (mSelectedAlarmId != null) {
                    return (p_context != null) ? p_context.getString(R.string.TRANS_EDIT_ALARM) : "";
                }
                return (p_context != null) ? p_context.getString(R.string.TRANS_NEW_ALARM) : "";


            case SETTINGS:
                return "";

            case ALARM_LOCATION:
                return (p_context != null) ? "Location" : "";
            case ALARM_STOP:
                return (p_context != null) ? "Stop" : "";
            case ALARM_SNOOZE:

                return (p_context != null) ? "Snooze" : "";

            case SETTINGS_THEME:
                return (p_context != null) ? "Theme" : "";
            case SETTINGS_WEATHER:
                return (p_context != null) ? "Weather" : "";
            case SETTINGS_HEADLINES:
                return (p_context != null) ? "Headlines" : "";
            case ALARM_MIC:
                return (p_context != null) ? "New Mic" : "";
            case ALARM_AFTER_ALARM_STOP:
                return (p_context != null) ? "After Alarm Stop" : "";
            case ALARM_SOUND:
                return (p_context != null) ? "Sound" : "";

            default:
                return "";
        }
    }

    /**
     * Returns the type code, for example 7 for SETTINGS_THEME.
     */
    @Override
    public int getItemLayoutId() {
        return mType;
    }

    /**
     * Throws Error rather than Exception, so a catch (Exception) block in a caller will not catch
     * it.
     */
    @Override
    public boolean isRefreshable() {
        throw new Error("Not supported here!");
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

    @Override
    public boolean isFilterable() {
        throw new Error("Not supported here!");
    }
    //endregion

    //region Public methods
    @Override
    public Fragment getFragment() {
        return AlarmPreferenceWrapperFragment.newInstance(this);
    }

    @Override
    public List<NavigationEntityItem> getEntityItems(Context p_context, Bundle p_args) {
        throw new Error("Not supported here!");
    }
    //endregion
}
