package co.ixbenia.sdk;

import com.creditcom.R;

/**
 * The views the SDK looks up in its layouts.
 */
public final class ViewIds {
    public static final int captcha_view = R.id.captcha_view;
}
