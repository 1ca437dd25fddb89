/*
 * Maps server error code strings, such as the RS- codes that RegSitePlatformStatus.getCode builds,
 * to user-facing text, and falls back to a localized generic message for null or unlisted codes.
 */
package com.brirotix.creditcom.Shared;

import com.creditcom.R;
import com.brirotix.creditcom.CreditComApplication;

public class ErrorMessages {
    /**
     * Resolved once, when the class is initialized, so the application context must already be
     * available the first time this class is used.
     */
    static final String genericError = CreditComApplication.getContext().getString(R.string.error_generic);
    public static String userMessage(String code) {

        if (code == null) return genericError;

        switch (code) {
            case "RS-101":
                return "Connection error";
            case "RS-230":
            	return "Invalid email or password\nTry again";
            case "RS-155" :
                return "Please use a valid email address.";

            case "RS-108":
                return "Session expired, please sign in again.";

            case "RS-116":
                return "Invalid Zip Code";
            // These codes share the text of RS-230, so invalid credentials, a failed login and the
            // retry-delay code all read the same to the user.
            case "RS-225":
            case "RS-231":
            	return "Invalid email or password\nTry again";
            case "RS-144":
                return "The last 4 of your Social Security Number do not match our records, please re-enter them and try again";
            case "CCS-154":
                return "You have entered incorrect information too many times. Please contact customer support.";
            case "RS-154":
                return "Unsupported file type";
            case "RS-243":
                return "Username already exists.";
            case "RS-234":
                return "Password reset token expired. Please try again.";
            case "RS-235":
                return "Invalid token. Please try again.";
            // Matching is exact and case-sensitive, so "rs-101" or a code with spaces around it
            // lands here.
            default:
                return genericError;
        }
    }
}
