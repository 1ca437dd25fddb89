package com.brirotix.creditcom;

import android.app.Application;
import android.content.Context;

import com.adobe.mobile.Config;

/**
 * The manifest's Application. It keeps the running instance for the static lookups that screens
 * and helpers use, and hands Adobe Mobile its context.
 */
public class CreditComApplication extends Application {
    private static CreditComApplication instance;

    public static CreditComApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.setContext(this);
    }
}
