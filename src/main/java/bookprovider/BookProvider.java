/*
 * Registers the book module with the app's routing framework. It names the database "Book" at
 * version 1 and creates two tables when the framework asks for creation. It also maps two URI
 * paths to integer codes and maps those codes to table names. getUriMatchers pairs BookTable.PATH
 * with 25000 and BookShelfTable.PATH with 26000, and getDBTableName turns the same codes into
 * table names, so the two methods must stay in step. Screen routing is handed to a separate
 * router.
 */
package bookprovider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;

import java.util.ArrayList;

import app.log.LogUtils;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;
import app.treasure2.TreasureRouter;

public class BookProvider extends AppModule {
    private static final String TAG = "BookDbLog";

    private static final int DB_VER = 1;
    /**
     * Holds the instance made by getInstance, which is built from the application context so no
     * Activity context is kept.
     */
    private static BookProvider sSingleton;

    /**
     * These codes link getUriMatchers to getDBTableName: a URI matching BookTable.PATH yields
     * 25000, which resolves to "books_table".
     */
    private static final int CODE_BOOK = 25000;
    private static final int CODE_BOOKSHELF = 26000;

    private BookProvider(Context context) {
        super(context, "Book", DB_VER);

    }

    public static BookProvider getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new BookProvider(context.getApplicationContext());
        }
        return sSingleton;
    }

    @Override
    public void onAfterAppInit(AppContext mContext) {

    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase database) {
        // The two CREATE statements run in order; if the first throws SQLException, the bookshelf
        // statement is skipped and false is returned.
        try {
            Log.d(TAG,"开始创建书库数据库。。。。。。。。。。。");
            //创建书本表
            database.execSQL(Book.getCreateSql());
            //创建书架表
            database.execSQL(BookShelf.getCreateSql());
            Log.d(TAG,"创建书库数据库完成。。。。。。。。。。。");
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_BOOK:
                return "books_table";
            case CODE_BOOKSHELF:
                return "bookshelf_table";
            default:
                // Any code other than these two is resolved by the base class.
                return super.getDBTableName(code);
        }
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int curVer) {
        // No upgrade steps are defined; every version change reports false.
        return false;
    }


    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        // Adds to the base class's list instead of replacing it, so routes registered there stay
        // in place.
        ArrayList<RouteTarget> mUriMatchers = super.getUriMatchers();

        mUriMatchers.add(new RouteTarget(BookTable.PATH, CODE_BOOK));

        mUriMatchers.add(new RouteTarget(BookShelfTable.PATH, CODE_BOOKSHELF));
        return mUriMatchers;
    }

    /** 知识宝库（含书库）的界面 6000-6005 */
    @Override
    public ActivityLauncher getRouter(Context context) {
        // Passes the application context so the router is not tied to the caller's short-lived
        // context.
        return TreasureRouter.getInstance(context.getApplicationContext());
    }

    /**
     * The worker and sync hooks both report false and do nothing here.
     */
    @Override
    public boolean onDoWorker(int code, String action, Bundle bundle) {
        return false;
    }

    @Override
    public boolean onDoSync(int code, String action, boolean isSync, boolean result) {
        return false;
    }
}
