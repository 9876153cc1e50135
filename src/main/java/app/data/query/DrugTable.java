/*
 * Content URI for the drug_table path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class DrugTable {
	public static final String PATH = "drug_table";
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
