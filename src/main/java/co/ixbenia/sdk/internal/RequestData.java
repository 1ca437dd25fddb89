/*
 * Immutable holder of the caller's settings for a device-check request. The constructor stores
 * each of its six arguments as given in a final field, without checks or copies, so nulls pass
 * through and later changes to the events list remain visible.
 */
package co.ixbenia.sdk.internal;

import co.ixbenia.sdk.IxbeNiaEvent;

import java.util.List;

/**
 * What the SDK's caller configured for a device-check request.
 */
class RequestData {
    final Object headers;
    final String userAgent;
    final List<IxbeNiaEvent> events;
    final String customerId;
    final String versionCode;
    final String apiKey;

    RequestData(Object headers, String userAgent, List<IxbeNiaEvent> events,
                String customerId, String versionCode, String apiKey) {
        this.headers = headers;
        this.userAgent = userAgent;
        this.events = events;
        this.customerId = customerId;
        this.versionCode = versionCode;
        this.apiKey = apiKey;
    }
}
