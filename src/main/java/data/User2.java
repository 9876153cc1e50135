/*
 * Reads a user account row from a cursor: display name, email, the temporary and active flags,
 * user class and password as stored. It also reads a stal value, which it decrypts with a fixed
 * key through CipherUtils. SyncEntity reads the shared sync columns first.
 */
package data;

import android.database.Cursor;

import app.util.CipherUtils;
import app.util.StringUtils;
import app.log.LogUtils;

public class User2 extends SyncEntity {
	/**
	 * Key passed to CipherUtils.decrypt for the stal column.
	 */
	private static final String KEY = "CIPHER_KEY_PLACEHOLDER";
	
	public static final String TABLE = "users";

	private String displayName;
	private boolean tempUser;
	private String email;
	private boolean active;
	private String stal;
	private String password;
	private String userClass;

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getStal() {
		return stal;
	}

	public String getUserClass() {
		return userClass;
	}

	@Override
	public void getValuesFromCursor(Cursor c) {
		int index;
		super.getValuesFromCursor(c);
		index = c.getColumnIndex("displayname");
		if (index > -1) {
			displayName = c.getString(index);
		}

		index = c.getColumnIndex("email");
		if (index > -1) {
			email = c.getString(index);
		}

		index = c.getColumnIndex("temp");
		if (index > -1) {
			// The temp and actived columns count as true only when their value is above zero.
			tempUser = (c.getInt(index) > 0);
		}

		index = c.getColumnIndex("actived");
		if (index > -1) {
			active = (c.getInt(index) > 0);
		}

		// An empty or null stal column is not decrypted, and a decryption failure is only logged.
		// In both cases stal keeps whatever value it had, null on a fresh object.
		index = c.getColumnIndex("stal");
		if (index > -1) {
			String stalStr = c.getString(index);
			if (!StringUtils.isEmpty(stalStr)) {
				try {
					stal = CipherUtils.decrypt(KEY, stalStr);
				} catch (Exception e) {
					LogUtils.printThrowable(e);
				}
			}
		}
		index = c.getColumnIndex("userclass");
		if (index > -1) {
			userClass = c.getString(index);
		}

		index = c.getColumnIndex("password");
		if (index > -1) {
			password = c.getString(index);
		}
	}

	public boolean isActive() {
		return active;
	}

	public boolean isTempUser() {
		return tempUser;
	}
}
