/*
 * Handles events for a download confirmed through WifiDialogOkListener, using that listener's
 * fields, in the same way as startDownload's Wi-Fi listener. It updates the row's button and text,
 * saves the book's state through BookDataManager, and calls the adapter's queue helpers. It shares
 * the adapter's progress field to drop repeated values.
 */
package com.mirelor.study.adapter;

import android.view.View;

import app.book.storage.BookDataManager;

import com.mirelor.book.bean.Book;
import com.mirelor.common.utils.download.DownloadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class WifiDownloadListener implements DownloadTask.DownloadListener {

    final WifiDialogOkListener parent ;

    WifiDownloadListener(WifiDialogOkListener parent) {
        this.parent = parent;
    }

    @Override
    public void downloadEnd() {
        /**
         * 下载状态改为:下载完成
         */
        parent.downloadButton.setState(2);
        // State 3 makes the book's row open the reader on the next bind.
        parent.book.setState(3);
        /**
         * 下载按钮和进度区域不可见
         */

        parent.downloadButton.setVisibility(View.INVISIBLE);

        parent.actionLayout.setVisibility(View.INVISIBLE);

        /**
         * 修改数据库
         */
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);

        // Moves the next waiting book to state 2; the rebind below then starts it through the
        // adapter's downloadNextBook.
        parent.adapter.  syncDownloadingState();

        parent.adapter. notifyDataSetChanged();
    }

    @Override
    public void downloadErr(String errStr) {
        /**
         * 下载状态改为:未下载
         */
        parent.book.setState(0);
        /**
         * 修改数据库
         */
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);

        // Every waiting book returns to state 0. Unlike the adapter's own error handlers, this one
        // does not call notifyDataSetChanged.
        parent.adapter.resetDownloadingBooks();
        /**
         * 下载按钮和进度区域不可见
         */
        parent.downloadButton.setVisibility(View.INVISIBLE);


        parent.actionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void downloadProgress(int progressValue , String fileName) {
        try {
            // Progress for a file other than the one built from the button's current Book is
            // dropped, so a recycled row shows no stale progress.
            if (!URLEncoder.encode(((Book) parent.downloadButton.getTag()).getBookName() + ((Book) parent.downloadButton.getTag()).getBookId() + ".pdf","UTF-8").equals(fileName)) {
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The adapter's package-private progress field is shared with its own listeners, so a
        // value any of them has just shown is skipped.
        if (parent.adapter.progress == progressValue) return;

        parent.adapter.progress = progressValue;
        /**
         * 设置百分比
         */
        parent.downloadButton.setState(1);
        parent.downloadButton.setDownLoadProgress(parent.adapter.progress);

        parent.progressText.setText(parent.adapter.progress + "%");
    }

    @Override
    public void downloadStart(int lenght) {
        /**
         * 下载状态改为:下载中
         */
        parent.downloadButton.setState(1);
        // Saving state 2 makes tryQueueBook put later clicks in the queue until this download
        // ends.
        parent.book.setState(2);
        /**
         * 修改数据库
         */
        BookDataManager.getInstance(parent.adapter.context).updateBook(parent.book);
    }
}
