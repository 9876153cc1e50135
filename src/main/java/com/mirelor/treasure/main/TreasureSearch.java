/*
 * Runs a keyword search over knowledge articles and loads the results page by page. Pressing
 * search (the IME search action or Enter) with a non-empty key calls search(key, true), which
 * resets paging, clears the adapter and requests page 1; a pull-up from the bottom calls search
 * with the field's current text and false to fetch the next page. A successful response appends
 * the page, advances page, and sets the pull mode to PULL_FROM_END or DISABLED according to
 * isMore. The loading flag drops overlapping requests. Tapping a row opens ActivityRegistry.SHOP
 * with the bean, a source tag and the formatted article URL.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import app.treasure.TreasureAdapter;

import app.study.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import com.mirelor.treasure.db.bean.TreasureBeanList;

public class TreasureSearch extends BaseActivity {

    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private TreasureAdapter adapter;
    private EditText searchInput;
    /**
     * True from the time a request is posted until either callback runs; search returns early
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Set by the last parsed response: true when that response had at least one row. The editor
     * listener reads it right after calling search.
     */
    private boolean hasResults = false;
    /**
     * Counts the pages already loaded for the current key; the next request asks for page+1.
     */
    private int page = 0;
    private final String logTag = "Search";
    /**
     * onCreate sets this before any listener can fire, and search and its callbacks depend on it.
     */
    private Context context;

    private void hideKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet, and in that
        // case the keyboard is left alone.
        View localView = getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    private void search(final String key, boolean pullToUp) {
        // A call made while a request is outstanding is dropped, not queued.
        if (loading) {
            return;
        }
        AppContext app = (AppContext) context.getApplicationContext();
        // Without an active user no request is sent.
        if(app.getActiveUser() == null){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if(pullToUp){
            // page counts pages already loaded; a new search resets it so the request below asks
            // for page 1, and drops the rows of the previous search.
            page = 0;
            adapter.clearOld();
            adapter.notifyDataSetChanged();
        }
        // 10 results per page in class 1. For example, after two loaded pages, page is 2 and the
        // next pull-up asks for page 3.
        params.put("per",String.valueOf(10));
        params.put("cid",String.valueOf(1));
        params.put("page",String.valueOf(page+1));
        // A pull-up passes the field's current text, not the key used by the first search.
        params.put("key",key);

        Log.i(logTag,"Page:" + (page+1));
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiConstants.searchKnowledge, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                // page is not advanced on error, so the next pull asks for the same page again.
                loading = false;
                listView.onRefreshComplete();
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ToastUtil.ToastMessage(context,error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading = false;
                try {
                    // getJSONObject throws when "d" is absent; the catch then restores the views
                    // and leaves page and hasResults unchanged.
                    TreasureBeanList beanList = TreasureBeanList.fromObject(response.getJSONObject("d"));
                    adapter.setTreasureContent(beanList);
                    listView.onRefreshComplete();
                    if(beanList.isMore()){
                        // Only pull-up from the end is enabled, so the empty onPullDownToRefresh
                        // is never reached through these modes.
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }else{
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    // page advances only after a response that parsed.
                    page = page + 1;
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    ArrayList<TreasureBean> list = beanList.getBeanArrayList();
                    if(list != null && list.size() > 0){
                        hasResults = true;
                    }else{
                        // The no-result toast shows for any empty page, including a later page of
                        // an earlier search that did have results.
                        ToastUtil.ToastMessage(context,getResources().getString(R.string.search_no_result));
                        hasResults = false;
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                    listView.onRefreshComplete();
                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        loading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_search);
        setTitle(getResources().getString(R.string.search));

        this.hideKeyboard();
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.treasure_search_progressbar);
        searchInput = (EditText) findViewById(R.id.treasure_search_input);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int i, KeyEvent keyEvent) {
                // Accepts the IME search action or a hardware Enter key; keyEvent can be null for
                // IME actions, so it is checked first.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchInput.getText().toString();
                    if (StringUtils.isEmpty(key)) {
                        ToastUtil.ToastMessage(getBaseContext(), getResources().getString(R.string.search_key_empty_alert));
                        hideKeyboard();
                    } else {
                        search(key,true);
                        // search only starts the request, so unless its callback has already run,
                        // hasResults still describes the previous search. The callbacks set the
                        // final visibility of these views.
                        if (hasResults) {
                            progressBar.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.treasure_search_list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(logTag,"pull up");
                search(searchInput.getText().toString(),false);
            }
        });

        adapter = new TreasureAdapter(context, false,null);
        // Pulling stays disabled until a response reports more pages.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                TreasureBean bean = (TreasureBean) parent.getItemAtPosition(position);
                Bundle b = new Bundle();
                b.putParcelable("bean", bean);
                b.putString("from","knowledge");
                b.putString("url", String.format(ApiConstants.TREASURE_CONTENT_NEW,bean.getId()));
                ActivityRegistry.getInstance(TreasureSearch.this).showActivity(ActivityRegistry.SHOP, b);
            }
        });
    }

    @Override
    public void onStop(){
        super.onStop();
        // Cancels the pending search, which is identified by its URL, after the activity stops.
        RequestClientProvider.getClient(context).cancelRequest(ApiConstants.searchKnowledge);
    }
}
