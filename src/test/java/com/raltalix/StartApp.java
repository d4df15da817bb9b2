package com.raltalix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raltalix.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, with Robolectric as the host: starts the backend replacement on a free
 * loopback port, starts the launcher activity of the manifest, runs the main looper through each
 * screen and follows every activity the app starts, writing a PNG of each screen to screens/
 * beside the build's test classes (target/screens) and printing its class. It logs nobody in and
 * clicks nothing. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("backend replacement on " + TestBackend.start().url());
    }

    @Test
    public void start() throws Exception {
        // <build dir>/test-classes/com/raltalix/StartApp.class -> <build dir>/screens
        File classes = new File(ClassLoader.getSystemResource("com/raltalix/StartApp.class").toURI())
                .getParentFile().getParentFile().getParentFile();
        File screens = new File(classes.getParentFile(), "screens");
        screens.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Intent next = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        for (int n = 1; next != null; n++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            runFor(3000);
            File png = new File(screens, n + "-" + screen.getClass().getSimpleName() + ".png");
            write(screen.getWindow().getDecorView(), png);
            System.out.println("screen " + n + ": " + screen.getClass().getName() + " -> " + png);
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Runs the main looper for the given time, the clock and the replies from the backend alike. */
    private static void runFor(long millis) throws InterruptedException {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void write(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
