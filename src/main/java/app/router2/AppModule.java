package app.router2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.ModFacadeView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 数据模块的基类：每个模块有名字、数据库版本、自己的表（由路由码找表名）、界面路由，
 * 并参与同步、后台工作和推送消息的分发。AppContext.getMods() 持有所有模块。
 */
public abstract class AppModule {

    private Context context;
    private final String name;
    private final int databaseVersion;

    public AppModule(Context context, String name, int databaseVersion) {
        this.context = context;
        this.name = name;
        this.databaseVersion = databaseVersion;
    }

    public AppModule(String name, int databaseVersion) {
        this(null, name, databaseVersion);
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    /** 模块的界面路由，没有则为 null */
    public ActivityLauncher getRouter(Context context) {
        return null;
    }

    public ModFacadeView getFacadeView(Context context) {
        return null;
    }

    /** 模块的 content://com.mirelor/路径 与路由码 */
    public ArrayList<RouteTarget> getUriMatchers() {
        return new ArrayList<>();
    }

    /** 路由码对应的表名，不认识的码返回 null */
    public String getDBTableName(int code) {
        return null;
    }

    /** 应用启动时调用；按名字建的模块在此拿到应用的 Context */
    public void onAppInit(AppContext appContext) {
        if (context == null) {
            context = appContext;
        }
    }

    /** 所有模块初始化之后调用 */
    public void onAfterAppInit(AppContext appContext) {
    }

    public boolean onDatabaseCreate(SQLiteDatabase db) {
        return false;
    }

    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    public boolean onDoSync(int code, String userSn, boolean onlyModify, boolean forceSync) {
        return false;
    }

    public boolean onDoWorker(int code, String userSn, Bundle data) {
        return false;
    }

    public boolean onMigrate(SQLiteDatabase oldDb, int oldVersion, SQLiteDatabase newDb) {
        return false;
    }

    public boolean onMigrateFinish() {
        return false;
    }

    public boolean onReceiveMessage(Context context, String action, JSONObject message) {
        return false;
    }
}
