/*
 * Drives the biometric setup screen under Robolectric and checks the result code it returns to the
 * screen that started it, and what that screen does next. The setup tests first sign in through
 * AuthenticateActivity against a local AccountBackend, so the intent under test is the one sign-in
 * really started. The biometric screen's result is then fed back to sign-in by hand. The other
 * tests start the screen directly with a requestCode extra of 1, 2 or 3, and fake the device
 * through the shadowed KeyguardManager and framework BiometricManager. State set by device() holds
 * for the rest of the test, so later starts see it.
 */
package com.brirotix.creditcom.scenes.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.TestSupport;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.brirotix.creditcom.scenes.webthing.WebViewActivity;
import com.creditcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import backend.AccountBackend;

@RunWith(RobolectricTestRunner.class)
public class BiometricsActivityTest {
    /**
     * The sign-in activity built by offerSetup. assertOpened reads what it starts, so offerSetup
     * must run before assertOpened.
     */
    private AuthenticateActivity signIn;

    @Test
    public void setupOfferedBySignInStoresBiometricsOnSuccessAndOpensWebView() throws Exception {
        Intent request = offerSetup();
        // Request code 1 from sign-in shows the in-app prompt panel first, rather than jumping
        // straight to the system prompt.
        BiometricsActivity bio = Robolectric.buildActivity(BiometricsActivity.class, request).setup().get();
        assertEquals(View.VISIBLE, bio.findViewById(R.id.clPrompt).getVisibility());

        bio.findViewById(R.id.btnUseBiometric).performClick();
        // The click posts its work to the main looper, so the looper is idled before a prompt
        // session can exist.
        idle();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // A successful session makes the screen finish with RESULT_OK. That result is the signal
        // sign-in later turns into the stored preference.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(bio.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bio).getResultCode());

        // Robolectric does not route the result back on its own. Delivering it here lets sign-in
        // store the biometric flag and start the web view.
        shadowOf(signIn).receiveResult(request, Activity.RESULT_OK, shadowOf(bio).getResultIntent());
        assertTrue(AppPreferences.getInstance().isBiometricEnabled());
        assertOpened(WebViewActivity.class);
    }

    @Test
    public void notNowReturns4AndSignInOpensWebViewWithBiometricsOff() throws Exception {
        Intent request = offerSetup();
        BiometricsActivity bio = Robolectric.buildActivity(BiometricsActivity.class, request).setup().get();
        bio.findViewById(R.id.btnNotNow).performClick();
        assertTrue(bio.isFinishing());
        // 4 is the code for declining setup. Sign-in still goes on to the web view after it, as
        // the next lines check.
        assertEquals(4, shadowOf(bio).getResultCode());

        shadowOf(signIn).receiveResult(request, 4, shadowOf(bio).getResultIntent());
        assertOpened(WebViewActivity.class);
    }

    @Test
    public void useBiometricWithoutLockScreenOrEnrolmentShowsSetupDialogs() {
        // No device() call has been made yet, so the default shadow state makes the lock screen
        // count as not secure, and the lock-screen dialog comes first.
        BiometricsActivity bio = start(1);
        bio.findViewById(R.id.btnUseBiometric).performClick();
        AlertDialog dialog = dialog("Lock Screen not setup");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button on the lock-screen dialog leaves the screen open. The same button on
        // the enrolment dialog below finishes it with 4.
        assertFalse(bio.isFinishing());

        // A secure lock screen with no enrolled biometrics moves the check on to the enrolment
        // dialog.
        device(true, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        bio = start(1);
        bio.findViewById(R.id.btnUseBiometric).performClick();
        dialog = dialog("Biometric login is not set up");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(bio.isFinishing());
        assertEquals(4, shadowOf(bio).getResultCode());
    }

    @Test
    public void request3ChecksFirstWhileRequest2PromptsAtOnce() {
        BiometricsActivity bio = start(3);
        // Request 3 runs the device checks before showing anything, so the prompt panel stays
        // hidden and the check's dialog appears instead.
        assertEquals(View.GONE, bio.findViewById(R.id.clPrompt).getVisibility());
        dialog("Lock Screen not setup");

        // The lock screen is still not secure: request 2 skips the checks.
        bio = start(2);
        assertEquals(View.GONE, bio.findViewById(R.id.clPrompt).getVisibility());
        // With the same unsecured device, request 2 opens the system prompt at once and shows no
        // dialog.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertFalse(bio.isFinishing());
    }

    @Test
    public void promptErrorsReturn5WhenCanceledElse4() {
        // Each pair is a prompt error code and the result code it should produce: a cancel gives 5
        // and a lockout gives 4.
        int[][] errorToResult = {{BiometricPrompt.ERROR_CANCELED, 5}, {BiometricPrompt.ERROR_LOCKOUT, 4}};
        for (int[] c : errorToResult) {
            BiometricsActivity bio = start(2);
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(c[0], "error " + c[0]);
            idle();
            assertTrue(bio.isFinishing());
            // The error code is the assert message, so a failure shows which pair broke.
            assertEquals("error " + c[0], c[1], shadowOf(bio).getResultCode());
        }
    }

    /** A first sign-in on a device that can authenticate offers biometric setup; returns the intent it started. */
    private Intent offerSetup() throws Exception {
        // A secure lock screen and BIOMETRIC_SUCCESS are what make sign-in offer setup.
        device(true, BiometricManager.BIOMETRIC_SUCCESS);
        // The backend only needs to answer the sign-in call, so it is stopped once the setup
        // request has been seen.
        AccountBackend backend = TestSupport.startBackend();
        signIn = Robolectric.buildActivity(AuthenticateActivity.class,
                new Intent().putExtra("user", TestSupport.EMAIL).putExtra("pass", TestSupport.PASSWORD)).setup().get();
        // Sign-in works off the main thread, so this polls until it has started an activity for
        // result.
        TestSupport.waitFor(() -> shadowOf(signIn).peekNextStartedActivityForResult() != null);
        backend.stop();
        Intent request = shadowOf(signIn).peekNextStartedActivityForResult().intent;
        // Request code 1 must appear both as the result request code and as the extra, since the
        // biometric screen reads its mode from the extra.
        assertEquals(1, shadowOf(signIn).getNextStartedActivityForResult().requestCode);
        assertEquals(BiometricsActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("requestCode", 0));
        return request;
    }

    private void assertOpened(Class<?> cls) {
        // Reads the next activity sign-in started after the result was handed back to it.
        assertEquals(cls.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    private static BiometricsActivity start(int request) {
        Intent intent = new Intent().putExtra("requestCode", request);
        // The requestCode extra picks the screen's mode. Idling afterwards lets posted dialogs or
        // prompts appear before the caller checks them.
        BiometricsActivity bio = Robolectric.buildActivity(BiometricsActivity.class, intent).setup().get();
        idle();
        return bio;
    }

    /** Lock screen state and what the framework BiometricManager answers (its shadow returns a non-zero type as is). */
    private static void device(boolean secure, int canAuthenticate) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
        ShadowBiometricManager manager = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class));
        // Whatever value is set here is what the biometric check sees. For example,
        // BIOMETRIC_ERROR_NONE_ENROLLED leads to the enrolment dialog.
        manager.setAuthenticatorType(canAuthenticate);
    }

    private static AlertDialog dialog(String title) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        // A setup dialog must never appear together with a live biometric prompt.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        return dialog;
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as dialog shows and prompt
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
