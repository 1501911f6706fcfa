/*
 * Stores the timer's settings as plain fields that Realm maps to columns; Serializable lets an
 * unmanaged copy go through Java serialization. Each public getX/setX forwards to its
 * realmGet$X/realmSet$X method, and only those methods touch the fields, so any added accessor
 * should go through the realm pair as well. Public accessors cover only some fields. mSoundTypeId,
 * mIncreaseVolume, mTotalTime, mVibration, mFlash and mIsDemo are reachable only through the realm
 * pair, and mEnable and mTimerDay can be set but have no public getter.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import io.realm.RealmObject;
import io.realm.com_garlano_mytuner_dataprovider_myAlarm_AlarmTimerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model for the sleep timer. The app keeps a single row, id "0": how long it plays
 * (hours, minutes, seconds), what it plays (sound type, ringtone name and id, mic file, country of
 * a station) and at what volume. Like Alarm, every accessor goes through the realmGet$/realmSet$
 * pair so a managed proxy can take over.
 */
public class AlarmTimer extends RealmObject implements Serializable,
        com_garlano_mytuner_dataprovider_myAlarm_AlarmTimerRealmProxyInterface {
    /**
     * The key is text, not a number, so a row is found by comparing strings.
     */
    private String id;
    /**
     * On a new object the booleans start false and the ints start 0, so a field never set reads
     * the same as an explicit false or zero.
     */
    private boolean mEnable;
    private String mLabel;
    /**
     * Hours, minutes and seconds are separate ints with no range check here; a caller that sets
     * minute 75 gets 75 back.
     */
    private int mTimeHour;
    private int mTimeMinute;
    private int mTimeSecond;
    private int mTimerDay;
    /**
     * mSoundType and mSoundTypeId are written independently, and nothing in this class derives one
     * from the other, so a caller changing the sound must update both if both are read.
     */
    private String mSoundType;
    private int mSoundTypeId;
    /**
     * Ringtone name and id are two strings set by separate calls, so a reader sees a new name with
     * an old id if only one of them is updated.
     */
    private String mRingTone;
    private String mRingToneId;
    private String mMicFileName;
    /**
     * Stored as given with no clamping; any range is up to the caller.
     */
    private int mVolume;
    private boolean mIncreaseVolume;
    /**
     * The total is kept as text beside the three time ints and is not computed from them here.
     */
    private String mTotalTime;
    private boolean mVibration;
    private boolean mFlash;
    /**
     * Read through ismLigthShow, the boolean getter form, rather than a get prefix.
     */
    private boolean mLigthShow;
    private boolean mIsDemo;
    /**
     * Kept exactly as the caller passes it; no case change is made here.
     */
    private String mCountryCode;

    /**
     * A plain new AlarmTimer() is not a RealmObjectProxy, so it skips this and stays unmanaged.
     * Only instances of Realm's generated subclass, which implements that interface, take the
     * branch and get their object context injected.
     */
    public AlarmTimer() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setmEnable(boolean mEnable) {
        realmSet$mEnable(mEnable);
    }

    public String getmLabel() {
        return realmGet$mLabel();
    }

    public void setmLabel(String mLabel) {
        realmSet$mLabel(mLabel);
    }

    public int getmTimeHour() {
        return realmGet$mTimeHour();
    }

    public void setmTimeHour(int mTimeHour) {
        realmSet$mTimeHour(mTimeHour);
    }

    public int getmTimeMinute() {
        return realmGet$mTimeMinute();
    }

    public void setmTimeMinute(int mTimeMinute) {
        realmSet$mTimeMinute(mTimeMinute);
    }

    public int getmTimeSecond() {
        return realmGet$mTimeSecond();
    }

    public void setmTimeSecond(int mTimeSecond) {
        realmSet$mTimeSecond(mTimeSecond);
    }

    public void setmTimerDay(int mTimerDay) {
        realmSet$mTimerDay(mTimerDay);
    }

    public String getmSoundType() {
        return realmGet$mSoundType();
    }

    public void setmSoundType(String mSoundType) {
        realmSet$mSoundType(mSoundType);
    }

    public String getmRingTone() {
        return realmGet$mRingTone();
    }

    public void setmRingTone(String mRingTone) {
        realmSet$mRingTone(mRingTone);
    }

    public String getmRingToneId() {
        return realmGet$mRingToneId();
    }

    public void setmRingToneId(String mRingToneId) {
        realmSet$mRingToneId(mRingToneId);
    }

    public String getmMicFileName() {
        return realmGet$mMicFileName();
    }

    public void setmMicFileName(String mMicFileName) {
        realmSet$mMicFileName(mMicFileName);
    }

    public int getmVolume() {
        return realmGet$mVolume();
    }

    public void setmVolume(int mVolume) {
        realmSet$mVolume(mVolume);
    }

    public boolean ismLigthShow() {
        return realmGet$mLigthShow();
    }

    public void setmLigthShow(boolean mLigthShow) {
        realmSet$mLigthShow(mLigthShow);
    }

    public String getmCountryCode() {
        return realmGet$mCountryCode();
    }

    public void setmCountryCode(String mCountryCode) {
        realmSet$mCountryCode(mCountryCode);
    }

    /**
     * Non-final, so a subclass may override it; getId and setId reach the value only through this
     * pair, never through the field.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public boolean realmGet$mEnable() {
        return mEnable;
    }

    @Override
    public void realmSet$mEnable(boolean value) {
        this.mEnable = value;
    }

    @Override
    public String realmGet$mLabel() {
        return mLabel;
    }

    @Override
    public void realmSet$mLabel(String value) {
        this.mLabel = value;
    }

    @Override
    public int realmGet$mTimeHour() {
        return mTimeHour;
    }

    @Override
    public void realmSet$mTimeHour(int value) {
        this.mTimeHour = value;
    }

    @Override
    public int realmGet$mTimeMinute() {
        return mTimeMinute;
    }

    @Override
    public void realmSet$mTimeMinute(int value) {
        this.mTimeMinute = value;
    }

    @Override
    public int realmGet$mTimeSecond() {
        return mTimeSecond;
    }

    @Override
    public void realmSet$mTimeSecond(int value) {
        this.mTimeSecond = value;
    }

    @Override
    public int realmGet$mTimerDay() {
        return mTimerDay;
    }

    @Override
    public void realmSet$mTimerDay(int value) {
        this.mTimerDay = value;
    }

    @Override
    public String realmGet$mSoundType() {
        return mSoundType;
    }

    @Override
    public void realmSet$mSoundType(String value) {
        this.mSoundType = value;
    }

    @Override
    public int realmGet$mSoundTypeId() {
        return mSoundTypeId;
    }

    @Override
    public void realmSet$mSoundTypeId(int value) {
        this.mSoundTypeId = value;
    }

    @Override
    public String realmGet$mRingTone() {
        return mRingTone;
    }

    @Override
    public void realmSet$mRingTone(String value) {
        this.mRingTone = value;
    }

    @Override
    public String realmGet$mRingToneId() {
        return mRingToneId;
    }

    @Override
    public void realmSet$mRingToneId(String value) {
        this.mRingToneId = value;
    }

    @Override
    public String realmGet$mMicFileName() {
        return mMicFileName;
    }

    @Override
    public void realmSet$mMicFileName(String value) {
        this.mMicFileName = value;
    }

    @Override
    public int realmGet$mVolume() {
        return mVolume;
    }

    @Override
    public void realmSet$mVolume(int value) {
        this.mVolume = value;
    }

    @Override
    public boolean realmGet$mIncreaseVolume() {
        return mIncreaseVolume;
    }

    @Override
    public void realmSet$mIncreaseVolume(boolean value) {
        this.mIncreaseVolume = value;
    }

    @Override
    public String realmGet$mTotalTime() {
        return mTotalTime;
    }

    @Override
    public void realmSet$mTotalTime(String value) {
        this.mTotalTime = value;
    }

    @Override
    public boolean realmGet$mVibration() {
        return mVibration;
    }

    @Override
    public void realmSet$mVibration(boolean value) {
        this.mVibration = value;
    }

    @Override
    public boolean realmGet$mFlash() {
        return mFlash;
    }

    @Override
    public void realmSet$mFlash(boolean value) {
        this.mFlash = value;
    }

    @Override
    public boolean realmGet$mLigthShow() {
        return mLigthShow;
    }

    @Override
    public void realmSet$mLigthShow(boolean value) {
        this.mLigthShow = value;
    }

    @Override
    public boolean realmGet$mIsDemo() {
        return mIsDemo;
    }

    @Override
    public void realmSet$mIsDemo(boolean value) {
        this.mIsDemo = value;
    }

    @Override
    public String realmGet$mCountryCode() {
        return mCountryCode;
    }

    @Override
    public void realmSet$mCountryCode(String value) {
        this.mCountryCode = value;
    }
}
