/*
 * Checks ErrorMessages.userMessage, which turns a server error code into text for the user, and
 * checks that RegSitePlatformStatus gives each status a distinct code.
 */
package com.brirotix.creditcom.Shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.creditcom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    @Test
    public void mapsKnownCodesAndFallsBackToTheGenericText() {
        String generic = RuntimeEnvironment.getApplication().getString(R.string.error_generic);
        // Null and empty codes both get the generic string resource.
        assertEquals(generic, ErrorMessages.userMessage(null));
        assertEquals(generic, ErrorMessages.userMessage(""));
        assertEquals("Invalid email or password\nTry again", ErrorMessages.userMessage("RS-225"));
        // A code can also be passed as taken from the RegSitePlatformStatus enum.
        assertEquals("Username already exists.", ErrorMessages.userMessage(RegSitePlatformStatus.USERNAME_ALREADY_EXISTS.getCode()));
        assertEquals("You have entered incorrect information too many times. Please contact customer support.",
                ErrorMessages.userMessage("CCS-154"));
    }

    @Test
    public void everyStatusHasItsOwnCode() {
        Set<String> codes = new HashSet<>();
        for (RegSitePlatformStatus status : RegSitePlatformStatus.values()) {
            // Set.add returns false for a code already seen, and the code is the failure message,
            // so a clash names the duplicate code.
            assertTrue(status.getCode(), codes.add(status.getCode()));
        }
    }
}
