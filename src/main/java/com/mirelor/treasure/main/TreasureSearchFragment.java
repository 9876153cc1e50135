/*
 * Runs a paged keyword search within one category and shows the results in a pull-to-refresh list.
 * The keyboard's search action resets paging and the adapter, then calls search; pulling up from
 * the end calls search again with the current text to fetch the next page. search sends per=10,
 * page=page+1, key and cid, and its success callback hands the parsed page to the adapter,
 * advances page, and allows pull-from-end only when the page had items. The shared loading flag
 * stops a second request from starting while one is outstanding, and onStop cancels the pending
 * request. Tapping a row opens a detail screen, and updateChange puts an edited item back in place
 * by id.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.study.ApiConstants;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import com.mirelor.treasure.db.bean.TreasureBeanList;

import app.navigation.ActivityRegistry;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import org.json.JSONObject;

import app.treasure.TreasureAdapter;

import app.util.StringUtils;
import app.util.ToastUtil;

/**
 * 百科搜索
 */
public class TreasureSearchFragment extends DNUFragmentBase {
    private PullToRefreshListView resultList;
    private EditText searchInput;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Raised after a request is issued and lowered in both callbacks; while it is true, search
     * returns at once and the editor handler skips the reset.
     */
    private boolean loading = false;

    private TreasureAdapter adapter;

    private static final String TAG = "Search";
    private String catId;
    /**
     * Whether the last completed page had items; the editor handler reads it right after calling
     * search, so it reflects the previous response, not the one just started.
     */
    private boolean hasResults = false;
    /**
     * Number of pages already loaded, so the next request asks for page+1; a new search and
     * clearView put it back to 0.
     */
    private int page = 0;

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {

        // peekDecorView gives null when the window has no decor view yet; with no window token
        // there is nothing to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 开始搜索
     * @param key 关键词
     */
    private void search(String key) {
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return ;
        }
        AppContext appContext = (AppContext) context.getApplicationContext();

        // Without an active user no request is sent and loading stays false.
        if (appContext.getActiveUser() == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("per",String.valueOf(10) );
        // Example: after two successful pages page is 2, so this asks for page 3 with 10 items per
        // page.
        map.put("page", String.valueOf(page + 1));
        map.put("key", key);
        // catId comes from setCatId; String.valueOf turns a null catId into the text "null".
        map.put("cid",String.valueOf(catId));

        Log.i(TAG, "Page:" + (page + 1));
        RequestClientProvider.getClient(context).requestJsonDataWithoutCache(ApiConstants.searchKnowledge, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorInfo) {
                // On error the list is shown again and the pull gesture is finished; page is
                // unchanged, so the next pull asks for the same page again.
                loading = false;
                resultList.onRefreshComplete();
                resultList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                if (context == null) {
                    return;
                }

                ToastUtil.ToastMessage(context, errorInfo);
            }

            @Override
            public void onSuccess(JSONObject arg) {
                loading = false;
                if (arg == null) {
                    return;
                }
                hideKeyboard();
                // The page payload is read from the "d" object of the response.
                TreasureBeanList treasureBeanList = TreasureBeanList.fromObject(arg.optJSONObject("d"));

                adapter.setTreasureContent(treasureBeanList);
                resultList.onRefreshComplete();
                // An empty page disables pulling, so no further pages are asked for; a non-empty
                // page allows pulling from the end to load the next one.
                if(treasureBeanList.getBeanArrayList().size()>0){
                    resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }else{
                    resultList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // page advances even when the returned page is empty.
                page ++;
                resultList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                ArrayList<TreasureBean> beanArrayList = treasureBeanList.getBeanArrayList();
                if(beanArrayList!=null&&beanArrayList.size()>0){
                    hasResults = true;
                }else{
                    ToastUtil.ToastMessage(context,getResources().getString(R.string.not_has_more_toast));
                    hasResults = false;
                }
            }
        });

        // Raised only after the request has been handed to the client; onError or onSuccess lowers
        // it again.
        loading = true;
    }

    /**
     * 清空搜索框中的内容
     */
    public void clearView(){
        // Exceptions are swallowed, for example when this runs before onCreateView has set
        // searchInput and adapter.
        try {
            searchInput.setText("");
            adapter.clearOld();
            adapter.notifyDataSetChanged();
            page = 0;
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_tab_baike_search_fragment, container, false);
        context = getActivity();

        progressBar = (ProgressBar) rootView.findViewById(R.id.baike_search_progress);

        // 搜索框监听
        searchInput = (EditText) rootView.findViewById(R.id.baike_search_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or an Enter key event; event is null for
                // plain IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String key = searchInput.getText().toString();
                    if (StringUtils.isEmpty(key)) {
                        ToastUtil.ToastMessage(context, getResources().getString(R.string.baike_search_hint));
                        hideKeyboard();
                    } else {
                        // The old results are cleared and paging restarts only when no request is
                        // pending; otherwise search returns at once and the existing list stays.
                        if (!loading) {
                            page = 0;
                            adapter.clearOld();
                            adapter.notifyDataSetChanged();
                        }
                        search(key);
                        if(hasResults){
                            progressBar.setVisibility(View.GONE);
                            resultList.setVisibility(View.VISIBLE);
                        }else{
                            //显示加载框
                            progressBar.setVisibility(View.VISIBLE);
                            resultList.setVisibility(View.GONE);
                        }
                    }
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });

        // 上拉刷新
        resultList = (PullToRefreshListView) rootView.findViewById(R.id.baike_search_list);
        resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(TAG,"pull up");
                // Uses whatever text is in the box now, so if it was edited the next page is asked
                // for with the new key while page keeps counting.
                search(searchInput.getText().toString());
            }
        });

        adapter = new TreasureAdapter(context,false,null);
        // Pulling stays disabled until the first non-empty page arrives.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreasureBean item = (TreasureBean) parent.getItemAtPosition(position);
                Bundle args = new Bundle();
                args.putParcelable("bean", item);
                args.putString("from","knowledge");
                // The detail screen gets the bean, a source tag and a content URL made by
                // formatting the item id into the template.
                args.putString("url", String.format(ApiConstants.TREASURE_CONTENT_NEW,item.getId()));
                ActivityRegistry.getInstance(getActivity()).showActivityForResult(getActivity(), 12004, 12004, args);
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels by the same endpoint key that search uses.
        RequestClientProvider.getClient(context).cancelRequest(ApiConstants.searchKnowledge);
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    /**
     * Replaces the list entry whose id equals bean's id, keeping its position; the loop does not
     * break, so the last match wins, and with no match nothing changes.
     */
    public void updateChange(TreasureBean bean){
        if(adapter==null){
            return;
        }
        ArrayList<TreasureBean> beanArrayList = adapter.getList();
        if(beanArrayList==null){
            return;
        }
        int position = -1;
        for(int i=0;i<beanArrayList.size();i++){
            String itemId = beanArrayList.get(i).getId();
            if(itemId.equals(bean.getId())){
                position = i;
            }
        }

        if(position>=0){
            adapter.getList().remove(position);
            adapter.getList().add(position,bean);
            adapter.notifyDataSetChanged();
        }
    }
}
