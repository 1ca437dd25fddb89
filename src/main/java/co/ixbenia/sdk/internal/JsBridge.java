/*
 * Exposes onCaptchaSuccess to page JavaScript through JavascriptInterface and passes the received
 * cookie to the callback, doing nothing when the callback is null.
 */
package co.ixbenia.sdk.internal;

import android.webkit.JavascriptInterface;

class JsBridge {
    private CaptchaCallback listener;

    JsBridge(CaptchaCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onCaptchaSuccess(String cookie) {
        if (listener != null) {
            listener.onSuccess(cookie);
        }
    }

    public interface CaptchaCallback {
        void onSuccess(String cookie);
    }
}
