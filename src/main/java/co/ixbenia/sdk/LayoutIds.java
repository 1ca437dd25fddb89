package co.ixbenia.sdk;

import com.creditcom.R;

/**
 * The SDK's layouts.
 */
public final class LayoutIds {
    public static final int activity_captcha = R.layout.activity_captcha;
}
