/*
 * Tests the forgot-password screen against the backend from BackendTest, whose sentLinks records
 * each reset link it would email. Submissions finish in the background, so the tests wait for a
 * new dialog or read a snackbar instead of asserting straight after a click. The cases are a known
 * address, local and server-side rejection of an address, generic failures from a mismatched key
 * or a stopped server, and a reply that arrives after the screen has closed.
 */
package com.brirotix.creditcom.scenes.forgot_password;

import static com.brirotix.creditcom.TestSupport.EMAIL;
import static com.brirotix.creditcom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;

import com.brirotix.creditcom.BackendTest;
import com.brirotix.creditcom.TestSupport;
import com.creditcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.AccountBackend;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends BackendTest {
    private static ForgotPasswordActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class);
        // setup() takes the screen through create, start and resume, so its buttons are ready for
        // clicks.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
    }

    private static AlertDialog submitAndAwaitDialog(ForgotPasswordActivity a, String email) {
        // Remembering the latest dialog before submitting lets the wait end only once a different
        // dialog instance appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.etUsername.setText(email);
        a.btnSubmit.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(Dialog dialog) {
        // button1 is the positive button. Idling runs the work its click posts, such as finishing
        // the screen.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbarAfterSubmit(ForgotPasswordActivity a) {
        a.etUsername.setText(EMAIL);
        a.btnSubmit.performClick();
        return TestSupport.snackbarText(a);
    }

    @Test
    public void knownEmailIsSentAndSuccessDialogClosesScreen() {
        ForgotPasswordActivity a = open();
        AlertDialog dialog = submitAndAwaitDialog(a, EMAIL);

        assertEquals(1, backend.sentLinks.size());
        // The link must use the reset-password scheme with a token query, the same form that
        // ResetPasswordActivityTest routes to the reset screen.
        assertTrue(backend.sentLinks.get(0).startsWith("creditcom://reset-password?token="));
        assertEquals(a.getString(R.string.forgotPass_emailSent), shadowOf(dialog).getTitle().toString());
        press(dialog);
        assertTrue(a.isFinishing());
    }

    @Test
    public void invalidEmailShowsFieldErrorLocallyAndDialogForServerCodes() {
        // Well-formed for the stand-in and known there, so posting it would send a link.
        backend.addUser("ada@ex_ample.com", "Secret123", "1234", "Ada", "Lovelace");
        // The address has an underscore in its domain, and the screen's own check rejects it. So
        // the field shows an error and no request is sent, as the null dialog below confirms.
        ForgotPasswordActivity a = open();
        String msg = a.getString(R.string.forgotPass_pleaseEnterValid);
        a.etUsername.setText("ada@ex_ample.com");
        a.btnSubmit.performClick();
        assertEquals(msg, a.tipUser.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.etUsername.setText(EMAIL);
        // Editing the field clears the error straight away.
        assertNull(a.tipUser.getError());

        // RS-233: an address the server does not know.
        AlertDialog dialog = submitAndAwaitDialog(a, "nobody@example.com");
        assertEquals("Invalid email address", shadowOf(dialog).getTitle().toString());
        // A server rejection shows a dialog and also sets the same field error as the local check.
        assertEquals(msg, a.tipUser.getError().toString());
        press(dialog);
        assertTrue(!dialog.isShowing() && !a.isFinishing());
        assertTrue(backend.sentLinks.isEmpty());
    }

    @Test
    public void otherErrorsShowGenericSnackbarAndCloseButtonFinishes() throws Exception {
        // A server that expects another API key answers RS-228.
        AccountBackend other = new AccountBackend("another-seed");
        // Points the API at the second server through this property. Screens opened after this
        // line send their requests there.
        System.setProperty("creditcom.api.url", other.start());
        ForgotPasswordActivity a = open();
        String generic = a.getString(R.string.error_generic);
        assertEquals(generic, snackbarAfterSubmit(a));

        // Server gone: transport failure.
        other.stop();
        // A new screen opened after the server stops meets a transport failure, yet shows the same
        // generic snackbar.
        assertEquals(generic, snackbarAfterSubmit(open()));

        // The first screen is still alive and its close button finishes it.
        a.btnClose.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAnswerArrivingAfterCloseShowsNoDialog() {
        ForgotPasswordActivity a = open();
        a.etUsername.setText(EMAIL);
        a.btnSubmit.performClick();
        a.btnClose.performClick();
        // Waiting for the backend to record the link proves the request went through even though
        // the screen had closed.
        waitFor(() -> backend.sentLinks.size() == 1);
        long end = System.currentTimeMillis() + 500;
        // Gives the reply another 500 ms to reach the app. A null dialog after that shows the
        // closed screen ignored it.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
