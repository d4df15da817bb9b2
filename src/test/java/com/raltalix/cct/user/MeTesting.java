package com.raltalix.cct.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.main.activity.MainActivity;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;
import com.znq.zbarcode.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test side of the "我的" jobs: a located, logged-in user and the screens the app opens for them. */
final class MeTesting {
    private static int users;

    final BackendServer server;
    String phone;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

    MeTesting() throws IOException {
        server = TestBackend.start();
        TccApplication.getInstance().getEros().changeBaseUrl(server.url());
    }

    /** Registers and logs in a new user once the app has located the device. */
    MeTesting logIn() throws Exception {
        TestBackend.await(() -> CommonLocationManger.getIntance().getUserLocation().getAdCode() != null);
        phone = String.format("159%08d", (System.currentTimeMillis() / 10 + ++users) % 100000000L);
        TestUsers.logIn(server, phone, "abc123");
        return this;
    }

    /** Starts a screen as startActivity would (created, started, resumed, visible). */
    <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(TccApplication.getInstance(), screen));
    }

    /** Starts the screen the given one has just asked for, with its intent. */
    <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Leaves the screen and comes back to it (onPause, onResume). */
    void comeBack(Activity screen) {
        controllers.get(screen).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen as the start opens it once logged in, with its tabs made. */
    MainActivity openMain() throws Exception {
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.home_main_vp_content);
        TestBackend.await(() -> pager.getAdapter() != null);
        return main;
    }

    /** Taps a tab of the main screen's bottom bar and answers the fragment it shows. */
    static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) {
        main.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Answers the camera the screen has just opened for a result with the code, as the scanner stand-in returns it. */
    void scan(Activity host, String code) {
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        while (shadowOf(host).peekNextStartedActivity() != null
                && CaptureActivity.class.getName().equals(shadowOf(host).peekNextStartedActivity().getComponent().getClassName())) {
            shadowOf(host).getNextStartedActivity();
        }
        CaptureActivity camera = start(CaptureActivity.class, scan.intent);
        View content = camera.findViewById(android.R.id.content);
        find(content, EditText.class).setText(code);
        find(content, Button.class).performClick();
        shadowOf(host).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** How many requests of the path the backend has received so far. */
    int asked(String path) {
        int count = 0;
        for (BackendServer.Request request : server.received()) {
            if (request.path.equals(path)) {
                count++;
            }
        }
        return count;
    }

    /** Waits until a toast with the text has been shown. */
    static void awaitToast(String text) throws Exception {
        TestBackend.await(() -> ShadowToast.showedToast(text));
    }

    /** Closes the screens the test opened, newest first. */
    void close() {
        List<ActivityController<?>> open = new ArrayList<>(screens);
        Collections.reverse(open);
        for (ActivityController<?> controller : open) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }
}
