/*
 * Gson model of one email entry in the personal info; the address is parsed but only its type has
 * a getter.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import com.google.gson.annotations.SerializedName;

public class Email {
    @SerializedName("emailAddress")
    private String emailAddress;
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
