/*
 * Checks InputValidator's two string checks under Robolectric. A mobile number must be exactly
 * eleven digits with a leading 1, so a country prefix, a leading 2, ten digits and null all fail.
 * A digits-only string must be non-empty and contain no letters.
 */
package com.sylefen.saas_reconfiguration.modules.login.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(InputValidator.isMobileNumber("13800138000"));
        assertFalse(InputValidator.isMobileNumber("+8613800138000"));
        assertFalse(InputValidator.isMobileNumber("23800138000"));
        assertFalse(InputValidator.isMobileNumber("1380013800"));
        assertFalse(InputValidator.isMobileNumber(null));
    }

    @Test
    public void digitsOnlyRejectsEmptyAndLetters() {
        assertTrue(InputValidator.isDigitsOnly("123456"));
        assertFalse(InputValidator.isDigitsOnly(""));
        assertFalse(InputValidator.isDigitsOnly("12a4"));
    }
}
