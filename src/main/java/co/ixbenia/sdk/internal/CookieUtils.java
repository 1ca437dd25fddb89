/*
 * String helpers for cookie headers: they put an "ixbenia=" cookie first while dropping older
 * ones, check for a non-empty value in such a cookie, and turn objects into JSON with Gson.
 */
package co.ixbenia.sdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

public class CookieUtils {
    @NonNull
    static String asJson(Object stuff) {
        // A null gives "" and a String is returned unchanged and unquoted; anything else goes
        // through Gson.
        if (stuff == null) return "";
        if (stuff instanceof String) return (String) stuff;
        return new Gson().toJson(stuff);
    }

    @NonNull
    private static String removeIxbeniaCookies(@NonNull String cookies) {
        // Each kept cookie is prefixed with "; ", so "a=1; ixbenia=old; b=2" becomes "; a=1; b=2",
        // ready to follow the new cookie. An empty input gives "; ".
        String[] cookieArray = cookies.split("; ");
        StringBuilder cookiesStringBuilder = new StringBuilder();
        for (String cookie : cookieArray) {
            if (!cookie.startsWith("ixbenia=")) {
                cookiesStringBuilder.append("; ");
                cookiesStringBuilder.append(cookie);
            }
        }
        return cookiesStringBuilder.toString();
    }

    @NonNull
    public static String appendCookie(@NonNull String cookies, @Nullable String ixbeniaCookie) {
        if (ixbeniaCookie != null) {
            cookies = ixbeniaCookie + removeIxbeniaCookies(cookies);
        }
        return cookies;
    }

    @NonNull
    public static Boolean isEmptyValue(@Nullable String text) {
        if (text == null) {
            return true;
        }
        return text.equals("");
    }

    @NonNull
    public static Boolean isIxbeniaCookie(@Nullable String text) {
        if (text == null) {
            return false;
        }
        if (!text.startsWith("ixbenia=")) {
            return false;
        }
        return !isEmptyValue(extractCookieValue(text));
    }

    @NonNull
    static String extractCookieValue(String cookie) {
        // Takes the text between the first "=" and any ";": "ixbenia=abc; Path=/" gives "abc",
        // "ixbenia=a=b" gives "a", and "ixbenia=" or text with no "=" gives "".
        String[] parts = cookie.split("=");
        if (parts.length > 1) {
            if (parts[1].contains(";")) {
                return parts[1].split(";")[0];
            } else {
                return parts[1];
            }
        }
        return "";
    }
}
