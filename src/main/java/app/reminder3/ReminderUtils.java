/*
 * Stores reminders in AppSettings as one comma-separated string of long values, split into a list
 * to read and joined back to save. setAllReminder and removeReminder edit the list and write it
 * back through saveAllReminder. resetReminderInfo also clears the first-open time and the
 * after-meal setting.
 */
package app.reminder3;

import app.prefs.AppSettings;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReminderUtils {

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise returns a modifiable list
     * in stored order.
     */
    public static List<String> getAllReminder(AppSettings settings) {

        String all = settings.getAllReminder();

        if (StringUtils.isEmpty(all)) {
            return null;
        }

        String[] allList = all.split(",");

        return new ArrayList<String>(Arrays.asList(allList));

    }

    /**
     * Parses each entry as a long and keeps the first smallest one: for ["300","100","200"] it
     * returns 1, and for an empty list it returns 0. A non-numeric entry throws
     * NumberFormatException.
     */
    public static int getMinReminderIndex(List<String> list) {

        long standardDay = Integer.MAX_VALUE;
        int minIndex = 0;

        for (int i = 0; i < list.size(); i++) {
            if (Long.parseLong(list.get(i)) < standardDay) {
                standardDay = Long.parseLong(list.get(i));
                minIndex = i;
            }
        }

        return minIndex;

    }

    public static int getTotalReminderCount(AppSettings settings) {
        List<String> list = getAllReminder(settings);
        return list != null ? list.size() : 0;
    }

    public static void removeReminder(List<String> list, String remind,
            AppSettings settings) {

        // Only the first equal entry is removed, and nothing is saved when remind is absent.
        if (!list.contains(remind)) {
            return;
        }

        list.remove(remind);

        saveAllReminder(list, settings);

    }

    public static void resetReminderInfo(AppSettings settings) {
        settings.setFirstOpenTime(0L);
        settings.setAllReminder("");
        settings.setAfterMealReminder(0);
    }

    public static void saveAllReminder(List<String> list, AppSettings settings) {

        String[] timeArray = list.toArray(new String[list.size()]);

        StringBuilder sb = new StringBuilder();

        // Both branches produce the same comma join; an empty list saves the empty string.
        if (timeArray.length == 1) {
            sb.append(timeArray[0]);
        } else {

            for (int i = 0; i < timeArray.length; i++) {
                if (i != timeArray.length - 1) {
                    sb.append(timeArray[i]);
                    sb.append(",");
                } else {
                    sb.append(timeArray[i]);
                }

            }
        }

        settings.setAllReminder(sb.toString());

    }

    public static void setAllReminder(long timeInitialize,
            AppSettings settings) {

        String time = timeInitialize + "";

        String all = settings.getAllReminder();

        if (StringUtils.isEmpty(all)) {
            settings.setAllReminder(timeInitialize + "");
        } else {

            String[] allList = all.split(",");

            List<String> list = new ArrayList<String>(Arrays.asList(allList));

            // An existing copy is moved to the end, so with "10,20" stored, adding 10 saves
            // "20,10".
            if (list.contains(time)) {
                list.remove(time);
            }

            list.add(time);

            saveAllReminder(list, settings);

        }
    }

}
