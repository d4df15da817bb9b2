/*
 * These tests log in against a backend that is started once for the class, then open the call-bus
 * Weex page through ErosUtils.toRegularBusInstance, which records an intent on the application
 * instead of launching anything. Each test takes that intent, builds the SimpleWeexActivity from
 * it with Robolectric, and checks one of three things: the text the page shows, the global
 * "pushMessage" events that ErosUtils delivers to the page's Weex instance, or the
 * storage-permission request. openCallBusPage runs the login, the grant and the open in that
 * order, and the last test repeats those steps without the grant.
 */
package com.raltalix.cct.main.utils;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltalix.cct.base.app.SimpleWeexActivity;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's Weex pages, opened through ErosUtils and the router, and the messages they get. */
@RunWith(RobolectricTestRunner.class)
public class ErosUtilsTest {
    /**
     * One backend for every test in the class; it is assigned once in startBackend and read by
     * each login.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The field has to be static because JUnit only runs @BeforeClass methods that are static.
        server = TestBackend.start();
    }

    /** Home's 呼叫班车 opens its Weex page, as HomePageFragment does, with the session's values. */
    private static ActivityController<SimpleWeexActivity> openCallBusPage() throws Exception {
        // Each call logs in a new user whose number is "133" followed by the last eight digits of
        // System.nanoTime(), zero-padded by %08d. For example, 123456789012 % 100000000 = 56789012
        // gives "13356789012", and a remainder of 42 gives "13300000042", so the number is always
        // eleven characters long.
        TestUsers.logIn(server, "133" + String.format("%08d", System.nanoTime() % 100000000L), "secret1");
        TccApplication app = TccApplication.getInstance();
        // The grant happens before the page is built, so the page opens without the permission
        // request that the last test expects when the grant is left out.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ErosUtils.toRegularBusInstance(app, app.getAppId(), app.getToken(), app.getUserId_2(), app.getUserTypes(), null);
        // The shadow application pops the intent that toRegularBusInstance recorded, and this
        // fails with a NullPointerException if nothing was started.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleWeexActivity.class.getName(), opened.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so the page has drawn its
        // content and registered itself before it is returned.
        return Robolectric.buildActivity(SimpleWeexActivity.class, opened).setup();
    }

    @Test
    public void homeOpensAWeexPageNamingItAndTheSession() throws Exception {
        SimpleWeexActivity page = openCallBusPage().get();
        TccApplication app = TccApplication.getInstance();
        // The page's text has the form "Weex 页面：<url>\n参数：<json>", and the next lines take it
        // apart on that label.
        String shown = text(page);
        assertTrue(shown, shown.startsWith("Weex 页面：" + ErosUtils.URL_REBULAR_BUS + "\n参数："));
        // indexOf finds where "参数：" starts, and adding 3 skips its three characters, so only the
        // JSON object is parsed.
        Map<?, ?> params = JSON.parseObject(shown.substring(shown.indexOf("参数：") + 3));
        assertEquals(app.getAppId(), params.get("appId"));
        assertEquals(app.getToken(), params.get("token"));
        assertEquals(app.getUserId_2(), params.get("userId"));
        // The user types reach the page as a JSON string rather than an array, so the expected
        // value is serialized the same way.
        assertEquals(JSON.toJSONString(app.getUserTypes()), params.get("userType"));
        // A non-empty token rules out that the token check above only compared two empty values.
        assertTrue(!app.getToken().isEmpty());
    }

    @Test
    public void anOpenPageGetsTheAppsMessagesUntilItCloses() throws Exception {
        ActivityController<SimpleWeexActivity> controller = openCallBusPage();
        SimpleWeexActivity page = controller.get();
        // A message that parses as JSON and has msgContent becomes the first pushMessage event.
        ErosUtils.sendMessage("{\"msgContent\":{\"type\":133,\"messageId\":\"m1\"}}");
        ErosUtils.sendRefreshMessage(ErosUtils.TYPE_BUS);
        // text that isn't JSON reaches no page
        ErosUtils.sendMessage("not json");
        // There are exactly two events, one from each valid send, so the "not json" text added
        // none.
        assertEquals(2, page.getWXSDkInstance().getGlobalEvents("pushMessage").size());
        // The event is round-tripped through fastjson so its nested msgContent.messageId can be
        // read whatever map type the event holds.
        assertEquals("m1", JSON.parseObject(JSON.toJSONString(
                page.getWXSDkInstance().getGlobalEvents("pushMessage").get(0))).getJSONObject("msgContent").getString("messageId"));
        // The refresh for TYPE_BUS arrives as an event whose "type" is the string "2".
        assertEquals("2", page.getWXSDkInstance().getGlobalEvents("pushMessage").get(1).get("type"));

        // Once destroyed, the page no longer receives messages, so the refresh sent next leaves
        // the count at two.
        controller.pause().stop().destroy();
        ErosUtils.sendRefreshMessage(ErosUtils.TYPE_CUSTOM_BUS);
        assertEquals(2, page.getWXSDkInstance().getGlobalEvents("pushMessage").size());
    }

    @Test
    public void aPageOpenedWithoutTheStoragePermissionAsksForItInsteadOfOpeningTheSettings() throws Exception {
        // These are the same steps as openCallBusPage, except that WRITE_EXTERNAL_STORAGE is not
        // granted here.
        TestUsers.logIn(server, "133" + String.format("%08d", System.nanoTime() % 100000000L), "secret1");
        TccApplication app = TccApplication.getInstance();
        ErosUtils.toRegularBusInstance(app, app.getAppId(), app.getToken(), app.getUserId_2(), app.getUserTypes(), null);
        SimpleWeexActivity page = Robolectric.buildActivity(SimpleWeexActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Only the first requested permission is checked, and it must be the storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // the permission dialog is the only screen opened: not the app's settings as well
        shadowOf(page).getNextStartedActivity();
        // After the dialog's intent is discarded, no further activity may have been started by the
        // page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The helper expects the page's only content to be a TextView as the first child of
     * android.R.id.content; any other view there causes a ClassCastException.
     */
    private static String text(SimpleWeexActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
