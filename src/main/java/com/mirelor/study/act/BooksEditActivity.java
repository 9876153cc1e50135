/*
 * Shows the active user's locally stored book shelf in a grid, lets the user mark books, and
 * deletes the marked ones on the server and then in the local store. The adapter keeps two lists
 * in step by index: the books and their Boolean selection flags. Grid taps and the select-all and
 * cancel-select title buttons change those flags. The bottom bar starts a confirm dialog, then a
 * network request, and only a server success code leads to deleteSuccess, which updates the local
 * shelf and the adapter.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.book.bean.Book;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LineGridView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.study.adapter.BookSelectAdapter;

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
 * 描述：绘本馆 管理activity
 *
 */
public class BooksEditActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private LineGridView gridView;
	private RelativeLayout bottomLayout;
	private BookSelectAdapter adapter;
	private TextView countText;
	private AppContext appContext;
	private LoadingDialog loadingDialog;//加载进度条
	private BookDataManager bookShelfDao;//数据库操作方法
	private List<Book> books=new ArrayList<Book>();
	private boolean allSelected=false;

	/**
	 * 成功删除绘本馆书籍之后的操作
	 * @param deleteIds   需要删除的书籍ID
	 * @param deleteBooks  需要删除的书籍
	 * @param deleteSelect 需要删除的书籍是否被选中
	 */
	private void deleteSuccess(List<Integer> deleteIds,List<Book> deleteBooks,Vector<Boolean> deleteSelect) {
		// When every listed book was selected, the whole shelf of the active user is cleared in
		// one call instead of deleting by id. The dialog is dismissed and success is shown
		// whether or not the local delete finds a row left to delete.
		if(deleteIds.size() == adapter.getList().size()){//所有书籍全部被删除时，清空列表所有内容
			bookShelfDao.deleteAllBookShelf(appContext.getActiveUser().getSn());    //清空绘本馆
		}else{//否则，则清空列表中被选中的内容
			bookShelfDao.deleteBookShelfByArrID(appContext.getActiveUser().getSn(),deleteIds);    //删除绘本馆中选中的书籍
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			ToastUtil.ToastMessage(context, getString(R.string.delete_successful));
		}
		// Every flag collected for deletion is true, so removeAll drops all true entries; e.g.
		// flags [T,F,T] with books [A,B,C] leave flags [F] and books [B], keeping both lists the
		// same length.
		adapter.getDeleteList().removeAll(deleteSelect);  //把已经删除的内容反选之后，删除选择状态
		adapter.getList().removeAll(deleteBooks);         //删除书籍列表中已经删除的内容
		// The count is reset to zero because every selected book has just been removed.
		adapter.setSelectCount(0);
		adapter.notifyDataSetChanged();
		countText.setText(getResources().getString(R.string.book_count_delete_detail, "0"));
	}

	/**
	 * 删除选中的书籍
	 */
	private void deleteSelectedBooks() {
		final List<Integer> deleteIds=new ArrayList<Integer>();//需要删除的书籍ID集合
		final List<Book> deleteBooks = new ArrayList<Book>();//需要删除的书籍集合
		final Vector<Boolean> deleteSelect=new Vector<Boolean>();//删除状态
		// Flag index l matches book index l in adapter.getList(), so each true flag picks the book
		// at the same position.
		for (int l = 0; l < adapter.getDeleteList().size(); l++) {
			if (adapter.getDeleteList().get(l)) {
				deleteIds.add(adapter.getList().get(l).getBookId());
				deleteBooks.add(adapter.getList().get(l));
				deleteSelect.add(adapter.getDeleteList().get(l));

			}
		}

		HashMap<String, String> params = new HashMap<String, String>();
		// The ids go to the server as the list's text form, for example "[12, 40]".
		params.put("book_arr", deleteIds.toString());


		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.DELETE_BOOKS, params, true, new ResultCallback<JSONObject>() {

			@Override
			public void onError(String msg) {
				// On a network or request error nothing is removed from the shelf or the grid.
				Log.d("nan", msg);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					ToastUtil.ToastMessage(context, getString(R.string.delete_failed));
				}
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Only s == -200 counts as success. Any other value leaves the shelf and the
					// list unchanged and closes the dialog with the failure toast; a missing key is
					// only logged.
					if(response.getInt("s")==-200){
						deleteSuccess(deleteIds,deleteBooks,deleteSelect);
					} else if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						ToastUtil.ToastMessage(context, getString(R.string.delete_failed));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 切换全部选择
	 */
	private void showSelectAllButton(){
		setLeftTextSmall(getString(R.string.select_all), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After each click the label switches to the other button, so the two handlers
				// alternate on the same title slot.
				adapter.selectAll(true, false);
				allSelected = false;
				showCancelSelectButton();    //切换取消全选
				adapter.setSelectCancle(true);
				countText.setText(getResources().getString(R.string.book_count_delete_detail, "" + adapter.getSelectCount()));
			}
		}, true);
	}

	/**
	 * 切换取消全选
	 */
	private void showCancelSelectButton(){
		setLeftTextSmall(getString(R.string.cancel_select_all), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.selectAll(true,true);
				allSelected=true;
				showSelectAllButton();   //切换全选
				countText.setText(getResources().getString(R.string.book_count_delete_detail, "" + adapter.getSelectCount()));
			}
		}, true);
	}

	/**
	 * The save button only closes the screen, because deletions are already applied when they are
	 * confirmed.
	 */
	private void initTitleBar() {
		setTitle(getResources().getString(R.string.music_management));
		setRightText(getString(R.string.save), true,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, 0);    //activity退出时不出现动画
			}
		});
		//隐藏返回按键
		hiddenBack(true);
		// allSelected starts as false, so the first build shows the cancel-select label.
		if(!allSelected){
			showCancelSelectButton();
		}
		if(allSelected){
			showSelectAllButton();
		}

	}

	/**
	 * 删除按钮，即点击“确定”
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bottom_layout){
			// Deletion is refused offline, because the server must confirm it before anything is
			// removed locally.
			if (!CommonUtils.isNetworkConnected(context)) {
				ToastUtil.ToastMessage(context, getString(R.string.network_error_msg));
				return;
			}
			// With nothing selected, a hint is shown instead of the confirm dialog.
			if (adapter.getSelectCount() > 0) {
				DialogUtils2.showBottomDialog(context, getString(R.string.confirm_delete), getString(R.string.confirm_delete_book, ""+adapter.getSelectCount()), new DialogUtils2.ConfirmListener() {

					@Override
					public void okListener() {
						// The loading dialog is shown before the request, and every result path
						// dismisses it only if it is still showing.
						loadingDialog.show(context, getString(R.string.delete_data), false);
						deleteSelectedBooks();
					}
				} );
			} else {
				ToastUtil.ToastMessage(context, getString(R.string.choice_delete_book), 0);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_books_edit);
		context = this;
		gridView = (LineGridView) findViewById(R.id.book_dynamic_grid);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		loadingDialog = LoadingDialog.getInstance();
		bottomLayout.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.book_select_delete_count);
		appContext = (AppContext) context.getApplicationContext();

		bookShelfDao = BookDataManager.getInstance(context);
		// The book list is loaded once here, and the adapter works on this same list, so later
		// removals change what the grid shows.
		books =bookShelfDao.queryBookShelfByUserId(appContext.getActiveUser().getSn());
		adapter = new BookSelectAdapter(context, true, books);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// Toggles the tapped book's flag, then refreshes the selected count in the footer.
				adapter.changeState(position);
				countText.setText(getResources().getString(R.string.book_count_delete_detail, "" + adapter.getSelectCount()));
			}

		});

		bottomLayout.setVisibility(View.VISIBLE);

		countText.setText(getResources()
				.getString(R.string.book_count_delete_detail, "" + adapter.getSelectCount()));

		initTitleBar();
	}

	/**
	 * 点击手机返回按键效果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the screen closes without the default exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);    //activity退出时不出现动画
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
