package app.libre;

import com.mirelor.cgm.nfc.CGMSensorState;
import com.mirelor.cgm.nfc.CgmSensorRecord;

/**
 * Reads the 344-byte memory of the CGM sensor: the state at byte 4; the ring of 16 one-minute trend
 * readings at byte 28 and the ring of 32 fifteen-minute history readings at byte 124, each 6 bytes,
 * whose next slots are at bytes 26 and 27; the sensor age in minutes at bytes 316-317.
 * Both lists run from the newest reading to the oldest.
 */
public class LibreDataParser {

    private static final int TREND_OFFSET = 28;
    private static final int HISTORY_OFFSET = 124;
    private static final int AGE_OFFSET = 316;
    /** Raw sensor counts per mg/dL. */
    private static final float RAW_PER_MGDL = 8.5f;

    public static CgmSensorRecord parseData(byte[] tagId, byte[] data, long captureTime) {
        if (data == null || data.length < AGE_OFFSET + 2) {
            throw new IllegalArgumentException("sensor data too short");
        }
        CgmSensorRecord record = new CgmSensorRecord();
        record.rawData = data;
        record.sensorState = CGMSensorState.valueOf(data[4] & 0xFF);
        int ageMinutes = (data[AGE_OFFSET] & 0xFF) | (data[AGE_OFFSET + 1] & 0xFF) << 8;
        record.sensorStartTime = captureTime - ageMinutes * 60L;
        record.sensorSn = serialOf(tagId);

        int trendNext = data[26] & 0xFF;
        for (int i = 1; i <= 16; i++) {
            int slot = (trendNext - i + 16) % 16;
            record.trend.add(reading(data, TREND_OFFSET + slot * 6, captureTime - (i - 1) * 60L));
        }
        int historyNext = data[27] & 0xFF;
        long newestHistory = captureTime - (ageMinutes % 15) * 60L;
        for (int i = 1; i <= 32; i++) {
            int slot = (historyNext - i + 32) % 32;
            record.history.add(reading(data, HISTORY_OFFSET + slot * 6, newestHistory - (i - 1) * 15 * 60L));
        }
        return record;
    }

    private static GlucoseReading reading(byte[] data, int offset, long time) {
        int raw = (data[offset] & 0xFF) | (data[offset + 1] & 0x1F) << 8;
        int flags = data[offset + 2] & 0xFF;
        int temperature = (data[offset + 3] & 0xFF) | (data[offset + 4] & 0x3F) << 8;
        return new GlucoseReading(raw / RAW_PER_MGDL, temperature, flags, time);
    }

    /** The tag id is sent lowest byte first; the serial shows it highest byte first, in hex. */
    private static String serialOf(byte[] tagId) {
        if (tagId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = tagId.length - 1; i >= 0; i--) {
            sb.append(String.format("%02X", tagId[i] & 0xFF));
        }
        return sb.toString();
    }
}
