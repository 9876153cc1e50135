/*
 * Content URI for the food_view path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class FoodView {

	public static final String PATH = "food_view";
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
