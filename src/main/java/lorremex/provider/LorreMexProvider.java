/*
 * Registers a module named lorremex as one eagerly created singleton whose hooks mostly decline
 * work: sync and worker calls return false, database creation reports success without creating
 * anything, and upgrades return false.
 */
package lorremex.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;

import app.navigation.ActivityNavigator;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;

/**
 * 咨询医生模块提供类
 */
public class LorreMexProvider extends AppModule {
    private static final String TAG = "LorreMexMod";   //模块TAG
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static LorreMexProvider sSingleton = new LorreMexProvider();   //单例
    private static final int DB_VER = 1;    //数据库的版本号


    /**
     * Private so sSingleton stays the only instance; it registers under the name "lorremex" with
     * database version DB_VER.
     */
    private LorreMexProvider() {
        super("lorremex", DB_VER);
    }

    public static LorreMexProvider getInstance() {
        return sSingleton;
    }

    /**
     * Adds no route targets beyond the base class list.
     */
    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        //返回路由目标
        return super.getUriMatchers();
    }

    /**
     * Launches go through ActivityNavigator's instance for the given context.
     */
    @Override
    public ActivityLauncher getRouter(Context context) {
        return ActivityNavigator.getInstance(context);
    }


    @Override
    public boolean onDoSync(int serial, String reason, boolean force, boolean backgroundData) {
        return false;
    }

    @Override
    public boolean onDoWorker(int serial, String reason, Bundle bundle) {
        return false;
    }

    @Override
    public String getDBTableName(int sqlId) {
        return super.getDBTableName(sqlId);
    }

    /**
     * Creates no tables yet returns true.
     */
    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {

        return true;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        return false;
    }
}
