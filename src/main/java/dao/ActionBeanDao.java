package dao;

import android.content.Context;

import com.mirelor.banner.ActionBean;

import app.database.ActionTable;

/**
 * Records what the user did with pushes, banners and boxes (table action_table); the sync sends
 * them to the server.
 */
public class ActionBeanDao {
    private final Context context;

    private ActionBeanDao(Context context) {
        this.context = context;
    }

    public static ActionBeanDao getInstance(Context context) {
        return new ActionBeanDao(context.getApplicationContext());
    }

    public void insertActionBean(ActionBean bean) {
        bean.markModify();
        context.getContentResolver().insert(ActionTable.AUTHORITY_URI, bean.getValues());
    }
}
