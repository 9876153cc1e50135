/*
 * Builds the byte frames that are written to the device. Each getter builds a payload, usually the
 * current local time in whole seconds, and hands it with a package type to makDataPackage. That
 * method adds the two-byte header, a length byte, the type, a zero byte and a trailing checksum.
 * Nothing is stored between calls, so each result depends only on the arguments and the clock.
 */
package app.braradex;

import android.support.annotation.NonNull;

import app.util3.ByteUtils;
import app.codec.HexUtils;

import java.nio.ByteBuffer;
import java.util.TimeZone;

public class BraradexCommands {
    private static final String TAG = "BraraDexCommands";
    public static String UUID_SERVICE = "0000d000-0000-1000-8000-00805f9b34fb";
    /**
     * UUID_WRITE and UUID_NOTIFY hold the same string, so writes and notifications go through one
     * characteristic.
     */
    public static String UUID_WRITE = "0000d001-0000-1000-8000-00805f9b34fb";
    public static String UUID_NOTIFY = "0000d001-0000-1000-8000-00805f9b34fb";

    public static final byte PACKAGE_TYPE_SYNC_TIME = 0x01;
    public static final byte PACKAGE_TYPE_SYNC_BINDING = 0x02;
    public static final byte PACKAGE_TYPE_SYNC_DATA = 0x03;
    public static final byte PACKAGE_TYPE_SYNC_DELETE = 0x04;
    public static final byte PACKAGE_TYPE_SYNC_BREAK = 0x05;
    public static final byte PACKAGE_TYPE_SYNC_FACTORY_TEST = (byte)0xF0;

    public static final byte RECEIVE_PRE_1 = 0x44;
    public static final byte RECEIVE_PRE_2 = 0x4E;
    /**
     * Index of the type byte in a frame: it follows the two header bytes and the length byte,
     * which matches where parseNotifyData reads the command.
     */
    public static final byte PACKAGE_DEF_TYPE_POS = 3;

    public static final byte[] PACKAGE_HEADER = {RECEIVE_PRE_1,RECEIVE_PRE_2};



    /**
     * With no payload the frame is six bytes: header, 0x03, 0x05, 0x00 and the checksum.
     */
    public static byte[] getBreakBytes() {
        return BraradexCommands.makDataPackage(BraradexCommands.PACKAGE_HEADER, BraradexCommands.PACKAGE_TYPE_SYNC_BREAK,null);
    }

    public static byte[] getTimeBytes() {
        // The raw offset leaves out daylight saving, so this is epoch seconds shifted to local
        // standard time.
        long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        time = time/(1000);
        byte[] sendBytes = new byte[6];
        for (int i = 0;i<6;i++) {
            sendBytes[i] = (byte)((time >> (8 * i)) & 0xff);
        }
        // The loop writes the time least significant byte first. Bytes 4 and 5 are then
        // overwritten with fixed values, so only the low four time bytes are sent, under the
        // factory-test type.
        sendBytes[4] = (byte)(0x50);
        sendBytes[5] = (byte)(0x00);
        sendBytes = BraradexCommands.makDataPackage(BraradexCommands.PACKAGE_HEADER, BraradexCommands.PACKAGE_TYPE_SYNC_FACTORY_TEST,sendBytes);
        return sendBytes;
    }

    public static byte[] getbindingBytes() {
        return getbindingBytes((byte) 0, (byte) 40);
    }

    /**
     * Frame layout: header, length, type, payload, 0x00, checksum. restDataLength counts the
     * length, type and checksum bytes, so a 4-byte payload gives length byte 7 and a 10-byte
     * frame. A payload longer than 251 bytes overflows the 256-byte buffer and put throws
     * BufferOverflowException.
     */
    public static byte[] makDataPackage(@NonNull byte[] pack, byte type, byte[] data) {
        ByteBuffer dataPackage = ByteBuffer.allocate(256);
        int restDataLength = 1 + 1 + 1;//长度、type、checksum
        if(data != null) {
            restDataLength = data.length + 1 + 1 + 1;//长度、type、体及checksum
        }
        dataPackage.put(pack);
        dataPackage.put((byte)restDataLength);
        dataPackage.put(type);
        if(data != null) dataPackage.put(data);
        dataPackage.put((byte) 0);
        dataPackage.flip();
        byte[] finalDataPackage = new byte[pack.length + restDataLength + 1];//最后一个字节放入后面算出的checksum
        // Copies everything except the last slot, which is kept for the checksum.
        dataPackage.get(finalDataPackage, 0,finalDataPackage.length-1);
        // The checksum covers the bytes from index 2 up to the zero byte, leaving out the header
        // and the checksum slot itself.
        byte[] checksumPackage = new byte[finalDataPackage.length-3];
        System.arraycopy(finalDataPackage,2,checksumPackage,0,checksumPackage.length);
        String checksumString = ByteUtils.makeChecksum(HexUtils.bytesToHexString(checksumPackage));
        // makeChecksum returns hex text, and only its first decoded byte is stored.
        finalDataPackage[finalDataPackage.length-1] = HexUtils.hexStringToBytes(checksumString)[0];
        return finalDataPackage;
    }

    /**
     * Sends four little-endian bytes of local seconds under SYNC_TIME. parseNotifyData subtracts
     * the same raw offset from the times it receives.
     */
    public static byte[] settime() {
        long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        time = time/(1000);
        byte[] sendBytes = new byte[4]; //long转Byte数组
        for (int i = 0;i<4;i++) {
            sendBytes[i] = (byte)((time >> (8 * i)) & 0xff);
        }
        sendBytes = makDataPackage(BraradexCommands.PACKAGE_HEADER, BraradexCommands.PACKAGE_TYPE_SYNC_TIME,sendBytes);
        return sendBytes;
    }

    /**
     * The time fills bytes 0 to 5, then value replaces byte 4 and typeFlag replaces byte 5. The
     * no-argument overload passes 0 and 40.
     */
    public static byte[] getbindingBytes(byte typeFlag, byte value) {
        long time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        time = time/(1000);
        byte[] sendBytes = new byte[6];
        for (int i = 0;i<6;i++) {
            sendBytes[i] = (byte)((time >> (8 * i)) & 0xff);
        }
        sendBytes[4] = value;
        sendBytes[5] = typeFlag;
        sendBytes = makDataPackage(PACKAGE_HEADER, PACKAGE_TYPE_SYNC_BINDING,sendBytes);
        return sendBytes;
    }

}
