package com.brirotix.creditcom.password;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.creditcom.R;

/**
 * Full-screen loading overlay: a dimmed, clickable backdrop with a spinner in its centre.
 */
public class ProgressLoadingView extends FrameLayout {
    public ProgressLoadingView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.overlay, null));
        setClickable(true);
        ProgressBar spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
