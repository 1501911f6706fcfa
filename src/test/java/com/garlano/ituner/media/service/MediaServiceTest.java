/*
 * Drives MediaService end to end under Robolectric, with stations and episodes served by the
 * class-wide backend rule or by a local ICY radio server. Each test opens a playable as a list
 * screen would, then presses notification, widget or headset controls. The resulting command
 * intents are collected by pump and replayed into the same ServiceController, so service state
 * changes only while pump or pumpUntil runs. Static helpers rewrite stream URLs in the shared
 * DaoSession before a station is opened, and the backend's request log lets a test check which
 * URLs the player fetched.
 */
package com.garlano.ituner.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.navigation.entities.BundledMusicEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.widget.MyTunerWidgetProvider;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.StandInBackend;

/**
 * MediaService run the way the app runs it: list screens call sService.open, the notification,
 * media buttons and the widget send command intents (fed back here to the service).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    /**
     * One backend serves every test in the class; its baseUrl is the root for the stream URLs
     * written into the database.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private DaoSession dao;
    private ServiceController<MediaService> controller;

    @Before
    public void setUp() {
        // The DaoSession is the application's own, so stream URLs rewritten by one test persist
        // for later tests in the same process.
        app = RuntimeEnvironment.getApplication();
        // The host installs the library's manifest provider that Picasso.get() relies on.
        Robolectric.setupContentProvider(PicassoProvider.class);
        dao = MyApplication.getInstance().getDaoSession();
        // create() runs onCreate only; commands arrive later through pump, which replays
        // started-service intents into this controller.
        controller = Robolectric.buildService(MediaService.class).create();
    }


    @After
    public void tearDown() {
        // Destroying the service after each test keeps one test's player and notification out of
        // the next.
        controller.destroy();
    }

    @Test
    public void radioFromListResolvesFallsOverAndIsControlled() throws Exception {
        MediaService service = controller.get();
        // Sine Jazz and Tone FM: their direct streams fail, then their .m3u and .pls resolve to a
        // stream that plays (the stand-in's short tone: it starts, and soon ends).
        setStreamUrl(dao, 201, BACKEND.baseUrl() + "streams/998.wav");
        setStreamUrl(dao, 101, BACKEND.baseUrl() + "streams/999.wav");
        for (long radioId : new long[] {2, 1}) {
            // The count of successful plays is read before opening, so the wait below ends only
            // when this station's play has been counted.
            int plays = Preferences.getIntSetting(R.string.pref_key_other_rater_successfull_plays, 0);
            service.open(Radio.get(dao, radioId), "LIST");
            // Waiting on the counter rather than isPlaying, because the short tone may already
            // have ended by the time the condition is checked.
            pumpUntil(controller, () -> Preferences.getIntSetting(R.string.pref_key_other_rater_successfull_plays, 0) > plays);
            // The service records the station it played last as a preference, which must match the
            // radio just opened.
            assertEquals(radioId, Preferences.getLongSetting(R.string.pref_key_other_previous_radio_id, -1));
        }

        // A live server is needed here because a short tone would end before the pause and resume
        // steps could be observed.
        try (LiveRadio live = new LiveRadio("Live Set - Untitled", "Live Set - Untitled")) {
            setStreamUrl(dao, 301, live.url());
            service.open(Radio.get(dao, 3), "LIST");
            pumpUntil(controller, service::isPlaying);

            // The notification shows the station with play/pause and close.
            View view = notificationView(service);
            assertEquals("Square News", ((TextView) view.findViewById(R.id.title)).getText().toString());
            view.findViewById(R.id.play_pause).performClick();
            // The notification button toggles, so one click from playing must reach the stopped
            // state and a second click must resume.
            pumpUntil(controller, service::isStoped);
            notificationView(service).findViewById(R.id.play_pause).performClick();
            pumpUntil(controller, service::isPlaying);

            // Headset buttons
            pressMediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
            pumpUntil(controller, service::isStoped);
            pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
            pumpUntil(controller, service::isPlaying);
            // The headset hook toggles as well; from playing it stops.
            pressMediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
            pumpUntil(controller, service::isStoped);

            notificationView(service).findViewById(R.id.close).performClick();
            // A single pump is enough for the close command to be delivered and handled before the
            // assertions.
            pump(controller);
            assertTrue(service.isStoped());
            // Closing also drops the foreground notification, so the shadow reports none.
            assertNull(shadowOf(service).getLastForegroundNotification());
        }
    }

    @Test
    public void episodesAndSongsPlayWithSeekingAndBundledMusicPlays() throws Exception {
        // The host's media player: every source lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaService service = controller.get();
        Podcast podcast = API.getRadioPodcasts(1, AppSettingsManager.getInstance().getAppCodename()).get(0);
        Playable episode = API.getPodcastEpisodes(podcast, 2).get(0);
        Playable song = API.getCharts("us", "most-played-on-radio").get(0);
        for (Playable playable : new Playable[] {episode, song}) {
            service.open(playable, "LIST");
            pumpUntil(controller, service::isPlaying);
            // The reported duration comes from the shadow player, so it is the 60000 set above for
            // both the episode and the song.
            assertEquals(60000, service.getDuration());
            service.seekTo(45000);
            // One pump advances the looper 20 ms past the seek, so the position is at least 45000.
            pump(controller);
            assertTrue(service.getCurrentPosition() >= 45000);
        }

        // The first bundled item needs no network, and its title proves which source the player
        // took.
        Playable bundled = new BundledMusicEntity().getEntityItems(app, null).get(0);
        service.open(bundled, "LIST");
        pumpUntil(controller, service::isPlaying);
        assertEquals("Tone Study", service.getCurrentTitle());
    }

    @Test
    public void episodeWhoseFallbackFormIsNoUrlIsReportedToTheUser() throws Exception {
        // The episode's server never gets it ready: after the wait the service tries its mmsh://
        // form, which is no URL the player can open, and the user is told as for a player error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
        List<String> errors = new ArrayList<>();
        // Player errors reach the user as broadcasts, so collecting their message extras shows
        // exactly what was reported.
        EventsHelper.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent.getStringExtra("com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE.MESSAGE"));
            }
        }, "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE");
        Podcast podcast = API.getRadioPodcasts(1, AppSettingsManager.getInstance().getAppCodename()).get(0);
        MediaService service = controller.get();
        service.open(API.getPodcastEpisodes(podcast, 2).get(0), "LIST");
        // Each pass runs commands and then moves the looper a further second, giving about 45
        // seconds of looper time for the service's wait to expire; the loop stops at the first
        // error.
        for (int i = 0; i < 45 && errors.isEmpty(); i++) {
            pump(controller);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Exactly one message is expected, and it is the generic player-error text.
        assertEquals(List.of(app.getString(R.string.TRANS_PLAYER_ERROR)), errors);
        // After the failed fallback the service is still in its loading state.
        assertTrue(service.isLoading());
    }

    @Test
    @Config(shadows = HomeScreenWidgetManager.class)
    public void widgetShowsWhatPlaysAndControlsIt() throws Exception {
        MediaService service = controller.get();
        // The widget is created before anything plays, so the service's first widget update has a
        // target.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MyTunerWidgetProvider.class, R.layout.widget_layout);

        LiveRadio live = new LiveRadio("Live Set - Untitled", "Live Set - Untitled");
        setStreamUrl(dao, 301, live.url());
        service.open(Radio.get(dao, 3), "LIST");
        pumpUntil(controller, service::isPlaying);
        // Widget updates are posted to the main looper, so it is drained before the widget view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("Square News", ((TextView) widget.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_play_pause).getVisibility());

        widget.findViewById(R.id.btn_play_pause).performClick();
        pumpUntil(controller, service::isStoped);
        shadowOf(Looper.getMainLooper()).idle();
        // The view is fetched again because each update replaces the widget's views; the earlier
        // view object no longer reflects the stopped state.
        widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        widget.findViewById(R.id.btn_play_pause).performClick();
        pumpUntil(controller, service::isPlaying);
        live.close();
    }

    /** A home screen: a provider's update by component name redraws each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreenWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void songEventsAreStoredForTheStatistics() throws Exception {
        MediaService service = controller.get();
        try (LiveRadio icy = new LiveRadio("The Oscillators - Sine in A", "Phase Pair - Beat Frequency")) {
            setStreamUrl(dao, 201, icy.url());
            service.open(Radio.get(dao, 2), "LIST");
            // Waiting for song 502 means the second stream title was read and matched, after which
            // stopping stores the last event.
            pumpUntil(controller, () -> service.getCurrentMusic() != null && service.getCurrentMusic().getId() == 502);
            // The stop goes through the same command helper the app uses, with "PLAYER" as its
            // source.
            MediaServiceCommandHelper.issueStopCommand(app, "PLAYER");
            pumpUntil(controller, service::isStoped);
        }
        List<AppSongEvent> events = AppSongEvent.getAll(dao);
        // Only the last two events are checked because earlier tests in the same database may have
        // stored events too.
        AppSongEvent first = events.get(events.size() - 2), last = events.get(events.size() - 1);
        assertEquals("The Oscillators - Sine in A", first.getMetadata());
        assertEquals(501L, (long) first.getSong());
        // The first title heard after opening is stored with wasZapping false, and the title that
        // follows it with wasZapping true.
        assertFalse(first.getWasZapping());
        assertEquals("Phase Pair - Beat Frequency", last.getMetadata());
        assertEquals(502L, (long) last.getSong());
        assertEquals(2L, (long) last.getRadio());
        assertTrue(last.getWasZapping());
    }

    @Test
    public void hlsRadioPlaysThroughTheHlsSource() throws Exception {
        // Square News as an HLS stream: the stand-in's media playlist names the tone as its segment.
        List<String> seen = StandInBackend.REQUESTS;
        // The request log is shared with the backend, so it is cleared to keep only this test's
        // fetches.
        seen.clear();
        setStreamUrl(dao, 301, BACKEND.baseUrl() + "streams/301.m3u8");
        controller.get().open(Radio.get(dao, 3), "LIST");
        pumpUntil(controller, () -> seen.contains("/streams/301.wav"));
        assertTrue(seen.contains("/streams/301.m3u8"));
        // The playlist must be requested before the segment it names; indexOf takes the first
        // request of each path.
        assertTrue(seen.indexOf("/streams/301.m3u8") < seen.indexOf("/streams/301.wav"));
    }

    /**
     * A live radio: sends its sound as it goes (the stand-in's tones are short files, which the
     * host's player ends at once), with stream titles in the stream (ICY): a silent WAV with a
     * title block after every second of sound, the first title first, the second after that.
     */
    public static class LiveRadio implements AutoCloseable {
        /**
         * Bytes of sound between two title blocks; the response header announces the same value as
         * icy-metaint.
         */
        private static final int METAINT = 16000;
        private final ServerSocket socket;

        public LiveRadio(String firstTitle, String secondTitle) throws Exception {
            // Port 0 lets the system choose a free port; binding to loopback keeps the server
            // local, and url() reads the chosen port back.
            socket = new ServerSocket(0, 10, java.net.InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(() -> {
                // Clients are served one after another until close() shuts the socket, which makes
                // accept throw and ends the loop.
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                        // The request line and headers are read and discarded up to the blank
                        // line; every request gets the same response.
                        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                        }
                        OutputStream out = client.getOutputStream();
                        out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\nicy-metaint: " + METAINT + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        int seconds = 60;
                        byte[] sound = new byte[METAINT];
                        byte[] header = {'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                                0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0, 'd', 'a', 't', 'a', 0, 0, 0, 0};
                        // The header's two length fields are set little-endian to describe a
                        // 60-second body: 60 × 16000 = 960000 bytes, so 959992 after the first 8
                        // bytes and 959956 after the 44-byte header.
                        java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(4, seconds * METAINT - 8).putInt(40, seconds * METAINT - 44);
                        System.arraycopy(header, 0, sound, 0, header.length);
                        for (int i = 0; i < seconds; i++) {
                            out.write(sound);
                            // Only the first chunk carries the WAV header; zeroing it makes every
                            // later chunk plain silence.
                            java.util.Arrays.fill(sound, 0, header.length, (byte) 0);
                            byte[] meta = ("StreamTitle='" + (i == 0 ? firstTitle : secondTitle) + "';").getBytes(StandardCharsets.UTF_8);
                            // Title blocks are padded to a multiple of 16 and prefixed by their
                            // length in 16-byte units: "Live Set - Untitled" gives 34 metadata
                            // bytes, padded to 48, so the block is 49 bytes and its first byte is
                            // 3.
                            byte[] block = new byte[1 + (meta.length + 15) / 16 * 16];
                            block[0] = (byte) ((block.length - 1) / 16);
                            System.arraycopy(meta, 0, block, 1, meta.length);
                            out.write(block);
                            out.flush();
                            // With 100 ms between chunks the response lasts about six seconds of
                            // real time unless the player disconnects first.
                            Thread.sleep(100);
                        }
                    } catch (Exception e) {
                        // the player went away or the server closed
                    }
                }
            });
            // As a daemon thread, the server cannot keep the test JVM alive when a test exits
            // without closing it.
            thread.setDaemon(true);
            thread.start();
        }

        public String url() {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/icy.wav";
        }

        @Override
        public void close() throws Exception {
            // Closing only the listening socket ends the accept loop, while a client already being
            // served keeps receiving chunks until its loop ends or a write fails.
            socket.close();
        }
    }

    private View notificationView(MediaService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflating the RemoteViews into a real parent lets the tests read its text and click its
        // buttons, which fires the notification's pending intents.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private void pressMediaButton(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The receiver is called directly with a key-down event, as the system would deliver a
        // headset press; any service command it issues is picked up by pump.
        new MediaButtonIntentReceiver().onReceive(app, intent);
    }

    public static void setStreamUrl(DaoSession dao, long streamId, String url) {
        // load returns the row for this stream id; the new URL is written back with update so the
        // next open reads it.
        GDAOStream stream = dao.getGDAOStreamDao().load(streamId);
        stream.setUrl(url);
        dao.getGDAOStreamDao().update(stream);
    }

    /** Runs the commands the app starts the service with, and lets the players advance 20 ms. */
    public static void pump(ServiceController<MediaService> controller) throws InterruptedException {
        Intent intent;
        // Started-service intents are drained in order; intents for other components are consumed
        // and dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (MediaService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each MediaService intent is replayed into the running instance, so
                // onStartCommand sees it just as it would in the app.
                controller.withIntent(intent).startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The short real sleep lets background work such as network reads and player threads make
        // progress between looper steps.
        Thread.sleep(5);
    }

    public static void pumpUntil(ServiceController<MediaService> controller, BooleanSupplier condition) throws InterruptedException {
        // At most 1000 pumps, which is about 20 seconds of looper time and at least 5 seconds of
        // real time; the final assert reports a timeout as a test failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            pump(controller);
        }
        assertTrue(condition.getAsBoolean());
    }
}
