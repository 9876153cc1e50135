/*
 * Holds the content URI that NoticeManager reads and writes notice rows through.
 */
package app.notice;

import android.net.Uri;

/**
 * 消息提醒
 */

public final class NoticeContract {
    public static final String PATH = "notice_table";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
