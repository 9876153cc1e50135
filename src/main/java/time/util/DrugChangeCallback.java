package time.util;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.bean.ModelDrug;

import java.util.ArrayList;

/**
 * 药物记录列表（app.calendar.DrugRecordAdapter）的删除与“更多”操作回调
 */
public interface DrugChangeCallback {

    void deleteItem(ModelDataBase dataBase);

    void moreAction(long dataTime, ArrayList<ModelDrug> list);
}
