/*
 * Content URI for the food_table path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class FoodTable {

	public static final String PATH = "food_table";
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
