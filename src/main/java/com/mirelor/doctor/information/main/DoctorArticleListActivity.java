/*
 * Shows the paged article list for one category passed in through the launching intent, plus a
 * rotating banner built from a list of articles. onCreate reads the ArticleModel, wires the
 * pull-to-refresh list and retry layout to listener objects, and, when a network is available,
 * enters the refreshing state so loading can start at once. loadArticles builds a signed request
 * for the next page and uses the shared loading flag and page counter to avoid overlapping
 * requests. setBanner turns articles into image and title lists, builds one indicator dot per
 * article via createDots, and swaps a new RollViewPager into the header. onActivityResult copies
 * read and save counts back from an opened article.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 主题下的文章列表页
 *
 */
public class DoctorArticleListActivity extends BaseActivity {

    //请求码
    public static final int REQUEST_1 = 10;
    //请求参数 来源页面
    public static final String FROM = "from";

    // ListView的View
    PullToRefreshListView articleListView;
    RelativeLayout failedLayout;
    // 文章分类
    ArticleModel articleModel;
    // ListView Adapter
    ArticleAdapter articleAdapter;
    // 所有的Article
    List<Article> articles;
    // 刷新标志
    boolean loading;
    // 页号,从1开始
    int page = 0;
    // 当前活动用户
    User activeUser;

    Context context;
    // 调用logcat时用
    final String className = this.getClass().getSimpleName();


    private View topView;
    private LinearLayout viewPagerLayout; // 存放轮询图片的对象
    private LinearLayout dotsLayout; // 用于装入圆点

    private List<View> dotViews; // 点的集合
    private CacheManager commonUtils;
    // 轮询图
    RollViewPager rollViewPager;


    /**
     * 更新标题
     */
    private void updateTitle() {
        clearLeftIcon();
        // The title is only set when a category arrived in the intent; otherwise the current title
        // stays.
        if (articleModel != null) {
            setTitle(articleModel.getSubject());
        }
    }


    /**
     * 创建点
     */
    private void createDots(int size) {
        // A fresh list is created on every call, so RollViewPager receives only the dots built
        // here.
        dotViews = new ArrayList<View>();
        // 清空点
        dotsLayout.removeAllViews();
        // When context is null the layout has already been cleared and dotViews stays empty, so no
        // dots appear.
        if (context == null)
            return;
        for (int i = 0; i < size; i++) {
            // Each dot is 7.5dp square, converted to pixels for the current density, while the
            // margins of 7 and 8 are raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) CommonUtils.dip2px(context, 7.5F), (int) CommonUtils
                    .dip2px(context, 7.5F));
            View view = new View(context);
            params.setMargins(7, 0, 8, 0);
            view.setLayoutParams(params);
            // Only the first dot starts focused, matching the first banner page; for example, size
            // 3 yields one focused dot and two normal ones.
            if (i == 0) {
                view.setBackgroundResource(R.drawable.point_focused);
            } else {
                view.setBackgroundResource(R.drawable.point_normal);
            }
            dotViews.add(view);
            dotsLayout.addView(view);
        }
    }

    /**
     * 设置横幅
     */
    void setBanner(List<Article> articles) {
        List<String> imageUrls = new ArrayList<String>();
        List<String> titles = new ArrayList<String>();
        // imageUrls and titles stay index-aligned with articles, so page i shows article i's
        // carousel picture and subject.
        for (Article osa : articles) {
            imageUrls.add(osa.getCarousel_pic());
            titles.add(osa.getSubject());
        }
        // Dots are created before the context check, so the old dots are cleared even when no
        // pager is built.
        createDots(articles.size());
        if (context == null)
            return;
        rollViewPager = new RollViewPager(context, dotViews, new RollPagerListener(DoctorArticleListActivity.this, articles));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        rollViewPager.setimageUrlList(imageUrls, titles);
        rollViewPager.startRoll();
        // Clearing the container first means repeated calls replace the banner instead of stacking
        // pagers.
        viewPagerLayout.removeAllViews();
        viewPagerLayout.addView(rollViewPager,
                params);

    }

    /**
     * 加载数据
     */
    void loadArticles(boolean isRefresh) {
        // The flag is raised only after a request is dispatched, and while it is true further
        // calls are ignored, so a second pull cannot request the same page twice.
        if (loading) {
            return;
        }
        AppContext appContext = (AppContext) getApplicationContext();
        // Without a signed-in user nothing is requested and loading stays false.
        if (appContext.getActiveUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // With no category nothing is sent and the loading flag is not set.
        if (articleModel != null) {

            String cateId = articleModel.getId();
            // The timestamp is in whole seconds since the epoch.
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

            params.put("cateId", cateId);
            params.put("timeStamp", timeStamp);
            params.put("num", String.valueOf(10));
            // A refresh restarts from the first page; page counts pages already loaded, so the
            // request always asks for page + 1, and page 0 sends "1".
            if (isRefresh) {
                page = 0;
            }
            params.put("page", String.valueOf(page + 1));
            //生成 sign : MD5(cateId+page+num+timeStamp+key)
            String sign = StringUtils.MD5(cateId + String.valueOf(page + 1) + String.valueOf(10)
                    + timeStamp + "SIGN_KEY_PLACEHOLDER");
            // The sign is the MD5 of cateId, page, page size and timestamp concatenated with a
            // fixed key in that order; for cateId "7" on a refresh with timestamp T it hashes "7"
            // + "1" + "10" + T + key, so any change to a parameter value must be mirrored in both
            // places.
            params.put("sign", sign);

            RequestClient client = RequestClient.getClient(appContext);
            //请求数据
            client.requestJsonData(ApiUrls.GET_ARTICLE_LIST, params, new ArticleResponseCallback(this));
            //重置加载标志
            loading = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_1 is handled and resultCode is not checked, so any returned intent carrying
        // a "bean" extra is applied.
        if (requestCode == REQUEST_1) {
            // 阅读文章回调更新列表
            if (null != data) {
                Bundle extras = data.getExtras();
                Article bean = extras.getParcelable("bean");
                if (null != bean) {
                    // Every article with the same id is updated, and the adapter is notified after
                    // each match.
                    for (Article article : articles) {
                        if (article.getId().equals(bean.getId())) {
                            article.setReadNum(bean.getReadNum());
                            article.setSaveNum(bean.getSaveNum());
                            articleAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_article_list);
        articleListView = (PullToRefreshListView) findViewById(R.id.ptrlv_doc_article_listview);
        failedLayout = (RelativeLayout) findViewById(R.id.rl_doc_article_list_failed);

        failedLayout.setVisibility(View.INVISIBLE);

        failedLayout.setOnClickListener(new RetryClickListener(this));

        Intent intent = this.getIntent();
        // finish() does not return from onCreate, so setup below still runs with articleModel
        // null, which makes loadArticles and updateTitle do nothing.
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                articleModel = (ArticleModel) bundle.getParcelable("bean");
            } else {
                finish();
            }
        } else {
            finish();
        }
        // The header is inflated with no parent; this code only looks up its pager and dot
        // containers.
        topView = LayoutInflater.from(this).inflate(R.layout.treasure_top_view, null);
        viewPagerLayout = (LinearLayout) topView.findViewById(R.id.top_viewpager);
        dotsLayout = (LinearLayout) topView.findViewById(R.id.dots_ll);
        // 初始化ListView
        context = this.getApplicationContext();
        commonUtils = CacheManager.getInstance(this);
        // articles starts empty and must exist before any activity result arrives, since
        // onActivityResult iterates it.
        articles = new ArrayList<>();
        AppContext appContext = (AppContext) getApplicationContext();
        activeUser = appContext.getActiveUser();
        // 刷新事件
        articleListView.setOnRefreshListener(new RefreshListener(this));
        // 单项点击事件
        articleListView.setOnItemClickListener(new ItemClickListener(this));

        // setRefreshing puts the list into its refreshing state, which lets RefreshListener
        // trigger the first load; offline, only a toast is shown and the list stays empty.
        if (CommonUtils.isNetworkConnected(context)) {
            // 进入页面立即加载数据
            articleListView.setRefreshing();
        } else {
            ToastUtils.ToastMessage(context,
                    getResources().getString(R.string.network_not_connected_tips));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is refreshed on every resume rather than once in onCreate.
        updateTitle();
    }


}
