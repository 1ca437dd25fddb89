package com.brirotix.creditcom.network.models;

/**
 * API response whose 'data' field is a string.
 */
public class StringDataApiResponse extends ApiResponse<String> {
    /**
     * Returns the inherited data field unchanged.
     */
    @Override public String getData() {
        return data;
    }
}
