/*
 * Defines names for tasks and loggers, plus two static flags.
 */
package app.auth;

/**
 * 任务名称
 */
public class TaskNames {
    public static final String exceptionTaskName = "ExceptionShanYanTask";
    public static final String activityLifecycleTaskName = "ActivityLifecycleShanYanTask";
    public static final String processLoggerName = "ProcessShanYanLogger";
    public static final String networkLoggerName = "NetworkShanYanLogger";
    public static final String checkPermissionTaskName = "CheckPermissionShanYanTask";
    public static final String checkAuthEnableTaskName = "CheckAuthEnableShanYanTask";
    public static final String preFetchDnsTaskName = "PreFetchDnsShanYanTask";
    public static final String logInfoTaskName = "LogInfoShanYanTask";
    public static final String uiTaskName = "UIShanYanTask";
    /**
     * Both flags start false and are non-final, so they hold shared static state that changes only
     * when other code assigns them.
     */
    public static boolean initialized = false;
    public static boolean debugEnabled = false;
}
