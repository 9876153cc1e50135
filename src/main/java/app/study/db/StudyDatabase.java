/*
 * Defines the study module's database and routing hooks. It is a single cached module opened as
 * "Study" at version 3. It creates the recommend and article read record tables and upgrades older
 * databases one version at a time. It maps two numeric codes to both table names and route path
 * names, so a code registered for a path resolves to its table through getDBTableName. Worker and
 * sync requests are never handled here.
 */
package app.study.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import app.log.LogUtils;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;
import app.study.StudyRouter;

import com.mirelor.app.AppContext;
import com.mirelor.study.bean.ArticleReadRecordBean;
import com.mirelor.study.bean.RecommandBean;

import java.util.ArrayList;

/**
 * 学院（知识文章）数据库。
 *
 */
public class StudyDatabase extends AppModule {

    /**学院数据库版本号**/
    private static final int DB_VER = 3;
    /**学院模块标志**/
    private static final int CODE_STUDY_ARTICAL = 24000;

    //文章阅读记录表
    private static final int CODE_STUDY_ARTICAL_READ_RECORD = 24001;

    private static final String TAG = "ghc";

    private static StudyDatabase sSingleton;

    /**
     * Caches one instance built from the application context, so the module keeps no reference to
     * the caller's shorter-lived context.
     */
    public static StudyDatabase getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new StudyDatabase(context.getApplicationContext());
        }
        return sSingleton;
    }

    private StudyDatabase(Context ctx) {
        super(ctx, "Study", DB_VER);
    }

    @Override
    public ActivityLauncher getRouter(Context ctx) {
        return StudyRouter.getInstance(ctx);
    }

    @Override
    public void onAfterAppInit(AppContext ctx) {
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {

        // A SQLException from any statement below is logged and turned into a false return instead
        // of being thrown.
        try {
            //create articles recommend table
            db.execSQL(RecommandBean.getCreateSql());
            Log.e(TAG, "onDatabaseCreate: "+RecommandBean.getCreateSql() );
            //清空推荐表
            db.delete("news_table", null, null);

            //create articles read record table
            db.execSQL(ArticleReadRecordBean.getCreateSql());
            Log.e(TAG, "onDatabaseCreate: "+ArticleReadRecordBean.getCreateSql() );
            //增加字段
            addNewsColumns(db);
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }

    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldv, int newv) {
        // Applies each upgrade step in order and advances v after it, so an old database passes
        // through every step above its version. For oldv 1 and newv 3, both steps run and v ends
        // at 3. For oldv 2, only the read record step runs.
        int v = oldv;
        if(v == 1){
            addNewsColumns(db);
            v ++;
        }
        if(v == 2){
            createReadRecordTable(db);
            v++;
        }
        // If the steps did not reach newv, the upgrade fails with an exception rather than
        // returning false. For example, an upgrade from 3 to 4 has no step for version 3.
        if(v != newv){
            throw new IllegalStateException("error upgrading the database to version " + newv);
        }
        return true;
    }

    @Override
    public String getDBTableName(int ord) {
        // Codes other than these two fall through to the AppModule mapping.
        switch(ord){
            case CODE_STUDY_ARTICAL:
                return "news_table";
            case CODE_STUDY_ARTICAL_READ_RECORD:	//article read record table
                return "article_read_record_table";
        }
        return super.getDBTableName(ord);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Appends this module's path names to whatever the superclass list holds, paired with the
        // same codes getDBTableName maps to tables.
        ArrayList<RouteTarget> list = super.getUriMatchers();
        list.add(new RouteTarget("study", CODE_STUDY_ARTICAL));
        list.add(new RouteTarget("article_read_record", CODE_STUDY_ARTICAL_READ_RECORD));
        return list;
    }

    @Override
    public boolean onDoWorker(int dest, String action, Bundle data) {
        return false;
    }

    @Override
    public boolean onDoSync(int dest, String action, boolean upload, boolean download) {
        return false;
    }

    /**
     * Runs the column statements RecommandBean supplies in this fixed order, both on fresh
     * creation and in the version 1 upgrade. A failing statement throws SQLException, which
     * onDatabaseCreate catches and onDatabaseUpgrade lets through.
     */
    private void addNewsColumns(SQLiteDatabase db) {
        db.execSQL(RecommandBean.addColumnBigPic());
        db.execSQL(RecommandBean.addColumnNoticeText());
        db.execSQL(RecommandBean.addColumnNoticePic());
        db.execSQL(RecommandBean.addColumnNoticeLink());
        db.execSQL(RecommandBean.addColumnStartTime());
        db.execSQL(RecommandBean.addColumnEndTime());
        db.execSQL(RecommandBean.addColumnNoticeTitle());
        db.execSQL(RecommandBean.addColumnShowType());
        db.execSQL(RecommandBean.addColumnSmallPic());
        db.execSQL(RecommandBean.addColumnTopStartTime());
        db.execSQL(RecommandBean.addColumnTopEndTime());
        db.execSQL(RecommandBean.addColumnNoticeRead());
        db.execSQL(RecommandBean.addColumnPicList());
        db.execSQL(RecommandBean.addColumnVideoUrl());
        db.execSQL(RecommandBean.addColumnVideoPic());

        db.execSQL(RecommandBean.addColumnTag());
        db.execSQL(RecommandBean.addColumnIsAppTop());
        db.execSQL(RecommandBean.addColumnItemType());
        db.execSQL(RecommandBean.addColumnTopicList());
    }

    /**
     * Uses the same create statement as onDatabaseCreate, so a database upgraded from version 2
     * gets the same read record table as a new one.
     */
    private void createReadRecordTable(SQLiteDatabase db) {
        db.execSQL(ArticleReadRecordBean.getCreateSql());
    }

}
