package com.mirelor.device.spug.constant;

/**
 * Which stored results the meter should clear: glucose, uric acid, their mock (control) tests, or all.
 */
public enum SinoDataEnum {
    GLUCOSE,
    GLUCOSE_MOCK,
    UA,
    UA_MOCK,
    ALL
}
