/*
 * Searches items by keyword for the active user, ten results per page, and shows them in a list
 * with pulling turned off. The editor, refresh and item-click listeners are separate classes, each
 * given this activity. search sends the request with a SearchCallback and sets pageLoading, which
 * blocks further searches while it stays set. clearView resets the query, results and paging, and
 * onStop cancels any pending getTreasure request.
 */
package com.mirelor.doctor.information;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import app.treasure.TreasureAdapter;
import com.mirelor.treasure.main.ApiActions;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 * <p>医码搜索</p>
 *
 */
public class DoctorSearchInfoActivity extends BaseActivity{
	private final String tag = "Search";
	
	EditText searchView;

	PullToRefreshListView listView;
	TreasureAdapter adapter;
	ProgressBar progressBar;
	Context context;
	/**
	 * While true, search returns without sending anything.
	 */
	boolean pageLoading = false;
	boolean hasMore = false;
	/**
	 * Pages already loaded; each request asks for page+1.
	 */
	int page = 0;
	
	/**
	 * Hides the soft keyboard using the decor view's window token; does nothing before the window
	 * has a decor view.
	 */
	final void hideKeyboard(){
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Requests the next page for the query. The class parameter is taken from a string resource,
	 * and nothing is sent without a logged-in user.
	 */
	final void search(String query){
		if(pageLoading) return;
		// context is assigned in onCreate, so this must not run before it.
		User activeUser = ((AppContext)context.getApplicationContext()).getActiveUser();
		if(activeUser==null) return;
		HashMap<String,String> paramaters = new HashMap<String,String>();
		paramaters.put("token", activeUser.getAccessToken());
		paramaters.put("per", String.valueOf(10));
		paramaters.put("page", String.valueOf(page+1));
		paramaters.put("class", getResources().getString(R.string.treasure_doctor_title));
		paramaters.put("key", query);
		
		RequestClient.getClient(this).requestJsonData(ApiActions.getTreasure,paramaters,new SearchCallback(this));
		pageLoading =true;
	}
	
	/**
	 * Empties the query box and results and sets page back to 0, so the next search asks for page
	 * 1. Any exception, such as views not yet found, is swallowed.
	 */
	public void clearView(){
		try{
			searchView.setText("");
			adapter.clearOld();
			adapter.notifyDataSetChanged();
			page = 0;
		}catch(Exception e){}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_activity_treasure_search_layout);
		setTitle(getResources().getString(R.string.treasure_search));
		context = this;
		
		progressBar = (ProgressBar) findViewById(R.id.treasure_search_loading_progress);
		
		searchView = (EditText)findViewById(R.id.treasure_search_view);
		
		searchView.setOnEditorActionListener(new SearchEditorListener(this));
		
		listView = (PullToRefreshListView)findViewById(R.id.treasure_search_listview);
		
		listView.setOnRefreshListener(new SearchRefreshListener(this));
		
		adapter = new TreasureAdapter(context,false,null);
		
		// The list starts with pull gestures disabled, so SearchRefreshListener fires only if the
		// mode is changed later.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Cancels an outstanding search request by its action once the screen is no longer
		// visible.
		RequestClient.getClient(this).cancelRequest(ApiActions.getTreasure);
	}
}
