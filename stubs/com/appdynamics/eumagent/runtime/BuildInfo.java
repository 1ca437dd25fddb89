// Stand-in for the AppDynamics runtime's BuildInfo (the runtime is not served by any registry).
// It holds only the build flag that CaptchaActivity sets.
package com.appdynamics.eumagent.runtime;

public class BuildInfo {
    public static boolean appdynamicsGeneratedBuildId_052b929c_8cee_4b2a_9cd1_3f508f7cff42;
}
