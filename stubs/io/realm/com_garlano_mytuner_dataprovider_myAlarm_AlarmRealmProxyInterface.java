// Stand-in for the interface Realm's annotation processor generates for Alarm (see Realm.java):
// the realmGet$/realmSet$ accessors of each stored field.
package io.realm;

public interface com_garlano_mytuner_dataprovider_myAlarm_AlarmRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$mAfterAlarmCountryCode();

    void realmSet$mAfterAlarmCountryCode(String value);

    boolean realmGet$mAfterAlarmEnable();

    void realmSet$mAfterAlarmEnable(boolean value);

    String realmGet$mAfterAlarmRingTone();

    void realmSet$mAfterAlarmRingTone(String value);

    String realmGet$mAfterAlarmRingToneId();

    void realmSet$mAfterAlarmRingToneId(String value);

    String realmGet$mAfterAlarmSoundType();

    void realmSet$mAfterAlarmSoundType(String value);

    int realmGet$mAfterAlarmSoundTypeId();

    void realmSet$mAfterAlarmSoundTypeId(int value);

    String realmGet$mCountryCode();

    void realmSet$mCountryCode(String value);

    int realmGet$mDismissMethod();

    void realmSet$mDismissMethod(int value);

    boolean realmGet$mEnable();

    void realmSet$mEnable(boolean value);

    boolean realmGet$mFlash();

    void realmSet$mFlash(boolean value);

    boolean realmGet$mIncreaseVolume();

    void realmSet$mIncreaseVolume(boolean value);

    boolean realmGet$mIsDemo();

    void realmSet$mIsDemo(boolean value);

    boolean realmGet$mIsLocationLocked();

    void realmSet$mIsLocationLocked(boolean value);

    boolean realmGet$mIsWifiLocked();

    void realmSet$mIsWifiLocked(boolean value);

    String realmGet$mLabel();

    void realmSet$mLabel(String value);

    boolean realmGet$mLigthShow();

    void realmSet$mLigthShow(boolean value);

    String realmGet$mLocation();

    void realmSet$mLocation(String value);

    String realmGet$mMicFileName();

    void realmSet$mMicFileName(String value);

    String realmGet$mRepeatDays();

    void realmSet$mRepeatDays(String value);

    String realmGet$mRingTone();

    void realmSet$mRingTone(String value);

    String realmGet$mRingToneId();

    void realmSet$mRingToneId(String value);

    boolean realmGet$mSnoozeEnable();

    void realmSet$mSnoozeEnable(boolean value);

    int realmGet$mSnoozeMaxNumber();

    void realmSet$mSnoozeMaxNumber(int value);

    String realmGet$mSnoozeTime();

    void realmSet$mSnoozeTime(String value);

    String realmGet$mSoundType();

    void realmSet$mSoundType(String value);

    int realmGet$mSoundTypeId();

    void realmSet$mSoundTypeId(int value);

    int realmGet$mTimeHour();

    void realmSet$mTimeHour(int value);

    int realmGet$mTimeMinute();

    void realmSet$mTimeMinute(int value);

    String realmGet$mTotalTime();

    void realmSet$mTotalTime(String value);

    boolean realmGet$mVibration();

    void realmSet$mVibration(boolean value);

    int realmGet$mVolume();

    void realmSet$mVolume(int value);

    String realmGet$mWifi();

    void realmSet$mWifi(String value);
}
