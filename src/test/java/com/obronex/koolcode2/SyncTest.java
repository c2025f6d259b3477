/*
 * Exercises the app's network sync and image download against a local catalogue server under
 * Robolectric. setUp clears the static singletons, starts a fresh server and publishes its base
 * URL as a system property. tearDown stops that server and any second one, clears the property and
 * restores the Locale. Tests bring the launcher to the foreground, which starts login and update
 * calls on other threads, then poll the main looper with TestApp.await until preferences or the
 * database show the result. They cover the first sync and its notice, token renewal, failing
 * answers, offline skips, image caching, which activity gets foreground events, and a language
 * change.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.activity.SearchMainActivity;
import com.obronex.koolcode2.activity.UpdateDialogActivity;
import com.obronex.koolcode2.sql.Database;
import com.obronex.koolcode2.util.BackgroundManager;
import com.obronex.koolcode2.util.ImageUtils;
import com.obronex.koolcode2.util.SharedPreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private CatalogueServer mServer;
    private HttpServer mOther;
    /**
     * Body sent by the second server. It is volatile because the server's handler thread reads it
     * while the test thread swaps it between calls.
     */
    private volatile String mAnswer;
    private Locale mLocale;

    @Before
    public void setUp() throws Exception {
        TestApp.resetStatics();
        mLocale = Locale.getDefault();
        // A new server for each test, so its recorded update queries start empty.
        mServer = new CatalogueServer(0, 3600);
        System.setProperty("koolcode.base_url", mServer.baseUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        if (mOther != null) {
            mOther.stop(0);
        }
        // Cleared so a later test that sets no URL of its own does not reach a stopped server.
        System.clearProperty("koolcode.base_url");
        Locale.setDefault(mLocale);
    }

    private static SharedPreferenceUtils prefs() {
        return KoolCodeApp.getKoolCodeApp().getSharedPreferences();
    }

    private static Database db() {
        return KoolCodeApp.getKoolCodeApp().getDatabase();
    }

    /**
     * setup takes the activity through create, start and resume, which the app treats as coming to
     * the foreground.
     */
    private static ActivityController<SearchMainActivity> foreground() {
        return Robolectric.buildActivity(SearchMainActivity.class).setup();
    }

    /** Background for longer than BackgroundManager's check delay, then foreground again. */
    private static void backAndForth(ActivityController<?> controller) {
        controller.pause();
        // idleFor advances the paused main looper's clock by one second and runs every callback
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.resume();
    }

    /** A server that answers every call with 200 and mAnswer. */
    private String otherServer() throws IOException {
        // Bound to loopback on port 0, so the OS picks a free port, which is read back for the
        // URL.
        mOther = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mOther.createContext("/", exchange -> {
            // The content length sent is the UTF-8 byte count, not the character count.
            byte[] bytes = mAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        mOther.start();
        return "http://127.0.0.1:" + mOther.getAddress().getPort() + "/";
    }

    private static void awaitSynced() {
        // A nonzero LAST_SYNC_TIME marks that an update answer was written.
        TestApp.await(() -> prefs().getLongValue("LAST_SYNC_TIME", 0L) != 0L);
    }

    @Test
    public void firstForegroundLogsInWritesTheUpdateAndNotifies() {
        ActivityController<SearchMainActivity> launcher = foreground();
        awaitSynced();

        // A stored token shows the login succeeded before the update was fetched.
        assertNotNull(prefs().getStringValue("AUTH_TOKEN", null));
        assertEquals("Controls one small display case.", db().getControllerByType("AK-CC 210").getInfoText());
        assertEquals("Read the temperature", db().getControllerByType("AK-CC 210").getHowTos().get(0).getTitle());
        assertEquals(1, db().getApplications(5).size());
        assertEquals("r00", db().getFunctions(23).get(0).getCode());
        assertEquals("High temperature alarm", db().getStatuses(db().getStatusCategories(5).get(0).getId()).get(0).getTitle());
        assertEquals("Controls the suction pressure and the condenser fans of a compressor pack.",
                db().getControllerByType("AK-PC 530").getInfoText());
        assertNull(db().getStatusByStatusId(102));

        Intent notice = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(UpdateDialogActivity.class.getName(), notice.getComponent().getClassName());
        // The notice lists the updated controllers in the format checked in SyncRulesTest.
        assertEquals("\n\n1. AK-CC 210\n2. AK-CC 550\n3. AK-PC 530\n", notice.getStringExtra(UpdateDialogActivity.MESSAGE_TO_DISPLAY));
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, notice).setup().get();
        assertFalse(dialog.isFinishing());
        // With an empty message the dialog finishes at once, so nothing is shown when no
        // controller changed.
        Intent none = new Intent(notice).putExtra(UpdateDialogActivity.MESSAGE_TO_DISPLAY, "");
        assertTrue(Robolectric.buildActivity(UpdateDialogActivity.class, none).setup().get().isFinishing());

        // The next sync asks only for what changed since the server time of the first answer.
        String serverTime = prefs().getStringValue("SYNC_TIME_REQUEST_PARAM", null);
        // The first update query carries the initial timestamp. The SYNC_TIME_REQUEST_PARAM stored
        // from its answer is what the second query must carry.
        assertTrue(mServer.updateQueries().get(0).contains("timestamp=2018-04-15"));
        backAndForth(launcher);
        // Waiting for the flag to drop as well means the second call has finished, not only
        // reached the server.
        TestApp.await(() -> mServer.updateQueries().size() == 2 && !KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        // The query is URL-encoded, so a space becomes %20 and a colon %3A. For example, a stored
        // "a b:c" appears as "a%20b%3Ac".
        assertTrue(mServer.updateQueries().get(1).contains("timestamp=" + serverTime.replace(" ", "%20").replace(":", "%3A")));
        TestApp.idle();
        // The second round brings no new notice.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenLeadsToANewLogin() {
        // The server rejects this token. The sync must still write data and leave a different
        // token stored.
        prefs().putStringValue("AUTH_TOKEN", "token-the-server-never-issued");
        foreground();
        awaitSynced();
        assertNotNull(db().getControllerByType("AK-CC 210"));
        assertFalse("token-the-server-never-issued".equals(prefs().getStringValue("AUTH_TOKEN", null)));
    }

    @Test
    public void errorAnswersAndNoConnectionReleaseTheFlagAndKeepTheMarkers() throws Exception {
        // A login answered by a page that is not the API's JSON.
        System.setProperty("koolcode.base_url", mServer.baseUrl() + "nothing/");
        ActivityController<SearchMainActivity> launcher = foreground();
        TestApp.await(() -> !KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        // A failed login writes no sync time.
        assertEquals(0L, prefs().getLongValue("LAST_SYNC_TIME", 0L));

        // A login answered without data, then with an empty token.
        TestApp.resetStatics();
        mAnswer = "{}";
        System.setProperty("koolcode.base_url", otherServer());
        launcher = foreground();
        TestApp.await(() -> !KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        // An empty data object gives no token, so AUTH_TOKEN stays unset.
        mAnswer = "{\"data\":{}}";
        backAndForth(launcher);
        TestApp.await(() -> !KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        assertNull(prefs().getStringValue("AUTH_TOKEN", null));

        // An update the server refuses with its own error.
        TestApp.resetStatics();
        System.setProperty("koolcode.base_url", mServer.baseUrl());
        // A stored sync time with trailing text makes the server refuse the update. Afterwards
        // neither LAST_SYNC_TIME nor this value has changed.
        prefs().putStringValue("SYNC_TIME_REQUEST_PARAM", "2018-04-15 00:00:00 and more");
        launcher = foreground();
        TestApp.await(() -> mServer.updateQueries().size() == 1 && !KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        assertEquals(0L, prefs().getLongValue("LAST_SYNC_TIME", 0L));
        assertEquals("2018-04-15 00:00:00 and more", prefs().getStringValue("SYNC_TIME_REQUEST_PARAM", null));

        // A stored sync time that is no request date: no call.
        prefs().putStringValue("SYNC_TIME_REQUEST_PARAM", "yesterday");
        backAndForth(launcher);
        assertFalse(KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        assertEquals(1, mServer.updateQueries().size());

        // No connection: no call at all.
        TestApp.offline();
        backAndForth(launcher);
        assertFalse(KoolCodeApp.getKoolCodeApp().isApiCallInitiated());
        assertEquals(1, mServer.updateQueries().size());
    }

    /** Native graphics, so that decoding a missing or stored file behaves as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void infoTabDownloadsAMissingImageAndThenReadsItFromStorage() {
        // Offline keeps the screen from syncing, yet the image request below still reaches the
        // server.
        TestApp.offline();
        File stored = new File(KoolCodeApp.getKoolCodeApp().getFilesDir(), "akpc530");
        assertFalse(stored.exists());
        ImageView image = ControllerScreenTest.page(TestApp.openController("AK-PC 530").get(), 0)
                .findViewById(R.id.controller_info_image);
        TestApp.await(() -> image.getDrawable() instanceof BitmapDrawable);
        // The first load decodes the downloaded bitmap, 96 pixels wide, and writes it to the files
        // directory under the name checked above.
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(stored.isFile());

        // Once the server is stopped, the image can only come from the stored file. It is already
        // shown after openController has idled, with no await.
        mServer.stop();
        ImageView again = ControllerScreenTest.page(TestApp.openController("AK-PC 530").get(), 0)
                .findViewById(R.id.controller_info_image);
        assertEquals(64, ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void imageDownloadFailuresReachTheListenerOnceAndNoneCrashes() throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from worker threads are captured here instead of ending the run. The previous
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // A missing image with nobody listening.
            ImageUtils.downloadImageFromServer("missing", 2, null);

            // The file cannot be written (a folder stands in its place), then no server at all.
            List<Bitmap> received = Collections.synchronizedList(new ArrayList<>());
            // A directory at the target path makes writing the image file fail.
            assertTrue(new File(KoolCodeApp.getKoolCodeApp().getFilesDir(), "akcc210").mkdir());
            ImageUtils.downloadImageFromServer("akcc210", 2, received::add);
            TestApp.await(() -> received.size() == 1);
            mServer.stop();
            ImageUtils.downloadImageFromServer("akpc530", 2, received::add);
            TestApp.await(() -> received.size() == 2);
            // The pause gives a late second callback time to arrive. The list must still hold
            // exactly two nulls, one for each failure.
            Thread.sleep(300);
            assertEquals(Arrays.asList(null, null), received);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void theScreenShownTakesTheForegroundEventsAndADestroyedOneLeaves() throws Exception {
        TestApp.offline();
        ActivityController<SearchMainActivity> launcher = foreground();
        launcher.pause();
        ActivityController<ControllerMainActivity> screen = TestApp.openController("AK-CC 550");
        launcher.stop();
        // The current foreground listener is read by reflection from the BackgroundManager
        // singleton.
        Field listener = BackgroundManager.class.getDeclaredField("mBackgroundListener");
        listener.setAccessible(true);
        BackgroundManager manager = BackgroundManager.getInstance(KoolCodeApp.getKoolCodeApp());
        // The screen opened last holds the listener, not the launcher that was paused and stopped.
        assertSame(screen.get(), listener.get(manager));

        // Up from the controller screen: the launcher shows again, then the screen is destroyed.
        screen.pause();
        launcher.restart().resume();
        screen.stop().destroy();
        // Destroying the screen after the launcher resumed leaves the launcher as listener.
        // Destroying the launcher then clears it.
        assertSame(launcher.get(), listener.get(manager));
        launcher.pause().stop().destroy();
        assertNull(listener.get(manager));
    }

    @Test
    public void aNewDeviceLanguageResetsTheMarkersAndSyncsThatLanguage() {
        foreground();
        awaitSynced();
        // With "en" as the default, this passes whether db_locale holds en or was never stored.
        assertEquals("en", prefs().getStringValue("db_locale", "en"));

        Locale.setDefault(Locale.GERMAN);
        // Reset so the next launcher runs with a new BackgroundManager and API client.
        TestApp.resetStatics();
        ActivityController<SearchMainActivity> launcher = foreground();
        // The new language is stored as soon as the launcher is set up.
        assertEquals("de", prefs().getStringValue("db_locale", null));
        // The second update must finish and replace the stored texts with German ones. The checks
        // below show it asked for German and started again from the initial timestamp.
        TestApp.await(() -> mServer.updateQueries().size() == 2 && prefs().getLongValue("LAST_SYNC_TIME", 0L) != 0L
                && "Verbundregler".equals(db().getControllerByType("AK-PC 530").getInfoTitle()));
        assertTrue(mServer.updateQueries().get(1).contains("language=de"));
        assertTrue(mServer.updateQueries().get(1).contains("timestamp=2018-04-15"));
        assertEquals("Hochtemperaturalarm", db().getStatusByStatusId(105).getTitle());

        // The controller screen restarts the app from its launcher on a language change.
        Locale.setDefault(Locale.ENGLISH);
        ActivityController<ControllerMainActivity> screen = TestApp.openController("AK-CC 550");
        Configuration german = new Configuration(screen.get().getResources().getConfiguration());
        german.setLocale(Locale.GERMAN);
        // configurationChange applies the German locale to the running screen. The screen then
        // starts the launcher and finishes itself.
        screen.configurationChange(german);
        Intent restart = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }
}
