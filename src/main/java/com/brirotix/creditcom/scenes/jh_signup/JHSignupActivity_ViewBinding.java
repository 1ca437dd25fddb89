/*
 * Binds the sign-up screen's views to their fields with ButterKnife. The constructor first lets
 * CcomActivity_ViewBinding bind the parent's views, then looks up each view id in the source view
 * and assigns the matching field on the activity. Each lookup is required: an absent view, or one
 * of another type, makes ButterKnife throw an IllegalStateException naming the field in the given
 * description.
 */
package com.brirotix.creditcom.scenes.jh_signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.google.android.material.textfield.TextInputLayout;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

/**
 * Must be built on the UI thread, as the annotation states, because it reads the view hierarchy.
 */
public class JHSignupActivity_ViewBinding extends CcomActivity_ViewBinding {
  @UiThread
  public JHSignupActivity_ViewBinding(JHSignupActivity target, View source) {
    super(target, source);

    target.flTop = Utils.findRequiredViewAsType(source, R.id.flTop, "field 'flTop'", FrameLayout.class);
    target.lljh = Utils.findRequiredViewAsType(source, R.id.lljh, "field 'lljh'", LinearLayout.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tipPass = Utils.findRequiredViewAsType(source, R.id.tipPass, "field 'tipPass'", TextInputLayout.class);
    target.etLast4 = Utils.findRequiredViewAsType(source, R.id.etLast4, "field 'etLast4'", EditText.class);
    target.tipLast4 = Utils.findRequiredViewAsType(source, R.id.tipLast4, "field 'tipLast4'", TextInputLayout.class);
    target.cbQuestion1 = Utils.findRequiredViewAsType(source, R.id.cbQuestion1, "field 'cbQuestion1'", CheckBox.class);
    target.tvQ1 = Utils.findRequiredViewAsType(source, R.id.tvQ1, "field 'tvQ1'", TextView.class);
    target.vQuestion1 = Utils.findRequiredViewAsType(source, R.id.vQuestion1, "field 'vQuestion1'", ConstraintLayout.class);
    target.cbQuestion2 = Utils.findRequiredViewAsType(source, R.id.cbQuestion2, "field 'cbQuestion2'", CheckBox.class);
    target.tvQ2 = Utils.findRequiredViewAsType(source, R.id.tvQ2, "field 'tvQ2'", TextView.class);
    target.vQuestion2 = Utils.findRequiredViewAsType(source, R.id.vQuestion2, "field 'vQuestion2'", ConstraintLayout.class);
    target.cbQuestion3 = Utils.findRequiredViewAsType(source, R.id.cbQuestion3, "field 'cbQuestion3'", CheckBox.class);
    target.tvQ3 = Utils.findRequiredViewAsType(source, R.id.tvQ3, "field 'tvQ3'", TextView.class);
    target.vQuestion3 = Utils.findRequiredViewAsType(source, R.id.vQuestion3, "field 'vQuestion3'", ConstraintLayout.class);
    target.btnCreateAcct = Utils.findRequiredViewAsType(source, R.id.btnCreateAcct, "field 'btnCreateAcct'", Button.class);
    // This field is declared as a plain View, so it needs no type cast.
    target.v3rdParties = Utils.findRequiredView(source, R.id.v3rdParties, "field 'v3rdParties'");
    target.tv3rdParties = Utils.findRequiredViewAsType(source, R.id.tv3rdParties, "field 'tv3rdParties'", TextView.class);
    target.btnClose3rdParties = Utils.findRequiredViewAsType(source, R.id.btnClose3rdParties, "field 'btnClose3rdParties'", ImageView.class);
    target.flValidatePass = Utils.findRequiredViewAsType(source, R.id.flValidatePass, "field 'flValidatePass'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }
}
