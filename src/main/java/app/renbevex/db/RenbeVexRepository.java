package app.renbevex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quaterex.FoodRecord;
import app.log.LogUtils;
import app.prefs.AppSettings;
import app.util.StringUtils;

import com.mirelor.renbevex.db.bean.DrugBean;
import com.mirelor.renbevex.db.bean.FoodBean;
import com.mirelor.renbevex.db.bean.SportBean;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;

import java.util.ArrayList;

/**
 * Repository of food sport data<br/>
 * user can fetch or store data by this class
 *
 */
public class RenbeVexRepository {
	private static RenbeVexRepository sSingleton;
	private Context context;
	private AppSettings settings;
	private DefaultDbHelper dbHelper;
	
	private RenbeVexRepository(Context context){
		this.context = context;
		// DefaultDbHelper keeps the version from its first getInstance call, so the 1 here takes
		// effect only if this is that call.
		this.dbHelper = DefaultDbHelper.getInstance(context, 1);
		this.settings = AppSettings.getInstance(this.context);
	}
	/**
	 * get RenbeVexRepository instance
	 * @param context
	 * @return RenbeVexRepository
	 */
	public static RenbeVexRepository getInstance(Context context){
		synchronized (RenbeVexRepository.class) {
			// A null context creates nothing: before any instance exists this returns null, and
			// afterwards it returns the existing one. Only the application context is kept.
			if (sSingleton == null && context != null) {
				sSingleton = new RenbeVexRepository(context.getApplicationContext());
			}
		}
		return sSingleton;
	}
	/**
	 * get marked sport
	 * @return the marked sport, or null if there is none
	 */
	public SportBean getMarkedSport(){
		// Only the first row with mark = 1 is read, and any further marked rows are ignored.
		StringBuffer where = new StringBuffer();
		where.append("mark").append("=1");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor csr = null;
		try{
			csr = db.query(StringUtils.getTableByLanguage("recommend_sport", settings.getSupportLanguage()), null, where.toString(), null, null, null, null);
			if (csr != null && csr.moveToNext()) {
				SportBean sport = new SportBean();
				SportBean.getValuesFromCursor(sport, csr);
				return sport;
			}
			return null;
		}catch(Exception ex){
			LogUtils.printThrowable(ex);
			return null;
		}finally{
			if (csr != null && !csr.isClosed()) {
				csr.close();
			}
		}
	}
	/**
	 * insert a default record in to support table<br/>
	 * can only insert User type record<br/>
	 * the record if FoodRecord type <br/>
	 * DrugBean need a type property<br/>
	 * FoodBean don't need a type property
	 * @param record
	 * @return long
	 */
	public long insertDefaultData(FoodRecord record){
		long rowId = -1;
		// Records from any other source are not inserted; the method then returns -1 and leaves
		// the record's id unchanged.
		if (record.getFrom() == FromType.User) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("name", record.getName());
			cv.put("from_type", record.getFrom().getTypeId());
			cv.put("modifyTime", record.getModifyTime());
			// Only DrugBean rows get a type column value; other records leave it out.
			if (record instanceof DrugBean) {
				cv.put("type", ((DrugBean)record).getType().getTypeId());
			}
			rowId = db.insert(StringUtils.getTableByLanguage(record.getDefaultTableName(), settings.getSupportLanguage()), null, cv);
			// SQLiteDatabase.insert returns -1 on failure, and that -1 is then stored as the
			// record's id.
			record.setId(rowId);
		}
		return rowId;
	}
	/**
	 * Cross default table query FoodRecord 
	 * @param fromType from type<br>
	 * @param dType drug type
	 * @return ArrayList of FoodRecord containing queried results
	 */
	public ArrayList<FoodRecord> queryDefaultDrug(FromType fromType, DrugType dType){
		ArrayList<FoodRecord> rs = new ArrayList<FoodRecord>();
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append(StringUtils.getTableByLanguage("default_drug", settings.getSupportLanguage()));
		// Max means "any" for both arguments. Both Max gives no WHERE and all rows. fromType alone
		// gives WHERE from_type = id with no ORDER BY. Both set adds AND type = id, newest
		// modifyTime first. dType alone gives WHERE type = id, ordered by from_type then
		// modifyTime, both descending.
		if (dType != DrugType.Max || fromType != FromType.Max) {//drug type and from type are all max return all
			
			sql.append(" WHERE ");
			if (fromType != FromType.Max) {//has special from type
				sql.append("from_type").append(" = ").append(fromType.getTypeId());
			}
			if (fromType != FromType.Max && dType != DrugType.Max) {//from type have special type and drug type have special type too
				sql.append(" AND ").append("type").append(" = ").append(dType.getTypeId()).append(" ORDER BY ").append("modifyTime").append(" DESC ");
			}else if (fromType == FromType.Max && dType != DrugType.Max) {//from type have no special type and drug type have special type
				sql.append("type").append(" = ").append(dType.getTypeId());
				sql.append(" ORDER BY ").append("from_type").append(" DESC ,").append("modifyTime")
				.append(" DESC ");
			}
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while(cursor.moveToNext()){
			DrugBean r = new DrugBean();
			r.getValuesFromCursor(cursor);
			rs.add(r);
			// User results stop at the first three rows. When dType is also set these are the
			// three latest by modifyTime; otherwise they are in whatever order the query returns.
			if (fromType == FromType.User && rs.size() == 3) {//user add
				break;
			}
		}
		cursor.close();
		return rs;
	}
	/**
	 * Cross default table query FoodRecord 
	 * @param fromType from type<br>
	 * @return ArrayList of FoodRecord containing queried results
	 */
	public ArrayList<FoodRecord> queryDefaultFood(FromType fromType){
		ArrayList<FoodRecord> rs = new ArrayList<FoodRecord>();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append(StringUtils.getTableByLanguage("default_food", settings.getSupportLanguage()));
		
		// Max means every source except Main, ordered by from_type descending. Any other value
		// matches that source only, and only User gets newest-first order.
		if (fromType == FromType.Max) {//query all not include main
			sql.append(" WHERE ").append("from_type").append(" != ").append(FromType.Main.getTypeId())
			.append(" ORDER BY ").append("from_type").append(" DESC ");
		}else{//main || cloud || user
			sql.append(" WHERE ").append("from_type").append(" = ").append(fromType.getTypeId());
			if (fromType == FromType.User) {// user order by desc
				sql.append(" ORDER BY ").append("modifyTime").append(" DESC ");
			}
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while(cursor.moveToNext()){
			FoodBean r = new FoodBean();
			r.getValuesFromCursor(cursor);
			rs.add(r);
		}
		cursor.close();
		return rs;
	}
	/**
	 * Cross default table query FoodRecord 
	 * @param fromType from type<br>
	 * @return ArrayList of FoodRecord containing queried results
	 */
	public ArrayList<FoodRecord> queryDefaultSport(FromType fromType){
		ArrayList<FoodRecord> rs = new ArrayList<FoodRecord>();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM ").append(StringUtils.getTableByLanguage("default_sport", settings.getSupportLanguage()));
		
		// Same filtering and ordering as queryDefaultFood(FromType).
		if (fromType == FromType.Max) {//query all not include main
			sql.append(" WHERE ").append("from_type").append(" != ").append(FromType.Main.getTypeId())
			.append(" ORDER BY ").append("from_type").append(" DESC ");
		}else{//main || cloud || user
			sql.append(" WHERE ").append("from_type").append(" = ").append(fromType.getTypeId());
			if (fromType == FromType.User) {// user order by desc
				sql.append(" ORDER BY ").append("modifyTime").append(" DESC ");
			}
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		while(cursor.moveToNext()){
			SportBean r = new SportBean();
			r.getValuesFromCursor(cursor);
			rs.add(r);
		}
		cursor.close();
		return rs;
	}
	/**
	 * 
	 * @param record
	 * @return number of updated rows, or the result of inserting the record if none was updated
	 */
	public long updateDefaultData(FoodRecord record){
		StringBuilder sb = new StringBuilder();
		// Matching is by name only, so every row with this name gets the new modifyTime and the
		// count of all of them is returned.
		sb.append("name").append(" = ? ");
		
		ContentValues cv = new ContentValues();
		cv.put("modifyTime", record.getModifyTime());
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rs = db.update(StringUtils.getTableByLanguage(record.getDefaultTableName(), settings.getSupportLanguage()), cv, sb.toString(), new String[]{record.getName()});
		//no record with this name was updated: insert it
		if (rs <= 0) {
			// This goes through insertDefaultData, so for a non-User record nothing is inserted
			// and -1 is returned. The result is either a row count or a row id: 2 rows updated
			// returns 2, while no match with a User record returns the new row id.
			rs = insertDefaultData(record);
		}
		return rs;
	}
	/**
	 * like search in default food table
	 * @param from search from
	 * @param name search key
	 * @return ArrayList of FoodBean
	 */
	public ArrayList<FoodRecord> queryDefaultFood(FromType from, String name){
		ArrayList<FoodRecord> rs = new ArrayList<FoodRecord>();
		StringBuilder sb = new StringBuilder();

		// The from_type placeholder comes first so it lines up with the first entry of
		// queryValues.
		if (from != FromType.Max) {
			sb.append("from_type").append(" = ? AND ");
		}
		sb.append("name").append(" LIKE ? ");

		String [] queryValues = null;
		if (from != FromType.Max) {
			// The search text is bound rather than placed in the SQL, but % and _ inside it still
			// act as LIKE wildcards. A null name becomes the text "null".
			queryValues = new String[]{String.valueOf(from.getTypeId()),"%"+name+"%"};
		}else{
			queryValues = new String[]{"%" + name + "%"};
		}
		Cursor csr = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			csr = db.query(StringUtils.getTableByLanguage("default_food", settings.getSupportLanguage()), null, sb.toString(), queryValues, null, null, null);

			while (csr != null && csr.moveToNext()) {
				FoodBean r = new FoodBean();
				r.getValuesFromCursor(csr);
				rs.add(r);
			}
		}catch(Exception ex) {
			LogUtils.printThrowable(ex);
		}finally {
			if(csr != null) {
				csr.close();
			}
		}
		return rs;
	}
	/**
	 * like search in default sport table
	 * @param from search from
	 * @param name search key
	 * @return ArrayList of SportBean
	 */
	public ArrayList<FoodRecord> queryDefaultSport(FromType from, String name){
		ArrayList<FoodRecord> rs = new ArrayList<FoodRecord>();
		StringBuilder sb = new StringBuilder();

		// Same placeholder order, wildcard handling and error handling as the food search above.
		if (from != FromType.Max) {
			sb.append("from_type").append(" = ? AND ");
		}
		sb.append("name").append(" LIKE ? ");

		String [] queryValues = null;
		if (from != FromType.Max) {
			queryValues = new String[]{String.valueOf(from.getTypeId()),"%"+name+"%"};
		}else{
			queryValues = new String[]{"%" + name + "%"};
		}
		Cursor csr = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			csr = db.query(StringUtils.getTableByLanguage("default_sport", settings.getSupportLanguage()), null, sb.toString(), queryValues, null, null, null);

			while (csr != null && csr.moveToNext()) {
				SportBean r = new SportBean();
				r.getValuesFromCursor(csr);
				rs.add(r);
			}
		}catch(Exception ex) {
			LogUtils.printThrowable(ex);
		}finally {
			if(csr != null) {
				csr.close();
			}
		}
		return rs;
	}
}
