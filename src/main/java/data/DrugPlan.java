/*
 * Models one row of a database view that joins drug reminders, their drug info and their alarm
 * times, and supplies the SQL that creates that view. getCreateView must have been run against the
 * database before rows can be queried. getValuesFromCursor then reads a row of the view, first
 * through SyncEntity for the shared columns, then the drug, time and per-table sync columns. Each
 * of the three source tables keeps its own server id, modify time, modified flag and deleted flag,
 * held apart by the dr_, di_ and dt_ prefixes.
 */
package data;

import android.database.Cursor;

public class DrugPlan extends SyncEntity {
	public static final String TABLE = "view_drug_plan";
	public static final String DRUG_TABLE = "drug_reminders";
	public static final String INFO_TABLE = "drug_info";
	public static final String TIME_TABLE = "drug_time";
	
	/**
	 * Builds the CREATE VIEW statement, renaming columns the three tables share with a table
	 * prefix so each stays distinct in the view. Both joins are inner, so a reminder with no info
	 * rows, or info with no time rows, yields no view rows. A reminder with two info rows each
	 * having three times yields six rows.
	 */
	public static String getCreateView(){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE VIEW IF NOT EXISTS ")
			.append(TABLE).append(" AS SELECT ")
			.append(DRUG_TABLE).append(".").append("uid").append(",")
			.append(DRUG_TABLE).append(".").append("repeated").append(",")
			.append(DRUG_TABLE).append(".").append("servid").append(" AS ").append("dr_servid").append(",")
			.append(DRUG_TABLE).append(".").append("message").append(",")
			.append(DRUG_TABLE).append(".").append("enabled").append(",")
			.append(DRUG_TABLE).append(".").append("modified").append(" AS ")
				.append("dr_modified").append(",")
			.append(DRUG_TABLE).append(".").append("modifytime").append(" AS ")
			.append("dr_modifytime").append(",")
			.append(DRUG_TABLE).append(".").append("deleted").append(" AS ")
				.append("dr_delete").append(",")
			.append(INFO_TABLE).append(".").append("name").append(",")
			.append(INFO_TABLE).append(".").append("amount").append(",")
			.append(INFO_TABLE).append(".").append("servid").append(" AS ")
				.append("di_servid").append(",")
			.append(INFO_TABLE).append(".").append("modified").append(" AS ")
				.append("di_modified").append(",")
			.append(INFO_TABLE).append(".").append("modifytime").append(" AS ")
			.append("di_modifytime").append(",")
			.append(INFO_TABLE).append(".").append("deleted").append(" AS ")
				.append("di_delete").append(",")
			.append(TIME_TABLE).append(".").append("hour").append(",")
			.append(TIME_TABLE).append(".").append("minute").append(",")
			.append(TIME_TABLE).append(".").append("servid").append(" AS ")
				.append("dt_servid").append(",")
			.append(TIME_TABLE).append(".").append("modified").append(" AS ")
				.append("dt_modified").append(",")
			.append(TIME_TABLE).append(".").append("modifytime").append(" AS ")
			.append("dt_modifytime").append(",")
			.append(TIME_TABLE).append(".").append("deleted").append(" AS ")
				.append("dt_delete").append(" FROM ")
			.append(DRUG_TABLE)
			.append(" INNER JOIN ").append(INFO_TABLE)
			.append(" ON ").append(DRUG_TABLE).append(".").append("_id").append(" = ")
				.append(INFO_TABLE).append(".").append("drid")
			.append(" INNER JOIN ").append(TIME_TABLE)
			.append(" ON ").append(INFO_TABLE).append(".").append("_id").append(" = ")
				.append(TIME_TABLE).append(".").append("diid");
		return sb.toString();
	}
	
	private String drugName;
	private String drugAmount;
	private int repeated;
	private boolean enabled;
	private int alarmHour;
	private int alarmMinute;
	private String message;
	
	/**
	 * Sync state for each source table: dr for the reminder, di for the drug info, dt for the
	 * alarm time.
	 */
	private long drServid;
	private long diServid;
	private long dtServid;
	private long drModifyTime;
	private long diModifyTime;
	private long dtModifyTime;
	private boolean drModified;
	private boolean diModified;
	private boolean dtModified;
	private boolean drDeleted;
	private boolean diDeleted;
	private boolean dtDeleted;
	
	public int getAlarmHour() {
		return alarmHour;
	}
	public int getAlarmMinute() {
		return alarmMinute;
	}

	public long getDiModifyTime() {
		return diModifyTime;
	}
	public long getDiServid() {
		return diServid;
	}
	public long getDrModifyTime() {
		return drModifyTime;
	}

	public long getDrServid() {
		return drServid;
	}

	public String getDrugAmount() {
		return drugAmount;
	}
	public String getDrugName() {
		return drugName;
	}

	public long getDtModifyTime() {
		return dtModifyTime;
	}

	public long getDtServid() {
		return dtServid;
	}

	public String getMessage() {
		return message;
	}

	public int getRepeated() {
		return repeated;
	}
	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		
		// Of the columns SyncEntity looks for, the view supplies only uid, so the other shared
		// fields stay at their defaults for this class.
		super.getValuesFromCursor(c);
		
		//名称
		index = c.getColumnIndex("name");
		if(index > -1){
			drugName = c.getString(index);
		}
		//数量
		index = c.getColumnIndex("amount");
		if(index > -1){
			drugAmount = c.getString(index);
		}
		
		//重复
		index = c.getColumnIndex("repeated");
		if(index > -1){
			repeated = c.getInt(index);
		}
		
		//是否启用
		index = c.getColumnIndex("enabled");
		if(index > -1){
			// Any nonzero value counts as enabled, negative ones included, whereas SyncEntity
			// needs a value above zero for its flags.
			enabled = c.getInt(index) != 0;
		}
		
		//提醒时间
		index = c.getColumnIndex("hour");
		if(index > -1){
			alarmHour = c.getInt(index);
		}
		index = c.getColumnIndex("minute");
		if(index > -1){
			alarmMinute = c.getInt(index);
		}
		
		//消息
		index = c.getColumnIndex("message");
		if(index > -1){
			message = c.getString(index);
		}
		
		//服务端id
		index = c.getColumnIndex("dr_servid");
		if(index > -1){
			drServid = c.getLong(index);
		}
		index = c.getColumnIndex("di_servid");
		if(index > -1){
			diServid = c.getLong(index);
		}
		index = c.getColumnIndex("dt_servid");
		if(index > -1){
			dtServid = c.getLong(index);
		}
		//修改时间
		index = c.getColumnIndex("dr_modifytime");
		if(index > -1){
			drModifyTime = c.getLong(index);
		}
		index = c.getColumnIndex("di_modifytime");
		if(index > -1){
			diModifyTime = c.getLong(index);
		}
		
		index = c.getColumnIndex("dt_modifytime");
		if(index > -1){
			dtModifyTime = c.getLong(index);
		}
		index = c.getColumnIndex("dr_modified");
		if(index > -1){
			drModified = c.getInt(index) != 0;
		}
		index = c.getColumnIndex("di_modified");
		if(index > -1){
			diModified = c.getInt(index) != 0;
		}
		index = c.getColumnIndex("dt_modified");
		if(index > -1){
			dtModified = c.getInt(index) != 0;
		}
		index = c.getColumnIndex("dr_delete");
		if(index > -1){
			drDeleted = c.getInt(index) != 0;
		}
		index = c.getColumnIndex("di_delete");
		if(index > -1){
			diDeleted = c.getInt(index) != 0;
		}
		index = c.getColumnIndex("dt_delete");
		if(index > -1){
			dtDeleted = c.getInt(index) != 0;
		}
	}
	
	public boolean isDiDeleted() {
		return diDeleted;
	}
	public boolean isDiModifiied() {
		return diModified;
	}
	public boolean isDrDeleted() {
		return drDeleted;
	}
	public boolean isDrModifiied() {
		return drModified;
	}

	public boolean isDtDeleted() {
		return dtDeleted;
	}

	public boolean isDtModifiied() {
		return dtModified;
	}
	public boolean isEnable() {
		return enabled;
	}
}
