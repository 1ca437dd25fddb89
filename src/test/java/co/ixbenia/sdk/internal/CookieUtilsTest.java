package co.ixbenia.sdk.internal;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.*;

public class CookieUtilsTest {
    @Test
    public void appendCookieReplacesTheIxbeniaCookie() {
        String cookies = CookieUtils.appendCookie("a=1; ixbenia=old; b=2", "ixbenia=new");
        List<String> parts = Arrays.asList(cookies.split("; "));
        assertEquals(new HashSet<>(Arrays.asList("a=1", "b=2", "ixbenia=new")), new HashSet<>(parts));
        assertEquals(3, parts.size());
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
        assertFalse(CookieUtils.isEmptyValue(" "));
    }
}
