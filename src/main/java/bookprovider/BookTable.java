/*
 * Constants for the books table: its content URI and the path BookProvider maps to code 25000.
 */
package bookprovider;

import android.net.Uri;

public final class BookTable {
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/books");

    public static final String PATH = "books";
}
