/*
 * Tracks badge completion as one boolean preference per badge, keyed by the badge's string
 * resource. BADGES and BADGE_ICONS are parallel arrays, so a badge's icon is found through its
 * index, and the count and the all-done check walk BADGES. setTaskCompleted both stores the flag
 * and broadcasts the completion, while setupInitialBadges sets the favourites flag directly and
 * sends no event.
 */
package com.garlano.ituner.utils;

import android.os.Bundle;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import java.util.List;

/**
 * The badges (small tasks the user completes). A badge is its string resource: the text is its
 * title and its value is the key of the boolean preference that marks it done, as APIUtils sets
 * it for achievements imported from the server.
 */
public class BadgesHelpers {

    /** In the order of the badge icons of BadgesPreference. */
    public static final int[] BADGES = {
            R.string.badge_alarm,
            R.string.badge_favs,
            R.string.badge_location,
            R.string.badge_login,
            R.string.badge_one_hour,
            R.string.badge_podcast,
            R.string.badge_search,
            R.string.badge_share,
            R.string.badge_song
    };

    /**
     * Must keep the length and order of BADGES, because getBadgeIconRes returns the icon at the
     * badge's index; for example, badge_login (index 3) gets mytuner_vec_badge_login.
     */
    private static final int[] BADGE_ICONS = {
            R.drawable.mytuner_vec_badge_alarm,
            R.drawable.mytuner_vec_badge_favorites,
            R.drawable.mytuner_vec_badge_location,
            R.drawable.mytuner_vec_badge_login,
            R.drawable.mytuner_vec_badge_one_hour,
            R.drawable.mytuner_vec_badge_podcasts,
            R.drawable.mytuner_vec_badge_search,
            R.drawable.mytuner_vec_badge_share,
            R.drawable.mytuner_vec_badge_tops
    };

    /**
     * Marks the favourites badge done when favourites already exist (e.g. kept from an earlier
     * version or imported by the sync).
     */
    public static void setupInitialBadges(DaoSession daoSession) {
        List<UserSelectedEntity> favorites = UserSelectedEntity.getAll(daoSession, 0,
                new int[]{UserSelectedEntity.TYPE_RADIO, UserSelectedEntity.TYPE_PODCAST, UserSelectedEntity.TYPE_MUSIC});
        // Checking first avoids rewriting a flag that is already set; a null or empty list leaves
        // the flag alone and never clears it.
        if (favorites != null && !favorites.isEmpty() && !isTaskCompleted(R.string.badge_favs)) {
            Preferences.setBooleanSetting(R.string.badge_favs, true);
        }
    }

    /**
     * Marks the badge done; the first time it sends BADGE_TASK_COMPLETED with the badge, which the
     * main screen announces.
     */
    public static void setTaskCompleted(int badge) {
        // Returning early limits the event to the first completion, so repeated calls announce
        // nothing.
        if (isTaskCompleted(badge)) {
            return;
        }
        // The flag is stored before the event goes out, so a receiver that calls isTaskCompleted
        // sees the badge done.
        Preferences.setBooleanSetting(badge, true);

        Bundle extras = new Bundle();
        extras.putInt("com.garlano.mytuner.badge.BADGE_TASK_COMPLETED.BADGE", badge);
        EventsHelper.sendEvent(MyApplication.getInstance(), "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED", extras);
    }

    public static boolean isTaskCompleted(int badge) {
        return Preferences.getBooleanSetting(badge, false);
    }

    public static int getCompleteTasksCount() {
        int count = 0;
        // Only the badges listed in BADGES count; a flag stored under any other key is ignored.
        for (int badge : BADGES) {
            if (isTaskCompleted(badge)) {
                count++;
            }
        }
        return count;
    }

    public static boolean allTasksFinished() {
        // With nine badges, seven done gives false.
        return getCompleteTasksCount() == BADGES.length;
    }

    /** The badge is its own title. */
    public static int getBadgeTitleRes(int badge) {
        return badge;
    }

    /** The badge's icon, or the favourites icon for an unknown code. */
    public static int getBadgeIconRes(int badge) {
        for (int i = 0; i < BADGES.length; i++) {
            if (BADGES[i] == badge) {
                return BADGE_ICONS[i];
            }
        }
        return R.drawable.mytuner_vec_badge_favorites;
    }
}
