/*
 * Shows the active user's bookshelf in a grid, querying BookDataManager by the user's sn when the
 * view is created, on each resume, and each time the fragment is shown again. When shown again, it
 * also calls hiddenBack(false) on the host StudyBookLibActivity and has the MyLibraryFragment
 * tagged "library" rewire its title.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LineGridView;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.adapter.BookListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.book.storage.BookDataManager;

public class LibraryFragment extends DNUFragmentBase {

    /**
     * Replaced by each new query result, which is then handed to the adapter through setList.
     */
    private List<Book> books = new ArrayList<>();
    private LineGridView gridView;
    private BookDataManager bookShelfManager;
    private BookListAdapter bookAdapter;

    private AppContext appContext;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so they are ready before onCreateView reads the shelf.
        bookShelfManager = BookDataManager.getInstance(getActivity());

        context = getActivity();
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_librarymian, null);

        gridView = (LineGridView) view.findViewById(R.id.mylibrary_gridview);

        // 查询书架书籍列表
        books = bookShelfManager.queryBookShelfByUserId(appContext.getActiveUser().getSn());

        bookAdapter = new BookListAdapter(books, getActivity());

        gridView.setAdapter(bookAdapter);
        bookAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {// 显示
            // Expects the host to be a StudyBookLibActivity whose fragment manager holds a
            // MyLibraryFragment under the tag "library".
            books = bookShelfManager.queryBookShelfByUserId(appContext.getActiveUser().getSn());
            bookAdapter.setList(books);
            bookAdapter.notifyDataSetChanged();

            StudyBookLibActivity activity = (StudyBookLibActivity) getActivity();
            activity.hiddenBack(false);
            MyLibraryFragment f = (MyLibraryFragment) activity.getSupportFragmentManager().findFragmentByTag("library");
            f.updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        books = bookShelfManager.queryBookShelfByUserId(appContext.getActiveUser().getSn());
        bookAdapter.setList(books);
        bookAdapter.notifyDataSetChanged();
    }

}
