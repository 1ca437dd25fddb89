/*
 * Drives CaptchaActivity under Robolectric and checks the result broadcasts it sends through the
 * local broadcast manager. A receiver registered before each test collects every result intent in
 * order. open() launches the activity with a starting cookie, URL and back behaviour, and script()
 * plays the page calling the JavaScript bridge. Each case checks the captcha_result code: 1 per
 * finished page load, -1 with the new cookie when the cookie changes, 0 when back leaves the first
 * page under GO_BACK, and nothing when GO_BACKGROUND moves the task back instead.
 */
package co.ixbenia.sdk.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.ixbenia.sdk.IxbeNiaSDK.BackBehaviour;
import co.ixbenia.sdk.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest {
    private static final String URL = "https://captcha.example/c?id=1";
    /**
     * Result intents in arrival order, read by index through result(i). The list lives across both
     * open() calls in one test, so the second half of the back test still sees the first result.
     */
    private final List<Intent> results = new ArrayList<>();
    private Activity activity;
    private WebView web;

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { results.add(i); }
        }, new IntentFilter("co.ixbenia.sdk.CAPTCHA_RESULT"));
    }

    private ShadowWebView open(BackBehaviour back) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CaptchaActivity.class).putExtra("cookie", "ixbenia=old")
                .putExtra("captcha_url", URL).putExtra("backBehaviour", back);
        // Fails early if the manifest does not declare CaptchaActivity, rather than when the
        // activity is built.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        activity = Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.captcha_view);
        return shadowOf(web);
    }

    private void script(String cookie) {
        ((JsBridge) shadowOf(web).getJavascriptInterface("android")).onCaptchaSuccess(cookie);
        // Broadcasts sent from the bridge call may be posted to the main looper, so it is drained
        // before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int result(int i) {
        // The default of 99 keeps a missing extra from matching any expected code (1, 0 or -1).
        return results.get(i).getIntExtra("captcha_result", 99);
    }

    @Test
    public void pageLoadsReportOneAndNewCookieReportsMinusOneAndFinishes() {
        ShadowWebView page = open(BackBehaviour.GO_BACK);
        assertEquals(URL, page.getLastLoadedUrl());
        // Two page loads with different URLs each give one result of 1.
        page.getWebViewClient().onPageFinished(web, URL);
        page.getWebViewClient().onPageFinished(web, URL + "&step=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals(1, result(0));
        assertEquals(1, result(1));

        script("ixbenia=new");
        assertEquals(3, results.size());
        assertEquals(-1, result(2));
        assertEquals("ixbenia=new", results.get(2).getStringExtra("cookie"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrUnchangedCookieLeavesPageOpen() {
        open(BackBehaviour.GO_BACK);
        script("");
        // An empty cookie and one equal to the starting cookie extra both count as no change.
        script("ixbenia=old");
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWalksHistoryThenGoBackReportsZeroOrGoBackgroundMovesTaskBack() {
        ShadowWebView page = open(BackBehaviour.GO_BACK);
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(0, result(0));
        // On the GO_BACK exit the WebViewClient is detached as well as the result being sent.
        assertNull(page.getWebViewClient());
        assertTrue(activity.isFinishing());

        page = open(BackBehaviour.GO_BACKGROUND);
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        page.setCanGoBack(false);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
        // This is still only the earlier 0, so moving to the background sent no new result.
        assertEquals(1, results.size());
    }
}
