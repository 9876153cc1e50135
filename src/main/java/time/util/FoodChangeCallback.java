package time.util;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelFood;

import java.util.ArrayList;

/**
 * 饮食记录列表（app.calendar.FoodRecordAdapter）的删除与“更多”操作回调
 */
public interface FoodChangeCallback {

    void deleteItem(ModelDataBase dataBase);

    void moreAction(long dataTime, ArrayList<ModelFood> list);
}
