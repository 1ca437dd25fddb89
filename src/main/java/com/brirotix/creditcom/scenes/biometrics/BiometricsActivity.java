/*
 * Runs biometric authentication and reports the outcome to the caller as the activity result. The
 * result is RESULT_OK on success, 5 when the system cancelled the prompt or it timed out, and 4 on
 * other errors or when the user declines. The "requestCode" intent extra picks the entry path. A
 * value of 2 shows the system prompt at once, and 3 first checks for a secure lock screen and
 * enrolled biometrics. Any other value shows the clPrompt panel, whose buttons either start the
 * checked path or decline. Setup problems open dialogs that can send the user to device settings.
 */
package com.brirotix.creditcom.scenes.biometrics;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.creditcom.R;
import com.brirotix.creditcom.CreditComApplication;
import com.brirotix.creditcom.Shared.CcomActivity;

import java.util.concurrent.Executor;

public class BiometricsActivity extends CcomActivity {

    @BindView(R.id.btnNotNow)
    Button btnNotNow;

    @BindView(R.id.btnUseBiometric)
    Button btnUseBiometric;

    @BindView(R.id.clPrompt)
    ConstraintLayout clPrompt;

    /**
     * One listener serves both buttons and dispatches on the view id; "Not now" sets result 4
     * directly, without an intent.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnUseBiometric:
                    startBiometricLogin();
                break;

                case R.id.btnNotNow:
                    setResult(4);
                    finish();
                break;
            }
        }
    };

    private void showBiometricSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Biometric login is not set up");
        builder.setMessage("You must register at least one biometric method.  Would you like to go to the device's settings?");
        // Opens security settings without finishing, so this activity stays open behind them; only
        // Cancel ends it, with result 4.
        builder.setPositiveButton("Biometric Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                dialog.dismiss();
                startActivity(intent);
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishWithResult(false, false);
            }
        })
        .show();
    }

    private void showLockScreenSetupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Lock Screen not setup");
        builder.setMessage("You must configure a lock screen in order to use this feature.  Would you like to go to the device's settings?");
        // Neither button here sets a result or finishes the activity. The positive button opens
        // the system screen for choosing a new lock, and Cancel only dismisses the dialog, unlike
        // Cancel in the biometric setup dialog.
        builder.setPositiveButton("Biometric Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent=new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                startActivity(intent);
            }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        })
        .show();
    }

    private void showBiometricPrompt() {
        // Callbacks run on the main thread, so they can call finish directly.
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // canceled or timed out: fail without saving
                if (errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_TIMEOUT) {
                    finishWithResult(false, true);
                } else {
                    finishWithResult(false, false);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for a biometric that does not match; the prompt stays up for another try,
                // so no result is set here.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                finishWithResult(true, false);
            }
        });

        BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptInfoBuilder.setTitle("Biometric login for "+getResources().getString(R.string.app_name));
        promptInfoBuilder.setSubtitle("Log in using your biometric credentials");
        promptInfoBuilder.setNegativeButtonText("Cancel");
        // Makes passive methods such as face unlock wait for an explicit tap before success is
        // reported.
        promptInfoBuilder.setConfirmationRequired(true);

        biometricPrompt.authenticate(promptInfoBuilder.build());
    }

    public void startBiometricLogin() {
        KeyguardManager km = (KeyguardManager) CreditComApplication.getInstance().getSystemService(KEYGUARD_SERVICE);
        // Without a secure lock screen, BiometricManager is never asked and the lock setup dialog
        // is shown instead.
        if (km.isKeyguardSecure()) {

            int result = BiometricManager.from(BiometricsActivity.this).canAuthenticate();
            // Results other than these two cases show no dialog and finish with result 4.
            switch (result) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    showBiometricPrompt();
                    break;
                case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                    showBiometricSetupDialog();
                    break;
                default:
                    finishWithResult(false, false);
                    break;
            }
        } else {
            showLockScreenSetupDialog();
        }
    }

    /**
     * Maps the two flags to a result code, with success taking priority over noBiometric; the
     * intent carries no extras. Example: finishWithResult(false, true) sets 5.
     */
    public void finishWithResult(boolean success, boolean noBiometric) {
        Intent intent = new Intent();
        if (success){
            setResult(RESULT_OK, intent);
        } else if (noBiometric) {
            setResult(5, intent);
        } else {
            setResult(4, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometrics);
        // Must come after setContentView so that the generated binding can find the three views by
        // id.
        ButterKnife.bind(this);

        InstrumentationCallbacks.setOnClickListenerCalled(btnNotNow, buttonClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(btnUseBiometric, buttonClickListener);

        Intent intent = getIntent();
        // A missing extra defaults to 1, which shows the panel. Path 2 calls showBiometricPrompt
        // without the lock-screen and enrollment checks that path 3 runs through
        // startBiometricLogin.
        int requestCode = intent.getIntExtra("requestCode", 1);
        if (requestCode == 2) {
            clPrompt.setVisibility(View.GONE);
            showBiometricPrompt();
        } else if (requestCode == 3) {
            clPrompt.setVisibility(View.GONE);
            startBiometricLogin();
        } else {
            clPrompt.setVisibility(View.VISIBLE);
        }
    }
}
