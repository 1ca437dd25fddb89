/*
 * Assigns the three bound views of BiometricsActivity after the parent binding runs.
 * findRequiredViewAsType throws when an id is missing from the layout or the view has another
 * type. Renaming a field, an id or a widget class therefore needs a matching change here.
 */
package com.brirotix.creditcom.scenes.biometrics;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.creditcom.R;
import com.brirotix.creditcom.Shared.CcomActivity_ViewBinding;

public class BiometricsActivity_ViewBinding extends CcomActivity_ViewBinding {

    @UiThread
    public BiometricsActivity_ViewBinding(BiometricsActivity target, View source) {
        super(target, source);

        target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.btnNotNow, "field 'btnNotNow'", Button.class);
        target.btnUseBiometric = Utils.findRequiredViewAsType(source, R.id.btnUseBiometric, "field 'btnUseBiometric'", Button.class);
        target.clPrompt = Utils.findRequiredViewAsType(source, R.id.clPrompt, "field 'clPrompt'", ConstraintLayout.class);
    }

}
