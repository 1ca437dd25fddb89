/*
 * Checks how PgxCallback sorts Retrofit results from a local HttpServer whose reply depends on the
 * token. A 200 JSON body reaches onResponseSuccess, and a 400 with an error code or a 502 with
 * plain text reaches onResponseError. Once the server is stopped, calls reach onFailure.
 */
package com.brirotix.creditcom.network;

import static org.junit.Assert.assertEquals;

import com.brirotix.creditcom.TestSupport;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PgxCallbackTest {
    /**
     * A one-element array lets the anonymous callback write the outcome that call() waits on.
     */
    private final String[] outcome = new String[1];

    private void call(String token) {
        // Cleared first, so that waitFor returns only after this call's callback has written.
        outcome[0] = null;
        RetrofitProvider.createWebService(ApiService.class).validateToken(token).enqueue(new PgxCallback<StringDataApiResponse>() {
            @Override
            public void onResponseSuccess(StringDataApiResponse body) {
                outcome[0] = "success " + body.getData() + " " + body.getResponse().code();
            }

            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                // The code comes back empty, not null, when the body is not JSON: the 502 case
                // expects "error 502 " with nothing after the space.
                outcome[0] = "error " + response.code() + " " + error.getCode();
            }

            @Override
            public void onFailure(Throwable t) {
                outcome[0] = "failure";
            }
        });
        TestSupport.waitFor(() -> outcome[0] != null);
    }

    @Test
    public void routesSuccessApiErrorsUnreadableErrorsAndFailures() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The query is expected in the form token=<value>, and the prefix is cut off.
            String token = exchange.getRequestURI().getQuery().substring("token=".length());
            // "ok" gives 200, "coded" gives 400, and anything else gives 502.
            int status = token.equals("ok") ? 200 : token.equals("coded") ? 400 : 502;
            String body = token.equals("ok") ? "{\"status\":true,\"data\":\"fine\"}"
                    : token.equals("coded") ? "{\"error\":{\"exception\":{\"errorCode\":\"RS-235\"}}}" : "gateway down";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Points the app's API base URL at this server through the same system property that
        // TestSupport sets.
        System.setProperty("creditcom.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        call("ok");
        assertEquals("success fine 200", outcome[0]);
        call("coded");
        assertEquals("error 400 RS-235", outcome[0]);
        call("plain");
        assertEquals("error 502 ", outcome[0]);
        // With the server stopped the connection fails, so onFailure runs.
        server.stop(0);
        call("ok");
        assertEquals("failure", outcome[0]);
    }
}
