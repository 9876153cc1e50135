/*
 * Content URI for the data_view path under the app's authority.
 */
package app.data.query;

import android.net.Uri;

public final class DataView {

    public static final String PATH = "data_view";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
