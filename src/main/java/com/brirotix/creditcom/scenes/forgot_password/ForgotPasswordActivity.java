/*
 * Lets a user ask for a password-reset email. The entered text is first checked as an email
 * address, and only text that passes is posted as a reset request together with a hashed API key.
 * The asynchronous result opens one of three things: a success dialog that closes the screen, an
 * invalid-email dialog that also sets the inline field error, or a generic error snackbar. The
 * inline error on tipUser is shared by the validation path and the invalid-email path, and
 * ClearErrorWatcher wipes it on the next edit.
 */
package com.brirotix.creditcom.scenes.forgot_password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.Shared.InputValidator;
import com.brirotix.creditcom.Shared.CryptoHelper;
import com.brirotix.creditcom.network.PgxCallback;
import com.brirotix.creditcom.network.ApiService;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.StringDataApiResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Response;
import org.apache.commons.codec.binary.Hex;

public class ForgotPasswordActivity extends CcomActivity {
    @BindView(R.id.tvWelcomeBack)
    TextView tvWelcomeBack;
    @BindView(R.id.tvWelcomeBackSub)
    TextView tvWelcomeBackSub;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.tvExpire)
    TextView tvExpire;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.tipUser)
    TextInputLayout tipUser;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnNoNetOK)
    Button btnNoNetOK;
    @BindView(R.id.vNoNetwork)
    ConstraintLayout vNoNetwork;
    @BindView(R.id.btnClose)
    ImageView btnClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding has to follow setContentView so the ids resolve, and has to precede the listener
        // setup below, which dereferences etUsername, btnSubmit and btnClose.
        ButterKnife.bind(this);

        // Clears the error that showEmailError sets, so the message disappears as soon as the user
        // edits the address.
        etUsername.addTextChangedListener(new ClearErrorWatcher());

        InstrumentationCallbacks.setOnClickListenerCalled(btnSubmit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequest();
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(btnClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void submitRequest() {
        String username = this.etUsername.getText().toString();

        //Validate input
        if (InputValidator.isValidEmail(username)) {

            // SHA-256 gives 32 bytes, so the key is 64 lowercase hex characters; if hash falls
            // back to MD5 it is 32 characters instead.
            String apiKey = sha256(CryptoHelper.getApiKeySeed());

            ApiService apiService = RetrofitProvider.createWebService(ApiService.class);

            ForgotPasswordRequest request = new ForgotPasswordRequest(username);

            Call<StringDataApiResponse> call = apiService.forgotPassword(apiKey, request);

            // The call runs asynchronously and submitRequest returns at once; the outcome arrives
            // later in one of the overrides below.
            call.enqueue(new PgxCallback<StringDataApiResponse>() {
                @Override
                public void onResponseSuccess(StringDataApiResponse apiResponse) {
                    // show notification
                    showSuccessDialog();
                }

                @Override
                public void onResponseError(Response<?> response, ApiError error) {
                    // Stays null when the error object or its code is missing, and that case goes
                    // to the generic snackbar.
                    String errorCode = null;
                    if (error != null) {
                        if (error.getCode() != null) {
                            errorCode = error.getCode();
                        }
                    }

                    // Only these two codes are treated as a rejected address, so code RS-233 opens
                    // the invalid-email dialog while any other code falls through to the snackbar.
                    if (errorCode != null && (errorCode.equals("RS-155") || errorCode.equals("RS-233"))) {
                        showInvalidEmailDialog();
                    } else {
                        showErrorSnackbar(null);
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // This path means no response arrived at all; the throwable is reported to the
                    // instrumentation agent before the generic snackbar is shown.
                    Instrumentation.reportError(t);
                    showErrorSnackbar(null);

                }
            });

        } else {
            showEmailError(getString(R.string.forgotPass_pleaseEnterValid));
        }


    }

    private String sha256(String base) {
        return hash(base, "SHA-256");
    }

    /**
     * Returns the digest of the string's bytes as lowercase hex. If the algorithm is
     * unavailable it retries once with MD5. If MD5 is also unavailable it returns an empty string
     * instead of throwing.
     */
    public String hash(String base, String hashType) {
        try {
            MessageDigest digest = MessageDigest.getInstance(hashType);
            // getBytes without a charset uses the platform default, so the digest of non-ASCII
            // input depends on that default.
            digest.update(base.getBytes());
            byte[] hash = digest.digest();
            return Hex.encodeHexString(hash);
        } catch (NoSuchAlgorithmException ex) {
            // The MD5 check ends the recursion: at most one retry happens, and if MD5 is also
            // missing the method returns instead of looping.
            if (!hashType.equals("MD5")) {
                return hash(base, "MD5");
            } else {
                return "";
            }
        }
    }

    private void showEmailError(final String msg) {
        // Posting to the UI thread lets this run both from the click handler and from network
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipUser.setError(msg);
            }
        });


    }

    private void showInvalidEmailDialog() {
        final AlertDialog.Builder notificationBuilder = new AlertDialog.Builder(this);
        final String msg = getString(R.string.forgotPass_pleaseEnterValid);
        // Setting the inline error as well keeps the field marked after the dialog is dismissed,
        // until the next edit clears it.
        showEmailError(msg);

        notificationBuilder.setTitle("Invalid email address");
        notificationBuilder.setMessage(R.string.forgotPass_pleaseEnterValid);
        notificationBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The builder is prepared on the calling thread, but show has to run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The response may arrive after the user has closed the screen, so showing the
                // dialog is skipped on a finishing activity.
                if (!isFinishing()) {
                    notificationBuilder.show();
                }
            }
        });


    }

    private void showSuccessDialog() {
        final AlertDialog.Builder notificationBuilder = new AlertDialog.Builder(this);

        notificationBuilder.setTitle(R.string.forgotPass_emailSent);
        notificationBuilder.setMessage(R.string.forgotPass_checkEmail);
        notificationBuilder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Unlike the invalid-email dialog, confirming success also closes the screen,
                // because there is nothing left for the user to correct.
                finish();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    notificationBuilder.show();
                }
            }
        });


    }

    /**
     * Only onTextChanged does any work; the other two callbacks are required by the interface and
     * left empty.
     */
    class ClearErrorWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Fires on every change, deletions included, so any edit removes the error.
            tipUser.setError(null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
