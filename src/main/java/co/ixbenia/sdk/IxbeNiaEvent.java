package co.ixbenia.sdk;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A custom event that the caller adds to a device-check request: a name and its values.
 */
public class IxbeNiaEvent {
    private final String name;
    private final Map<String, String> values;

    public IxbeNiaEvent(String name, Map<String, String> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * The event as a JSON object: its name under "event" and each value under its own key.
     */
    public String customJsonString() {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("event", name);
        json.putAll(values);
        return new Gson().toJson(json);
    }
}
