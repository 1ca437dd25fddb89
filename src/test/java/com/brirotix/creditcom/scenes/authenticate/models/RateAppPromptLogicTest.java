/*
 * Walks RateAppPromptLogic.shouldShowRatePrompt through the login count, prompt count, time of the
 * last prompt and reviewed flag kept in AppPreferences.
 */
package com.brirotix.creditcom.scenes.authenticate.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirotix.creditcom.Shared.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateAppPromptLogicTest {
    /**
     * 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, which is past a one-week gap.
     */
    private static final long EIGHT_DAYS = 8L * 24 * 60 * 60 * 1000;

    @Test
    public void promptsAfterTheSecondLoginAtMostThreeTimesAWeekApartUnlessReviewed() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.incrementLoginCount();
        assertFalse(RateAppPromptLogic.shouldShowRatePrompt());
        prefs.incrementLoginCount();
        // A true answer counts the prompt itself, so the count is 1 right after.
        assertTrue(RateAppPromptLogic.shouldShowRatePrompt());
        assertEquals(1, prefs.getPromptCount());
        // Asking again at once is refused, because the last prompt was just now.
        assertFalse(RateAppPromptLogic.shouldShowRatePrompt());

        prefs.setTimeOfLastPrompt(System.currentTimeMillis() - EIGHT_DAYS);
        assertTrue(RateAppPromptLogic.shouldShowRatePrompt());
        prefs.incrementPromptCount(); // a third prompt would take the same path
        prefs.setTimeOfLastPrompt(System.currentTimeMillis() - EIGHT_DAYS);
        // With three prompts counted, even an eight-day gap gives false, and a false answer leaves
        // the count at 3.
        assertFalse(RateAppPromptLogic.shouldShowRatePrompt());
        assertEquals(3, prefs.getPromptCount());
    }

    @Test
    public void neverPromptsOnceReviewed() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.incrementLoginCount();
        prefs.incrementLoginCount();
        prefs.setHasReviewed(true);
        // The reviewed flag overrides a login count that would otherwise prompt.
        assertFalse(RateAppPromptLogic.shouldShowRatePrompt());
    }
}
