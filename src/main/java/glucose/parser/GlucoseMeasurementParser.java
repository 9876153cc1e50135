/*
 * Decodes one measurement record whose first byte holds flags that say which optional fields
 * follow. Fixed fields come first: a two-byte sequence number at offset 1 and a seven-byte base
 * time read by BaseTimeParser. Then the optional fields are read in flag order, with a running
 * offset advanced past each one, so they must be read in exactly this order. The flags also set
 * the minimum length checked before any field is read.
 */
package glucose.parser;

import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.glucose.parser.Data;

import java.util.Calendar;

public class GlucoseMeasurementParser {

    public static GlucoseRecord parse(byte[] bytes) throws InvalidException {

        Data data = new Data(bytes);
        // Ten bytes is the fixed part: one flags byte, two sequence-number bytes and seven
        // base-time bytes.
        if (data.size() < 10) throw new InvalidException("data.size() < 10", data);

        Integer flags = data.getIntValue(17, 0);
        if (flags == null) throw new InvalidException("data.size() error: get flags by offset", data);

        boolean _flag0 = Boolean.valueOf((flags & 0x01) != 0);
        boolean _flag1 = Boolean.valueOf((flags & 0x02) != 0);
        Boolean _concentrationUnitIsKilogramElseLitre = Boolean.valueOf((flags & 0x04) != 0);
        boolean _value1Exist = Boolean.valueOf((flags & 0x08) != 0);
        boolean _contextExist = Boolean.valueOf((flags & 0x10) != 0);

        // Each set flag adds its field's width, e.g. flags 0x03 need 10 + 2 + 3 = 15 bytes and
        // flags 0x0B need 17.
        int off = 10
                + ((_flag0) ? 2 : 0)
                + ((_flag1) ? 3 : 0)
                + ((_value1Exist) ? 2 : 0);
        if (data.size() < off) throw new InvalidException("format error", data);

        int offset = 0;

        Integer sequenceNumber = data.getIntValue(18, offset + 1);
        if (sequenceNumber == null) throw new InvalidException("data.size() error: get sequenceNumber by offset", data);
        // Skips the flags byte and the two sequence-number bytes so offset points at the base
        // time.
        offset += 3;

        Calendar baseTime = BaseTimeParser.readDateTime(data, offset);
        if (baseTime == null) throw new InvalidException("baseTime == null", data);
        offset += 7;

        if ((_flag0)) {
            Integer timeOffset = data.getIntValue(34, offset);
            if (timeOffset == null)
                throw new InvalidException("data.size() error: get timeOffset by offset", data);
            // The stored offset is applied in minutes, so a value of -60 moves the time one hour
            // earlier.
            baseTime.add(Calendar.MINUTE, timeOffset);
            offset += 2;
        }

        Float temperature = null;
        Integer sampleLocation = null;
        Integer typeAndSampleLocation;
        Integer type = null;
        Integer concentrationUnit = null;
        if (_flag1) {
            temperature = data.getFloatValue(50, offset);
            typeAndSampleLocation = data.getIntValue(17, offset + 2);
            if (typeAndSampleLocation == null)
                throw new InvalidException("data.size() error: get typeAndSampleLocation by offset", data);
            offset += 3;
            // Low nibble is the type, high nibble the sample location: a byte 0x12 gives type 2
            // and location 1.
            type = typeAndSampleLocation & 15;
            sampleLocation = typeAndSampleLocation >> 4;
            // Bit 0x04 sets concentrationUnit only when this block is present; otherwise it stays
            // null.
            concentrationUnit = (_concentrationUnitIsKilogramElseLitre) ? 1 : 0;
        }

        GlucoseRecord.Value1 value1 = null;
        if (_value1Exist) {
            Integer tmpValue1 = data.getIntValue(18, offset);
            if (tmpValue1 == null)
                throw new InvalidException("data.size() error: get value1 by offset", data);
            // Value1 is the last optional field, so offset is not advanced after it.
            value1 = new GlucoseRecord.Value1(tmpValue1);
        }

        // A missing temperature is passed as 0 rather than null.
        return new GlucoseRecord(sequenceNumber, baseTime, (temperature != null) ? temperature : 0,
                concentrationUnit, type, sampleLocation, value1, _contextExist);
    }
}
