package com.garlano.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a finger does on the app's screens: taps the row of a preference, finds the screen's
 * fragment, lets the main looper (and background loaders) run until something shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Taps the list row that shows the preference with this key. */
    public static void tapRow(PreferenceFragment fragment, String key) {
        idle();
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + key);
    }

    /** The first fragment of this type, nested ones included. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T nested = find(f.getChildFragmentManager(), type);
            if (nested != null) return nested;
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (work on other threads included), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }
}
