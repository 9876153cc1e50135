package com.mirelor.cgm.nfc;

import android.content.Context;
import android.nfc.tech.NfcV;

import app.network.CgmModule;
import app.prefs.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Talks to the CGM sensor over NFC-V: starts it, resets it and reads its memory (43 blocks of 8
 * bytes). OperateEnum says what the next tag scan does; the scan popup puts it back to SCAN.
 */
public class LibreNfcUtils {

    public enum LibreNfcOperateEnum {
        LibreNfcOperateEnum_SCAN,
        LibreNfcOperateEnum_ACTIVE,
        LibreNfcOperateEnum_RESET
    }

    public static LibreNfcOperateEnum OperateEnum = LibreNfcOperateEnum.LibreNfcOperateEnum_SCAN;

    /** Seconds a started sensor warms up before its readings count. */
    private static final long WARM_UP_SECONDS = 60 * 60;
    private static final int MEMORY_BLOCKS = 43;
    private static final int BLOCKS_PER_READ = 3;
    private static final byte FLAG_HIGH_DATA_RATE = 0x02;
    private static final byte CMD_READ_MULTIPLE_BLOCKS = 0x23;

    /** Sends the start command; true when the sensor answers without an error flag. */
    public static boolean startSensor(NfcV nfcV) {
        try {
            return send(nfcV, SensorCommandBytes.startCommand);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Stops the sensor, then writes its start-up configuration. */
    public static boolean resetMemory(NfcV nfcV) throws IOException {
        return send(nfcV, SensorCommandBytes.stopCommand) && send(nfcV, SensorCommandBytes.configCommand);
    }

    public static byte[] readMemory(NfcV nfcV) throws IOException {
        ByteArrayOutputStream memory = new ByteArrayOutputStream(MEMORY_BLOCKS * 8);
        connect(nfcV);
        try {
            for (int block = 0; block < MEMORY_BLOCKS; block += BLOCKS_PER_READ) {
                int count = Math.min(BLOCKS_PER_READ, MEMORY_BLOCKS - block);
                byte[] reply = nfcV.transceive(new byte[]{FLAG_HIGH_DATA_RATE, CMD_READ_MULTIPLE_BLOCKS, (byte) block, (byte) (count - 1)});
                if (reply == null || reply.length < 1 + count * 8 || (reply[0] & 0x01) != 0) {
                    throw new IOException("read block " + block + " failed");
                }
                memory.write(reply, 1, count * 8);
            }
        } finally {
            nfcV.close();
        }
        return memory.toByteArray();
    }

    /** Epoch seconds when the started sensor is warmed up; 0 when no sensor was started. */
    public static long getCGMReadyTime(Context context) {
        long activeTime = PreferenceStore.newInstance(context).getLongValue(CgmModule.kDNUCGMActiveTime);
        return activeTime > 0 ? activeTime + WARM_UP_SECONDS : 0;
    }

    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static boolean send(NfcV nfcV, byte[] command) throws IOException {
        byte[] request = new byte[1 + command.length + SensorCommandBytes.keyBytes.length];
        request[0] = FLAG_HIGH_DATA_RATE;
        System.arraycopy(command, 0, request, 1, command.length);
        System.arraycopy(SensorCommandBytes.keyBytes, 0, request, 1 + command.length, SensorCommandBytes.keyBytes.length);
        connect(nfcV);
        try {
            byte[] reply = nfcV.transceive(request);
            return reply != null && reply.length > 0 && (reply[0] & 0x01) == 0;
        } finally {
            nfcV.close();
        }
    }

    private static void connect(NfcV nfcV) throws IOException {
        if (!nfcV.isConnected()) {
            nfcV.connect();
        }
    }
}
