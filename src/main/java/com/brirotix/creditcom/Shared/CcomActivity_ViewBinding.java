/*
 * Binds the view with id container to CcomActivity.mContainer, failing if that view is missing or
 * is not a ViewGroup, and clears the field on unbind.
 */
package com.brirotix.creditcom.Shared;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.creditcom.R;

public class CcomActivity_ViewBinding implements Unbinder {
    private CcomActivity target;

    @UiThread
    public CcomActivity_ViewBinding(CcomActivity target, View source) {
        this.target = target;
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mContainer = null;
        target = null;
    }
}
