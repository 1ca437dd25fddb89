/*
 * Decides from counters and a timestamp in AppPreferences whether to show the rate-the-app prompt,
 * and records each prompt it allows.
 */
package com.brirotix.creditcom.scenes.authenticate.models;

import com.brirotix.creditcom.Shared.AppPreferences;

public class RateAppPromptLogic {
    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which still fits in int arithmetic before it widens to
     * long.
     */
    static long ONE_WEEK = (1000*60*60*24*7);

    public static boolean shouldShowRatePrompt() {
        AppPreferences prefs = AppPreferences.getInstance();
        int loginCount = prefs.getLoginCount();
        boolean hasReviewed = prefs.hasReviewed();
        int promptCount = prefs.getPromptCount();
        long lastPromptTimestampMillis = prefs.getTimeOfLastPrompt();

        // Allows a prompt only when the user has not reviewed, promptCount is 0, 1 or 2,
        // loginCount is at least 2, and more than a week has passed since the last prompt.
        if (hasReviewed || promptCount > 2 || loginCount < 2 || ((System.currentTimeMillis()-lastPromptTimestampMillis)<=ONE_WEEK)) {
            return false;
        } else {
            // A true result also bumps the count and stamps the time, so a second call straight
            // after returns false. Example: promptCount 2 becomes 3, and every later call fails
            // the promptCount > 2 test.
            prefs.incrementPromptCount();
            prefs.setTimeOfLastPrompt(System.currentTimeMillis());
            return true;
        }
    }
}
