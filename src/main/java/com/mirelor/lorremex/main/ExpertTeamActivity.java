/*
 * Shows a paged list of cooperating expert doctors below a fixed header row. The pull-to-refresh
 * list drives loadData: pulling down starts again from the first page, and pulling up asks for the
 * next one. The page field counts pages already loaded, and isLoading blocks a second request
 * while one is in flight. Each request is signed from a timestamp, the user token and the JSON
 * page arguments. A successful first page replaces the list and is cached, and loadCache shows
 * that cached first page at start-up until the network reply arrives.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.bean.CooperationDoctorList;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import lorremex.adapter.DoctorListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import app.lorremex.LorreMexApi;

import app.json.GsonParser;

/*****************
 * 标题：专家团队<br>
 * 功能描述：显示专家团队信息<br>
 ******************/
public class ExpertTeamActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ExpertTeamActivity.class.getSimpleName();
    /**
     * True from the moment a request is sent until either callback runs. While it is true,
     * loadData returns without doing anything, so pulls cannot stack requests.
     */
    private boolean isLoading = false;
    private DoctorListAdapter adapter;
    private PullToRefreshListView listView;
    private GsonParser gson = new GsonParser();
    /**
     * Number of pages already loaded. The next request asks for page + 1, because server pages
     * start at 1.
     */
    private int page = 0;
    private static final int COUNT_PER_PAGE = 20;
    private final String cacheFileName = TAG+"_FILE";
    private CacheManager cacheFile;
    private LoadingDialog loadingDialog;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_team);
        setTitle(R.string.string_professional_team);
        
        cacheFile = CacheManager.getInstance(this);
        
        initView();
        loadCache();
    }
    
    private void initView(){
        emptyView = (TextView)findViewById(R.id.tv_empty);
        
        listView = (PullToRefreshListView)findViewById(R.id.lv_list);
        // The header is added before the adapter is set, so it sits above every doctor row.
        listView.getRefreshableView().addHeaderView(View.inflate(this, R.layout.lorremex_doctorlist_header, null));
        // BOTH turns on pull-down and pull-up; each maps to one branch of loadData.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        adapter = new DoctorListAdapter(this);
        listView.setAdapter(adapter);
        // The first request starts here, before onCreate calls loadCache. Cached rows therefore
        // stay only until the first page arrives and clears the adapter.
        loadData(true);
        
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter is told the current scroll state, and all rows are redrawn once
                // scrolling stops.
                adapter.setlV_STATE(scrollState);
                if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
                    adapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                
            }
        });
    }
    
    private void loadData(boolean isTop){
        if(isLoading){
            return;
        }
        if(!CommonUtils.isNetworkConnected(this)){
            // No request will run, so the pull animation is ended here.
            listView.onRefreshComplete();
            ToastUtil.ToastMessage(this, getResources().getString(R.string.network_failed_toast));
            return;
        }
        User user = ((AppContext) getApplicationContext()).getActiveUser();
        if(user==null)
            return;
        // The empty text is hidden while loading; success may show it again.
        emptyView.setVisibility(View.GONE);
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        String token = user.getAccessToken();
        params.put("ctime", timestamp);
        params.put("token", token);
        
        JSONObject obj = new JSONObject();
        try {
            // Pull-down resets page so the request asks for page "1". For example, after three
            // pages have loaded, pull-down sends "1" and pull-up sends "4".
            if(isTop)
                page = 0;
            obj.put("page", String.valueOf(page+1));
            obj.put("per", String.valueOf(COUNT_PER_PAGE));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", obj.toString());
        
        // Same signing scheme as the doctor detail request: double MD5 over the timestamp, the
        // cdata text and the token, plus a fixed suffix.
        String csign = StringUtils.MD5(StringUtils.MD5(timestamp+obj.toString()+token)+"SIGN_SECRET_PLACEHOLDER");
        params.put("csign", csign);
        
        RequestClientProvider.getClient(this).requestJsonData(LorreMexApi.QUESTION_DDOCLIST, params, new ResultCallback<JSONObject>() {
            
            @Override
            public void onSuccess(JSONObject result) {
                isLoading = false;
                listView.onRefreshComplete();
                hideLoading();
                Log.d(TAG, "suc:"+result);
                RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String result) {
                        CooperationDoctorList list = gson.fromJson(result, CooperationDoctorList.class);
                        if(list==null)
                            return;
                        // An empty page shows the empty view if the list has no rows, and a "no
                        // more" toast otherwise. page is not advanced, so the next pull-up asks
                        // for the same page again.
                        if(list.getList().isEmpty()){
                            if(adapter.getCount()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                ToastUtil.ToastMessage(ExpertTeamActivity.this, R.string.string_no_more);
                            }
                            return;
                        }
                        // page advances only when rows arrive. Reaching 1 means this was the first
                        // page, so old rows, including cached ones, are cleared, and this raw
                        // reply becomes the new cache.
                        page++;
                        if(page==1){
                            adapter.clearData();
                            cacheFile.writeCacheString(result, cacheFileName);
                        }
                        adapter.addDatas(list.getList());
                    }

                    @Override
                    public void error(int code, String msg) {
                        ToastUtil.ToastMessage(ExpertTeamActivity.this,msg);
                    }
                });
            }
            
            @Override
            public void onError(String msg) {
                isLoading = false;
                listView.onRefreshComplete();
                hideLoading();
                ToastUtil.ToastMessage(ExpertTeamActivity.this, msg);
            }
        });
        // Set after the request call; both callbacks set it back to false.
        isLoading = true;
    }

    private void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
    
    private void loadCache(){
        String cache = cacheFile.readCacheString(cacheFileName);
        // The cache holds only a first page. A null or empty parse result leaves the list
        // unchanged.
        CooperationDoctorList list = gson.fromJson(cache, CooperationDoctorList.class);
        if(list!=null&&!list.getList().isEmpty())
            adapter.addDatas(list.getList());
    }
    
    private void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this,"");
    }
    
    @Override
    public void onClick(View v) {
        
    }
}
