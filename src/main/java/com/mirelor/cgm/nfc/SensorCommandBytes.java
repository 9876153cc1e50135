/*
 * Holds package-private fixed byte sequences for the sensor's start, stop and configuration
 * commands, plus a four-byte key array.
 */
package com.mirelor.cgm.nfc;

class SensorCommandBytes {

    static final byte[] startCommand = {(byte)0xA2, (byte)0x08, (byte)0x00};

    static final byte[] stopCommand = {(byte)0xE9, (byte)0x00, (byte)0x00};

    static final byte[] configCommand = {(byte)0x00, (byte)0x00, (byte)0x04};

    static final byte[] keyBytes = {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};

}
