/*
 * Lazily creates one shared instance whose method rounds a timestamp down to local midnight.
 */
package time.util;

import java.util.TimeZone;

/**
 * 时间工具类
 */

public class TimeUtils {
    private static volatile TimeUtils singleton = null;

    public static TimeUtils getSingleton() {
        if (singleton == null) {
            synchronized (TimeUtils.class) {
                if (singleton == null) {
                    singleton = new TimeUtils();
                }
            }
        }
        return singleton;
    }

    public long MillisTo0dian(long millis) {
        // Works in seconds; with UTC+8, 100000 gives 100000 - (100000+28800)%86400 = 57600.
        return millis - (millis + TimeZone.getDefault().getRawOffset() / 1000) % 86400;
    }

}
