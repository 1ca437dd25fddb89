package com.brirotix.creditcom.Shared;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creditcom.R;

public class CcomActivity_ViewBinding implements Unbinder {
    @UiThread
    public CcomActivity_ViewBinding(CcomActivity target, View source) {
        // Throws if the layout has no R.id.container view or if that view is not a ViewGroup.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    }
}
