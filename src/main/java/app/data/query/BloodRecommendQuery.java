/*
 * Reads advice text from two tables of a local SQLite database through one shared instance created
 * by getInstance. Each single-result method calls its list query and returns the only match, a
 * randomly chosen match when several rows qualify, or an empty string when none do. The list
 * queries bind their int arguments as strings into a fixed WHERE clause and read the one selected
 * column of each row. A failed query is printed and yields an empty list instead of an exception.
 */
package app.data.query;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.LocalDatabaseOpener;

import java.util.ArrayList;
import java.util.Random;

public class BloodRecommendQuery {
	/**
	 * Read by queryAdvices and queryFamilyAdvices, filtered on status, point and is_ins; the two
	 * methods differ only in the column they select.
	 */
	private final String frontTable = "blood_recommend_personal_front";
	/**
	 * Read only by queryKnowledgeFeedbacks, which also filters on dm_type and season.
	 */
	private final String personalTable = "blood_recommend_personal";
	private LocalDatabaseOpener dbHelper;
	private SQLiteDatabase database;
	/**
	 * Lazily created in getInstance under the class lock and reused by every later caller.
	 */
	private static BloodRecommendQuery initDataDBM;

	private BloodRecommendQuery(Context context) {
		dbHelper = new LocalDatabaseOpener();
		// The database is opened once here, and every query method reuses this handle.
		database = dbHelper.openDatabase(context);
	}

	public static BloodRecommendQuery getInstance(Context context) {
		// The class lock stops two first-time callers from each building an instance and opening
		// the database twice.
		synchronized (BloodRecommendQuery.class) {
			if (initDataDBM == null) {
				// The opener receives the application context rather than the caller's context, so
				// a short-lived component's context is not the one it gets.
				initDataDBM = new BloodRecommendQuery(
						context.getApplicationContext());
			}
		}
		return initDataDBM;
	}

	/**
	 * 血糖建议，多条时随机取一条
	 * 
	 * @return String
	 */
	public String queryAdvice(int status, int point, int isIns) {
		// An empty list, whether from no matching rows or from a failed query, makes this method
		// return "".
		ArrayList<String> feedbacks = queryAdvices(status, point, isIns);
		if (feedbacks != null && !feedbacks.isEmpty()) {
			if (feedbacks.size() == 1) {
				return feedbacks.get(0);
			}
			Random random = new Random();
			// With three matches, nextInt(3) yields 0, 1 or 2, each equally likely, so every
			// matching advice has the same chance.
			int index = random.nextInt(feedbacks.size());
			if (index < 0 || index >= feedbacks.size()) {
				index = 0;
			}
			return feedbacks.get(index);
		}

		return "";
	}
	
	/**
	 * 血糖建议
	 * 
	 * @return 所有匹配的建议
	 */
	public ArrayList<String> queryAdvices(int status, int point, int isIns) {
		// Produces "status = ? AND point = ? AND is_ins = ?"; the placeholders are filled in this
		// order, e.g. status 2, point 1, isIns 0 bind as "2", "1", "0".
		StringBuilder builder = new StringBuilder();
		builder.append("status = ? ");
		builder.append(" AND ");
		builder.append("point = ? ");
		builder.append(" AND ");
		builder.append("is_ins = ? ");

		Cursor cursor = null;
		try {
			// Only front_feedback is selected, so getString(0) below reads that column.
			cursor = database.query(frontTable, new String[] { "front_feedback" },
					builder.toString(), new String[] { status + "", point + "", isIns + "" }, null, null, null);
		} catch (Exception e) {
			// On failure cursor stays null, the reading block is skipped, and the empty list is
			// returned.
			e.printStackTrace();
		}
		ArrayList<String> list = new ArrayList<String>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			} finally {
				// Closing in finally releases the cursor even if reading a row throws.
				cursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 家属建议，多条时随机取一条
	 * 
	 * @return String
	 */
	public String queryFamilyAdvice(int status, int point, int isIns) {
		// Same selection rule as queryAdvice, applied to the family_feedback texts.
		ArrayList<String> feedbacks = queryFamilyAdvices(status, point, isIns);
		if (feedbacks != null && !feedbacks.isEmpty()) {
			if (feedbacks.size() == 1) {
				return feedbacks.get(0);
			}
			Random random = new Random();
			int index = random.nextInt(feedbacks.size());
			if (index < 0 || index >= feedbacks.size()) {
				index = 0;
			}
			return feedbacks.get(index);
		}

		return "";
	}
	
	/**
	 * 家属建议
	 * 
	 * @return 所有匹配的建议
	 */
	public ArrayList<String> queryFamilyAdvices(int status, int point, int isIns) {
		StringBuilder builder = new StringBuilder();
		builder.append("status = ? ");
		builder.append(" AND ");
		builder.append("point = ? ");
		builder.append(" AND ");
		builder.append("is_ins = ? ");

		Cursor cursor = null;
		try {
			// Same table and filter as queryAdvices, but the family_feedback column is read.
			cursor = database.query(frontTable, new String[] { "family_feedback" },
					builder.toString(), new String[] { status + "", point + "", isIns + "" }, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> list = new ArrayList<String>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}

			} finally {
				cursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	/**
	 * 个人建议，多条时随机取一条
	 * 
	 * @return String
	 */
	public String queryKnowledge(int status, int point, int isIns, int dmType,
			int season) {

		// Same selection rule as queryAdvice, over rows also matched by diabetes type and season.
		ArrayList<String> feedbacks = queryKnowledgeFeedbacks(status, point,
				isIns, dmType, season);
		if (feedbacks != null && !feedbacks.isEmpty()) {
			if (feedbacks.size() == 1) {
				return feedbacks.get(0);
			}
			Random random = new Random();
			int index = random.nextInt(feedbacks.size());
			if (index < 0 || index >= feedbacks.size()) {
				index = 0;
			}
			return feedbacks.get(index);
		}

		return "";
	}
	
	/**
	 * 个人建议，dm_type 为 0 的记录也匹配
	 * 
	 * @return 所有匹配的建议
	 */
	private ArrayList<String> queryKnowledgeFeedbacks(int status, int point,
			int isIns, int dmType, int season) {
		StringBuilder builder = new StringBuilder();
		builder.append("status = ? ");
		builder.append(" AND ");
		builder.append("point = ? ");
		builder.append(" AND ");
		builder.append("is_ins = ? ");
		// The parentheses keep the OR inside the AND chain, so status, point, is_ins and season
		// still all have to match.
		builder.append(" AND (");
		builder.append("dm_type = ? ");
		builder.append(" OR ");
		// Rows with dm_type 0 match whatever dmType is given; e.g. dmType 2 returns rows stored
		// with 2 and with 0.
		builder.append("dm_type = 0 ");
		builder.append(" ) AND ");
		builder.append("season = ? ");

		Cursor cursor = null;
		try {
			cursor = database
					.query(personalTable, new String[] { "feedback" },
							builder.toString(),
							new String[] { status + "", point + "", isIns + "", dmType + "", season + "" }, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> list = new ArrayList<String>();
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					list.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

}
