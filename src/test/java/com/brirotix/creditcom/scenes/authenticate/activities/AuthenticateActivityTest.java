/*
 * Drives AuthenticateActivity under Robolectric against the local backend that BackendTest starts
 * with one user before each test and stops after it. Each test signs in by typing, by credentials
 * in the start intent or by a biometric result. It then waits on the main looper, where network
 * callbacks arrive, for the next started activity or the error snackbar. Stored preferences carry
 * over from one sign-in to the next within a test, so the first login offers biometrics and a
 * later one opens the web view.
 */
package com.brirotix.creditcom.scenes.authenticate.activities;

import static com.brirotix.creditcom.TestSupport.EMAIL;
import static com.brirotix.creditcom.TestSupport.PASSWORD;
import static com.brirotix.creditcom.TestSupport.snackbarText;
import static com.brirotix.creditcom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.BackendTest;
import com.brirotix.creditcom.TestSupport;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.scenes.biometrics.BiometricsActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;
import com.brirotix.creditcom.scenes.lock_unlock.AcctLockedActivity;
import com.brirotix.creditcom.scenes.webthing.WebViewActivity;
import com.creditcom.R;

import data.prefs.store.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest extends BackendTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so any start-time work
     * has begun when this returns.
     */
    private static AuthenticateActivity start(Intent intent) {
        return Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
    }

    /**
     * With these extras the activity signs in as soon as it starts, as
     * startIntentCredentialsSignIn shows.
     */
    private static Intent withCredentials(String user, String pass) {
        return new Intent().putExtra("user", user).putExtra("pass", pass);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call sees the following start.
     */
    private static Intent nextStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private static void type(Activity activity, String user, String pass) {
        ((EditText) activity.findViewById(R.id.etUsername)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(pass);
    }

    @Test
    public void typedSignInStoresTheSessionAndOffersBiometricsOnTheFirstLoginOnly() {
        AuthenticateActivity activity = start(new Intent());
        View signIn = activity.findViewById(R.id.btnSignIn);
        type(activity, EMAIL, "x");
        assertFalse(signIn.isEnabled());
        type(activity, EMAIL, PASSWORD);
        assertTrue(signIn.isEnabled());

        ((EditText) activity.findViewById(R.id.etPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The DONE action on the password field above signs in the same way the button does, and
        // this first login then offers biometrics.
        Intent offer = nextStarted(activity);
        assertEquals(BiometricsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(1, AppPreferences.getInstance().getLoginCount());
        // After sign-in the token and the XSRF token are 36 characters each, and the expiry,
        // stored as a millisecond string, lies in the future.
        assertEquals(36, AppPreferences.getInstance().getToken().length());
        PrefsStore prefs = PrefsStore.getInstance();
        assertTrue(Long.parseLong(prefs.getString("tokenExpiry", null)) > System.currentTimeMillis());
        assertEquals(36, prefs.getString("xsrfToken", null).length());

        // A second sign-in from the same screen skips the offer and opens the web view, which
        // raises the login count to 2.
        signIn.performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(2, AppPreferences.getInstance().getLoginCount());
    }

    @Test
    public void aLaterSignInShowsTheReviewPromptOnTheWebViewAndRateRecordsIt() {
        // The first sign-in only raises the login count; the second, in a new activity, opens the
        // web view.
        nextStarted(start(withCredentials(EMAIL, PASSWORD)));
        Intent web = nextStarted(start(withCredentials(EMAIL, PASSWORD)));
        // The web view activity is built from the intent that the sign-in produced.
        Activity site = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(site.getString(R.string.web_url),
                shadowOf((android.webkit.WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
        // Advances the looper's clock by 11 seconds so the delayed review prompt can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(site.getString(R.string.review_title), shadowOf(prompt).getTitle().toString());
        // Rating records the review and opens the store page for this package.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().hasReviewed());
        Intent store = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + site.getPackageName(), store.getDataString());
    }

    @Test
    public void failuresShowTheServerErrorThenLockTheAccount() {
        AuthenticateActivity activity = start(new Intent());
        type(activity, EMAIL, "Wrong123");
        activity.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Invalid email or password\nTry again", snackbarText(activity));

        // Five more failed attempts, six in all, lead to the locked-account screen.
        for (int attempt = 2; attempt <= 6; attempt++) {
            activity.findViewById(R.id.btnSignIn).performClick();
        }
        assertEquals(AcctLockedActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerShowsTheGenericError() {
        // Stopping the backend before the activity starts makes the sign-in from the intent fail
        // to connect; BackendTest stops it again after the test.
        backend.stop();
        AuthenticateActivity activity = start(withCredentials(EMAIL, PASSWORD));
        assertEquals(activity.getString(R.string.error_generic), snackbarText(activity));
    }

    @Test
    public void startIntentCredentialsSignIn() {
        AuthenticateActivity activity = start(withCredentials(EMAIL, PASSWORD));
        assertEquals(BiometricsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(1, AppPreferences.getInstance().getLoginCount());
    }

    @Test
    public void withoutNetworkTheNoNetworkViewFadesInAndOkFadesItOut() {
        // With no active network the activity sees no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AuthenticateActivity activity = start(new Intent());
        View noNetwork = activity.findViewById(R.id.vNoNetwork);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        // After the looper runs, the view has faded in fully.
        assertEquals(1f, noNetwork.getAlpha(), 0.01f);
        activity.findViewById(R.id.btnNoNetOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, noNetwork.getVisibility());
    }

    @Test
    public void biometricSignInUsesTheStoredTokenAndHandlesEachResult() {
        nextStarted(start(withCredentials(EMAIL, PASSWORD)));
        // The first sign-in above stored a token for the biometric path to use.
        AppPreferences.getInstance().setBiometricEnabled(true);

        AuthenticateActivity activity = start(new Intent());
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BiometricsActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // The value 2 is used both as the request code and as the requestCode extra.
        assertEquals(2, prompt.requestCode);
        assertEquals(2, prompt.intent.getIntExtra("requestCode", 0));
        // startActivityForResult is also recorded among the plain starts; consuming it here lets
        // nextStarted see the web view start that follows.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        assertEquals(WebViewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(2, AppPreferences.getInstance().getLoginCount());

        // A result code of 5 launches the biometric screen again with the same request code.
        shadowOf(activity).receiveResult(prompt.intent, 5, null);
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // With a stored token that the backend does not accept, RESULT_OK ends in the biometric
        // login error dialog.
        AppPreferences.getInstance().setToken("refused");
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.biometrics_login_error), shadowOf(error).getMessage().toString());

        // Result code 4 moves focus to the username field and leaves biometrics enabled.
        shadowOf(activity).receiveResult(prompt.intent, 4, null);
        assertTrue(activity.findViewById(R.id.etUsername).hasFocus());
        assertTrue(AppPreferences.getInstance().isBiometricEnabled());
    }

    @Test
    public void aFailedPersonalInfoFetchShowsTheGenericError() {
        AuthenticateActivity activity = start(new Intent());
        // No sign-in has happened and the cookie store is cleared, so the personal information
        // fetch that onLoginSucceeded makes fails.
        RetrofitProvider.clearCookies();
        activity.onLoginSucceeded();
        assertEquals(activity.getString(R.string.error_generic), snackbarText(activity));
    }

    @Test
    public void forgotPasswordLinkOpensItsScreen() {
        AuthenticateActivity activity = start(new Intent());
        activity.findViewById(R.id.tvForgotPW).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void lockedScreenShows() {
        Activity locked = Robolectric.buildActivity(AcctLockedActivity.class).setup().get();
        // The locked screen fills in its message without any extras.
        assertTrue(((TextView) locked.findViewById(R.id.tvLockedMessage)).getText().length() > 0);
    }
}
