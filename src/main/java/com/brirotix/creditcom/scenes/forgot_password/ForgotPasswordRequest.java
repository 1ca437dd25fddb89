/*
 * Holds the body of the forgot-password call, and Gson maps each field to the JSON key named in
 * its SerializedName annotation. The constructor fills only the email address. The date-of-birth
 * and last-four fields start as null, while channel and brand start with fixed defaults that can
 * be replaced through their setters before the request is sent.
 */
package com.brirotix.creditcom.scenes.forgot_password;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordRequest {

    @SerializedName("dob")
    private String dob = null;

    @SerializedName("last4OfSSN")
    private String last4OfSSN = null;

    @SerializedName("emailAddress")
    private String emailAddress = null;

    // pass these as a default
    @SerializedName("channel")
    private String channel = "ANDROID";
    @SerializedName("brand")
    private String brand = "CCOM";

    public ForgotPasswordRequest(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getDob() {
        return dob;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getChannel() {
        return channel;
    }

    public String getBrand() {
        return brand;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

}
