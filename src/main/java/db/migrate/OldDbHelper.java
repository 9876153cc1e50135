package db.migrate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * 旧版本的数据库操作帮助类的辅助工具。
 */
public class OldDbHelper extends SQLiteOpenHelper {
    /**
     * With the usual data directory "/data" this gives "/data/data/", so paths become
     * "/data/data/<package>/databases/".
     */
    private static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/";

    public static final String DB_OLD_NAME = "mirelor.db";
    /**
     * Renaming mirelor.db to this name is what makes isNeedMigrate return false on later launches.
     */
    public static final String DB_NEW_NAME = "mirelor.db.old";
    public static final String DB_MIGRATE_NAME = "mirelor2.db";

    public OldDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Empty because this helper only opens database files that already exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 判断是否需要进行数据迁移。
     *
     * @param context
     * @return
     */
    public static boolean isNeedMigrate(Context context) {
        // The presence of mirelor.db alone decides; its contents are not checked.
        String path = DB_PATH + context.getPackageName() + "/databases/";
        File oldDatabase = new File(path + DB_OLD_NAME);
        if (oldDatabase.exists()) {
            return true;
        }

        return false;
    }

    /**
     * 当数据迁移完成时，将旧数据库 mirelor.db 重命名为 mirelor.db.old。
     *
     * @param context
     */
    public static boolean onMigrateFinish(Context context) {
        //重命名旧数据库
        String path = DB_PATH + context.getPackageName() + "/databases/";
        File oldDatabase = new File(path + DB_OLD_NAME);
        File newName = new File(path + DB_NEW_NAME);
        // If the rename fails, mirelor.db stays and isNeedMigrate keeps returning true.
        if (oldDatabase.renameTo(newName)) {
            return true;
        }
        return false;
    }
}
