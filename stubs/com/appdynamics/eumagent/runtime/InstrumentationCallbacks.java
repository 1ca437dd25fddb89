// Stand-in for the AppDynamics runtime's InstrumentationCallbacks (the runtime is not served by any
// registry). The listener calls stand where the app sets its listeners, so they set them; the
// lifecycle and web hooks feed a monitoring service and do nothing here.
package com.appdynamics.eumagent.runtime;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InstrumentationCallbacks {
    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnFocusChangeListenerCalled(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void onCreateCalled(Activity activity, Bundle savedInstanceState) {
    }

    public static void onStartCalled(Activity activity) {
    }

    public static void onResumeCalled(Activity activity) {
    }

    public static void onPauseCalled(Activity activity) {
    }

    public static void onStopCalled(Activity activity) {
    }

    public static void onRestartCalled(Activity activity) {
    }

    public static void onDestroyCalled(Activity activity) {
    }

    public static void onConfigurationChangedCalled(Activity activity, Configuration configuration) {
    }

    public static void dispatchTouchEventCalled(Activity activity, MotionEvent event) {
    }

    public static void loadUrlCalled(WebView webView) {
    }

    public static void onPageFinishedCalled(WebViewClient client, WebView view, String url) {
    }
}
