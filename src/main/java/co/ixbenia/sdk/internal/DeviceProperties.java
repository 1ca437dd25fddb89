/*
 * Holds the android.os.Build identity values and OS version as package-private static constants,
 * read once when the class is first initialised. Since it has no other state, every request in the
 * process carries the same values.
 */
package co.ixbenia.sdk.internal;

import android.os.Build;

/**
 * The device's build and OS values that a device-check request carries.
 */
class DeviceProperties {
    static final String VALUE_BUILD_MODEL = Build.MODEL;
    static final String VALUE_BUILD_PRODUCT = Build.PRODUCT;
    static final String VALUE_BUILD_MANUFACTURER = Build.MANUFACTURER;
    static final String VALUE_BUILD_DEVICE = Build.DEVICE;
    static final String VALUE_BUILD_HARDWARE = Build.HARDWARE;
    static final String VALUE_BUILD_FINGERPRINT = Build.FINGERPRINT;
    static final String VALUE_BUILD_TAGS = Build.TAGS;
    static final String VALUE_OS_RELEASE = Build.VERSION.RELEASE;
    static final String VALUE_OS_REL_NAME = Build.VERSION.CODENAME;
    static final int VALUE_OS_VERSION_CODE = Build.VERSION.SDK_INT;
}
