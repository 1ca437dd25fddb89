// Stand-in for the AppDynamics runtime's Instrumentation (the runtime is not served by any
// registry). Its reports go to a monitoring service, so here they do nothing.
package com.appdynamics.eumagent.runtime;

public class Instrumentation {
    public static void reportError(Throwable error) {
    }

    public static void reportMetric(String name, long value) {
    }

    public static void setUserData(String key, String value) {
    }
}
