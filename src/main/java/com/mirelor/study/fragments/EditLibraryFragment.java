/*
 * Shows the active user's book shelf as a selectable grid and deletes the chosen books on the
 * server and then on the device. The shelf is read from BookDataManager by the active user's sn in
 * onCreate, onResume and whenever the fragment is shown again. The adapter holds the books with a
 * parallel list of boolean delete flags. Each tap toggles a flag, after which
 * refreshSelectionState recounts the flags and swaps the host activity's left title between a
 * select-all state and a cancel state. Deleting needs a network connection and at least one
 * selection, asks for confirmation, posts the book ids, and only on status -200 removes the local
 * rows, the downloaded PDF files and the list entries. Every title change casts getActivity() to
 * StudyBookLibActivity, so the fragment must be hosted by that activity.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LineGridView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.adapter.BookSelectAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.book.storage.BookDataManager;

/**
 * 编辑书吧
 */

public class EditLibraryFragment extends DNUFragmentBase implements View.OnClickListener {

    private LineGridView gridView;
    private BookSelectAdapter adapter;
    /**
     * Replaced by each reload from the database; onCreateView hands the list loaded in onCreate to
     * the adapter.
     */
    private List<Book> books = new ArrayList<>();
    private RelativeLayout deleteLayout;//底部删除布局
    private Context context;
    private TextView selectCountView;//选中删除数量

    private BookDataManager bookShelfDao;
    private LoadingDialog loadingDialog;
    private AppContext appContext;

    /**
     * Set by the two title click handlers and read by updateTitle to choose which title to show.
     */
    private boolean allSelected = false;//是否已经全选
    /**
     * Recomputed by refreshSelectionState; the count shown to the user and checked before deleting
     * comes from adapter.getSelectCount(), not from this field.
     */
    private int selectedCount = 0;//已选数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        appContext = (AppContext)context.getApplicationContext();
        bookShelfDao = BookDataManager.getInstance(context);
        // Loading happens here, before onCreateView, so the adapter can be built straight from
        // this list.
        books = bookShelfDao.queryBookShelfByUserId(appContext.getActiveUser().getSn());
        // 设置按钮不可点
        ((StudyBookLibActivity) getActivity()).setCanClick(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_library, null);
        gridView = (LineGridView) view.findViewById(R.id.library_grid_view);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(this);
        loadingDialog = LoadingDialog.getInstance();
        selectCountView = (TextView) view.findViewById(R.id.select_book_count);
        adapter = new BookSelectAdapter(context, true, books);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the delete flag at this position; the label and the title are then both
                // rebuilt from the adapter's own selection state.
                adapter.changeState(position);
                selectCountView.setText(getResources().getString(R.string.delete_book_count,
                        "" + adapter.getSelectCount()));
                refreshSelectionState();
            }
        });
        deleteLayout.setVisibility(View.VISIBLE);
        // Every newly built view starts with no books selected.
        adapter.setSelectCount(0);
        selectCountView.setText(getResources().getString(R.string.delete_book_count,
                "" + adapter.getSelectCount()));
        updateTitle();
        refreshSelectionState();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        StudyBookLibActivity activity = (StudyBookLibActivity) getActivity();
        if(!hidden){
            // Reload on show, because the shelf may have changed while hidden, and clear all
            // selection state; hiding gives the host activity back its buttons and back control.
            books = bookShelfDao.queryBookShelfByUserId(appContext.getActiveUser().getSn());
            adapter.setList(books);
            adapter.notifyDataSetChanged();
            selectedCount = 0;
            updateTitle();
            adapter.setSelectCount(0);
            selectCountView.setText(getResources().getString(R.string.delete_book_count,
                    "" + adapter.getSelectCount()));
            refreshSelectionState();
            activity.setCanClick(false);
        }else {
            activity.setCanClick(true);
            activity.hiddenBack(false);
        }
    }


    /**
     * 删除选中的书籍
     */
    private void deleteSelectedBooks() {
        // The ids go into the request, the Book objects drive local row and file removal, and the
        // vector collects the matching true flags.
        final List<Integer> list = new ArrayList<>();
        final List<Book> delList = new ArrayList<>();
        final Vector delVector = new Vector();
        for (int i = 0; i < adapter.getDeleteList().size(); i++) {
            if (adapter.getDeleteList().get(i)) {
                list.add(adapter.getList().get(i).getBookId());
                delList.add(adapter.getList().get(i));
                delVector.add(adapter.getDeleteList().get(i));
            }
        }
        HashMap<String, String> map = new HashMap<>();
        // The id list is sent in its toString form, so ids 3 and 7 become "[3, 7]".
        map.put("book_arr", list.toString());
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.DELETE_BOOKS, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject obj = result;
                    int status = obj.getInt("s");
                    // Local data changes only on status -200; any other status just closes the
                    // loading dialog and, if it was showing, shows the error toast.
                    if (status == -200) {
                        // When every listed book was selected, the user's whole shelf is cleared
                        // in one call instead of deleting row by row.
                        if(list.size() == adapter.getList().size()){
                            bookShelfDao.deleteAllBookShelf(appContext.getActiveUser().getSn());
                        }else {
                            bookShelfDao.deleteBookShelfByArrID(appContext.getActiveUser().getSn(), list);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        deleteBookFiles(delList);//删除本地文件
                        // removeAll drops every element equal to a collected true flag, that is,
                        // all the true flags, so the remaining false flags stay in line with the
                        // books left after the next line.
                        adapter.getDeleteList().removeAll(delVector);
                        adapter.getList().removeAll(delList);
                        adapter.setSelectCount(0);
                        adapter.notifyDataSetChanged();
                        selectCountView.setText(getResources().getString(R.string.delete_book_count, "0"));
                        refreshSelectionState();
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            ToastUtil.ToastMessage(context, getString(R.string.tip_delete_error));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // A network error leaves shelf, files and selection untouched.
                Log.d("nan", error);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    ToastUtil.ToastMessage(context, getString(R.string.tip_delete_error));
                }
            }
        });
    }
    /**
     *删除选中的书籍文件
     * @param list
     */
    private void deleteBookFiles(List<Book> list) {
        // Each downloaded book is looked for in this one save folder; listFiles is read once and
        // shared by every book in the loop.
        File dirs = new File(AppSettings.SAVE_BOOK_PATH);
        File mfile = new File(dirs.getAbsolutePath());
        File[] files = mfile.listFiles();
        for(int i=0;i<list.size();i++){
            Book book = list.get(i);
            // The state is reset to 0 and saved for each deleted book, whether or not a file is
            // found for it.
            book.setState(0);
            bookShelfDao.updateBook(book);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        // 筛选文件夹中是下载过的书籍文件
                        if (file.getName().equals(URLEncoder.encode(list.get(i).getBookName() + list.get(i).getBookId() + ".pdf", "UTF-8"))) {
                            CommonUtils.printFileDirState(file.delete());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // When no book is left in state 2, the first book found in state 1 is promoted to state 2;
        // if none is in state 1, nothing changes.
        if(bookShelfDao.querBookbyState(2)==null){
            Book book = bookShelfDao.querBookbyState(1);
            if(book!=null){
                book.setState(2);
                bookShelfDao.updateBook(book);
            }

        }
    }
    /**
     * While this title shows, a click clears every selection and switches back to the cancel
     * title.
     */
    private void showSelectAllTitle(){
        ((StudyBookLibActivity) getActivity()).setLeftTextSmall(getString(R.string.select_all), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当显示全选，则改为取消
                adapter.selectAll(true, false);
                allSelected = false;
                showCancelTitle(R.color.check_all);
                selectedCount = 0;
                adapter.setSelectCancle(true);
                selectCountView.setText(getResources().getString(R.string.delete_book_count,
                        "" + adapter.getSelectCount()));
            }
        }, true);
    }

    /**
     * 显示默认标题
     * @param color
     */
    private void showDefaultTitle(int color){
        ((StudyBookLibActivity) getActivity()).setLeftTextSmall(getString(R.string.delete),
                null, true, color);
    }
    /**
     * While this title shows, a click selects every book, records allSelected and switches to the
     * select-all title; selectedCount becomes the adapter's item count.
     */
    private void showCancelTitle(int color){
        ((StudyBookLibActivity)getActivity()).setLeftTextSmall(getString(R.string.delete),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当显示取消，则改为全选
                        adapter.selectAll(true, true);
                        allSelected = true;
                        showSelectAllTitle();
                        selectedCount = adapter.getCount();
                        selectCountView.setText(getResources().getString(R.string.delete_book_count, "" + adapter.getSelectCount()));
                    }
                }, true, color);
    }
    /**
     * 刷新选中状态的ui
     */
    private void refreshSelectionState() {
        // An empty flag list means nothing to select, so the default title is shown with no click
        // listener.
        if (adapter.getDeleteList().size() == 0) {
            showDefaultTitle(R.color.edit_black_50);
            return;
        }
        selectedCount = 0;
        for (int i = 0; i < adapter.getDeleteList().size(); i++) {
            if (adapter.getDeleteList().get(i)) {
                selectedCount++;
            }
        }
        // With 3 books and all 3 flags true the select-all title shows; with 2 of 3 true the
        // cancel title shows.
        if (selectedCount == adapter.getCount()) {
            //进入全选状态（显示全选）
            showSelectAllTitle();
        } else {
            //选择非全选状态（显示取消）
            showCancelTitle(R.color.check_all);
        }
    }
    /**
     * 更新状态
     */
    private void updateTitle(){
        ((StudyBookLibActivity) getActivity()).hiddenBack(true);
        // The title follows allSelected, which only the two title click handlers change.
        if (!allSelected) {
            //选择非全选状态（显示取消）
            showCancelTitle(R.color.check_all);
        }
        if (allSelected) {
            //进入全选状态（显示全选）
            showSelectAllTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        books = bookShelfDao.queryBookShelfByUserId(appContext.getActiveUser().getSn());
        // Reloads the shelf but keeps the adapter's current selection count, which is shown again
        // unchanged.
        adapter.setCurrentList(books);
        adapter.notifyDataSetChanged();
        selectCountView.setText(getResources().getString(R.string.delete_book_count, "" + adapter.getSelectCount()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_layout) {//删除
            // The network check runs before the selection check, so with no connection the network
            // toast shows even when nothing is selected.
            if(!CommonUtils.isNetworkConnected(context)){
                ToastUtil.ToastMessage(context, getString(R.string.network_lost));
                return;
            }
            if (adapter.getSelectCount() <= 0) {//未选中任何一本
                ToastUtil.ToastMessage(context, getString(R.string.tip_delete), Toast.LENGTH_SHORT);
                return;
            }
            //执行删除
            DialogUtils2.showBottomDialog(context,
                    getString(R.string.delete_book_title),
                    getString(R.string.edit_library_fragment_show_bottom_dialog, "" + adapter.getSelectCount()),
                    new DialogUtils2.ConfirmListener() {
                        @Override
                        public void okListener() {
                            // The loading dialog is shown before the request starts and is closed
                            // in the request callbacks.
                            loadingDialog.show(context, getString(R.string.deleting), false);
                            deleteSelectedBooks();
                        }
                    });
        }
    }
}
