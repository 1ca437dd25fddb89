/*
 * Checks CookieUtils' string handling of the ixbenia cookie: how a new value replaces it in a
 * header, and when a cookie counts as usable.
 */
package co.ixbenia.sdk.internal;

import static org.junit.Assert.*;

import org.junit.Test;

public class CookieUtilsTest {
    @Test
    public void appendCookieReplacesTheIxbeniaCookie() {
        // The old pair is dropped and the new one goes first while the other pairs keep their
        // order; a null new cookie leaves the header as it was.
        assertEquals("ixbenia=new; a=1; b=2", CookieUtils.appendCookie("a=1; ixbenia=old; b=2", "ixbenia=new"));
        assertEquals("a=1", CookieUtils.appendCookie("a=1", null));
    }

    @Test
    public void ixbeniaCookieNeedsANonEmptyValue() {
        assertTrue(CookieUtils.isIxbeniaCookie("ixbenia=abc; Path=/"));
        assertTrue(CookieUtils.isIxbeniaCookie("ixbenia=abc"));
        assertFalse(CookieUtils.isIxbeniaCookie("ixbenia=; Path=/"));
        assertFalse(CookieUtils.isIxbeniaCookie("ixbenia="));
        assertFalse(CookieUtils.isIxbeniaCookie("other=1"));
        assertFalse(CookieUtils.isIxbeniaCookie(null));
        assertTrue(CookieUtils.isEmptyValue(null));
        assertTrue(CookieUtils.isEmptyValue(""));
        // Only null and "" count as empty; a single space is a value.
        assertFalse(CookieUtils.isEmptyValue(" "));
    }
}
