package app.data.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merges ModelData records (foods, sports, drugs, vitals, remarks, pictures) and reads records
 * through content providers, always filtered by uid and skipping rows whose deleted flag is set.
 */
public class DataQueryHelper {
    private Context context;

    /**
     * 把新纪录合并到旧的记录上
     *
     * @param newrecord 要合并的纪录
     * @param oldrecord 旧的纪录
     */
    public ModelData mergeDataToRecord(ModelData newrecord, ModelData oldrecord) {
        // Overwrites the old record's time, time point, value and source with the new record's,
        // then folds the new record's lists into the old one. The old record object is changed in
        // place and returned.
        MobclickAgent.onEvent(context, "c36021");
        //设置数据---------------------------------------------
        oldrecord.setDataTime(newrecord.getDataTime());
        oldrecord.setTimePoint(newrecord.getTimePoint());
        oldrecord.setValue(newrecord.getValue());
        oldrecord.setDataFrom(newrecord.getDataFrom());
        //-----------------------------------------------------

        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取当前数据中的食物
        ArrayList<ModelDataBase> mainFoods = newrecord.getFoodList();
        //获取需要合并到的纪录中的食物
        ArrayList<ModelDataBase> foods = oldrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < foods.size(); i++) {
            ModelFood food0 = (ModelFood) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelFood mfood = (ModelFood) mainFoods.get(j);

                // Foods match only when the old food has a non-empty name and both name and unit
                // are equal. For example, rice 100 g plus rice 50 g becomes rice 150 g with the
                // calories summed, while rice in bowls stays a separate entry.
                if (!TextUtils.isEmpty(food0.getName()) && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    // The matched item is removed from the list taken from newrecord, so the
                    // append loop below adds only the items that found no match.
                    mainFoods.remove(mfood);
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelFood food = (ModelFood) mainFoods.get(i);
            // An item moved over from the new record is given the old record's did, so it belongs
            // to the record being kept.
            food.setDid(oldrecord.getDid());
            foods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(foods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = newrecord.getSportList();
        foods = oldrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < foods.size(); i++) {
            ModelSport sport = (ModelSport) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelSport msport = (ModelSport) mainFoods.get(j);

                // Sports match on name alone, and both calories and duration are summed.
                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    mainFoods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);
            sport.setDid(oldrecord.getDid());
            foods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(foods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = newrecord.getDrugList();
        foods = oldrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < foods.size(); i++) {
            ModelDrug drug = (ModelDrug) foods.get(i);

            for (int j = 0; j < mainFoods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) mainFoods.get(j);

                // Drugs match on name alone, and only the count is summed.
                if (drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    mainFoods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);
            drug.setDid(oldrecord.getDid());
            foods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(foods);
        //-----------------------------------------------------

        //合并体重
        float weight = newrecord.getWeight();
        // Only a positive weight counts as entered. Zero or a negative value keeps the old weight.
        if (weight > 0) {
            oldrecord.setWeight(weight);
        }

        //合并血压
        int val = newrecord.getDiastolic();
        // Diastolic and systolic are taken over separately here, each only when it is positive.
        if (val > 0) {
            oldrecord.setDiastolic(val);
        }
        val = newrecord.getSystolic();
        if (val > 0) {
            oldrecord.setSystolic(val);
        }

        //合并感觉
        val = newrecord.getFeelOption();
        if (val > 0) {
            oldrecord.setFeelOption(val);
        }

        //合并备注
        String rm = newrecord.getRemarks();
        // An empty or null remark leaves the old remark in place.
        if (!TextUtils.isEmpty(rm)) {
            oldrecord.setRemarks(rm);
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        // Null and empty picture strings are both turned into "" before parsing.
        if (TextUtils.isEmpty(pics)) {
            pics = "";
        }
        if (TextUtils.isEmpty(mpics)) {
            mpics = "";
        }

        // If either string is not a JSON array, the pictures stay as they were, but every merge
        // step above has already been applied.
        try {
            JSONArray newArray = new JSONArray(pics);
            JSONArray oldArray = new JSONArray(mpics);
            // When the old record has no pictures, the new array replaces it. Otherwise the new
            // pictures are appended after the old ones.
            if (oldArray.length() == 0) {
                oldrecord.setPics(newArray.toString());
            } else {
                for (int i = 0; i < newArray.length(); i++) {
                    // Each element must be a JSON object. The cast sits outside the JSONException
                    // handler.
                    oldArray.put((JSONObject) newArray.get(i));
                }
                oldrecord.setPics(oldArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return oldrecord;
    }

    /**
     * 把新录入的纪录，合并到旧的纪录中。以新录入的纪录为主，旧的纪录为辅，在相同字段下，新纪录的数据会覆盖旧数据
     *
     * @param newrecord 新录入的纪录
     * @param oldrecord 要合并的那个旧纪录
     * @param delete    合并后是否删除新录入的纪录
     */
    public ModelData mergeNewRecordToData(ModelData newrecord, ModelData oldrecord, boolean delete) {
        // Sends one analytics event when both records have a zero value and a different one
        // otherwise.
        if (newrecord.getValue() == 0 && oldrecord.getValue() == 0) {
            MobclickAgent.onEvent(context, "c36023");
        } else {
            MobclickAgent.onEvent(context, "c36022");
        }
        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取旧纪录中的食物
        ArrayList<ModelDataBase> mainFoods = oldrecord.getFoodList();
        //获取新纪录中的食物
        ArrayList<ModelDataBase> foods = newrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelFood food0 = (ModelFood) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelFood mfood = (ModelFood) foods.get(j);

                if (!TextUtils.isEmpty(food0.getName()) && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    foods.remove(mfood);
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelFood food = (ModelFood) foods.get(i);
            food.setDid(oldrecord.getDid());
            mainFoods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(mainFoods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = oldrecord.getSportList();
        foods = newrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelSport msport = (ModelSport) foods.get(j);

                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    foods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelSport sport = (ModelSport) foods.get(i);
            sport.setDid(oldrecord.getDid());
            mainFoods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(mainFoods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = oldrecord.getDrugList();
        foods = newrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) foods.get(j);

                if (drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    foods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelDrug drug = (ModelDrug) foods.get(i);
            drug.setDid(oldrecord.getDid());
            mainFoods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(mainFoods);
        //-----------------------------------------------------

        //合并体重
        float val = newrecord.getWeight();
        if (val > 0) {
            oldrecord.setWeight(val);
        }

        //合并血压
        int num = newrecord.getDiastolic();
        // Blood pressure is treated as a pair. Systolic is copied only when the new diastolic is
        // positive, and it is copied even if the new systolic is zero.
        if (num > 0) {
            oldrecord.setDiastolic(num);
            oldrecord.setSystolic(newrecord.getSystolic());
        }


        //合并感觉
        int data = newrecord.getFeelOption();
        if (data > 0) {
            oldrecord.setFeelOption(data);
        }

        //合并备注
        String str = newrecord.getRemarks();
        if (!TextUtils.isEmpty(str)) {
            oldrecord.setRemarks(str);
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        // Only null is replaced, and it becomes "[]". An empty string is parsed as it is.
        if (pics == null) {
            pics = "[]";
        }
        if (mpics == null) {
            mpics = "[]";
        }

        try {
            JSONArray oldArray = new JSONArray(mpics);
            JSONArray newArray = new JSONArray(pics);
            JSONArray resultArray = new JSONArray();
            boolean noData = false;
            // This is true exactly when the old record has no pictures.
            noData |= oldArray.length() == 0;
            if (noData) {
                oldrecord.setPics(newArray.toString());
            } else {
                // The result lists the new pictures first, followed by the old ones.
                for (int i = 0; i < newArray.length(); i++) {
                    resultArray.put((JSONObject) newArray.get(i));
                }
                for (int i = 0; i < oldArray.length(); i++) {
                    resultArray.put((JSONObject) oldArray.get(i));
                }
                oldrecord.setPics(resultArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs only after every field of newrecord has been read. newrecord is marked modified
        // before it is handed to deleteData.
        if (delete) {
            newrecord.markModify();
            deleteData(newrecord, true);
        }

        return oldrecord;
    }

    /**
     * 把新录入的纪录，合并到旧的纪录中。如果出现重复数据，保留旧的数据
     *
     * @param newrecord 新录入的纪录
     * @param oldrecord 要合并的那个旧纪录
     * @param delete    合并后是否删除新录入的纪录
     */
    public ModelData mergeRecordToData(ModelData newrecord, ModelData oldrecord, boolean delete) {
        // Same list merging as mergeNewRecordToData. For scalar fields, however, the old record
        // wins, and a field is filled from the new record only where the old one is empty.
        if (newrecord.getValue() == 0 && oldrecord.getValue() == 0) {
            MobclickAgent.onEvent(context, "c36023");
        } else {
            MobclickAgent.onEvent(context, "c36022");
        }
        //合并食物拍照类型-------------------------------------
        oldrecord.setFoodType(newrecord.getFoodType());
        //-----------------------------------------------------

        //合并食物--------------------------------------------
        //获取旧纪录中的食物
        ArrayList<ModelDataBase> mainFoods = oldrecord.getFoodList();
        //获取新纪录中的食物
        ArrayList<ModelDataBase> foods = newrecord.getFoodList();

        //首先从主纪录的食物中，找出相同的和次要纪录中的食物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelFood food0 = (ModelFood) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelFood mfood = (ModelFood) foods.get(j);

                // Unlike the other merges, both food names must be non-empty for a match.
                if (!TextUtils.isEmpty(food0.getName()) && !TextUtils.isEmpty(mfood.getName())
                        && food0.getName().equals(mfood.getName())
                        && food0.getUnit().equals(mfood.getUnit())) {
                    food0.setValue(food0.getValue() + mfood.getValue());
                    food0.setCaloric(food0.getCaloric() + mfood.getCaloric());
                    foods.remove(mfood);
                }
            }
        }

        //把其他的食物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelFood food = (ModelFood) foods.get(i);
            food.setDid(oldrecord.getDid());
            mainFoods.add(food);
        }
        //重新设置合并后的食物列表
        oldrecord.setFoodList(mainFoods);
        //-----------------------------------------------------

        //合并运动---------------------------------------------
        mainFoods = oldrecord.getSportList();
        foods = newrecord.getSportList();

        //首先从主纪录的运动中，找出相同的和次要纪录中的运动
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelSport sport = (ModelSport) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelSport msport = (ModelSport) foods.get(j);

                if (sport.getName().equals(msport.getName())) {
                    sport.setCaloric(sport.getCaloric() + msport.getCaloric());
                    sport.setDuration(sport.getDuration() + msport.getDuration());
                    foods.remove(msport);
                }
            }
        }

        //把其他的运动添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelSport sport = (ModelSport) foods.get(i);
            sport.setDid(oldrecord.getDid());
            mainFoods.add(sport);
        }
        //重新设置合并后的运动列表
        oldrecord.setSportList(mainFoods);
        //-------------------------------------------------------

        //合并药物----------------------------------------------
        mainFoods = oldrecord.getDrugList();
        foods = newrecord.getDrugList();

        //首先从主纪录的药物中，找出相同的和次要纪录中的药物
        for (int i = 0; i < mainFoods.size(); i++) {
            ModelDrug drug = (ModelDrug) mainFoods.get(i);

            for (int j = 0; j < foods.size(); j++) {
                ModelDrug mdrug = (ModelDrug) foods.get(j);

                // The old drug's name must be non-empty for a match.
                if (!TextUtils.isEmpty(drug.getName()) && drug.getName().equals(mdrug.getName())) {
                    drug.setCount(drug.getCount() + mdrug.getCount());
                    foods.remove(mdrug);
                }
            }
        }

        //把其他的药物添加到主纪录中
        for (int i = 0; i < foods.size(); i++) {
            ModelDrug drug = (ModelDrug) foods.get(i);
            drug.setDid(oldrecord.getDid());
            mainFoods.add(drug);
        }
        //重新设置合并后的药物列表
        oldrecord.setDrugList(mainFoods);
        //-----------------------------------------------------

        //合并体重
        float val = oldrecord.getWeight();
        // Exact zero means unset. A negative old weight is kept.
        if (val == 0) {
            oldrecord.setWeight(newrecord.getWeight());
        }

        //合并血压
        int num = oldrecord.getDiastolic();
        // Both blood pressure values are taken from the new record when the old diastolic is zero,
        // even if the new values are zero as well.
        if (num == 0) {
            oldrecord.setDiastolic(newrecord.getDiastolic());
            oldrecord.setSystolic(newrecord.getSystolic());
        }


        //合并感觉
        int data = oldrecord.getFeelOption();
        if (data == 0) {
            oldrecord.setFeelOption(newrecord.getFeelOption());
        }

        //合并备注
        String str = oldrecord.getRemarks();
        if (TextUtils.isEmpty(str)) {
            oldrecord.setRemarks(newrecord.getRemarks());
        }

        //合并图片
        String pics = newrecord.getPics();
        String mpics = oldrecord.getPics();
        // Null becomes "" here, not "[]".
        if (pics == null) {
            pics = "";
        }
        if (mpics == null) {
            mpics = "";
        }

        try {
            JSONArray oldArray = new JSONArray(mpics);
            JSONArray newArray = new JSONArray(pics);
            boolean noData = false;
            noData |= oldArray.length() == 0;
            if (noData) {
                oldrecord.setPics(newArray.toString());
            } else {
                for (int i = 0; i < newArray.length(); i++) {
                    // New pictures go after the existing ones, so the old pictures come first.
                    oldArray.put((JSONObject) newArray.get(i));
                }
                oldrecord.setPics(oldArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (delete) {
            newrecord.markModify();
            deleteData(newrecord, true);
        }

        return oldrecord;
    }


    /**
     * 将指定用户的数据全部转移到其他用户
     *
     * @param oldUid  源用户ID
     * @param destUid 目标用户ID
     * @return 是否有数据被转移
     */
    public Boolean moveUserData(String oldUid, String destUid) {
        // An empty source or target uid moves nothing and reports false.
        if (StringUtils.isEmpty(oldUid) || StringUtils.isEmpty(destUid)) {
            return false;
        }
        //数据
        StringBuilder wherePrefix = new StringBuilder();
        // Only rows that are not deleted change owner. Deleted rows keep oldUid.
        wherePrefix.append("uid").append("=? AND ")
                .append("deleted").append(" = 0");

        String[] args = {oldUid};

        //修改update
        ContentValues values = new ContentValues();
        values.put("uid", destUid);

        // The main data table is updated first. The other four providers receive the same where
        // clause, so each of them must have uid and deleted columns.
        int count = context.getContentResolver().update(DataProviderContract.AUTHORITY_URI, values, wherePrefix.toString(), args);

        // 只有主数据有变动时，才同步修改其他表
        if (count > 0) {
            context.getContentResolver().update(DrugContract.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(FoodContract.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(ApiPaths.AUTHORITY_URI, values, wherePrefix.toString(), args);
            context.getContentResolver().update(LoginManager.AUTHORITY_URI, values, wherePrefix.toString(), args);
        }
        // The result reflects the main table only.
        return count != 0;
    }

    /**
     * 查询血糖纪录【按日子分组】
     *
     * @param uid      用户的ID
     * @param dataType remarks2 的前缀
     * @param minValue 起始时间（含）
     * @param maxValue 结束时间（不含）
     * @return 纪录集合
     */
    public ArrayList<ModelDataLog> queryContourDataLog(String uid, String dataType, long minValue, long maxValue) {
        ArrayList<ModelDataLog> datas = new ArrayList<ModelDataLog>();

        if (StringUtils.isEmpty(uid)) {
            return datas;
        }

        List<ModelData> foods = new ArrayList<ModelData>();
        ModelDataLog log = null;
        //排序：按天、时间倒序
        StringBuilder whereAppend = new StringBuilder();
        // Rows come newest day first and newest time first within a day. Grouping below depends on
        // this order: consecutive rows with the same day form one log entry.
        whereAppend.append("day").append(" DESC,").append("data_time").append(" DESC");

        //查询列
        String[] projection =
                {
                        "*",
                        "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS " + "day",
                };

        // In LIKE, "_" matches any single character. So dataType "ab" matches remarks2 "ab_1" and
        // also "abx1", but not "ab" alone.
        String[] selectionArgs = {uid, dataType + "_%"};

        // Only rows with data_type 0 are returned.
        Cursor cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection
                , "uid" + " = ?"
                        + " AND " + "deleted" + " = 0 AND " + "data_time" + " >= "
                        + minValue + " AND " + "data_time" + " < " + maxValue
                        + " AND " + "remarks2" + " like ? "
                        + " AND " + "data_type" + " = " + 0,
                selectionArgs, whereAppend.toString());
        if (cursor != null) {
            String oldDate = null;
            ModelData data = null;
            log = null;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("day");
                // Rows without a day column are skipped and not collected.
                if (index > -1) {
                    String newDate = cursor.getString(index);
                    if (!newDate.equals(oldDate)) {
                        log = new ModelDataLog();
                        log.setDate(DateUtils.YYYYMMDDString2Calendar(newDate).getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        datas.add(log);

                        oldDate = newDate;
                    }
                    data = new ModelData();
                    data.getValuesFromCursor(cursor);

                    log.getLogs().add(data);
                    foods.add(data);
                }
            }
            cursor.close();
        }
        // Details are loaded in one pass for every collected record after the cursor is closed.
        // The records are the same objects held in the returned logs.
        loadAllDetails(foods);
        return datas;
    }

    /**
     * 获取两个时间之间的纪录数量
     *
     * @param uid     用户ID
     * @param time    起始时间
     * @param timeend 结束时间
     * @param dec     为true时不包含起止时间本身，否则包含
     * @return 符合条件的纪录的数量
     */
    public long queryCountAtTimes(String uid, long time, long timeend, boolean dec) {
        // Returns 0 for an empty uid, and also when the provider returns no cursor.
        if (StringUtils.isEmpty(uid)) {
            return 0;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("uid").append(" = ?").append(" AND ").append("deleted").append(" = ").append(0);
        sb.append(" AND ");

        // Example: with time 100 and timeend 200, a record at 100 or 200 is counted only when dec
        // is false.
        if (!dec) {
            sb.append("data_time").append(" >= ").append(time).append(" AND ").append("data_time").append(" <= ").append(timeend);
        } else {
            sb.append("data_time").append(" > ").append(time).append(" AND ").append("data_time").append(" < ").append(timeend);
        }
        //数据
        sb.append(" AND ").append("data_type").append(" = ").append(0);

        //查询列
        String[] projection =
                {
                        "COUNT( * ) as c"
                };

        String[] selectionArgs = {uid};

        Cursor cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection
                , sb.toString(), selectionArgs, null);
        if (cursor != null) {
            long count = 0;
            if (cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex("c"));
            }

            cursor.close();

            return count;
        }
        return 0;
    }

    /**
     * 查询指定用户的单条数据
     */
    public ModelData queryData(String uid, String did) {
        // Delegates with the flag set to false.
        return queryData(uid, did, false);
    }


    /**
     * 查询血糖数据【日志形式】
     *
     * @param uid        用户ID
     * @param count      返回的数据条数上限，只在新的一天开始时检查
     * @param time       基准时间
     * @param aroundData 为true时查询基准时间及之前的数据（按天倒序），否则查询基准时间及之后的数据（按天正序）
     * @return ArrayList<ModelLog> 返回日志集合
     */
    public ArrayList<ModelDataLog> queryDataLog(String uid, int count, long time, boolean aroundData) {
        ArrayList<ModelDataLog> datas = new ArrayList<ModelDataLog>();

        if (StringUtils.isEmpty(uid)) {
            return datas;
        }

        List<ModelData> foods = new ArrayList<ModelData>();
        ModelDataLog log = null;
        int index = 0;
        int loaded = 0;
        StringBuilder sb = new StringBuilder();
        //附加查询条件，删除的记录不查询
        sb.append("uid").append(" = ?").append(" AND ").append("deleted").append(" = ").append(0);
        sb.append(" AND ");
        sb.append("data_time");

        //排序
        StringBuilder whereAppend = new StringBuilder();
        // aroundData selects rows at or before time with days descending. Otherwise it selects
        // rows at or after time with days ascending. Within a day, rows are always newest first.
        if (aroundData) {
            sb.append(" <= ").append(time);
            whereAppend.append("day").append(" DESC,");
        } else {
            whereAppend.append("day").append(" ASC,");
            sb.append(" >= ").append(time);
        }
        sb.append(" AND ").append("data_type").append(" = ").append(0);
        whereAppend.append("data_time").append(" DESC");

        //查询列
        String[] projection =
                {
                        "*",
                        "datetime(" + "data_time" + ",'unixepoch', 'localtime','start of day') " + " AS " + "day",
                };

        String[] selectionArgs = {uid};

        Cursor cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, projection
                , sb.toString(), selectionArgs, whereAppend.toString());
        if (cursor != null) {
            String oldDate = null;
            ModelData data = null;
            log = null;
            while (cursor.moveToNext()) {
                index = cursor.getColumnIndex("day");
                if (index > -1) {
                    String newDate = cursor.getString(index);
                    if (oldDate == null || !newDate.equals(oldDate)) {
                        log = new ModelDataLog();
                        log.setDate(DateUtils.YYYYMMDDString2Calendar(newDate).getTimeInMillis());
                        log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
                        //已加载的数据达到限制，跳出
                        if (loaded >= count) {
                            break;
                        }
                        // The log built just before a break is discarded, because it is added only
                        // after the limit check.
                        datas.add(log);

                        oldDate = newDate;
                    }
                    data = new ModelData();
                    data.getValuesFromCursor(cursor);

                    log.getLogs().add(data);
                    loaded++;
                    foods.add(data);

                }
            }
            cursor.close();
        }

        // Details are filled for the records kept in the returned logs only.
        loadAllDetails(foods);
        return datas;
    }
}
