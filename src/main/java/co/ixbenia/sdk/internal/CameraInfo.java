package co.ixbenia.sdk.internal;

import androidx.collection.ArrayMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Whether the app may use the camera, with what was read of the first camera.
 */
class CameraInfo {
    private final boolean hasCamera;
    private final ArrayMap<String, String> camera;

    CameraInfo(boolean hasCamera, ArrayMap<String, String> camera) {
        this.hasCamera = hasCamera;
        this.camera = camera;
    }

    /**
     * JSON: "available" with the camera values, e.g. {"available":"true","flash":"false"}.
     */
    String asString() {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("available", String.valueOf(hasCamera));
        json.putAll(camera);
        return CookieUtils.asJson(json);
    }
}
