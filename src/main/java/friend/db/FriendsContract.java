/*
 * Holds the friends table path and a content URI built with that path appended.
 */
package friend.db;

import android.net.Uri;

public final class FriendsContract {
    public static final String PATH = "friends_table";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
    
    public FriendsContract() {
        
    }
}
