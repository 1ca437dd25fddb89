/*
 * Gson model of the person's name in the personal info, filled from JSON through the field
 * annotations and read by its two getters.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
