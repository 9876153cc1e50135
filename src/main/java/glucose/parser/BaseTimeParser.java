/*
 * Turns a seven-byte date-time field into a Calendar: the year at the first two bytes, then one
 * byte each for month, day, hour, minute and second. The measurement parser reuses readDateTime at
 * its own offset, while parse reads from the start of a raw buffer.
 */
package glucose.parser;

import com.mirelor.blelink.device.glucose.exception.InvalidException;
import com.mirelor.blelink.device.glucose.parser.Data;

import java.util.Calendar;

public class BaseTimeParser {

    public static Calendar parse(byte[] bytes) throws InvalidException {

        Data data = new Data(bytes);

        return readDateTime(data, 0);
    }

    public static Calendar readDateTime(Data data, int offset) {
        // Returns null instead of throwing when fewer than seven bytes remain after offset, so
        // callers must check the result.
        if (data.size() < offset + 7) return null;

        Calendar calendar = Calendar.getInstance();
        int year = data.getIntValue(18, offset);
        int month = data.getIntValue(17, offset + 2);
        int day = data.getIntValue(17, offset + 3);
        // A zero year, month or day is cleared, leaving that field unset rather than setting it to
        // 0.
        if (year > 0) {
            calendar.set(Calendar.YEAR, year);
        } else
            calendar.clear(Calendar.YEAR);
        if (month > 0) {
            // The byte holds 1 to 12 while Calendar.MONTH runs 0 to 11, so a stored 3 becomes 2,
            // which is March.
            calendar.set(Calendar.MONTH, month - 1);  // months are 1-based
        } else
            calendar.clear(Calendar.MONTH);
        if (day > 0) {
            calendar.set(Calendar.DATE, day);
        } else
            calendar.clear(Calendar.DATE);
        calendar.set(Calendar.HOUR_OF_DAY, data.getIntValue(17, offset + 4));
        calendar.set(Calendar.MINUTE, data.getIntValue(17, offset + 5));
        calendar.set(Calendar.SECOND, data.getIntValue(17, offset + 6));
        // Clears the milliseconds that Calendar.getInstance took from the current time.
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }
}
