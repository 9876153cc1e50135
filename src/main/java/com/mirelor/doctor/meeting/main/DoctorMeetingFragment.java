/*
 * Shows the meeting list in a pull-to-refresh list, with a rotating banner as its header. The
 * first time the view is created, it inflates and keeps the root view, wires the refresh and
 * item-click listeners, and fills the list from the cached meeting JSON. When the device is online
 * and the static hasLoad flag is false, it also triggers the list's refresh. requestMeetingList
 * sends a signed, paged request whose callback receives this fragment; the loading flag and
 * pageIndex are the state shared with that callback. onResume resets the title bar, clears the
 * meeting badge and restarts the banner, and onPause stops the banner.
 */
package com.mirelor.doctor.meeting.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.RequestClient;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.information.api.ApiUrls;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.meeting.adapter.MeetingListAdapter;
import com.mirelor.doctor.meeting.bean.MeetingListBean;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.treasure.view.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>功能简述:
 * 会议列表 fragment，展示会议列表和 banner
 */
public class DoctorMeetingFragment extends DNUFragmentBase {

    /**
     * Position of this tab in DoctorMainActivity; clearMeetingBadge uses it to zero that tab's
     * badge.
     */
    public static final int MAIN_FRAGMENT_INDEX                     = 3;

    public static final String FROM                                 = "from";

    final String className = getClass().getSimpleName();

    private RelativeLayout failedLayout;

    PullToRefreshListView listView;

    /**
     * Set to true once a request is handed to the client; while it is true, requestMeetingList
     * returns without sending anything.
     */
    boolean loading;// 是否正在请求数据
    /**
     * Count of pages already loaded. Requests ask for pageIndex+1, so 0 means page 1 is requested
     * next.
     */
    int pageIndex = 0;// 请求数据的页码

    MeetingListAdapter adapter;
    List<MeetingModel> meetings;

    private List<View> dotViews;

    RollViewPager rollViewPager;

    View headerView;
    private View rootView ;
    private LinearLayout viewPagerContainer;
    private LinearLayout dotsLayout;

    /**
     * Static, so it is shared by every instance and outlives a recreated fragment; while it is
     * true, loadCachedData does not trigger a refresh.
     */
    static boolean hasLoad = false;// 是否已加载过数据，加载过则不再自动刷新

    CacheManager cacheManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        Log.i("LGY", "onCreateView");
        // The root view is built only once and then reused, so the listeners, header and cache
        // loading are not set up again on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.doctor_meeting_main_fragment, null);

            failedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_doc_meeting_failed);
            failedLayout.setVisibility(View.INVISIBLE);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_doctor_meeting);
            // With no attached activity there is no view to return, because the cache manager and
            // header both need an activity.
            if(getActivity() == null){
                return null;
            }

            cacheManager = CacheManager.getInstance(getActivity());

            meetings = new ArrayList<MeetingModel>();
            //banner 的头布局
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.treasure_top_view, null);
            viewPagerContainer = (LinearLayout) headerView.findViewById(R.id.top_viewpager);
            dotsLayout     = (LinearLayout) headerView.findViewById(R.id.dots_ll);
            //添加下拉监听
            listView.setOnRefreshListener(
                    new MeetingRefreshListener(this));
            //添加每一个item 的点击事件
            listView.setOnItemClickListener(new MeetingItemClickListener(this));

            //加载缓存中的数据
            loadCachedData();
        }
        // A reused root view can still be attached to its previous container, and adding a child
        // that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * <br>功能详细描述
     *      加载缓存中的数据
     */
    private void loadCachedData() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null)
            return;

        // A missing or empty cache skips parsing and goes straight to the network check.
        String secData = cacheManager.readCacheString(CacheType.Meeting_Data);

        if(secData != null && !secData.equals("")){
            try {
                MeetingListBean bean = MeetingListBean.fromObject(new JSONObject(secData));

                if(bean != null){
                    //添加轮播图
                    if(bean.getCarouselMeetingList() != null && bean.getCarouselMeetingList().size() > 0){
                        setupCarousel(bean.getCarouselMeetingList());
                    }else{
                        // Without carousel items the banner and header are both dropped, so the
                        // adapter is built with a null header.
                        rollViewPager = null;

                        headerView = null;
                    }

                    meetings = bean.getMeetingList();
                    // The adapter is created only once, with the meetings list as it stands at
                    // that moment.
                    if(adapter == null){
                        adapter = new MeetingListAdapter(getActivity(), meetings, headerView);
                    }
                    listView.setAdapter(adapter);
                }
            }catch (JSONException e){
                // Unparseable cache JSON is only logged, and the network check below still runs.
                e.printStackTrace();
            }
        }
        //如果网络不可用 则显示网络链接错误
        if(!CommonUtils.isNetworkConnected(fragmentActivity)){

            // Offline, the user only gets a toast and no refresh is attempted.
            ToastUtils.ToastMessage(fragmentActivity, getResources().getString(R.string.network_not_connected_tips));
        } else {
            //请求网络数据
            if(!hasLoad){
                // Starts the pull-to-refresh from code, exactly as if the user had pulled, but
                // only while hasLoad is false.
                listView.setRefreshing();
            }
        }
    }

    /**
     * <br>功能详细描述
     *      添加点
     * @param count  点的个数 跟banner的数量一致
     */
    private void addDotViews(int count){
        // Rebuilds the dots from scratch each call, so exactly count dots remain, with the first
        // one focused. For example, a count of 3 gives one focused dot and two normal ones. Each
        // dot is 7.5dp square, with 7px left and 8px right margins.
        dotViews = new ArrayList<View>();
        dotsLayout.removeAllViews();
        if(getActivity() == null)return;
        for (int i = 0 ; i < count;  i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)CommonUtils.dip2px(getActivity(), 7.5f), (int)CommonUtils.dip2px(getActivity(), 7.5f));
            View view = new View(getActivity());
            params.setMargins(7, 0, 8, 0);
            view.setLayoutParams(params);
            if(i == 0){
                view.setBackgroundResource(R.drawable.point_focused);
            }else{
                view.setBackgroundResource(R.drawable.point_normal);
            }
            dotViews.add(view);
            dotsLayout.addView(view);
        }
    }
    /**
     * <br>功能详细描述
     *      添加banner
     * @param carouselMeetingList  轮播的会议列表
     */
    void setupCarousel(List<MeetingModel> carouselMeetingList) {
        // Both lists follow the order of carouselMeetingList, so index i in each refers to the
        // same meeting.
        List<String> urlList = new ArrayList<String>();
        List<String> titleList = new ArrayList<String>();
        for(MeetingModel meeting: carouselMeetingList){
            urlList.add(meeting.getBanner_url());
            titleList.add(meeting.getSubject());
        }

        //添加banner 的点
        addDotViews(carouselMeetingList.size());

        // The dots are built first because RollViewPager is given dotViews. Without an activity
        // the banner is skipped, but the dots stay.
        if(getActivity() == null)return;
        //设置banner 的点击事件
        rollViewPager = new RollViewPager(getActivity(), dotViews,
                new CarouselClickListener(this, carouselMeetingList));
        // The banner fills the header's container in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        //设置banner 的url
        rollViewPager.setimageUrlList(urlList, titleList);

        //开始轮播
        rollViewPager.startRoll();
        // The old banner is removed so that only the new one stays in the header.
        viewPagerContainer.removeAllViews();
        viewPagerContainer.addView(rollViewPager, params);
    }

    /**
     * <br>功能详细描述
     *      设置标题栏
     */
    private void resetTitleBar(){

        // The cast assumes the host extends BaseActivity. Both side icons are cleared before the
        // meeting title is shown.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null){
            return;
        }

        activity.clearLeftIcon();
        activity.clearRightIcon();
        activity.setTitle(R.string.doctor_meeting_title);
    }

    /**
     * <br>功能简述:http 请求数据
     *            请求会议列表
     * @param isRefresh 判断是否是刷新还是加载更多
     */
    final void requestMeetingList(final boolean isRefresh) {

        // Drops overlapping requests, so a second pull or load-more is ignored until loading is
        // reset.
        if (loading){
            //如果正在刷新 ，则不在刷新
            return;
        }

        // No request is sent without an active user.
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();

        if (appContext.getActiveUser() == null)
            return;

        HashMap<String, String> params = new HashMap<String, String>();


        // The timestamp is in whole seconds since the epoch.
        long ts = System.currentTimeMillis()/1000;

        String timeStamp = String.valueOf(ts);

        params.put("timeStamp", timeStamp);
        params.put("num",""+10);

        // A refresh restarts at page 1, while load-more asks for the next page. For example,
        // pageIndex 2 requests page 3, with 10 items per page.
        if(isRefresh){
            pageIndex = 0;
        }

        // The sign is the MD5 of the timestamp, the salt constant, the page number and 10 joined
        // in that order. For example, page 1 appends "1" and then "10", matching the page and num
        // parameters.
        params.put("page",""+(pageIndex+1));
        //签名 sign = md5(timeStamp + 盐 + page + num)
        params.put("sign", StringUtils.MD5("" + timeStamp + "YOUR_SIGN_SALT" + (pageIndex+1) + 10));

        // The callback receives this fragment so that it can update the list, pageIndex and
        // loading.
        RequestClient.getClient(appContext).requestJsonData(ApiUrls.GET_MEETING_LIST, params,
                new MeetingListRequestCallback(this));
        // Set only after the request has been handed off.
        loading = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGY", "onResume");
        resetTitleBar();
        clearMeetingBadge();

        // Redraws the list in case its items changed while paused, and restarts the banner that
        // onPause stopped.
        if (adapter != null){

            adapter.notifyDataSetChanged();
        }
        if (rollViewPager != null){
            rollViewPager.startRoll();
        }

    }

    /**
     * <br>功能详细描述
     *      清除会议的消息badge 显示 0
     */
    private void clearMeetingBadge() {
        // Clears the stored red-dot flag as well as the tab badge. The cast assumes the host is
        // DoctorMainActivity.
        AppSettings.getInstance(getActivity()).setMeetRedShow(false);

        DoctorMainActivity activity = (DoctorMainActivity)getActivity();

        if (activity != null)
            activity.setBadgeCount(MAIN_FRAGMENT_INDEX, 0);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner rolling while the fragment is not in front; onResume starts it again.
        if (rollViewPager != null){
            rollViewPager.cancelScroll();
        }
    }


}
