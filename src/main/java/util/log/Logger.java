/*
 * Sends each message to the Android debug log under one fixed tag.
 */
package util.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("CreditCom", message);
    }
}
