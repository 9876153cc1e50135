/*
 * Builds command packets for a device as a two-byte header, a length byte, a type byte, an
 * optional payload, a zero byte and a trailing checksum byte. Three UUID strings are exposed for
 * the connection. getTimeBytes packs the current time as a payload and passes it through
 * makDataPackage, which lays out the bytes and fills in the checksum.
 */
package device.protocol;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;


import app.util3.ByteUtils;

/**
 * 设备指令协议类
 */

public class GarriVikPackets {

    public static String UUID_SERVICE = "00000000-0000-0000-0000-00000000D000";
    public static String UUID_WRITE = "0000d001-0000-1000-8000-00805f9b34fb";
    public static String UUID_NOTIFY = "0000d002-0000-1000-8000-00805f9b34fb";

    /**
     * 包头
     */
    public static final byte PACKAGE_HEADER[] = {68, 78};
    /**
     * 包头接收指令
     */
    public static final byte RECEIVE_PRE_1 = 68;
    public static final byte RECEIVE_PRE_2 = 78;

    /**
     * These offsets match the layout makDataPackage writes: header at 0 and 1, length at 2, type
     * at 3.
     */
    public static final byte PACKAGE_DEF_COUNT_POS = 2;
    public static final byte PACKAGE_DEF_TYPE_POS = 3;

    /**
     * type 同步时间
     */
    public static final byte PACKAGE_TYPE_SYNC_TIME = 0x01;
    /**
     * type 设备绑定
     */
    public static final byte PACKAGE_TYPE_SYNC_BINDING = 0x02;
    /**
     * type 拉取测量数据
     */
    public static final byte PACKAGE_TYPE_SYNC_DATA = 0x03;
    /**
     * type 删除
     */
    public static final byte PACKAGE_TYPE_SYNC_DELETE = 0x04;

    /**
     * type 断开连接
     */
    public static final byte PACKAGE_TYPE_SYNC_BREAK = 0x05;


    /**
     * type 删除测量数据
     */
    public static final byte PACKAGE_TYPE_DELETE_DATA = 0x04;

    /**
     * type 接收测量数据
     */
    public static final byte PACKAGE_TYPE_RECEIVE_DATA = 0x03;

    private static final String TAG = "GarriVikCommands";

    /**
     * type 工厂测试
     */
    public static final byte PACKAGE_TYPE_SYNC_FACTORY_TEST = (byte) 0xF0;


    public static byte[] getTimeBytes() {
        // The time in seconds is written low byte first into four bytes, so 0x12345678 becomes 78
        // 56 34 12; higher bits are dropped.
        long time = System.currentTimeMillis() / 1000;
        byte[] addr = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            addr[i] = (byte) (time >> offset & 0xFF);
        }
        return makDataPackage(PACKAGE_HEADER, PACKAGE_TYPE_SYNC_TIME, addr);
    }


    public static byte[] makDataPackage(byte[] head, byte returnType, byte[] datas) {

        ByteBuffer bb = ByteBuffer.allocate(256);
        // The length counts the length byte, the type byte, the payload and the zero byte. A
        // four-byte payload gives 7, and the byte cast wraps values above 127.
        int len = datas != null ? 3 + datas.length : 3;
        bb.put(head);
        bb.put((byte) len);
        bb.put(returnType);
        if (datas != null) {
            bb.put(datas);
        }
        bb.put((byte) 0x00);

        ((Buffer) bb).flip();
        // With a two-byte header and len 7 the array holds 10 bytes. The buffer supplies the first
        // 9, and the last slot is kept for the checksum.
        byte[] retvalueOld = new byte[head.length + len + 1];
        bb.get(retvalueOld, 0, retvalueOld.length - 1);
        // The checksum covers everything from the length byte up to the zero byte, leaving out the
        // header and the checksum slot.
        byte[] typeDatas = new byte[retvalueOld.length - 3];
        System.arraycopy(retvalueOld, 2, typeDatas, 0, typeDatas.length);
        String hexs = ByteUtils.bytesToHexString(typeDatas);
        hexs = ByteUtils.makeChecksum(hexs);
        retvalueOld[retvalueOld.length - 1] = ByteUtils.hexStringToBytes(hexs)[0];
        Log.e(TAG, "hand:" + ByteUtils.bytesToHexString(retvalueOld));
        return retvalueOld;
    }


}
