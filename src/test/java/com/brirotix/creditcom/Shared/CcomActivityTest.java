/*
 * Checks that CcomActivity hides its loading overlay on a local "hideprogress" broadcast only
 * while it is started, using AuthenticateActivity as a concrete subclass.
 */
package com.brirotix.creditcom.Shared;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CcomActivityTest {
    @Test
    public void hideProgressBroadcastHidesTheOverlayOnlyWhileStarted() {
        ActivityController<AuthenticateActivity> controller = Robolectric.buildActivity(AuthenticateActivity.class).setup();
        CcomActivity activity = controller.get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);

        activity.showOverlay();
        // sendBroadcastSync delivers on this thread before it returns, so the overlay can be
        // checked without running the looper.
        broadcasts.sendBroadcastSync(new Intent("hideprogress"));
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());

        // While the activity is stopped the broadcast is ignored and the overlay stays shown.
        controller.pause().stop();
        activity.showOverlay();
        broadcasts.sendBroadcastSync(new Intent("hideprogress"));
        assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());

        // Once the activity is started again, the broadcast takes effect again.
        controller.start();
        broadcasts.sendBroadcastSync(new Intent("hideprogress"));
        assertEquals(View.GONE, activity.loadingOverlay.getVisibility());
    }
}
