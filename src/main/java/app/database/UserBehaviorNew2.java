/*
 * Holds the user behavior new path and its content URI for queries.
 */
package app.database;

import android.net.Uri;

public final class UserBehaviorNew2 {
    public static final String PATH = "user_behavior_new";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
