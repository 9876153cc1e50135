/*
 * Shows a two-pane book library: a category list on the left and a sticky-header list of all books
 * on the right, kept in step in both directions. initData loads categories and their books from
 * BookDataManager into one flat list plus running totals in bookCounts, then wires the adapters
 * and listeners. Clicking a category jumps the book list, and scrolling the book list reselects
 * the category unless ignoreScroll was set by a programmatic jump. addShelf checks the local
 * shelf, asks the server to add the book, then records it locally, while the refresh paths rebuild
 * the book list from the database.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.api2.ApiUrls;
import app.book.storage.BookDataManager;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.adapter.BookListAdapter2;
import com.mirelor.study.adapter.SelectableListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

import ui.anim.ExpandCollapseAnimator;

public class BooksFragment extends DNUFragmentBase implements BookListAdapter2.AddShelfListener, BookListAdapter2.RefreshListener {
    /**
     * Shared instance handed out by newInstance and cleared in onDestroy.
     */
    private static BooksFragment booksFragment;
    private Context context;

    private ListView listView;
    private ExpandableStickyListHeadersListView stickyListView;

    private BookDataManager bookDatabase;

    // 下标变量
    private int selectedIndex = 0;
    private int initialSelection = 0;

    private List<SelectableItem> categories;
    private List<Book> books;

    private SelectableListAdapter categoryAdapter;
    private BookListAdapter2 bookAdapter;

    // 每个category截止处的累计book数量
    private int[] bookCounts;
    // 为true时滚动不改变左侧分类
    private boolean ignoreScroll;

    /**
     * Serial of the active user; addShelf and onResume read it again from appContext rather than
     * trusting this copy.
     */
    private String userSn;

    private AppContext appContext;
    private LoadingDialog loadingDialog;

    /**
     * Once created, the same fragment is returned until it is destroyed. The lock keeps two threads
     * from creating separate instances.
     */
    public static BooksFragment newInstance() {
        synchronized (BooksFragment.class) {
            if (null == booksFragment) {
                booksFragment = new BooksFragment();
            }
        }
        return booksFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared reference is cleared only while it still points at this fragment, so a newer
        // instance created in the meantime is kept.
        synchronized (BooksFragment.class) {
            if (booksFragment == this) {
                booksFragment = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_fragment_layout2, null);

        context = getActivity();
        setNeedBroadcast(true);
        // Views must be bound before initData, which attaches adapters and listeners to them.
        bindViews(view);
        initData();

        // 接收传递过来的图书category
        Bundle bundle = getArguments();
        if (null != bundle) {
            // currentSelection is one above the category index: a value of 3 selects category 2
            // and scrolls to bookAdapter.getPosition(1), the same pair the click listener uses for
            // position 2. Zero or a missing key, for which getInt gives 0, does nothing, and a
            // null bookAdapter means no categories were loaded.
            int currentSelection = bundle.getInt("currentSelection");
            if (currentSelection > 0 && bookAdapter != null) {
                ignoreScroll = false;
                selectCategory(currentSelection - 1);
                stickyListView.setSelection(bookAdapter.getPosition(currentSelection - 2));
                // Left true so that scroll callbacks from this jump do not reselect another
                // category; the next touch on the book list clears it.
                ignoreScroll = true;
            }
        }

        return view;
    }


    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        stickyListView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.sticky_listview);
    }

    private void initData() {

        appContext = (AppContext) context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        loadingDialog = LoadingDialog.getInstance();

        bookDatabase = BookDataManager.getInstance(context);

        List<String> categ = bookDatabase.queryCategorys();

        categories = new ArrayList<>();
        for (String name : categ) {
            categories.add(new SelectableItem(name, false));
        }

        bookCounts = new int[categories.size()];

        books = new ArrayList<>();

        // bookCounts[i] holds the running total of books up to and including category i: counts of
        // 3, 5 and 2 give {3, 8, 10}, and books holds those books in the same order. The array
        // length is fixed here, and the refresh methods overwrite it in place.
        int bookCountsPerCategory = 0;
        for (int i = 0; i < categories.size(); i++) {
            List<Book> book = bookDatabase.queryBookByClass(categories.get(i).getName());
            bookCountsPerCategory += book.size();
            books.addAll(book);
            bookCounts[i] = bookCountsPerCategory;
        }
        // With no categories nothing below runs, so both adapters stay null and no listeners are
        // attached; the later null checks on bookAdapter depend on this.
        if (categories != null && categories.size() > 0) {
            // selectedIndex is still 0 here, so the first category starts highlighted.
            categories.get(selectedIndex).setIsSelected(true);

            bookAdapter = new BookListAdapter2(context, books, categories, bookCounts, userSn);
            bookAdapter.setOnAddShelfListener(this);
            bookAdapter.setRefreshListener(this);
            categoryAdapter = new SelectableListAdapter(context, categories, R.layout.material_listitem_reactangle_text_left_gray_slide);

            listView.setAdapter(categoryAdapter);
            stickyListView.setAdapter(bookAdapter);

            bookAdapter.notifyDataSetChanged();

            stickyListView.setAnimExecutor(new ExpandCollapseAnimator(new WeakHashMap<>()));

            /**
             * 分类列表点击事件
             */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ignoreScroll is false only while selecting, then set true so the scroll
                    // events caused by setSelection do not move the highlight away from the
                    // clicked category.
                    ignoreScroll = false;
                    selectCategory(position);
                    stickyListView.setSelection(bookAdapter.getPosition(position - 1));
                    ignoreScroll = true;
                }
            });

            stickyListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 手动滑动列表时，恢复左侧分类随滚动变化
                    ignoreScroll = false;
                    return false;
                }
            });

            /**
             * 滚动监听，改变左侧书籍分类变换
             */
            stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Scroll callbacks have no effect while the fragment is not shown.
                    if (!isShow()) {
                        return;
                    }
                    if (!ignoreScroll) {
                        // The value getParentIndex returns for the top visible row is used as the
                        // category index; selectCategory does nothing if it is unchanged.
                        selectCategory(bookAdapter.getParentIndex(firstVisibleItem));
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (!isShow()) {
                        return;
                    }

                    // An analytics event is sent on every scroll state change, including the
                    // change to idle.
                    MobclickAgent.onEvent(getActivity(), "c128");

                    // The adapter is told whether the list is moving, and once scrolling stops it
                    // is refreshed so the rows are redrawn.
                    if (scrollState != SCROLL_STATE_IDLE) {
                        bookAdapter.setListViewIdle(false);
                    } else {
                        // 滚动停止后刷新列表
                        bookAdapter.setListViewIdle(true);
                        bookAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
    }

    private void selectCategory(int position) {

        // Only a change of position clears the old flag, sets the new one and refreshes the
        // category list, keeping a single category highlighted.
        if (selectedIndex != position) {

            categories.get(selectedIndex).setIsSelected(false);
            selectedIndex = position;
            categories.get(selectedIndex).setIsSelected(true);

            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 回调 参数为选中的位置
     */
    @Override
    public void addShelf(int position) {
        // position indexes the adapter's current book list, which the refresh methods replace.
        final Book book = bookAdapter.getList().get(position);

        if (book == null) {
            return;
        }
        // The serial is reread so the shelf lookup and the saved shelf row both use the current
        // user.
        userSn = appContext.getActiveUser().getSn();
        BookShelf bookShelf = BookDataManager.getInstance(appContext).queryBookShelfById(userSn, "" + book.getBookId());

        // A book already on this user's shelf stops here with a toast and sends no request.
        if (bookShelf != null) {
            ToastUtil.ToastMessage(context, context.getString(R.string.book_added));
            return;
        }
        // The dialog opens only if it is not already showing, and every callback branch below
        // dismisses it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(getActivity(), getActivity().getString(R.string.book_waiting_dialog), false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", "" + book.getBookId());
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.ADD_BOOKS, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                Log.d("nan", msg);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.ToastMessage(context, msg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Only a status s of -200 takes the success path; any other value shows the
                    // failure toast, and a missing s throws JSONException, which is caught below.
                    if (result.getInt("s") == -200) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The local shelf row starts at page 0, with readTime in seconds since the
                        // epoch.
                        BookShelf bookShelf = new BookShelf();
                        bookShelf.setUserId(userSn);
                        bookShelf.setAuthor(book.getAuthor());
                        bookShelf.setBookId(book.getBookId());
                        bookShelf.setBookName(book.getBookName());
                        bookShelf.setCurrentPage(0);
                        bookShelf.setDownloadUrl(book.getDownloadUrl());
                        bookShelf.setImage(book.getThumbnailUrl());
                        bookShelf.setReadTime(System.currentTimeMillis() / 1000);
                        long rs = BookDataManager.getInstance(context).insertBooktoShelf(bookShelf);
                        // The list is redrawn only when the insert returns a positive result.
                        if (rs > 0) {
                            bookAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.ToastMessage(context, getString(R.string.book_collected_failed));
                    }
                } catch (JSONException e) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        // Action 73 only triggers a redraw of the book list.
        if (action == 73) {
            if (bookAdapter != null) {
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The cast requires the host to be a StudyBookLibActivity; on becoming visible the
            // parent's header is set for this page and the books are reloaded from the database.
            StudyBookLibActivity parentActivity = (StudyBookLibActivity) getActivity();
            parentActivity.hiddenRightIcon(true);
            parentActivity.hiddenBack(false);
            // Same rebuild as in initData: books and bookCounts are refilled in category order,
            // but the categories are not reloaded, so bookCounts keeps its length.
            books = new ArrayList<>();
            int bookCountsPerCategory = 0;
            if (categories != null && categories.size() > 0) {
                for (int i = 0; i < categories.size(); i++) {
                    List<Book> book = bookDatabase.queryBookByClass(categories.get(i).getName());
                    bookCountsPerCategory += book.size();
                    books.addAll(book);
                    bookCounts[i] = bookCountsPerCategory;
                }
                categories.get(selectedIndex).setIsSelected(true);
                bookAdapter.setList(books);
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StudyBookLibActivity parentActivity = (StudyBookLibActivity) getActivity();
        // While visible, the adapter receives the current user's serial before redrawing.
        if (!isHidden()) {
            parentActivity.hiddenRightIcon(true);
            parentActivity.hiddenBack(false);
            if (bookAdapter != null) {
                bookAdapter.setSn(appContext.getActiveUser().getSn());
                bookAdapter.notifyDataSetChanged();
            }
        } else {
            // While hidden, the title is updated through the fragment tagged library, using the
            // edit title when the fragment tagged mylibrary is hidden.
            MyLibraryFragment parentFragment = (MyLibraryFragment) parentActivity.getSupportFragmentManager().findFragmentByTag("library");
            if (parentFragment != null) {
                LibraryFragment myLibraryFragment = (LibraryFragment) parentFragment.getFragmentManager().findFragmentByTag("mylibrary");
                if (myLibraryFragment.isHidden()) {
                    parentFragment.updateEditTitle();
                } else {
                    parentFragment.updateTitle();
                }
            }
        }
    }

    @Override
    public void refreshBookLIst() {
        // Rebuilds books and the running totals from the database exactly as onHiddenChanged does,
        // without touching the parent activity.
        books = new ArrayList<>();
        int bookCountsPerCategory = 0;
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                List<Book> book = bookDatabase.queryBookByClass(categories.get(i).getName());
                bookCountsPerCategory += book.size();
                books.addAll(book);
                bookCounts[i] = bookCountsPerCategory;
            }
            categories.get(selectedIndex).setIsSelected(true);
            bookAdapter.setList(books);
            bookAdapter.notifyDataSetChanged();
        }
    }
}
