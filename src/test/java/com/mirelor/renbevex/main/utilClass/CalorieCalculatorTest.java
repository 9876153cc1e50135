package com.mirelor.renbevex.main.utilClass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.StringUtils;

public class CalorieCalculatorTest {

    @Test
    public void stepsGiveFourHundredthsOfAKilocalorieEachWithOneDecimal() {
        assertEquals("0.0", CalorieCalculator.getCalorie(0));
        assertEquals("40.0", CalorieCalculator.getCalorie(1000));
        assertEquals("493.8", CalorieCalculator.getCalorie(12345));
    }

    @Test
    public void signIsTheMd5OfTimeThenData() {
        assertEquals(StringUtils.MD5("1700000000{\"steps\":10}"), CalorieCalculator.getSign("1700000000", "{\"steps\":10}"));
        assertEquals(32, CalorieCalculator.getSign("1", "2").length());
    }
}
