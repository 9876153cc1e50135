/*
 * Reads and writes recommendation rows through the content provider at
 * StudyContract.AUTHORITY_URI, binding values as selection arguments. did acts as the row key:
 * insertData and updateData first fetch by did, then update the matching rows or insert a new one.
 * Rows carry banner, recommend and indicator-index state. insertData with an ArticalType merges
 * that state with the stored row, and deleteBeansByDatatype prunes and resets it per type. Each
 * query method closes its cursor in a finally block and logs exceptions instead of throwing them.
 */
package app.study.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.log.LogUtils;

import com.mirelor.study.bean.ArticalType;
import com.mirelor.study.bean.RecommandBean;

import java.util.ArrayList;
import java.util.List;

public class RecommandManager {
    /**
     * Created lazily by getInstance and shared by all later callers.
     */
    private static RecommandManager sSingleton = null;
    private Context context;

    private RecommandManager(Context context) {
        this.context = context;
    }

    /**
     * The class lock makes concurrent first calls build a single instance. Only the first call's
     * context is used, reduced to its application context.
     */
    public static RecommandManager getInstance(Context context) {
        synchronized (RecommandManager.class) {
            if (sSingleton == null)
                sSingleton = new RecommandManager(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * Deletes every row whose did equals the argument; a null resolver makes this a no-op.
     */
    public void deleteBeanById(String did){
        StringBuilder builder = new StringBuilder();
        builder.append("did").append(" = ?");
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        resolver.delete(StudyContract.AUTHORITY_URI, builder.toString(), new String[]{did});
    }

    /**
     * Returns the first row whose column atr equals value. It returns null when value is null,
     * nothing matches or the query throws. atr is written into the SQL text, so it must be a real
     * column name; only value is bound.
     */
    public RecommandBean getBeanByAttr(String atr, String value){
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder();
        builder.append(atr).append(" = ?");
        String[] selectionArgs = {value};

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(StudyContract.AUTHORITY_URI, null, builder.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return RecommandBean.getFromCusor(cursor);
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * Collects every row whose column atr equals value. No match gives an empty list, while a null
     * value, null resolver, null cursor or exception gives null, so callers must handle both.
     */
    public ArrayList<RecommandBean> getBeansByAttr(String atr, String value){
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder();
        builder.append(atr).append(" = ?");
        String[] selectionArgs = {value};

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return null;
        ArrayList<RecommandBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(StudyContract.AUTHORITY_URI, null, builder.toString(), selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(RecommandBean.getFromCusor(cursor));
                }
                return list;
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * 根据条件 查询推荐信
     */
    public ArrayList<RecommandBean> getBeansByCondition(String selection, String[] selectionArgs){

        // Follows the same empty-list and null rules as getBeansByAttr, but the caller supplies
        // the whole selection and its arguments.
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return null;
        ArrayList<RecommandBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(StudyContract.AUTHORITY_URI, null, selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(RecommandBean.getFromCusor(cursor));
                }
                return list;
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * Looks up by did, the column insertData and updateData use to decide between update and
     * insert.
     */
    public RecommandBean getBeanById(String did){
        return getBeanByAttr("did", did);
    }
    /**
     * Matches the stored subject text exactly, including any <em> tags; getBeansByKey relies on
     * this when it looks rows up by their raw subject.
     */
    public RecommandBean getBeanBySubject(String subject){
        return getBeanByAttr("subject", subject);
    }

    /**
     * 按分隔符拆分 id 串，查询对应的数据
     */
    public ArrayList<RecommandBean> getBeansByIds(String ids, String separator){
        // Null or empty ids return null. split treats separator as a regular expression, so
        // characters such as '|' or '.' need escaping. Ids with no stored row are skipped: "7,9"
        // with "," runs two did lookups and returns only the beans found.
        if (TextUtils.isEmpty(ids))
            return null;
        ArrayList<RecommandBean> list = new ArrayList<>();
        String[] idArray = ids.split(separator);
        for (String id : idArray) {
            RecommandBean bean = getBeanById(id);
            if (bean != null)
                list.add(bean);
        }
        return list;
    }

    public ArrayList<RecommandBean> getBeansByKey(String key){
        // Only the subject column of every row is read; filtering happens in memory below.
        String[] colums = {"subject"};
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(StudyContract.AUTHORITY_URI, colums, null, null, null);
            if (cursor != null) {
                ArrayList<String> subjects = new ArrayList<>();
                while (cursor.moveToNext()){
                    subjects.add(cursor.getString(0));
                }
                // An empty table yields null rather than an empty list.
                if (subjects.size() <= 0) {
                    if (!cursor.isClosed())
                        cursor.close();
                    return null;
                }
                ArrayList<RecommandBean> list = new ArrayList<>();
                for (String subject: subjects) {
                    // Highlight tags are stripped only for matching. Example: subject "Intro
                    // <em>Math</em>" with key "MATH" becomes "intro math", which contains "math",
                    // so the row is fetched by its original tagged subject.
                    String temp = subject.replace("<em>", "").replace("</em>", "");
                    if (temp.toLowerCase().contains(key.toLowerCase())) {
                        list.add(getBeanBySubject(subject));
                    }
                }
                if (!cursor.isClosed())
                    cursor.close();
                return list;
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * 插入 一条数据
     */
    public void insertData(RecommandBean data) {
        // Existing rows are handed to updateData, which looks the did up again before updating.
        // Otherwise the bean's ContentValues are inserted directly.
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        RecommandBean queryData = getBeanById(data.getDid());
        if (queryData != null) {
            updateData(data);
        }else {
            ContentValues values = data.getValues();
            resolver.insert(StudyContract.AUTHORITY_URI, values);
        }
    }

    /**
     * 添加数据集合
     * @param lists  数据集合
     * @param type   文章类型
     */
    public void insertDataList(List<RecommandBean> lists,ArticalType type){
        // A null or empty list does nothing; each bean goes through insertData(bean, type) in list
        // order.
        if (lists != null && lists.size() > 0){
            for (RecommandBean recommandBean : lists) {
                insertData(recommandBean,type);
            }
        }
    }

    /**
     * 更新 或者插入一条数据
     */
    public void updateData(RecommandBean data) {
        // Acts as an upsert. Rows matching the bean's did are overwritten with all of getValues(),
        // and a missing row is inserted instead. A null bean or resolver does nothing.
        if (data == null)
            return;
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        RecommandBean queryData = getBeanById(data.getDid());
        if (queryData != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("did").append("=? ");
            String[] whereArgs = {data.getDid()};
            ContentValues values = data.getValues();
            resolver.update(StudyContract.AUTHORITY_URI, values, buffer.toString(), whereArgs);
        } else {
            ContentValues values = data.getValues();
            resolver.insert(StudyContract.AUTHORITY_URI, values);
        }
    }


    /**
     * The int is bound as its decimal string, so type 3 becomes "3".
     */
    public void deleteBeanByType(int type){
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        StringBuilder builder = new StringBuilder();
        builder.append("type").append(" = ?");
        resolver.delete(StudyContract.AUTHORITY_URI, builder.toString(), new String[]{""+type});
    }

    /**
     * 根据类型删除 数据
     * @param type    类型
     * @param indicatorIndex 筛选条件
     * @param list  需要保留的数据
     */
    public int deleteBeansByDatatype(ArticalType type,int indicatorIndex,List<RecommandBean> list){
        // Runs in two passes. First it deletes rows in the type's group that List.contains does
        // not find in list, which uses RecommandBean.equals; a null list deletes the whole group.
        // Then it clears the type's marker on the remaining rows. It returns 0 on every path.
        StringBuffer buffer = new StringBuffer();
        String[] where = null;
       switch (type){
           // Banner group: banner rows whose indicatorindex is above 100, such as the 1000 written
           // by the IndicatorType reset, and that are not recommended.
           case BannerType:
               //Banner 数据更新
               buffer.append("isbanner").append("=1 AND ").append("indicatorindex")
                       .append(">100 AND ").append("isrecommand").append("=0 ");
               break;
           // Recommend group: recommended rows that are not banners, whatever their indicator
           // index.
           case RecommandType:
               //推荐 数据更新
               buffer.append("isrecommand").append("=1 AND ").append("isbanner").append("=0 ");
               break;
           // Indicator group: rows at the given index that are neither banner nor recommended.
           // Only this case binds an argument, so where stays null for the other cases.
           case IndicatorType:
               buffer.append("indicatorindex").append("=? AND ").append("isbanner")
                       .append("=0 AND ").append("isrecommand").append("=0 ");
               where = new String[]{String.valueOf(indicatorIndex)};
               break;
       }
        ArrayList<RecommandBean> deleteList = getBeansByCondition(buffer.toString(), where);
        // Rows survive only if a bean in list compares equal to them, so equals on RecommandBean
        // decides what is kept.
        for (RecommandBean recommandBean : deleteList) {
            if (list == null || !list.contains(recommandBean)) {
                deleteBeanById(recommandBean.getDid());
            }
        }

        /**
         * 更新
         */
        switch (type){
            // This reset reads every row with isbanner=1, not just the group filtered above, and
            // writes each back through updateData with the flag cleared.
            case BannerType:
                ArrayList<RecommandBean> recommandBeansBanner = getBeansByAttr("isbanner", "1");
                for (RecommandBean recommandBean : recommandBeansBanner) {
                    recommandBean.setIsBanner(false);
                    updateData(recommandBean);
                }
                break;
            case RecommandType:
                // As with banners, every row with isrecommand=1 is rewritten with the flag
                // cleared.
                ArrayList<RecommandBean> recommandBeansRecomm = getBeansByAttr("isrecommand", "1");
                for (RecommandBean recommandBean : recommandBeansRecomm) {
                    recommandBean.setIsRecommand(false);
                    updateData(recommandBean);
                }
                break;
            // Rows at this index are moved to index 1000, which lies above the 100 threshold in
            // the banner selection.
            case IndicatorType:
                ArrayList<RecommandBean> recommandBeansintAtr = getBeansByAttr("indicatorindex", ""+indicatorIndex);
                for (RecommandBean recommandBean : recommandBeansintAtr) {
                    recommandBean.setIndicatorIndex(1000);
                    updateData(recommandBean);
                }
                break;
        }
        return 0;
    }

    /**
     * 按文章类型插入数据，已存在时沿用原有状态并更新
     */
    public void insertData(RecommandBean data,ArticalType type) {

        // Fetches any stored row with the same did before the switch decides between
        // merge-and-update and plain insert.
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        RecommandBean bean =  getBeanById(data.getDid());
        //如果 数据已存在 对应 type 更新插入
        switch (type){
            case BannerType:
                // Read, recommend and indicator state are carried over from any stored row with
                // this did. Otherwise the code falls through to the insert below.
                data.setIsBanner(true);
                if (bean != null) {
                    data.setIsRead(bean.isRead());
                    data.setIsRecommand(bean.isRecommand());
                    data.setIndicatorIndex(bean.getIndicatorIndex());
                    updateData(data);
                    return;
                }
                break;
            case RecommandType:
                // Same rule as banners: stored state is kept whenever a row with this did is
                // stored.
                data.setIsRecommand(true);
                if (bean != null) {
                    data.setIsRead(bean.isRead());
                    data.setIsBanner(bean.isBanner());
                    data.setIndicatorIndex(bean.getIndicatorIndex());
                    updateData(data);
                    return;
                }
                break;
            // This case sets no flag of its own and keeps the incoming indicator index. Read,
            // banner and recommend state come from the stored row when one exists.
            case IndicatorType:
                if (bean != null) {
                    data.setIsRead(bean.isRead());
                    data.setIsBanner(bean.isBanner());
                    data.setIsRecommand(bean.isRecommand());
                    updateData(data);
                    return;
                }
                break;
            // DefaultType skips the merge and upserts the bean exactly as given.
            case DefaultType:
                updateData(data);
                return;

        }
        // Reached by the Banner, Recommand and Indicator cases when no stored row has this did.
        ContentValues values = data.getValues();
        resolver.insert(StudyContract.AUTHORITY_URI, values);
    }

    /**
     * 插入 一条芽芽引导课程
     */
    public void insertGuideCatalog(RecommandBean data) {
        // Inserts without a did lookup, so unlike insertData this method never turns a repeat call
        // into an update.
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return;
        ContentValues values = data.getValues();
        resolver.insert(StudyContract.AUTHORITY_URI, values);
    }

    /**
     * 获取芽芽课程
     *
     * @return 目录列表
     */
    public ArrayList<RecommandBean> getGuideCatalogs(){
        // Selects rows whose type column equals -100, bound as a string argument.
        StringBuilder builder = new StringBuilder();
        builder.append("type").append(" =? ");
        String selectionArgs[] = {"-100"};
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
            return null;
        ArrayList<RecommandBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(StudyContract.AUTHORITY_URI, null, builder.toString(), selectionArgs, null);
            // A null cursor just ends the loop, so this returns an empty list rather than null.
            // Null comes only from an exception or a missing resolver.
            while (cursor != null && cursor.moveToNext()) {
                list.add(RecommandBean.getFromCusor(cursor));
            }
            return list;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

}
