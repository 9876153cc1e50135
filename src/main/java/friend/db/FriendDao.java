/*
 * Reads and writes friend rows through a ContentResolver at FriendsContract.AUTHORITY_URI, keyed
 * by the uid and did columns, from one shared instance. Queries build a selection string, bind uid
 * (and did) as arguments and turn each cursor row into a ModelFriend with getValuesFromCursor;
 * several then filter or reorder rows in Java. Writes look up an existing row first and then
 * either update it or fall through to insertFriend, and successful writes push the friend's did,
 * name and head URL into the ChatClientProvider client's user-info cache. Deleting a single friend
 * also removes that friend's FRIEND notice through NoticeManager. Null keys give -1, null or an
 * empty list instead of a query.
 */
package friend.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.util.StringUtils;

import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;

import app.chat2.ChatClientProvider;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.notice.NoticeManager;

public class FriendDao {

	private final int dbVersion = 11;

	/**
	 * Created lazily under the class lock in getInstance and then reused by every caller.
	 */
	private static FriendDao sSingleton = null;

	/**
	 * Holds the application context taken in getInstance, so the shared instance does not keep an
	 * Activity alive.
	 */
	private Context context;

	private FriendDao(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Finds the FRIEND-type notice for this friend's uid and did and deletes it; nothing happens
	 * when NoticeManager gives no manager or no notice matches.
	 */
	private void removeNotice(ModelFriend friend) {
		NoticeManager manager = NoticeManager.getInstance(context);
		if ( manager != null ) {
			ModelSettingNotice friendNotice = manager.queryNotice(friend.getUid(), friend.getDid(), NoticeType.FRIEND);
			if ( friendNotice != null ) {
				manager.deleteNotice(friendNotice);
			}
		}
	}

	/**
	 * The first call with a non-null context creates the instance; until then a null context makes
	 * this return null.
	 */
	public static FriendDao getInstance(Context context) {
		synchronized (FriendDao.class) {
			if (sSingleton == null && context != null) {
				sSingleton = new FriendDao(context.getApplicationContext());
			}
		}
		return sSingleton;
	}

	/**
	 * Passing no selection deletes every row under the authority URI, for all uid values, and
	 * leaves notices untouched.
	 */
	public void deleteAllFriend() {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(FriendsContract.AUTHORITY_URI, null, null);
	}

	/**
	 * Returns the number of deleted rows from ContentResolver.delete, or -1 when friend is null.
	 */
	public long deleteFriend(ModelFriend friend) {

		long resultId = -1;

		if (friend != null) {
			String uid = friend.getUid();
			String did = friend.getDid();

			ContentResolver resolver = context.getContentResolver();
			
			String where = "uid" + " = ? AND " + "did" + " = ?";
			
			// String.valueOf turns a null uid or did into the text "null", which is then bound as
			// an ordinary argument.
			resultId = resolver.delete(FriendsContract.AUTHORITY_URI, where,
					new String[] { String.valueOf(uid), String.valueOf(did) });
			
			// Runs even when no row matched, so the notice is removed whether or not a friend row
			// existed.
			removeNotice(friend);
		}
		
		return resultId;
	}
	
	/**
	 * 删除非陌生人的好友
	 * @param friend
	 * @return 
	 */
	public long deleteFriendNotStranger(ModelFriend friend){
		long resultId = -1;

		if (friend != null) {
			ModelFriend localFriend = queryFriend(friend.getUid(), friend.getDid());
			// Deletes only an existing non-stranger row whose stored version is older; e.g. local
			// version 5 with incoming 6 deletes, incoming 5 returns -1 and keeps the row and its
			// notice.
			if (localFriend==null 
				|| localFriend.getFriendType().equals(FriendType.STRANGER)
				|| friend.getVersion() <= localFriend.getVersion()) {
				return resultId;
			}
			
			String uid = friend.getUid();
			String did = friend.getDid();

			ContentResolver resolver = context.getContentResolver();
			
			String where = "uid" + " = ? AND " + "did" + " = ?";
			
			resultId = resolver.delete(FriendsContract.AUTHORITY_URI, where,
					new String[] { uid, did });
			
			removeNotice(friend);
		}
		
		return resultId;
	}

	/**
	 * Deletes every row for this uid except strangers; the type id is written into the SQL while
	 * uid is bound, and the result is the deleted-row count.
	 */
	public long deleteFriends(String uid) {

		long resultId = -1;

		if (uid != null) {

			int type = FriendType.STRANGER.getTypeId();
			ContentResolver resolver = context.getContentResolver();
			String where = "uid" + " = ? AND " + "friend_type" + " != "
					+ type;

			resultId = resolver.delete(FriendsContract.AUTHORITY_URI, where,
					new String[] { uid });

		}

		return resultId;
	}

	/**
	 * Mirror of deleteFriends: removes only the RECOMMANDFRIEND rows for this uid and returns the
	 * deleted-row count, or -1 for a null uid.
	 */
	public long deleteRecommandFriends(String uid) {
		
		long resultId = -1;

		if (uid != null) {

			int type = FriendType.RECOMMANDFRIEND.getTypeId();

			ContentResolver resolver = context.getContentResolver();
			String where = "uid" + " = ? AND " + "friend_type" + " = "
					+ type;

			resultId = resolver.delete(FriendsContract.AUTHORITY_URI, where,
					new String[] { uid });

		}

		return resultId;
	}

	/**
	 * 按类别查询好友
	 * 
	 * @param uid
	 * @param type
	 */
	public ArrayList<ModelFriend> queryFriends(String uid, FriendType type) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");

			// FriendType.MAXIMUM means no type filter, so all rows of the uid are read; type must
			// not be null, since getTypeId would then be called on it.
			if (type != FriendType.MAXIMUM) {
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(type.getTypeId());
			}
			
			// Sorts by friend_type ascending, then doctors first, family first, and name
			// descending.
			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("is_doctor");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("is_family");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("name");
			orderByBuilder.append(" DESC");
			
			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					builderSecect.toString(), new String[] { uid }, orderByBuilder.toString());
			
			if ( cursor != null ) {
				while ( cursor.moveToNext() ) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					// Family members are dropped here, after the query, rather than in the
					// selection.
					if ( friend.isFamily() ) continue;
					if ( friend.getFriendType() == FriendType.DOCTOR ) {
						// Each DOCTOR-type row is put at the front, so doctors end up in reverse
						// cursor order: doctors A then B give [B, A, others...].
						friends.add(0, friend);
					} else {
						friends.add(friend);
					}
				}
				cursor.close();
			}

		}

		return friends;
	}

	/**
	 * 查询除推荐好友外的所有好友
	 * 
	 * @param uid
	 */
	public ArrayList<ModelFriend> queryFriendsBySn(String uid) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			// Rows of every type except RECOMMANDFRIEND are returned, family and doctors included,
			// in cursor order.
			int type = FriendType.RECOMMANDFRIEND.getTypeId();

			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("is_doctor");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("is_family");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("is_service");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			// Unlike the other sorted queries, name has no DESC here, so names sort ascending
			// within each group.
			orderByBuilder.append("name");

			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					"uid = ?  AND friend_type <>" + type, new String[] { uid },
					orderByBuilder.toString());

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					friends.add(friend);
				}
				cursor.close();
			}

		}

		return friends;
	}
	
	/**
	 * 按类别查询好友（包含家庭成员）
	 * 
	 * @param uid
	 * @param type
	 */
	public ArrayList<ModelFriend> queryFriendsContainFramily(String uid, FriendType type) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");

			if (type != FriendType.MAXIMUM) {
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(type.getTypeId());
			}
			
			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("is_doctor");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("is_family");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("name");
			orderByBuilder.append(" DESC");
			
			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					builderSecect.toString(), new String[] { uid }, orderByBuilder.toString());

			if (cursor != null) {
				while ( cursor.moveToNext() ) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					// Same selection and ordering as queryFriends(uid, type) but family members
					// are kept; DOCTOR-type rows are still moved to the front in reverse order.
					if ( friend.getFriendType() == FriendType.DOCTOR ) {
						friends.add(0, friend);
					} else {
						friends.add(friend);
					}
				}
				cursor.close();
			}

		}

		return friends;
	}
	
	/**
	 * 按类别查询非家庭成员且非医生的好友
	 * 
	 * @param uid
	 * @param type
	 */
	public ArrayList<ModelFriend> queryFriendsNotDoctor(String uid, FriendType type) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");

			if (type != FriendType.MAXIMUM) {
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(type.getTypeId());
			}
			
			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("is_doctor");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("is_family");
			orderByBuilder.append(" DESC");
			orderByBuilder.append(",");
			orderByBuilder.append("name");
			orderByBuilder.append(" DESC");
			
			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					builderSecect.toString(), new String[] { uid }, orderByBuilder.toString());
			
			if (cursor != null) {
				while ( cursor.moveToNext() ) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					
					// Uses the isDoctor flag rather than the friend type, so any row flagged
					// doctor is dropped whatever its friend_type.
					if (!(friend.isFamily() || friend.isDoctor())) {
						friends.add(friend);
					}
				}
				cursor.close();
			}

		}

		return friends;
	}

	/**
	 * 按类别取当前最大 version 但不在好友中存在
	 * 
	 * @param uid
	 * @param type
	 * @return 结果 -1 表示没有找到
	 */
	public int queryMaxVersionNOtInFriend(String uid, FriendType type) {

		// Stays -1 for a null uid as well as for an empty match.
		int version = -1;

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");

			// type must not be null, because switching on a null enum throws; each case adds one
			// filter on top of uid.
			switch (type) {
			case DOCTOR:
				builderSecect.append(" AND ");
				builderSecect.append("is_doctor");
				builderSecect.append(" = ");
				builderSecect.append("1");
				break;
			case RECOMMANDFRIEND:
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(FriendType.RECOMMANDFRIEND.getTypeId());
				break;
			case STRANGER:
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(FriendType.STRANGER.getTypeId());
				break;
			// Any other type, MAXIMUM included, selects ordinary friends: not flagged doctor, not
			// stranger or recommended, and request not 1.
			default:
				builderSecect.append(" AND ");
				builderSecect.append("is_doctor");
				builderSecect.append(" <>");
				builderSecect.append("1");
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" <>");
				builderSecect.append(FriendType.STRANGER.getTypeId());
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" <>");
				builderSecect.append(FriendType.RECOMMANDFRIEND.getTypeId());
				builderSecect.append(" AND ");
				builderSecect.append("request");
				builderSecect.append(" <>");
				builderSecect.append("1");
				break;
			}
			
			Cursor cursor = null;

			try {
				
				ContentResolver resolver = context.getContentResolver();
				// An aggregate column makes the provider return at most one row holding the
				// largest version among matching rows.
				String[] columns = new String[] { "MAX(version)" };

				cursor = resolver.query(FriendsContract.AUTHORITY_URI, columns,
						builderSecect.toString(), new String[] { uid }, null);

				// Version stays -1 if the query returns no cursor, no row, or a NULL maximum.
				if (cursor != null) {
					if (cursor.moveToNext() && !cursor.isNull(0)) {
						version = cursor.getInt(0);
					}
				}
			} finally {
				if ( cursor != null ) {
					cursor.close();
				}
			}

		


		}

		return version;
	}

	/**
	 * 查询陌生人
	 * 
	 * @param uid
	 */
	public ArrayList<ModelFriend> queryStranger(String uid) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");
			builderSecect.append(" AND ");
			builderSecect.append("request");
			builderSecect.append(" = ?");
			builderSecect.append(" AND ");
			builderSecect.append("friend_type");
			builderSecect.append(" = ?");
			ContentResolver resolver = context.getContentResolver();

			// request and friend_type are both bound as the string "1", so only rows with those
			// two values for this uid are returned.
			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					builderSecect.toString(), new String[] { uid,
							String.valueOf(1),
							String.valueOf(1) }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					friends.add(friend);
				}
				cursor.close();
			}

		}

		return friends;
	}

	/**
	 * 更新陌生人或好友 若没有则插入
	 */
	public long updateFriend(ModelFriend friend) {
		// Locks on the shared instance so two updateFriend calls cannot both see no row and both
		// insert; other methods do not take this lock.
		synchronized (this) {

			long resultId = -1;

			if (friend != null) {
				ModelFriend localFriend = queryFriend(friend.getUid(),friend.getDid());
				if (localFriend != null) {
					String where = "uid" + "  = ? AND "
							+ "did" + " = ?";

					try {
						ContentResolver resolver = context.getContentResolver();
						// ContentResolver.update gives the number of changed rows, so on this path
						// resultId is a count rather than a row id.
						resultId = resolver.update(FriendsContract.AUTHORITY_URI,
								friend.getValues(), where,
								new String[] { friend.getUid(), friend.getDid() });
						// If this cache refresh throws, the exception is logged and resultId keeps
						// the update count already stored.
						ChatClientProvider.getClient(context).refreshUserInfoCache(friend.getDid(),friend.getName(), Uri.parse(HttpConstants.getBaseHeadUrl(friend.getDid())));
					} catch (Exception e) {
						LogUtils.printThrowable(e);
					}

				} else {
					// A friend with a null did is neither updated nor inserted and -1 is returned;
					// otherwise the id is set to insertFriend's result, which is -1 when
					// insertFriend does nothing.
					if ( friend.getDid() != null ) {
						resultId = insertFriend(friend);
						friend.setId(resultId);
					}
				}
			}

			return resultId;
		}
	}
	
	/**
	 * 按uid和did 更新陌生人或好友 若没有则插入
	 */
	public long updateFriendWithSn(ModelFriend friend) {
		// Same update-or-insert as updateFriend but without the lock, and exceptions from the
		// query, update or cache refresh reach the caller after the cursor is closed.
		long resultId = -1;

		if (friend != null) {
			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append("  = ? AND ");
			builderSecect.append("did");
			builderSecect.append(" = ?");
			
			Cursor cursor = null;
			
			try {
				String [] selectionArgs = new String[]{
						friend.getUid(),friend.getDid()
				};
				
				ContentResolver resolver = context.getContentResolver();
				
				cursor = resolver.query(FriendsContract.AUTHORITY_URI, null, builderSecect.toString(), selectionArgs, null);
				// Any matching row means the friend exists; the same selection and arguments are
				// reused for the update.
				if (cursor.moveToNext()) {
					resultId = resolver.update(FriendsContract.AUTHORITY_URI,friend.getValues(), builderSecect.toString(), selectionArgs);
					ChatClientProvider.getClient(context).refreshUserInfoCache(friend.getDid(),friend.getName(), Uri.parse(HttpConstants.getBaseHeadUrl(friend.getDid())));
				} else {
					resultId = insertFriend(friend);
					friend.setId(resultId);
				}
			} finally {
				if ( cursor != null ) {
					cursor.close();
				}
			}
		}

		return resultId;
	}

	/**
	 * 查询除医生外的所有好友
	 * 
	 * @param uid
	 */
	public ArrayList<ModelFriend> queryFriends(String uid) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			// Excludes only rows whose friend_type is DOCTOR; rows flagged is_doctor with another
			// type stay, sorted by type and then name ascending.
			int type = FriendType.DOCTOR.getTypeId();

			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("name");

			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					"uid = ?  AND friend_type != " + type, new String[] { uid },
					orderByBuilder.toString());

			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					friends.add(friend);
				}
				cursor.close();
			}

		}

		return friends;
	}

	/***
	 * 查询家庭成员的好友
	 * 
	 * @param uid
	 * @return
	 */
	public ArrayList<ModelFriend> queryFamilys(String uid, FriendType type) {

		ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

		if (uid != null) {

			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? ");

			// The type filter works as in queryFriends(uid, type); the family check happens below
			// in Java, not in SQL.
			if (type != FriendType.MAXIMUM) {
				builderSecect.append(" AND ");
				builderSecect.append("friend_type");
				builderSecect.append(" = ");
				builderSecect.append(type.getTypeId());
			}
			
			StringBuilder orderByBuilder = new StringBuilder();
			orderByBuilder.append("friend_type");
			orderByBuilder.append(",");
			orderByBuilder.append("name");
			orderByBuilder.append(" DESC ");
			
			ContentResolver resolver = context.getContentResolver();

			Cursor cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					builderSecect.toString(), new String[] { uid }, orderByBuilder.toString());
			
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					if (friend.isFamily()) {// 是家庭成员
						friends.add(friend);
					}
				}
				cursor.close();
			}

		}

		return friends;
	}

	/**
	 * 判断是否有医生
	 * @param uid
	 * @return
	 */
	public boolean haveDoctor(String uid) {

		// Returns false without querying when StringUtils.isEmpty reports the uid empty.
		if (StringUtils.isEmpty(uid)) {
			return false;
		}

		ContentResolver resolver = context.getContentResolver();

		StringBuilder searchString = new StringBuilder();
		searchString.append("uid");
		searchString.append(" = ? AND ");
		searchString.append("deleted");
		searchString.append(" = 0");
		searchString.append(" AND ");
		searchString.append("is_doctor");
		// Matches on the is_doctor flag among rows with deleted = 0, whereas getDoctor matches on
		// friend_type.
		searchString.append(" = 1 ");

		Cursor cursor = null;
		boolean haveDoctor = false;
		try {
			cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					searchString.toString(), new String[] { uid }, null);
			// One matching row is enough; any exception during the query is logged and the answer
			// stays false.
			if (cursor != null && cursor.moveToNext()) {
				haveDoctor = true;
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return haveDoctor;
	}

	/**
	 * 查找医生
	 * @param uid
	 * @return
	 */
	public ModelFriend getDoctor(String uid) {

		if (StringUtils.isEmpty(uid)) {
			return null;
		}

		ContentResolver resolver = context.getContentResolver();

		StringBuilder searchString = new StringBuilder();
		searchString.append("uid");
		searchString.append(" = ? AND ");
		searchString.append("deleted");
		searchString.append(" = 0");
		searchString.append(" AND ");
		searchString.append("friend_type");
		searchString.append(" = ");
		// Only rows whose friend_type is DOCTOR and not marked deleted qualify; the first row from
		// the cursor is returned.
		searchString.append(FriendType.DOCTOR.getTypeId());

		Cursor cursor = null;
		try {
			cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
					searchString.toString(), new String[] { uid }, null);
			if ( cursor != null ) {
				if ( cursor.moveToNext() ) {
					ModelFriend friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
					// Returning inside try still runs the finally block, so the cursor is closed
					// on this path too.
					return friend;
				}
			}
		} catch (Exception e) {
			LogUtils.printThrowable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public long insertFriend(ModelFriend friend) {
		long resultId = -1;

		// Only a friend whose id is still 0 is inserted; a friend with an id already set returns
		// -1 without any write.
		if (friend != null && friend.getId() == 0) {

			ContentResolver resolver = context.getContentResolver();

			Uri insertUri = resolver.insert(FriendsContract.AUTHORITY_URI,
					friend.getValues());

			if (insertUri != null) {
				try {
					// The new row id is read from the last path segment of the returned URI and
					// stored on the friend before the cache refresh.
					resultId = ContentUris.parseId(insertUri);
					friend.setId(resultId);
					ChatClientProvider.getClient(context).refreshUserInfoCache(friend.getDid(),friend.getName(), Uri.parse(HttpConstants.getBaseHeadUrl(friend.getDid())));
				} catch (Exception e) {
					LogUtils.printThrowable(e);
				}
			}
		}

		return resultId;
	}

	public ModelFriend queryFriend(String uid, String did) {

		ModelFriend friend = null;

		if (uid != null && did != null) {
			StringBuilder builderSecect = new StringBuilder();
			builderSecect.append("uid");
			builderSecect.append(" = ? AND ");
			builderSecect.append("did");
			builderSecect.append(" = ?");

			Cursor cursor = null;
			try {
				
				ContentResolver resolver = context.getContentResolver();
				
				cursor = resolver.query(FriendsContract.AUTHORITY_URI, null,
						builderSecect.toString(), new String[] { uid, did }, null);
				// Only the first matching row is read; any exception is logged and null is
				// returned, as when no row matches.
				if ( cursor.moveToNext() ) {
					friend = new ModelFriend();
					friend.getValuesFromCursor(cursor);
				}

			} catch (Exception e) {
				LogUtils.printThrowable(e);
			} finally {
				if ( cursor != null ) {
					cursor.close();
				}
			}
		}

		return friend;
	}
	

	
}
