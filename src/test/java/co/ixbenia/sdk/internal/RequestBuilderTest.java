/*
 * Builds the RequestBuilder form body from fixed RequestData and reads its fields back by name.
 * The fields carry the given customer id, key and headers, the device's OS, screen, camera and
 * build details, and the events as JSON. Each error code passed to the builder's callback lands in
 * errors, which the happy path expects to stay empty.
 */
package co.ixbenia.sdk.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.*;
import android.os.Build;

import co.ixbenia.sdk.IxbeNiaEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.ref.WeakReference;
import java.util.*;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RequestBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> errors = new ArrayList<>();

    private Map<String, String> body(List<IxbeNiaEvent> events) {
        // By the assertions below, "42" comes back as ddvc and "key-9" as ddk.
        RequestData data = new RequestData(Collections.singletonMap("Accept", "*/*"), "UA/1", events, "cust-7", "42", "key-9");
        FormBody form = (FormBody) new RequestBuilder((c, m) -> errors.add(c), new WeakReference<>(app), data).buildRequestBody();
        Map<String, String> fields = new HashMap<>();
        // FormBody holds fields by index; copying them into a map lets each test look them up by
        // name, with a repeated name keeping its last value.
        for (int i = 0; i < form.size(); i++) fields.put(form.name(i), form.value(i));
        return fields;
    }

    @Test
    public void formCarriesCustomerKeyOsScreenCameraBuildAndEvents() {
        Map<String, String> f = body(Arrays.asList(new IxbeNiaEvent("login", Collections.singletonMap("step", "2")),
                new IxbeNiaEvent("tap", Collections.emptyMap())));
        assertEquals("cust-7", f.get("cid"));
        assertEquals("key-9", f.get("ddk"));
        assertEquals("42", f.get("ddvc"));
        assertEquals("{\"Accept\":\"*/*\"}", f.get("request"));
        assertEquals("UA/1", f.get("ua"));
        assertEquals("Android", f.get("os"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), f.get("osv"));
        assertEquals(Build.VERSION.RELEASE, f.get("osr"));
        // The w360dp-h640dp-xhdpi qualifier means 2x density: 360dp × 2 = 720 px wide, 640 × 2 =
        // 1280 px high, and screen_d is the 320 dpi of xhdpi.
        assertEquals("720", f.get("screen_x"));
        assertEquals("1280", f.get("screen_y"));
        assertEquals("320", f.get("screen_d"));
        // Without the CAMERA permission only availability is reported, as false.
        assertEquals("{\"available\":\"false\"}", f.get("camera"));
        assertEquals(Build.MODEL, f.get("mdl"));
        assertEquals(Build.MANUFACTURER, f.get("mnf"));
        assertEquals(Build.FINGERPRINT, f.get("fgp"));
        // Each event becomes its name under "event" merged with its parameters; an event with no
        // parameters is just its name.
        assertEquals("[{\"event\":\"login\",\"step\":\"2\"}, {\"event\":\"tap\"}]", f.get("events"));
        assertTrue(errors.isEmpty());
        // Null events give an empty JSON array rather than a missing field.
        assertEquals("[]", body(null).get("events"));
    }

    @Test
    public void grantedCameraPermissionReadsFirstCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With permission granted but no camera registered yet, the camera reads as available with
        // no flash entry; adding camera "0" with a flash brings flash in.
        assertEquals("{\"available\":\"true\"}", body(null).get("camera"));
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", flash);
        assertEquals("{\"available\":\"true\",\"flash\":\"true\"}", body(null).get("camera"));
    }

    @Test
    public void collectedApplicationReports504() {
        // An empty WeakReference looks like an application that has been collected. The
        // constructor alone reports 504 twice, and no body is ever built.
        new RequestBuilder((c, m) -> errors.add(c), new WeakReference<>(null), new RequestData(null, null, null, "c", "1", "k"));
        assertEquals(Arrays.asList(504, 504), errors);
    }
}
