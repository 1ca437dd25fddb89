/*
 * Shows a captcha page in a WebView and reports the outcome to the rest of the SDK as local
 * broadcasts with the action "co.ixbenia.sdk.CAPTCHA_RESULT". The launching intent supplies the
 * current cookie, the page URL and the back behaviour. The "captcha_result" extra is 1 whenever a
 * page finishes loading, -1 with a "cookie" extra when the page reports a new cookie, and 0 when
 * the user backs out under GO_BACK. Each lifecycle override notifies InstrumentationCallbacks
 * before calling the superclass.
 */
package co.ixbenia.sdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.ixbenia.sdk.IxbeNiaSDK;
import co.ixbenia.sdk.R;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public class CaptchaActivity extends Activity {
    private WebView webView;
    /**
     * This initial value is replaced in onCreate by the "backBehaviour" intent extra.
     */
    private IxbeNiaSDK.BackBehaviour backBehaviour = IxbeNiaSDK.BackBehaviour.GO_BACKGROUND;

    /**
     * Sends result 1 each time any page in the WebView finishes loading, including pages reached
     * through goBack, and leaves the activity open.
     */
    private final WebViewClient resultClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            InstrumentationCallbacks.onPageFinishedCalled(this, view, url);
            Intent intent = new  Intent();
            intent.setAction("co.ixbenia.sdk.CAPTCHA_RESULT");
            intent.putExtra("captcha_result", 1);
            LocalBroadcastManager.getInstance(CaptchaActivity.this).sendBroadcast(intent);
        }
    };

    static {
        // Sets the generated BuildInfo flag once, when the class loads; any Throwable from that
        // access is discarded so that class loading goes on.
        try {
            if (!BuildInfo.appdynamicsGeneratedBuildId_052b929c_8cee_4b2a_9cd1_3f508f7cff42) {
                BuildInfo.appdynamicsGeneratedBuildId_052b929c_8cee_4b2a_9cd1_3f508f7cff42 = true;
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Runs when the page calls the bridge. It acts only if the reported cookie is non-empty and
     * differs from the launch cookie: for example, a launch cookie "ixbenia=a" and a report of
     * "ixbenia=a" do nothing, and the activity stays open.
     */
    private void handleCookie(String cookie, String newCookie) {
        if (!newCookie.isEmpty() && (!cookie.equals(newCookie))) {
            Intent intent = new  Intent();
            intent.setAction("co.ixbenia.sdk.CAPTCHA_RESULT");
            intent.putExtra("captcha_result", -1);
            intent.putExtra("cookie", newCookie);
            LocalBroadcastManager.getInstance(CaptchaActivity.this).sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        InstrumentationCallbacks.onCreateCalled(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String cookie = intent.getStringExtra("cookie");
        final String url = intent.getStringExtra("captcha_url");

        // allowThreadDiskWrites returns the previous policy, and the finally block restores it, so
        // disk writes are permitted only while the layout is inflated.
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
        backBehaviour = (IxbeNiaSDK.BackBehaviour) intent.getSerializableExtra("backBehaviour");
        try {
            setContentView(R.layout.activity_captcha);
        } finally {
            StrictMode.setThreadPolicy(policy);
        }

        webView = findViewById(R.id.captcha_view);
        webView.setWebViewClient(resultClient);
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page to call the "android" bridge object.
        settings.setJavaScriptEnabled(true);

        InstrumentationCallbacks.loadUrlCalled(webView);
        webView.loadUrl(url);
        // The lambda captures the launch cookie, so every report is compared against the value the
        // activity started with.
        webView.addJavascriptInterface(new JsBridge(newCookie -> {
            handleCookie(cookie, newCookie);
        }), "android");
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first; the configured back behaviour applies only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            switch (backBehaviour) {
                case GO_BACKGROUND:
                    // Moves the whole task to the background without finishing, so no result is
                    // broadcast and the captcha is still there on return.
                    moveTaskToBack(true);
                    break;
                case GO_BACK:
                    try {
                        webView.stopLoading();
                        // Detaching resultClient stops a late onPageFinished from sending result 1
                        // after the cancel result 0.
                        webView.setWebViewClient(null);
                        Intent intent = new  Intent();
                        intent.setAction("co.ixbenia.sdk.CAPTCHA_RESULT");
                        intent.putExtra("captcha_result", 0);
                        LocalBroadcastManager.getInstance(CaptchaActivity.this).sendBroadcast(intent);
                    } catch (Exception ignored) { } finally {
                        // Runs even if stopping or broadcasting throws, so GO_BACK always closes
                        // the activity.
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }
}
