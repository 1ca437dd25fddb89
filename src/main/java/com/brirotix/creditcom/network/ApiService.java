package com.brirotix.creditcom.network;

import com.brirotix.creditcom.network.models.ApiResponse;
import com.brirotix.creditcom.network.models.StringDataApiResponse;
import com.brirotix.creditcom.scenes.authenticate.models.LoginApiResponse;
import com.brirotix.creditcom.scenes.authenticate.models.LoginRequest;
import com.brirotix.creditcom.scenes.authenticate.models.LoginWithTokenRequest;
import com.brirotix.creditcom.scenes.authenticate.models.personal_info.PersonalInformation;
import com.brirotix.creditcom.scenes.forgot_password.ForgotPasswordRequest;
import com.brirotix.creditcom.scenes.jh_signup.SignupRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account API's sign-in, link-token and sign-up calls.
 */
public interface ApiService {
    /** Whether a reset-password or sign-up link token is valid; data is unused, status tells. */
    @GET("auth/link-token")
    Call<StringDataApiResponse> validateToken(@Query("token") String token);

    @POST("auth/login")
    Call<ApiResponse<LoginApiResponse>> login(@Body LoginRequest request);

    @POST("auth/login/token")
    Call<StringDataApiResponse> loginWithToken(@Body LoginWithTokenRequest request);

    @GET("customer/personal-info")
    Call<PersonalInformation> getPersonalInfo();

    @POST("auth/forgot-password")
    Call<StringDataApiResponse> forgotPassword(@Header("X-Api-Key") String apiKey, @Body ForgotPasswordRequest request);

    /** Creates the account of a sign-up link; login asks the server to sign the new user in too. */
    @POST("signup")
    Call<StringDataApiResponse> loginWithCredentials(@Body SignupRequest request, @Query("login") boolean login);

    /** The email address of a sign-up link token. */
    @GET("signup/email")
    Call<StringDataApiResponse> getUserName(@Query("token") String token);
}
