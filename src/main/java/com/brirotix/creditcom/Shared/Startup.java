/*
 * Interface initialization runs begin once, building a Gson with HTML escaping disabled and then
 * discarding it.
 */
package com.brirotix.creditcom.Shared;

public interface Startup {
    boolean started = begin();

    static boolean begin() {
        com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
        gson.disableHtmlEscaping();
        gson.create();
        return true;
    }
}
