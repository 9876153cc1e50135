/*
 * Lets the user type a query and shows the matches in a QuestionListFragment placed in the
 * question_search_parent container. A search from the keyboard builds a new fragment with list
 * type 3 and the keyword, gives it the app cache manager and replaces whatever the container held.
 * The clear button removes that fragment, empties the container and resets the input.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

public class QuestionSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener{

	/**
	 * List type 3 is a valid index in the fragment's request table and is the one type that skips
	 * the cache read.
	 */
	private final int searchType = 3;
	
	private static final String TAG = "QuestionSearchActivity";

	private ImageButton clearButton;
	private EditText searchInput;
	private QuestionListFragment listFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_search_layout);
		// Swaps the default action bar for the search bar whose close button finishes the activity
		// in onClick.
		common_actionbar_parent.removeAllViews();
		View actionBar = View.inflate(this, R.layout.question_search_actionbar, null);
		common_actionbar_parent.addView(actionBar);
		clearButton = (ImageButton) findViewById(R.id.question_search_clear);
		searchInput = (EditText) findViewById(R.id.question_search_input);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button appears once text is entered; it is hidden again only by the
				// clear action in onClick.
				if(!TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.VISIBLE);
				} 
			}
		});
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Either the IME search action or a search or enter key press triggers a search.
		if(CommonUtils.isSearchAction(actionId, event)) {
			performSearch();
			return true;
		}
		return false;
	}
	
	/**
	 * 进行搜索
	 */
	private void performSearch() {
		String text = searchInput.getText().toString();
		// An empty query shows a hint and leaves any shown results unchanged.
		if(TextUtils.isEmpty(text)) {
			ToastUtil.ToastMessage(this, R.string.question_please_input_search_text);
			return;
		}
		hideSoftInput();
		Bundle bundle = new Bundle();
		bundle.putInt("type", searchType);
		bundle.putString("keyword", text);
		// A new fragment is created for each search.
		listFragment = (QuestionListFragment) Fragment.instantiate(this,QuestionListFragment.class.getName(), bundle);
		listFragment.setCacheFile(CacheManager.getInstance(this));
		try{
			// commit throws once the activity state is saved; the exception is caught and printed,
			// so the search is then not shown.
			getSupportFragmentManager().beginTransaction().replace(R.id.question_search_parent, listFragment).commit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_search_clear:
			clearSearch();
			clearButton.setVisibility(View.INVISIBLE);
			searchInput.setText("");
			break;
		case R.id.common_actionbar_sure:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 清除搜索结果
	 */
	private void clearSearch() {
		// Removes the result fragment and the shown result views from the container.
		hideSoftInput();
		if(listFragment != null) {
			// commitAllowingStateLoss lets clearing succeed even after the activity state has been
			// saved.
			getSupportFragmentManager().beginTransaction().remove(listFragment).commitAllowingStateLoss();
			listFragment = null;
		}
		((FrameLayout)findViewById(R.id.question_search_parent)).removeAllViews();
	}
}
