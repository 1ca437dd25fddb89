/*
 * Loads the web_url string into a WebView with JavaScript on. A plain WebViewClient is set, so
 * links open inside the view rather than being handed to another app. A local broadcast receiver
 * is registered in onStart and removed in onStop, so AuthenticateActivity's SHOW_REVIEW broadcast
 * shows the prompt only while the screen is started. A broadcast sent while the screen is stopped
 * is not delivered to it.
 */
package com.brirotix.creditcom.scenes.webthing;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.creditcom.R;

/**
 * The signed-in account site, opened after sign-in. While it is started, it shows the review
 * prompt that AuthenticateActivity schedules.
 */
public class WebViewActivity extends CcomActivity {
    private final BroadcastReceiver reviewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showReviewPrompt();
        }
    };

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.web_url));
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(reviewReceiver, new IntentFilter(AuthenticateActivity.SHOW_REVIEW));
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, pairing with onStart so the receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reviewReceiver);
        super.onStop();
    }

    private void showReviewPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.review_title);
        builder.setMessage(R.string.review_message);
        builder.setPositiveButton(R.string.review_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The reviewed flag is set before the store opens; "Not now" only closes the
                // dialog and leaves the flag unchanged.
                AppPreferences.getInstance().setHasReviewed(true);
                // The market: URI names this app's own package, so the store opens on its page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
        builder.setNegativeButton(R.string.review_not_now, null);
        builder.show();
    }
}
