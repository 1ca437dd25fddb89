/*
 * Gson model of one phone entry; the number is parsed but only its type has a getter.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import com.google.gson.annotations.SerializedName;

public class Phone {
    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
