package com.mirelor.blelink.device.glucose.parser;

/**
 * 蓝牙特征值的原始字节，按 BluetoothGattCharacteristic 的格式常量（小端）读取。
 * 越界时返回 null。
 */
public class Data {

    private final byte[] bytes;

    public Data(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public int size() {
        return bytes.length;
    }

    public Integer getIntValue(int formatType, int offset) {
        int len = formatType & 0xF;
        if (offset < 0 || offset + len > bytes.length) return null;
        int value = 0;
        for (int i = len - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        // 0x2X 为有符号格式
        if ((formatType & 0xF0) == 0x20 && len < 4) {
            int shift = 32 - len * 8;
            value = (value << shift) >> shift;
        }
        return value;
    }

    public Float getFloatValue(int formatType, int offset) {
        if (formatType == 0x32) {
            if (offset < 0 || offset + 2 > bytes.length) return null;
            int raw = (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
            int mantissa = raw & 0x0FFF;
            int exponent = raw >> 12;
            if (mantissa >= 0x0800) mantissa -= 0x1000;
            if (exponent >= 0x8) exponent -= 0x10;
            return (float) (mantissa * Math.pow(10, exponent));
        }
        if (formatType == 0x34) {
            if (offset < 0 || offset + 4 > bytes.length) return null;
            int raw = getIntValue(0x14, offset);
            int mantissa = raw & 0x00FFFFFF;
            int exponent = raw >> 24;
            if (mantissa >= 0x00800000) mantissa -= 0x01000000;
            return (float) (mantissa * Math.pow(10, exponent));
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(0x)");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(i == 0 ? " " : "-").append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }
}
