package com.lorretra.xysdk.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void acceptsValidNumberAndRejectsWrongCheckDigitOrEmpty() {
        assertTrue(IdCardValidator.isIDCard("11010519491231002X"));
        assertTrue(IdCardValidator.isIDCard("11010519491231002x"));
        assertFalse(IdCardValidator.isIDCard("110105194912310021"));
        assertFalse(IdCardValidator.isIDCard(""));
        assertFalse(IdCardValidator.isIDCard(null));
    }

    @Test
    public void rejectsUnknownProvinceAndImpossibleDate() {
        assertFalse(IdCardValidator.isIDCard("99010519491231002X"));
        assertFalse(IdCardValidator.isIDCard("110105194913310021"));
    }
}
