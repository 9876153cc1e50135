/*
 * Runs a one-time database migration off the main thread. When OldDbHelper reports that one is
 * needed, each registered module copies its data from the old database file into a new one, and
 * progress is posted as DATA_MIGRATE_* messages to the caller's Handler. When nothing needs
 * migrating, only DATA_MIGRATE_OK is posted.
 */
package app.migrate;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mirelor.app.AppContext;

import db.migrate.OldDbHelper;

import java.util.ArrayList;

import app.router2.AppModule;

/**
 * 进行数据库迁移的异步工作者
 *
 */
public class MigrationTask extends AsyncTask<Void, Void, Void> {

    /**
     * Message codes sent to the handler. START is sent once, PROCEED twice per module, then END.
     * OK is sent instead of all of these when no migration is needed.
     */
    public static final int DATA_MIGRATE_START = 0;
    public static final int DATA_MIGRATE_PROCEED = 1;
    public static final int DATA_MIGRATE_END = 2;
    public static final int DATA_MIGRATE_OK = 3;

    private Context context;
    private Handler handler;
    private AppContext appContext;

    public MigrationTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The application object must be an AppContext, or this cast throws ClassCastException.
        appContext = (AppContext) context.getApplicationContext();
    }

    // 计算所有数据模块的总版本数
    private int totalDatabaseVersion() {
        // The new database's version is 2 plus the sum of every module's database version. For
        // example, modules at versions 3 and 4 give 9.
        int total = 2;
        for (AppModule mod : appContext.getMods()) {
            total += mod.getDatabaseVersion();
        }
        return total;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (OldDbHelper.isNeedMigrate(context)) {
            Log.d(getClass().getName(), "开始升级数据");
            handler.obtainMessage(DATA_MIGRATE_START).sendToTarget();
            ArrayList<AppModule> mods = appContext.getMods();
            SQLiteOpenHelper oldDb = new OldDbHelper(context, "mirelor.db", 20);
            SQLiteOpenHelper newDb = new OldDbHelper(context, "mirelor2.db", totalDatabaseVersion());

            try {
                for (AppModule mod : mods) {
                    handler.obtainMessage(DATA_MIGRATE_PROCEED).sendToTarget();
                    mod.onMigrate(oldDb.getWritableDatabase(), 1, newDb.getWritableDatabase());
                    handler.obtainMessage(DATA_MIGRATE_PROCEED).sendToTarget();
                }
            } finally {
                oldDb.close();
                newDb.close();
            }
            OldDbHelper.onMigrateFinish(context);
            handler.obtainMessage(DATA_MIGRATE_END).sendToTarget();
        }else {
            handler.obtainMessage(DATA_MIGRATE_OK).sendToTarget();
        }

        return null;
    }
}
