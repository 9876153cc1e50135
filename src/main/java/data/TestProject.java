/*
 * Holds a test project's schedule: a project name, an enable flag, a server id and eight test
 * times, from before breakfast to before dawn. getValuesFromCursor fills these from a cursor row
 * after SyncEntity reads the shared columns. getHour and getMinute split one of the stored times
 * into clock parts.
 */
package data;

import android.database.Cursor;

public class TestProject extends SyncEntity {
	public static final String TABLE = "test_project";

	private String project;
	private int beforeBreakfastTime;
	private int afterBreakfastTime;
	private int beforeLunchTime;
	private int afterLunchTime;
	private int beforeDinnerTime;
	private int afterDinnerTime;
	private int beforeSleepTime;
	private int beforeDawnTime;
	private boolean enable;

	private long serveId;

	public int getAfter_breakfast_time() {
		return afterBreakfastTime;
	}

	public int getAfter_dinner_time() {
		return afterDinnerTime;
	}

	public int getAfter_lunch_time() {
		return afterLunchTime;
	}

	public int getBefore_breakfast_time() {
		return beforeBreakfastTime;
	}

	public int getBefore_dawn_time() {
		return beforeDawnTime;
	}

	public int getBefore_dinner_time() {
		return beforeDinnerTime;
	}

	public int getBefore_lunch_time() {
		return beforeLunchTime;
	}

	public int getBefore_sleep_time() {
		return beforeSleepTime;
	}

	/**
	 * Treats time as a count of minutes and returns the whole hours, so 450 gives 7. Integer
	 * division truncates toward zero, so a negative value gives a hour of zero or below.
	 */
	public int getHour(int time) {
		return time / 60;
	}

	/**
	 * Returns the minutes left over after the whole hours, so 450 gives 30 and pairs with getHour
	 * as 7:30. For a negative value Java's remainder is zero or negative; for example, -30 gives
	 * -30.
	 */
	public int getMinute(int time) {
		return time % 60;
	}

	public String getProject() {
		return project;
	}

	public long getServeId() {
		return serveId;
	}

	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		super.getValuesFromCursor(c);

		index = c.getColumnIndex("project");
		if (index > -1) {
			project = c.getString(index);
		}
		index = c.getColumnIndex("enable");
		if (index > -1) {
			// Any nonzero value enables the project, negative ones included.
			enable = (c.getInt(index) != 0);
		}
		index = c.getColumnIndex("before_breakfast_time");
		if (index > -1) {
			beforeBreakfastTime = c.getInt(index);
		}
		index = c.getColumnIndex("after_breakfast_time");
		if (index > -1) {
			afterBreakfastTime = c.getInt(index);
		}
		index = c.getColumnIndex("before_lunch_time");
		if (index > -1) {
			beforeLunchTime = c.getInt(index);
		}
		index = c.getColumnIndex("after_lunch_time");
		if (index > -1) {
			afterLunchTime = c.getInt(index);
		}
		index = c.getColumnIndex("before_dinner_time");
		if (index > -1) {
			beforeDinnerTime = c.getInt(index);
		}
		index = c.getColumnIndex("after_dinner_time");
		if (index > -1) {
			afterDinnerTime = c.getInt(index);
		}
		index = c.getColumnIndex("before_sleep_time");
		if (index > -1) {
			beforeSleepTime = c.getInt(index);
		}
		index = c.getColumnIndex("before_dawn_time");
		if (index > -1) {
			beforeDawnTime = c.getInt(index);
		}
		index = c.getColumnIndex("servid");
		if (index > -1) {
			// servid is kept in serveId, apart from the local _id that SyncEntity reads into
			// getId.
			serveId = c.getLong(index);
		}
	}

	public boolean isEnable() {
		return enable;
	}
}
