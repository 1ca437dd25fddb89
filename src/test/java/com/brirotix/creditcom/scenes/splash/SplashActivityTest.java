/*
 * Checks that the package's launch intent starts SplashActivity, that its entrance animations end
 * at their final values, and that the login button opens sign-in in a cleared task and finishes
 * the splash screen.
 */
package com.brirotix.creditcom.scenes.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.creditcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherPlaysEntranceAndLoginOpensSignInClearingTheTask() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.creditcom");
        // Takes the launcher class from the manifest's launch intent, so the test fails if another
        // activity becomes the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);

        // The lifecycle is driven by hand and stops short of visible(), so start values can be set
        // before the entrance animations run.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch)
                .create().start().postCreate(null).resume();
        Activity splash = controller.get();
        ImageView logo = splash.findViewById(R.id.ivLogo);
        View motto = splash.findViewById(R.id.tvMotto);
        View footer = splash.findViewById(R.id.vFooter);
        assertTrue(logo.getDrawable() instanceof AnimatedVectorDrawable);
        // Values the entrance animations replace once they have played.
        motto.setAlpha(0.3f);
        footer.setTranslationY(7f);

        // Making the activity visible is what lets the entrance animations start.
        controller.visible();
        // Five seconds of looper time are enough for every entrance animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The motto and footer must be fully opaque, and the footer and logo back at their resting
        // positions.
        assertEquals(1f, motto.getAlpha(), 0.01f);
        assertEquals(1f, footer.getAlpha(), 0.01f);
        assertEquals(0f, footer.getTranslationY(), 0.01f);
        assertEquals(0f, logo.getTranslationY(), 0.01f);

        splash.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in must clear the task, and the splash screen finishes itself as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(splash.isFinishing());
    }
}
