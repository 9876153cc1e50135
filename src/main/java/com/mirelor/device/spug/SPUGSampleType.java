/*
 * Enumerates sample kinds, each pairing a text name with the byte code sent to the device, and
 * maps a byte code back to its kind.
 */
package com.mirelor.device.spug;

public enum SPUGSampleType {
    BLOOD("blood", (byte) 0x0), MOCK_BLOOD("mock_blood", (byte) 0x1), STANDARD_PAPER("stand_paper", (byte) 0x0F),;


    private byte value;
    private String name;

    SPUGSampleType(String name, byte value) {
        this.value = value;
        this.name = name;
    }

    /**
     * Any byte other than 0x01 or 0x0F, including unknown codes, yields BLOOD.
     */
    public static SPUGSampleType getByValue(byte value) {
        if (MOCK_BLOOD.getValue() == value) {
            return MOCK_BLOOD;
        } else if (STANDARD_PAPER.getValue() == value) {
            return STANDARD_PAPER;
        } else {
            return BLOOD;
        }
    }

    public String getName() {
        return name;
    }


    public byte getValue() {
        return value;
    }
}
