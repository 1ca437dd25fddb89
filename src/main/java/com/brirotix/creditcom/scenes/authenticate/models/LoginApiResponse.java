/*
 * Holds the JSON body of a login call as Gson reads it through the SerializedName keys: the
 * session token with its expiry and XSRF value, a status flag, an optional redirect, and error
 * details as an ApiError, a message and a NetworkMarker. Through the ResponseHolder interface, the
 * raw Retrofit Response is attached after parsing with setResponse. Callers can then read the
 * parsed fields and the HTTP-level result from one object.
 */
package com.brirotix.creditcom.scenes.authenticate.models;

import com.google.gson.annotations.SerializedName;
import com.brirotix.creditcom.network.NetworkMarker;
import com.brirotix.creditcom.network.ResponseHolder;
import com.brirotix.creditcom.network.models.ApiError;

import retrofit2.Response;

public class LoginApiResponse implements ResponseHolder {

    @SerializedName("redirect")
    String redirect;
    @SerializedName("status")
    boolean status = false;
    @SerializedName("token")
    private String token;
    @SerializedName("tokenExpiry")
    private String tokenExpiry;
    @SerializedName("xsrfToken")
    private String xsrfToken;
    @SerializedName("error")
    private ApiError error;
    @SerializedName("message")
    private String message;
    @SerializedName("exception")
    private NetworkMarker exception;
    /**
     * This field has no SerializedName key and is filled through setResponse, the ResponseHolder
     * hook, instead of one of the named keys above.
     */
    private Response response;

    public ApiError getApiError() {
        return error;
    }

    public NetworkMarker getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    public Response getResponse() {
        return response;
    }

    public boolean getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    public String getXsrfToken() {
        return xsrfToken;
    }

    public void setApiError(ApiError error) {
        this.error = error;
    }

    public void setException(NetworkMarker exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiry(String tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public void setXsrfToken(String xsrfToken) {
        this.xsrfToken = xsrfToken;
    }
}
