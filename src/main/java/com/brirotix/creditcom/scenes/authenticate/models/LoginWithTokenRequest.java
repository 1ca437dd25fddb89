/*
 * Builds the token-login body, sending the given token and the fixed brand value each through
 * CryptoHelper.encrypt.
 */
package com.brirotix.creditcom.scenes.authenticate.models;

import com.google.gson.annotations.SerializedName;
import com.brirotix.creditcom.Shared.CryptoHelper;

public class LoginWithTokenRequest {

    @SerializedName("token")
    String token;
    @SerializedName("brand")
    String brand;

    public LoginWithTokenRequest(String token) {
        this.token = CryptoHelper.encrypt(token);
        this.brand = CryptoHelper.encrypt("CCOM");
    }
}
