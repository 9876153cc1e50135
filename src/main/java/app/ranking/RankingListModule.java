/*
 * Registers the "ranking" feature with the app's module and router framework. As a single eager
 * instance, it maps the "ranking" URI to code 7000 and that code to the "ranking" table. It
 * creates that table from ModelRanking's SQL on first database creation. Every sync, push message,
 * worker tick and upgrade hook returns false.
 */
package app.ranking;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.log.LogUtils;
import com.mirelor.rankinglist.router.RankingActivityRouter;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;

import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 说明: 排行模块类
 *
 */
public class RankingListModule extends AppModule {
    private static final String TAG = "RankingListMod";

    private static final int CODE_RANKING = 7000;
    private static final int DB_VER = 1;

    private static final String PUSH_ACTION_MASTER = "MASTER";

    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static RankingListModule sSingleton = new RankingListModule();

    private RankingListModule() {
        // The module name and schema version 1 go to AppModule, which decides when
        // onDatabaseCreate and onDatabaseUpgrade run.
        super("ranking", DB_VER);
    }

    public static RankingListModule getInstance() {
        return sSingleton;
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // The parent's matchers are kept, and the ranking route is appended to them.
        ArrayList<RouteTarget> matchers = super.getUriMatchers();
        matchers.add(new RouteTarget("ranking", CODE_RANKING));
        return matchers;
    }

    @Override
    public String getDBTableName(int code) {
        // Only code 7000 maps to a table here; any other code is resolved by AppModule.
        switch (code) {
            case CODE_RANKING:
                return "ranking";
            default:
                return super.getDBTableName(code);
        }
    }

    @Override
    public ActivityLauncher getRouter(Context cxt) {
        // The application context is passed so the router does not hold the calling activity.
        return RankingActivityRouter.getInstance(cxt.getApplicationContext());
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // An SQLException is logged and reported as false rather than thrown.
        try {
            db.execSQL(ModelRanking.getCreateSql());
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // No migration is done; false is returned for every version pair.
        return false;
    }

    @Override
    public boolean onDoSync(int code, String userId, boolean background, boolean allUser) {
        return false;
    }

    @Override
    public boolean onReceiveMessage(Context cxt, String action, JSONObject d) {
        return false;
    }

    @Override
    public boolean onDoWorker(int ticker, String activeUid, Bundle extra) {
        return false;
    }

}
