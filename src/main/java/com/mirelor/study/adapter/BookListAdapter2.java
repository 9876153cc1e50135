/*
 * Binds a list of books to rows under sticky section headers, each row with a shelf button and a
 * download button, and moves each book through download states kept both on the Book objects and
 * in BookDataManager. getView chooses row behaviour from the book's state: state 3 opens the PDF
 * reader, state 2 resumes the task through startDownload, and state 0 arms a click that goes to
 * handleDownloadClick. handleDownloadClick starts a book only when the store holds no book in
 * state 2 (or this book already is), and otherwise queues it in state 1. When a download ends,
 * syncDownloadedState promotes one queued book and starts it, while a failure returns every queued
 * book in the list to state 0. Section headers and the fast-scroll index both come from the
 * constructor's offsets array, read as ascending end positions of the sections.
 */
package com.mirelor.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import app.prefs.AppSettings;
import app.book.storage.BookDataManager;
import app.photopicker.PhotoBitmapUtils;
import app.net.RequestClientProvider;
import app.http.HttpConstants;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;
import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.download.DownloadTask;
import com.mirelor.data.db.bean.SelectableItem;
import com.artifex.mupdfdemo.PDFReaderActivity;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BookListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Context context;
    private List<Book> books;
    /**
     * One entry per section, in the same order as sectionOffsets; getHeaderView reads names from
     * it by section index, so it needs at least as many entries as there are offsets.
     */
    private List<SelectableItem> sections;
    /**
     * Told only about shelf clicks that pass the double-click, network and login checks, and it
     * receives the row position rather than the book.
     */
    public AddShelfListener addShelfListener;

    /**
     * Each entry is read as the position where its section ends, exclusive, and entries must
     * ascend; with {5, 9, 12}, positions 0-4 are section 0, 5-8 are section 1 and 9-11 are section
     * 2.
     */
    private int[] sectionOffsets;                // 每个节索引位置
    /**
     * Combined with the book id to look up the shelf record in getView; setSn swaps it, and only
     * rows bound afterwards use the new value.
     */
    private String serialNumber;

    /**
     * 保存各分组位置的字符串形式
     */
    private List<String> sectionLabels = new ArrayList<String>();

    /**
     * While false, loadThumbnail skips loading and shows the default cover; it changes only
     * through setListViewIdle.
     */
    private boolean listViewIdle = true;

    /**
     * Called after a download ends or fails, once the adapter itself has been refreshed.
     */
    private RefreshListener refreshListener;

    /**
     * Starts at 0, so the first failure tip always shows, because the current time is far more
     * than TIME_INTERVAL past zero.
     */
    private long lastTipTime = 0;
    private static final long TIME_INTERVAL = 1000;        //两次弹出提示之间的时间间隔，1秒

    /**
     * 构造函数:
     *  默认构造函数
     * @param context               android上下文
     * @param books                  适配数据
     * @param sections              分段数据
     * @param offsets                分段位置
     * @param serialNumber           SN编码
     */
    public BookListAdapter2(Context context, List<Book> books,
                            List<SelectableItem> sections, int[] offsets, String serialNumber) {
        this.books = books;
        this.context = context;
        this.sections = sections;
        this.serialNumber = serialNumber;

        int n = 0;
        // A copy, so later writes to the caller's array do not move the headers or the index.
        this.sectionOffsets = offsets.clone();
        n = offsets.length;
        for (int i = 0; i < n; i++) {
            // Labels are the offsets as decimal strings, so {5, 9} gives "5" and "9".
            this.sectionLabels.add("" + offsets[i]);
        }

    }

    @Override
    public int getCount() {
        Log.d("书库", "列表加载:"+books.size());
        // The books list must not be null here; setList can replace it with any list.
        return this.books.size();
    }

    @Override
    public Object getItem(int position) {
        return this.books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same book gets a new id when the list is re-sorted.
        return position;
    }

    /**
     * 获取该适配器适配的数据列表
     *
     * @return Book对象{@link com.mirelor.book.bean.Book}
     */
    public List<Book> getList() {
        // Returns the adapter's own list rather than a copy.
        return books;
    }

    /**
     * 获取指定位置Item的view对象
     *
     * @param position    Item的位置索引
     * @param convertView 可复用的view对象
     * @param parent      该view的ViewGroup对象
     * @return Item的view对象
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder = null;
        final View view;

        Log.d("书库","图书列表显示第"+position+"行，convertView是否为null："+(convertView==null)+"，parent内数量："+parent.getChildCount());
        // A new row is inflated and its views cached in the holder only when there is nothing to
        // reuse; recycled rows get their holder back from the tag.
        if (convertView == null) {

            itemHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.booklist_item, parent, false);
            itemHolder.thumbnail = convertView.findViewById(R.id.list_item_book_thumbnail);
            itemHolder.nameText = convertView.findViewById(R.id.list_item_book_name);
            itemHolder.authorText = convertView.findViewById(R.id.list_item_book_details);
            itemHolder.downloadButton = convertView.findViewById(R.id.list_item_book_download);
            itemHolder.shelfButton = convertView.findViewById(R.id.list_item_book_addshelf);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }
        view = convertView;

        final ItemViewHolder viewHolder = itemHolder;
        Book book = this.books.get(position);
        // The download callbacks compare this tag against their own book or task name, which lets
        // a recycled row ignore progress from a book it no longer shows.
        viewHolder.downloadButton.setTag(book);
        // 加载图书名称
        viewHolder.nameText.setText(book.getBookName());

        //加载图书封面
        Log.d("书库", "图书封面：" + book.getThumbnailUrl());
        this.loadThumbnail(viewHolder.thumbnail, book.getThumbnailUrl());

        // 加载图书作者信息
        viewHolder.authorText.setText(context.getString(R.string.book_author) + book.getAuthor());

        //加载书架上的状态
        BookShelf bookShelf = BookDataManager.getInstance(context).queryBookShelfById(serialNumber, book.getBookId() + "");
        // A book counts as shelved only when a shelf record exists and carries a non-empty user
        // id.
        if (bookShelf != null && !StringUtils.isEmpty(bookShelf.getUserId())) {//书增加过了
            viewHolder.shelfButton.setBackgroundResource(R.drawable.addshelf_button_bg_gray_shape);
            viewHolder.shelfButton.setTextColor(context.getResources().getColor(R.color.text_color_main_forth));
            viewHolder.shelfButton.setText(context.getString(R.string.book_addshelf_yes));
            viewHolder.shelfButton.setOnClickListener(null);
        } else {
            viewHolder.shelfButton.setBackgroundResource(R.drawable.addshelf_button_bg_shape);
            viewHolder.shelfButton.setTextColor(context.getResources().getColor(R.color.text_color_main_third));
            viewHolder.shelfButton.setText(context.getString(R.string.book_addshelf_no));
        }

        viewHolder.shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isDoubleClick()) return;

                if (!CommonUtils.isNetworkConnected(context)) {

                    DialogUtils2.showDialogTips(context, context.getString(R.string.toast_send_failed_network));
                    return;
                }

                // A missing or temporary user gets the login dialog instead; the cast means the
                // context must be an Activity for this branch.
                User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
                if(activeUser==null || activeUser.isTemp()){
                    CommonUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.pls_login));
                }else {
                    if (addShelfListener != null) {
                        addShelfListener.addShelf(position);
                    }
                }
            }
        });
        // Every click hook is cleared before the state-specific ones are set, so a recycled row
        // cannot keep the previous book's actions.
        viewHolder.downloadButton.setOnClickListener(null);
        viewHolder.thumbnail.setOnClickListener(null);
        viewHolder.nameText.setOnClickListener(null);
        viewHolder.authorText.setOnClickListener(null);
        viewHolder.downloadButton.setOnDownLoadButtonClickListener(null);


        // A downloaded book opens from the button, the cover, the title or the author line.
        if (book.getState() == 3) { // 已下载
            viewHolder.downloadButton.setState(2);
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(position);
                }
            });

            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(position);
                }
            });

            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(position);
                }
            });

            viewHolder.authorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(position);
                }
            });
        } else if(book.getState() == 1){ // 等待下载
            // A waiting book shows button state 3 and has no click action; it is started later by
            // syncDownloadedState.
            viewHolder.downloadButton.setState(3);
        }else if(book.getState() == 2){ // 下载中
            // Binding a downloading row calls startDownload again and hooks the callbacks to this
            // row's button. syncDownloadedState starts a waiting book itself when it promotes it,
            // so for that book the rebind only moves the progress onto this row.
            startDownload(viewHolder.downloadButton, book);
        } else {
            // Only index 0 of the button's click reaches handleDownloadClick, and the book is read
            // from the list at click time rather than captured at bind time.
            viewHolder.downloadButton.setState(0);
            viewHolder.downloadButton.setOnDownLoadButtonClickListener(new DownLoadButton.OnDownLoadButtonClickListener() {
                @Override
                public void onClick(View v,int index) {

                    if (CommonUtils.isDoubleClick()) return;

                    MobclickAgent.onEvent(context, "c32007");
                    if (index == 0) {
                        handleDownloadClick(viewHolder.downloadButton, books.get(position), true);
                    }
                }
            });
        }
        return view;
    }

    /**
     * 开始下载，每次下载完成后会再次检测是否有
     * 待下载的书籍进行下载。
     * @param item 下载按钮View
     * @param bk  下载图书{@link com.mirelor.book.bean.Book}
     */
    private void startDownload(final DownLoadButton item, final Book bk) {

        // Builds the task for the book's file and, when the network is up, starts it and routes
        // its events to this button; offline it only sets the button to state 3.
        if(bk == null) return;
        String fileName = "";
        try {
            Log.d("tester","开始下载"+bk.getBookName());
            // The same name formula is used in openBook and in the progress filters; a book named
            // "A B" with id 12 gives "A+B12.pdf", since URLEncoder turns a space into "+".
            fileName = URLEncoder.encode(bk.getBookName() + bk.getBookId() + ".pdf", "UTF-8");
            final DownloadTask downloadTask = DownloadTask.getInstance(3, AppSettings.SAVE_BOOK_PATH, fileName, bk.getDownloadUrl(), this.context);
            if (CommonUtils.isNetworkConnected(context)) {
                downloadTask.start();
                downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {

                    @Override
                    public void downloadProgress(int progress, String taskName) {
                        try {
                            // Progress is drawn only when the book now tagged on the button
                            // encodes to the task's name, so a row rebound to another book ignores
                            // this task.
                            if (!URLEncoder.encode(((Book) (item.getTag())).getBookName() + ((Book) (item.getTag())).getBookId() + ".pdf", "UTF-8").equals(taskName)) {
                                return;
                            }
                            item.setState(1);
                            item.setDownLoadProgress(progress); // 按钮的占比
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void downloadEnd() {
                        // 下载完成
                        Log.d("tester3","下载完成"+bk.getBookName());
                        // Order matters: the book is stored as state 3 before syncDownloadedState
                        // looks for the next waiting book, and both happen before the list is
                        // refreshed.
                        item.setState(2);
                        bk.setState(3);
                        BookDataManager.getInstance(context).updateBook(bk);
                        // Promotes and starts the next waiting book before the refresh, so the
                        // rebind below shows it downloading.
                        syncDownloadedState();
                        //刷新列表，更新排序
                        notifyDataSetChanged();
                        if (refreshListener != null) {
                            refreshListener.refreshBookLIst();
                        }
                    }

                    @Override
                    public void downloadErr(String msg) {
                        // 下载失败，恢复未下载状态并提示
                        bk.setState(0);
                        BookDataManager.getInstance(context).updateBook(bk);
                        // After a failure the whole queue is dropped: every waiting book in this
                        // list goes back to state 0.
                        resetDownloadingState();
                        notifyDataSetChanged();
                        // Throttled, so several tasks failing together show at most one tip per
                        // second.
                        showConnectFailTip();
                        if (refreshListener != null) {
                            refreshListener.refreshBookLIst();
                        }
                    }

                    @Override
                    public void downloadStart(int progress) {
                        // Marks the book as downloading in memory and in the store, which later
                        // makes handleDownloadClick queue other books.
                        item.setState(1);
                        bk.setState(2);
                        BookDataManager.getInstance(context).updateBook(bk);
                    }
                });
            } else {
                item.setState(3);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * 处理下载按钮点击事件。
     * 有网络时，如果已有其他正在下载的书籍，则将该书设置为等待状态并刷新列表；
     * 否则将该书设置为下载中并开始下载，移动网络下先弹窗确认。
     *
     * @param item  下载按钮View
     * @param bk    下载的图书
     * @param start 是否开始下载，false时在移动网络确认后暂停下载
     */
    private void handleDownloadClick(final DownLoadButton item, final Book bk, final boolean start) {
        // With network, the store decides between starting now (state 2) and queueing (state 1); a
        // queued book refreshes the list and stops here. Offline, the state is left as it is and
        // the flow falls through to the network tip.
        if(bk == null) return;
        if (CommonUtils.isNetworkConnected(context)) {
            // querBookbyState(2) returning null means the store has no book downloading; a book
            // already in state 2 may start again.
            if (BookDataManager.getInstance(context).querBookbyState(2) == null || bk.getState() == 2) {
                bk.setState(2);
                BookDataManager.getInstance(context).updateBook(bk);
            } else {
                bk.setState(1);
                BookDataManager.getInstance(context).updateBook(bk);
                notifyDataSetChanged();
                return;
            }

        }

        // Goes on only if the button still carries this exact Book object; a recycled row showing
        // another book ends the flow after the state update.
        if(bk!=item.getTag()) return;
        String fileName = "";
        try {
            fileName = URLEncoder.encode(bk.getBookName() + bk.getBookId() + ".pdf", "UTF-8");
            final DownloadTask downloadTask = DownloadTask.getInstance(3, AppSettings.SAVE_BOOK_PATH, fileName, bk.getDownloadUrl(), this.context);
            if (CommonUtils.isNetworkConnected(context)) {
                // On Wi-Fi the task starts at once; on any other connection the user must confirm
                // in a dialog first.
                if(CommonUtils.isWifi(this.context)){ // 如果是wifi
                    if (start) {
                        downloadTask.start();
                    }
                    downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
                        @Override
                        public void downloadEnd() {
                            // 下载完成
                            Log.d("tester1","下载完成"+bk.getBookName());
                            item.setState(2);
                            bk.setState(3);
                            BookDataManager.getInstance(context).updateBook(bk);
                            syncDownloadedState();
                            //刷新列表，更新排序
                            notifyDataSetChanged();
                            if (refreshListener != null) {
                                refreshListener.refreshBookLIst();
                            }
                        }

                        @Override
                        public void downloadErr(String msg) {
                            // 下载失败，恢复未下载状态并提示
                            bk.setState(0);
                            BookDataManager.getInstance(context).updateBook(bk);
                            resetDownloadingState();
                            notifyDataSetChanged();
                            showConnectFailTip();
                            if (refreshListener != null) {
                                refreshListener.refreshBookLIst();
                            }
                        }

                        @Override
                        public void downloadProgress(int progress, String taskName) {
                            try {
                                if (!URLEncoder.encode(((Book) (item.getTag())).getBookName() + bk.getBookId() + ".pdf", "UTF-8").equals(taskName)) {
                                    return;
                                }
                                item.setState(1);
                                item.setDownLoadProgress(progress); // 按钮的占比
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void downloadStart(int progress) {
                            item.setState(1);
                            bk.setState(2);
                            BookDataManager.getInstance(context).updateBook(bk);
                        }
                    });
                }else{
                    // Confirming starts the task (or pauses it when start is false) and attaches
                    // the listener; cancelling undoes the state 2 set above.
                    DialogUtils2.showDownLoadWifiDialog(this.context, this.context.getString(R.string.book_download_mobile_dialog), new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                            if (!start) {
                                downloadTask.pause();
                            } else {
                                downloadTask.start();
                            }
                            downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
                                @Override
                                public void downloadEnd() {
                                    // 下载完成
                                    Log.d("tester2","下载完成"+bk.getBookName());
                                    item.setState(2);
                                    bk.setState(3);
                                    BookDataManager.getInstance(context).updateBook(bk);
                                    syncDownloadedState();
                                    //刷新列表，更新排序
                                    notifyDataSetChanged();
                                    if (refreshListener != null) {
                                        refreshListener.refreshBookLIst();
                                    }
                                }

                                @Override
                                public void downloadErr(String msg) {
                                    // 下载失败，恢复未下载状态并提示
                                    bk.setState(0);
                                    BookDataManager.getInstance(context).updateBook(bk);
                                    resetDownloadingState();
                                    notifyDataSetChanged();
                                    showConnectFailTip();
                                    if (refreshListener != null) {
                                        refreshListener.refreshBookLIst();
                                    }
                                }

                                @Override
                                public void downloadProgress(int progress, String taskName) {
                                    // This path filters progress by object identity with the
                                    // button's tag, and it does not set the button state before
                                    // drawing progress.
                                    if (bk != item.getTag()) return;
                                    item.setDownLoadProgress(progress); // 按钮的占比
                                }

                                @Override
                                public void downloadStart(int progress) {
                                    item.setState(1);
                                    bk.setState(2);
                                    BookDataManager.getInstance(context).updateBook(bk);
                                }
                            });


                        }
                    }, new DialogUtils2.DialogCancelListener() {
                        @Override
                        public void cancleListener() {
                            // The book was stored as state 2 before the dialog, so cancelling must
                            // store state 0 again or the next click would see a download in
                            // progress.
                            bk.setState(0);
                            BookDataManager.getInstance(context).updateBook(bk);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Also reached offline, since the state check above needs a network.
                DialogUtils2.showDialogTips(this.context, this.context.getString(R.string.toast_send_failed_network));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图书封面
     *
     * @param view      图书封面对应的view对象
     * @param thumbnail 图书封面地址
     */
    private void loadThumbnail(ImageView view, String thumbnail) {

        // A null or empty address gets the reading placeholder and nothing is loaded.
        if (StringUtils.isNull(thumbnail)) {
            view.setImageResource(R.drawable.study_reading);
        } else {
            // The placeholder is set first unless the view's tag already equals this address,
            // which keeps an image that is already shown from flashing.
            String t = (String) view.getTag();
            if (!thumbnail.equals(t)) {
                view.setImageResource(R.drawable.study_reading);
            }

            if (listViewIdle) {
                //判断图片是否需要从本地载入
                if (thumbnail.startsWith(HttpConstants.HTTP) || thumbnail.startsWith("http://")) {
                    RequestClientProvider.getClient(context).loadImage(view, thumbnail, R.drawable.book_default, R.drawable.book_default);
                } else {
                    view.setImageBitmap(PhotoBitmapUtils.revitionImageSize(thumbnail));
                }
            } else {
                view.setImageResource(R.drawable.book_default);
            }
        }
    }

    /**
     * 显示连接失败的文字提示
     */
    public void showConnectFailTip() {
        long ct = System.currentTimeMillis();

        // With a tip at 10000 ms, a failure at 10800 ms shows nothing and one at 11001 ms shows a
        // new tip.
        if (ct - lastTipTime > TIME_INTERVAL) {
            lastTipTime = System.currentTimeMillis();
            DialogUtils2.showDialogTips(this.context, this.context.getString(R.string.toast_send_failed_network));
        }
    }

    /**
     * 将列表中所有等待下载的书籍恢复为未下载状态
     */
    private void resetDownloadingState() {
        // Only books in this adapter's list are reset, each one saved to the store; waiting books
        // outside the list keep their state.
        for (Book book : this.books) {
            if(book.getState() == 1) {
                book.setState(0);
                BookDataManager.getInstance(context).updateBook(book);
            }
        }
    }

    /**
     * 当书籍下载完成的时候，将一本等待下载的书籍改为下载中状态，
     * 并同步到列表中的同名书籍，然后开始下载
     */
    private void syncDownloadedState() {
        // Offline, no book is promoted and the queue keeps waiting.
        if(!CommonUtils.isNetworkConnected(context)){
            return;
        }
        // Takes one waiting book from the store; which one, when several wait, is left to
        // BookDataManager.
        Book tempBook = BookDataManager.getInstance(context).querBookbyState(1);
        if(tempBook != null) {
            tempBook.setState(2);
            BookDataManager.getInstance(context).updateBook(tempBook);
            for (Book book : this.books) {
                // The list holds its own Book objects, so the first one with the same name is
                // given the new state too; matching is by name, not id.
                if(book.getBookName().equals(tempBook.getBookName())) {
                    book.setState(tempBook.getState());
                    break;
                }
            }
            // Started here, not on the rebind of its row, which never comes while the row is off
            // screen. A button of no row carries the callbacks until a row takes them over.
            DownLoadButton button = new DownLoadButton(context);
            button.setTag(tempBook);
            startDownload(button, tempBook);
        }
    }

    /**
     * Opens the downloaded PDF in the reader, using the same encoded file name that startDownload
     * saved under; the reader also gets the book id and the plain name as extras.
     */
    private void openBook(int position) {
        Bundle bundle = new Bundle();
        String fileName = null;
        try {
            fileName = URLEncoder.encode(this.books.get(position).getBookName() + this.books.get(position).getBookId() + ".pdf", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MobclickAgent.onEvent(this.context,"c32008");
        bundle.putString("fileName", this.books.get(position).getBookName());
        bundle.putString("name", fileName);
        bundle.putString("bookId", this.books.get(position).getBookId() + "");

        Intent intent = new Intent(context, PDFReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.fromFile(new File(AppSettings.SAVE_BOOK_PATH, fileName)));
        intent.putExtra("bookId", this.books.get(position).getBookId() + "");
        intent.putExtra("fileName", this.books.get(position).getBookName());
        intent.putExtra("name", fileName);

        context.startActivity(intent);
    }


    @Override
    public long getHeaderId(int position) {
        // Rows in one section share a header because they share the section's end offset; with {5,
        // 9, 12}, position 7 maps to index 1 and gets header id 9.
        return sectionOffsets[getParentIndex(position)];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Offsets are read as ascending section ends, as in getParentIndex. With {5, 9, 12}:
        // position 3 gives 0, 7 gives 1, 12 gives 2.
        for (int i = 0; i < this.sectionOffsets.length; i++) {
            if (position < this.sectionOffsets[i]) {
                return i;
            }
        }

        // Positions at or past the last offset fall into the last section; an empty array returns
        // -1.
        return this.sectionOffsets.length - 1;
    }

    @Override
    public Object[] getSections() {
        return this.sections.toArray();
    }

    @Override
    public int getPositionForSection(int sec) {
        // A section starts where the previous one ends; with {5, 9, 12}, section 0 gives 0,
        // section 2 gives 9, and section 7 is clamped to 2 and also gives 9.
        if (this.sectionOffsets.length == 0) {
            return 0;
        }

        if (sec >= this.sectionOffsets.length) {
            sec = this.sectionOffsets.length - 1;
        } else if (sec < 0) {
            sec = 0;
        }
        return sec == 0 ? 0 : this.sectionOffsets[sec - 1];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.header_booklist, parent, false);
            holder.title = convertView
                    .findViewById(R.id.header_booklist_item_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        // The title comes from the section at the same index as the header id's offset.
        int div = this.getParentIndex(position);
        holder.title.setText(sections.get(div).getName());

        return convertView;
    }


    /**
     * Returns the first section whose end lies past the position; with {5, 9, 12}, 7 gives 1 and
     * 11 gives 2. When none lies past it, a position equal to the last offset (12) gives the last
     * index and a larger one (15) gives 0. An empty array reaches index -1 and throws.
     */
    public int getParentIndex(int position) {
        for (int i = 0; i < this.sectionOffsets.length; i++) {
            if (this.sectionOffsets[i] > position) {
                return i;
            }
        }

        if (this.sectionOffsets[this.sectionOffsets.length - 1] >= position) {
            return this.sectionOffsets.length - 1;
        } else {
            return 0;
        }
    }

    /**
     * Negative indexes give 0; an index at or past the array's length throws.
     */
    public int getPosition(int pos) {
        if (pos < 0) {
            return 0;
        }
        return this.sectionOffsets[pos];
    }

    /**
     * 设置刷新监听
     *
     * @param listener 刷新监听
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 刷新监听
     */
    public interface RefreshListener {
        void refreshBookLIst();
    }


    /**
     * 修改书籍列表
     *
     * @param list 修改后的列表
     */
    public void setList(List<Book> list) {
        // Replaces the list reference only; offsets and sections are not rebuilt, so they must
        // still fit the new list.
        books = list;
    }

    /**
     * item的ViewHolder对象封装类
     */
    static class ItemViewHolder {
        RoundCornerImageView thumbnail;
        TextView nameText;
        TextView authorText;
        DownLoadButton downloadButton;
        Button shelfButton;
    }

    static class HeaderViewHolder {
        TextView title;
    }

    public interface AddShelfListener {
        void addShelf(int position);
    }

    public void setOnAddShelfListener(AddShelfListener addShelfListener) {
        this.addShelfListener = addShelfListener;
    }

    /**
     * Rows bound after this call look up shelf records with the new serial number.
     */
    public void setSn(String sn){
        serialNumber = sn;
    }

    public void setListViewIdle(boolean idle) {
        // Set to false to stop loadThumbnail from fetching images and true to let it fetch them
        // again.
        this.listViewIdle = idle;
    }
}
