/*
 * Holds everything a download confirmed over a non-Wi-Fi network needs from
 * BookListAdapter.startDownload. On OK, it starts the task when asked to and attaches a
 * WifiDownloadListener that reads these fields.
 */
package com.mirelor.study.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DialogUtils2;

import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.download.DownloadTask;

class WifiDialogOkListener implements DialogUtils2.ConfirmListener{
    final BookListAdapter adapter;
    /**
     * Holds the isNeedDown value from startDownload; when false, OK only attaches the listener.
     */
    final boolean autoStart;
    final DownloadTask downloadTask;
    final DownLoadButton downloadButton;
    final Book book;
    final TextView progressText;
    /**
     * This is the row's progress layout, which the listener hides on end or error.
     */
    final LinearLayout actionLayout;

    WifiDialogOkListener(final BookListAdapter adapter, final boolean autoStart, final DownloadTask downloadTask, final DownLoadButton downloadButton, final Book book,
                         final TextView progressText, final LinearLayout actionLayout) {
        this.adapter = adapter;
        this.autoStart = autoStart;
        this.downloadTask = downloadTask;
        this.downloadButton = downloadButton;
        this.book = book;
        this.progressText = progressText;
        this.actionLayout = actionLayout;
    }

    @Override
    public void okListener() {
        if (autoStart) {
            downloadTask.start();
        }
        // The listener is attached after start, the same order startDownload uses on Wi-Fi.
        downloadTask.setOnDownloadListener(new WifiDownloadListener(this));
    }
}
