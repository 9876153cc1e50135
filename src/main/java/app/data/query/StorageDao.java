/*
 * Local SQLite access to one table of food, drug and device entries, shared through a lazily
 * created singleton. The constructor opens the database, then adds any of three missing columns
 * before other methods use the connection. Read methods build a selection, bind their values as
 * arguments, and turn each row into a StorageBean, through readFirstBean for single results and
 * loadBeans for lists. Many queries limit results by owner: fromuser is SQL NULL, the text "null",
 * empty, or the active user's serial. Local inserts get negative dids from a saved counter, which
 * the non-strict lookups and two-pass listings depend on.
 */
package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.prefs.AppSettings;
import app.util.LocalDatabaseOpener;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StorageDao {
	final private String tableName = "storage_table";
	private LocalDatabaseOpener dbHelper;
	private SQLiteDatabase db;
	private Context context;
	private AppContext appContext;
	private AppSettings prefs;

	private static StorageDao initDataDBM = null;

	/**
	 * Locks on the class so concurrent first calls build only one instance; the instance keeps the
	 * application context rather than the caller's context.
	 */
	public static StorageDao getInstance(Context context) {
		synchronized (StorageDao.class) {
			if (initDataDBM == null) {
				initDataDBM = new StorageDao(context.getApplicationContext());
			}
		}
		return initDataDBM;
	}

	private StorageDao(Context context) {
		this.context = context;
		dbHelper = new LocalDatabaseOpener();
		db = dbHelper.openDatabase(context);
		appContext = (AppContext) context.getApplicationContext();
		prefs = AppSettings.getInstance(context);
		upgradeTableColumns();
	}

	/**
	 * Probes a one-row result for the column names and adds each missing column with ALTER TABLE.
	 * Any exception is swallowed, so a failed check or ALTER leaves the columns as they were
	 * without telling the caller.
	 */
	private void upgradeTableColumns() {
		if (db == null) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
			boolean hasUaStarnum = cursor != null && cursor.getColumnIndex("ua_starnum") != -1;
			boolean hasGi = cursor != null && cursor.getColumnIndex("gi") != -1;
			boolean hasPurine = cursor != null && cursor.getColumnIndex("purine") != -1;
			if (!hasUaStarnum) {
				db.execSQL(addUaStarnumColumnSql());
			}
			if (!hasGi) {
				db.execSQL(addGiColumnSql());
			}
			if (!hasPurine) {
				db.execSQL(addPurineColumnSql());
			}
		} catch (Exception ignored) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	private String addUaStarnumColumnSql() {
		return "ALTER TABLE " + tableName + " ADD " + "ua_starnum" + " INTEGER;";
	}

	private String addGiColumnSql() {
		return "ALTER TABLE " + tableName + " ADD " + "gi" + " TEXT;";
	}

	private String addPurineColumnSql() {
		return "ALTER TABLE " + tableName + " ADD " + "purine" + " TEXT;";
	}

	/**
	 * Returns the first row as a bean, or null when the cursor is null or empty; the cursor is
	 * closed in every case, so callers must not reuse it.
	 */
	private StorageBean readFirstBean(Cursor cursor) {
		try {
			if (cursor == null || !cursor.moveToNext()) {
				return null;
			}
			StorageBean bean = new StorageBean();
			bean.getValuesFromCursor(cursor);
			return bean;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Appends matching rows to the caller's list rather than replacing it, so two calls can fill
	 * one list in order. It does nothing when the database is missing. Rows whose name,
	 * generalname and imageurl are all empty are skipped.
	 */
	private void loadBeans(ArrayList<StorageBean> beans, String[] args, String selection, String orderBy) {
		if (db == null) {
			return;
		}
		Cursor cursor = db.query(tableName, null, selection, args, null, null, orderBy);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			StorageBean bean = new StorageBean();
			bean.getValuesFromCursor(cursor);
			bean.setCalories100gStr(context);
			if (!StringUtils.isEmpty(bean.getName()) || !StringUtils.isEmpty(bean.getGeneralname())
					|| !StringUtils.isEmpty(bean.getImageurl())) {
				beans.add(bean);
			}
		}
		cursor.close();
	}

	/**
	 * Selects type-1 rows in the fixed class value; with key "rice" a third condition name LIKE
	 * "%rice%" is added, and an empty or null key returns the whole class.
	 */
	public ArrayList<StorageBean> queryCurtomFoodBeansByKey(String key) {
		ArrayList<StorageBean> beans = new ArrayList<StorageBean>();

		StringBuilder sb = new StringBuilder();
		sb.append("type").append(" = ? and ");
		sb.append("class").append(" = ?");

		String[] strs;
		if (!TextUtils.isEmpty(key)) {
			sb.append(" and ");
			sb.append("name").append(" like ?");
			strs = new String[] { "1", "自定义食物", "%" + key + "%" };
		} else {
			strs = new String[] { "1", "自定义食物" };
		}

		loadBeans(beans, strs, sb.toString(), null);

		return beans;
	}

	/**
	 * Selects type-1 rows outside the fixed class, whose name contains key, and which have no
	 * owner in any of the three forms NULL, "null" or "".
	 */
	public ArrayList<StorageBean> queryLibFoodBeansByKey(String key) {
		ArrayList<StorageBean> beans = new ArrayList<StorageBean>();

		StringBuilder sb = new StringBuilder();
		sb.append("name").append(" like ? and ");
		sb.append("type").append(" = ? and ");
		sb.append("class").append(" <> ? and ");
		sb.append("(")
			.append("fromuser").append(" isNull or ")
			.append("fromuser").append(" =? or ")
			.append("fromuser").append(" =?")
			.append(")");

		String[] strs = new String[] { "%" + key + "%", "1", "自定义食物", "null", "" };

		loadBeans(beans, strs, sb.toString(), null);

		return beans;
	}

	public StorageBean queryStorageBeanBySName(String key, int type) {
		return queryStorageBeanBySName(key, type, true);
	}

	/**
	 * Strict matches name and type only; non-strict also requires did < 0, which limits it to rows
	 * numbered by insertStorageBean. Empty keys and a missing database give null.
	 */
	public StorageBean queryStorageBeanBySName(String key, int type, boolean isStrict) {
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		if (db == null) {
			return null;
		}
		String selection;
		if (isStrict) {
			selection = "name = ? and type = ?";
		} else {
			selection = "name = ? and did < 0 and type = ? ";
		}

		String[] args = new String[] { key, String.valueOf(type) };

		// Only the first matching row is returned when several share the name.
		return readFirstBean(db.query(tableName, null, selection, args, null, null, null));
	}

	public StorageBean queryStorageBeanByGeneralname(String key) {
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		if (db == null) {
			return null;
		}
		String selection = "generalname = ? ";
		String[] args = new String[] { key };

		return readFirstBean(db.query(tableName, null, selection, args, null, null, null));
	}

	public StorageBean queryStorageBeanByImageurl(String imageurl) {
		if (db == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("fromuser = ? ");
		sb.append(" AND ").append("imageurl = ? ");
		sb.append(" AND ").append("type = 1");
		// Uses the current user's serial from AppContext, so the match is limited to that user's
		// type-1 rows.
		String[] args = new String[] { appContext.getCurrentUserSn(), imageurl };
		Cursor cursor = db.query(tableName, null, sb.toString(), args, null, null, null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				StorageBean bean = new StorageBean();
				bean.getValuesFromCursor(cursor);
				return bean;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public StorageBean queryStorageBeanByDrugName(String name, FromType ft) {
		StringBuilder sb = new StringBuilder();
		sb.append("generalname").append(" = ? and ");
		sb.append("type").append(" = ").append(3);
		
		String[] args = new String[] { name };
		
		// Never returns null: when the database is missing or no type-3 row has this generalname,
		// a new bean carrying only the name is returned.
		if(db == null){
			StorageBean defaultDrugStorageBean = new StorageBean();
			defaultDrugStorageBean.setName(name);
			return defaultDrugStorageBean;
		}
		
		StorageBean drugBean = readFirstBean(db.query(tableName, null, sb.toString(), args, null, null,
				null));
		if (drugBean == null) {
			drugBean = new StorageBean();
			drugBean.setName(name);
		}
		return drugBean;
	}

	public StorageBean queryStorageBeanBySDid(int did) {
		return queryBean("did", String.valueOf(did));
	}

	public ArrayList<String> getAllNamesByType(String type) {
		ArrayList<String> list = new ArrayList<String>();
		String orderBy = null;
		String[] columns = new String[] { "name" };
		String selection;
		String[] selectionArgs;
		// Types up to 4 list names with no owner; larger values map to type minus 3 for the active
		// user's rows, so "5" reads type 2 rows owned by that user. A non-numeric type throws
		// NumberFormatException.
		if (Integer.parseInt(type) <= 4) {
			selection = "type = ? and (fromuser isNull or fromuser =? or fromuser=?)";
			selectionArgs = new String[] { type, "null", "" };
		} else {
			selection = "type = ? and fromuser = ?";
			selectionArgs = new String[] {
					String.valueOf(Integer.parseInt(type) - 3),
					((AppContext) context.getApplicationContext()).getActiveUser().getSn() };
		}
		if (db == null) {
			return list;
		}
		Cursor query = db.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
		if (query == null) {
			return list;
		}
		while (query.moveToNext()) {
			list.add(query.getString(0));
		}
		query.close();
		return list;
	}

	public int getMaxVersion() {
		int version = 0;
		if (db == null) {
			return version;
		}
		// MAX is computed by SQLite and read from the one result row; 0 comes back when the
		// database or cursor is missing.
		Cursor cursor = db.query(tableName, new String[] { "MAX( version )" }, null, null, null, null, null);
		if (cursor == null) {
			return 0;
		}
		if (cursor.moveToNext()) {
			version = cursor.getInt(0);
		}
		cursor.close();
		return version;
	}

	public ArrayList<String> getClassesByType(String type) {
		ArrayList<String> list = new ArrayList<String>();
		String[] columns = new String[] { "class" };
		String selection = "type = ?";
		String[] selectionArgs = new String[] { type };
		if (db == null) {
			return list;
		}
		// The leading true asks for DISTINCT, so each class appears once per type.
		Cursor query = db.query(true, tableName, columns, selection, selectionArgs, null, null,
				null, null);
		if (query == null) {
			return list;
		}
		while (query.moveToNext()) {
			list.add(query.getString(0));
		}
		query.close();
		return list;
	}

	public ArrayList<StorageBean> getBeansByClass(String fromtype) {
		// The final argument "" with name <> ? drops rows whose name is an empty string.
		String selection = "class =? and (fromuser  isNull or fromuser =? or fromuser =?) and name <>?";
		String[] selectionArgs = new String[] { fromtype, "null", "", "" };

		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		loadBeans(list, selectionArgs, selection, null);

		return list;
	}

	public ArrayList<StorageBean> getALLBeansByClass(String type) {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		// Two passes fill one list: first rows with did < 0, then did >= 0, each ordered by
		// frequent descending, so locally created entries come before all others.
		String[] selectionArgs = new String[] { type, appContext.getActiveUser().getSn(), "null", "" };
		String orderBy = "frequent DESC ";
		String selection = "class = ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did <0";

		loadBeans(list, selectionArgs, selection, orderBy);

		selection = "class = ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did >=0";

		loadBeans(list, selectionArgs, selection, orderBy);
		return list;
	}

	public ArrayList<StorageBean> getALLBeansByClassArr(String type) {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		String[] selectionArgs = new String[] { appContext.getActiveUser().getSn(), "null", ""};
		String orderBy = "frequent DESC ";
		String selection = "class in (" + type
				+ ") and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did <0";

		loadBeans(list, selectionArgs, selection, orderBy);

		// The type text is placed straight into the IN list rather than bound, so the caller
		// supplies it already formatted as SQL values.
		selection = "class in (" + type
				+ ") and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did >=0";

		loadBeans(list, selectionArgs, selection, orderBy);
		return list;
	}

	public ArrayList<StorageBean> getBeansByNames(List<String> names) {
		String selection;
		String[] selectionArgs;
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		// Runs one query per name; a repeated name gives repeated beans. Unlike loadBeans, rows
		// are not filtered for empty fields and setCalories100gStr is not called.
		Iterator<String> iterator = names.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();

			selection = "name = ?";
			selectionArgs = new String[] { name };

			if (db == null) {
				continue;
			}

			Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					StorageBean bean = new StorageBean();
					bean.getValuesFromCursor(cursor);
					list.add(bean);
				}
				cursor.close();
			}
		}

		return list;
	}

	public ArrayList<StorageBean> getBeansByType(int type) {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		String selection = "type = ? ";
		String[] selectionArgs = new String[] { String.valueOf(type) };
		String orderBy = "null";

		loadBeans(list, selectionArgs, selection, orderBy);

		return list;
	}

	/**
	 * Filters the names from getAllNamesByType in Java, matching name as a case-insensitive
	 * substring; "Rice" matches "brown rice".
	 */
	public ArrayList<String> getAllNamesByKey(String name, String type) {
		ArrayList<String> list1 = getAllNamesByType(type);
		ArrayList<String> list2 = new ArrayList<String>();
		Iterator<String> iterator = list1.iterator();
		while (iterator.hasNext()) {
			String string = iterator.next();
			if (string.toLowerCase().contains(name.toLowerCase())) {
				list2.add(string);
			}
		}
		return list2;
	}

	public ArrayList<StorageBean> getCommonFoods() {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();
		// The LIMIT clause rides inside the order-by text, giving at most the 15 type-1 rows with
		// frequent above 0, highest first.
		loadBeans(list,
				new String[] { "1", "0", "null", appContext.getActiveUser().getSn(), "" },
				"type = ? and frequent > ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) ",
				"frequent DESC Limit 15 offset 0 ");

		return list;
	}

	/**
	 * 通过类别
	 */
	public ArrayList<StorageBean> getALLStroageBeanByClass(String type) {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		String[] selectionArgs = { type };
		String orderBy = "frequent DESC ";
		String selection = "class = ? ";

		loadBeans(list, selectionArgs, selection, orderBy);

		return list;
	}

	/**
	 * 获取食物类别（不含自定义食物）
	 */
	public ArrayList<String> getFamiliarFoodList(){
		ArrayList<String> list = new ArrayList<String>();
		if (db == null) {
			return list;
		}
		// DISTINCT classes of type-1 rows, sorted by level ascending so the list keeps the table's
		// level order.
		Cursor query = db.query(true,
				tableName, new String[] { "class" }, "type = ? and (class  <> ?) ",
				new String[] { "1", "自定义食物"}, null, null, "level ASC", null);
		if (query != null) {
			while (query.moveToNext()) {
				list.add(query.getString(0));
			}
			query.close();
		}
		return list;
	}

	/**
	 * Updates only after confirming a row with this did exists; returns the affected row count, or
	 * 0 when none matched.
	 */
	public int updateStorageBean(StorageBean bean) {
		if (queryStorageBeanBySDid(bean.getDid()) != null) {
			return db.update(tableName, bean.getValues(), "did = ?",
					new String[] { "" + bean.getDid() });
		}
		return 0;
	}

	/**
	 * A read-modify-write on the whole bean: frequent is read, increased by one and written back
	 * with all values. Returns -1 when the did is unknown, otherwise the update count.
	 */
	public int addFrequent(int did) {
		StorageBean localSb = queryStorageBeanBySDid(did);
		if (localSb != null) {
			localSb.setFrequent(localSb.getFrequent() + 1);
			return db.update(tableName, localSb.getValues(), "did = ?",
					new String[] { "" + localSb.getDid() });
		}
		return -1;
	}

	/**
	 * 删除储物中的记录
	 */
	public int deleteStorageBeanById(int did) {
		if (queryStorageBeanBySDid(did) != null) {
			return db.delete(tableName, "did = ?", new String[] { "" + did });
		}
		return 0;
	}

	/**
	 * key is joined into the SQL as a column name and only value is bound, so key must be a column
	 * of this table.
	 */
	public StorageBean queryBean(String key, String value) {
		if (db == null) {
			return null;
		}
		Cursor cursor = db.query(tableName, null, key + " = ? ", new String[] { value }, null, null, null);
		return readFirstBean(cursor);
	}

	/**
	 * 是否存在
	 */
	public boolean isExistBean(StorageBean bean) {
		// Types 3 and 4 check by generalname; types 1 and 2 use the non-strict name lookup, so
		// only locally created rows (did < 0) visible to the active user count. Any other type is
		// reported as absent.
		switch (bean.getType()) {
		case 3:
		case 4:
			if (queryStorageBeanByGeneralname(bean.getGeneralname()) != null) {
				return true;
			}
			break;
		case 2:
			if (queryBeanBySName(bean.getName(), 2, false) != null) {
				return true;
			}
			break;
		case 1:
			if (queryBeanBySName(bean.getName(), 1, false) != null) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 通过名称查询bean
	 */
	public StorageBean queryBeanBySName(String name, int type, boolean isStrict) {
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		if (db == null) {
			return null;
		}
		String selection;
		if (isStrict) {
			selection = "name = ? and type = ?"
					+ " and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?)";
		} else {
			selection = "name = ? and did < 0 and type = ?"
					+ " and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?)";
		}

		// The active user's serial fills the first owner placeholder, and "null" and "" fill the
		// other two.
		String[] args = new String[] { name, String.valueOf(type),
				appContext.getActiveUser().getSn(), "null", "" };

		return readFirstBean(db.query(tableName, null, selection, args, null, null, null));
	}

	/**
	 * 更新药物或者设备信息
	 */
	public boolean updateBean(StorageBean sb) {
		if (sb == null) {
			return false;
		}
		if (db == null) {
			return false;
		}
		boolean result = false;
		// The did is written into the where clause as text, so no arguments are bound.
		String whereCaluse = "did=" + sb.getDid();
		String[] whereArgs = null;
		result = (db.update(tableName, sb.getValues(), whereCaluse, whereArgs) > 0);
		return result;
	}

	/**
	 * 保持设备或者药物到数据库
	 */
	public long insertBean(StorageBean sb) {
		long id = 0;
		if (db == null) {
			return id;
		}
		if (sb == null) {
			return id;
		}
		// Acts as an upsert keyed by did: absent rows are inserted and existing ones overwritten.
		// The return is the new row id from insert (-1 on failure) or the number of rows updated,
		// so its meaning depends on which branch ran.
		StorageBean b = queryStorageBeanBySDid(sb.getDid());

		if (b == null) {
			id = db.insert(tableName, null, sb.getValues());
		} else {
			id = db.update(tableName, sb.getValues(), "did="
					+ sb.getDid(), null);
		}

		return id;
	}

	/**
	 * 存储设备或者药物
	 */
	public boolean insertStorageBean(StorageBean sb) {
		if (isExistBean(sb)) {
			return false;
		}
		long id = 0;
		// 本地新增记录的 did 由上次保存的值递减得到
		sb.setDid(prefs.getIntValue("stroage_did") - 3);
		User user = appContext.getActiveUser();
		if (user != null) {
			sb.setFromuser(user.getSn());
		}
		if (db == null) {
			return false;
		}
		id = db.insert(tableName, null, sb.getValues());

		if (id > 0) {
			// The counter advances only after a successful insert: a saved -6 gives this row -9
			// and stores -9, so the next row gets -12.
			prefs.saveIntValue("stroage_did", sb.getDid());
		}
		return id > 0 ? true : false;
	}

	public ArrayList<StorageBean> getBeansByIds(String dids, String split) {
		if (TextUtils.isEmpty(dids)) {
			return null;
		}
		ArrayList<StorageBean> sgs = new ArrayList<StorageBean>();
		StorageBean ds;
		// split takes a regular expression, so a separator such as "|" or "." must be escaped by
		// the caller. Each piece goes through Integer.parseInt, which throws on non-numeric text,
		// and ids with no row are skipped.
		String[] didStr = dids.split(split);
		for (String string : didStr) {
			ds = queryStorageBeanBySDid(Integer.parseInt(string));
			if (ds != null) {
				sgs.add(ds);
			}
		}
		return sgs;
	}

	/**
	 * 通过ID获取
	 */
	public StorageBean getBeanById(int did) {
		return queryStorageBeanBySDid(did);
	}

	public ArrayList<StorageBean> getBeansByKey(String name, String type) {
		ArrayList<StorageBean> list = new ArrayList<StorageBean>();

		String[] selectionArgs;
		StringBuilder sb = new StringBuilder();
		sb.append("name").append(" like ? and ");
		// Follows the same type rule as getAllNamesByType, with name LIKE "%name%", but returns
		// full beans through loadBeans.
		if (Integer.parseInt(type) <= 4) {
			sb.append("type").append(" = ? and ");
			sb.append("(")
					.append("fromuser").append(" isNull or ")
					.append("fromuser").append(" =? or ")
					.append("fromuser").append(" =?)");
			selectionArgs = new String[] { "%" + name + "%", type, "null", "" };
		} else {
			String from = String.valueOf(Integer.parseInt(type) - 3);
			sb.append("type").append(" = ? and ");
			sb.append("fromuser").append(" = ?");
			selectionArgs = new String[] { "%" + name + "%", from,
					((AppContext) context.getApplicationContext()).getActiveUser().getSn() };
		}

		loadBeans(list, selectionArgs, sb.toString(), null);

		return list;
	}
}
