package com.brirotix.creditcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brirotix.creditcom.Shared.CryptoHelper;

import java.util.function.BooleanSupplier;

import backend.AccountBackend;

/** Shared by the tests: the backend stand-in the app talks to, and waiting for its answers. */
public final class TestSupport {
    public static final String EMAIL = "ada@example.com";
    public static final String PASSWORD = "Secret123";
    public static final String LAST4 = "1234";

    /** Starts the stand-in with one user and points the app's API setting at it. */
    public static AccountBackend startBackend() throws Exception {
        AccountBackend backend = new AccountBackend(CryptoHelper.getApiKeySeed());
        backend.addUser(EMAIL, PASSWORD, LAST4, "Ada", "Lovelace");
        System.setProperty("creditcom.api.url", backend.start());
        return backend;
    }

    /** Runs the main looper until the condition holds; network callbacks arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the error snackbar that CcomActivity shows and returns its text. */
    public static String snackbarText(Activity activity) {
        waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private TestSupport() {
    }
}
