/*
 * Shows a pull-to-refresh list of articles for one category, with a rolling banner of top items
 * above it. onCreateView first fills the list from the cache entry keyed by CacheType.TreasureHome
 * plus catId, then shows the refresh state when online. loadData sends a paged request whose
 * response goes to FavHandler, and isLoading keeps a second request from starting while it is set.
 * processData rebuilds the banner and its dots from a list of beans, and updateChange swaps in an
 * edited bean matched by aid. catId feeds both the cache key and the "class" parameter, so it must
 * be set through setCatId before the view is created.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import app.treasure.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanList;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.db.bean.User;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：百科Fragment
 * <p>
 * 功能说明： 轮播和列表
 *
 */
public class TreasureKnowledgeFragment extends DNUFragmentBase {

    PullToRefreshListView pullToRefreshListView;
    private ImageView progressImage;
    TreasureAdapter adapter;
    private LinearLayout viewPagerLayout;
    RollViewPager rollViewPager;
    CacheManager cacheManager;
    Context context;
    private final String logTag = "Knowledge";
    View topView;
    private List<View> dots;
    private List<String> picUrls;
    private List<String> subjects;
    /**
     * Set true once a request has been sent; while it is true, loadData returns without sending
     * anything.
     */
    boolean isLoading = false;
    RelativeLayout progressLayout;
    private LinearLayout dotsLayout;
    /** 是否有缓存 */
    boolean hasCached = false;
    /** 页数 */
    int page = 0;
    TreasureBean selectedBean;
    /** 种类Id */
    String catId = null;

    /**
     * 创建轮播点
     */
    private void createDots(int dots_num) {
        dots = new ArrayList<View>();
        dotsLayout.removeAllViews();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            for (int i = 0; i < dots_num; i++) {
                // Each dot is 7.5dp square, converted to pixels and truncated; at density 1.5 that
                // gives 11.25, cast to 11px. The side margins below are raw pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) CommonUtils.dip2px(activity, 7.5f), (int) CommonUtils.dip2px(
                        activity, 7.5f));
                View view = new View(activity);
                layoutParams.setMargins(7, 0, 8, 0);
                view.setLayoutParams(layoutParams);

                // Only the first dot starts highlighted; the others use the normal drawable.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.point_focused);
                } else {
                    view.setBackgroundResource(R.drawable.point_normal);
                }
                dots.add(view);
                dotsLayout.addView(view);
            }
        }

    }

    Object placeholder = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if("doctor".equals("sugarcare")){
            catId = "24";
        }
        // Registered here and removed in onDestroy. The listener field is assigned at
        // construction, before onCreate runs, even though it is declared at the bottom of the
        // class.
        ConnectionClassManager.getInstance().register(connectionListener);//慢网加载
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treasure_knowledge_layout, null);
        context = getActivity();

        progressLayout = (RelativeLayout) view.findViewById(R.id.treasure_knowledge_progress_layout_id);
        progressImage = (ImageView) view.findViewById(R.id.treasure_knowledge_progress_image_id);
        progressImage.setImageResource(R.drawable.loading);
        // The cast requires R.drawable.loading to be an animation drawable.
        AnimationDrawable anim = (AnimationDrawable) progressImage.getDrawable();
        anim.start();

        cacheManager = CacheManager.getInstance(getActivity());

        topView = inflater.inflate(R.layout.treasure_top_view, null);
        viewPagerLayout = (LinearLayout) topView.findViewById(R.id.top_viewpager);
        dotsLayout = (LinearLayout) topView.findViewById(R.id.dots_ll);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.treasure_knowledge_listview);
        pullToRefreshListView.setOnRefreshListener(new FavListViewListener(this));

        // The adapter outlives the view. When the view is rebuilt for the same fragment instance,
        // the existing adapter is reused and the cache read and refresh below are skipped.
        if (adapter == null) {
            //第三个参数传递 null
            adapter = new TreasureAdapter(getActivity(), false, null);
            if (context != null) {
                // The key is CacheType.TreasureHome's string form followed by catId; with catId
                // "1" it ends in "1", and with catId unset it ends in the text "null".
                String treasureHomePageCache = cacheManager.readCacheString(CacheType.TreasureHome + catId);

                TreasureBeanList treasureHomePageContent = null;
                // If the cached text is not valid JSON, the exception is printed and the progress
                // layout stays visible until data arrives.
                try {
                    treasureHomePageContent = TreasureBeanList.fromObject(new JSONObject(treasureHomePageCache));
                    adapter.setTreasureContent(treasureHomePageContent);
                    pullToRefreshListView.setAdapter(adapter);
                    progressLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When online, the refresh header and the progress layout are shown even if cached
                // content is already on screen.
                if (CommonUtils.isNetworkConnected(context)) {
                    pullToRefreshListView.setRefreshing(true);
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    // When offline, only a toast is shown; any cached list stays as loaded above.
                    ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
                }
            }
        } else {
            // On the reuse path, the list is shown directly and the spinner is hidden.
            pullToRefreshListView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new FavItemClickListener(this));

        return view;
    }


    @Override
    public void onDestroy() {
        ConnectionClassManager.getInstance().remove(connectionListener);
        super.onDestroy();
    }

    /**
     * Replaces the host activity's title-bar icons with favorites and search icons for this
     * fragment and clears the left icon; it does nothing when detached.
     */
    private void setupActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.clearRightIcon();
            activity.setTitle(R.string.treasure_doctor_title);
            activity.setRightSmallerIcon(R.string.icon_string_faverites, new KnowledgeFavoritesIconListener(this), false);
            activity.setRightIcon(R.string.icon_string_search, new KnowledgeSearchIconListener(this), false);
            activity.clearLeftIcon();
        }
    }

    @Override
    public void onResume() {
        if("doctor".equals("sugarcare")){
            setupActionBar();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 加载数据
     */
    public void loadData( boolean showdialog) {
        // showdialog true resets page to 0, so the request asks for page 1. Otherwise it asks for
        // page + 1; with page 2 it sends "page"=3. page itself is not advanced here.
        if (!isLoading) {
            // 上下文环境
            AppContext appContext = (AppContext) getActivity()
                    .getApplicationContext();
            User user = appContext.getActiveUser();
            // With no active user, nothing is sent and isLoading stays false.
            if (user != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", user.getAccessToken());
                params.put("class", catId);
                params.put("per", String.valueOf(10));
                if (showdialog) {
                    page = 0;
                }
                params.put("page", String.valueOf(page + 1));
                // Bandwidth sampling starts just before the request so the connection-class
                // listener can react to its speed.
                DeviceBandwidthSampler.getInstance().startSampling();
                // The query string is built from params by mapForString, and the response goes to
                // FavHandler, which gets this fragment.
                RequestClient.getClient(appContext).requestJsonData(
                        ApiActions.getTreasure
                                + "?" + CommonUtils.mapForString(params),
                        null, new FavHandler(this));
                isLoading = true;

            }

        }

    }

    /**
     * 处理轮播中的数据
     *
     * @param beans 轮播（TOP）的数据
     */
    public void processData(ArrayList<TreasureBean> beans) {
        // The URL and subject lists are recreated on every call. A null beans list leaves them
        // empty and the current banner untouched.
        picUrls = new ArrayList<String>();
        subjects = new ArrayList<String>();
        if (beans != null) {
            for (TreasureBean bean : beans) {
                picUrls.add(bean.getPic());
                subjects.add(bean.getSubject());
            }

            // The dots must exist before the RollViewPager is built, because it takes the dot
            // list; there is one dot per bean.
            createDots(beans.size());
            if (context != null) {
                rollViewPager = new RollViewPager(context, dots,
                        new FavLoadCallback(this, beans));

                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rollViewPager.setimageUrlList(picUrls, subjects);
                rollViewPager.startRoll();
                // The old banner is removed first so only the newest RollViewPager stays in the
                // header.
                viewPagerLayout.removeAllViews();
                viewPagerLayout.addView(rollViewPager, ll_params);
            }
        }
    }

    /**
     * 修改列表中的点击信息
     *
     * @param bean 更新实体config
     */
    public void updateChange(TreasureBean bean) {
        // Finds the item whose aid equals the new bean's aid. The loop does not stop early, so the
        // last match wins, and that item is replaced at the same position. Example: aids [a, b, c]
        // with bean aid b replace index 1. No match leaves the list unchanged.
        if (adapter != null) {
            ArrayList<TreasureBean> t = adapter.getList();
            if (t != null) {
                int index = -1;
                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i).getAid().equals(bean.getAid())) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    adapter.getList().remove(index);
                    adapter.getList().add(index, bean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets the category used in the cache key and in the "class" request parameter;
     * TreasureMainActivity calls this right after creating or finding the fragment.
     */
    public void setCatId(String catId){
        this.catId = catId;
    }

    private ConnectionClassManager.ConnectionClassStateChangeListener connectionListener = new TreasureDetailCallback(this);//慢网加载
}
