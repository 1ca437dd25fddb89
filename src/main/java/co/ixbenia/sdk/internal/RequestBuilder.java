/*
 * Gathers screen size, first-camera details and the Build values inherited from DeviceProperties,
 * then merges them with the caller's RequestData into a form-encoded OkHttp request body. Screen
 * and camera data are read once in the constructor from the weakly held Application, so
 * buildRequestBody only reads stored fields. When that reference has been cleared, the problem
 * goes to the listener as onError(504, "Empty application context.") and nothing is thrown.
 */
package co.ixbenia.sdk.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import co.ixbenia.sdk.IxbeNiaEvent;
import co.ixbenia.sdk.IxbeNiaSDKListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/** This class has the responsibility of to be the one who knows how to build the Http Request
 *  for any provided context. */
class RequestBuilder extends DeviceProperties {

    /**
     * Null when the application was gone or no WindowManager was returned.
     */
    private final ScreenSize screen;
    private final CameraInfo deviceInfo;
    private final RequestData config;

    /**
     * Held weakly, so it can be cleared at any time; each reader checks get() before use.
     */
    private WeakReference<Application> appContext;
    private IxbeNiaSDKListener listener;

    RequestBuilder(IxbeNiaSDKListener listener,
                   WeakReference<Application> appContext,
                   RequestData config) {
        // Both fields must be assigned before the two reads below, which use them. If the
        // application is gone, the listener can receive onError twice, once from each read.
        this.appContext = appContext;
        this.listener = listener;
        this.config = config;
        screen = readScreenInfo();
        deviceInfo = buildDeviceInfo();
    }

    @TargetApi(21)
    private Boolean isFlashAvailable(CameraCharacteristics characteristics) {
        // The characteristic may be absent; a null counts as no flash.
        Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (hasFlash == null) hasFlash = Boolean.FALSE;
        return hasFlash;
    }

    private ArrayMap<String, String> buildCameraInfo(CameraCharacteristics characteristics) {
        ArrayMap<String, String> camera = new ArrayMap<>();
        // "name" is added only on API 28 and above, where INFO_VERSION exists, while "flash" is
        // always set to "true" or "false".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            camera.put("name", characteristics.get(CameraCharacteristics.INFO_VERSION));
        }
        camera.put("flash", isFlashAvailable(characteristics) ? "true" : "false");
        return camera;
    }

    private CameraInfo buildDeviceInfo() {
        ArrayMap<String, String> camera = new ArrayMap<>();

        // Three cases: a set but cleared reference reports an error and returns no camera; a null
        // reference returns no camera without an error; a live application is checked for the
        // CAMERA permission.
        if (appContext != null && appContext.get() == null) {
            if (listener != null) {
                listener.onError(504, "Empty application context.");
            }
            return new CameraInfo(false, camera);
        }

        boolean hasCamera = false;
        if (appContext != null && appContext.get() != null) {
            int camPermission = ContextCompat.checkSelfPermission(appContext.get(), Manifest.permission.CAMERA);
            hasCamera = (camPermission == PackageManager.PERMISSION_GRANTED);
        }

        // Camera details are read only when the permission is granted; otherwise the map stays
        // empty.
        if (hasCamera) {
            camera = readCameraInfo();
        }

        return new CameraInfo(hasCamera, camera);
    }

    @Nullable
    private ScreenSize readScreenInfo() {
        if (appContext.get() == null) {
            if (listener != null) {
                listener.onError(504, "Empty application context.");
            }
            return null;
        }

        WindowManager windowManager = (WindowManager) appContext.get().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // ScreenSize is filled by Display.getSize, so it is a Point carrying the density as
            // well; for example, a 1080x2340 screen at 440 dpi gives x=1080, y=2340, density 440.
            ScreenSize size = new ScreenSize(metrics.densityDpi);
            display.getSize(size);
            return size;
        }
        return null;
    }

    private ArrayMap<String, String> readCameraInfo() {
        ArrayMap<String, String> camera = new ArrayMap<>();
        // This unbraced if governs the whole try, so below API 21 the empty map is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        try {
            CameraManager cameraManager = (CameraManager) appContext.get().getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager != null) {
                String[] cameraList = cameraManager.getCameraIdList();
                if (cameraList.length > 0) {
                    // Only the first camera id in the list is described.
                    camera = buildCameraInfo(cameraManager.getCameraCharacteristics(cameraList[0]));
                }
            }
        } catch (Exception e) {
            // no-op
        }
        return camera;
    }

    RequestBody buildRequestBody() {
        final String headers = CookieUtils.asJson(config.headers);
        final String userAgent = CookieUtils.asJson(config.userAgent);

        String customEvents;
        // A null list and an empty list both give "[]". Otherwise List.toString joins the event
        // strings unquoted, so two events give "[{...}, {...}]".
        if (config.events == null) {
            customEvents = "[]";
        } else {
            List<Object> eventList = new ArrayList<>();

            for (IxbeNiaEvent event : config.events) {
                eventList.add(event.customJsonString());
            }

            customEvents = eventList.toString();
        }
        final String camera = deviceInfo.asString();
        // Each null Build value becomes "" so that no null reaches the form builder.
        String buildModel = VALUE_BUILD_MODEL;
        if (buildModel == null) {
            buildModel = "";
        }
        String buildProduct = VALUE_BUILD_PRODUCT;
        if (buildProduct == null) {
            buildProduct = "";
        }
        String buildMan = VALUE_BUILD_MANUFACTURER;
        if (buildMan == null) {
            buildMan = "";
        }
        String buildDevice = VALUE_BUILD_DEVICE;
        if (buildDevice == null) {
            buildDevice = "";
        }
        String buildHardware = VALUE_BUILD_HARDWARE;
        if (buildHardware == null) {
            buildHardware = "";
        }
        String buildFingerPrint = VALUE_BUILD_FINGERPRINT;
        if (buildFingerPrint == null) {
            buildFingerPrint = "";
        }
        final String buildTags = VALUE_BUILD_TAGS;
        String tags;
        if (buildTags == null) {
            tags = "";
        } else {
            tags = buildTags;
        }

        // Fields are added in this order under fixed short keys, and the body encodes them in the
        // same order.
        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        builder.add("cid", config.customerId);
        // The SDK version is sent as a fixed literal, not read from configuration.
        builder.add("ddv", "1.6.5");
        builder.add("ddvc", config.versionCode);
        builder.add("ddk", config.apiKey);
        builder.add("request", headers);
        builder.add("os", "Android");
        builder.add("osr", VALUE_OS_RELEASE);
        builder.add("osn", VALUE_OS_REL_NAME);
        builder.add("osv", String.valueOf(VALUE_OS_VERSION_CODE));
        builder.add("ua", userAgent);
        builder.add("screen_x", String.valueOf(screen.x));
        builder.add("screen_y", String.valueOf(screen.y));
        builder.add("screen_d", String.valueOf(screen.getDensity()));
        builder.add("events", customEvents);
        builder.add("camera", camera);
        builder.add("mdl", buildModel);
        builder.add("prd", buildProduct);
        builder.add("mnf", buildMan);
        builder.add("dev", buildDevice);
        builder.add("hrd", buildHardware);
        builder.add("fgp", buildFingerPrint);
        builder.add("tgs", tags);

        return builder.build();
    }
}
