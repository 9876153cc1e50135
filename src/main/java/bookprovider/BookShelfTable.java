/*
 * Constants for the bookshelf table: its content URI and the path BookProvider maps to code 26000.
 */
package bookprovider;

import android.net.Uri;

public final class BookShelfTable {
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/bookshelf");

    public static final String PATH = "bookshelf";
}
