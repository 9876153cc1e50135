package app.data.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.log.LogUtils;
import app.user2.UserHelper;
import app.util.StringUtils;
import app.util.CommonUtils;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据相关查询
 */
public class DataQueryHelper {

    private Context context;

    /**
     * 自定义拉出游标类
     */
    public interface CursorParser {
        public void parserCursor(Cursor cursor);
    }

    /** 查询用户未删除数据的总条数 */
    public long queryTotalCount(String uid) {
        // An empty uid returns 0 without querying. Rows marked deleted are not counted.
        boolean empty = StringUtils.isEmpty(uid);
        long count = 0L;
        if (empty) {
            return 0L;
        }

        StringBuffer sb = new StringBuffer().append("uid").append(" = ?").append(" AND ")
                .append("deleted").append(" = 0");

        String[] columns = new String[] { "COUNT( * ) as c" };
        String[] args = new String[] { uid };

        Cursor c = context.getContentResolver().query(
                DataProviderContract.AUTHORITY_URI, columns, sb.toString(), args, null);
        if (c != null) {
            if (c.moveToNext()) {
                count = c.getLong(c.getColumnIndex("c"));
            }
            c.close();
        }
        return count;
    }

    /**
     * 查询某时间点之前或之后若干天内的数据，按数据时间升序
     * @param uid 用户id
     * @param days 天数
     * @param time 时间点（毫秒）
     * @param before true: 时间点之前; false: 时间点之后
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryTrendData(String uid, int days, long time, boolean before) {
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return list;
        }

        StringBuilder b = new StringBuilder();
        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("deleted").append(" = 0 AND ")
                .append("data_time");

        StringBuilder sortOrder = new StringBuilder();
        // 查询条件中的时间以秒为单位，86400000 为一天的毫秒数
        if (before) {
            b.append(" < ").append(time / 1000L)
                    .append(" AND ")
                    .append("data_time").append(" >= ").append((time - days * 86400000L) / 1000L);
            sortOrder.append("data_time").append(" ASC");
        } else {
            // Looking forward, both ends are inclusive, unlike the backward branch, which excludes
            // the time point itself.
            b.append(" >= ").append(time / 1000L)
                    .append(" AND ")
                    .append("data_time").append(" <= ").append((time + days * 86400000L) / 1000L);
            sortOrder.append("data_time").append(" ASC");
        }

        String[] args = new String[] { uid };

        Cursor c = context.getContentResolver().query(
                DataProviderContract.AUTHORITY_URI, null, b.toString(), args, sortOrder.toString());
        if (c != null) {
            while (c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
            c.close();
        }

        // Drug, food, sport and extra details are attached after the main cursor is closed.
        this.loadAllDetails(list);

        return list;
    }

    /**
     * 查询某段时间内血糖数据的上传id
     * @param uid 用户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param desc true: 取最大的上传id; false: 取不为0的最小上传id
     * @return 上传id，没有时为0
     */
    public long queryUpIdByData(String uid, long startTime, long endTime, boolean desc) {

        StringBuilder b = new StringBuilder();

        // startTime and endTime go into the SQL unconverted, so callers must pass them in the same
        // unit as data_time.
        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("data_time").append(" >= ").append(startTime)
                .append(" AND ")
                .append("data_time").append(" < ").append(endTime)
                .append(" AND ")
                .append("data_type").append(" = 0 ");

        // The minimum skips zero ids, which would otherwise always win. The maximum needs no
        // filter because a zero only wins when no id is set, and 0 is returned then anyway.
        if (!desc) {
            b.append(" AND ")
                    .append("_upId").append(" <> ").append(0);
        }

        Cursor c = null;

        String columns[] = new String[] {
                (desc ? "MAX (" : "MIN (") + "_upId" + ")"
        };
        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };
        long id = 0;
        try {

            c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, b.toString(), args, null);

            // An aggregate over no rows still yields one row holding NULL, which getLong reads as
            // 0. This gives the documented result of 0 when nothing matches.
            if (c.moveToNext()) {

                id = c.getLong(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * Same as queryUpIdByData but limited to data_type 1 rows. The time bounds are likewise
     * compared to data_time without conversion.
     */
    public long queryUpIdBySpugData(String uid, long startTime, long endTime, boolean desc) {

        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("data_time").append(" >= ").append(startTime)
                .append(" AND ")
                .append("data_time").append(" < ").append(endTime)
                .append(" AND ")
                .append("data_type").append(" = 1 ");

        if (!desc) {
            b.append(" AND ")
                    .append("_upId").append(" <> ").append(0);
        }

        Cursor c = null;

        String columns[] = new String[] {
                (desc ? "MAX (" : "MIN (") + "_upId" + ")"
        };
        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };
        long id = 0;
        try {

            c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, b.toString(), args, null);

            if (c.moveToNext()) {

                id = c.getLong(0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return id;
    }

    /**
     * 临时用户是否有本地数据
     * 
     * @return
     *         <ul>
     *         <li>true: 有本地数据</li>
     *         <li>false: 无本地数据</li>
     *         </ul>
     */
    public boolean tempUserHasLocalData() {
        boolean ret = false;

        User user = UserHelper.getTempUser(this.context);

        // Without a temp user or its sn there is nothing to look up, so the answer is false.
        if (user == null || user.getSn() == null) {
            return ret;
        }

        StringBuilder b = new StringBuilder();
        b.append("uid").append("=?")
                .append(" AND ")
                .append("deleted").append(" = 0");

        String uid = user.getSn();
        String[] args = new String[] { uid };

        String columns[] = new String[] {
                "COUNT(*)"
        };

        Cursor c = null;
        try {

            c = context.getContentResolver().query(
                    DataProviderContract.AUTHORITY_URI, columns, b.toString(),
                    args, null);

            if (c.moveToNext()) {

                int count = c.getInt(0);

                ret = (count != 0);
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ret;
    }

    /**
     * 获取某段时间内用户的数据记录(根据数据时间)
     * @param uid 用户id
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryTrendData(String uid,long max,long min) {
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return list;
        }
        StringBuffer sb = new StringBuffer();
        ArrayList<String> argList = new ArrayList<String>();
        // genGetLatestSql fills both the selection and its arguments. The argument array is sized
        // from the list afterwards, so the two stay in step.
        this.genGetLatestSql(sb, argList, uid, max, min);


        String sortOrder = "data_time" + " ASC";
        String[] args = new String[argList.size()];
        argList.toArray(args);
        Cursor cursor = null;

        try{
            cursor = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI,null, sb.toString(),
                    args, sortOrder);
            while(cursor.moveToNext()){
                ModelData data = ModelData.fromCursor(cursor);
                // Rows that fromCursor cannot turn into data are skipped, not added as null.
                if(null!=data) {
                    list.add(data);
                }
            }

        }finally {
            if(null!=cursor){
                cursor.close();
            }
        }

        // Details are loaded after the cursor is closed, so only one cursor is open at a time.
        this.loadAllDetails(list);
        return list;
    }

    public ArrayList<ModelData> queryModifiedData(String uid,int page,int size){
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        Cursor c = null ;
        StringBuilder b = new StringBuilder();

        b.append("uid")
                .append("=?")
                .append(" AND ")
                .append("modified")
                .append("=1")
                .append(" AND ")
                .append("data_type")
                .append("=0");

        StringBuilder b1 = new StringBuilder();
        // The LIMIT clause rides in the sort order string, so paging depends on the provider
        // placing it at the end of the SQL. page is zero-based: page 2 with size 20 skips 40 rows.
        b1.append("_id").append(" ASC ")
                .append(" LIMIT ")
                .append((page)*size)
                .append(",")
                .append(size);

        String[] args = new String[] { uid };

        try {
            c = context.getContentResolver().query(
                    DataProviderContract.AUTHORITY_URI, null, b.toString(),args, b1.toString());

            // Errors are logged and swallowed, so a failed query gives an empty list, not an
            // exception.
            while (c != null && c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        } catch(Exception e){
            LogUtils.printThrowable(e);
        }finally {
            if(null!=c){
                c.close();
            }
        }
        this.loadAllDetails(list);
        return list;
    }

    public Cursor getCursorByModelData(Uri u, StringBuilder b, List<ModelData> list, boolean all) {

        // The passed builder is replaced by the did selection, so callers may pass null. With all
        // false, deleted rows are excluded.
        b = this.appendDidsSelection(b, list);

        if (!all) {
            b.append(" AND ")
                    .append("deleted").append(" = ").append(0);
        }
        Cursor c = null;

        // Returns null if the query throws. A non-null cursor belongs to the caller, who must
        // close it.
        try {
            c = context.getContentResolver().query(u, null, b.toString(),null, null);
        } catch(Exception e){
            e.printStackTrace();
        }
        return c;
    }

    public HashMap<String, ModelDataExtra> queryExtra(List<ModelData> list) {
        HashMap<String, ModelDataExtra> map = new HashMap<String, ModelDataExtra>();
        Cursor c = null;

        // all is true here, so extra rows are returned even when marked deleted. Only one extra is
        // kept per did; a later row replaces an earlier one.
        c = this.getCursorByModelData(LoginManager.AUTHORITY_URI, null, list, true);

        try {
            if(c != null) {
                while(c.moveToNext()) {
                    ModelDataExtra de = new ModelDataExtra();
                    de.getValuesFromCursor(c);

                    map.put(de.getDid(), de);
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return map;
    }

    public HashMap<String, ArrayList<ModelDataBase>> queryDrug(List<ModelData> list, boolean all) {

        int type = ToType.To_Data.getTypeId();

        return queryGroupedByDid(DrugContract.AUTHORITY_URI, null, list, all,
                ModelDrug.class);
    }

    /**
     * 查询食物
     * @param list 条件列表
     * @param all 是否全部
     * @return 查询结果
     */
    public HashMap<String, ArrayList<ModelDataBase>> queryFood(List<ModelData> list, boolean all) {

        return queryGroupedByDid(FoodContract.AUTHORITY_URI, null, list, all,
                ModelFood.class);
    }

    /**
     * 查询运动
     * @param list 条件列表
     * @param all 是否全部
     * @return 查询结果
     */
    public HashMap<String, ArrayList<ModelDataBase>> querySport(List<ModelData> list, boolean all) {

        return queryGroupedByDid(ApiPaths.AUTHORITY_URI, null, list, all,
                ModelSport.class);
    }


    /**
     * 更新额外信息，记录不存在且未删除时予以插入
     * @param extra 额外保存的数据
     */
    public long updateExtra(ModelDataExtra extra) {
        long id = -1;
        if (extra != null) {
            // A positive id means the row exists. The return value is then the updated row count,
            // while on insert it is the new row id. Callers cannot compare the two.
            if (extra.getId() > 0) {
                Uri u = LoginManager.AUTHORITY_URI;
                id = this.context.getContentResolver().update(u, extra.getValues(),
                        this.appendUidDidSelection(null, extra).toString(), null);
            } else {
                // A record already marked deleted that has no row is dropped rather than inserted,
                // and -1 is returned.
                if (!extra.isDeleted()) {// 新增记录
                    id = this.insertExtra(extra);
                    extra.setId(id);
                }
            }
        }
        return id;
    }

    public long updateData(ModelData data, boolean notify) {
        return updateData(data, notify, false);
    }

    /**
     * 根据uid 和 did 更新数据
     * 
     * @param data
     * @param notify
     *            same to updateData()
     * @param insertIfAbsent
     *            如果在数据库查不到数据予以插入
     * @return same to updateData()
     */
    public long updateData(ModelData data, boolean notify,
            boolean insertIfAbsent) {
        long nums = -1;

        if (data != null) {
            // Inserting first makes the update below find the row. The child drug, food and sport
            // rows are then rewritten as well, instead of taking the plain insert branch.
            if(insertIfAbsent) {
                ModelData old = this.queryData(data.getUid(), data.getDid());

                if(old == null) {// 不存在同步数据，则插入
                    this.insertData(data, false);
                }
            }

            StringBuilder sb = this.buildRecordSelection(data);

            nums = this.context.getContentResolver().update(
                    DataProviderContract.AUTHORITY_URI,
                    data.getValues(), sb.toString(), null);

            boolean ex = nums > 0;

            // Children are replaced rather than merged: every existing row for this uid and did is
            // deleted, then each item is inserted again. Each id is reset to 0 and the item is
            // re-bound to the parent, so no old row id is reused.
            if (ex) {
                {
                    ModelDrug drug = new ModelDrug();
                    drug.setUid(data.getUid());
                    drug.setDid(data.getDid());
                    // Only drugs carry a target type. Food and sport rows are matched by uid and
                    // did alone.
                    drug.setToType(ToType.To_Data);
                    this.deleteDrug(drug);

                    for (ModelDataBase d : data.getDrugList()) {
                        drug = (ModelDrug) d;
                        drug.setId(0);
                        drug.setToType(ToType.To_Data);
                        drug.setUid(data.getUid());
                        drug.setDid(data.getDid());

                        this.insertDrug(drug);
                    }
                }

                {
                    ModelFood food = new ModelFood();
                    food.setUid(data.getUid());
                    food.setDid(data.getDid());
                    this.deleteFood(food);

                    for (ModelDataBase d : data.getFoodList()) {
                        d.setId(0);
                        d.setUid(data.getUid());
                        d.setDid(data.getDid());
                        this.insertFood((ModelFood) d);
                    }
                }

                {
                    ModelSport sport = new ModelSport();
                    sport.setUid(data.getUid());
                    sport.setDid(data.getDid());
                    this.deleteSport(sport);

                    for (ModelDataBase d : data.getSportList()) {
                        d.setId(0);
                        d.setUid(data.getUid());
                        d.setDid(data.getDid());

                        this.insertSport((ModelSport) d);
                    }
                }

            } else {
                // When no row was updated, nums becomes the insert result and is stored as the new
                // id. A deleted record that was never stored is not inserted, and -1 or 0 is
                // returned.
                if (!data.isDeleted()) {// 新增记录
                    nums = this.insertData(data, false);
                    data.setId(nums);
                }
            }

            // The broadcast is sent whenever notify is set, even if nothing was written.
            if (notify) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);

                UIBroadcastReceiver
                        .sendBroadcast(
                                this.context,
                                12,
                                bundle);
            }
        }

        return nums;
    }
    
    /**
     * 更新猜测数据
     * @param data 猜测数据
     * @return 成功个数
     */
    public long updateGuess(ModelGuess data) {
    	long ret = -1;
    	// An id of 0 means the guess was never stored, so nothing is updated and -1 is returned.
    	if(data != null && data.getId() != 0) {
    		long paramId = data.getId();
    		ret = this.context.getContentResolver().update(GuessUris.AUTHORITY_URI,
          		  data.getValues(),
                    "_id" + " = " + paramId, null);
    	}
    	return ret;
    }

    /**
     * 更新Settings
     */
    public long updateSettings(ModelDataSettings data) {
        // Updates that go through the same context object are serialized. The settings broadcast
        // goes out only when a row was actually changed.
        synchronized (context) {
            long insert = -1;
            if (data != null) {
                String uid = data.getUid();
                String where = "uid" + " = '" + uid + "'";

                insert = this.context.getContentResolver().update(
                        DataSettingsUris.AUTHORITY_URI, data.getValues(), where, null);
                if (insert > 0) {
                    UIBroadcastReceiver.sendBroadcast(context, 18, null);
                }
            }
            return insert;
        }
    }

    /**
     * 更新血糖的DataInfo
     */
    public long updateDataInfo(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            // Blood glucose info is the type 0 row. The type 1 row is updated by
            // updateSpugDataInfo.
            String where = "uid" + " = '" + uid + "' AND " + "type" +" =0 ";

            insert = this.context.getContentResolver().update(
                    DataInfoUris.AUTHORITY_URI, dataInfo.getValues(), where, null);

        }
        return insert;
    }

    public long updateDataInfoMInTime(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid + "' AND " + "type" +" =0 ";
            // Only the miniDataTime column is written. Other fields of dataInfo are ignored.
            ContentValues values =new ContentValues();
            values.put("miniDataTime",dataInfo.getMinDataTime());
            insert = this.context.getContentResolver().update(
                    DataInfoUris.AUTHORITY_URI, values, where, null);

        }
        return insert;
    }

    /**
     * 更新类型为1的DataInfo
     */
    public long updateSpugDataInfo(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid +
                    "' AND " + "type" +" =1 ";

            insert = this.context.getContentResolver().update(
                    DataInfoUris.AUTHORITY_URI, dataInfo.getValues(), where, null);


        }
        return insert;
    }
    public long updateSpugDataInfoMInTime(DataInfo dataInfo) {
        long insert = -1;
        if (dataInfo != null) {
            String uid = dataInfo.getUid();
            String where = "uid" + " = '" + uid +
                    "' AND " + "type" +" =1 ";
            // Only miniDataTime of the type 1 row is written.
            ContentValues values =new ContentValues();
            values.put("miniDataTime",dataInfo.getMinDataTime());
            insert = this.context.getContentResolver().update(
                    DataInfoUris.AUTHORITY_URI, values, where, null);


        }
        return insert;
    }
    /**
     * 根据DID，获取相应的数据
     */
    public ModelData queryData(String uid, String did, boolean extra) {
        ModelData data = null;

        // A null uid or did returns null without querying. If several rows match, only the first
        // is used.
        if (uid != null && did != null) {
            Cursor c = null;

            StringBuilder builder = null;
            try {
                builder = this.appendUidDid(null, uid, did);
                c = this.context.getContentResolver().query(
                		DataProviderContract.AUTHORITY_URI, null, builder.toString(), null, null);

                if (c.moveToNext()) {
                    data = new ModelData();
                    data.getValuesFromCursor(c);

                    // Related rows are loaded only on request. Deleted drug, food and sport rows
                    // are excluded, but extras are not.
                    if(extra) {
                        data.setExtra(this.queryExtra(data));
                        data.setDrugList(this.queryDrug(data, false));
                        data.setFoodList(this.queryFood(data, false));
                        data.setSportList(this.querySport(data, false));
                    }
                }

            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }

        return data;
    }

    /**
     * 更新数据修改状态
     *
     * @param id
     *            数据 id
     * @param modified
     *            数据 modified 状态
     * @return true: 更新成功; false: 更新失败
     */
    public boolean updateDataModify(long id, boolean modified) {
        ContentValues v = new ContentValues();
        v.put("modified", modified);

        StringBuilder b = new StringBuilder();
        b.append("_id").append("=?");

        String[] args = new String[] { String.valueOf(id) };

        // True when at least one row changed. An unknown id gives false.
        return this.context.getContentResolver().update(
                DataProviderContract.AUTHORITY_URI, v, b.toString(), args) != 0;

    }

    /**
     * 批量新增干预数据
     * @param list
     */
    public void inserTimeInterval(List<ModelInterval> list) {
        // Each interval is inserted on its own, with no merging. A null list throws.
        for(ModelInterval model : list)
        {
            inserTimeInterval(model);
        }

    }

    public void updateInterval(ModelInterval interval){
        // The existing intervals are read before they are deleted. The new one is added to them,
        // and the whole set is merged and written back. Doing the delete first would lose the old
        // intervals.
        List<ModelInterval> listInterval = getIntervalList(interval.getUid());
        if(!listInterval.isEmpty()) {
            deleteByUidAndType(interval.getUid(),0);
        }
      listInterval.add(interval);
        inserTimeInterval(CommonUtils.mergTimeInterval(0,listInterval));
    }

    public void updateInterval(String uid, ModelInterval newTimeInterval,
                               ModelInterval deleteIntervalStart,
                               ModelInterval deleteIntervalEnd) {
        // Either interval to delete may be null. The new interval is inserted after the deletions,
        // as given, without merging.
        if(deleteIntervalStart != null) {
            deleteInterval(uid, deleteIntervalStart);
        }

        if(deleteIntervalEnd != null) {
            deleteInterval(uid, deleteIntervalEnd);
        }

        inserTimeInterval(newTimeInterval);
    }

    public void updateSpugInterval(ModelInterval interval){
        // Same read, delete, merge and reinsert cycle as updateInterval, for type 1 intervals.
        List<ModelInterval> listInterval = getSpugIntervalList(interval.getUid());
        if(!listInterval.isEmpty()) {
            deleteByUidAndType(interval.getUid(),1);
        }
        listInterval.add(interval);
        inserTimeInterval(CommonUtils.mergTimeInterval(0,listInterval));
    }

    public void updateSpugInterval(String uid, ModelInterval newTimeInterval,
                               ModelInterval deleteIntervalStart,
                               ModelInterval deleteIntervalEnd) {
        // Same as the type 0 overload, but it deletes through the type 1 path.
        if(deleteIntervalStart != null) {
            deleteSpugInterval(uid, deleteIntervalStart);
        }

        if(deleteIntervalEnd != null) {
            deleteSpugInterval(uid, deleteIntervalEnd);
        }

        inserTimeInterval(newTimeInterval);
    }

    public ModelStatistic getLastMonthStatistic(String uid, ModelDataSettings settings, long endTime) {
        return getLastMonthStatistic(uid, settings, endTime, true);
    }

    /**
     * 查询用户的数据
     * @param uid 用户id
     * @param all 是否包含已删除的数据
     * @return 查询到的数据
     */
    public ArrayList<ModelData> queryData(String uid, boolean all) {
        ArrayList<ModelData> list = new ArrayList<ModelData>();

        StringBuilder b = new StringBuilder();
        b.append("uid").append(" = ?");

        if (!all) {
            b.append(" AND ")
                    .append("deleted").append(" = 0");
        }

        // 与原先拼接字符串一致，uid 为 null 时按 "null" 查询
        String[] args = new String[] { String.valueOf(uid) };

        Cursor c = context.getContentResolver().query(
                DataProviderContract.AUTHORITY_URI, null, b.toString(), args, null);
        if (c != null) {
            while (c.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(c);
                list.add(data);
            }
            c.close();
        }

        this.loadAllDetails(list);

        return list;
    }

    /**
     * 查询完全落在该时间段内的干预时间
     * @param uid 用户id
     * @return 按开始时间降序的干预时间
     */
    public List<ModelInterval> queryIntervalContainTime(String uid, long start, long end) {

        List<ModelInterval> list = new ArrayList<ModelInterval>();
        StringBuilder b = new StringBuilder();

        // Both bounds are inclusive, so an interval matches only when it lies wholly inside
        // [start, end]. Results are newest start first.
        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("start").append(" >= ? ")
                .append(" AND ")
                .append("end").append(" <=? ")
                .append(" AND ")
                .append("type").append(" = ").append(0);

        String[] args = new String[] { uid, String.valueOf(start), String.valueOf(end) };
        String sortOrder = "start" + " DESC";
        Cursor c = context.getContentResolver().query(DataContract.AUTHORITY_URI, null, b.toString(), args, sortOrder);

        try{
            while(c != null && c.moveToNext()) {
                ModelInterval data = new ModelInterval();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        }finally{
            if(c != null) {
                c.close();
            }
        }

        return list;
    }

    public List<ModelInterval> querySpugIntervalContainTime(String uid, long start, long end) {

        List<ModelInterval> list = new ArrayList<ModelInterval>();
        StringBuilder b = new StringBuilder();

        b.append("uid").append(" = ?")
                .append(" AND ")
                .append("start").append(" >= ? ")
                .append(" AND ")
                .append("end").append(" <=? ")
                .append(" AND ")
                .append("type").append(" = ").append(1);

        String[] args = new String[] { uid, String.valueOf(start), String.valueOf(end) };
        String sortOrder = "start" + " DESC";
        Cursor c = context.getContentResolver().query(DataContract.AUTHORITY_URI, null, b.toString(), args, sortOrder);

        try{
            while(c != null && c.moveToNext()) {
                ModelInterval data = new ModelInterval();
                data.getValuesFromCursor(c);
                list.add(data);
            }
        }finally{
            if(c != null) {
                c.close();
            }
        }

        return list;
    }

}
