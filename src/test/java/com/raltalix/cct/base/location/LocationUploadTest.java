package com.raltalix.cct.base.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.testing.TestBackend;
import com.raltalix.testing.TestUsers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The device's position for the whole app, and its upload while a taxi trip asks for it. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {
    private static BackendServer server;
    private final Fixes fixes = new Fixes();

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(fixes);
        LocationManager.getInstance().setBumitGPS(false);
        LocationManager.getInstance().stopLoaction();
        System.clearProperty(AMapLocationClient.SETTING);
    }

    /** Records the fixes the app's screens are sent. */
    public static class Fixes {
        final List<AMapLocation> received = new CopyOnWriteArrayList<>();

        public void onEvent(AMapLocation fix) {
            received.add(fix);
        }
    }

    @Test
    public void fixesReachTheScreensAndAreUploadedOnlyWhenAsked() throws Exception {
        TestUsers.logIn(server, "13700000020", "loc2020");
        String userId = TccApplication.getInstance().getUserId_2();
        Map<String, Map<String, Object>> uploaded = server.state.store("userPositions", ConcurrentHashMap::new);
        System.setProperty(AMapLocationClient.SETTING, "26.5848,106.7132,520100,贵阳市");
        EventBus.getDefault().register(fixes);

        // as the bus map starts it: the fixes go to the screens, nothing is uploaded
        LocationManager.getInstance().startLocation(10000L);
        TestBackend.await(() -> !fixes.received.isEmpty());
        assertEquals(26.5848, fixes.received.get(0).getLatitude(), 1e-9);
        Thread.sleep(500);
        assertFalse(uploaded.containsKey(userId));

        // a taxi on its way to the user asks for the position: each fix is uploaded
        LocationManager.getInstance().setBumitGPS(true);
        LocationManager.getInstance().startLocation(10000L);
        TestBackend.await(() -> uploaded.containsKey(userId));
        assertEquals(26.5848, (Double) uploaded.get(userId).get("latitude"), 1e-9);
        assertEquals(106.7132, (Double) uploaded.get(userId).get("longitude"), 1e-9);
    }
}
