package com.mirelor.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import bookprovider.BookProvider;
import com.mirelor.blelink.BleLinkDataMod;
import com.mirelor.blelink.DrugDataMod;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.general.card.db.CardDatabase;
import com.mirelor.user.db.bean.User;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.UUID;

import app.database.UserDbManager;
import app.database.UserModule;
import app.router.ServerMode;
import com.mirelor.doctor.DoctorModule;
import app.datasync.DataProvider;
import app.log.LogUtils;
import app.network.CgmModule;
import app.notice2.NoticeSyncProvider;
import app.prefs.AppSettings;
import app.ranking.RankingListModule;
import app.reminder.ReminderProvider;
import app.renbevex.RenbeVexModule;
import app.router.ServerMode;
import app.router2.AppModule;
import app.study.db.StudyDatabase;
import app.task.TaskProvider;
import friend.FriendDataProvider;
import lorremex.provider.LorreMexProvider;

/**
 * 应用程序：持有所有数据模块、当前登录用户，并转发登录失效等活动消息给前台界面。
 */
public class AppContext extends Application {

    /** 请求头 X-USER-SN：当前登录用户的 sn */
    public static String X_USER_SN = "";
    /** QQ 分享，同意隐私协议后创建 */
    public static Tencent mTencent;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    static AppContext instance;
    /** 交给 Picasso 的单例：清单里的 PicassoProvider 先于此处运行、只记下 context，且并非每个宿主都创建它；每个进程只交一次 */
    private static Picasso picasso;

    private final ArrayList<AppModule> mods = new ArrayList<>();
    private User activeUser;
    /** 当前查看的成员（自己或亲友）的 sn，未设置时为登录用户 */
    private String currentUserSn;
    private UIBroadcastReceiver activeReceiver;
    private boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ServerMode.init(this);
        if (picasso == null) {
            picasso = new Picasso.Builder(this).build();
            Picasso.setSingletonInstance(picasso);
        }
        running = true;
        // 登录失效等活动消息由前台界面处理（setOnActiveReceive）
        activeReceiver = new UIBroadcastReceiver();
        registerReceiver(activeReceiver, UIBroadcastReceiver.getIntentFilter(this));

        mods.add(MainModule.getInstance(this));
        mods.add(UserModule.getInstance(this));
        mods.add(DataProvider.getInstance(this));
        mods.add(CgmModule.getInstance(this));
        mods.add(RenbeVexModule.getInstance(this));
        mods.add(RankingListModule.getInstance());
        mods.add(TaskProvider.getInstance(this));
        mods.add(ReminderProvider.getInstance(this));
        mods.add(NoticeSyncProvider.getInstance(this));
        mods.add(StudyDatabase.getInstance(this));
        mods.add(BookProvider.getInstance(this));
        mods.add(FriendDataProvider.getInstance(this));
        mods.add(LorreMexProvider.getInstance());
        mods.add(DoctorModule.getInstance(this));
        mods.add(BleLinkDataMod.getInstance(this));
        mods.add(DrugDataMod.getInstance(this));
        mods.add(CardDatabase.getInstance(this));
        // 没有登录用户时使用本机的临时用户
        UserDbManager userDb = UserDbManager.getInstance(this);
        activeUser = userDb.getActivedUser();
        if (activeUser == null) {
            userDb.genTempUser(UUID.randomUUID().toString());
            userDb.switchToTempUser();
            activeUser = userDb.getActivedUser();
        }
        setActiveUser(activeUser);
        for (AppModule mod : mods) {
            mod.onAppInit(this);
        }
        for (AppModule mod : mods) {
            mod.onAfterAppInit(this);
        }
        if (AppSettings.getInstance(this).getUserAgreePrivacyPolicy("")) {
            onLaterInit();
        }
    }

    /**
     * 同意隐私协议之后才初始化的第三方服务
     */
    public void onLaterInit() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQ_APP_ID, this);
        }
    }

    public ArrayList<AppModule> getMods() {
        return mods;
    }

    public User getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(User user) {
        activeUser = user;
        currentUserSn = null;
        X_USER_SN = user == null ? "" : user.getSn();
    }

    public String getCurrentUserSn() {
        if (currentUserSn == null && activeUser != null) {
            return activeUser.getSn();
        }
        return currentUserSn;
    }

    public void setCurrentUserSn(String sn) {
        currentUserSn = sn;
    }

    public void setOnActiveReceive(UIBroadcastReceiver.OnActiveReceiveListener listener) {
        activeReceiver.setOnActiveReceive(listener);
    }

    public boolean isRunning() {
        return running;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
            return new PackageInfo();
        }
    }

    public static Tencent getmTencent() {
        return mTencent;
    }

    /** 网页与接口请求使用的 User-Agent */
    public static String getUSER_AGENT() {
        String version = instance == null ? null : instance.getPackageInfo().versionName;
        if (version == null) {
            version = "";
        }
        return "Mirelor/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
