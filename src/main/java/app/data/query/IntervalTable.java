/*
 * Content URI for the interval_table path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class IntervalTable {

	public static final String PATH = "interval_table";
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
    
}
