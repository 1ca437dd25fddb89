/*
 * Carries a back-end error code and message in a nested ApiException; getCode and getMessage
 * return empty strings while no ApiException is set.
 */
package com.brirotix.creditcom.network.models;

public class ApiError extends Throwable {
    private ApiException exception;

    public String getCode() {
        if (exception == null) {
            return "";
        }
        return exception.errorCode;
    }

    @Override public String getMessage() {
        if (exception == null) {
            return "";
        }
        return exception.errorMsg;
    }

    public class ApiException {
        private String errorCode;

        private String errorMsg;
    }
}
