/*
 * Fills the splash screen's four bound view fields from the inflated layout after the parent
 * binding runs. Each lookup fails with an error naming the field if its id is missing or the view
 * has a different type, and the assignments write straight into the activity's fields of the same
 * names.
 */
package com.brirotix.creditcom.scenes.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

public class SplashActivity_ViewBinding extends CcomActivity_ViewBinding {

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source);

        target.logo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'logo'", ImageView.class);
        target.btnSplashLogIn = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnSplashLogIn'", Button.class);
        target.tvMotto = Utils.findRequiredViewAsType(source, R.id.tvMotto, "field 'tvMotto'", TextView.class);
        target.vFooter = Utils.findRequiredViewAsType(source, R.id.vFooter, "field 'vFooter'", ViewGroup.class);
    }
}
