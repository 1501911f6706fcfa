/*
 * Runs the app's start synchronously and marks the first three stored radios as favourites. It
 * then opens the radio home screen twice. In the free app the screen must hold an
 * `AdvancedNativeAd` with a filled `NativeAdView`; once the purchase flag is set, no
 * `AdvancedNativeAd` appears. `showHome` lets one second of main-looper time pass in small steps
 * before reading the views.
 */
package com.garlano.ituner.ad.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.garlano.testutil.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.testutil.BackendRule;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.PicassoProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The favourites on the radio home screen get native ad cells in the free app, none when paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedNativeAdTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void favouritesListGetsNativeAdsOnlyInFreeApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: Android installs Picasso's provider, declared in Picasso's own manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent init = new Intent(app, AppInitService.class);
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // `subList(0, 3)` throws if the database holds fewer than three radios.
        for (Radio radio : Radio.getAll(dao).subList(0, 3)) UserSelectedEntity.createFavorite(app, dao, radio);

        AdvancedNativeAd ad = find(showHome().getWindow().getDecorView(), AdvancedNativeAd.class);
        NativeAdView filled = find(ad, NativeAdView.class);
        assertNotNull(filled);
        // The headline view of the filled ad must show the text "Ad".
        assertEquals("Ad", ((TextView) filled.findViewById(R.id.appinstall_headline)).getText().toString());

        Preferences.setBooleanSetting(R.string.pref_key_other_did_buy_inapp, true);
        assertNull(find(showHome().getWindow().getDecorView(), AdvancedNativeAd.class));
        // Restores the free state so the purchase flag does not carry past this test.
        Preferences.setBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
    }

    private static BottomBarMainActivity showHome() {
        ActivityController<BottomBarMainActivity> main = Robolectric.buildActivity(BottomBarMainActivity.class).setup();
        // Ten 100 ms steps advance the clock one second. Work posted with a delay during one step
        // still runs in a later step, in order.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The activity is paused and stopped but not destroyed, so the returned screen's views can
        // still be searched.
        main.pause().stop();
        return main.get();
    }
}
