/*
 * Reads a test project reminder row from a cursor: first the shared sync columns through
 * SyncEntity, then server id, tpid, test type, enable and repeat values, each only if the cursor
 * has that column.
 */
package data;

import android.database.Cursor;

public class ProjectRemind extends SyncEntity {
	public static final String TABLE = "test_project_remind";

	private long serveId;
	private long tpId;
	private int testType;
	private int enable;
	private int repeated;

	public int getEnable() {
		return enable;
	}

	public int getRepeated() {
		return repeated;
	}

	public long getServeId() {
		return serveId;
	}

	public int getTest_type() {
		return testType;
	}

	public long getTpId() {
		return tpId;
	}

	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		super.getValuesFromCursor(c);

		index = c.getColumnIndex("servid");
		if (index > -1) {
			serveId = c.getLong(index);
		}
		
		index = c.getColumnIndex("tpid");
		if (index > -1) {
			tpId = c.getLong(index);
		}
		index = c.getColumnIndex("test_type");
		if (index > -1) {
			testType = c.getInt(index);
		}
		index = c.getColumnIndex("enable");
		if (index > -1) {
			enable = c.getInt(index);
		}
		// Looks the column up by the name repreated; a cursor without a column of exactly that
		// name leaves repeated unchanged.
		index = c.getColumnIndex("repreated");
		if (index > -1) {
			repeated = c.getInt(index);
		}
	}
}
