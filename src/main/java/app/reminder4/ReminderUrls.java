/*
 * Builds the server addresses for reminder plans by joining the inherited HOST_URL, the shared
 * reminder/ segment and an action name, giving upload and download pairs for glucose and drug
 * plans, an after-meal reminder save and a default-plan fetch.
 */
package app.reminder4;

import app.http.HttpConstants;

public class ReminderUrls extends HttpConstants {

    /**
     * The trailing slash lets each constant append its action directly, e.g. HOST_URL +
     * "reminder/" + "get-drugs".
     */
    private static final String END = "reminder/";

    /**
     * 血糖计划上传
     */
    public static final String REMINDER_MONITOR_UPLOAD = HOST_URL + END + "save-monitor";

    /**
     * 血糖计划下载
     */
    public static final String REMINDER_MONITOR_DOWNLOAD = HOST_URL + END + "get-monitor";

    /**
     * 药物计划上传
     */
    public static final String REMINDER_DRUG_UPLOAD = HOST_URL + END + "save-drugs";

    /**
     * 药物计划下载
     */
    public static final String REMINDER_DRUG_DOWNLOAD = HOST_URL + END + "get-drugs";

    /**
     * 饭后提醒
     */
    public static final String REMINDER_AFTER_MEAL_SAVE = HOST_URL + END + "save_after_meal_reminder";

    /**
     * 默认计划
     */
    public static final String GET_DEFAULT_PLAN = HOST_URL + END + "get_default_plan";

}
