/*
 * Searches articles by keyword and shows the results in a list whose pull gestures are disabled.
 * onCreate stores the activity itself as context and wires an editor-action listener on the search
 * box, a refresh listener and an item-click listener, each an object that takes this activity.
 * searchArticles sends one signed request for the next page of matches, guarded by the loading
 * flag. onActivityResult copies updated read and save counts from an opened article back into the
 * list, and onStop cancels any pending search request.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.StringUtils;
import com.mirelor.doctor.information.adapter.ArticleAdapter;
import com.mirelor.doctor.information.api.ApiUrls;
import com.mirelor.doctor.information.bean.Article;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索文章 
 */
public class DoctorSearchInfoActivity extends BaseActivity {

    //请求码
    public static final int REQUEST_1 = 10;

    // 搜索栏
    EditText searchInput;
    // 结果列表
    PullToRefreshListView resultListView;
    // 进度条
    ProgressBar loadingBar;
    // 文章列表
    List<Article> articles;
    // 适配器
    ArticleAdapter adapter;
    // 标志
    private final String tag = "Search";
    // 上下文
    Context context;
    // 数据加载标志
    boolean loading = false;
    // 加载完成标志
    boolean finished = false;
    // 页码
    int page = 0;

    /**
     * 收起键盘
     */
    final void hideKeyboard() {
        // peekDecorView returns null when the window's decor has not been created yet, in which
        // case there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 搜索文章
     */
    final void searchArticles(String keywords) {
        // A second search while one is in flight is dropped, not queued.
        if (loading) {
            return;
        }
        AppContext appContext = (AppContext) context.getApplicationContext();
        // Searching requires a signed-in user; without one nothing is sent and loading stays
        // false.
        if (appContext.getActiveUser() == null) {
            return;
        }

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("keyWords", keywords);
        params.put("timeStamp", timeStamp);
        params.put("num", String.valueOf(10));
        // page is not reset in this method, so with page 0 the request asks for page 1.
        params.put("page", String.valueOf(page + 1));
        //生成 sign : MD5(keyWords+page+num+timeStamp+key)
        String sign = StringUtils.GetMD5Code(keywords + String.valueOf(page + 1) + String.valueOf(10)
                + timeStamp + "SIGN_KEY_PLACEHOLDER");
        // The sign hashes keyWords, page, page size 10 and timestamp in that order plus a fixed
        // key, through GetMD5Code rather than the MD5 helper the other screens use.
        params.put("sign", sign);

        RequestClient client = RequestClient.getClient(context);
        client.requestJsonData(ApiUrls.GET_SEARCH_LIST, params, new FavListViewListener(this));
        // The flag is raised after dispatch, so further calls return early until it is cleared.
        loading = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so any returned intent with a "bean" extra updates every article
        // sharing its id.
        if (requestCode == REQUEST_1) {
            // 阅读文章回调更新列表
            if (null != data) {
                Bundle extras = data.getExtras();
                Article bean = extras.getParcelable("bean");
                if (null != bean) {
                    for (Article article : articles) {
                        if (article.getId().equals(bean.getId())) {
                            article.setReadNum(bean.getReadNum());
                            article.setSaveNum(bean.getSaveNum());
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_activity_treasure_search_layout);
        setTitle(getResources().getString(R.string.treasure_search));
        context = this;
        // 初始化Article列表
        articles = new ArrayList<>();
        // 设置搜索栏
        loadingBar = (ProgressBar) findViewById(R.id.treasure_search_loading_progress);
        searchInput = (EditText) findViewById(R.id.treasure_search_view);
        searchInput.setOnEditorActionListener(new DetailResponseCallback(this));
        // 设置Feed列表
        resultListView = (PullToRefreshListView) findViewById(R.id.treasure_search_listview);
        resultListView.setOnRefreshListener(new SaveResponseCallback(this));
        // Disabled mode turns off pull gestures, so the user cannot trigger the refresh listener
        // by pulling.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        resultListView.setOnItemClickListener(new TreasureDetailCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the activity context stored in onCreate to cancel pending search requests by URL.
        RequestClient.getClient(context).cancelRequest(ApiUrls.GET_SEARCH_LIST);
    }

}
