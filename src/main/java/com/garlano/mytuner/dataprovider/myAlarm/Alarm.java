/*
 * Holds one alarm's settings as a Realm record: hour and minute, on/off state, label, sound and
 * ringtone choices, volume, vibration, flash and light effects, snooze options, repeat days, an
 * after-alarm sound, Wi-Fi and location conditions, a mic file name and a demo flag. Each public
 * getX, isX or setX method forwards to a matching realmGet$ or realmSet$ method, and those read or
 * write the private backing field directly. Both constructors call realm$injectObjectContext first
 * when the instance is a RealmObjectProxy. The full constructor then fills its fields through the
 * realmSet$ methods. No method here checks ranges, nulls or whether related fields agree.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import io.realm.RealmObject;
import io.realm.com_garlano_mytuner_dataprovider_myAlarm_AlarmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Extends RealmObject so Realm can persist instances, and implements the generated proxy
 * interface, which is why each field has a realmGet$/realmSet$ pair. Because that interface
 * mirrors the field list, adding or renaming a field also means adding or renaming both of its
 * realmGet$ and realmSet$ methods, or the class stops matching the interface.
 */
public class Alarm extends RealmObject implements Serializable,
        com_garlano_mytuner_dataprovider_myAlarm_AlarmRealmProxyInterface {
    /**
     * A String chosen entirely by the caller; nothing here generates it or checks it for
     * uniqueness, and null is stored as given.
     */
    private String id;
    private String mLabel;

    /**
     * Hour and minute are kept as separate ints with no range check, so values such as 25 or -1
     * pass through the setters and the constructor unchanged.
     */
    private int mTimeHour;
    private int mTimeMinute;

    private boolean mEnable;

    /**
     * Filled from the constructor parameter lightShow; its accessors keep this field's own
     * spelling, ismLigthShow and setmLigthShow.
     */
    private boolean mLigthShow;
    private boolean mVibration;
    private boolean mFlash;

    // sound
    private String mSoundType;
    /**
     * The String and int forms of the sound type are stored independently; calling one setter
     * leaves the other as it was, so callers must update both together.
     */
    private int mSoundTypeId;

    private String mRingTone;
    /**
     * Unlike mSoundTypeId, the ringtone id is held as a String.
     */
    private String mRingToneId;
    /**
     * Accepted as any int; no minimum or maximum is enforced here.
     */
    private int mVolume;
    private boolean mIncreaseVolume;
    /**
     * Kept as text; nothing in this class parses it or checks its format.
     */
    private String mTotalTime;

    // snooze
    private boolean mSnoozeEnable;
    /**
     * Snooze time and maximum count are kept even when mSnoozeEnable is false; switching snooze
     * off does not reset them.
     */
    private String mSnoozeTime;
    private int mSnoozeMaxNumber;
    /**
     * Not a constructor parameter, so it stays 0 until setmDismissMethod is called.
     */
    private int mDismissMethod;

    // after alarm function
    private boolean mAfterAlarmEnable;
    /**
     * None of the after-alarm fields are constructor parameters: a freshly built Alarm has false,
     * 0 and null here until the setters run.
     */
    private String mAfterAlarmSoundType;
    private int mAfterAlarmSoundTypeId;

    private String mAfterAlarmRingTone;
    private String mAfterAlarmRingToneId;
    private String mAfterAlarmCountryCode;

    // repeat day
    private String mRepeatDays;

    // wifi
    private boolean mIsWifiLocked;
    /**
     * The Wi-Fi and location conditions also start as false and null, because neither constructor
     * sets them.
     */
    private String mWifi;
    private boolean mIsLocationLocked;
    private String mLocation;

    // record voice
    private String mMicFileName;
    /**
     * Stored separately from mAfterAlarmCountryCode; changing one never changes the other.
     */
    private String mCountryCode;

    // other
    private boolean mIsDemo;
    /**
     * Sets 19 of the 33 fields and leaves the other 14 at Java defaults. Parameters follow their
     * own order, not the field order: mEnable comes second, right after id, and lightShow comes
     * after mFlash. For example, new Alarm("a1", true, "Wake", 7, 30, ...) stores mTimeHour 7 and
     * mTimeMinute 30, while mDismissMethod stays 0 and mWifi stays null. Positional callers must
     * follow this parameter order.
     */
    public Alarm(String id, boolean mEnable, String mLabel, int mTimeHour, int mTimeMinute,
                 String mSoundType, int mSoundTypeId,
                 String mRingTone, String mRingToneId,
                 int mVolume, boolean mIncreaseVolume, String mTotalTime,
                 boolean mVibration, boolean mFlash, boolean lightShow, String mRepeatDays,
                 boolean mSnoozeEnable, String mSnoozeTime, int mSnoozeMaxNumber) {
        // Runs before any realmSet$ call, so a proxy instance already has its object context when
        // the setters below execute.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through realmSet$ rather than being assigned to fields directly, so any
        // override of these setters also receives the constructor's values.
        realmSet$id(id);
        realmSet$mEnable(mEnable);
        realmSet$mLabel(mLabel);
        realmSet$mTimeHour(mTimeHour);
        realmSet$mTimeMinute(mTimeMinute);
        realmSet$mSoundType(mSoundType);
        realmSet$mSoundTypeId(mSoundTypeId);
        realmSet$mRingTone(mRingTone);
        realmSet$mRingToneId(mRingToneId);
        realmSet$mVolume(mVolume);
        realmSet$mIncreaseVolume(mIncreaseVolume);
        realmSet$mTotalTime(mTotalTime);
        realmSet$mVibration(mVibration);
        realmSet$mFlash(mFlash);
        realmSet$mLigthShow(lightShow);
        realmSet$mRepeatDays(mRepeatDays);
        realmSet$mSnoozeEnable(mSnoozeEnable);
        realmSet$mSnoozeTime(mSnoozeTime);
        realmSet$mSnoozeMaxNumber(mSnoozeMaxNumber);
    }
    /**
     * Realm needs a public no-argument constructor to create instances. Every field keeps its Java
     * default here: false, 0 or null.
     */
    public Alarm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public accessor below adds no logic of its own; it returns or stores exactly what the
     * matching realmGet$ or realmSet$ method handles.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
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

    /**
     * Boolean fields use an is-prefixed getter, such as ismEnable, rather than a get-prefixed one.
     */
    public boolean ismEnable() {
        return realmGet$mEnable();
    }

    public void setmEnable(boolean mEnable) {
        realmSet$mEnable(mEnable);
    }

    public boolean ismLigthShow() {
        return realmGet$mLigthShow();
    }

    public void setmLigthShow(boolean mLigthShow) {
        realmSet$mLigthShow(mLigthShow);
    }

    public boolean ismVibration() {
        return realmGet$mVibration();
    }

    public void setmVibration(boolean mVibration) {
        realmSet$mVibration(mVibration);
    }

    public boolean ismFlash() {
        return realmGet$mFlash();
    }

    public void setmFlash(boolean mFlash) {
        realmSet$mFlash(mFlash);
    }

    public String getmSoundType() {
        return realmGet$mSoundType();
    }

    public void setmSoundType(String mSoundType) {
        realmSet$mSoundType(mSoundType);
    }

    public int getmSoundTypeId() {
        return realmGet$mSoundTypeId();
    }

    public void setmSoundTypeId(int mSoundTypeId) {
        realmSet$mSoundTypeId(mSoundTypeId);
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

    public int getmVolume() {
        return realmGet$mVolume();
    }

    public void setmVolume(int mVolume) {
        realmSet$mVolume(mVolume);
    }

    public boolean ismIncreaseVolume() {
        return realmGet$mIncreaseVolume();
    }

    public void setmIncreaseVolume(boolean mIncreaseVolume) {
        realmSet$mIncreaseVolume(mIncreaseVolume);
    }

    public String getmTotalTime() {
        return realmGet$mTotalTime();
    }

    public void setmTotalTime(String mTotalTime) {
        realmSet$mTotalTime(mTotalTime);
    }

    public String getmRepeatDays() {
        return realmGet$mRepeatDays();
    }

    public void setmRepeatDays(String mRepeatDays) {
        realmSet$mRepeatDays(mRepeatDays);
    }

    public boolean ismSnoozeEnable() {
        return realmGet$mSnoozeEnable();
    }

    public void setmSnoozeEnable(boolean mSnoozeEnable) {
        realmSet$mSnoozeEnable(mSnoozeEnable);
    }

    public String getmSnoozeTime() {
        return realmGet$mSnoozeTime();
    }

    public void setmSnoozeTime(String mSnoozeTime) {
        realmSet$mSnoozeTime(mSnoozeTime);
    }

    public int getmSnoozeMaxNumber() {
        return realmGet$mSnoozeMaxNumber();
    }

    public void setmSnoozeMaxNumber(int mSnoozeMaxNumber) {
        realmSet$mSnoozeMaxNumber(mSnoozeMaxNumber);
    }

    /**
     * Returns 0 for any alarm built through either constructor, unless setmDismissMethod has been
     * called since.
     */
    public int getmDismissMethod() {
        return realmGet$mDismissMethod();
    }

    public void setmDismissMethod(int mDismissMethod) {
        realmSet$mDismissMethod(mDismissMethod);
    }

    public boolean ismAfterAlarmEnable() {
        return realmGet$mAfterAlarmEnable();
    }

    public void setmAfterAlarmEnable(boolean mAfterAlarmEnable) {
        realmSet$mAfterAlarmEnable(mAfterAlarmEnable);
    }

    public String getmAfterAlarmSoundType() {
        return realmGet$mAfterAlarmSoundType();
    }

    public void setmAfterAlarmSoundType(String mAfterAlarmSoundType) {
        realmSet$mAfterAlarmSoundType(mAfterAlarmSoundType);
    }

    public int getmAfterAlarmSoundTypeId() {
        return realmGet$mAfterAlarmSoundTypeId();
    }

    public void setmAfterAlarmSoundTypeId(int mAfterAlarmSoundTypeId) {
        realmSet$mAfterAlarmSoundTypeId(mAfterAlarmSoundTypeId);
    }

    public String getmAfterAlarmRingTone() {
        return realmGet$mAfterAlarmRingTone();
    }

    public void setmAfterAlarmRingTone(String mAfterAlarmRingTone) {
        realmSet$mAfterAlarmRingTone(mAfterAlarmRingTone);
    }

    public String getmAfterAlarmRingToneId() {
        return realmGet$mAfterAlarmRingToneId();
    }

    public void setmAfterAlarmRingToneId(String mAfterAlarmRingToneId) {
        realmSet$mAfterAlarmRingToneId(mAfterAlarmRingToneId);
    }

    public String getmAfterAlarmCountryCode() {
        return realmGet$mAfterAlarmCountryCode();
    }

    public void setmAfterAlarmCountryCode(String mAfterAlarmCountryCode) {
        realmSet$mAfterAlarmCountryCode(mAfterAlarmCountryCode);
    }

    /**
     * Returns false on a new Alarm, since neither constructor sets the Wi-Fi lock flag.
     */
    public boolean ismIsWifiLocked() {
        return realmGet$mIsWifiLocked();
    }

    public void setmIsWifiLocked(boolean mIsWifiLocked) {
        realmSet$mIsWifiLocked(mIsWifiLocked);
    }

    public String getmWifi() {
        return realmGet$mWifi();
    }

    public void setmWifi(String mWifi) {
        realmSet$mWifi(mWifi);
    }

    public boolean ismIsLocationLocked() {
        return realmGet$mIsLocationLocked();
    }

    public void setmIsLocationLocked(boolean mIsLocationLocked) {
        realmSet$mIsLocationLocked(mIsLocationLocked);
    }

    public String getmLocation() {
        return realmGet$mLocation();
    }

    public void setmLocation(String mLocation) {
        realmSet$mLocation(mLocation);
    }

    public String getmMicFileName() {
        return realmGet$mMicFileName();
    }

    public void setmMicFileName(String mMicFileName) {
        realmSet$mMicFileName(mMicFileName);
    }

    public String getmCountryCode() {
        return realmGet$mCountryCode();
    }

    public void setmCountryCode(String mCountryCode) {
        realmSet$mCountryCode(mCountryCode);
    }

    /**
     * No other method in this class reads the demo flag; it is stored and returned as set.
     */
    public boolean ismIsDemo() {
        return realmGet$mIsDemo();
    }

    public void setmIsDemo(boolean mIsDemo) {
        realmSet$mIsDemo(mIsDemo);
    }

    /**
     * The realmGet$ methods implement the proxy interface by returning the backing field. A
     * generated proxy subclass can override them, and the public getters route through them, so
     * callers should use the getters rather than reading the fields.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$mAfterAlarmCountryCode() {
        return mAfterAlarmCountryCode;
    }

    @Override
    public boolean realmGet$mAfterAlarmEnable() {
        return mAfterAlarmEnable;
    }

    @Override
    public String realmGet$mAfterAlarmRingTone() {
        return mAfterAlarmRingTone;
    }

    @Override
    public String realmGet$mAfterAlarmRingToneId() {
        return mAfterAlarmRingToneId;
    }

    @Override
    public String realmGet$mAfterAlarmSoundType() {
        return mAfterAlarmSoundType;
    }

    @Override
    public int realmGet$mAfterAlarmSoundTypeId() {
        return mAfterAlarmSoundTypeId;
    }

    @Override
    public String realmGet$mCountryCode() {
        return mCountryCode;
    }

    @Override
    public int realmGet$mDismissMethod() {
        return mDismissMethod;
    }

    @Override
    public boolean realmGet$mEnable() {
        return mEnable;
    }

    @Override
    public boolean realmGet$mFlash() {
        return mFlash;
    }

    @Override
    public boolean realmGet$mIncreaseVolume() {
        return mIncreaseVolume;
    }

    @Override
    public boolean realmGet$mIsDemo() {
        return mIsDemo;
    }

    @Override
    public boolean realmGet$mIsLocationLocked() {
        return mIsLocationLocked;
    }

    @Override
    public boolean realmGet$mIsWifiLocked() {
        return mIsWifiLocked;
    }

    @Override
    public String realmGet$mLabel() {
        return mLabel;
    }

    @Override
    public boolean realmGet$mLigthShow() {
        return mLigthShow;
    }

    @Override
    public String realmGet$mLocation() {
        return mLocation;
    }

    @Override
    public String realmGet$mMicFileName() {
        return mMicFileName;
    }

    @Override
    public String realmGet$mRepeatDays() {
        return mRepeatDays;
    }

    @Override
    public String realmGet$mRingTone() {
        return mRingTone;
    }

    @Override
    public String realmGet$mRingToneId() {
        return mRingToneId;
    }

    @Override
    public boolean realmGet$mSnoozeEnable() {
        return mSnoozeEnable;
    }

    @Override
    public int realmGet$mSnoozeMaxNumber() {
        return mSnoozeMaxNumber;
    }

    @Override
    public String realmGet$mSnoozeTime() {
        return mSnoozeTime;
    }

    @Override
    public String realmGet$mSoundType() {
        return mSoundType;
    }

    @Override
    public int realmGet$mSoundTypeId() {
        return mSoundTypeId;
    }

    @Override
    public int realmGet$mTimeHour() {
        return mTimeHour;
    }

    @Override
    public int realmGet$mTimeMinute() {
        return mTimeMinute;
    }

    @Override
    public String realmGet$mTotalTime() {
        return mTotalTime;
    }

    @Override
    public boolean realmGet$mVibration() {
        return mVibration;
    }

    @Override
    public int realmGet$mVolume() {
        return mVolume;
    }

    @Override
    public String realmGet$mWifi() {
        return mWifi;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$mAfterAlarmCountryCode(String mAfterAlarmCountryCode) {
        this.mAfterAlarmCountryCode = mAfterAlarmCountryCode;
    }

    public void realmSet$mAfterAlarmEnable(boolean mAfterAlarmEnable) {
        this.mAfterAlarmEnable = mAfterAlarmEnable;
    }

    public void realmSet$mAfterAlarmRingTone(String mAfterAlarmRingTone) {
        this.mAfterAlarmRingTone = mAfterAlarmRingTone;
    }

    public void realmSet$mAfterAlarmRingToneId(String mAfterAlarmRingToneId) {
        this.mAfterAlarmRingToneId = mAfterAlarmRingToneId;
    }

    public void realmSet$mAfterAlarmSoundType(String mAfterAlarmSoundType) {
        this.mAfterAlarmSoundType = mAfterAlarmSoundType;
    }

    public void realmSet$mAfterAlarmSoundTypeId(int mAfterAlarmSoundTypeId) {
        this.mAfterAlarmSoundTypeId = mAfterAlarmSoundTypeId;
    }

    public void realmSet$mCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void realmSet$mDismissMethod(int mDismissMethod) {
        this.mDismissMethod = mDismissMethod;
    }

    public void realmSet$mEnable(boolean mEnable) {
        this.mEnable = mEnable;
    }

    public void realmSet$mFlash(boolean mFlash) {
        this.mFlash = mFlash;
    }

    public void realmSet$mIncreaseVolume(boolean mIncreaseVolume) {
        this.mIncreaseVolume = mIncreaseVolume;
    }

    public void realmSet$mIsDemo(boolean mIsDemo) {
        this.mIsDemo = mIsDemo;
    }

    public void realmSet$mIsLocationLocked(boolean mIsLocationLocked) {
        this.mIsLocationLocked = mIsLocationLocked;
    }

    public void realmSet$mIsWifiLocked(boolean mIsWifiLocked) {
        this.mIsWifiLocked = mIsWifiLocked;
    }

    public void realmSet$mLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void realmSet$mLigthShow(boolean mLigthShow) {
        this.mLigthShow = mLigthShow;
    }

    public void realmSet$mLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void realmSet$mMicFileName(String mMicFileName) {
        this.mMicFileName = mMicFileName;
    }

    /**
     * The repeat-days text is stored exactly as passed; this class applies no encoding or parsing
     * to it.
     */
    public void realmSet$mRepeatDays(String mRepeatDays) {
        this.mRepeatDays = mRepeatDays;
    }

    public void realmSet$mRingTone(String mRingTone) {
        this.mRingTone = mRingTone;
    }

    public void realmSet$mRingToneId(String mRingToneId) {
        this.mRingToneId = mRingToneId;
    }

    public void realmSet$mSnoozeEnable(boolean mSnoozeEnable) {
        this.mSnoozeEnable = mSnoozeEnable;
    }

    public void realmSet$mSnoozeMaxNumber(int mSnoozeMaxNumber) {
        this.mSnoozeMaxNumber = mSnoozeMaxNumber;
    }

    public void realmSet$mSnoozeTime(String mSnoozeTime) {
        this.mSnoozeTime = mSnoozeTime;
    }

    public void realmSet$mSoundType(String mSoundType) {
        this.mSoundType = mSoundType;
    }

    public void realmSet$mSoundTypeId(int mSoundTypeId) {
        this.mSoundTypeId = mSoundTypeId;
    }

    /**
     * Accepts any int, as with the minute setter below; callers must keep values in range
     * themselves.
     */
    public void realmSet$mTimeHour(int mTimeHour) {
        this.mTimeHour = mTimeHour;
    }

    public void realmSet$mTimeMinute(int mTimeMinute) {
        this.mTimeMinute = mTimeMinute;
    }

    public void realmSet$mTotalTime(String mTotalTime) {
        this.mTotalTime = mTotalTime;
    }

    public void realmSet$mVibration(boolean mVibration) {
        this.mVibration = mVibration;
    }

    public void realmSet$mVolume(int mVolume) {
        this.mVolume = mVolume;
    }

    /**
     * The last setter in the group; like the others, it stores null without complaint, so getmWifi
     * may return null.
     */
    public void realmSet$mWifi(String mWifi) {
        this.mWifi = mWifi;
    }
}
