/*
 * Fills each view field of ForgotPasswordActivity by looking up its id in the source view, after
 * the superclass constructor has bound the fields it declares. Each lookup uses ButterKnife's
 * required variants, which throw if the id is absent from the layout; the quoted field name is
 * used in that error message. The typed variants cast to the declared field class, so a layout
 * view of a different type fails here rather than later.
 */
package com.brirotix.creditcom.scenes.forgot_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

public class ForgotPasswordActivity_ViewBinding extends CcomActivity_ViewBinding {
  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    super(target, source);

    target.tvWelcomeBack = Utils.findRequiredViewAsType(source, R.id.tvWelcomeBack, "field 'tvWelcomeBack'", TextView.class);
    target.tvWelcomeBackSub = Utils.findRequiredViewAsType(source, R.id.tvWelcomeBackSub, "field 'tvWelcomeBackSub'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tvExpire, "field 'tvExpire'", TextView.class);
    // The untyped lookup is used because the line field is declared as a plain View and needs no
    // cast.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.tipUser = Utils.findRequiredViewAsType(source, R.id.tipUser, "field 'tipUser'", TextInputLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.btnNoNetOK = Utils.findRequiredViewAsType(source, R.id.btnNoNetOK, "field 'btnNoNetOK'", Button.class);
    target.vNoNetwork = Utils.findRequiredViewAsType(source, R.id.vNoNetwork, "field 'vNoNetwork'", ConstraintLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }
}
