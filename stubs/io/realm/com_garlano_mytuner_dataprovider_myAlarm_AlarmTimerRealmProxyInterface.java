// Stand-in for the interface Realm's annotation processor generates for AlarmTimer (see Realm.java):
// the realmGet$/realmSet$ accessors of each stored field.
package io.realm;

public interface com_garlano_mytuner_dataprovider_myAlarm_AlarmTimerRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String value);

    boolean realmGet$mEnable();

    void realmSet$mEnable(boolean value);

    String realmGet$mLabel();

    void realmSet$mLabel(String value);

    int realmGet$mTimeHour();

    void realmSet$mTimeHour(int value);

    int realmGet$mTimeMinute();

    void realmSet$mTimeMinute(int value);

    int realmGet$mTimeSecond();

    void realmSet$mTimeSecond(int value);

    int realmGet$mTimerDay();

    void realmSet$mTimerDay(int value);

    String realmGet$mSoundType();

    void realmSet$mSoundType(String value);

    int realmGet$mSoundTypeId();

    void realmSet$mSoundTypeId(int value);

    String realmGet$mRingTone();

    void realmSet$mRingTone(String value);

    String realmGet$mRingToneId();

    void realmSet$mRingToneId(String value);

    String realmGet$mMicFileName();

    void realmSet$mMicFileName(String value);

    int realmGet$mVolume();

    void realmSet$mVolume(int value);

    boolean realmGet$mIncreaseVolume();

    void realmSet$mIncreaseVolume(boolean value);

    String realmGet$mTotalTime();

    void realmSet$mTotalTime(String value);

    boolean realmGet$mVibration();

    void realmSet$mVibration(boolean value);

    boolean realmGet$mFlash();

    void realmSet$mFlash(boolean value);

    boolean realmGet$mLigthShow();

    void realmSet$mLigthShow(boolean value);

    boolean realmGet$mIsDemo();

    void realmSet$mIsDemo(boolean value);

    String realmGet$mCountryCode();

    void realmSet$mCountryCode(String value);
}
