/*
 * Keeps the signed-in user as two string preferences, a name and a token, and the token alone
 * decides whether someone is signed in. login writes both, completes the login badge and
 * broadcasts LOGIN_LOGGEDIN; logout blanks both and broadcasts LOGIN_LOGGEDOUT. The picture and
 * the age have no source here and return fixed empty values.
 */
package com.garlano.ituner.utils;

import android.content.Context;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

/**
 * The signed-in user. Sign-in is a stand-in kept on this device (LoginActivity): no account
 * server is reached, so there is a name and a local token but no picture or age.
 */
public class LoginUtils {

    public static boolean isLogged() {
        String token = Preferences.getStringSetting(R.string.pref_key_other_login_user_token);
        // A missing or empty token counts as signed out, which is how logout's blank values read
        // back.
        return token != null && !token.isEmpty();
    }

    public static String getUserName() {
        String name = Preferences.getStringSetting(R.string.pref_key_other_login_user_name);
        return name != null ? name : "";
    }

    /** No account picture: "" (the profile shows its placeholder). */
    public static String getUserPictureUrl() {
        return "";
    }

    /** Age for ad targeting; unknown (0) without an account server. */
    public static int getAge() {
        return 0;
    }

    /**
     * Stores the stand-in sign-in and tells the screens (LOGIN_LOGGEDIN).
     */
    public static void login(Context context, String userName, String token) {
        Preferences.setStringSetting(R.string.pref_key_other_login_user_name, userName);
        Preferences.setStringSetting(R.string.pref_key_other_login_user_token, token);
        // The badge event fires only on the first sign-in ever, because BadgesHelpers skips badges
        // that are already completed.
        BadgesHelpers.setTaskCompleted(R.string.badge_login);
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.LOGIN_LOGGEDIN");
    }

    /**
     * Forgets the user and tells the screens (LOGIN_LOGGEDOUT).
     */
    public static void logout(Context context) {
        Preferences.setStringSetting(R.string.pref_key_other_login_user_token, "");
        Preferences.setStringSetting(R.string.pref_key_other_login_user_name, "");
        // A null context falls back to the application, so the broadcast still goes out.
        EventsHelper.sendEvent(context != null ? context : MyApplication.getInstance(), "com.garlano.mytuner.events.LOGIN_LOGGEDOUT");
    }
}
