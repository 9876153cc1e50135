package com.mirelor.renbevex.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.renbevex.db.bean.ModelStep;
import com.mirelor.renbevex.db.bean.UserSteps;

import java.util.ArrayList;
import java.util.List;

import app.renbevex.RenbeVexModule;
import app.util.DateUtils;

/**
 * 计步记录（记录运动界面保存的每次步行）和每天的步行汇总，存于 RenbeVexModule 的表中
 */
public class StepDatabase {

    private static StepDatabase sSingleton;
    private final Context context;

    private StepDatabase(Context context) {
        this.context = context;
    }

    public static synchronized StepDatabase getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new StepDatabase(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * 保存一次记录，返回新行的 id（失败为 -1）
     */
    public long saveUserSteps(UserSteps steps) {
        Uri uri = context.getContentResolver().insert(RenbeVexModule.STEPS_URI, steps.getValues());
        if (uri == null) {
            return -1;
        }
        long id = ContentUris.parseId(uri);
        steps.setId(id);
        return id;
    }

    /**
     * 今天开始的记录，按开始时间排序（时间为秒）
     */
    public List<UserSteps> getTodaySteps(String sn) {
        List<UserSteps> list = new ArrayList<UserSteps>();
        Cursor cursor = context.getContentResolver().query(RenbeVexModule.STEPS_URI, null,
                "userSn = ? AND startTime >= ? AND startTime < ? AND deleted = 0",
                new String[]{sn, String.valueOf(DateUtils.getTodayStartTime() / 1000),
                        String.valueOf(DateUtils.getTodayEndTime() / 1000)}, "startTime ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserSteps steps = new UserSteps();
                steps.getValuesFromCursor(cursor);
                list.add(steps);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 一天的步行汇总：同一用户同一天（modifyTime 相同）只保留一行
     */
    public void insertStep(ModelStep step) {
        ContentValues values = step.getValues();
        String[] args = new String[]{step.getUid(), String.valueOf(step.getModifyTime())};
        int rows = context.getContentResolver().update(RenbeVexModule.STEP_DAY_URI, values, "uid = ? AND modifyTime = ?", args);
        if (rows == 0) {
            context.getContentResolver().insert(RenbeVexModule.STEP_DAY_URI, values);
        }
    }
}
