package app.database;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.app.AppContentProvider;

/**
 * Hands out the app's own database (the one behind content://com.mirelor/...) for queries that the
 * content provider can't express, such as joins and grouped statistics.
 */
public class DatabaseHelper {

    private static DatabaseHelper sSingleton;

    private final Context context;

    private DatabaseHelper(Context context) {
        this.context = context;
    }

    /** The version is kept by the content provider; the argument is not used. */
    public static synchronized DatabaseHelper getInstance(Context context, int version) {
        if (sSingleton == null) {
            sSingleton = new DatabaseHelper(context.getApplicationContext());
        }
        return sSingleton;
    }

    public SQLiteDatabase getReadableDatabase() {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AppContentProvider.AUTHORITY);
        try {
            return ((AppContentProvider) client.getLocalContentProvider()).getReadableDatabase();
        } finally {
            client.close();
        }
    }
}
