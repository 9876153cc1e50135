/*
 * Keeps one ongoing notification that shows a countdown timer and two task counters, rebuilt from
 * a custom RemoteViews layout on each update. startCountdown stores the end time and starts a
 * java.util.Timer whose background thread calls updateNotification about once a second.
 * stopCountdown, displayNotify and the refreshTaskCompletion overloads call the same method
 * directly, so all paths share countdownEndTime, the two counters and the notification id. Text
 * colors come from inflating the platform's default notification layout and testing its title
 * color against black. Posting happens only when a stored boolean setting is true, and
 * hiddenNotify just cancels the posted notification.
 */
package app.countdown;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.push.NotificationClickReceiver;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.db.bean.User;

import app.prefs.AppSettings;
import app.task2.TaskManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时通知栏工具类
 * 支持倒计时显示和任务完成情况显示
 */
public class CountdownNotificationUtils {

    /**
     * Single instance created by getInstance; it keeps the Context it was first given for its
     * whole life.
     */
    private static  CountdownNotificationUtils countdownNotificationUtils;

    /**
     * Channel id, name and description are used only on Android 8.0 and above, where
     * updateNotification registers the channel and sets its id on the builder.
     */
    private String channelName = "channel_example";
    private String channelId = "com.mirelor";
    private String channelDescription = "example_channel_for_notification";

    private NotificationManager notificationManager;

    private Context context;

    /**
     * Every notify and cancel uses this one id, so each update replaces the previous notification
     * instead of adding another.
     */
    int notificationId = 0x117;

    // 倒计时相关
    private Timer countdownTimer;
    /**
     * Zero means no countdown: scheduleCountdown treats it as already finished, and stopCountdown
     * resets it to zero.
     */
    private long countdownEndTime; // 倒计时结束时间戳
    /**
     * Last counts pushed into the notification; the refreshTaskCompletion overloads compare
     * against them and rebuild only when either value changes.
     */
    private int totalTaskCount = 0;
    private int finishedTaskCount = 0;

    /**
     * Private so getInstance is the only way to create the object; the NotificationManager is
     * looked up once here and reused.
     */
    private CountdownNotificationUtils(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // Cancelling stops future runs of the TimerTask; nulling the field lets later calls see
        // that no timer exists.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 取消通知
     */
    private void cancelNotification() {
        // Exceptions from cancel are caught and logged, so hiding the notification never passes a
        // failure on to the caller.
        if (notificationManager != null) {
            try {
                notificationManager.cancel(notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Breadth-first walk over a view tree that returns the text color of the last TextView visited
     * whose color is not -1 (opaque white as an ARGB int), or Color.TRANSPARENT if none qualifies.
     * Child ViewGroups are appended to the queue and the head is removed after its children are
     * scanned, so the loop ends once every nested group has been processed.
     */
    private static int findTextColor(ViewGroup group) {
        int color = Color.TRANSPARENT;
        LinkedList<ViewGroup> stack = new LinkedList<ViewGroup>();
        stack.add(group);
        while (stack.size() > 0) {
            ViewGroup pop = stack.getFirst();
            for (int i = 0; i < pop.getChildCount(); i++) {
                if (pop.getChildAt(i) instanceof ViewGroup) {
                    stack.add((ViewGroup) pop.getChildAt(i));
                } else if (pop.getChildAt(i) instanceof TextView) {
                    if (((TextView) pop.getChildAt(i)).getCurrentTextColor() != -1) {
                        color = ((TextView) pop.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            stack.remove(pop);
        }
        return color;
    }

    /**
     * 获取通知点击的PendingIntent
     */
    private PendingIntent createContentIntent(int flag) {
        Intent intent = new Intent();
        final int requestCode = 0x2F7;
        return PendingIntent.getActivity(this.context, requestCode, intent, flag);
    }

    /**
     * Treats two colors as alike when their RGB Euclidean distance is under 180, with alpha forced
     * to opaque first. Example: black against (100,100,100) gives sqrt(3*100*100) ≈ 173.2,
     * similar; black against (128,128,128) gives about 221.7, not similar; black against white
     * gives about 441.7.
     */
    private static boolean isSimilarColor(int color1, int color2) {
        color1 |= 0xFF000000; // ignore alpha component
        color2 |= 0xFF000000;
        int diffR = Color.red(color1) - Color.red(color2);
        int diffG = Color.green(color1) - Color.green(color2);
        int diffB = Color.blue(color1) - Color.blue(color2);
        // Euclidean distance
        return Math.sqrt(diffR * diffR + diffG * diffG + diffB * diffB) < 180;
    }

    /**
     * 获取实例
     */
    public static CountdownNotificationUtils getInstance(Context context) {
        // A null context throws IllegalStateException. Otherwise the first call creates the
        // instance with its context, and later calls return that same instance whatever context
        // they pass.
        if (context == null) {
            throw new IllegalStateException("CountdownNotificationUtils context == null");
        } else {
            synchronized (context) {
                if (countdownNotificationUtils == null) {
                    countdownNotificationUtils = new CountdownNotificationUtils(context);
                }
                return countdownNotificationUtils;
            }
        }
    }

    /**
     * 获取通知文字颜色
     */
    public static int getNotificationColor(Context context) {
        // Builds a blank notification only to inflate the platform's default layout and read its
        // title text color, falling back to a scan of all TextViews. From Android 7 on a built
        // notification has no content view, so the platform builder makes one.
        Notification noti = new NotificationCompat.Builder(context).build();
        int layoutId = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Notification.Builder.recoverBuilder(context, noti).createContentView()
                : noti.contentView).getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        return findTextColor(viewGroup);
    }

    /**
     * Resources of a context with the default Configuration laid over the app's, so spToPx reads
     * scaledDensity at the default font scale without changing the app's shared Resources.
     */
    private Resources getResources() {
        // 重置为默认配置
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        return context.createConfigurationContext(configuration).getResources();
    }

    /**
     * 设置文字颜色
     */
    private void applyTextColors(RemoteViews contentView) {
        // Each of the three isDarkNotificationTheme calls inflates a fresh default notification
        // layout; if any step throws, all three texts fall back to black. Only title,
        // remaining_time and task_text are recolored, and the counter views keep the layout's own
        // colors.
        try {
            // 黑色 和 白色之间切换
            contentView.setTextColor(R.id.title, isDarkNotificationTheme(context) ? 0xFFFFFFFF
                    : 0xFF000000);
            contentView.setTextColor(R.id.remaining_time, isDarkNotificationTheme(context) ? 0xFFFFFFFF
                    : 0xFF000000);
            contentView.setTextColor(R.id.task_text, isDarkNotificationTheme(context) ? 0xFFFFFFFF
                    : 0xFF000000);
        } catch (Exception e) {
            contentView.setTextColor(R.id.title, 0xFF000000);
            contentView.setTextColor(R.id.remaining_time, 0xFF000000);
            contentView.setTextColor(R.id.task_text, 0xFF000000);
        }
    }

    /**
     * 根据倒计时剩余时间更新通知
     */
    private void updateNotification(long endTime) {
        // 创建RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.layout_nt_countdown);

        // A new RemoteViews is built on every call, including each timer tick, so every view
        // property must be set here each time. Tapping the container sends a broadcast to
        // NotificationClickReceiver carrying content=SHOW_TASK, and FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing PendingIntent with request code 0x2F8.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("content", "SHOW_TASK");

        //设置点击事件
        remoteViews.setOnClickPendingIntent(R.id.container, PendingIntent.getBroadcast(context, 0x2F8, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        applyTextColors(remoteViews);

        try {
            // The three main texts use 16 sp and the three counter and timer texts 15 sp; a
            // failure while sizing is only logged and the notification is still built.
            int sp = 16;
            // 设置文字大小
            remoteViews.setTextViewTextSize(R.id.title, TypedValue.COMPLEX_UNIT_PX, spToPx(sp));
            remoteViews.setTextViewTextSize(R.id.remaining_time, TypedValue.COMPLEX_UNIT_PX, spToPx(sp));
            remoteViews.setTextViewTextSize(R.id.task_text, TypedValue.COMPLEX_UNIT_PX, spToPx(sp));
            remoteViews.setTextViewTextSize(R.id.task_count, TypedValue.COMPLEX_UNIT_PX, spToPx(sp - 1));
            remoteViews.setTextViewTextSize(R.id.finished_task_text, TypedValue.COMPLEX_UNIT_PX, spToPx(sp - 1));
            remoteViews.setTextViewTextSize(R.id.timer_text, TypedValue.COMPLEX_UNIT_PX, spToPx(sp - 1));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置标题
        remoteViews.setTextViewText(R.id.title, context.getString(R.string.count_down_title));

        // 计算剩余时间
        long currentTime = System.currentTimeMillis();
        long remainingTime = endTime - currentTime;


        // Zero or negative remaining time covers both an expired countdown and the endTime of 0
        // passed by stopCountdown.
        if (remainingTime <= 0) {
            // 倒计时结束
            cancelTimer();
            // The timer is cancelled from inside the tick that reaches zero, so this is the last
            // automatic update; the countdown_text image is not set in this branch.
            remoteViews.setTextViewText(R.id.timer_text, "-- : --");
        } else {
            remoteViews.setImageViewResource(R.id.countdown_text, R.mipmap.dn_over_countdown);
            // 格式化剩余时间
            String timerText = (remainingTime / (1000 * 60 * 60) < 10 ? "0" + (remainingTime / (1000 * 60 * 60))
                    : (remainingTime / (1000 * 60 * 60)))
                    + ":"
                    + ((remainingTime % (1000 * 60 * 60)) / (1000 * 60) < 10 ? "0"
                    + ((remainingTime % (1000 * 60 * 60)) / (1000 * 60))
                    : ((remainingTime % (1000 * 60 * 60)) / (1000 * 60)))
                    + ":"
                    + (((remainingTime % (1000 * 60 * 60)) % (1000 * 60)) / 1000 < 10 ? "0"
                    + (((remainingTime % (1000 * 60 * 60)) % (1000 * 60)) / 1000)
                    : (((remainingTime % (1000 * 60 * 60)) % (1000 * 60)) / 1000));

            // timerText is HH:MM:SS with each part zero-padded to two digits, and hours do not
            // wrap at 24. Example: 90,061,000 ms is 25 h, 1 min and 1 s, shown as 25:01:01; 59,000
            // ms shows 00:00:59.
            remoteViews.setTextViewText(R.id.timer_text, timerText);
        }

        // 设置任务信息
        remoteViews.setTextViewText(R.id.task_count, String.valueOf(totalTaskCount));
        // Counters come from the cached fields, so a timer tick shows whatever the last
        // refreshTaskCompletion stored.
        remoteViews.setTextViewText(R.id.finished_task_text, String.valueOf(finishedTaskCount));

        // 构建Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        // On Android 8.0 and above the channel is registered on every update before the builder
        // uses its id; the two builder chains differ only in channel id and priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);

            builder.setContent(remoteViews).setContentIntent(createContentIntent(16))
                    .setWhen(System.currentTimeMillis()).setTicker(context.getString(R.string.count_down_title_notify))
                    .setPriority(3) //设置该通知优先级
                    .setOngoing(true) //通知不能被清除
                    .setChannelId(channelId)
                    .setSmallIcon(R.mipmap.dn_over_countdown);//通知小图标
        } else {
            builder.setContent(remoteViews).setContentIntent(createContentIntent(16))
                    .setWhen(System.currentTimeMillis()).setTicker(context.getString(R.string.count_down_title_notify))
                    .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                    .setOngoing(true) //通知不能被清除
                    .setSmallIcon(R.mipmap.dn_over_countdown);//通知小图标
        }

        Notification notification = builder.build();
        // The built notification's contentView is set to the same RemoteViews again, so the custom
        // layout is what gets posted.
        notification.contentView = remoteViews;

        // 检查提醒功能是否开启
        boolean isNotificationEnabled = AppSettings.getInstance(context)
                .getBooleanValue("not_in_notification_display");

        // When the stored flag is false nothing is posted, but the timer and counters keep
        // running, and an already posted notification is not removed here.
        if (isNotificationEnabled) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 判断通知栏是否为深色主题（文字用白色 还是 黑色）
     */
    public static boolean isDarkNotificationTheme(Context context) {
        // Dark means the default title color is not close to black, for example a white title;
        // white text is then used.
        return !isSimilarColor(Color.BLACK, getNotificationColor(context));
    }

    private float spToPx(float sp) {
        // Example: 16 sp at scaledDensity 3.0 gives 16*3+0.5 = 48.5 px. getResources creates a
        // configuration context on each call, so every size conversion makes one.
        return sp * getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public void refreshTaskCompletion() {
    }

    /**
     * 更新任务完成统计
     *
     * @param tasks 任务列表
     */
    public void refreshTaskCompletion(List<ModelTask> tasks) {
        // Null or empty lists return early, leaving the previous counts and the notification as
        // they are.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        int finished = 0;
        for (ModelTask task : tasks) {
            if (!task.isFinish() && task.getFinishState() == 0) {
                finished++;
            }
        }

        // 如果统计结果有变化，更新通知
        if (totalTaskCount != tasks.size() || finishedTaskCount != finished) {
            // Both counts are stored before updateNotification so the rebuilt view shows the new
            // values; unchanged counts skip the rebuild entirely.
            totalTaskCount = tasks.size();
            finishedTaskCount = finished;
            updateNotification(countdownEndTime);
        }
    }

    /**
     * 更新任务完成统计
     */
    public void refreshTaskCompletion(boolean b) {
        // 从用户信息获取SN
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        // With no active user or an empty sn the method returns before querying, and the counts
        // stay unchanged.
        String sn = "";
        if (user != null) {
            sn = user.getSn();
        }
            if (TextUtils.isEmpty(sn)) {
                return;
            }
            TaskManager taskManager = TaskManager.getInstance(context);

            // 查询任务统计
            int[] taskData = taskManager.queryTaskCompletion(sn);

            // The query result is read as [0] total and [1] finished, matching the fields they are
            // copied into; a rebuild happens only when one differs.
            if (totalTaskCount != taskData[0] || finishedTaskCount != taskData[1]) {
                totalTaskCount = taskData[0];
                finishedTaskCount = taskData[1];
                updateNotification(countdownEndTime);
            }
    }


    /**
     * 开始倒计时
     * @param endTime 倒计时结束时间戳（毫秒）
     */
    public void startCountdown(long endTime) {
        // The end time is stored before scheduling because scheduleCountdown and every tick read
        // the field, not the argument.
        countdownEndTime = endTime;
        scheduleCountdown();
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // Ending the countdown keeps the notification showing: updateNotification(0) rebuilds it
        // with "-- : --" instead of removing it.
        cancelTimer();
        countdownEndTime = 0;
        updateNotification(0);
    }

    /**
     * 显示通知
     */
    public void displayNotify() {
        // Rebuilds and posts using the stored end time; with no countdown running it shows "-- :
        // --" and the current counts.
        updateNotification(countdownEndTime);
    }

    /**
     * 隐藏通知
     */
    public void hiddenNotify() {
        // Only cancels the posted notification; a running timer is left going, so its next tick
        // posts it again.
        cancelNotification();
    }

    /**
     * 调度倒计时
     */
    private void scheduleCountdown() {
        // An unset or already past end time goes to stopCountdown, which clears any timer and
        // shows the ended state, so no new timer is created.
        if (countdownEndTime == 0 || countdownEndTime - System.currentTimeMillis() <= 0) {
            stopCountdown();
            return;
        }

        // Any earlier timer is cancelled first, so repeated startCountdown calls leave a single
        // timer running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTimer = new Timer();

        // Delay 0 and period 1000 ms: the first update runs right away on the Timer's background
        // thread, then roughly once a second until cancelTimer.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 每秒更新通知
                updateNotification(countdownEndTime);
            }
        }, 0, 1000); // 每秒更新一次
    }
}
