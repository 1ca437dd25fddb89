/*
 * Holds the body of the sign-up call, which Gson turns into JSON using the SerializedName keys.
 * JHSignupActivity fills the email, last four SSN digits and password through the setters.
 */
package com.brirotix.creditcom.scenes.jh_signup;

import com.google.gson.annotations.SerializedName;

public class SignupRequest {
    @SerializedName("emailAddress")
    String emailAddress;
    @SerializedName("last4OfSSN")
    String last4OfSSN;
    @SerializedName("password")
    String password;
    /**
     * The four consent flags start true, and the class offers no setter for them.
     */
    @SerializedName("tcpaConsent")
    boolean tcpaConsent = true;
    @SerializedName("creditPullAuth")
    boolean creditPullAuth = true;
    @SerializedName("creditShareAuth")
    boolean creditShareAuth = true;
    @SerializedName("marketingConsent")
    boolean marketingConsent = true;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setLast4OfSSN(String last4OfSSN) {
        this.last4OfSSN = last4OfSSN;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
