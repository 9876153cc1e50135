package com.mirelor.common.ui.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.mirelor.main.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用界面栈管理：界面在 onCreate 时入栈、onDestroy 时出栈，用于结束界面和退出应用。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 栈顶（最后创建）的界面 */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public List<Activity> getActivity() {
        return new ArrayList<>(activityStack);
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    /** 出栈并结束该界面 */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : getActivity()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** 主页面是否存在 */
    public boolean containUsefulActivity() {
        return containsActivity(MainActivity.class);
    }

    /** 结束主页面（登录失效时，主页面随旧用户一起关闭） */
    public void popMainActivity() {
        finishActivity(MainActivity.class);
    }

    /** 回到主页面：结束主页面之外的所有界面 */
    public void finishActivityNotMain() {
        for (Activity activity : getActivity()) {
            if (!(activity instanceof MainActivity)) {
                finishActivity(activity);
            }
        }
    }

    /** 结束登录、注册、找回密码相关的界面 */
    public void finishLoginRegisterForget() {
        for (Activity activity : getActivity()) {
            String name = activity.getClass().getSimpleName();
            if (name.contains("Login") || name.contains("Register") || name.contains("CheckCode")
                    || name.contains("FindPass") || name.contains("Forget")) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : getActivity()) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    /** 应用是否在后台（本进程不在前台） */
    public boolean isRunBackground() {
        Activity top = currentActivity();
        if (top == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(top.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 退出应用：结束所有界面 */
    public void appExit(Context context) {
        finishAllActivity();
    }

    public void AppExit(Context context) {
        appExit(context);
    }

    /** 结束所有界面，进程随后由调用者结束（killSelf） */
    public void appTerminate(Context context) {
        finishAllActivity();
    }

    public void killSelf() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
