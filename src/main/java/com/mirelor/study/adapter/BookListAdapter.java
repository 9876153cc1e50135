/*
 * Shows a bookshelf of Book rows plus one extra trailing item, and manages downloading each book's
 * PDF from its row. getView picks each row's look and click action from the book's state: state 3
 * opens the file in PDFReaderActivity, state 1 shows a waiting button, state 2 resumes through
 * downloadNextBook, and any other state starts a download on click. tryQueueBook puts a clicked
 * book in state 1 when BookDataManager already reports a state-2 book. When a download ends,
 * syncDownloadingState moves one waiting book to state 2, and the rebind starts it. Every state
 * change is saved through BookDataManager, and the shared progress field drops repeated progress
 * values for all listeners, including WifiDownloadListener.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.prefs.AppSettings;
import app.book.storage.BookDataManager;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.download.DownloadTask;
import com.artifex.mupdfdemo.PDFReaderActivity;
import com.mirelor.study.act.StudyBookLibActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * <b>功能描述：</b>书架适配器 <br>
 * <b>使用方法：</b>新建实例对象，调用getView设置内部视图 <br>
 */
public class BookListAdapter extends BaseAdapter {

    /** 布局加载器 */
    private LayoutInflater inflater;

    /** 上下文对象 */
    Context context;

    /** 书架数据列表 */
    private List<Book> books;

    /** 列表项控件持有者 */
    static class DownloadViewHolder {
        /**
         * Each view is found once when a row is inflated; later binds only change visibility,
         * state, tags and listeners on these cached views.
         */
        LinearLayout container;
        ImageView thumbnail;
        RelativeLayout overlay;
        DownLoadButton downloadButton;
        LinearLayout progressLayout;
        TextView progressText;
        LinearLayout actionLayout;
    }

    /**
     * 构造函数
     * @param books Book对象集合
     * @param context 上下文对象
     */
    public BookListAdapter(List<Book> books, Context context) {
        // The caller's list is kept by reference, so later changes to it show up on the next
        // notifyDataSetChanged.
        this.books = books;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Zero means no book has been started by a click yet; isFirstLoadBook lets a downloading
        // row resume only while this is zero or another book is the state-2 one.
        firstLoadBookId = 0;
    }


    /**
     * Positions 0 to size-1 are books and position size is the trailing item, because getCount
     * adds one. Rows are recycled, so the click listener and progress text are cleared on each
     * bind before the state branch sets what it needs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DownloadViewHolder viewHolder;

        if (convertView == null) { // 判断convertView是否存在
            /** 从xml获取布局 */
            viewHolder = new DownloadViewHolder();
            convertView = inflater.inflate(R.layout.download_view_holder, null);

            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
            viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.book_thumbnail);
            viewHolder.overlay =  (RelativeLayout) convertView.findViewById(R.id.overlay);
            viewHolder.downloadButton =  (DownLoadButton) convertView.findViewById(R.id.download_button);
            viewHolder.progressLayout =  (LinearLayout) convertView.findViewById(R.id.ll_download_progress);
            viewHolder.progressText = (TextView)convertView.findViewById(R.id.tv_book_download_progress);
            viewHolder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_download_action);
            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (DownloadViewHolder)convertView.getTag(); // 从缓存获取
        }

        //设置布局元素
        if (position < books.size()) {

            //覆盖层
            if (books.get(position).getState() == 0) {
                viewHolder.overlay.setVisibility(View.VISIBLE);
            }else {
                viewHolder.overlay.setVisibility(View.INVISIBLE);
            }


            // The button's tag records which Book object this row shows now. startDownload and the
            // progress filters compare against it so a recycled row ignores another book's
            // download.
            viewHolder.downloadButton.setTag(books.get(position));
            // Rows in state 1 or 2 get no new listener, so clearing here keeps them from reusing
            // the click action of the book they showed before.
            viewHolder.container.setOnClickListener(null);
            viewHolder.progressText.setText(null);

            if (books.get(position).getState()  ==  3) {
                /**
                 *  如果书籍下载完成，点击打开阅读，下载进度不可见
                 */
               viewHolder.downloadButton.setState(2);
                /**
                 * 下载按钮不可见
                 */
               viewHolder.downloadButton.setVisibility(View.INVISIBLE);

                /**
                 * 进度区域和覆盖层都不可见
                 */
               viewHolder.progressLayout.setVisibility(View.INVISIBLE);
               viewHolder.overlay.setVisibility(View.INVISIBLE);

               viewHolder.container.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // A second tap within the double-click window is ignored so the reader is
                       // not opened twice.
                       if(CommonUtils.isDoubleClick()) {
                           return;
                       }

                       Bundle infoBundle = new Bundle();
                       String endName = null;

                       try {
                           // The file name is the URL-encoded name + id + ".pdf"; for example,
                           // name "My Book" with id 7 gives "My+Book7.pdf". It must match the name
                           // startDownload gives DownloadTask, or the reader points at a file that
                           // does not exist.
                           endName = URLEncoder.encode(books.get(position).getBookName() + books.get(position).getBookId() + ".pdf","UTF-8");
                       } catch (UnsupportedEncodingException e) {
                           // Every Java platform must support UTF-8, so this catch is not expected
                           // to run.
                           e.printStackTrace();
                       }

                       infoBundle.putString("fileName", books.get(position).getBookName());

                       infoBundle.putString("name", endName);

                       infoBundle.putString("bookId", "" + books.get(position).getBookId());

                       MobclickAgent.onEvent(context, "c32008");

                       Intent docIntent = new Intent(context, PDFReaderActivity.class);

                       docIntent.setAction(Intent.ACTION_VIEW);

                       // The reader gets the local file under SAVE_BOOK_PATH as its data Uri, and
                       // the same id and names as extras.
                       docIntent.setData(Uri.fromFile(new File(AppSettings.SAVE_BOOK_PATH, endName)));

                       docIntent.putExtra("bookId", "" + books.get(position).getBookId());

                       docIntent.putExtra("fileName", books.get(position).getBookName());

                       docIntent.putExtra("name", endName);

                       context.startActivity(docIntent);
                   }
               });

            } else if (books.get(position).getState()  ==  1) {

                /**
                 * 如果书籍为等待下载状态，显示等待中的下载按钮
                 */
                viewHolder.downloadButton.setState(4);
                /**
                 * 下载按钮可见
                 */
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                /**
                 * 进度区域、覆盖层和操作区域可见，进度文字隐藏
                 */
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                // A waiting book keeps its overlay and action area and hides the percentage text
                // until its download begins.
                viewHolder.overlay.setVisibility(View.VISIBLE);
                viewHolder.actionLayout.setVisibility(View.VISIBLE);
                viewHolder.progressText.setVisibility(View.GONE);

            } else if (books.get(position).getState()  ==  2) {
                /**
                 * 如果书籍为下载中状态，显示下载按钮，并且进度值可见
                 */

                /**
                 * 下载按钮可见
                 */
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                /**
                 * 进度区域和覆盖层都可见
                 */
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.overlay.setVisibility(View.VISIBLE);

                // Resumes only for the Book on this row's tag when isFirstLoadBook chooses it, so
                // a book already started by a click is not started a second time on rebind.
                if (viewHolder.downloadButton.getTag() == books.get(position) && isFirstLoadBook(position)) {
                    viewHolder.actionLayout.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);

                    // downloadNextBook starts the task at once and skips the Wi-Fi check that
                    // startDownload makes.
                    downloadNextBook(viewHolder.downloadButton, books.get(position),viewHolder.progressLayout,viewHolder.progressText, position);
                }

            } else {
                /**
                 * 如果书籍未下载，隐藏下载按钮，点击后开始下载
                 */
                viewHolder.downloadButton.setState(0);
                /**
                 * 下载按钮不可见
                 */
                viewHolder.downloadButton.setVisibility(View.INVISIBLE);
                /**
                 * 进度区域和操作区域都不可见
                 */
                viewHolder.progressLayout.setVisibility(View.INVISIBLE);
                viewHolder.overlay.setVisibility(View.VISIBLE);
                // Any state other than 1, 2 or 3 is treated as not downloaded: the overlay shows,
                // the controls are hidden, and a click starts the download.
                viewHolder.actionLayout.setVisibility(View.GONE);

                final DownloadViewHolder holderRef = viewHolder;
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommonUtils.isDoubleClick()) {
                            return;
                        }

                        /**
                         * 显示下载进度区域和下载按钮
                         */
                        holderRef.progressLayout.setVisibility(View.VISIBLE);

                        // The progress area and button appear on every click, even when
                        // tryQueueBook then puts the book in the queue instead.
                        holderRef.downloadButton.setVisibility(View.VISIBLE);

                        /**
                         * 如果下载按钮状况为未下载，开始下载点击的书籍
                         */
                        if (holderRef.downloadButton.getState() == 0 && tryQueueBook(position)) {

                            /**
                             * 进度条可见
                             * 进度文字框可见
                             */
                            holderRef.progressLayout.setVisibility(View.VISIBLE);
                            // Reached only when the button state is 0 and no book is downloading;
                            // otherwise tryQueueBook has already set the book to state 1 and
                            // rebound the list.
                            holderRef.progressText.setVisibility(View.VISIBLE);

                            // Saving the id keeps this book out of isFirstLoadBook's query, so
                            // rebinds during its download do not restart it through
                            // downloadNextBook.
                            setFirstLoadBook(books.get(position).getBookId());

                            startDownload(holderRef.downloadButton, books.get(position),true,holderRef.progressLayout,holderRef.progressText);
                        }

                    }
                });
            }
        }


        // The trailing item shows the default cover with no overlay, button or progress. Its click
        // calls showFragment(1), so the context must be a StudyBookLibActivity or the cast throws.
        if (position == books.size()) {

            viewHolder.thumbnail.setImageResource(R.drawable.book_default_thumbnail);

            /** 覆盖层不可见 */
            viewHolder.overlay.setVisibility(View.INVISIBLE);

            /** 下载按钮不可见 */
            viewHolder.downloadButton.setVisibility(View.INVISIBLE);

            /** 下载进度不可见 */
            viewHolder.progressLayout.setVisibility(View.INVISIBLE);

            viewHolder.thumbnail.setBackground(null);

            // Backgrounds are removed here and put back in the book branch, because the same
            // recycled view can switch between the trailing item and a book.
            viewHolder.container.setBackground(null);

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtils.isDoubleClick()) {
                        return;
                    }
                    ((StudyBookLibActivity)context).showFragment(1);
                }
            });

        } else {

            /** 封面背景 */
            viewHolder.thumbnail.setBackgroundResource(R.drawable.book_thumbnail_bg);

            // Book rows set their backgrounds again in case this view was last used for the
            // trailing item.
            viewHolder.container.setBackgroundResource(R.drawable.book_drawable_bg);

            /** 设置书籍封面 */
            loadThumbnail(viewHolder.thumbnail, books.get(position).getThumbnailUrl());
        }

        return convertView;

    }

    // -----------------加载书籍封面-----------------------
    private void loadThumbnail(ImageView imageView, String path) {
        /**
         * 地址为空时显示默认封面，否则加载网络图片
         */
        if (StringUtils.isNull(path)) {
            // A null or empty URL, as StringUtils.isNull judges it, shows the default cover and
            // starts no network load.
            imageView.setImageResource(R.drawable.book_default_thumbnail);
        } else {
            // When the view's tag does not match the path, the default cover is shown first, so a
            // recycled row does not briefly show another book's cover while its own loads.
            if (!path.equals((String)imageView.getTag())){
                imageView.setImageResource(R.drawable.book_default_thumbnail);
            }

            // Both image arguments are the default cover, so loading and failure look the same as
            // a missing URL.
            RequestClientProvider.getClient(context).loadImage(
                    imageView,
                    path,
                    R.drawable.book_default_thumbnail,
                    R.drawable.book_default_thumbnail);
        }
    }

    // -----------------已有书籍下载中时，将该书籍加入等待 -----------------------
    private boolean tryQueueBook(int index) {
        // When the data manager has any book in state 2, the clicked book is saved as state 1
        // (waiting), the list rebinds, and false stops the caller from starting it. If no book is
        // downloading, it returns true and nothing changes.
        if (BookDataManager.getInstance(context).querBookbyState(2) != null) {
            Book book = books.get(index);
            book.setState(1);
            BookDataManager.getInstance(context).updateBook(book);
            this.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    /**
     * Id of the book last started from a click; it stays 0 until setFirstLoadBook is called.
     */
    private int firstLoadBookId;

    private boolean isFirstLoadBook(int position) {
        // Example: with firstLoadBookId 5 and only book 5 downloading, the query skips id 5 and
        // finds nothing, so the result is false and book 5 is not restarted. After
        // syncDownloadingState sets book 8 to state 2, the query returns book 8, so only book 8's
        // row gets true. With the id still 0 and no state-2 book found, the result is true.
        Book firstLoadBook = BookDataManager.getInstance(context).querBookbyStateNotthis(2, firstLoadBookId);
       if (firstLoadBook == null) {
           return (firstLoadBookId == 0);
       } else {
           return firstLoadBook.getBookId() == books.get(position).getBookId();
       }
    }

    /**
     * Last progress value shown. All listeners in this adapter and WifiDownloadListener share it,
     * and a callback that repeats it is dropped. It is not reset between books, so a new
     * download's first value that equals the old last value is skipped.
     */
    int progress = 0;

    /**
     * With no network, shows a tip and hides the controls. On Wi-Fi, starts the task when
     * isNeedDown is true and listens to it. On any other network, asks first: OK hands the task to
     * WifiDialogOkListener, and cancel saves the book as state 0. The actionLayout parameter gets
     * the row's progress layout.
     */
    private void startDownload(final DownLoadButton downloadButton, final Book book,boolean isNeedDown , final LinearLayout actionLayout , final TextView progressText) {
        if (book == null) return;
        progressText.setText(null);
        /**
         * 如果书籍与按钮绑定的书籍不一样,取消下载
         */
        if (book != downloadButton.getTag()) {
            // Compared by reference, so it returns with no download when the button is now bound
            // to a different Book object.
            return;
        }

        String fileName = null;

        try {
            fileName = URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf","UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The task is built from the same encoded file name the reader and the progress filter
        // use, so all three must stay in step.
        final DownloadTask downloadTask =  DownloadTask.getInstance(3, AppSettings.SAVE_BOOK_PATH,fileName, book.getDownloadUrl(), context);

        if (CommonUtils.isNetworkConnected(context)) {

            if (CommonUtils.isWifi(context)) {

                // When isNeedDown is false, only the listener is attached and the task is not
                // started here.
                if(isNeedDown) {
                    downloadTask.start();
                }

                downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void downloadStart(int length) {
                        /**
                         * 下载状态改为:下载中
                         */
                        downloadButton.setState(1);
                        // State 2 is saved so that tryQueueBook puts later clicks in the queue
                        // while this book downloads.
                        book.setState(2);
                        Log.d("bookshelf","开始下载" + book.getBookName());
                        /**
                         * 修改数据库
                         */
                        BookDataManager.getInstance(context).updateBook(book);

                    }

                    @Override
                    public void downloadProgress(int progressValue , String fileName) {
                        try {
                            // Progress for a file name that differs from the one built from the
                            // button's current Book is dropped, so a recycled row does not show
                            // another book's progress.
                            if (!URLEncoder.encode(((Book) downloadButton.getTag()).getBookName() + ((Book) downloadButton.getTag()).getBookId() + ".pdf","UTF-8").equals(fileName)) {
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (progress == progressValue) return;

                        progress = progressValue;

                        Log.d("bookshelf","LOad" + book.getBookName() + "----" + progress);

                        progressText.setText(progress + "%");
                        /**
                         * 设置百分比
                         */
                        downloadButton.setState(1);
                        downloadButton.setDownLoadProgress(progress);
                    }

                    @Override
                    public void downloadEnd() {
                        /**
                         * 下载状态改为:下载完成
                         */
                        downloadButton.setState(2);
                        book.setState(3);

                        /**
                         * 修改数据库
                         */

                        BookDataManager.getInstance(context).updateBook(book);

                        downloadButton.setVisibility(View.INVISIBLE);

                        actionLayout.setVisibility(View.INVISIBLE);

                        // syncDownloadingState moves one waiting book to state 2. The rebind that
                        // follows sends that book's row to getView's state-2 branch, which starts
                        // it through downloadNextBook.
                        syncDownloadingState();

                        notifyDataSetChanged();
                    }

                    @Override
                    public void downloadErr(final String errStr) {
                        /**
                         * 下载状态改为:未下载
                         */
                        book.setState(0);
                        /**
                         * 修改数据库
                         */
                        BookDataManager.getInstance(context).updateBook(book);

                        notifyDataSetChanged();

                        // After a failure, every waiting book in the list goes back to state 0
                        // too, so the queue is cleared and does not move on to the next book.
                        resetDownloadingBooks();

                        /**
                         * 下载按钮和进度区域不可见
                         */
                        downloadButton.setVisibility(View.INVISIBLE);

                        actionLayout.setVisibility(View.INVISIBLE);


                        Log.d("download", errStr);

                        // Only logs whether a network is still present; it does not retry.
                        if(CommonUtils.isNetworkConnected(context)) {
                            Log.d("download", "has net");
                        }
                    }
                });
            } else {
                // The OK listener takes this adapter so that its WifiDownloadListener can update
                // the shared progress field, save states and rebind the list.
                DialogUtils2.showDownLoadWifiDialog(context, context.getString(R.string.no_wifi_net_to_download_book),
                        new WifiDialogOkListener(this, isNeedDown, downloadTask, downloadButton, book, progressText, actionLayout),
                        new DialogUtils2.DialogCancelListener() {
                    @Override
                    public void cancleListener() {
                        // Cancelling saves the book as state 0, so on rebind its row can start a
                        // download again.
                        book.setState(0);
                        /**
                         * 修改数据库
                         */
                        BookDataManager.getInstance(context).updateBook(book);
                        notifyDataSetChanged();

                        /**
                         * 下载按钮和进度区域不可见
                         */
                        downloadButton.setVisibility(View.INVISIBLE);

                        actionLayout.setVisibility(View.INVISIBLE);
                    }
                });
            }

        } else {
            // With no network at all, the task is never started and the book's state is left
            // unchanged.
            DialogUtils2.showDialogTips(context, context.getString(R.string.no_net));

            /**
             * 下载按钮和进度区域不可见
             */
            downloadButton.setVisibility(View.INVISIBLE);

            actionLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sets every book in the list that is in state 1 back to 0 and saves each one; books that are
     * not in this list are not changed.
     */
    final void resetDownloadingBooks() {

        for (Book b : books) {
            if (b.getState() == 1) {
                b.setState(0);
                BookDataManager.getInstance(context).updateBook(b);
            }
        }
    }

    final void syncDownloadingState() {

        // Takes whichever state-1 book the data manager returns, saves it as state 2, and copies
        // that state to the first list entry with the same book name, matching by name and not by
        // id or reference. If no book is waiting, nothing changes.
        Book spareDownLoadingBook = BookDataManager.getInstance(context).querBookbyState(1);

        if (spareDownLoadingBook != null) {
            spareDownLoadingBook.setState(2);
            BookDataManager.getInstance(context).updateBook(spareDownLoadingBook);
            for (Book book : books) {
                if (book.getBookName().equals(spareDownLoadingBook.getBookName())) {
                    book.setState(spareDownLoadingBook.getState());
                    break;
                }
            }
        }
    }

    /**
     * Works like startDownload, but it always starts the task, skips the Wi-Fi check and the tag
     * check, and uses position to limit rebinds.
     */
    private void downloadNextBook(final DownLoadButton downloadButton, final Book book, final LinearLayout actionLayout,final TextView progressText , final int position) {

        if (book == null) return;

        Log.d("bookshelf","开始下载" + book.getBookName());
        progressText.setText(null);

        String fileName = null;

        try {
            fileName = URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf","UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        final DownloadTask downloadTask = DownloadTask.getInstance(3, AppSettings.SAVE_BOOK_PATH, fileName, book.getDownloadUrl(), context);


        if (CommonUtils.isNetworkConnected(context)) {
            downloadTask.start();

            downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {

                @Override
                public void downloadStart(int length) {
                    /**
                     * 下载状态改为:下载中
                     */
                    downloadButton.setState(1);
                    book.setState(2);
                    /**
                     * 修改数据库
                     */
                    BookDataManager.getInstance(context).updateBook(book);
                }

                @Override
                public void downloadProgress(int progressValue ,String fileName) {
                    try {
                        if (!URLEncoder.encode(((Book) downloadButton.getTag()).getBookName() + ((Book) downloadButton.getTag()).getBookId() + ".pdf","UTF-8").equals(fileName)) {
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (progress == progressValue) return;

                    progress = progressValue;

                    if (position == 0) {
                        // Only the row at position 0 rebinds the list, and only on values that are
                        // multiples of 5; for example, progress 3, 5, 7, 10 rebinds at 5 and 10.
                        if (progress%5 == 0)notifyDataSetChanged();
                    }

                    Log.d("bookshelf","loadNextBook" + book.getBookName() + "----" + progress);

                    progressText.setText(progress + "%");
                    /**
                     * 设置百分比
                     */
                    downloadButton.setState(1);
                    downloadButton.setDownLoadProgress(progress);

                }

                @Override
                public void downloadEnd() {
                    /**
                     * 下载状态改为:下载完成
                     */
                    downloadButton.setState(2);
                    book.setState(3);
                    /**
                     * 修改数据库
                     */
                    BookDataManager.getInstance(context).updateBook(book);

                    // As in startDownload, this moves the next waiting book to state 2 so the
                    // rebind starts it.
                    syncDownloadingState();

                    notifyDataSetChanged();
                }

                @Override
                public void downloadErr(final String errStr) {
                    /**
                     * 下载状态改为:未下载
                     */
                    book.setState(0);
                    /**
                     * 修改数据库
                     */
                    BookDataManager.getInstance(context).updateBook(book);
                    notifyDataSetChanged();
                    resetDownloadingBooks();
                    /**
                     * 下载按钮和进度区域不可见
                     */
                    downloadButton.setVisibility(View.INVISIBLE);

                    actionLayout.setVisibility(View.INVISIBLE);

                }
            });

        } else {
            DialogUtils2.showDialogTips(context, context.getString(R.string.no_net));

            /**
             * 下载按钮和进度区域不可见
             */
            downloadButton.setVisibility(View.INVISIBLE);

            actionLayout.setVisibility(View.INVISIBLE);
        }

    }


    /** Getter & setter */
    public void setList(List<Book> books) {

        // No rebind happens here, so the caller must call notifyDataSetChanged after swapping the
        // list.
        this.books = books;
    }


    /**
     * Example: four books give five items, and position 4 is the trailing item. A null list gives
     * only the trailing item.
     */
    @Override
    public int getCount() {
        // 书本列表+末尾一项
        int bookCount = (books == null) ? 1 : books.size() + 1;
        return bookCount;
    }

    /**
     * Rows have no item object or stable id; getView reads the books list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * getView calls this on a click that starts a download; it changes which row isFirstLoadBook
     * allows to resume.
     */
    public void setFirstLoadBook(int id) {
        firstLoadBookId = id;
    }


}
