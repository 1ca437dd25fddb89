/*
 * Tests the sign-up screen that a sign-up link opens. backend.addPendingSignup registers a pending
 * account and returns its link, link() checks that the manifest routes the link to
 * JHSignupActivity, and signupScreen waits until the screen has loaded the account's email from
 * the token. The tests fill in the last four digits, the password and three consent boxes. They
 * then check the create button, the consent links, token failures and repeated wrong digits. A
 * successful create passes the new credentials to AuthenticateActivity, which is then run and must
 * store a token.
 */
package com.brirotix.creditcom.scenes.jh_signup;

import static com.brirotix.creditcom.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.creditcom.BackendTest;
import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.Shared.ErrorMessages;
import com.brirotix.creditcom.password.ProgressLoadingView;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JHSignupActivityTest extends BackendTest {
    /**
     * Email of the pending account that every sign-up link in these tests is created for.
     */
    private static final String NEW = "grace@example.com";
    /**
     * The expected pages are written as the intent action, a space, then the data URI, which is
     * the form the consent loop records.
     */
    private static final String SITE = "android.intent.action.VIEW https://www.scorehub.example/";
    @Test
    public void signupLinkCreatesTheAccountThenSignsInWithIt() {
        JHSignupActivity a = signupScreen();
        assertEquals(NEW, a.emailAddress);
        // The loading overlay is hidden once the token lookup has filled in the email.
        assertEquals(View.GONE, overlay(a).getVisibility());
        fill(a, "5678", "Newpass1");
        assertTrue(a.btnCreateAcct.isEnabled());

        a.btnCreateAcct.performClick();
        // The one-element array lets the polling lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(AuthenticateActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(NEW, next[0].getStringExtra("user"));
        assertEquals("Newpass1", next[0].getStringExtra("pass"));
        // Both flags must be set so that sign-in replaces the whole task and Back cannot return to
        // sign-up.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());

        Robolectric.buildActivity(AuthenticateActivity.class, next[0]).setup();
        // Sign-in stores a token only if the account now exists with this password, so the token
        // proves the create succeeded.
        waitFor(() -> AppPreferences.getInstance().getToken() != null);
    }

    @Test
    public void createAccountNeedsPasswordRulesFourDigitsAndAllConsents() {
        JHSignupActivity a = signupScreen();
        assertFalse(a.btnCreateAcct.isEnabled());
        // Three digits keep the button off, and four enable it. Later, "newpass1" lacks an
        // uppercase letter, and unchecking a single consent also disables the button.
        fill(a, "567", "Newpass1");
        assertFalse(a.btnCreateAcct.isEnabled());
        a.etLast4.setText("5678");
        assertTrue(a.btnCreateAcct.isEnabled());
        a.etPassword.setText("newpass1");
        assertFalse(a.btnCreateAcct.isEnabled());
        a.etPassword.setText("Newpass1");
        assertTrue(a.btnCreateAcct.isEnabled());
        a.cbQuestion2.setChecked(false);
        assertFalse(a.btnCreateAcct.isEnabled());
    }

    @Test
    public void consentPhrasesOpenTheirPagesOrTheThirdPartiesPopup() {
        JHSignupActivity a = signupScreen();
        Map<String, String> opened = new HashMap<>();
        // Clicks every clickable span in the two consent texts and records the span's phrase
        // against the page it started, or "popup" when no activity was started.
        for (TextView tv : new TextView[] {a.tvQ1, a.tvQ2}) {
            Spanned text = (Spanned) tv.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                span.onClick(tv);
                Intent page = shadowOf(a).getNextStartedActivity();
                opened.put(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(),
                        page == null ? "popup" : page.getAction() + " " + page.getDataString());
            }
        }
        // Map.of equality needs exactly these five phrases. "Terms of Use" and "Terms of Service"
        // both lead to the same terms page.
        assertEquals(Map.of("third parties", "popup", "Privacy Policy", SITE + "privacy",
                "Terms of Use", SITE + "terms", "Arbitration", SITE + "#arbitration",
                "Terms of Service", SITE + "terms"), opened);

        // One second of looper time lets the popup's show animation reach full scale. Closing it
        // then animates the scale back to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.v3rdParties.getVisibility());
        assertEquals(1f, a.v3rdParties.getScaleX(), 0.01f);
        a.btnClose3rdParties.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, a.v3rdParties.getScaleY(), 0.01f);
    }

    @Test
    public void badOrMissingTokenShowsTokenExpiredLeadingToForgotPassword() {
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), JHSignupActivity.class);
        // Covers both an unknown token and an intent that carries no link at all.
        for (Intent start : new Intent[] {link("creditcom://signup?token=nope"), missing}) {
            // Shown dialogs from the previous pass stay in the list, so the wait compares against
            // the count taken before this start.
            int shown = ShadowDialog.getShownDialogs().size();
            JHSignupActivity a = Robolectric.buildActivity(JHSignupActivity.class, start).setup().get();
            waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
            AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Token Expired", shadowOf(expired).getTitle().toString());
            // The dialog cannot be dismissed, so the positive button is the only way out, and it
            // leads to ForgotPasswordActivity.
            assertFalse(shadowOf(expired).isCancelable());
            expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ForgotPasswordActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wrongLast4ShowsItsMessageThenTooManyAttemptsDialog() {
        JHSignupActivity a = signupScreen();
        // 0000 differs from the 5678 registered in signupScreen, so every create attempt fails the
        // digit check.
        fill(a, "0000", "Newpass1");
        // The first two misses each show the wrong-digits message in an appcompat dialog. The
        // third miss shows a different dialog.
        for (int miss = 1; miss < 3; miss++) {
            Dialog before = ShadowDialog.getLatestDialog();
            a.btnCreateAcct.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != before);
            androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = alert.findViewById(android.R.id.message);
            assertEquals(ErrorMessages.userMessage("RS-144"), message.getText().toString());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        a.btnCreateAcct.performClick();
        // The appcompat dialogs are not android.app.AlertDialog, so this tracker stays null until
        // the third attempt's dialog appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tooMany = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have entered incorrect information too many times.", shadowOf(tooMany).getMessage().toString());
        // After too many misses the whole form container is disabled.
        assertFalse(a.getContainer().isEnabled());
        tooMany.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock dialog's positive button opens the support request page in a browser.
        assertEquals("https://support.scorehub.example/hc/en-us/requests/new",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** The VIEW intent of a link, checked to be routed by the manifest to this screen. */
    private static Intent link(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // A flags value of 0 accepts any activity that matches, and the asserts then require it to
        // be the sign-up screen.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull(target);
        assertEquals(JHSignupActivity.class.getName(), target.activityInfo.name);
        // Making the intent explicit lets Robolectric build the resolved activity while keeping
        // the link's data.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    private JHSignupActivity signupScreen() {
        // 5678 is the last four digits a correct fill must match.
        Intent start = link(backend.addPendingSignup(NEW, "5678"));
        JHSignupActivity a = Robolectric.buildActivity(JHSignupActivity.class, start).setup().get();
        // emailAddress is set only after the token lookup returns, so tests start from a loaded
        // screen.
        waitFor(() -> a.emailAddress != null);
        return a;
    }

    private static void fill(JHSignupActivity a, String last4, String password) {
        a.etLast4.setText(last4);
        a.cbQuestion1.setChecked(true);
        a.cbQuestion2.setChecked(true);
        a.cbQuestion3.setChecked(true);
        a.etPassword.setText(password);
    }

    /**
     * Finds the loading overlay as the ProgressLoadingView child of the screen's container, and
     * fails the test if there is none.
     */
    private static View overlay(JHSignupActivity a) {
        ViewGroup container = a.getContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ProgressLoadingView) return container.getChildAt(i);
        }
        throw new AssertionError("no loading overlay");
    }
}
