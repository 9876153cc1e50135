/*
 * Content URI for the sport_view path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class SportView {

	public static final String PATH = "sport_view";
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
