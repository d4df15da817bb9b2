package com.raltalix.cct.bus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.raltalix.cct.R;
import com.raltalix.cct.base.data.ZXBusAfinalDbUtil;
import com.raltalix.cct.base.data.ZXBusPreferences;
import com.raltalix.cct.base.thread.Dispatcher;
import com.raltalix.cct.bus.manger.CitiesAndRoadManger;
import com.raltalix.cct.bus.utils.ZXBusCollectUtil;
import com.raltalix.testing.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

/** Test side of the public-bus area: a fresh install of its state, its screens, map and lists. */
final class BusTesting {
    /** Screens opened by a test, closed by close(). */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final Set<Activity> STOPPED = new HashSet<>();
    /** The size of Dispatcher's pool of web threads. */
    private static final int WEB_THREADS = 3;

    private BusTesting() {
    }

    /**
     * Forgets what earlier tests of this JVM left in the area's singletons (database, preferences,
     * caches, download flags), then starts the area as the application does.
     */
    static CitiesAndRoadManger freshStart() throws Exception {
        unstickEventBus();
        setStatic(ZXBusAfinalDbUtil.class, "instance", null);
        setStatic(ZXBusPreferences.class, "instance", null);
        setStatic(ZXBusPreferences.class, "sharedPreferences", null);
        setStatic(ZXBusCollectUtil.class, "finalDb", ZXBusAfinalDbUtil.getInstance().getFinalDb());
        CitiesAndRoadManger manager = CitiesAndRoadManger.getInstance();
        manager.isCityUpdateComplet = false;
        manager.isDownload = false;
        manager.mbuslineMap = null;
        manager.buslinesMap = null;
        manager.remindModel = null;
        manager.cleanLineModel();
        manager.init();
        TestBackend.await(() -> manager.isCityUpdateComplet && ZXBusAfinalDbUtil.findCityModels().size() > 0);
        return manager;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Opens a screen. On a device a reply reaches the main thread only once the screen is open and
     * registered for it in onStart; here replies come on I/O threads, so the app's web threads
     * wait until the screen is open.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        CountDownLatch opened = new CountDownLatch(1);
        for (int i = 0; i < WEB_THREADS; i++) {
            Dispatcher.runOnWebThread(() -> {
                try {
                    opened.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            OPEN.add(controller);
            return controller.get();
        } finally {
            opened.countDown();
        }
    }

    /** Taps a view as a user does, which only a view inside the window and with a size can take. */
    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[1] < 0
                || at[0] + view.getWidth() > window.getWidth() || at[1] + view.getHeight() > window.getHeight()) {
            throw new AssertionError(screen.getResources().getResourceEntryName(id) + " is off the screen");
        }
        view.performClick();
    }

    /** Opens the screen the last one started over it (which stops it, as a device does). */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        controller(from).pause().stop();
        STOPPED.add(from);
        return open(screen, next);
    }

    /** Back on a stopped screen from the one it started for a result: the result, then the screen again. */
    static void back(Activity to, Intent request, Activity from) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        back(to);
    }

    /** Back on a stopped screen. */
    static void back(Activity to) {
        controller(to).restart().resume();
        STOPPED.remove(to);
    }

    private static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("not opened here: " + screen);
    }

    /** Closes the screens the test opened. */
    static void close() throws ReflectiveOperationException {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            close(OPEN.get(i).get());
        }
        unstickEventBus();
    }

    /** Closes one screen (back from it). */
    static void close(Activity screen) {
        ActivityController<?> controller = controller(screen);
        if (!screen.isDestroyed()) {
            if (!STOPPED.remove(screen)) {
                controller.pause().stop();
            }
            controller.destroy();
        }
        OPEN.remove(controller);
    }

    /**
     * The bus hands events posted off the main thread to the main looper one message at a time
     * and waits for that message; one still queued when a test ends is dropped with the looper's
     * queue, and the bus would wait for it for ever. Lets it send its next message.
     */
    private static void unstickEventBus() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
    }

    /** Lets the main looper's clock run on (the screens' polls are delayed messages). */
    static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static List<Marker> markers(AMap map) throws ReflectiveOperationException {
        Field field = AMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        return new ArrayList<>((List<Marker>) field.get(map));
    }

    /** The lines drawn on a map. */
    static List<?> polylines(AMap map) throws ReflectiveOperationException {
        Field field = AMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        return new ArrayList<>((List<?>) field.get(map));
    }

    static Marker marker(AMap map, String title) throws ReflectiveOperationException {
        for (Marker marker : markers(map)) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The row of the bus map's arrivals whose line is checked, if one is. */
    static View checkedRow(ListView rows) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((CheckBox) row.findViewById(R.id.road_check)).isChecked()) {
                return row;
            }
        }
        return null;
    }

    /** The text of each view with the id in each row of the list (headers and footers left out). */
    static List<String> column(ListView list, int id) {
        ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
