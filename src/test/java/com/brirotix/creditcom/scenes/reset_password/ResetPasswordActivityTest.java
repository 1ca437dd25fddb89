/*
 * Tests the password reset screen that a reset link opens. emailedLink asks the backend for a real
 * link through the app's own ApiService, and open routes that link through the manifest as a link
 * tap would. The tests cover a full reset followed by sign-in with the new password, the password
 * rules and the confirm field, bad or missing tokens, and a token whose user name cannot be
 * fetched. Background steps are awaited with waitFor on a dialog or field before anything is
 * asserted.
 */
package com.brirotix.creditcom.scenes.reset_password;

import static com.brirotix.creditcom.TestSupport.EMAIL;
import static com.brirotix.creditcom.TestSupport.LAST4;
import static com.brirotix.creditcom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.Shared.CryptoHelper;
import com.brirotix.creditcom.BackendTest;
import com.brirotix.creditcom.TestSupport;
import com.brirotix.creditcom.network.ApiService;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends BackendTest {
    /**
     * The flags expected on intents that replace the current task, whether to sign-in or to a
     * new-link request.
     */
    private static final int NEW_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    /** The reset link the stand-in would email to EMAIL. */
    private String emailedLink() throws Exception {
        // Calls forgotPassword synchronously with execute(), using the SHA-256 hex digest of
        // CryptoHelper's seed as the key. The last entry of sentLinks is then this request's link.
        RetrofitProvider.createWebService(ApiService.class).forgotPassword(
                DigestUtils.sha256Hex(CryptoHelper.getApiKeySeed()), new ForgotPasswordRequest(EMAIL)).execute();
        return backend.sentLinks.get(backend.sentLinks.size() - 1);
    }

    /** Opens a link as Android does: a VIEW intent routed by the manifest. */
    private static ResetPasswordActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(ResetPasswordActivity.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(ResetPasswordActivity.class, view).setup().get();
    }

    private static void type(ResetPasswordActivity a, String pass, String confirm) {
        a.etNewPass.setText(pass);
        a.etConfirm.setText(confirm);
    }

    private static String error(CharSequence e) {
        // Turns a field error into a String, keeping null for no error, so it can be compared with
        // assertEquals and assertNull.
        return e == null ? null : e.toString();
    }

    private static AlertDialog awaitAlert(AlertDialog before) {
        // before may be null, and the wait ends once any different alert is the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emailedLinkResetsPasswordAndSignsInWithIt() throws Exception {
        ResetPasswordActivity a = open(emailedLink());
        // userName arrives after a background lookup of the token, so typing earlier could race
        // it.
        waitFor(() -> EMAIL.equals(a.userName));
        type(a, "Newpass99", "Newpass99");
        assertTrue(a.btnSignIn.isEnabled());
        a.btnSignIn.performClick();
        // The success dialog is an appcompat one, and its positive button starts sign-in.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        press(ShadowDialog.getLatestDialog(), android.R.id.button1);

        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthenticateActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(EMAIL, login.getStringExtra("user"));
        assertEquals("Newpass99", login.getStringExtra("pass"));
        assertEquals(NEW_TASK, login.getFlags());
        // Running sign-in with these extras and getting a token proves the new password was saved.
        Robolectric.buildActivity(AuthenticateActivity.class, login).setup();
        waitFor(() -> AppPreferences.getInstance().getToken() != null);

        // The link is spent: a second reset is refused (RS-235) and the snackbar says why.
        a.btnSignIn.performClick();
        // Assumes the snackbar helper returns the text from the second submit, which used the
        // already spent token.
        assertEquals("Invalid token. Please try again.", TestSupport.snackbarText(a));
    }

    @Test
    public void rulesMatchAndLengthDriveButtonAndErrors() throws Exception {
        ResetPasswordActivity a = open(emailedLink());
        // Focusing the new-password field shows the rules panel.
        a.etNewPass.requestFocus();
        assertEquals(View.VISIBLE, a.flValidatePass.getVisibility());
        // Each misses one rule: length, uppercase, lowercase, digit.
        for (String bad : new String[] {"Pass12", "password1", "PASSWORD1", "Password"}) {
            type(a, bad, bad);
            assertFalse(bad, a.btnSignIn.isEnabled());
        }
        // A shorter confirm gives no mismatch error yet, while a confirm of the same length that
        // differs does.
        type(a, "Password1", "Pass");
        assertFalse(a.btnSignIn.isEnabled());
        assertNull(error(a.tipConfirm.getError()));
        type(a, "Password1", "Password2");
        assertFalse(a.btnSignIn.isEnabled());
        assertEquals("Passwords Do Not Match", error(a.tipConfirm.getError()));
        type(a, "Password1", "Password1");
        assertTrue(a.btnSignIn.isEnabled());
        assertNull(error(a.tipConfirm.getError()));
        assertNull(error(a.tipNewPass.getError()));

        // 9 + 42 = 51 characters is one past the limit, so the length error appears. Going back to
        // nine characters clears it.
        String tooLong = "Password1" + "x".repeat(42);
        type(a, tooLong, "");
        assertEquals("Password Must be less than 50 characters", error(a.tipNewPass.getError()));
        type(a, "Password1", "");
        assertNull(error(a.tipNewPass.getError()));
    }

    @Test
    public void badOrMissingTokenOffersNewLink() {
        // null stands for starting the screen with no link data at all.
        String[] links = {"creditcom://reset-password?token=unknown", null};
        for (String link : links) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // With no link, the screen is built from a plain explicit intent that has no data.
            ResetPasswordActivity a = link != null ? open(link) : Robolectric.buildActivity(ResetPasswordActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)).setup().get();
            AlertDialog expired = awaitAlert(before);
            assertEquals("Token Expired", shadowOf(expired).getTitle().toString());
            press(expired, android.R.id.button1);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(NEW_TASK, next.getFlags());
        }
    }

    @Test
    public void failedUserNameFetchOffersRetryThenClose() {
        // A sign-up token passes link validation but has no reset user name.
        String signup = backend.addPendingSignup("new@example.com", LAST4);
        // Puts the sign-up token's query under the reset-password path, so the link routes here
        // but names no reset user.
        ResetPasswordActivity a = open("creditcom://reset-password?" + Uri.parse(signup).getQuery());
        // No alert has been shown yet in this test, so any alert ends the wait.
        AlertDialog retry = awaitAlert(null);
        assertEquals("Unable to retrieve info", shadowOf(retry).getTitle().toString());
        // The retry button repeats the lookup, which fails again and shows a new dialog. That
        // dialog's button2 closes the screen.
        press(retry, android.R.id.button1);
        AlertDialog again = awaitAlert(retry);
        assertNull(a.userName);
        press(again, android.R.id.button2);
        assertTrue(a.isFinishing());
    }
}
