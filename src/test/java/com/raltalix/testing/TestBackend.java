package com.raltalix.testing;

import android.os.Looper;

import com.raltalix.energyfly.core.Base.AppBase;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test side of the backend replacement: one server per test class, and waiting for replies. */
public final class TestBackend {
    private static BackendServer server;
    /** The longest the main thread was busy in one go while await ran; a test may reset it. */
    public static long longestIdle;

    private TestBackend() {
    }

    /** Starts the backend replacement (once) and points the app at it; call from @BeforeClass. */
    public static BackendServer start() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty(AppBase.SERVER_SETTING, server.url());
        return server;
    }

    /** Points the app at a loopback port nothing listens on. */
    public static void pointAtClosedPort() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(AppBase.SERVER_SETTING, "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds (replies arrive from I/O threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            long start = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            longestIdle = Math.max(longestIdle, System.currentTimeMillis() - start);
            Thread.sleep(20);
        }
    }
}
