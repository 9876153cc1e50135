/*
 * Holds the user info path and its content URI for queries.
 */
package app.database;

import android.net.Uri;

public final class UserInfo2 {
    public static final String PATH = "user_info";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
