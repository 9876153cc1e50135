package com.mirelor.blelink.device.glucose.model;

/**
 * Requests written to the Record Access Control Point: op code, operator, then the operand.
 */
public class RecordAccessCommands {

    /** Report number of stored records (4), all records (1). */
    public static byte[] getNumberOfRecords() {
        return new byte[]{0x04, 0x01};
    }

    /** Report stored records (1) greater than or equal to (3) a sequence number (filter type 1, uint16). */
    public static byte[] getRecords(int sequenceNumber) {
        return new byte[]{0x01, 0x03, 0x01, (byte) (sequenceNumber & 0xFF), (byte) ((sequenceNumber >> 8) & 0xFF)};
    }
}
