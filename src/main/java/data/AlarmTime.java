/*
 * Holds an hour and minute read from the current row of a database cursor; a column the cursor
 * lacks leaves its field at its previous value, zero on a new object.
 */
package data;

import android.database.Cursor;

public class AlarmTime {
	private int hour;
	private int minute;
	
	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public void getValuesFromCursor(Cursor c) {
		int index;
		
		// 小时
		index = c.getColumnIndex("hour");
		
		if (index > -1) {
			hour = c.getInt(index);
		}
		
		// 分钟
		index = c.getColumnIndex("minute");
		
		if (index > -1) {
			minute = c.getInt(index);
		}
	}

}
