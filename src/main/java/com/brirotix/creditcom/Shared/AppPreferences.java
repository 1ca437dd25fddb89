/*
 * Keeps one shared accessor over the PrefsStore singleton and reads and writes a fixed set of
 * string-keyed values through it: an identifier, a token, two counters, a timestamp and two flags.
 * getInstance builds the object and only then assigns prefs, so the accessors rely on the instance
 * having come from getInstance. Reads return a default (null, 0, 0L or false) for keys never
 * written. Each write opens a fresh editor; the counters, timestamp and review flag are committed,
 * and the others are applied.
 */
package com.brirotix.creditcom.Shared;

import data.prefs.store.PrefsStore;

public class AppPreferences implements Startup {
    private static AppPreferences instance;
    PrefsStore prefs;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
            instance.prefs = PrefsStore.getInstance();
        }
        return instance;
    }

    public String getAdobeId() {
        return prefs.getString("ADOBE_ID", null);
    }

    public int getLoginCount() {
        return prefs.getInt("LOGIN_COUNT", 0);
    }

    public int getPromptCount() {
        return prefs.getInt("PROMPT_COUNT", 0);
    }

    public long getTimeOfLastPrompt() {
        return prefs.getLong("TIME_OF_LAST_PROMPT", 0L);
    }

    public String getToken() {
        return prefs.getString("TOKEN", null);
    }

    public boolean hasReviewed() {
        return prefs.getBoolean("HAS_REVIEWED", false);
    }

    /**
     * Reads the stored count, defaulting to 0, and writes back one more, so the first call on a
     * fresh store returns 1.
     */
    public int incrementLoginCount() {
        int count = prefs.getInt("LOGIN_COUNT", 0) + 1;
        PrefsStore.Editor editor = prefs.edit();
        editor.putInt("LOGIN_COUNT", count);
        editor.commit();
        return count;
    }

    public int incrementPromptCount() {
        int count = getPromptCount() + 1;
        PrefsStore.Editor editor = prefs.edit();
        editor.putInt("PROMPT_COUNT", count);
        editor.commit();
        return count;
    }

    public boolean isBiometricEnabled() {
        return prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false);
    }

    public void setAdobeId(String ID) {
        PrefsStore.Editor editor = prefs.edit();
        editor.putString("ADOBE_ID", ID);
        editor.apply();
    }

    public void setBiometricEnabled(boolean isOn) {
        PrefsStore.Editor editor = prefs.edit();
        editor.putBoolean("BIOMETRIC_AUTHENTICATION", isOn);
        editor.apply();
    }

    public void setHasReviewed(boolean hasReviewed) {
        PrefsStore.Editor editor = prefs.edit();
        editor.putBoolean("HAS_REVIEWED", hasReviewed);
        editor.commit();
    }

    public void setTimeOfLastPrompt(long timeOfLastPrompt) {
        PrefsStore.Editor editor = prefs.edit();
        editor.putLong("TIME_OF_LAST_PROMPT", timeOfLastPrompt);
        editor.commit();
    }

    public void setToken(String token) {
        PrefsStore.Editor editor = prefs.edit();
        editor.putString("TOKEN", token);
        editor.apply();
    }
}
