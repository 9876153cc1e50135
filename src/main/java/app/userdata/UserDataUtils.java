/*
 * Static helpers that pass user-data questions to the DataQueryHelper instance obtained from the
 * application context, and return false whenever no helper instance is available.
 */
package app.userdata;

import android.content.Context;

import app.data.query.DataQueryHelper;

/**
 * 用户数据操作工具类
 */

public class UserDataUtils {

    /**
     * 移动用户数据(本地数据)
     * @param from 源用户
     * @param to 目标用户
     * @return 如果成功则返回true, 反之返回false
     */
    public static Boolean moveUserData(Context context, String from, String to){
        DataQueryHelper helper = DataQueryHelper.getInstance(context.getApplicationContext());
        if (helper!=null) {
            // The result comes straight from the helper; from and to are passed through unchecked.
            return helper.moveUserData(from, to);
        }
        return false;
    }

    /**
     * 临时用户是否包含本地数据
     * @return 存在则返回true，否则返回false
     */
    public static boolean tempUserHasData(Context context) {
        DataQueryHelper helper = DataQueryHelper.getInstance(context.getApplicationContext());
        if (helper!=null) {
            // Delegates the check to the helper.
            return helper.tempUserHasLocalData();
        }
        return false;
    }

}
