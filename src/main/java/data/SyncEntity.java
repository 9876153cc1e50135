/*
 * Base class for database-backed records. It reads the row id, uid, deleted and modified flags,
 * modify time and check value from the cursor's current row. Subclasses call this
 * getValuesFromCursor first and then read their own columns, so these shared fields are set before
 * theirs.
 */
package data;

import android.database.Cursor;

public class SyncEntity {
	private long rowId;
	private long uid;
	private boolean deleted;
	private boolean modified;
	private long modifyTime;
	private String checkValue;

	public String getCheckValue() {
		return checkValue;
	}

	public long getId() {
		return rowId;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public long getUid() {
		return uid;
	}

	public void getValuesFromCursor(Cursor c) {
		int index;
		// The cursor must already be positioned on a row. A column it lacks gives index -1, and
		// that field keeps its prior value.
		index = c.getColumnIndex("_id");

		if (index > -1) {
			rowId = c.getLong(index);
		}

		// 得到其他的信息
		index = c.getColumnIndex("uid");
		if (index > -1) {
			uid = c.getLong(index);
		}

		index = c.getColumnIndex("deleted");
		if (index > -1) {
			// Only values above zero count as true, so 0 or a negative value gives false.
			deleted = (c.getInt(index) > 0);
		}

		index = c.getColumnIndex("modified");
		if (index > -1) {
			modified = (c.getInt(index) > 0);
		}

		index = c.getColumnIndex("modify_time");
		if (index > -1) {
			modifyTime = c.getLong(index);
		}
		index = c.getColumnIndex("check_value");
		if (index > -1) {
			checkValue = c.getString(index);
		}
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isModified() {
		return modified;
	}
}
