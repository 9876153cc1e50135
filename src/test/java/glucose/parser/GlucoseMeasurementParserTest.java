package glucose.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mirelor.blelink.device.glucose.data.GlucoseRecord;
import com.mirelor.blelink.device.glucose.exception.InvalidException;

import org.junit.Test;

import java.util.Calendar;

public class GlucoseMeasurementParserTest {

    @Test
    public void readsSequenceTimeOffsetAndConcentration() throws Exception {
        // flags: time offset + concentration in mol/L; seq 258; 2026-03-04 10:20:30 + 15 min; 5.5 mmol/L = SFLOAT 55e-4; type 1, location 1
        GlucoseRecord record = GlucoseMeasurementParser.parse(new byte[] {0x07, 0x02, 0x01, (byte) 0xEA, 0x07, 3, 4, 10, 20, 30,
                0x0F, 0x00, 0x37, (byte) 0xC0, 0x11});
        assertEquals(258, record.getSequenceNumber());
        assertEquals(10, record.getTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(35, record.getTime().get(Calendar.MINUTE));
        assertEquals(Calendar.MARCH, record.getTime().get(Calendar.MONTH));
        assertEquals(0.0055f, record.getGlucoseConcentration(), 1e-7f);
        assertEquals(Integer.valueOf(1), record.getUnit());
    }

    @Test
    public void recordWithoutConcentrationHasNoUnitAndShortRecordsAreRejected() throws Exception {
        GlucoseRecord record = GlucoseMeasurementParser.parse(new byte[] {0x00, 0x01, 0x00, (byte) 0xEA, 0x07, 1, 1, 0, 0, 0});
        assertNull(record.getUnit());
        assertEquals(0f, record.getGlucoseConcentration(), 0f);
        try {
            // flags promise a concentration that the record does not carry
            GlucoseMeasurementParser.parse(new byte[] {0x02, 0x01, 0x00, (byte) 0xEA, 0x07, 1, 1, 0, 0, 0, 0x37});
            fail();
        } catch (InvalidException expected) {
        }
    }
}
