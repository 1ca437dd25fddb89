/*
 * Holds the back end's common reply. Gson fills data, message, exception, status and error from
 * the JSON keys named in the annotations. The type argument fixes what data holds, such as String
 * in StringDataApiResponse.
 */
package com.brirotix.creditcom.network.models;

import com.google.gson.annotations.SerializedName;
import com.brirotix.creditcom.network.NetworkMarker;
import com.brirotix.creditcom.network.ResponseHolder;

import retrofit2.Response;

/**
 * This is the general response format for all HTTP requests made to the back end.
 * The generics are used to specify the response body format denoted by the 'data' field.
 */
public class ApiResponse<T> implements ResponseHolder {
    @SerializedName("data")
    public T data;

    @SerializedName("message")
    String message;

    @SerializedName("exception")
    NetworkMarker exception;

    @SerializedName("status")
    boolean status;

    @SerializedName("error")
    ApiError apiError;

    /**
     * Carries no SerializedName and holds the Retrofit Response set through setResponse, the
     * method ResponseHolder declares; the login code reads its Set-Cookie header.
     */
    Response response;

    public ApiError getApiError() {
        return apiError;
    }

    public T getData() {
        return data;
    }

    public NetworkMarker getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Callers such as the login code treat false as a failed request, even when the HTTP call
     * itself succeeded.
     */
    public boolean getStatus() {
        return status;
    }

    public void setApiError(ApiError apiError) {
        this.apiError = apiError;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setException(NetworkMarker exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
