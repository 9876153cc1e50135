/*
 * Shows the active user's saved articles as a paged pull-to-refresh list. onCreate starts a
 * loading animation, caches the app context and active user, attaches FavClickListener for refresh
 * and ShareClickListener for item taps, then enters the refreshing state when online. loadSaveList
 * builds a signed request keyed by the user's sn and the next page, using the loading flag to
 * block overlapping calls. onStop cancels any pending request to the same endpoint.
 */
package com.mirelor.doctor.information.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.information.adapter.ArticleAdapter;
import com.mirelor.doctor.information.api.ApiUrls;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹
 *
 *
 */
public class DoctorInfoSaveActivity extends BaseActivity {

    //请求码
    public static final int REQUEST_1 = 10;

    // 加载动画
    private ImageView progressImage;
    RelativeLayout progressLayout;
    //ListView的布局
    PullToRefreshListView saveListView;
    // 没数据时提示信息
    TextView emptyView;
    // 收藏列表
    List<Article> articles;
    // ListView Adapter
    ArticleAdapter adapter;
    // AppContext
    AppContext appContext;
    // 标志
    private final String logTag = "Collect";
    // 当前活动用户
    private User activeUser;
    // 拉取信息的标志
    boolean loading = false;
    // 刷新标志
    private boolean pendingRefresh = false;
    //界面缓存管理器
    private CacheManager utils;
    //页码
    int page = 0;

    /**
     * 自动加载数据
     */
    final void loadSaveList(boolean isRefresh) {
        // Returns while a request is outstanding; the flag is raised only after dispatch at the
        // end of this method.
        if (loading) {
            return;
        }
        // activeUser is read once in onCreate, so a user who signs in later is not seen here.
        if (activeUser == null) {
            return;
        }
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap<>();
        params.put("sn", activeUser.getSn());
        params.put("timeStamp", timeStamp);
        params.put("num", String.valueOf(10));
        // A refresh restarts counting; the request always asks for page + 1, so page 0 sends "1".
        if (isRefresh) {
            page = 0;
        }
        params.put("page", String.valueOf(page + 1));
        //生成 sign : MD5(sn+page+num+timeStamp+key)
        String sign = StringUtils.MD5(activeUser.getSn() + String.valueOf(page + 1) + String.valueOf(10)
                + timeStamp + "SIGN_KEY_PLACEHOLDER");
        // The sign is the MD5 of sn, page, page size 10 and timestamp concatenated in that order
        // with a fixed key, so each value must match the params above exactly.
        params.put("sign", sign);
        Log.i(logTag, "page=" + page);
        // 请求数据
        RequestClient.getClient(appContext).requestJsonData(ApiUrls.GET_SAVE_LIST, params,
                new DetailHandler(this));
        // 重置加载标志
        loading = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_treasure_collect);
        setTitle(getResources().getString(R.string.treasure_collect));
        progressLayout = (RelativeLayout) findViewById(R.id.treasure_collect_progress_layout_id);
        progressImage = (ImageView) findViewById(R.id.treasure_collect_progress_image_id);
        progressImage.setImageResource(R.drawable.loading);
        // The cast requires R.drawable.loading to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressImage.getDrawable();
        animationDrawable.start();
        utils = CacheManager.getInstance(this);
        appContext = (AppContext) getApplicationContext();
        activeUser = appContext.getActiveUser();
        articles = new ArrayList<>();
        saveListView = (PullToRefreshListView) findViewById(R.id.treasure_collect_listview);
        saveListView.setOnRefreshListener(new FavClickListener(this));
        saveListView.setOnItemClickListener(new ShareClickListener(this));
        emptyView = (TextView) findViewById(R.id.treasure_collect_none);

        // Online, the spinner layout is hidden at once and the list's own refresh indicator takes
        // over; offline, the animation is stopped and a toast is shown.
        if (CommonUtils.isNetworkConnected(this)) {
            saveListView.setRefreshing(true);
            saveListView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        } else {
            ToastUtils.ToastMessage(this,
                    getResources().getString(R.string.network_not_connected_tips));
            animationDrawable.stop();
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling by URL drops the in-flight list request when the screen leaves view.
        RequestClient.getClient(appContext).cancelRequest(ApiUrls.GET_SAVE_LIST);
    }


}
