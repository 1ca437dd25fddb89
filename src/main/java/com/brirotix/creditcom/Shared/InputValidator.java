package com.brirotix.creditcom.Shared;

import android.util.Patterns;

public class InputValidator {
    /**
     * False for null, empty or malformed addresses.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
