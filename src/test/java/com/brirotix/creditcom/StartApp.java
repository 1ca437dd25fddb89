/*
 * main runs Launch through JUnitCore so that the Robolectric runner, not a plain JVM, hosts the
 * app. It prints each failure's stack trace and exits with 0 on success or 1 otherwise. Launch
 * starts the local backend, looks up the launcher activity from the package manager, runs it and
 * its queued work, and then draws its window into a PNG.
 */
package com.brirotix.creditcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.AccountBackend;

/**
 * The README's start: Robolectric stands in for Android and starts the manifest's launcher
 * activity, with the account backend stand-in seeded with one user, then writes what the screen
 * shows to target/start-screen.png.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void start() throws Exception {
            AccountBackend backend = TestSupport.startBackend();
            // startBackend has already set creditcom.api.url, so this prints where the app will
            // connect and the seeded login.
            System.out.println("Backend stand-in at " + System.getProperty("creditcom.api.url")
                    + " with user " + TestSupport.EMAIL + " / " + TestSupport.PASSWORD);
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launch intent names the activity only by class name, so the class is loaded by
            // reflection; asSubclass throws if it is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Advances the main looper's clock by five seconds and runs the delayed tasks due by
            // then, including network callbacks that arrive on that looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory must already exist, or opening the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getSimpleName() + "; screen written to target/start-screen.png");
            backend.stop();
        }
    }
}
