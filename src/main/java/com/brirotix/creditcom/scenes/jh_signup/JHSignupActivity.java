/*
 * Runs the sign-up screen reached from an emailed deep link, where a user sets a password,
 * confirms the last four SSN digits and ticks three consent boxes. onCreate binds the views, wires
 * the consent text and listeners, then reads the link's token. DeepLinkTokenValidator reports back
 * through onTokenValidated, which either fetches the account email or shows an expiry dialog.
 * Every edit or tick reruns updateSubmitState to gate the button. A submit posts a SignupRequest
 * and, on success, hands the email and password to AuthenticateActivity. The emailAddress field is
 * filled by the token lookup and read by submitSignup, so sign-up needs that lookup to have
 * succeeded first.
 */
package com.brirotix.creditcom.scenes.jh_signup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity;
import com.brirotix.creditcom.Shared.DeepLinkTokenValidator;
import com.brirotix.creditcom.Shared.ErrorMessages;
import com.brirotix.creditcom.network.ApiService;
import com.brirotix.creditcom.network.PgxCallback;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.brirotix.creditcom.password.PasswordValidateFragment;
import com.brirotix.creditcom.scenes.authenticate.activities.AuthenticateActivity;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordActivity;

import retrofit2.Call;
import retrofit2.Response;

public class JHSignupActivity extends CcomActivity  implements DeepLinkTokenValidator.ValidationListener {

    @BindView(R.id.flTop)       FrameLayout flTop;
    @BindView(R.id.lljh)        LinearLayout lljh;
    @BindView(R.id.textView1)   TextView textView1;
    @BindView(R.id.textView2)   TextView textView2;
    @BindView(R.id.etPassword)  EditText etPassword;
    @BindView(R.id.tipPass)     TextInputLayout tipPass;
    @BindView(R.id.etLast4)     EditText etLast4;
    @BindView(R.id.tipLast4)    TextInputLayout tipLast4;
    @BindView(R.id.cbQuestion1) CheckBox cbQuestion1;
    @BindView(R.id.tvQ1)        TextView tvQ1;
    @BindView(R.id.vQuestion1)  ConstraintLayout vQuestion1;
    @BindView(R.id.cbQuestion2) CheckBox cbQuestion2;
    @BindView(R.id.tvQ2)        TextView tvQ2;
    @BindView(R.id.vQuestion2)  ConstraintLayout vQuestion2;
    @BindView(R.id.cbQuestion3) CheckBox cbQuestion3;
    @BindView(R.id.tvQ3)        TextView tvQ3;
    @BindView(R.id.vQuestion3)  ConstraintLayout vQuestion3;
    @BindView(R.id.btnCreateAcct) Button btnCreateAcct;
    @BindView(R.id.v3rdParties) View v3rdParties;
    @BindView(R.id.tv3rdParties) TextView tv3rdParties;
    @BindView(R.id.btnClose3rdParties) ImageView btnClose3rdParties;
    @BindView(R.id.flValidatePass) FrameLayout flValidatePass;
    @BindView(R.id.scrollView) ScrollView scrollView;

    /**
     * Created in onCreate and reused. It is swapped into flValidatePass while the password field
     * has focus, and updateSubmitState queries it on every change.
     */
    PasswordValidateFragment passwordValidator;
    /**
     * linkToken comes from the deep link's "token" query parameter. emailAddress stays null until
     * fetchEmailFromToken succeeds.
     */
    String linkToken, emailAddress;

    /**
     * All three consent boxes share this one listener, so any tick or untick re-evaluates the
     * submit button.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            updateSubmitState();
        }
    };

    /**
     * Opens the small third-parties popup above the tapped phrase in question 1 by converting the
     * span's text offsets into coordinates in the popup's parent.
     */
    ClickableSpan thirdPartiesSpan =
    new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            TextView tv = (TextView)widget;
            Rect r = new Rect();

            SpannableString spanned = (SpannableString)tv.getText();
            Layout layout = tv.getLayout();

            // Horizontal pixel offsets of the span's start and end within the text layout. Their
            // difference is the span width used below.
            double left = layout.getPrimaryHorizontal(spanned.getSpanStart(this));
            double right = layout.getPrimaryHorizontal(spanned.getSpanEnd(this));

            int lineStart = layout.getLineForOffset(spanned.getSpanStart(this));
            int lineEnd = layout.getLineForOffset(spanned.getSpanEnd(this));

            boolean isMultiline = lineStart != lineEnd;
            // Only the span's first line is measured. For a wrapped span, r describes that line,
            // and the popup is later anchored at the span's start.
            layout.getLineBounds(lineStart, r);

            //start location without textview compund/padding
            int[] location = new int[2];
            location[0] = (int)tvQ1.getX();
            location[1] = (int)vQuestion1.getY();

            // Moves from layout coordinates to the parent's coordinates by adding the text view's
            // x, the compound padding and the scroll offset. For example, a span starting at 40 px
            // in a view at x 16 with 8 px padding and no scroll gives x = 64.
            double x = location[0] + left + tv.getCompoundPaddingLeft() - tv.getScrollX();
            double y = location[1] - tv.getScrollY() + tv.getCompoundPaddingTop();

            r.top = (int)(r.top + y);
            r.bottom = (int)(r.bottom + y);
            r.left = (int)(r.left + x);
            // The right edge is rebuilt from the new left plus the span width. Continuing the
            // example with a span ending at 100 px and line bounds starting at 0: left 64, right
            // 124.
            r.right = (int)(r.left + (right - left));

            // anchor the popup at the span's middle on one line, else at its start
            x = r.left;
            y = r.top;
            if(!isMultiline) {
                x = (r.left + r.right)/2;
            }

            // Centers the popup horizontally on the anchor and puts its bottom edge on the line's
            // top. With the midpoint at 94 and a 200 px popup, translationX is 94 - 100 = -6.
            v3rdParties.setTranslationX((float)x - v3rdParties.getWidth()/2);
            v3rdParties.setTranslationY((float)y - v3rdParties.getHeight());

            // Pivoting at the bottom-center makes the scale-up grow out of the anchor point. The
            // halving is integer division, so a width of 201 gives 100.
            float mid = v3rdParties.getWidth()/2;
            float bot = v3rdParties.getHeight();
            v3rdParties.setPivotX(mid);
            v3rdParties.setPivotY(bot);
            // Scale is reset to zero before every show, which also undoes a previous hide that
            // left the view visible at scale zero.
            v3rdParties.setScaleX(0);
            v3rdParties.setScaleY(0);
            v3rdParties.setVisibility(View.VISIBLE);
            int duration = 500;
            v3rdParties.animate().scaleX(1 ).scaleY(1).setInterpolator(new AnticipateOvershootInterpolator()).setDuration(duration).start();
        }

        @Override
        public void updateDrawState(TextPaint ds) { // override updateDrawState
            super.updateDrawState(ds);
        }
    };

    /**
     * The four link spans below each open a fixed web page through openUrl. termsSpan and
     * termsOfServiceSpan open the same page.
     */
    ClickableSpan privacySpan =
    new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://www.scorehub.example/privacy";
                openUrl(url);
            }
        };
    ClickableSpan termsSpan =
    new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://www.scorehub.example/terms";
                openUrl(url);
            }
        };
    ClickableSpan arbitrationSpan =
    new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = "https://www.scorehub.example/#arbitration";
            openUrl(url);
        }
    };
    ClickableSpan termsOfServiceSpan =
    new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://www.scorehub.example/terms";
                openUrl(url);
            }
        };

    /**
     * The dialog cannot be cancelled, so its only exit is the button that opens
     * ForgotPasswordActivity. show() is posted with runOnUiThread so callers on any thread can use
     * this method.
     */
    private void showTokenExpiredDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Token Expired");
            builder.setMessage("The email token has expired, please request a new link.");
            builder.setPositiveButton("Request new link", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Code to redirect to Forgot password.
                    openForgotPassword();
                }
            });
            builder.setCancelable(false);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
    }

    /**
     * Disables the activity's container before showing the message. The button opens the support
     * request page in a browser.
     */
    private void showTooManyAttemptsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have entered incorrect information too many times.");
        this.getContainer().setEnabled(false);
        builder.setPositiveButton("Please contact customer support", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openUrl("https://support.scorehub.example/hc/en-us/requests/new");
                // Code to redirect to the customer support page.
            }
        });

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    /**
     * Builds the request from the email learned from the token and the two text fields. The
     * network call runs asynchronously through enqueue, and the outcome is routed through the
     * three PgxCallback methods.
     */
    private void submitSignup() {
        final SignupRequest signupRequest = new SignupRequest();
        signupRequest.setEmailAddress(this.emailAddress);
        signupRequest.setLast4OfSSN(etLast4.getText().toString());
        signupRequest.setPassword(etPassword.getText().toString());
        ApiService service = RetrofitProvider.createWebService(ApiService.class);
        Call<StringDataApiResponse> call = service.loginWithCredentials(signupRequest, false);
        call.enqueue(new PgxCallback<StringDataApiResponse>() {
            @Override
            public void onFailure(Throwable error) {
                showErrorSnackbar(null);
            }
            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                // An error without a code gets the generic snackbar.
                if(error == null || error.getCode() == null) {
                    showErrorSnackbar(null);
                    return;
                }
                // The "CCS-154" code is checked before the mapped message is used, so it always
                // gets the dialog. Any other code shows its message in an alert, or the generic
                // snackbar when the mapping is null or empty.
                final String msg = ErrorMessages.userMessage(error.getCode());
                if(error.getCode().equals("CCS-154")) {
                    showTooManyAttemptsDialog();
                } else if(msg != null && !msg.isEmpty())
                    showAlert(msg, "OK");
                else {
                    showErrorSnackbar(null);
                }
            }
            @Override
            public void onResponseSuccess(StringDataApiResponse response) {
                // Sign-in reuses the exact credentials that were just submitted, read back from
                // the request object.
                openAuthenticate(signupRequest.getEmailAddress(),signupRequest.getPassword());
            }
        });
    }

    /**
     * Looks up the account email for the link token. Each of the three outcomes hides the overlay
     * that onCreate showed before validation.
     */
    private void fetchEmailFromToken() {
        ApiService service = RetrofitProvider.createWebService(ApiService.class);
        Call<StringDataApiResponse> call = service.getUserName(this.linkToken);
        call.enqueue(new PgxCallback<StringDataApiResponse>() {
            @Override
            public void onFailure(Throwable error) {
                hideOverlay();
                showErrorSnackbar(null);
            }
            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                hideOverlay();
                showErrorSnackbar(null);
            }
            @Override
            public void onResponseSuccess(StringDataApiResponse response) {
                hideOverlay();
                emailAddress = response.getData();
            }
        });
    }

    /**
     * The NEW_TASK and CLEAR_TASK flags start a fresh task, so Back from the authenticate screen
     * does not return here. Credentials travel as the "user" and "pass" extras.
     */
    private void openAuthenticate(String emailAddress, String password) {
        Intent i = new Intent(this, AuthenticateActivity.class);
        i.putExtra("user",emailAddress);
        i.putExtra("pass",password);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    /**
     * Only shrinks the popup and leaves it VISIBLE at scale zero. The next tap on the span resets
     * it.
     */
    private void hideThirdPartiesPopup() {
        View popup = v3rdParties;
        int duration = 500;
        popup.animate().scaleX(0 ).scaleY(0).setDuration(duration).setInterpolator(new AccelerateInterpolator(3)).start();
    }

    private void openForgotPassword() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * ACTION_VIEW lets the system choose an app for the URL. startActivity throws
     * ActivityNotFoundException if none can handle it.
     */
    private void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Turns phrases inside the question strings into tappable spans and attaches the listeners
     * that drive updateSubmitState.
     */
    private void setupQuestions() {
        String sQ1 = getString(R.string.jhsignup_q1);
        String sQ2 = getString(R.string.jhsignup_q2);
        String sQ3 = getString(R.string.jhsignup_q3);

        SpannableString span1 = new SpannableString(sQ1);
        SpannableString span2 = new SpannableString(sQ2);

        String t1 = getString(R.string.jhsignup_thirdParties);  //thirdPartiesSpan
        String t2 = getString(R.string.jhsignup_privacyPolicy); //privacySpan
        String t3 = getString(R.string.jhsignup_termsofuse);    //termsSpan
        String t6 = getString(R.string.jhsignup_arbitration);   //arbitrationSpan
        String t4 = getString(R.string.jhsignup_termsofService);//termsOfServiceSpan

        // Each phrase must occur in its question text, and only its first occurrence is linked. A
        // missing phrase makes indexOf return -1, and setSpan rejects that negative start.
        int start1 = sQ1.indexOf(t1);
        int start2 = sQ1.indexOf(t2);
        int start3 = sQ1.indexOf(t3);
        int start6 = sQ1.indexOf(t6);
        int start4 = sQ2.indexOf(t4);

        span1.setSpan(thirdPartiesSpan, start1, start1 + t1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(privacySpan, start2, start2 + t2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(termsSpan, start3, start3 + t3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(arbitrationSpan, start6, start6 + t6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(termsOfServiceSpan, start4, start4 + t4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvQ1.setText(span1);
        tvQ2.setText(span2);

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        // Without it the spans would only draw.
        tvQ1.setMovementMethod(LinkMovementMethod.getInstance());
        tvQ2.setMovementMethod(LinkMovementMethod.getInstance());

        // Question 3 carries no links, so it is set as plain text.
        tvQ3.setText(sQ3);

        cbQuestion1.setOnCheckedChangeListener(checkChangeListener);
        cbQuestion2.setOnCheckedChangeListener(checkChangeListener);
        cbQuestion3.setOnCheckedChangeListener(checkChangeListener);

        btnClose3rdParties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideThirdPartiesPopup();
            }
        });

        // The watchers call updateSubmitState, which reads passwordValidator. It must exist before
        // the first text change.
        etPassword.addTextChangedListener(new PasswordWatcher());
        etLast4.addTextChangedListener(new PasswordWatcher());
    }

    /**
     * Shows or hides the password-rules panel by animating flValidatePass's vertical scale over
     * 700 ms.
     */
    private void toggleValidatePass(boolean show) {

        float pivX = flValidatePass.getWidth()/2;
        flValidatePass.setPivotX(pivX);
        if(show) {
        // Showing first scrolls the password field into view, then places the validator fragment
        // in the container before the panel expands.
        this.scrollView.smoothScrollTo(0, this.tipPass.getTop());
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.flValidatePass, passwordValidator); //allows for replacing fragments.
            transaction.commit();
            flValidatePass.animate().scaleY(1.0f).setDuration(700).setInterpolator(new DecelerateInterpolator(3)).withEndAction(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        else {
            // On hide, the fragment is removed only in the end action, so its content stays
            // visible while the panel collapses.
            flValidatePass.animate().scaleY(0.0f).setDuration(700).setInterpolator(new AccelerateInterpolator(3)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(passwordValidator);
                    transaction.commit();
                }
            }).start();
        }
    }

    /**
     * Enables submit only when the password passes the validator, the last-4 field holds exactly 4
     * characters, and all three boxes are ticked. It is re-run on checkbox, password and last-4
     * changes.
     */
    void updateSubmitState() {
        CharSequence pw = etPassword.getText();
        // The password check runs first. Because && short-circuits, the length and checkbox tests
        // are skipped once an earlier test fails.
        boolean result1 = passwordValidator.validatePassword(pw.toString());
        int len = etLast4.getText().length();
        result1 = result1 && 4 == len
                && cbQuestion1.isChecked()
                && cbQuestion2.isChecked()
                && cbQuestion3.isChecked();
        setSubmitEnabled(result1);
    }
    
    void setSubmitEnabled(boolean b) {
        btnCreateAcct.setEnabled(b);
    }

    /**
     * Callback from DeepLinkTokenValidator: a valid token moves on to the email lookup, and any
     * other result shows the expiry dialog.
     */
    @Override
    public void onTokenValidated(boolean valid) {
        if(valid) {
            fetchEmailFromToken();
        } else {
            showTokenExpiredDialog();
        }
    }

    /**
     * Both the password and last-4 fields use this watcher. Only onTextChanged acts, rechecking
     * the submit state after each edit.
     */
    class PasswordWatcher implements TextWatcher {
        @Override
        public void		afterTextChanged(Editable s) {
        }

        @Override
        public void		beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void		onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }
    }

    /**
     * ButterKnife.bind must run before any view field is touched. The button starts disabled until
     * updateSubmitState enables it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jhsignup);
        ButterKnife.bind(this);

        this.btnCreateAcct.setEnabled(false);
        setupQuestions();
        Intent i = getIntent();

        this.passwordValidator = new PasswordValidateFragment();
        // The password panel starts collapsed, and toggleValidatePass expands it when the field
        // gains focus.
        this.flValidatePass.setScaleY(0);

        //if this is opened through a deep link
        Uri data = i.getData();
        // With no URI there is no token to check, so the expiry dialog shows at once. With a URI,
        // the overlay blocks the screen until the validator answers.
        if(data != null) {
            this.linkToken = data.getQueryParameter("token");
            DeepLinkTokenValidator tokenValidator = new DeepLinkTokenValidator(this);
            showOverlay();
            tokenValidator.validateToken(linkToken);
        } else {
                showTokenExpiredDialog();
        }

        // Focus gained opens the rules panel and focus lost closes it, so the panel follows the
        // password field's focus.
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b)
                    toggleValidatePass(true);
                else
                    toggleValidatePass(false);
            }
        });

        btnCreateAcct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignup();
            }
        });
    }
}
