/*
 * Holds a contact name and phone number read from an SMS reminder row, after SyncEntity has read
 * the shared columns.
 */
package data;

import android.database.Cursor;

public class SmsRemind extends SyncEntity {
	public static final String TABLE = "sms_remind";
	
	private String name;
	private String phone;
	private boolean notifyEnabled = false;
	
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		super.getValuesFromCursor(c);
		
		//名称
		index = c.getColumnIndex("sms_reminder_name");
		if(index > -1){
			name = c.getString(index);
		}
		//电话
		index = c.getColumnIndex("sms_reminder_number");
		if(index > -1){
			phone = c.getString(index);
		}
	}
	public boolean isNotifyEnable() {
		return notifyEnabled;
	}
	

}
