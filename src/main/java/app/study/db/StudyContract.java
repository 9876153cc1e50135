/*
 * Holds the content URI and path segment used for recommendation rows.
 */
package app.study.db;

import android.net.Uri;

public final class StudyContract {
    public final static String PATH = "study";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/study");

}
