package app.util;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local record ids: a tag, the time and a counter, so that ids made in the same millisecond differ.
 */
public class IdGenerator {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    public static String newIdWithTag(String tag) {
        return newIdWithTag(tag, System.currentTimeMillis(), 0);
    }

    /** The id of a record of {@code time} and server id {@code servid}. */
    public static String newIdWithTag(String tag, long time, long servid) {
        return String.format(Locale.US, "%s%d%d%03d", tag, time, servid, COUNTER.getAndIncrement() % 1000);
    }

    /** The id that follows {@code did}: its numeric suffix after "_" counts up. */
    public static String getNextID(String did) {
        int i = did.lastIndexOf('_');
        if (i > 0) {
            try {
                return did.substring(0, i + 1) + (Integer.parseInt(did.substring(i + 1)) + 1);
            } catch (NumberFormatException e) {
                // not a suffix of ours
            }
        }
        return did + "_1";
    }

    /** A new task id for a task type. */
    public static String taskTag(int type) {
        return taskTag(String.valueOf(type));
    }

    public static String taskTag(String type) {
        return newIdWithTag("T" + type + "-");
    }
}
