/*
 * Asks the server whether a deep-link token is valid and reports one boolean to the listener.
 * Network failures and error responses both count as invalid, while on success the response status
 * decides. The call is asynchronous, so the answer arrives later through the callback, not as a
 * return value of validateToken.
 */
package com.brirotix.creditcom.Shared;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.brirotix.creditcom.network.ApiService;
import com.brirotix.creditcom.network.PgxCallback;
import com.brirotix.creditcom.network.RetrofitProvider;
import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.StringDataApiResponse;

import retrofit2.Call;
import retrofit2.Response;

public class DeepLinkTokenValidator {
    /**
     * Set only in the constructor; every outcome calls it, so it must not be null.
     */
    private ValidationListener listener;

    public interface ValidationListener {
        void onTokenValidated(boolean isValid);
    }

    public DeepLinkTokenValidator(ValidationListener l) {
        listener = l;
    }

    public void validateToken(String token) {
        ApiService webService = RetrofitProvider.createWebService(ApiService.class);
        Call<StringDataApiResponse> call = webService.validateToken(token);

        call.enqueue(new PgxCallback<StringDataApiResponse>() {
            @Override
            public void onFailure(Throwable t) {
                // The failure is sent to error reporting before the listener is told the token is
                // invalid.
                Instrumentation.reportError(t);
                listener.onTokenValidated(false);
            }

            @Override
            public void onResponseError(Response<?> response, ApiError error) {
                listener.onTokenValidated(false);
            }

            @Override
            public void onResponseSuccess(StringDataApiResponse resp) {
                listener.onTokenValidated(resp.getStatus());
            }
        });
    }
}
