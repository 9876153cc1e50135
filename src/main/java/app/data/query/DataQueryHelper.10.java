package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.database.UserDbManager;
import app.util.DateUtils;
import app.util.StringUtils;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelSportLog;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DataQueryHelper {
	private Context context;
	
	public ModelDataSettings querySettingsUa(String sn) {
		ModelDataSettings settings = new ModelDataSettings(context);
		UserInfo user = UserDbManager.getInstance(context).getUserInfoBySn(sn);
		// Both branches give every period a low of 120 and a high of 420. The settings are the
		// same whether or not a user is found.
		if(user!=null && user.getGender() ==2){	
			settings.setLowNight(120 );
			settings.setLowAfterMeal(120);
			settings.setLowBeforeMeal(120);
			settings.setLowDawn(120);
			settings.setLowEmptyStomach(120);
			settings.setHighNight(420);
			settings.setHighAfterMeal(420);
			settings.setHighBeforeMeal(420);
			settings.setHighDawn(420);
			settings.setHighEmptyStomach(420);
		}else{
			settings.setLowNight(120 );
			settings.setLowAfterMeal(120);
			settings.setLowBeforeMeal(120);
			settings.setLowDawn(120);
			settings.setLowEmptyStomach(120);
			settings.setHighNight(420);
			settings.setHighAfterMeal(420);
			settings.setHighBeforeMeal(420);
			settings.setHighDawn(420);
			settings.setHighEmptyStomach(420);
		}
		return settings;
	}
	
	public ArrayList<ModelDataBase> querySport(ModelData data, boolean next) {
		return queryBaseList(ApiPaths.AUTHORITY_URI, null, data, next, ModelSport.class);
	}
	
	public ArrayList<LogBase> querySportLog(String sn, long time) {
		ArrayList<LogBase> rets = new ArrayList<LogBase>();
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		ArrayList<String> sids = new ArrayList<String>();
		ModelSportLog log = null;
		// Each record from that day is reloaded with its sport list. The date string of a log
		// comes from the record where its id first appears.
		List<ModelDataBase> ends = getOneDaySportList(sn, time);
		for(ModelDataBase base : ends) {
			ModelData data = queryData(sn, base.getDid(), true);
			String ds = DateUtils.millinshhmm(data.getDataTime());
			ArrayList<ModelDataBase> sports = data.getSportList();
			for(ModelDataBase sport : sports) {
				ModelSport sportTmp = (ModelSport)sport;
				// Sports with the same id are grouped into one log
				if(sids.contains(sportTmp.getDid())) {
					// log here is the most recently created log.
					log.getLogs().add(sportTmp);
				} else {
					sids.add(sportTmp.getDid());
					log = new ModelSportLog();
					log.setDid(sportTmp.getDid());
					log.setDateStr(ds);
					log.getLogs().add(sportTmp);
					rets.add(log);
				}
			}
		}
		return rets;
	}
	
	public long querySpugCountAtTimes(String sn, long start, long end, boolean next) {
		long r = 0;
		if(StringUtils.isEmpty(sn)) {
			return r;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("uid");
		sb.append(" = ? AND ");
		sb.append("deleted");
		sb.append(" = 0 AND ");
		// When next is set, both bounds are exclusive. Otherwise both are inclusive. Only sn is
		// bound as an argument, and start and end are written into the SQL as numbers.
		if(!next) {
			sb.append("data_time");
			sb.append(" >= ");
			sb.append(start);
			sb.append(" AND ");
			sb.append("data_time");
			sb.append(" <= ");
			sb.append(end);
		} else {
			sb.append("data_time");
			sb.append(" > ");
			sb.append(start);
			sb.append(" AND ");
			sb.append("data_time");
			sb.append(" < ");
			sb.append(end);
		}
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" = ");
		sb.append(1);
		
		String[] columns = new String[]{
				"COUNT( * ) as c"
		};
		String[] selectionArgs = new String[]{sn};
		// COUNT always returns one row, aliased as c.
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
		if(c != null) {
			if(c.moveToNext()) {
				r = c.getLong(c.getColumnIndex("c"));
			}
			c.close();
		}
		return r;
	}
	
	public ArrayList<ModelDataLog> querySpugDataLog(String sn, int minSize, long base, boolean isUp) {
		ArrayList<ModelDataLog> rets = new ArrayList<ModelDataLog>();
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		List<ModelData> details = new ArrayList<ModelData>();
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ? AND ");
		
		sb.append("deleted");
		sb.append(" = 0 AND ");
		
		sb.append("data_time");
		
		StringBuilder sbTemp = new StringBuilder();
		
		// When isUp is set, rows come from at or before base and whole days run newest first.
		// Otherwise rows come from at or after base and days run oldest first. Inside a day, rows
		// are always newest first.
		if(isUp) {
			sb.append(" <= ");
			sb.append(base);
			
			sbTemp.append("day");
			sbTemp.append(" DESC");
			sbTemp.append(",");
		} else {
			sbTemp.append("day");
			sbTemp.append(" ASC");
			sbTemp.append(",");
			
			sb.append(" >= ");
			sb.append(base);
		}
		
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" = ");
		sb.append(1);
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		// SQLite works out the day per row in local time as "YYYY-MM-DD 00:00:00", so day
		// boundaries follow the device's time zone rather than UTC.
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		String[] selectionArgs = new String[]{sn};
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			ModelDataLog log = null;
			int indexPre = -1;
			String dayPre = null;
			// number of data records read so far
			int count = 0;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					log = new ModelDataLog();
					log.setDate(DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis());
					log.setDateStr(DateUtils.formatDate(log.getDate(), "yyyy/MM/dd"));
					// The limit is checked only when a new day begins, so a day is never split.
					// For example, with minSize 5 and days holding 3, 4 and 2 records, the first
					// two days are returned, 7 records in all. The log built for the next day is
					// thrown away.
					if(count >= minSize) {
						break;
					}
					rets.add(log);
					dayPre = day;
				}
				
				ModelData data = new ModelData();
				data.getValuesFromCursor(c);
				log.getLogs().add(data);
				count++;
				details.add(data);
			}
			c.close();
		}
		// Details are loaded only for the records kept in rets.
		loadAllDetails(details);
		return rets;
	}
	
	public long querySpugDataTimeByData(String sn, long start, long end, boolean isUp) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ? AND ");
		sb.append("data_time");
		// BETWEEN includes both ends. With no matching rows, MAX and MIN still return one row that
		// holds NULL.
		sb.append(" BETWEEN ");
		sb.append(start);
		sb.append(" AND ");
		sb.append(end);
		sb.append(" AND ");
		sb.append("data_type");
		sb.append(" =1 ");
		String[] columns;
		long r = 0;
		if(isUp) {
			columns = new String[]{"MAX (data_time)"};
		} else {
			columns = new String[]{"MIN (data_time)"};
		}
		String[] selectionArgs = new String[]{sn};
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
			if(c.moveToNext()) {
				r = c.getLong(0);
			} else {
				r = 0;
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return r;
	}
	
	public ModelInterval querySpugIntervalContainTime(String sn, long time) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("start");
		sb.append(" <= ? ");
		sb.append(" AND ");
		sb.append("end");
		sb.append(" >= ? ");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" = ");
		sb.append(1);
		
		// time is bound twice, once for each bound, so an interval matches when start <= time <=
		// end. Only the first match is returned, and null means none matched.
		String[] selectionArgs = new String[]{sn, String.valueOf(time), String.valueOf(time)};
		
		Cursor c = context.getContentResolver().query(DataContract.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
		if(c != null) {
			try {
				if (c.moveToNext()) {
					ModelInterval interval = new ModelInterval();
					interval.getValuesFromCursor(c);
					return interval;
				}
			} finally {
				c.close();
			}
		}
		
		return null;
	}
	
	public ModelInterval querySpugIntervalLarger(String sn, long base) {
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("end");
		sb.append(" <= ? ");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" = ");
		sb.append(1);
		
		String[] selectionArgs = new String[]{sn
				,String.valueOf(base)
		};
		
		// Among intervals ending at or before base, the one with the latest start is returned.
		// null means none exist.
		String sort = "start" + " DESC";
		Cursor c = context.getContentResolver().query(DataContract.AUTHORITY_URI, null, sb.toString(), selectionArgs, sort);
		if(c != null) {
			try {
				if (c.moveToNext()) {
					ModelInterval interval = new ModelInterval();
					interval.getValuesFromCursor(c);
					return interval;
				}
			} finally {
				c.close();
			}
		}
		
		return null;
	}
	
	public DataInfo querySpugModelDataInfo(String sn) {
		if(StringUtils.isEmpty(sn)) {
			return null;
		}
		DataInfo dataInfo = new DataInfo();
		boolean isFind = false;
		StringBuilder sb = new StringBuilder();
		sb.append("uid");
		sb.append(" = ?");
		sb.append(" AND ");
		sb.append("type");
		sb.append(" =");
		sb.append(1);
		sb.append(" ");
		
		String[] selectionArgs = new String[]{sn};
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataInfoUris.AUTHORITY_URI, null, sb.toString(), selectionArgs, null);
			// Only the first row is used.
			while(c.moveToNext()) {
				dataInfo.getValuesFromCursor(c);
				isFind = true;
				break;
			}
			// When no row exists, one is inserted with this uid and type 1. If the insert reports
			// a negative result, null is returned.
			if(!isFind) {
				// no info stored yet, so create one
				dataInfo.setUid(sn);
				dataInfo.setType(1);
				long result = insertDataInfo(dataInfo);
				if(result < 0) {
					return null;
				}
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return dataInfo;
	}
	
	public ArrayList<DataTableBean> querySpugTableData(String sn, long starttime, long endtime, boolean isnext) {
		Log.e("DataQuery", "查询表格数据：startTime：" + DateUtils.printTime(starttime) 
				+ "  endTime：" + DateUtils.printTime(endtime) + "  isNextPage: " + isnext);
		// starttime and endtime are in seconds and become milliseconds here. The day list is built
		// from the millisecond values, while the query bounds below stay in seconds.
		long startIntervalTime = starttime * 1000;
		ArrayList<DataTableBean> rets = DataTableBean.genDataList(startIntervalTime, endtime * 1000);
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genSpugGetLatestSql(sb, args, sn, starttime, endtime);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		
		if(isnext) {
			sbTemp.append(" ASC");
		} else {
			sbTemp.append(" DESC");
		}
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			String dayPre = null;
			long index = 0;
			DataTableBean table = null;
			int temp = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					index = DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis();
					// Each row's local start of day becomes an index into rets. For example, if
					// the range starts at a midnight and a row falls two days later, the offset is
					// 172,800,000 ms, and 172,800,000 / 86,400,000 gives index 2.
					index = index - startIntervalTime;//当前天数减去开始天数，得出index索引
					index = index / (86400 * 1000);
					// Reading stops at the first day that falls outside the generated list, so
					// that row and every row after it are dropped.
					if(index < 0 || index >= rets.size()) {
						break;
					}
					temp = (int)index;
					table = rets.get(temp);
					dayPre = day;
				}
				
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				// Float.compare puts -0.0 below 0, so both 0 and -0.0 are skipped. NaN compares
				// above 0 and is kept.
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				// When the cursor has no _id column, the value is stored with id 0.
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				table.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}

	
	public DataTableBean querySpugTableDataAtTime(String sn, long starttime) {
		DataTableBean rets = new DataTableBean();
		rets.setDate(starttime);
		
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		// starttime is in milliseconds here. The window is one day, 86,400,000 ms, and both ends
		// are turned into seconds for the SQL.
		long endTime = starttime + 24 * 60 * 60 * 1000;
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genSpugGetLatestSql(sb, args, sn, starttime / 1000, endTime / 1000);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			while(c.moveToNext()) {
				// The day column is only checked for presence. Every row in the window goes into
				// the same bean, and since rows come newest first, a later setDataValue call for
				// the same time point sees older rows.
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				rets.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}
	
	public ArrayList<ModelData> querySpugTrendData(String sn, long startTime, long endTime) {
		ArrayList<ModelData> trends = new ArrayList<ModelData>();
		if(StringUtils.isEmpty(sn)) {
			return trends;
		}
		
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		// startTime and endTime are passed on unchanged. The day-at-time method passes seconds to
		// the same builder.
		genSpugGetLatestSql(sb, args, sn, startTime, endTime);
		
		StringBuilder temp = new StringBuilder();
		temp.append("data_time");
		
		temp.append(" ASC");
		
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = null;
		try {
			c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, null, sb.toString(), selectionArgs, temp.toString());
			while(c.moveToNext()) {
				// Rows that fromCursor cannot turn into a record are skipped. The rest stay in
				// ascending time order.
				ModelData data = ModelData.fromCursor(c);
				if(data == null) {
					continue;
				}
				trends.add(data);
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		loadAllDetails(trends);
		return trends;
	}

	/**
	 * This works the same way as querySpugTableData, except the selection comes from
	 * genGetLatestSql. starttime and endtime are in seconds.
	 */
	public ArrayList<DataTableBean> queryTableData(String sn, long starttime, long endtime, boolean isnext) {
		Log.e("DataQuery", "查询表格数据：startTime：" + DateUtils.printTime(starttime) 
				+ "  endTime：" + DateUtils.printTime(endtime) + "  isNextPage: " + isnext);
		long startIntervalTime = starttime * 1000;
		ArrayList<DataTableBean> rets = DataTableBean.genDataList(startIntervalTime, endtime * 1000);
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genGetLatestSql(sb, args, sn, starttime, endtime);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		
		if(isnext) {
			sbTemp.append(" ASC");
		} else {
			sbTemp.append(" DESC");
		}
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			String dayPre = null;
			long index = 0;
			DataTableBean table = null;
			int temp = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				String day = c.getString(indexPre);
				if(dayPre == null || !day.equals(dayPre)) {
					index = DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis();
					// The offset is in milliseconds from the first day of the list and becomes a
					// whole-day index. For example, a three-day offset of 259,200,000 ms gives
					// index 3.
					index = index - startIntervalTime;//当前天数减去开始天数，得出index索引
					index = index / (86400 * 1000);
					// Reading stops at the first day outside the list, and the rows after it are
					// ignored.
					if(index < 0 || index >= rets.size()) {
						break;
					}
					temp = (int)index;
					table = rets.get(temp);
					dayPre = day;
				}
				
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				// Non-positive values, including -0.0, are skipped. NaN is kept.
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				table.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}
	
	public DataTableBean queryTableDataAtTime(String sn, long starttime) {
		DataTableBean rets = new DataTableBean();
		rets.setDate(starttime);
		
		if(StringUtils.isEmpty(sn)) {
			return rets;
		}
		// The same day window as querySpugTableDataAtTime, built from genGetLatestSql. starttime
		// is in milliseconds and is turned into seconds for the query.
		long endTime = starttime + 24 * 60 * 60 * 1000;
		StringBuffer sb = new StringBuffer();
		ArrayList<String> args = new ArrayList<String>();
		genGetLatestSql(sb, args, sn, starttime / 1000, endTime / 1000);
		
		StringBuilder sbTemp = new StringBuilder();
		sbTemp.append("data_time");
		sbTemp.append(" DESC");
		
		StringBuilder sbDay = new StringBuilder();
		sbDay.append("datetime(");
		sbDay.append("data_time");
		sbDay.append(",'unixepoch', 'localtime','start of day') ");
		sbDay.append(" AS day");
		String[] columns = new String[]{
				"*"
				,sbDay.toString()
		};
		
		String[] selectionArgs = new String[args.size()];
		args.toArray(selectionArgs);
		
		Cursor c = context.getContentResolver().query(DataProviderContract.AUTHORITY_URI, columns, sb.toString(), selectionArgs, sbTemp.toString());
		if(c != null) {
			int indexPre = -1;
			while(c.moveToNext()) {
				indexPre = c.getColumnIndex("day");
				if(indexPre <= -1) {
					continue;
				}
				indexPre = c.getColumnIndex("value");
				if(indexPre <= -1) {
					continue;
				}
				float value = c.getFloat(indexPre);
				if(Float.compare(value, 0) <= 0) {
					continue;
				}
				indexPre = c.getColumnIndex("time_point");
				if(indexPre <= -1) {
					continue;
				}
				TimePoint tp = TimePoint.getTimePointById(c.getInt(indexPre));
				indexPre = c.getColumnIndex("_id");
				long dbId = 0;
				if(indexPre > -1) {
					dbId = c.getLong(indexPre);
				}
				rets.setDataValue(tp, value, dbId);
			}
			c.close();
		}
		return rets;
	}
	
}
