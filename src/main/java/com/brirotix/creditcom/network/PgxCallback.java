package com.brirotix.creditcom.network;

import com.brirotix.creditcom.network.models.ApiError;
import com.brirotix.creditcom.network.models.ApiResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes a call's outcome: a 2xx body to onResponseSuccess (a ResponseHolder body gets the raw
 * Response first), any other status to onResponseError with the ApiError read from the body's
 * "error" (an ApiError with empty getters when the body has none), and a transport failure to
 * onFailure.
 */
public abstract class PgxCallback<T> implements Callback<T> {
    public abstract void onResponseSuccess(T body);

    public abstract void onResponseError(Response<?> response, ApiError error);

    public abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            if (body instanceof ResponseHolder) {
                ((ResponseHolder) body).setResponse(response);
            }
            onResponseSuccess(body);
        } else {
            onResponseError(response, readError(response.errorBody()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    private static ApiError readError(ResponseBody errorBody) {
        try {
            ApiResponse<?> body = RetrofitProvider.gson.fromJson(errorBody.string(), ApiResponse.class);
            if (body != null && body.getApiError() != null) {
                return body.getApiError();
            }
        } catch (Exception e) {
            // An unreadable body, such as a gateway's HTML page, gets the empty error below.
        }
        return new ApiError();
    }
}
