/*
 * Describes the timer editor screen by a type code (only NEW_TIMER is defined) and an optional
 * selected id. getTitle returns an edit or new title depending on whether an id is set, and
 * getFragment wraps this entity in TimerPreferenceWrapperFragment. getItemLayoutId returns the
 * type code. Refresh, filter and item-list calls throw an Error.
 */
package com.garlano.myalarm.navigation.entities.alarm;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.TimerPreferenceWrapperFragment;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class TimerPreferenceEntity extends NavigationEntity<NavigationEntityItem> {

    /**
     * 30 lies outside the 0 to 11 codes used by AlarmPreferenceEntity.
     */
    public static final int    NEW_TIMER = 30;

    private int mType;
    private String mSelectedAlarmId = null;

    //region Constructors
    public TimerPreferenceEntity() {
        super();
    }

    public TimerPreferenceEntity(int p_type) {
        super();
        mType = p_type;
    }

    public TimerPreferenceEntity(int p_type, String p_selected_alarm_id) {
        super();
        mType    = p_type;
        mSelectedAlarmId    = p_selected_alarm_id;
    }

    /**
     * Only the superclass copy runs here, so mType stays 0, which getTitle maps to "".
     */
    public TimerPreferenceEntity(NavigationEntity<? extends NavigationEntityItem> p_entity) {
        super(p_entity);
    }
    //endregion

    //region Getters
    public String getSelectedAlarmId() {
        return mSelectedAlarmId;
    }

    /**
     * A null context gives "", and so does any type other than NEW_TIMER, including the 0 left by
     * the no-arg constructor. The edit title is fixed English text; the new title comes from a
     * string resource.
     */
    public String getTitle(Context p_context) {
        switch (mType) {
            case NEW_TIMER:
                if (mSelectedAlarmId != null) {
                    return (p_context != null) ? "Edit Timer" : "";
                }
                return (p_context != null) ? p_context.getString(R.string.TRANS_NEW_TIMER) : "";


        }
        return "";
    }

    /**
     * Returns the type code, for example 30 for NEW_TIMER.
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
        return TimerPreferenceWrapperFragment.newInstance(this);
    }

    @Override
    public List<NavigationEntityItem> getEntityItems(Context p_context, Bundle p_args) {
        throw new Error("Not supported here!");
    }
    //endregion
}
