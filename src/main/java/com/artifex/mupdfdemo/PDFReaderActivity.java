/*
 * Opens a PDF book from the app's book storage folder and shows it page by page in a ReaderView
 * fed by a MuPDFPageAdapter. A bottom toolbar, a seek bar and zoom buttons follow the displayed
 * page and scale. onCreate builds the file path from intent extras, opens MuPDFCore, looks up the
 * active user's shelf entry to restore the saved page, and only then attaches the adapter.
 * ReaderView callbacks (onPageChanged, onScale) and the seek bar listener keep pageNumber, the
 * progress label and the button colors in step. The shared bookShelf field drives all shelf
 * behaviour: while it is null, back actions prompt to add the book and onPause saves nothing.
 */
package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;
import com.mirelor.broadcast.UIBroadcastReceiver;
import app.prefs.AppSettings;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ReadingSeekBar;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import app.book.storage.BookDataManager;
import app.api2.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:PDF电子书阅读器
 *
 */
 public class PDFReaderActivity extends BaseActivity implements OnPageChangedListener ,View.OnClickListener,SeekBar.OnSeekBarChangeListener,onScaleListener{
    /**
     * File name taken from the "name" extra and appended to AppSettings.SAVE_BOOK_PATH to form
     * mPdfFilePath.
     */
    private String pdfFileName;

    private ReaderView mDocView;
    private MuPDFCore mCore;
    private MuPDFPageAdapter mAdapter;
    private String mPdfFilePath;

    private RelativeLayout addLibrary,smallLayout,largeLayout,bottomControl;

    private TextView add ,prePage,nextPage, tv_large,tv_small;
    private IconTextView addIcon,iconLarge,iconSmall;
    private Context mContext;

    /**
     * id comes from the "bookId" extra and is used both for the shelf lookup and, parsed as an
     * int, for the local Book query; name comes from the "fileName" extra and is only used as the
     * title.
     */
    private String id, name;
    /**
     * Null means the book is not on the active user's shelf; addShelf sets it once the server
     * accepts the add.
     */
    private BookShelf bookShelf;
    private AppContext mAppContext;
    private ReadingSeekBar rsb_book;
    /**
     * Zero-based index of the displayed page; it starts at 0 and is restored from the shelf entry
     * when one exists.
     */
    private int pageNumber;
    /**
     * Zoom step passed to scaleView, positive for the zoom-in button and negated for the zoom-out
     * button.
     */
    private final float SCALE_UNIT = 1;
    /**
     * Creation time in milliseconds; setPageClickState suppresses its first/last page toasts for
     * 800 ms after it, so the initial page setup does not toast.
     */
    private long creatT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before any setup so the 800 ms window starts before the first page callbacks.
        creatT = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity_reader);
        // Must run before the shelf branch below, which writes to add, addIcon and mAppContext,
        // all of which initView assigns.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("fileName");
            pdfFileName = intent.getStringExtra("name");
            id = intent.getStringExtra("bookId");
            mPdfFilePath = AppSettings.SAVE_BOOK_PATH + "/" + pdfFileName;
        } else return;



        // Any exception while opening leaves mCore null, which the check below turns into a toast
        // and finish.
        try {
            mCore = new MuPDFCore(this, mPdfFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing core or a zero-page document ends the activity before any adapter is built.
        if (mCore == null || mCore.countPages() == 0) {
            Toast.makeText(this, "文件已损坏，无法打开", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Without a book id the shelf lookup is skipped, bookShelf stays null, and the add label
        // keeps its layout defaults.
        if (!StringUtils.isEmpty(id)) {
            bookShelf = BookDataManager.getInstance(this).queryBookShelfById(mAppContext.getActiveUser().getSn(), id);
            if (bookShelf != null) {//书架中找到这本书
                pageNumber = bookShelf.getCurrentPage();
                // Read time is stored in seconds and reaches storage on the next onPause through
                // updateBookShelf.
                bookShelf.setReadTime(System.currentTimeMillis() / 1000);
                add.setText(getString(R.string.book_be_added));
                addIcon.setText(getString(R.string.icon_add));
                add.setTextColor(getResources().getColor(R.color.line_gray));
                addIcon.setTextColor(getResources().getColor(R.color.line_gray));
            } else {
                add.setText(getString(R.string.book_add));
                addIcon.setText(getString(R.string.bookshelf_icon));
                add.setTextColor(getResources().getColor(R.color.diet_gray_bg));
                addIcon.setTextColor(getResources().getColor(R.color.diet_gray_bg));
            }
        }

        mAdapter = new MuPDFPageAdapter(this, mCore);
        Log.e("TEST_CHANGED","mAdapter.getCount() = " + mAdapter.getCount());
        int count = mAdapter.getCount();
        // Second guard on the adapter's own page count; an empty adapter closes the reader.
        if (count < 1) {
            finish();//没内容就返回
            return;
        }

        // Max is count - 1 so progress maps one-to-one to zero-based page indices, e.g. 10 pages
        // give progress 0 to 9.
        rsb_book.setMax(count - 1);
        mDocView.setAdapter(mAdapter);
        // Restores the saved page, or page 0 when no shelf entry was found.
        mDocView.setDisplayedViewIndex(pageNumber);
        setTitle(name);
    }

    private void initView() {
        mDocView = (ReaderView) findViewById(R.id.docView);
        // Tapping a page toggles the bottom toolbar between visible and gone.
        mDocView.setCustomOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!bottomControl.isShown()) {
                    bottomControl.setVisibility(View.VISIBLE);
                } else {
                    bottomControl.setVisibility(View.GONE);
                }
            }
        });
        mDocView.setOnPageChangeListener(this);
        mDocView.setOnScaleListener(this);

        mContext = this;
        bottomControl = (RelativeLayout) findViewById(R.id.download_ll_bottom);
        bottomControl.setOnClickListener(this);

        addLibrary = (RelativeLayout) findViewById(R.id.library);
        addLibrary.setOnClickListener(this);
        largeLayout = (RelativeLayout) findViewById(R.id.large);
        largeLayout.setOnClickListener(this);
        smallLayout = (RelativeLayout) findViewById(R.id.small);
        smallLayout.setOnClickListener(this);
        add = (TextView) findViewById(R.id.add);
        prePage = (TextView) findViewById(R.id.pre_page);
        prePage.setOnClickListener(this);
        nextPage = (TextView) findViewById(R.id.next_page);
        nextPage.setOnClickListener(this);
        addIcon = (IconTextView) findViewById(R.id.icondownload);
        iconLarge = (IconTextView) findViewById(R.id.icon_large);
        tv_large = (TextView) findViewById(R.id.tv_larage);
        tv_small = (TextView) findViewById(R.id.tv_small);
        iconSmall = (IconTextView) findViewById(R.id.icon_small);
        // Assigned here because onCreate's shelf lookup reads the active user through it.
        mAppContext = (AppContext) getApplicationContext();
        rsb_book = (ReadingSeekBar) findViewById(R.id.rsb_book);
        rsb_book.setOnSeekBarChangeListener(this);

        // Initial zoom colors: zoom-out greyed and zoom-in enabled, matching what setPdfScale
        // shows for a scale of 1.
        iconSmall.setTextColor(getResources().getColor(R.color.line_gray));
        tv_small.setTextColor(getResources().getColor(R.color.line_gray));
        iconLarge.setTextColor(getResources().getColor(R.color.diet_gray_bg));
        tv_large.setTextColor(getResources().getColor(R.color.diet_gray_bg));
    }


    @Override
    public void onPageChanged(int page) {
        Log.e("TEST_CHANGED","翻页回调 - onPageChanged - page - " + page);
        pageNumber = page;
        rsb_book.setProgress(page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bookShelf != null) {
            bookShelf.setCurrentPage(pageNumber);
            BookDataManager.getInstance(this).updateBookShelf(bookShelf);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native document before the activity is torn down and clears the field.
        if (mCore != null) {
            mCore.onDestroy();
            mCore = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.library: {
                // Only adds when the book is not already shelved; temporary users get a login
                // dialog instead of the request.
                if (bookShelf == null) {//加入书架
                    if (mAppContext.getActiveUser().isTemp()) {
                        CommonUtils.showLoginDialog(this, getResources().getString(R.string.login_hint));
                    } else {
                        addShelf();
                    }
                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.book_exist));
                }
                break;
            }
            case R.id.pre_page:
                // isDoubleClick drops rapid repeat taps so one double tap does not turn two pages.
                if (CommonUtils.isDoubleClick())
                    return;
                mDocView.moveToPrevious();
                break;
            case R.id.next_page:
                if (CommonUtils.isDoubleClick())
                    return;
                mDocView.moveToNext();
                break;
            case R.id.large: {
                // Scales the view, then reads the resulting scale back from the view so the button
                // colors reflect the view's actual state.
                mDocView.scaleView(SCALE_UNIT);
                setPdfScale(mDocView.getScale());
                break;
            }
            case R.id.small: {
                mDocView.scaleView(-SCALE_UNIT);
                setPdfScale(mDocView.getScale());
                break;
            }

        }

    }

    /**
     * Sends book_id as a string; in the callback a response field "s" equal to -200 is treated as
     * success, and any other value shows a server-exception toast. On success it builds a shelf
     * row from the local Book record with the current pageNumber as progress. Only a positive
     * insert result updates the label and sends broadcast code 73. JSON errors are only printed.
     */
    private void addShelf() {
        Map<String,Object> params = new HashMap<>();
        params.put("book_id",""+id);
        RequestClientProvider.getClient(mContext).requestJsonDataNew(ApiUrls.ADD_BOOKS, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int s = result.getInt("s");
                    if (s == -200) {
                        // parseInt requires id to be numeric; the local Book row supplies author,
                        // name, URLs and thumbnail for the shelf entry.
                        Book book = BookDataManager.getInstance(mContext).queryBookById(Integer.parseInt(id));
                        bookShelf = new BookShelf();
                        bookShelf.setReadTime(System.currentTimeMillis() / 1000);
                        bookShelf.setUserId(mAppContext.getActiveUser().getSn());
                        bookShelf.setCurrentPage(pageNumber);
                        bookShelf.setBookId(book.getBookId());
                        bookShelf.setAuthor(book.getAuthor());
                        bookShelf.setBookName(book.getBookName());
                        bookShelf.setDownloadUrl(book.getDownloadUrl());
                        bookShelf.setImage(book.getThumbnailUrl());
                        if (BookDataManager.getInstance(mContext).insertBooktoShelf(bookShelf) > 0) {
                            add.setText(getString(R.string.book_be_added));
                            addIcon.setText(getString(R.string.icon_add));
                            add.setTextColor(getResources().getColor(R.color.line_gray));
                            addIcon.setTextColor(getResources().getColor(R.color.line_gray));
                            // 发送广播
                            UIBroadcastReceiver.sendBroadcast(mContext, 73,null);
                        }
                    } else {
                        ToastUtils.ToastMessage(mContext, getString(R.string.server_exception));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.ToastMessage(mContext, message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (bookShelf == null) {
            tipAddShelf();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBackClick() {
        if (bookShelf == null) {
            tipAddShelf();
            return;
        }
        super.onBackClick();
    }

    /**
     * Builds a bottom dialog whose close, cancel and add buttons all dismiss it and finish the
     * activity. The one exception is add pressed by a temporary user, which shows the login dialog
     * and leaves the prompt open.
     */
    private void tipAddShelf() {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        // Sets the window's vertical offset to the full display height, used together with the
        // bottom-full dialog style.
        lp.y = display.getHeight();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_add_shelf_layout, null);
        Button addShelf = (Button) view.findViewById(R.id.book_tip_add);
        IconTextView content = (IconTextView) view.findViewById(R.id.add_shelf_finish);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        addShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppContext.getActiveUser().isTemp()) {
                    CommonUtils.showLoginDialog(PDFReaderActivity.this, getResources().getString(R.string.login_hint));
                } else {
                    // addShelf is asynchronous, so finish runs before the server replies; the
                    // result callback then runs against a finishing activity.
                    addShelf();
                    dialog.dismiss();
                    finish();
                }
            }
        });

        Button button = (Button) view.findViewById(R.id.dialog_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(view);
        dialog.show();
        // The layout is set after show so the dialog spans the screen width with height wrapping
        // its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("TEST_CHANGED","进度条 - progress - " +  progress + " , fromUser - " +fromUser);
        if (fromUser) {
            mDocView.setDisplayedViewIndex(progress);
        }
        // The label is one-based, e.g. progress 0 in a 12-page book shows "1/12".
        rsb_book.setmText(String.format("%s/%s", (progress + 1), mAdapter.getCount()));
        // Arrow colors follow pageNumber, the last page reported by the view, not the raw progress
        // value.
        setPageClickState(pageNumber);
    }
    /**
     * A single-page book greys both arrows and toasts on every call. Otherwise page 0 greys
     * previous, the last index greys next, and middle pages enable both; e.g. with 5 pages, page 4
     * greys next. Edge toasts appear only after the 800 ms startup window.
     */
    private void setPageClickState(int page) {
        if(mAdapter.getCount()==1){
            prePage.setTextColor(getResources().getColor(R.color.line_gray));
            nextPage.setTextColor(getResources().getColor(R.color.line_gray));
            ToastUtils.ToastMessage(this,R.string.book_last_page);
        }else {
            if (page==0) {
                prePage.setTextColor(getResources().getColor(R.color.line_gray));
                nextPage.setTextColor(getResources().getColor(R.color.diet_graynew));
                if((System.currentTimeMillis() - creatT) > 800)
                    ToastUtils.ToastMessage(this, R.string.prve_book);
            }
            else if (page ==mAdapter.getCount()-1) {
                nextPage.setTextColor(getResources().getColor(R.color.line_gray));
                prePage.setTextColor(getResources().getColor(R.color.diet_graynew));
                if((System.currentTimeMillis() - creatT) > 800)
                    ToastUtils.ToastMessage(this, R.string.next_book);
            }
            else {
                nextPage.setTextColor(getResources().getColor(R.color.diet_graynew));
                prePage.setTextColor(getResources().getColor(R.color.diet_graynew));
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 放大缩小是，切换图标的颜色，scale 达到5最大，缩到1 最小
     * @param scale
     */
    private void setPdfScale(float scale){
        setTextViewEnableColor(iconLarge);
        setTextViewEnableColor(tv_large);
        setTextViewEnableColor(iconSmall);
        setTextViewEnableColor(tv_small);
        Log.e("TEST_SCALE","scale = " + scale);
        if(scale>=5.0f){
            Log.e("TEST_SCALE","超过最大值");
            setTextViewNotEnableColor(iconLarge);
            setTextViewNotEnableColor(tv_large);}
        else if(scale<=1.0f){
            Log.e("TEST_SCALE","小于最小值");

            setTextViewNotEnableColor(iconSmall);
            setTextViewNotEnableColor(tv_small);}
         else {
            Log.e("TEST_SCALE","中值");
        }
    }

    private void setTextViewColor(TextView tv,int color){
        tv.setTextColor(getResources().getColor(color));
    }
    /**
     * diet_gray_bg marks an enabled control and line_gray a disabled one, the same colors used for
     * the shelf label.
     */
    private void setTextViewEnableColor(TextView tv){
        setTextViewColor(tv,R.color.diet_gray_bg);
    }
    private void setTextViewNotEnableColor(TextView tv){
        setTextViewColor(tv,R.color.line_gray);
    }

    @Override
    public void onScale(float scale) {
        Log.e("nan",scale+"scale");
        setPdfScale(scale);
    }
}
