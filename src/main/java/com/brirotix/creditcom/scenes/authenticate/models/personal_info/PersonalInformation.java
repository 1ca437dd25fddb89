/*
 * Models the customer profile as Gson parses it: ids, a nested PersonalInfo holding the names, and
 * lists of addresses, emails and phones. The selector methods pick one entry from a list by its
 * type string and fall back to the first entry. They return null when the list is null or empty.
 * The name getters return "" instead of null.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalInformation {

    @SerializedName("ucid")
    private String ucid = "";

    public List<Address> getAddresses() {
        return addresses;
    }

    public String getClientId() {
        return clientId;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public Address getMailingAddress() {
        Address retAddress = null;

        // A lone address is returned whatever its type, without reading the type. With several
        // addresses, getType is called on every entry, so an entry with a null type throws
        // NullPointerException.
        if (addresses != null && addresses.size() != 0) {
            if (addresses.size() == 1) {
                retAddress = addresses.get(0);
            } else {
                // favor the MAILING address first (the last one listed wins)
                for(Address a: addresses) {
                    if (a.getType().equals("MAILING")) {
                        retAddress = a;
                    }
                }

                // not found, check PRIMARY
                if (retAddress == null) {
                    for (Address a : addresses) {
                        if (a.getType().equals("PRIMARY")) {
                            retAddress = a;
                        }
                    }
                }
                // still null, just take the first
                if (retAddress == null) {
                    retAddress = addresses.get(0);
                }
            }
        }

        return retAddress;
    }

    @SerializedName("clientId")
    private String clientId = "";

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @SerializedName("addresses")
    private List<Address> addresses;

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    @SerializedName("emails")
    private List<Email> emails;

    @SerializedName("personalInfo")
    private PersonalInfo personalInfo = new PersonalInfo();
    @SerializedName("phones")
    private List<Phone> phones;

    public String getFirstName() {
        return (personalInfo != null && personalInfo.getFirstName() != null) ? personalInfo.getFirstName() : "";
    }

    public String getLastName() {
        return (personalInfo != null && personalInfo.getLastName() != null) ? personalInfo.getLastName() : "";
    }

    public Phone getPrimaryPhone() {
        Phone retPhone = null;

        if (phones != null && phones.size() != 0) {
            if (phones.size() == 1) {
                retPhone = phones.get(0);
            } else {
                // favor the PRIMARY phone first
                for(Phone p: phones) {
                    // Stops at the first phone typed PRIMARY or HOME, treating both as primary;
                    // getSecondaryPhone excludes the same pair.
                    if (p.getType().equals("PRIMARY") || p.getType().equals("HOME")) {
                        retPhone = p;
                        break;
                    }
                }

                // still null, just take the first
                if (retPhone == null) {
                    retPhone = phones.get(0);
                }
            }
        }

        return retPhone;
    }

    public Email getPrimaryEmail() {
        Email retEmail = null;

        if (emails != null && emails.size() != 0) {
            if (emails.size() == 1) {
                retEmail = emails.get(0);
            } else {
                // favor the PRIMARY address first
                for(Email a: emails) {
                    // Unlike getMailingAddress, this loop breaks, so the first PRIMARY email wins.
                    if (a.getType().equals("PRIMARY")) {
                        retEmail = a;
                        break;
                    }
                }

                // still null, just take the first
                if (retEmail == null) {
                    retEmail = emails.get(0);
                }
            }
        }

        return retEmail;
    }

    public Phone getSecondaryPhone() {
        Phone retPhone = null;

        if (phones != null && phones.size() != 0) {
            // query for alternate phones (exclude primary phone).
            for(Phone p: phones) {
                // Returns the first phone of any other type, or null when every phone is PRIMARY
                // or HOME, even if the list is non-empty. A lone MOBILE phone is returned by both
                // this method and getPrimaryPhone, because getPrimaryPhone returns a single entry
                // whatever its type.
                if (!p.getType().equals("PRIMARY") &&
                        !p.getType().equals("HOME")) {
                    retPhone = p;
                    break;
                }
            }
        }

        return retPhone;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public String getUcid() {
        return ucid;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }
}
