package com.brirotix.creditcom.network;

import retrofit2.Response;

/**
 * A response body that keeps the raw Response it came in, for headers such as Set-Cookie.
 */
public interface ResponseHolder {
    void setResponse(Response response);
}
