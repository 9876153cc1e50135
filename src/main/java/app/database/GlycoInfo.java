/*
 * Holds the glyco info path and its content URI for queries.
 */
package app.database;

import android.net.Uri;

public final class GlycoInfo {
    public static final String PATH = "glyco_info";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
