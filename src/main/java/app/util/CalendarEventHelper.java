/*
 * Adds an event to the device's calendar and deletes events by title, through the calendar content
 * provider. addCalendarEvent first checks calendar permissions. With both granted,
 * getOrCreateCalendarId finds a calendar, creating one with createCalendar if none exists. It then
 * inserts the event, and then a reminder tied to the new event's ID. queryCalendarId and
 * deleteCalendarEvent each read a full provider table and close their cursor in a finally block.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 系统日历的增加、删除共同方法
 *
 */
public class CalendarEventHelper {

    private static String CALANDER_URL = "content://com.android.calendar/calendars";
    private static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    /**
     * Name, account and display values for the calendar that createCalendar inserts, passed both
     * as row values and as URI query parameters.
     */
    private static String CALENDARS_NAME = "vitanote";
    private static String CALENDARS_ACCOUNT_NAME = "vitanote";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.exchange";
    private static String CALENDARS_DISPLAY_NAME = "Vitanote";

    /**
     * 添加一条系统日历
     * @return 新日历的ID，失败时返回-1
     */
    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, CALENDARS_NAME);

        value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider lets only sync adapters create calendars, so the insert URI carries
        // CALLER_IS_SYNCADAPTER=true plus the matching account name and type.
        Uri calendarUri = Uri.parse(CALANDER_URL);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();
        Uri uri = context.getContentResolver().insert(calendarUri, value);
        if(uri == null){
            return -1;
        }
        // parseId reads the numeric last path segment of the returned row URI, which is the new
        // calendar's _ID.
        return ContentUris.parseId(uri);
    }

    /**
     * 添加一个新事件
     * @param title 标题
     * @param description 描述
     * @param start_time 日历提醒的时间
     */
    public static void addCalendarEvent(Context context, String title, String description, long start_time) {
        //动态权限申请
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {// 没有获取或者拒绝过权限
            // The cast requires the context to be an Activity whenever a permission is missing.
            // Request code 1000 identifies the result, and this call returns without adding
            // anything, so the caller must call again once access is granted.
            ActivityCompat.requestPermissions((Activity)context,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1000);// 申请权限

        }else{
            // 获取日历账户ID
            int calId = getOrCreateCalendarId(context);
            if (calId < 0) {
                // 获取账户ID失败直接返回，添加日历事件失败
                return;
            }
            ContentValues event = new ContentValues();
            // Title and description are percent-decoded before storing, so "a%20b" is saved as "a
            // b". deleteCalendarEvent compares against the stored text.
            event.put(Events.TITLE,  Uri.decode(title));
            event.put(Events.DESCRIPTION, Uri.decode(description));
            event.put(Events.CALENDAR_ID, calId);
            //设置起始时间
            Calendar mCalendar = Calendar.getInstance();
            // start_time is in seconds. For example, 1700000000 becomes 1700000000000 ms, and the
            // end is set one hour (3600000 ms) later.
            mCalendar.setTimeInMillis(start_time * 1000);
            long start = mCalendar.getTime().getTime(); //日历起始时间
            mCalendar.setTimeInMillis(start + 60 * 60 * 1000);//日历终了时间
            long end = mCalendar.getTime().getTime();
            event.put(Events.DTSTART,  start);
            event.put(Events.DTEND, end);
            event.put(Events.HAS_ALARM, 1);
            event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai" );

            // 添加事件
            Uri newEvent = context.getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
            if (newEvent == null) {
                // 添加日历事件失败直接返回
                return;
            }
            // 事件提醒的设定
            ContentValues values = new ContentValues();
            // The reminder is linked to the event through the ID parsed from the event's row URI,
            // so it can only be inserted after the event insert succeeds.
            values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // 提前10分钟有提醒
            values.put(Reminders.MINUTES, 10);
            values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
            if (uri == null) {
                // 添加事件提醒失败直接返回
                return;
            }
            // The toast appears only after the calendar lookup, the event insert and the reminder
            // insert have all succeeded.
            ToastUtil.ToastMessage(context,"已将日程添加到系统日历", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取日历账户ID
     */
    private static int getOrCreateCalendarId(Context context) {
        // A query result of 0 or more is an existing calendar ID. Otherwise one is created, and
        // the ID comes from querying again rather than from createCalendar's return value.
        int result = queryCalendarId(context);
        if (result >= 0) {
            // 已经存在账户直接返回
            return result;
        } else {
            // 创建一个新的账户
            long r = createCalendar(context);
            // 账户创建失败直接返回-1
            if (r < 0) {
                return -1;
            } else {
                // 再次查询账户
                return queryCalendarId(context);
            }
        }
    }

    /**
     * 查看日历账户
     */
    private static int queryCalendarId(Context context) {
        // 根据日历账户URI获取日历账户的ID
        Cursor calCursor = context.getContentResolver().query(Uri.parse(CALANDER_URL),
                null, null, null, null);
        if (calCursor == null) {
            if (calCursor != null) {
                calCursor.close();
            }
            return -1;
        } else {
            try {
                // No selection is applied, so this returns the _ID of whichever calendar row the
                // provider lists first, not necessarily the one this class created.
                if (calCursor.getCount() > 0) {
                    calCursor.moveToFirst();
                    return calCursor.getInt(calCursor.getColumnIndex(Calendars._ID));
                } else {
                    return -1;
                }
            } finally {
                if (calCursor != null) {
                    calCursor.close();
                }
            }
        }
    }


    /**
     * 删除日历事件
     */
    public static void deleteCalendarEvent(Context context,String title) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALANDER_EVENT_URL),
                null, null, null, null);

        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        } else {
            try {
                if (eventCursor.getCount() > 0) {
                    //遍历所有事件，找到title跟需要查询的title一样的项
                    eventCursor.moveToFirst();
                    // Every event in the provider is scanned. All rows whose title exactly equals
                    // the argument are deleted, and a null or empty title deletes nothing.
                    while (!eventCursor.isAfterLast()){
                        String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle))
                        {
                            //取得id
                            int eventIdIndex = eventCursor.getColumnIndex("_id");
                            int id = eventCursor.getInt(eventIdIndex);
                            // Each deletion targets a single row via the events URI with the row
                            // _id appended. The cursor stays open and moves on to the next row
                            // afterwards.
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALANDER_EVENT_URL), id);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            if (rows == -1)
                            {
                                //事件删除失败
                                return;
                            }
                        }
                        eventCursor.moveToNext();
                    }
                }
            } finally {
                if (eventCursor != null) {
                    eventCursor.close();
                }

            }
        }
    }
}
