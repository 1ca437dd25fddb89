/*
 * Holds the body of the password-reset call, and Gson writes each field under the name in its
 * annotation. The brand and channel fields always keep their fixed defaults, and the constructor
 * stores the token under "forgotPasswordToken".
 */
package com.brirotix.creditcom.scenes.reset_password;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("password")
    private String password;

    @SerializedName("forgotPasswordToken")
    private String forgotPasswordToken;

    @SerializedName("userName")
    private String userName = null;

    @SerializedName("brand")
    private String brand = "CCOM";

    @SerializedName("channel")
    private String channel = "MOBILE";

    public ResetPasswordRequest(String password, String resetToken, String userName) {
        this.password = password;
        this.forgotPasswordToken = resetToken;
        this.userName = userName;
    }

}
