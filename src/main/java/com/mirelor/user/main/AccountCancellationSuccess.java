/*
 * Confirms a finished cancellation and leaves for the home route after a countdown or when back is
 * pressed. onCreate posts countdownTask one second ahead on the base activity's handler. Each run
 * lowers the counter, shows it, and either posts itself again or calls exitToHome. exitToHome
 * disconnects chat when a RongCloud key is set and records the logout along with the last login
 * type and sn. It then unbinds the push alias, switches to the temporary user, cancels alarm 0 and
 * opens route 12000.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;

import app.chat2.ChatClientProvider;
import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.push.PushClientProvider;
import app.reminder3.AlarmScheduler;
import app.router.ModuleRouter;

public class AccountCancellationSuccess extends BaseActivity {
    
    private AppContext appContext;

    /** 倒计时文本控件 */
    private TextView countdownView;

    /** 全局倒计时 */
    private int countdownSeconds = 3;

    /** 倒计时任务 */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The counter drops before it is shown, so starting from 3 the label reads 2, 1, 0,
            // and exitToHome runs on the third tick, about three seconds after onCreate.
            countdownSeconds--;
            countdownView.setText("(" + countdownSeconds + "S后自动返回首页)");
            if (countdownSeconds <= 0) {
                // 退出当前页
                exitToHome();
            }else{
                getmHandler().postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * 退出到首页
     */
    private void exitToHome() {
        if (!TextUtils.isEmpty(AppSettings.getInstance(appContext)
                .getRongCloudAppKey())) {
            // The chat client is initialised before it is disconnected, on the same client
            // instance.
            ChatClientProvider
                    .getClient(appContext)
                    .init();
            ChatClientProvider.getClient(appContext).disconnect();
        }

        AppSettings.getInstance(appContext).setLogintoOut(true);
        // All reads of the active user come before switchToTempUser below.
        AppSettings.getInstance(appContext).setPreLoginTYpe(appContext.getActiveUser().getLoginType().getName());
        AppSettings.getInstance(appContext).setPreLoginUserSn(appContext.getActiveUser().getSn());

        //解绑PUSH的别名
        String alias = appContext.getActiveUser().getSn();
        if(!TextUtils.isEmpty(alias)) {
            PushClientProvider.providePushClient(getApplicationContext()).unbindAlias(alias);
        }
        // 切换到游客模式
        UserDbManager.getInstance(this).switchToTempUser();
        new AlarmScheduler(appContext).cancelAlarm(0);
        ModuleRouter.getInstance(appContext).showActivity(12000);
    }


    @Override
    public void onBackClick() {
        // The pending tick is removed first so the countdown cannot call exitToHome a second time.
        getmHandler().removeCallbacks(countdownTask);
        exitToHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellationsuccess);
        appContext = (AppContext) getApplicationContext();
        countdownView = (TextView)findViewById(R.id.tv_counter);
        getmHandler().postDelayed(countdownTask, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the task keeps a queued tick from reaching exitToHome after the activity is
        // destroyed.
        getmHandler().removeCallbacks(countdownTask);
    }
}
