/*
 * Assigns each view field of AuthenticateActivity from the layout under source, after super lets
 * CcomActivity_ViewBinding bind the base fields. Each lookup finds the id under source, and
 * findRequiredViewAsType also casts the view to the given class. The quoted field name labels the
 * exception thrown when a view is missing or has another type, so the layout ids must match these
 * calls.
 */
package com.brirotix.creditcom.scenes.authenticate.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

public class AuthenticateActivity_ViewBinding extends CcomActivity_ViewBinding {
  @UiThread
  public AuthenticateActivity_ViewBinding(AuthenticateActivity target, View source) {
    super(target, source);

    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tvWelcomeBack, "field 'tvWelcomeBack'", TextView.class);
    target.tvWelcomeBackSub = Utils.findRequiredViewAsType(source, R.id.tvWelcomeBackSub, "field 'tvWelcomeBackSub'", TextView.class);
    // line is a plain View, so it needs only findRequiredView and no cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.tipUser = Utils.findRequiredViewAsType(source, R.id.tipUser, "field 'tipUser'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tipPass = Utils.findRequiredViewAsType(source, R.id.tipPass, "field 'tipPass'", TextInputLayout.class);
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    target.tvForgotPW = Utils.findRequiredViewAsType(source, R.id.tvForgotPW, "field 'tvForgotPW'", TextView.class);
    target.btnNoNetOK = Utils.findRequiredViewAsType(source, R.id.btnNoNetOK, "field 'btnNoNetOK'", Button.class);
    target.vNoNetwork = Utils.findRequiredViewAsType(source, R.id.vNoNetwork, "field 'vNoNetwork'", ConstraintLayout.class);
  }
}
