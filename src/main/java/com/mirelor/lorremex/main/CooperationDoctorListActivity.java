/*
 * Pages through the server's list of cooperating doctors in a pull-to-refresh list, COUNT_PER_PAGE
 * at a time. onCreate sets up the list and shows a cached first page; pulling down reloads from
 * page 1 and pulling up fetches the next page, both through loadData. Each request sends a
 * timestamp, the user's token, a JSON cdata with page and per, and a double-MD5 signature over
 * them. Only a fresh first page replaces the adapter's rows and the cache; later pages append.
 * isLoading and currentPage are shared between the pull callbacks and the response handlers.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.lorremex.LorreMexApi;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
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

import lorremex.adapter.CooperationDoctorAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.GsonParser;

/**
 * 显示带有“合作医生”标签的doctor list
 */
public class CooperationDoctorListActivity extends BaseActivity {
    private static final String TAG = CooperationDoctorListActivity.class.getSimpleName();
    /**
     * Sent as "per", the number of doctors asked for in each page.
     */
    private static final int COUNT_PER_PAGE = 20;
    private CooperationDoctorAdapter adapter ;
    private PullToRefreshListView doctorListView;
    private TextView emptyView;
    /**
     * loadData returns at once while this is true; it is set after a request is sent and cleared
     * in both callbacks.
     */
    private boolean isLoading = false;    //是否正在获取数据
    private LoadingDialog loadingDialog;
    private ProgressBar loadingBar;
    private GsonParser gson = new GsonParser();
    /**
     * Count of pages loaded so far; the next request asks for page currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * A single key for the whole list, holding only the raw first-page payload.
     */
    private final String cacheKey = TAG+"_FILE";
    private CacheManager cacheStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactlist);
        cacheStore = CacheManager.getInstance(this);
        initView();
        // Runs after initView because it fills the adapter created there.
        loadCache();
    }

    private void initView() {
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        emptyView = (TextView) findViewById(R.id.reTextView);

        doctorListView = (PullToRefreshListView) findViewById(R.id.contact_pull_refresh_list);
        // BOTH enables the pull-down reload and the pull-up next-page load.
        doctorListView.setMode(PullToRefreshBase.Mode.BOTH);
        doctorListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });

        adapter = new CooperationDoctorAdapter(this);
        doctorListView.setAdapter(adapter);

        doctorListView.setRefreshing(true);

        doctorListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter receives every scroll state, and all rows are redrawn once scrolling
                // becomes idle.
                adapter.setlV_STATE(scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * isCleanAdd true restarts from page 1; false continues after the last loaded page.
     */
    private void loadData(boolean isCleanAdd) {
        if (isLoading) return;

        if (!CommonUtils.isNetworkConnected(this)) {
            // Ends the pull animation, otherwise the header would keep spinning when no request is
            // sent.
            doctorListView.onRefreshComplete();
            ToastUtil.ToastMessage(this, getResources().getString(R.string.app_get_network_failed));
            return;
        }

        User user = ((AppContext) getApplicationContext()).getActiveUser();

        if (user == null) return;
        emptyView.setVisibility(View.GONE);

        showLoading();
        HashMap<String, String> params = new HashMap<>();

        // Request time in whole seconds, also used in the signature.
        String appendData = String.valueOf(System.currentTimeMillis() / 1000);
        String csign = user.getAccessToken();

        params.put("ctime", appendData);
        params.put("token", csign);
        JSONObject cdata = new JSONObject();
        try {
            // Reset before cdata is built, so a pull-down asks for page "1". Example: after two
            // pages currentPage is 2, a pull-up asks for "3", a pull-down asks for "1".
            if (isCleanAdd) currentPage = 0;
            cdata.put("page", String.valueOf(currentPage + 1));
            cdata.put("per", String.valueOf(COUNT_PER_PAGE));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", cdata.toString());

        // Signature is MD5 over MD5(ctime + cdata JSON + token) followed by a fixed suffix; the
        // cdata string is built once so the signed text equals the sent text.
        params.put("csign",
                StringUtils.MD5(StringUtils.MD5(appendData + cdata.toString() + csign) + "YOUR_CSIGN_SECRET"));
        RequestClientProvider.getClient(
                this).requestJsonData(LorreMexApi.QUESTION_BINDDOCLIST, params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                isLoading = false;
                doctorListView.onRefreshComplete();
                dismissLoading();
                ToastUtil.ToastMessage(CooperationDoctorListActivity.this, msg);
            }

            @Override
            public void onSuccess(JSONObject s) {
                // isLoading and the pull state are reset before the payload is checked, so a
                // server error still allows the next pull.
                isLoading = false;
                doctorListView.onRefreshComplete();
                dismissLoading();
                Log.d(TAG, "suc:" + s);
                RequestHelper.requestComplete(s, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int errorCode, String Msg) {
                        ToastUtil.ToastMessage(CooperationDoctorListActivity.this, Msg);
                    }

                    @Override
                    public void success(String data) {
                        CooperationDoctorList result = gson.fromJson(data, CooperationDoctorList.class);
                        if (result == null) return;
                        // An empty page leaves currentPage unchanged, so the next pull-up asks for
                        // the same page again; the empty view shows only when no rows are
                        // displayed.
                        if (result.getList().isEmpty()) {
                            if (adapter.getCount() == 0)emptyView.setVisibility(View.VISIBLE);
                            else ToastUtil.ToastMessage(CooperationDoctorListActivity.this, R.string.all_doctors_have_been_hidden);
                            return;
                        }

                        // Advances only on a non-empty page; reaching 1 means this was a
                        // first-page load, so the old rows, including cached ones, are cleared and
                        // the payload becomes the new cache.
                        currentPage++;
                        if (currentPage == 1){
                            adapter.clearData();
                            cacheStore.writeCacheString(data,cacheKey);
                        }
                        adapter.addDatas(result.getList());
                    }
                });
            }
        });

        // Set after the request is handed to the client; the callbacks clear it again.
        isLoading = true;
    }

    /**
     * 关闭progress loading
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 加载缓存好友
     */
    private void loadCache(){
        // A missing cache or an empty list leaves the adapter empty until the server answers.
        String strList = cacheStore.readCacheString(cacheKey);
        CooperationDoctorList DoctorList = gson.fromJson(strList,CooperationDoctorList.class);
        if( DoctorList == null || DoctorList.getList().isEmpty() ) return;
        adapter.addDatas(DoctorList.getList() );
    }

    /**
     * 显示progress loading
     */
    private void showLoading() {
            // Lazily created once and reused for each page request.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.show(this,"");
    }
}
