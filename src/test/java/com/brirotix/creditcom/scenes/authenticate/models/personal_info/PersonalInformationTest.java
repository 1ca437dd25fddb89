/*
 * Checks, with plain Gson parsing and no Android runtime, how PersonalInformation picks its
 * mailing address, phones and email from typed lists, and how Address formats and compares itself.
 */
package com.brirotix.creditcom.scenes.authenticate.models.personal_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class PersonalInformationTest {
    private static PersonalInformation read(String json) {
        return new Gson().fromJson(json, PersonalInformation.class);
    }

    /**
     * Address JSON with the given type and first line; city, state and postal code are fixed, so
     * only these two vary.
     */
    private static String address(String type, String line1) {
        return "{\"type\":\"" + type + "\",\"line1\":\"" + line1 + "\",\"city\":\"Springfield\",\"state\":\"IL\",\"postalCode\":\"62701\"}";
    }

    @Test
    public void mailingAddressPrefersTheLastMailingThenTheLastPrimaryThenTheFirst() {
        // An empty address list gives null.
        assertNull(read("{\"addresses\":[]}").getMailingAddress());
        assertEquals("only", read("{\"addresses\":[" + address("HOME", "only") + "]}").getMailingAddress().getLine1());
        // MAILING beats PRIMARY, and of two MAILING entries the later one wins.
        assertEquals("m2", read("{\"addresses\":[" + address("MAILING", "m1") + "," + address("PRIMARY", "p")
                + "," + address("MAILING", "m2") + "]}").getMailingAddress().getLine1());
        // With no MAILING entry, the later of two PRIMARY entries wins over HOME.
        assertEquals("p2", read("{\"addresses\":[" + address("HOME", "h") + "," + address("PRIMARY", "p1")
                + "," + address("PRIMARY", "p2") + "]}").getMailingAddress().getLine1());
        // With neither type present, the first entry is used.
        assertEquals("h1", read("{\"addresses\":[" + address("HOME", "h1") + "," + address("WORK", "w")
                + "]}").getMailingAddress().getLine1());
    }

    @Test
    public void phonesAndEmailsPreferTheFirstPrimaryAndNamesNeverComeBackNull() {
        PersonalInformation info = read("{\"phones\":[{\"type\":\"MOBILE\",\"number\":\"1\"},{\"type\":\"HOME\",\"number\":\"2\"},"
                + "{\"type\":\"PRIMARY\",\"number\":\"3\"}],\"emails\":[{\"type\":\"WORK\"},{\"type\":\"PRIMARY\"}],\"personalInfo\":null}");
        // From the list MOBILE, HOME, PRIMARY, the primary phone comes back as the HOME entry and
        // the secondary as the MOBILE one.
        assertEquals("HOME", info.getPrimaryPhone().getType());
        assertEquals("MOBILE", info.getSecondaryPhone().getType());
        // The PRIMARY email is returned as the same object held in the list.
        assertSame(info.getEmails().get(1), info.getPrimaryEmail());
        // A null personalInfo block gives an empty first name, not null.
        assertEquals("", info.getFirstName());

        PersonalInformation lone = read("{\"phones\":[{\"type\":\"PRIMARY\"}],\"emails\":[{\"type\":\"WORK\"}],\"personalInfo\":{\"lastName\":\"L\"}}");
        assertEquals("PRIMARY", lone.getPrimaryPhone().getType());
        // With a single phone there is no secondary phone.
        assertNull(lone.getSecondaryPhone());
        // With no PRIMARY email, the only email is used.
        assertEquals("WORK", lone.getPrimaryEmail().getType());
        assertEquals("L", lone.getLastName());
        assertEquals("", lone.getFirstName());
    }

    @Test
    public void addressFormatsAndComparesItsLines() {
        Gson gson = new Gson();
        Address plain = gson.fromJson(address("HOME", "12 Oak Rd"), Address.class);
        // A postal code extension appears as -1234 in the multi-line form only.
        plain.setPostalCode4("1234");
        assertEquals("12 Oak Rd\nSpringfield, IL 62701-1234", plain.getMultiLine());
        assertEquals("12 Oak Rd Springfield, IL 62701", plain.getSingleLine());

        Address withLine2 = gson.fromJson(address("HOME", "12 Oak Rd"), Address.class);
        withLine2.setLine2("Apt 4");
        // An extension of a single space is left out of the multi-line form.
        withLine2.setPostalCode4(" ");
        assertEquals("12 Oak Rd\nApt 4\nSpringfield, IL 62701", withLine2.getMultiLine());
        assertEquals("12 Oak Rd Apt 4 Springfield, IL 62701", withLine2.getSingleLine());

        // equals ignores the type: HOME and MAILING with the same lines compare equal, while a
        // different line1 or an added line2 makes them differ.
        assertTrue(plain.equals(gson.fromJson(address("MAILING", "12 Oak Rd"), Address.class)));
        assertFalse(withLine2.equals(plain));
        assertFalse(plain.equals(gson.fromJson(address("HOME", "13 Oak Rd"), Address.class)));
    }
}
