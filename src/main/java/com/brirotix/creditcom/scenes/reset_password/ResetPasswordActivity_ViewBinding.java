/*
 * Fills the activity's six bound view fields from the inflated layout after the parent binding has
 * done its own part. Each lookup fails with an error naming the field if its id is missing from
 * the layout or the view found there has a different type. The field names given here must match
 * the view fields declared in ResetPasswordActivity, because the assignments reach those fields
 * directly.
 */
package com.brirotix.creditcom.scenes.reset_password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding extends CcomActivity_ViewBinding {

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        super(target, source);

        target.etNewPass = Utils.findRequiredViewAsType(source, R.id.etNewPass, "field 'etNewPass'", EditText.class);
        target.tipNewPass = Utils.findRequiredViewAsType(source, R.id.tipNewPass, "field 'tipNewPass'", TextInputLayout.class);
        target.flValidatePass = Utils.findRequiredViewAsType(source, R.id.flValidatePass, "field 'flValidatePass'", FrameLayout.class);
        target.etConfirm = Utils.findRequiredViewAsType(source, R.id.etConfirm, "field 'etConfirm'", EditText.class);
        target.tipConfirm = Utils.findRequiredViewAsType(source, R.id.tipConfirm, "field 'tipConfirm'", TextInputLayout.class);
        target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    }
}
