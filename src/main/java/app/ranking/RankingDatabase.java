package app.ranking;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;

/**
 * The cached ranking list: rows of the "ranking" table that RankingListModule creates, read and
 * written through the app's provider.
 */
public class RankingDatabase {

    private static final Uri URI = Uri.parse("content://com.mirelor/" + ModelRanking.TABLE);

    private static RankingDatabase sSingleton;

    private ContentResolver resolver;

    private RankingDatabase(Context context) {
        resolver = context.getContentResolver();
    }

    public static RankingDatabase getInstance(Context context) {
        synchronized (RankingDatabase.class) {
            if (sSingleton == null) {
                sSingleton = new RankingDatabase(context.getApplicationContext());
            }
        }
        return sSingleton;
    }

    public ArrayList<ModelRanking> queryRanking() {
        ArrayList<ModelRanking> list = new ArrayList<>();
        Cursor cursor = resolver.query(URI, null, null, null, "_id ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelRanking model = new ModelRanking();
                model.getValuesFromCursor(cursor);
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * One row per ranked user (uid): updated when present, else added.
     */
    public void updateRanking(ModelRanking model) {
        if (resolver.update(URI, model.getValues(), "uid=?", new String[]{model.getUid()}) == 0) {
            resolver.insert(URI, model.getValues());
        }
    }
}
