package com.brirotix.creditcom.network;

import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.brirotix.creditcom.scenes.reset_password.ResetPasswordRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account API's password-reset calls.
 */
public interface AccountService {
    /** The user name of a reset-password link token. */
    @GET("password/username")
    Call<StringDataApiResponse> getUserNameFromToken(@Query("token") String token);

    @POST("password/reset")
    Call<StringDataApiResponse> resetPassword(@Body ResetPasswordRequest request);
}
