/*
 * Lists the articles of one catalogue, whose id arrives as the "catalogue_id" intent extra.
 * refreshData posts that id, sets the screen title from the response and fills the pull-to-refresh
 * list through a new RecommandAdapter. It runs from initData and again from every onResume.
 * Tapping a row logs an analytics event keyed by the catalogue title and opens route 23007 with
 * the chosen article. The click handler reads the title and adapter fields, and only a successful
 * response sets them.
 */
package com.mirelor.study.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.study.adapter.RecommandAdapter;
import com.mirelor.study.bean.CatalogueArticleListBean;
import com.mirelor.study.bean.RecommandBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.study.StudyRouter;

import com.mirelor.R;

public class Catalogue_Article_List_Activity extends LightTitleBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Read once from the intent; while it is null, refreshData shows a toast instead of
     * requesting.
     */
    private String catalogueId;
    private RecommandAdapter adapter;
    private Activity activity;
    private PullToRefreshListView listView;
    /**
     * Catalogue title from the last response; it selects the type code sent with the click event.
     */
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setupExtras();
    }


    private void setupExtras() {
    }


    /**
     * A missing extra leaves catalogueId null, so refreshData shows the toast instead of making a
     * request.
     */
    private void initData() {
        activity = this;
        Intent intent = getIntent();
        if (intent != null) {
            catalogueId = intent.getStringExtra("catalogue_id");
            refreshData();
        } else {
            ToastUtils.showLong("无数据");
        }

    }


    private void initView() {
        setContentView(R.layout.activity_catalogue_article_list);
        listView = (PullToRefreshListView) findViewById(R.id.list_view_2);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Reloads the list each time the screen returns to the foreground; on first launch this
     * follows the request already made from initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        if (catalogueId != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("catalogue_id", catalogueId);

            // The response is read twice: once through Gson for the title, and once as raw JSON
            // because the adapter takes the article list as a JSON string.
            RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_KT_DATA_CATALOGUE_ARTICLE_LIST, params, false, new ResultCallback<JSONObject>() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onSuccess(JSONObject result) {

                    CatalogueArticleListBean catalogueArticleListBean = GsonUtils.fromJson(result.toString(), CatalogueArticleListBean.class);
                    // A missing "d" stops before the title changes. A missing or empty "list"
                    // stops after the title is set but before the adapter is replaced, so rows
                    // from an earlier load stay visible.
                    if (catalogueArticleListBean.getD() == null) {
                        return;
                    }
                    title = catalogueArticleListBean.getD().getTitle();
                    Catalogue_Article_List_Activity.this.setTitle(title);
                    JSONObject jsonObject = result.optJSONObject("d");
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("list");

                    if (jsonArray == null || jsonArray.length() == 0) {
                        return;
                    }
                    // A fresh adapter is built on every successful load, so onItemClick always
                    // reads items from the latest load.
                    adapter = new RecommandAdapter(activity, false, null);
                    listView.setAdapter(adapter);
                    adapter.setList(jsonArray.toString(), false);
                }
            });
        } else {
            ToastUtils.showLong("无数据");
        }

    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by the row id the list reports, not by position.
        RecommandBean bean = (RecommandBean) adapter.getItem((int) id);
        Bundle bundle = new Bundle();
        HashMap<String, String> map = new HashMap<>();
        // Map the catalogue title to its analytics type code
        switch (title) {
            case "认识糖尿病":
                map.put("type", "0");
                break;
            case "表现与诊断":
                map.put("type", "1");
                break;
            case "糖尿病类型":
                map.put("type", "2");
                break;
            case "发病原因":
                map.put("type", "3");
                break;
            case "糖尿病治疗":
                map.put("type", "4");
                break;
            case "血糖检测":
                map.put("type", "5");
                break;
            case "三大现象":
                map.put("type", "6");
                break;
            case "监测工具":
                map.put("type", "7");
                break;
            case "饮食五问":
                map.put("type", "8");
                break;
            case "血糖指数":
                map.put("type", "9");
                break;
            case "饮食技巧":
                map.put("type", "10");
                break;
            case "特殊人群饮食":
                map.put("type", "11");
                break;
            case "运动常识":
                map.put("type", "12");
                break;
            case "降糖药物":
                map.put("type", "13");
                break;
            case "胰岛素":
                map.put("type", "14");
                break;
            case "急性并发症":
                map.put("type", "15");
                break;
            case "慢性并发症":
                map.put("type", "16");
                break;
            // A title outside the table sends the event with an empty map.
            default:
                break;
        }
        // The same table appears in CatalogueAdapter, which logs under its own event id when a
        // catalogue is opened.
        MobclickAgent.onEvent(activity, "c415007", map);
        // The article id, a source tag and the whole bean travel in the bundle to route 23007.
        bundle.putString("did", bean.getDid());
        bundle.putString("from", "StudyFragment");
        bundle.putParcelable("bean", bean);
        StudyRouter.getInstance(activity).showActivity(23007, bundle);
    }
}
