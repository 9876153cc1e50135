/*
 * Searches stored food entries by keyword, shows the matches in a list inside a host activity, and
 * opens a detail screen when a food row is tapped. Each edit of the search box runs a silent
 * search. The keyboard search action instead warns about an empty key, sends handler what-code 1,
 * then searches with a no-result toast and what-codes 2 and 3 around the query. Emptying the box
 * or pressing the clear button resets the results and hides the list. The from argument and the
 * host activity type, both read in onCreate, decide whether the food library button does anything.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.StudyFoodLibActivity;
import com.mirelor.study.adapter.SearchResultAdapter;
import com.mirelor.study.bean.SearchItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.rong.imkit.fragment.BaseFragment;

import java.util.ArrayList;

import app.data.query.StorageDao;

import app.study.StudyRouter;

/**
 * 搜索结果列表fragment
 *
 */
public class StudySearchFragment extends BaseFragment implements TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	private Activity mActivity;

	private ImageButton mClearBtn;

	private EditText mSearchEdit;

	private PullToRefreshListView mSearchListView;

	private LinearLayout mHintLayout;

	private SearchResultAdapter mSearchAdapter;

	/**
	 * Rows passed to the adapter on each search; rebuilt from mStorageBeans after a query and
	 * emptied by clearData.
	 */
	private ArrayList<SearchItemBean> mSearchItems = new ArrayList<SearchItemBean>();

	private ArrayList<StorageBean> mStorageBeans;

	private StorageDao mStorageManager;
	/** 从哪里跳转过来的 */
	private String from;

	private TextView foodLibBtn;

	private BaseBaseActivity mBaseActivity;
	private Handler mHandler;
	private StudyFoodLibActivity mActivityLib;

	/**
	 * Empties both result lists in place, creating them first if null, so later code can iterate
	 * them without null checks.
	 */
	private void clearData() {
		if (mSearchItems == null)
			mSearchItems = new ArrayList<SearchItemBean>();

		mSearchItems.clear();

		if (mStorageBeans == null)
			mStorageBeans = new ArrayList<>();
		mStorageBeans.clear();
	}

	private void initViews(View v) {

		mClearBtn = v.findViewById(R.id.btnClear);
		mClearBtn.setVisibility(View.INVISIBLE);
		mClearBtn.setOnClickListener(this);

		foodLibBtn = v.findViewById(R.id.to_foodlib_btn);
		foodLibBtn.setOnClickListener(this);

		mSearchEdit = v.findViewById(R.id.searchEdit);
		mSearchEdit.addTextChangedListener(this);
		mSearchEdit.setOnEditorActionListener(this);

		// 搜索列表控件
		mSearchListView = v.findViewById(R.id.search_listView);
		// Pull-to-refresh is turned off because the list only shows search results, and it stays
		// hidden until a search shows it.
		mSearchListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mSearchListView.setVisibility(View.GONE);
		mHintLayout = v.findViewById(R.id.hint_layout);

		// The adapter starts with no rows; searchAndShow supplies the list and the key later.
		mSearchAdapter = new SearchResultAdapter(mActivity, null);
		mSearchListView.setAdapter(mSearchAdapter);
		mSearchListView.setOnItemClickListener(this);

		mHintLayout.setVisibility(View.GONE);
		mSearchEdit.setHint(getString(R.string.hint_key_word_food));
	}

	/**
	 * Clears results and hides the list; isCleanText also empties the box, and isToShow makes the
	 * clear button visible or invisible. Emptying the box fires afterTextChanged, which calls this
	 * again with (false, false).
	 */
	public void resetSearch(boolean isCleanText, boolean isToShow) {
		clearData();
		mSearchListView.setVisibility(View.GONE);

		if (isCleanText) {// 清空搜索框
			mSearchEdit.setText("");
		}

		mClearBtn.setVisibility(isToShow ? View.VISIBLE : View.INVISIBLE);
	}


	/**
	 * 创建搜索条目
	 */
	private void buildSearchItems(
			ArrayList<StorageBean> beans) {
		// Does nothing for a null or empty result, leaving mSearchItems as clearData left it. Rows
		// are built from mStorageBeans, which searchAndShow has just set to the same list; each
		// row gets show type 1, type 1 and the entry's did.
		if (beans != null && beans.size() >0) {
			if (mSearchItems == null)
				mSearchItems = new ArrayList<SearchItemBean>();
			mSearchItems.clear();
				for (StorageBean b : mStorageBeans) {
					mSearchItems.add(new SearchItemBean(b.getName(),
							1,
							Integer.parseInt("1"),
							b.getDid()));
				}
		}
	}

	/**
	 * Queries StorageDao by key and fills the adapter. With isHideNoDataToast false it also shows
	 * the no-result toast and sends what-code 2 before the query and 3 after; with true it stays
	 * silent, as used while typing.
	 */
	private void searchAndShow(final String key, boolean isHideNoDataToast) {
		mClearBtn.setVisibility(View.VISIBLE);
		clearData();

		if (!isHideNoDataToast) {
			mHandler.sendEmptyMessage(2);
		}

		mStorageBeans = mStorageManager.getBeansByKey(key, "1");
		// Only when opened from food detail does an empty result keep the list hidden with no
		// rows; from any other source the list is shown even when empty.
		if (from.equals("from_food_detail")
				&& (mStorageBeans == null || mStorageBeans.size() == 0)) {
			mSearchAdapter.setmListAndKey(mSearchItems, null);
			if (!isHideNoDataToast) {
				ToastUtils2.showToast(mActivity, getString(R.string.hint_key_word_null), 0);
			}
		} else {
			mHintLayout.setVisibility(View.GONE);
			mSearchListView.setVisibility(View.VISIBLE);
			buildSearchItems(mStorageBeans);
			mSearchAdapter.setmListAndKey(mSearchItems, key);
		}

		if (!isHideNoDataToast) {
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_result_fragment, null);

		initViews(v);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mStorageManager = StorageDao.getInstance(mActivity);
		mStorageBeans = new ArrayList<>();

		// Without arguments, the source defaults to food detail.
		Bundle bundle = getArguments();
		if (bundle != null) {
			from = bundle.getString("from");
		} else {
			from = "from_food_detail";
		}
		// The host must be a BaseBaseActivity, whose handler receives every message sent here, and
		// in the food-detail case a StudyFoodLibActivity; otherwise these casts throw
		// ClassCastException.
		mBaseActivity = (BaseBaseActivity) getActivity();
		mHandler = mBaseActivity.getmHandler();
		if (from.equals("from_food_detail")){
			mActivityLib = (StudyFoodLibActivity)mBaseActivity;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the search box to the host handler with what-code 0 on every resume.
		mHandler.obtainMessage(0, mSearchEdit).sendToTarget();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnClear:
				resetSearch(true, false);
				break;
			case R.id.to_foodlib_btn:
				// mActivityLib is set only for the food-detail source, so elsewhere this button
				// does nothing.
				if (mActivityLib != null) {
					mHandler.obtainMessage(1)
							.sendToTarget();
					mActivityLib.init(0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts both the IME search action and the search key code; any other action returns
		// false so the system handles it.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == KeyEvent.KEYCODE_SEARCH) {

			String key = mSearchEdit.getText().toString().trim();

			if (TextUtils.isEmpty(key)) {
				ToastUtils2.showToast(mActivity, getString(R.string.input_key_word_toast), 0);

			} else {
				mHandler.obtainMessage(1)
						.sendToTarget();
				searchAndShow(key, false);

			}

			// Returns true even for an empty key, so the action is consumed after the toast.
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int position,
	                        long id) {
		ArrayList<SearchItemBean> resultList = mSearchAdapter
				.getmList();
		// Uses the row id, not the position, as the index into the adapter's list and ignores ids
		// past its end.
		if (resultList == null || resultList.size() <= (int) id)
			return;

		SearchItemBean item = resultList.get((int) id);

		// Only show type 1 with type 1 opens a screen: the entry is reloaded by did and its did
		// goes to the router under id 23002.
		if (item.getSearchShowType() == 1) {
			// 当前条目搜索类型
			int tId = item.getType();
			Bundle bundle ;
			// 食物
			if (tId == Integer.parseInt("1")) {
				bundle = new Bundle();
				int did = mStorageManager.getBeanById(item.getDid()).getDid();
				bundle.putInt("did",did);
				StudyRouter.getInstance(mActivity).showActivity(23002, bundle);
				return;
			}


		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onRestoreUI() {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every text change searches silently, so results follow typing; an empty box resets
		// without touching the text.
		if (TextUtils.isEmpty(s)) {
			resetSearch(false, false);
		} else {
			searchAndShow(mSearchEdit.getText().toString().trim(), true);
		}
	}
}
