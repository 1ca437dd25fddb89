/*
 * Lets a user set a new password from a deep link that carries a reset token. onCreate reads the
 * link's "token" query parameter, shows the overlay and hands the token to DeepLinkTokenValidator.
 * Its answer arrives in onTokenValidated, which either fetches the user name tied to the token or
 * shows the expired-token dialog leading to the forgot-password screen. One text watcher on both
 * password fields keeps the submit button enabled only while the rules fragment accepts the new
 * password and the confirmation matches. Submitting sends the password, token and fetched user
 * name, and every outcome is funnelled into onResetResult on the UI thread; token and userName are
 * the state that carries between these steps.
 */
package com.brirotix.creditcom.scenes.reset_password;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.Shared.DeepLinkTokenValidator;
import com.brirotix.creditcom.Shared.ErrorMessages;
import com.brirotix.creditcom.network.AccountService;
import com.brirotix.creditcom.network.PgxCallback;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.brirotix.creditcom.password.PasswordValidateFragment;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;

import retrofit2.Response;

public class ResetPasswordActivity extends CcomActivity implements DeepLinkTokenValidator.ValidationListener {

    @BindView(R.id.etNewPass)
    EditText etNewPass;

    @BindView(R.id.tipNewPass)
    TextInputLayout tipNewPass;

    @BindView(R.id.flValidatePass)
    FrameLayout flValidatePass;

    @BindView(R.id.etConfirm)
    EditText etConfirm;

    @BindView(R.id.tipConfirm)
    TextInputLayout tipConfirm;

    @BindView(R.id.btnSignIn)
    Button btnSignIn;

    /**
     * Created in onCreate before the watcher is attached, which matters because the watcher calls
     * validatePassword on every keystroke; it is also the fragment placed inside flValidatePass.
     */
    PasswordValidateFragment passwordRules;

    /**
     * Stays null until fetchUserInfo succeeds; submitReset sends whatever it holds at click time,
     * and the success dialog forwards it to the login screen.
     */
    String userName;
    /**
     * Taken from the deep link's "token" query parameter, so it is null when the link lacks that
     * parameter.
     */
    String token;

    /**
     * Compares the raw texts exactly, case and whitespace included; on a mismatch no request is
     * sent and only the confirm field shows an error.
     */
    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(etNewPass.getText().toString().equals(etConfirm.getText().toString())){
                submitReset();
            }
            else{
                tipConfirm.setError("Passwords do not match, please try again");
            }
        }
    };

    /**
     * A single instance listens to both fields, so editing either one recomputes everything from
     * the current text of both, ignoring the CharSequence it is given.
     */
    class PasswordTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears any error left by the click listener before the state is recomputed.
            tipConfirm.setError(null);
            String newPass = etNewPass.getText().toString();
            String confirm = etConfirm.getText().toString();
            boolean valid = passwordRules.validatePassword(newPass);
            // For example, a new password "Abc12345!" that passes the rules enables the button
            // only once the confirm field holds exactly "Abc12345!"; the typed-so-far "Abc1" keeps
            // it disabled.
            btnSignIn.setEnabled(valid && confirm.equals(newPass));
            // This length message does not itself change the button state. A 51-character password
            // shows it, and a 50-character one does not.
            if (newPass.length() > 50) {
                tipNewPass.setErrorEnabled(true);
                tipNewPass.setError("Password Must be less than 50 characters");
            }
            else {
                tipNewPass.setError(null);
                tipNewPass.setErrorEnabled(false);
            }
            // The mismatch error waits until the confirmation is at least as long as the new
            // password, so no error flashes while it is still being typed. With a 9-character
            // valid password, a 4-character confirmation shows nothing, while a 9-character
            // differing one shows the error.
            if(valid&&!confirm.equals(newPass)&&confirm.length()>=newPass.length()){
                tipConfirm.setErrorEnabled(true);
                tipConfirm.setError("Passwords Do Not Match");
            }
            else{
                tipConfirm.setError(null);
                tipConfirm.setErrorEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user must either retry the lookup, which
     * shows the overlay again, or close the screen. It is shown through runOnUiThread because it
     * is reached from the request callbacks.
     */
    private void showRetrieveError(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Unable to retrieve info");
        builder.setMessage("There was an error in retrieving your info");
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                fetchUserInfo();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setCancelable(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Serves both a token the validator rejected and a launch with no deep-link data. Its only
     * button, together with setCancelable(false), leaves opening the forgot-password screen as the
     * single way forward.
     */
    private void showTokenExpired(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Token Expired");
        builder.setMessage("The email token has expired, please request a new link.");
        builder.setPositiveButton("Request new link", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openForgotPassword();
            }
        });
        builder.setCancelable(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Both transport failures and API errors collapse to a null result, which onUserInfoResult
     * treats as a retrieval error. Transport failures are also reported to the instrumentation
     * library.
     */
    private void fetchUserInfo(){
        showOverlay();
        RetrofitProvider.createService(AccountService.class)
                .getUserNameFromToken(token)
                .enqueue(new PgxCallback<StringDataApiResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        Instrumentation.reportError(t);
                        onUserInfoResult(null);
                    }

                    @Override
                    public void onResponseError(Response<?> response, ApiError error) {
                        onUserInfoResult(null);
                    }

                    @Override
                    public void onResponseSuccess(StringDataApiResponse data) {
                        // A successful response whose data field is null ends up on the same error
                        // path as a failure.
                        onUserInfoResult(data.data);
                    }
                });
    }

    /**
     * Only a non-null name hides the overlay and unlocks the form. On the error path the overlay
     * stays up behind the dialog.
     */
    private void onUserInfoResult(String userName){
        if(userName!=null){
            this.userName = userName;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideOverlay();
                }
            });
        }
        else{
            showRetrieveError();
        }
    }

    private void openForgotPassword(){
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Clearing the task removes this activity as well, so no finish call is needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Called from the new-password focus listener, so the rules panel shows only while that field
     * has focus.
     */
    private void setRulesVisible(boolean visible){
        if(visible) {
            flValidatePass.setVisibility(View.VISIBLE);
        }
        else{
            flValidatePass.setVisibility(View.GONE);
        }
    }

    /**
     * Every outcome is turned into a StringDataApiResponse, so onResetResult handles one shape.
     * Failures get status false and a user-facing message, and API errors take their message from
     * ErrorMessages based on the error code.
     */
    public void submitReset(){
        hideKeyboardFromFocus();
        showOverlay();
        RetrofitProvider.createService(AccountService.class)
                .resetPassword(new ResetPasswordRequest(etNewPass.getText().toString(),token, userName))
                .enqueue(new PgxCallback<StringDataApiResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        StringDataApiResponse data = new StringDataApiResponse();
                        data.setStatus(false);
                        data.setMessage("Error completing request, please try again");
                        onResetResult(data);
                    }

                    @Override
                    public void onResponseError(Response<?> response, ApiError error) {
                        StringDataApiResponse data = new StringDataApiResponse();
                        data.setStatus(false);
                        data.setApiError(error);
                        data.setMessage(ErrorMessages.userMessage(error.getCode()));
                        onResetResult(data);
                    }

                    @Override
                    public void onResponseSuccess(StringDataApiResponse data) {
                        onResetResult(data);
                    }
                });
    }

    /**
     * Hides the soft keyboard for whichever view has focus, and does nothing when no view is
     * focused.
     */
    void hideKeyboardFromFocus(){
        View view = getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * When the status is true, it shows a success dialog whose Login button opens
     * AuthenticateActivity with the "user" and "pass" extras and a cleared task. When the status
     * is false, it shows a snackbar only if a message is present. The overlay is hidden in both
     * cases.
     */
    public void onResetResult(final StringDataApiResponse response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = response.getMessage();
                hideOverlay();
                if(response.getStatus()){
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ResetPasswordActivity.this);
                    builder.setTitle("Success");
                    builder.setMessage("Your password has been reset. You may now use it to log in.");
                    builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ResetPasswordActivity.this, AuthenticateActivity.class);
                            intent.putExtra("user", userName);
                            intent.putExtra("pass", etNewPass.getText().toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    // Already on the UI thread here, and Activity.runOnUiThread runs immediately
                    // in that case, so the dialog shows straight away.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.show();
                        }
                    });
                }
                else{
                    if(message!=null){
                        showErrorSnackbar(message);
                    }
                }
            }
        });

    }

    @Override
    public void onTokenValidated(boolean result) {
        if(result){
            fetchUserInfo();
        }
        else{
            showTokenExpired();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        // Views must be bound before the watchers and listeners below touch them.
        ButterKnife.bind(this);

        passwordRules = new PasswordValidateFragment();

        PasswordTextWatcher watcher = new PasswordTextWatcher();
        etNewPass.addTextChangedListener(watcher);
        etConfirm.addTextChangedListener(watcher);

        // The listener is registered through the instrumentation wrapper, and it hides the rules
        // panel again when focus leaves the field.
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(etNewPass,new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setRulesVisible(hasFocus);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(btnSignIn,submitListener);

        Uri uri = getIntent().getData();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The rules fragment is committed into the container before the container is hidden, ready
        // for when the new-password field gains focus.
        ft.replace(R.id.flValidatePass, passwordRules);
        ft.commit();
        flValidatePass.setVisibility(View.GONE);

        if(uri != null){
            token = uri.getQueryParameter("token");
            DeepLinkTokenValidator tokenValidator = new DeepLinkTokenValidator(this);
            showOverlay();
            // The validation result comes back through onTokenValidated, since this activity is
            // the listener.
            tokenValidator.validateToken(token);
        }
        else{
            // no deep link data, ask the user to request a new link
            showTokenExpired();
        }
    }
}
