/*
 * Shows a paged, pull-to-refresh list of articles for one class id taken from the launching
 * Intent, and updates a row after its detail screen returns. onCreate wires the list, reads
 * "from_class" and "title", shows a loading dialog and calls loadData. loadData requests page
 * pageIndex+1; on success it advances pageIndex, clears the adapter when the first page arrives,
 * appends the page, and uses isMore to choose the pull modes. The loading flag allows one request
 * at a time, and both callbacks send dismissWhat to close the dialog. A row tap starts a screen
 * for a result; onActivityResult with code 10 swaps in the returned bean by id through
 * updateChange.
 */
package com.mirelor.treasure.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import app.treasure.TreasureAdapter;

import app.study.ApiConstants;

import org.json.JSONObject;

import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import com.mirelor.treasure.db.bean.TreasureBeanList;

public class CommonSenseList extends BaseActivity {
    /**
     * True while a request is outstanding. It is set after the request is posted and cleared in
     * both callbacks, so loadData ignores calls in between, such as a pull-down during a pull-up.
     */
    private boolean loading = false;

    private LoadingDialog loadingDialog;

    /**
     * These defaults apply only when the Intent has no extras. When extras exist, onCreate
     * overwrites both fields, with null if a key is absent.
     */
    private String fromClass = "new1";
    private String title = "健康小助手";
    /**
     * Counts the pages already received, so 0 means none and the next request asks for page 1.
     */
    private int pageIndex = 0;

    private TreasureAdapter adapter;                   //列表数据源

    private PullToRefreshListView listView;           //列表
    private final int dismissWhat = 10;					  //隐藏进度条标识
    /**
     * 隐藏加载框的handler
     */
    private Handler handler = new Handler() {
        /**
         * 消息处理
         * 收到dismissWhat时隐藏加载框
         */
        public void handleMessage(Message msg) {
            if (msg.what == dismissWhat) {
                // Dismisses the dialog only while it is showing and the activity is not finishing.
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 加载数据
     * <p>
     * 1、异步请求数据
     * 2、格式化数据并更新列表
     */
    public void loadData(final boolean pullToUp) {
        // A call made while a request is outstanding is dropped, not queued.
        if (loading) {
            return;
        }
        AppContext app = (AppContext) getApplicationContext();
        // Without an active user no request is sent.
        if(app.getActiveUser() == null){
            return;
        }

        if(pullToUp){
            // Pull-down restarts at page 0, so the response is treated as page 1 and replaces the
            // list. The old rows stay visible until that response arrives.
            pageIndex = 0;
        }
        StringBuilder uri = new StringBuilder(ApiConstants.getClassList);
        // Asks for this screen's class and for the page after those already received.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", fromClass);
        params.put("page", String.valueOf(pageIndex + 1));

        RequestClientProvider.getClient(CommonSenseList.this).requestJsonDataNew(uri.toString(), params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                handler.sendEmptyMessage(dismissWhat);
                loading = false;
                ToastUtil.ToastMessage(CommonSenseList.this, error);
                // pageIndex does not advance on error, so the next pull asks for the same page
                // again.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(JSONObject response) {
                loading = false;
                // A null response leaves pageIndex and the rows unchanged; only the dialog is
                // dismissed, below.
                if(response!=null){
                    TreasureBeanList beanList = TreasureBeanList.fromObject(response.optJSONObject("d"));
                    // The increment comes before the check, so pageIndex == 1 marks a first page.
                    // For example, a pull-down sets 0, page 1 is requested, pageIndex becomes 1,
                    // and the old rows are cleared before the new ones are appended.
                    pageIndex += 1;
                    if(pageIndex == 1){
                        adapter.getList().clear();
                    }
                    adapter.setTreasureContent(beanList);
                    listView.onRefreshComplete();
                    // When the server reports more pages, both pulls are allowed, with pull-up
                    // fetching the next page. Otherwise only pull-down refresh is left.
                    if(beanList.isMore()){
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                handler.sendEmptyMessage(dismissWhat);
            }
        });
        loading = true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10 with a "bean" Parcelable extra updates a row; every result still
        // reaches super below.
        if(resultCode==10 && data != null){
            Bundle b = data.getExtras();
            if(b != null){
                TreasureBean o = b.getParcelable("bean");
                if(o != null){
                    //更新当前页
                    updateChange(o);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clawnews_list);
        listView = (PullToRefreshListView) findViewById(R.id.pulllistview);


        adapter = new TreasureAdapter(this, false,null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                TreasureBean bean = (TreasureBean) parent.getItemAtPosition(position);
                Bundle b = new Bundle();
                b.putParcelable("bean", bean);
                b.putString("from","knowledge");
                // The article URL is built by formatting the bean's id into TREASURE_CONTENT_NEW.
                b.putString("url", String.format(ApiConstants.TREASURE_CONTENT_NEW,bean.getId()));
                ActivityRegistry.getInstance(CommonSenseList.this).showActivityForResult(CommonSenseList.this, 12004, 12004, b);
            }
        });
        /**
         * 下拉刷新
         */
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新文章
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            /**
             * 上拉刷新文章，拉取更多
             */
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                fromClass = bundle.getString("from_class");
                title = bundle.getString("title");
            }
        }

        setTitle(title);

        loadingDialog = new LoadingDialog();
        if(!loadingDialog.isShowing() && !isFinishing()){
            loadingDialog.show(this,getResources().getString(R.string.loading));
        }

        // pageIndex is still 0 here, so this first load asks for page 1 and its success path
        // clears the empty list before filling it.
        loadData(false);
    }

    @Override
    protected void onStop() {
        // Cancels the pending list request, which is identified by its URL, when the screen leaves
        // the foreground.
        RequestClientProvider.getClient(CommonSenseList.this).cancelRequest(ApiConstants.getClassList);
        super.onStop();
    }


    public void updateChange(TreasureBean b){
        ArrayList<TreasureBean> list = adapter.getList();
        // The scan does not stop at the first match, so if several rows share the id, the last one
        // is replaced.
        int index = -1;
        for(int i=0;i<list.size();i++){
            if(list.get(i).getId().equals(b.getId())){
                index = i;
            }
        }
        if(index>=0){
            // Removing and then inserting at the same index keeps the row in place;
            // notifyDataSetChanged redraws it.
            adapter.getList().remove(index);
            adapter.getList().add(index,b);
            adapter.notifyDataSetChanged();
        }
    }

}
