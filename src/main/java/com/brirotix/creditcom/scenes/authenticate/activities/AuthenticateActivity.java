/*
 * Runs the sign-in screen, where a user gets in with typed credentials, with credentials passed as
 * intent extras, or through BiometricsActivity followed by a login with the stored token. onCreate
 * binds the views, wires the text, editor and click listeners, and ends in initLogin, which picks
 * the path. login and loginWithToken enqueue Retrofit calls whose callbacks turn each outcome into
 * one object for handleLoginResponse or handleTokenLoginResponse, which store tokens or show
 * errors. onLoginSucceeded then fetches personal information and reports it to Analytics and
 * Instrumentation. It uses the login count in AppPreferences to choose between offering biometric
 * setup (request code 1) and opening the web view. AppPreferences and PrefsStore hold the token,
 * biometric flag and login count that these steps share.
 */
package com.brirotix.creditcom.scenes.authenticate.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adobe.mobile.Analytics;
import com.appdynamics.eumagent.runtime.Instrumentation;
import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.AppPreferences;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.Shared.CryptoHelper;
import com.brirotix.creditcom.Shared.ErrorMessages;
import com.brirotix.creditcom.Shared.RegSitePlatformStatus;
import com.brirotix.creditcom.network.ApiService;
import com.brirotix.creditcom.network.PgxCallback;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.ApiResponse;
import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.brirotix.creditcom.scenes.authenticate.models.LoginApiResponse;
import com.brirotix.creditcom.scenes.authenticate.models.LoginRequest;
import com.brirotix.creditcom.scenes.authenticate.models.LoginWithTokenRequest;
import com.brirotix.creditcom.scenes.authenticate.models.RateAppPromptLogic;
import com.brirotix.creditcom.scenes.authenticate.models.personal_info.PersonalInformation;
import com.brirotix.creditcom.scenes.biometrics.BiometricsActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;
import com.brirotix.creditcom.scenes.lock_unlock.AcctLockedActivity;
import com.brirotix.creditcom.scenes.webthing.WebViewActivity;

import data.prefs.store.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import util.log.Logger;

public class AuthenticateActivity extends CcomActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through AuthenticateActivity_ViewBinding, which
     * assigns these fields directly, so they must stay non-private and are null until bind runs.
     */
    @BindView(R.id.tvWelcomeBack) TextView tvWelcomeBack;
    @BindView(R.id.tvWelcomeBackSub) TextView tvWelcomeBackSub;
    @BindView(R.id.line) View line;
    @BindView(R.id.etUsername) EditText etUsername;
    @BindView(R.id.tipUser) TextInputLayout tipUser;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.tipPass) TextInputLayout tipPass;
    @BindView(R.id.btnSignIn) Button btnSignIn;
    @BindView(R.id.tvForgotPW) TextView tvForgotPW;

    /**
     * Overlay shown by showNoNetworkView when initLogin finds no connection; btnNoNetOK fades it
     * out again through hideNoNetworkView.
     */
    @BindView(R.id.vNoNetwork) ConstraintLayout vNoNetwork;
    @BindView(R.id.btnNoNetOK) Button btnNoNetOK;
    /**
     * One listener serves the sign-in button, the no-network OK button and the forgot-password
     * text, dispatching on the clicked view's id; any other id does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSignIn:
                    signIn(view);
                    break;

                case R.id.btnNoNetOK:
                    hideNoNetworkView();
                    break;

                case R.id.tvForgotPW:
                    onResetPasswordPressed(view);
                    break;

                default:
                    break;
            }
        }
    };

    /** The local broadcast that shows the review prompt on the signed-in screen. */
    public static final String SHOW_REVIEW = "com.lexingtonlaw.showReview";

    /**
     * Error codes for which a failed token login shows the biometrics error dialog instead of a
     * snackbar; filled once by the static block below and only read by handleTokenLoginResponse.
     */
    private static final List<String> biometricErrorCodes = new ArrayList<>();

    static {
        biometricErrorCodes.add("RS-225");
        biometricErrorCodes.add("RS-252");
        biometricErrorCodes.add("RS-253");
        biometricErrorCodes.add("RS-230");
        biometricErrorCodes.add("RS-501");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since the binding looks up every field
        // by id in it and throws on a missing view.
        setContentView(R.layout.activity_authenticate);

        ButterKnife.bind(this);

        // A single watcher serves both fields because it rereads both texts on every change,
        // whichever field fired.
        SignInTextWatcher textWatcher = new SignInTextWatcher();
        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        // The keyboard's Done action on the password field signs in only while the button is
        // enabled, and returning true consumes the action; otherwise false leaves it to default
        // handling.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (btnSignIn.isEnabled()) {
                        signIn(btnSignIn);
                        return true;
                    }
                }
                return false;
            }
        });

        btnSignIn.setOnClickListener(clickListener);
        btnNoNetOK.setOnClickListener(clickListener);
        tvForgotPW.setOnClickListener(clickListener);

        // Runs last, after all listeners are wired, since it can start a sign-in or show the
        // no-network overlay at once.
        initLogin();
    }

    private void hideNoNetworkView() {
        // Fades the overlay out and, only when the fade ends, makes it INVISIBLE so it stops
        // taking touches; showNoNetworkView resets alpha to 0 before fading it back in.
        vNoNetwork.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {

            }

            @Override public void onAnimationEnd(Animator animation) {
                vNoNetwork.setVisibility(View.INVISIBLE);
            }

            @Override public void onAnimationCancel(Animator animation) {

            }

            @Override public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // region Setup/Teardown and handle network present/not present
    class SignInTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Enables sign-in only when both fields hold at least two characters (length > 1): 'ab'
         * and 'cd' enable it, 'ab' and 'c' do not. The background and text colour change together
         * with the enabled state.
         */
        @Override
        public void afterTextChanged(Editable s) {
            final String username = etUsername.getText().toString();
            final String password = etPassword.getText().toString();
            final boolean passwordOK = password.length() > 1;
            final boolean usernameOK = username.length() > 1;
            final boolean both = passwordOK && usernameOK;
            btnSignIn.setEnabled(both);
            // noinspection deprecation
            btnSignIn.setBackground(getResources().getDrawable(
                    both ? R.drawable.blue_button_bg : R.drawable.disabled_button, null));
            // noinspection deprecation
            btnSignIn.setTextColor(getResources().getColor(both ? R.color.lightGrey : R.color.darkCharcoal));
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
    // endregion

    // region sign in / Check PIN and biometric flows
    private boolean isNetworkAvailable() {
        // True for a connected or still-connecting active network; with no active network the info
        // is null, which counts as unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void showNoNetworkView() {
        vNoNetwork.setVisibility(View.VISIBLE);
        // The overlay is made visible at alpha 0 and raised above its siblings first, so the fade
        // to 1 starts from transparent and draws on top.
        vNoNetwork.setAlpha(0);
        vNoNetwork.bringToFront();
        vNoNetwork.animate().alpha(1).start();
    }

    private void openWebView() {
        final Intent intent = new Intent(this, WebViewActivity.class);
        startActivity(intent);
    }

    private void signIn(View view) {
        // The keyboard is hidden and the overlay shown before the fields are read; login then
        // shows the overlay again and sends the request.
        hideSignInKeyboard();
        showOverlay();
        dismissSnackbar();
        final String username = etUsername.getText().toString();
        final String password = etPassword.getText().toString();
        login(new LoginRequest(username, password));
    }

    private void openAccountLocked() {
        final Intent intent = new Intent(this, AcctLockedActivity.class);
        startActivity(intent);
    }

    private void scheduleReviewPrompt() {
        // The delayed broadcast runs on this new thread's looper, not on the main thread, and the
        // thread quits once it is sent. The delay is 10 * 1000 = 10,000 ms.
        final HandlerThread handlerThread = new HandlerThread("ReviewHandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        final Intent intent = new Intent(SHOW_REVIEW);
        final LocalBroadcastManager reviewBroadcast = LocalBroadcastManager.getInstance(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reviewBroadcast.sendBroadcast(intent);
                handlerThread.quitSafely();
            }
        }, 10 * 1000);
    }

    // If biometric is enabled, go to biometric login flow.
    // Returns true if it will login with biometrics
    private boolean tryBiometricLogin() {
        // Request code 2, passed both to startActivityForResult and as the requestCode extra,
        // routes the result to the biometric-login branch of onActivityResult; with biometrics off
        // nothing starts and false is returned.
        final AppPreferences appPrefs = AppPreferences.getInstance();
        if (appPrefs.isBiometricEnabled()) {
            Intent intent = new Intent(this, BiometricsActivity.class);
            intent.putExtra("requestCode", 2);
            startActivityForResult(intent, 2);
            return true;
        }
        return false;
    }
    // endregion

    void startBiometricsSetup() {
        // Request code 1 routes BiometricsActivity's result to the setup branch of
        // onActivityResult, which opens the web view for RESULT_OK and for result code 4.
        Intent intent = new Intent(this, BiometricsActivity.class);
        intent.putExtra("requestCode", 1);
        startActivityForResult(intent, 1);
    }

    /*
     * @param resultCode
     *         The integer result code returned by the child activity through its setResult().
     * @param data
     *         An Intent, which can return result data to the caller (various data can be attached
     *         to Intent "extras").
     * Receive the result from a previous call to startActivityForResult(Intent, int).
     * This method will only called if the activity has not been killed before
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 (setup): RESULT_OK stores the biometric flag, and both RESULT_OK and 4
        // open the web view; other results leave the user here. Request code 2 (login): RESULT_OK
        // logs in with the stored token, 4 hides progress and focuses the username, and 5 calls
        // tryBiometricLogin again, which relaunches only while the flag is set; other codes are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // biometrics setup: open the web view afterwards
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // save result to prefs
                AppPreferences.getInstance().setBiometricEnabled(true);
                openWebView();

            }
            if (resultCode == 4) {
                hideProgress();
                openWebView();
            }
        }

        // biometric login: log in with the stored token on success, retry on failure
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                loginWithToken(AppPreferences.getInstance().getToken());
            } else if (resultCode == 4) {
                hideProgress();

                etUsername.requestFocus();

            } else if (resultCode == 5) {
                tryBiometricLogin();
            }
        }
    }

    /**
     * The dialog is built on the calling thread but shown through runOnUiThread, so this can be
     * called from a callback thread; progress is hidden first.
     */
    public void showBiometricsError() {
        hideProgress();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.biometrics_error_title));
        builder.setMessage(getString(R.string.biometrics_login_error));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    void hideSignInKeyboard() {
        // Uses the sign-in button's window token, the same window as the text fields, to close the
        // soft keyboard on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnSignIn.getWindowToken(), 0);
            }
        });
    }

    public void onResetPasswordPressed(View v) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    // region Login Service Logic
    public void handleLoginResponse(LoginApiResponse response) {
        // The overlay is hidden first so it goes away on every path below, including the null
        // response from a network failure.
        hideOverlay();
        if (response != null) {
            if (response.getStatus()) {
                // On success the token goes to AppPreferences and the expiry and XSRF token to
                // PrefsStore, the 'docs' entry is removed, and the edit is applied before
                // onLoginSucceeded makes its call.
                PrefsStore prefsStore = PrefsStore.getInstance();
                AppPreferences.getInstance().setToken(response.getToken());

                PrefsStore.Editor editor = prefsStore.edit();
                editor.putString("tokenExpiry", response.getTokenExpiry());
                editor.putString("xsrfToken", response.getXsrfToken());
                editor.remove("docs");
                editor.apply();

                onLoginSucceeded();
            } else {
                // Either of the two RegSitePlatformStatus lockout codes opens AcctLockedActivity;
                // any other code becomes snackbar text through ErrorMessages.userMessage.
                if (response.getApiError()
                            .getCode()
                            .equals(RegSitePlatformStatus.LOGIN_FAILED_EXCEEDED_ATTEMPTS_BLOCKING_LOGIN.getCode()) || response.getApiError()
                        .getCode()
                        .equals(RegSitePlatformStatus.LOGIN_FAILED_EXCEEDED_ATTEMPTS.getCode())) {
                    openAccountLocked();

                } else {
                    showErrorSnackbar(ErrorMessages.userMessage(response.getApiError().getCode()));
                }
            }
        } else {
            // A null response, which login's onFailure passes, gets the message
            // ErrorMessages.userMessage gives for an empty code.
            showErrorSnackbar(ErrorMessages.userMessage(""));
        }
    }

    public void handleTokenLoginResponse(StringDataApiResponse response) {
        hideOverlay();
        if (response == null) {
            showErrorSnackbar(ErrorMessages.userMessage(""));
            return;
        }
        if (response.getStatus()) {
            onLoginSucceeded();
        } else {
            // explicitly check the error to be displayed to user
            final String code = response.getApiError().getCode();
            // A null code skips the list; a code equal to any entry of biometricErrorCodes shows
            // the biometrics dialog and returns. Every other failure shows the response's message,
            // which loginWithToken's error callback fills from ErrorMessages.userMessage.
            if (code != null) {
                for (String s : biometricErrorCodes) {
                    if (s.equals(code)) {
                        showBiometricsError();
                        return;
                    }

                }
            }
            showErrorSnackbar(response.getMessage());
        }
    }

    public void onLoginSucceeded() {
        // Uses createService, unlike the createWebService used by login and loginWithToken, to
        // fetch personal information once a login has succeeded.
        final ApiService service = RetrofitProvider.createService(ApiService.class);
        service.getPersonalInfo().enqueue(new PgxCallback<PersonalInformation>() {
            @Override
            public void onResponseSuccess(PersonalInformation responseBody) {
                // Adobe tracking
                HashMap<String, Object> map = new HashMap<>();
                map.put("cd.clientLogin", 1);
                map.put("cd.clientId", responseBody.getClientId());
                map.put("cd.clientUcid", responseBody.getUcid());
                map.put("cd.clientRetainerid", "");
                Analytics.trackAction("Login", map);

                // Appdynamics
                String ucid = responseBody.getUcid();
                // The UCID is reported as a number when it parses: '12345' gives 12345, while
                // 'A12' or null throws NumberFormatException and leaves id at 0.
                long id = 0;
                try {
                    id = Long.parseLong(ucid);
                } catch (NumberFormatException e) {
                    // ignore
                }

                Instrumentation.reportMetric("Login Success", id);
                Instrumentation.setUserData("UCID", responseBody.getUcid());
                // The count returned after incrementing decides the flow: 1 offers biometric
                // setup, and any other value may schedule the review prompt and then opens the web
                // view.
                int loginCount = AppPreferences.getInstance().incrementLoginCount();
                if (loginCount == 1) {
                    BiometricManager biometricManager = BiometricManager.from(AuthenticateActivity.this);
                    // Only BIOMETRIC_SUCCESS starts setup, whose result opens the web view in
                    // onActivityResult; no hardware and every other status open the web view
                    // directly.
                    switch (biometricManager.canAuthenticate()) {
                        case BiometricManager.BIOMETRIC_SUCCESS:
                            startBiometricsSetup();
                            break;
                        case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                            openWebView();
                            break;

                        default:
                            openWebView();
                            break;
                    }
                } else {
                    // The review broadcast is scheduled before the web view opens and fires 10 s
                    // later from scheduleReviewPrompt's own thread.
                    if (RateAppPromptLogic.shouldShowRatePrompt()) {
                        scheduleReviewPrompt();
                    }
                    openWebView();
                }
            }

            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                // Errors are logged and reported, and the user sees the generic error on this
                // screen.
                Logger.log("onResponseError");
                Instrumentation.reportError(error);
                showErrorSnackbar(null);
            }

            @Override public void onFailure(@NonNull Throwable t) {
                Logger.log("onFailure");
                Instrumentation.reportError(t);
                showErrorSnackbar(null);
            }
        });
    }

    public void signInWithCredentials(String user, String pass) {
        login(new LoginRequest(user, pass));
    }

    @SuppressWarnings("ConstantConditions")
    public void login(LoginRequest loginRequest) {
        // Cookies are cleared and the overlay shown before the request is enqueued; each callback
        // below ends in handleLoginResponse.
        RetrofitProvider.clearCookies();
        showOverlay();
        final Call<ApiResponse<LoginApiResponse>> call = RetrofitProvider.createWebService(ApiService.class)
                .login(loginRequest);
        call.enqueue(new PgxCallback<ApiResponse<LoginApiResponse>>() {
            @Override
            public void onResponseSuccess(ApiResponse<LoginApiResponse> response) {
                // Success cases also could possibly be errors based on status code
                final LoginApiResponse data = response.getData();
                // The status is copied from the wrapper onto the data object because
                // handleLoginResponse only sees that object.
                data.setStatus(response.getStatus());

                // The token and expiry arrive encrypted and are replaced by their
                // CryptoHelper.decrypt results before anything stores them.
                data.setToken(CryptoHelper.decrypt(data.getToken()));
                data.setTokenExpiry(CryptoHelper.decrypt(data.getTokenExpiry()));

                final String cookie = response.getResponse().headers().get("Set-Cookie");
                // Takes the text between the first '=' and the next ';' of the Set-Cookie value:
                // 'XSRF-TOKEN=abc123; Path=/' splits into 'abc123; Path', then 'abc123'.
                final String xsrf = cookie.split("=")[1].split(";")[0];
                data.setXsrfToken(xsrf);
                handleLoginResponse(data);
            }

            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                // This function will not be hit when your response is success. Only on failure.
                final LoginApiResponse data = new LoginApiResponse();
                // A failed object carrying the ApiError lets handleLoginResponse route by its code
                // to the locked screen or a snackbar.
                data.setStatus(false);
                data.setApiError(error);
                handleLoginResponse(data);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // The throwable is reported and null is passed on, which shows the generic error.
                Instrumentation.reportError(t);
                handleLoginResponse(null);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void loginWithToken(@SuppressWarnings("SameParameterValue") String token) {
        showOverlay();
        RetrofitProvider.clearCookies();
        final ApiService service = RetrofitProvider.createWebService(ApiService.class);
        // With a null token no request is sent.
        if (token != null) {
            service.loginWithToken(new LoginWithTokenRequest(token)).enqueue(new PgxCallback<StringDataApiResponse>() {
                @Override
                public void onResponseSuccess(StringDataApiResponse body) {
                    handleTokenLoginResponse(body);
                }

                @Override
                public void onResponseError(Response<?> response, ApiError error) {
                    final StringDataApiResponse data = new StringDataApiResponse();
                    data.setStatus(false);
                    data.setApiError(error);
                    // The message is derived from the error code here because
                    // handleTokenLoginResponse shows getMessage() for codes outside
                    // biometricErrorCodes.
                    data.setMessage(ErrorMessages.userMessage(error.getCode()));
                    handleTokenLoginResponse(data);
                }

                @Override
                public void onFailure(Throwable t) {
                    Instrumentation.reportError(t);
                    handleTokenLoginResponse(null);
                }
            });
        }
    }

    public void initLogin() {
        // sign in with credentials passed in the intent, if any; otherwise stay on this screen
        // Collect the tracking identifier so that it can be logged when they are logged in
        final String trackingIdentifier = Analytics.getTrackingIdentifier();
        AppPreferences.getInstance().setAdobeId(trackingIdentifier);

        final Intent startIntent = getIntent();
        final String user = startIntent.getStringExtra("user");
        final String pass = startIntent.getStringExtra("pass");
        // Both the 'user' and 'pass' extras must be present to sign in at once; that path skips
        // the keyboard and the biometric attempt.
        if (user != null && pass != null) {
            signInWithCredentials(user, pass);
        } else {
            if (isNetworkAvailable()) {
                // Focus and the keyboard wait 500 ms on the field's queue, while tryBiometricLogin
                // runs right after posting, so BiometricsActivity may start before the keyboard
                // appears.
                etUsername.postDelayed(new Runnable() {
                    public void run() {
                        etUsername.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etUsername, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 500);
            } else {
                // Without a connection the overlay is shown and the method returns, so no
                // biometric login is tried.
                showNoNetworkView();
                return;
            }
            tryBiometricLogin();
        }
    }
    // endregion
}
