/*
 * Robolectric tests of the app start through LoadActivity: the default splash or a cached ad
 * image, the ad's link page, the five-page guide on a first run, and the move on to login or to
 * MainActivity. The shared local backend serves the ad settings and image, which LoadActivity
 * fetches and stores under Constant's paths and in StartPagePreferences for the next start.
 * freshInstall resets the guide flag and the ad images before each test, and serverBack puts the
 * server setting back and lets late ad replies finish, so each test starts from a first run.
 * cacheAd stands in for an earlier start by writing an ad's settings and image directly.
 */
package com.raltalix.cct.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PasswordLoginActivity;
import com.raltalix.energyfly.core.Base.AppBase;
import com.raltalix.startpage.activity.StartPageWebActivity;
import com.raltalix.startpage.data.Constant;
import com.raltalix.startpage.data.StartPagePreferences;
import com.raltalix.startpage.utils.StartPageUtils;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app start: the launcher's splash or cached ad, the first-run guide, then login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Started once for the class; serverBack points the app back at it after every test.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void freshInstall() {
        // the app's preferences object outlives one test's application: start as never guided
        CarpoolPreferences.getInstance().setIsGuidePages(false);
        // and without the ad images of earlier tests
        StartPageUtils.deleteAllFiles(new File(Constant.IMAGE_PATH));
    }

    @After
    public void serverBack() throws InterruptedException {
        // Undoes pointAtClosedPort for the tests that follow, since the property outlives the
        // test.
        System.setProperty(AppBase.SERVER_SETTING, server.url());
        // the ad settings come three seconds after they are asked for: they land in this test
        Thread.sleep(3500);
        // Runs the delayed ad replies now, within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartShowsTheSplashThenTheGuideThenLogin() throws Exception {
        LoadActivity load = launch();
        // The default splash image is set while the ad view stays hidden.
        assertNotNull(((ImageView) load.findViewById(R.id.startpage_img_default)).getDrawable());
        assertEquals(View.GONE, load.findViewById(R.id.startpage_img_view).getVisibility());
        // Eight 250 ms steps, long enough for the splash to move on.
        runFor(2000);
        // started takes the next started activity off the queue and returns its intent for
        // building the guide.
        Intent guide = started(GuidePagesActivity.class, load);
        assertTrue(load.isFinishing());
        // the backend's ad is fetched for the next start
        TestBackend.await(() -> new File(Constant.FILE_PATH, "3.png").exists());

        GuidePagesActivity pages = Robolectric.buildActivity(GuidePagesActivity.class, guide).setup().get();
        ViewPager pager = pages.findViewById(R.id.guide_pages_vpg_content);
        // Five pages; the button tapped below is reached on the last, index 4.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        pages.findViewById(R.id.guide_pages_img_experience_now).performClick();
        started(PasswordLoginActivity.class, pages);
        assertTrue(pages.isFinishing());

        // the next start shows the cached ad and skips the guide
        LoadActivity again = launch();
        // The image saved above is shown now, and the guide is skipped because the first run set
        // its flag.
        assertEquals(View.VISIBLE, again.findViewById(R.id.startpage_img_view).getVisibility());
        runFor(2000);
        started(PasswordLoginActivity.class, again);
    }

    @Test
    public void storedLoginStartsTheMainScreen() throws Exception {
        // A phone from the clock, padded to eight digits after the prefix, logged in before launch
        // so the stored login is found.
        TestUsers.logIn(server, "135" + String.format("%08d", System.nanoTime() % 100000000), "secret1");
        LoadActivity load = launch();
        runFor(2000);
        started(MainActivity.class, load);
    }

    @Test
    public void expiredAdIsNotShownButDeletedAndFetchedAgain() throws Exception {
        // An ad whose stored window the launcher refuses to show; "-1" stands for no link, as the
        // tap test shows.
        cacheAd("3", "1514764800000", "1546300800000", "-1");
        // Baseline so the await below only counts a new download.
        long downloads = server.received().stream().filter(r -> r.path.equals("/files/startpage.png")).count();
        LoadActivity load = launch();
        // The refused ad stays hidden.
        assertEquals(View.GONE, load.findViewById(R.id.startpage_img_view).getVisibility());
        // the same version again: only a deleted image is fetched anew, with the server's window
        TestBackend.await(() -> server.received().stream().filter(r -> r.path.equals("/files/startpage.png")).count() > downloads
                && new File(Constant.FILE_PATH, "3.png").exists()
                && "1830297600000".equals(StartPagePreferences.readConfig(load, "startPage", "endTime", null, 5)));
    }

    @Test
    public void adTapOpensItsLinkOnlyWhenItHasOne() throws Exception {
        // With clickUrl "-1" a tap on the ad must start nothing.
        cacheAd("3", "1514764800000", "4102444800000", "-1");
        LoadActivity plain = launch();
        plain.findViewById(R.id.startpage_img_view).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());

        String link = server.url() + "/pages/tour";
        // Same version and window as before, now with a link to a backend page.
        cacheAd("3", "1514764800000", "4102444800000", link);
        LoadActivity linked = launch();
        assertEquals(View.VISIBLE, linked.findViewById(R.id.startpage_img_view).getVisibility());
        linked.findViewById(R.id.startpage_img_view).performClick();
        StartPageWebActivity web = Robolectric.buildActivity(StartPageWebActivity.class,
                started(StartPageWebActivity.class, linked)).setup().get();
        // The link activity's WebView is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutTheServerTheSplashStillLeadsToTheGuide() throws Exception {
        // Points the server setting at a closed port; the next line hands that setting to the
        // app's Eros base url, so the start-up requests fail.
        TestBackend.pointAtClosedPort();
        TccApplication.getInstance().getEros().changeBaseUrl(System.getProperty(AppBase.SERVER_SETTING));
        LoadActivity load = launch();
        runFor(2000);
        started(GuidePagesActivity.class, load);
        // With no reply from the server no ad version is stored, and the splash still moves on to
        // the guide.
        assertNull(StartPagePreferences.readConfig(load, "startPage", "currentVersion", null, 5));
    }

    // ---- helpers ----

    /** Starts the launcher activity of the manifest as the home screen does. */
    private static LoadActivity launch() {
        // Same action, category and class as a tap on the launcher icon.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TccApplication.getInstance(), LoadActivity.class);
        return Robolectric.buildActivity(LoadActivity.class, launcher).setup().get();
    }

    /** Runs the main looper for the time given, replies from the backend included. */
    private static void runFor(long millis) throws InterruptedException {
        // Each pass advances the looper's clock by 250 ms and sleeps 50 ms of real time so backend
        // replies arrive between passes.
        for (long step = 0; step < millis; step += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static Intent started(Class<? extends Activity> expected, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the source activity named when nothing was started.
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** An ad an earlier start stored: its settings and its image. */
    private static void cacheAd(String version, String start, String end, String clickUrl) throws Exception {
        TccApplication app = TccApplication.getInstance();
        StartPagePreferences.saveConfig(app, "startPage", "currentVersion", version, 5, true);
        StartPagePreferences.saveConfig(app, "startPage", "startTime", start, 5, true);
        StartPagePreferences.saveConfig(app, "startPage", "endTime", end, 5, true);
        StartPagePreferences.saveConfig(app, "startPage", "clickUrl", clickUrl, 5, true);
        // The image name is the version plus ".png", so version "3" points at the "3.png" written
        // below.
        StartPagePreferences.saveConfig(app, "startPage", "imgName", version + ".png", 5, true);
        // Creates the image directory, which freshInstall may have emptied or never created.
        new File(Constant.IMAGE_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(Constant.IMAGE_PATH, version + ".png"))) {
            // A 4×4 PNG is enough for the launcher to find and show an image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
