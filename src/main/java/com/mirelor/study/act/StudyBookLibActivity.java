/*
 * Hosts two tabs in R.id.fl_tabs: a book list and the user's library. onCreate loads the active
 * user's bookshelf from BookDataManager and reads an optional "index" extra. A non-empty shelf
 * with index 0 opens the library tab; otherwise the book tab opens, and a positive index is handed
 * to it as "currentSelection". Tab clicks go through showFragment, which hides both fragments and
 * then shows or adds the chosen one; canClick lets other code block tab switching.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.fragments.BooksFragment;
import com.mirelor.study.fragments.MyLibraryFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.book.storage.BookDataManager;

public class StudyBookLibActivity extends BaseActivity  {

    /** 全局上下文*/
    private Context context;

    /** 全局应用 */
    private AppContext appContext;
    /** 连接参数 */
    private int startIndex;

    /**
     * Created on the first show of their tab and reused after that; a null field means the
     * fragment has not been added yet.
     */
    private BooksFragment booksFragment;
    private MyLibraryFragment libraryFragment;

    /**
     * Replaced in onCreate by the database query; only its size is used, to pick the starting tab.
     */
    private List<Book> bookShelf = new ArrayList<Book>();

    /** 控制标签是否能被点击,默认可以点击 */
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs);

        // Starting from null makes the first showFragment call add new fragment instances.
        booksFragment = null;
        libraryFragment = null;

        context = this;
        appContext = (AppContext) getApplicationContext();
        bookShelf = BookDataManager.getInstance(context).queryBookShelfByUserId(appContext.getActiveUser().getSn());

        Bundle data = getIntent().getExtras();

        if (data != null && !StringUtils.isEmpty(data.getString("index"))){
            // The "index" extra is parsed as an int; a non-numeric value throws
            // NumberFormatException. Without it startIndex stays 0.
            startIndex = Integer.parseInt(data.getString("index"));
        }

        // Example: a shelf of 3 books and no index opens tab 2; an index of "2" opens tab 1 with
        // currentSelection 2.
        if(bookShelf.size() > 0 && startIndex == 0){
            showFragment(2);
        }else{
            showFragment(1);
        }

        // The left tab shows the book list and hides the right icon; the right tab shows the
        // library and restores the icon. Both clicks are ignored while canClick is false.
        setTabTitle(getString(R.string.study_book_title), getString(R.string.study_book_your), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCanCLick()){
                    MobclickAgent.onEvent(context, "c32009");
                    showFragment(1);
                    hiddenRightIcon(true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCanCLick()){
                    hiddenRightIcon(false);
                    MobclickAgent.onEvent(context, "c32010");
                    showFragment(2);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置标签是否能被点击
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 实现得到是否能点击
     */
    public boolean isCanCLick() {
        return canClick;
    }

    public final String bookTag = "book";
    public final String libraryTag = "library";
    /**
     * Accepts 1 for books and 2 for the library; any other value only hides both fragments.
     */
    public void showFragment(int index) {

        FragmentTransaction transaction;
        transaction = getSupportFragmentManager().beginTransaction();
        // Hiding both fragments first means only the chosen one is visible after the commit.
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (booksFragment!= null) {
                    transaction.show(booksFragment);
                } else {
                    booksFragment = new BooksFragment();
                    transaction.add(R.id.fl_tabs, booksFragment,bookTag);
                }
                // The selection is handed over once, then startIndex is cleared so later switches
                // back to this tab do not set arguments again.
                if(startIndex > 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentSelection",startIndex);
                    booksFragment.setArguments(bundle);
                    startIndex = 0;
                }
                // The two colors swap between the tab cases to highlight the active tab.
                setTabTitleColor(R.color.gradient_star_color,R.color.color_39c8af);
                setPoint(1);
                break;
            case 2:
                if (libraryFragment != null){
                    transaction.show(libraryFragment);
                } else {
                    libraryFragment = new MyLibraryFragment();
                    transaction.add(R.id.fl_tabs, libraryFragment,libraryTag);
                }
                setPoint(2);
                setTabTitleColor(R.color.color_39c8af,R.color.gradient_star_color);
                break;
            default:
                break;
        }

        // Every switch is put on the back stack, but onKeyDown finishes the activity on back
        // without popping it.
        transaction.addToBackStack (null);

        try{
            // Exceptions from commit, such as one thrown after the state is saved, are caught and
            // printed instead of crashing.
            transaction.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The order, books then library, matches getTabsTxt and getTabsImg.
     */
    public static Class[] getFragments() {
        return new Class[]{BooksFragment.class, MyLibraryFragment.class};
    }

    public String[] getTabsImg() {
        return new String[]{getResources().getString(R.string.tabs_book_img), getResources().getString(R.string.tabs_my_library_img)};
    }

    public String[] getTabsTxt() {
        return new String[]{getString(R.string.study_book_title), getString(R.string.study_book_your)};
    }

    public void hideFragments(FragmentTransaction transaction){
        if (booksFragment != null){
            transaction.hide(booksFragment);
        }
        if (libraryFragment != null){
            transaction.hide(libraryFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes the screen, whatever fragment transactions are on the back
        // stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
