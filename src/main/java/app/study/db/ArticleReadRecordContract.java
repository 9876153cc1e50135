/*
 * Holds the content URI and path segment for article read record rows.
 */
package app.study.db;

import android.net.Uri;

public final class ArticleReadRecordContract {
    public final static String PATH = "article_read_record";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/article_read_record");

}
