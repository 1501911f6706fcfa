package com.garlano.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * What a finger does on the app's screens (tap a preference row, pick in a dialog, open the
 * screen a tap started), and a clean start: no alarms or timer, no player service yet.
 */
public final class Screens {

    private Screens() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        RealmController.with(app).clearAll();
        MediaService.sService = null;
        // The library's manifest provider that Picasso.get() relies on (a Gradle build merges it in).
        Robolectric.setupContentProvider(PicassoProvider.class);
        return app;
    }

    /** Saves an alarm or the timer as the app's screens do. */
    public static void store(RealmObject object) {
        Realm realm = RealmController.getInstance().getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    /** Taps the list row that shows the preference with this key. */
    public static void tapRow(PreferenceFragment fragment, int keyRes) {
        idle();
        Preference preference = fragment.findPreference(RuntimeEnvironment.getApplication().getString(keyRes));
        ListView list = fragment.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + preference);
    }

    /** Picks an item of the list in the dialog on screen. */
    public static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /** The dialog's positive button. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The screen the last tap on this one started, shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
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

    /** The first view of this type in the tree under v, v itself included. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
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
