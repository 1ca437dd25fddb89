/*
 * Models a postal address parsed by Gson and formats it as single-line or multi-line text.
 * equals(Address) decides whether two addresses match by their street lines and ZIP code.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class Address {

    @SerializedName("city")
    private String city;
    @SerializedName("line1")
    private String line1 = "";
    @SerializedName("line2")
    private String line2 = "";

    /**
     * Takes an Address parameter, so it overloads Object.equals and does not override it. line1
     * and postalCode are compared null-safely, while line2 is compared only when this side's line2
     * is non-null. City, state, type and postalCode4 are ignored, and a null addy throws
     * NullPointerException.
     */
    public boolean equals(Address addy) {
        boolean ret = Objects.equals(line1, addy.getLine1()) && Objects.equals(postalCode, addy.getPostalCode());
        if (line2 != null && ret)
            ret = line2.equals(addy.getLine2());
        return ret;
    }

    public String getCity() {
        return city;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getMultiLine() {
        String multiLine = line1 + "\n";
        // Example: "1 Main St", an empty line2, "Springfield", "IL", "62701" and postalCode4
        // "1234" give "1 Main St\nSpringfield, IL 62701-1234"; a null city or state prints as
        // "null".
        multiLine += (line2 != null && !line2.isEmpty()) ? line2 + "\n" : "";
        multiLine += city + ", ";
        multiLine += state + " ";
        multiLine += postalCode;
        if (postalCode4 != null && !postalCode4.trim().isEmpty()) {
            multiLine += "-"+postalCode4;
        }
        return multiLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPostalCode4() {
        return postalCode4;
    }

    public String getSingleLine() {
        String singleLine = line1;
        // With line2 "Apt 2" this gives "1 Main St Apt 2 Springfield, IL 62701"; unlike
        // getMultiLine, postalCode4 is never appended.
        singleLine += (line2 != null && !line2.isEmpty()) ? " "+line2+" " : " ";
        singleLine += city + ", ";
        singleLine += state + " ";
        singleLine += postalCode;
        return singleLine;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("postalCode4")
    private String postalCode4 = "";
    @SerializedName("state")
    private String state;
    @SerializedName("type")
    private String type;

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPostalCode4(String postalCode4) {
        this.postalCode4 = postalCode4;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
