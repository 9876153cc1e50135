/*
 * Shows one category's article list in a pull-to-refresh list, filling it first from the local
 * database and then from paged network requests. loadData sends the category id, page number and
 * page size, caches any returned tag list and broadcasts, asks the manager to delete and insert
 * this category's rows, hands the rows to the adapter, then picks the list mode from the page
 * size. The page counter, loading flag and dataLoaded flag are shared by loadData, refreshData and
 * setData, and onResume calls refreshData, which only fetches while dataLoaded is false. onStart
 * uses listView, so onCreateView must have run first. Tapping an item opens an article or an ad
 * link and saves a read record.
 */
package com.mirelor.study.studypagers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.StudyRouter;
import app.study.db.ArticleReadRecordManager;
import app.study.db.RecommandManager;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.bean.CacheType;
import com.mirelor.study.adapter.RecommandAdapter;
import com.mirelor.study.bean.ArticalType;
import com.mirelor.study.bean.ArticleReadRecordBean;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SortTagBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.GsonParser;

public class IndicatorFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Activity activity;

    private RecommandManager recommandDao;
    private SortTagBean sortTag;
    private View rootView;
    private PullToRefreshListViewNew listView;
    private RecommandAdapter adapter;
    /**
     * 0 means the recommended list; otherwise it is the tag's order number, which picks the
     * database type and key.
     */
    private int indicatorIndex = 0;
    /**
     * Set once a request is sent and cleared in both callbacks; while true, loadData returns at
     * once, so a second pull is ignored.
     */
    private boolean loading = false;
    /**
     * Set after a non-empty page arrives; refreshData only fetches while this is false, and
     * setData clears it for a new tag.
     */
    private boolean dataLoaded = false;
    /**
     * The next page number to request; a fresh load resets it to 1.
     */
    private int page = 1;
    /**
     * Sent as "pre"; a page shorter than this is treated as the last one.
     */
    private static final int PAGERNUM = 20;
    private ViewCallback viewCallback;
    private String tag;
    private GsonParser statsHelper;
    private CacheManager cacheManager;
    private CacheManager tagCache;

    /**
     * 下拉刷新的回调接口
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> pullListener;

    // 非下拉刷新的回调接口
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;

    // Last mode chosen for the list, restored when the screen starts again.
    private Mode listMode = Mode.BOTH;

    /**
     * The mode is stored even before the list exists so that onStart can apply it; BOTH gets the
     * two-way listener, and any other mode gets the single listener, which only reloads from page
     * 1.
     */
    private void updateRefreshListener(PullToRefreshBase.Mode status) {
        listMode = status;
        if(listView == null) return;
        if (status == PullToRefreshBase.Mode.BOTH) {
            listView.setOnRefreshListener(pullListener);
        }else{
            listView.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * Any message, whatever its what value, ends the list's refresh indicator; the network
     * callbacks and the offline checks post here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept in a field here and used by every later network and toast call.
        recommandDao = RecommandManager.getInstance(activity = getActivity());
        tagCache = CacheManager.getInstance(activity);
        tag = this.getClass().getSimpleName();
        Bundle bundle = getArguments();
        if (bundle != null) {
            sortTag = bundle.getParcelable("bean");
        }
        if (sortTag != null) {
            // Integer.parseInt throws NumberFormatException if the order is not a whole number.
            indicatorIndex = Integer.parseInt(sortTag.getOrder());
        }

        // Pulling down notifies the outside callback and reloads page 1; pulling up fetches the
        // next page.
        pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(viewCallback!=null){
                    viewCallback.setViewCallback();
                }
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        };
        refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(viewCallback!=null){
                    viewCallback.setViewCallback();
                }
                loadData(false);
            }
        };
        // The adapter is created once and outlives view recreation.
        if (adapter == null){
            adapter = new RecommandAdapter(getActivity(), false, null);
        }
        cacheManager = CacheManager.getInstance(activity);
        statsHelper = new GsonParser();

    }


    /**
     * isMore true appends the next page; false restarts at page 1 and replaces the list.
     */
    public void loadData(final boolean isMore) {
        if (loading) return;
        // When offline it stops the indicator and shows a toast, leaving page and loading
        // unchanged.
        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(),
                    activity.getString(R.string.network_connect_error));
            return;
        }
        if (!isMore) page = 1;
        HashMap<String, String> params = new HashMap<>();
        // With no tag, no cat_id is sent.
        if (sortTag != null) params.put("cat_id", sortTag.getId());
        params.put("page", String.valueOf(page));
        params.put("pre", String.valueOf(PAGERNUM));
        params.put("config", "1");
        RequestClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiUrls.GET_ARTICAL_DATA, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                handler.sendEmptyMessage(0);
                loading = false;
            }

            @Override
            public void onSuccess(final JSONObject result) {
                CacheType cacheType = CacheType.StudyIndicatorTag;
                loading = false;
                handler.sendEmptyMessage(0);
                // The loading flag and indicator are already reset above, so these early returns
                // leave nothing busy.
                if (activity == null) return;
                if (result == null) return;
                JSONObject d = result.optJSONObject("d");
                if (d == null) return;
                // Tags are cached only when "type" is a JSON array; its string form is written and
                // broadcast 134 is sent.
                if (null != d.optJSONArray("type")) {
                    //当请求到有标签的时候，写如标签缓存里面去
                    final String jstr = d.optString("type");
                    tagCache.writeCacheString(jstr,cacheType);
                    UIBroadcastReceiver.sendBroadcast(activity,134,null);
                }
                JSONArray jsonArray = d.optJSONArray("list");
                // An empty first page clears the list and turns off pull-up; an empty load-more
                // changes nothing, and page stays the same.
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (!isMore) {
                        listView.setMode(Mode.PULL_FROM_START);
                        updateRefreshListener(Mode.PULL_FROM_START);
                        adapter.setList(new ArrayList<RecommandBean>(), isMore);
                    }
                    return;
                }
                final List<RecommandBean> list = RecommandBean.fromJSONArray(jsonArray);
                // Index 0 uses the recommended type with key 1000; any other index uses the
                // indicator type with its own index.
                if (indicatorIndex == 0) {
                    recommandDao.deleteBeansByDatatype(ArticalType.RecommandType, 1000, list);
                } else {
                    recommandDao.deleteBeansByDatatype(ArticalType.IndicatorType, indicatorIndex, list);
                }
                // Stamping each bean with the index lets loadLocal's "indicatorindex" query find
                // these rows later.
                if (indicatorIndex != 0) {
                    for (RecommandBean bean : list) {
                        bean.setIndicatorIndex(indicatorIndex);
                    }
                }
                recommandDao.insertDataList(list, indicatorIndex == 0 ? ArticalType.RecommandType : ArticalType.IndicatorType);
                adapter.setList(list, isMore);
                // Example: a fresh load of 20 rows sets mode BOTH and page 2, and a following
                // load-more of 20 makes page 3; a fresh load of 7 allows only pull-down; a short
                // load-more still advances page.
                if (list.size() < PAGERNUM) {
                    if (!isMore) {
                        listView.setMode(Mode.PULL_FROM_START);
                        updateRefreshListener(Mode.PULL_FROM_START);
                    } else {
                        page++;
                    }
                } else {
                    if (!isMore) {
                        listView.setMode(Mode.BOTH);
                        updateRefreshListener(Mode.BOTH);
                        page = 2;
                    } else {
                        page++;
                    }
                }
                dataLoaded = true;

            }
        });
        // Marked busy after the request is issued; both callbacks clear it.
        loading = true;
    }

    //读取本地数据
    public void loadLocal() {
        // Index 0 reads rows whose isrecommand is "1", and any other index reads rows with a
        // matching indicatorindex; nothing is shown if the adapter is missing.
        ArrayList<RecommandBean> list;
        if (indicatorIndex == 0) {
            list = recommandDao.getBeansByAttr("isrecommand", "1");
        } else {
            list = recommandDao.getBeansByAttr("indicatorindex", String.valueOf(indicatorIndex));
        }
        if (adapter != null)
            adapter.setList(list, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; on later calls it is detached from its old parent
        // so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.study_list_fragment_layout, null);
            listView = (PullToRefreshListViewNew) rootView.findViewById(R.id.lv_list);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Repeated taps are ignored, and a tap while offline shows a toast and stops.
        if (CommonUtils.isDoubleClick()) return;
        if (!CommonUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtil.ToastMessage(activity.getBaseContext(),
                    activity.getString(R.string.network_connect_error));
            return;
        }
        if (sortTag != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("topic", sortTag.getName());
            MobclickAgent.onEvent(getActivity(), "c377002", map);
        }

        // The row id, not the position, is used as the adapter index, and anything that is not a
        // RecommandBean is ignored.
        Object object = adapter.getItem((int) id);
        if (null == object || !(object instanceof RecommandBean)) return;
        RecommandBean bean = (RecommandBean) object;
        // An article opens through the router with its id, its source and the bean; an ad opens
        // its link, marks the notice read and logs an event; any other type opens nothing but is
        // still recorded.
        if (bean.getItem_type().equals("article")) {
            Bundle bundle = new Bundle();
            bundle.putString("did", bean.getDid());
            bundle.putString("from", "StudyFragment");
            bundle.putParcelable("bean", bean);
            StudyRouter.getInstance(activity).showActivity(23007, bundle);
        } else if (bean.getItem_type().equals("ad")) {
            JumpActivityUtils.jumpActivity(bean.getNotice_link(), getActivity());
            markNoticeRead(bean.getCid());
            HashMap<String, String> map = new HashMap<>();
            map.put("title", bean.getNotice_title());
            MobclickAgent.onEvent(activity, "c380012", map);
        }
        // Saves the user's sn, the item's did and the time in seconds, then redraws the rows.
        ArticleReadRecordBean recordBean = new ArticleReadRecordBean();
        recordBean.setUid(((AppContext) activity.getApplicationContext()).getActiveUser().getSn());
        recordBean.setDid(bean.getDid());
        recordBean.setRecordTime(System.currentTimeMillis() / 1000);
        ArticleReadRecordManager.getInstance(getContext().getApplicationContext()).insertData(recordBean);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume but does nothing once dataLoaded is set.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the last chosen mode and its listener to the list.
        listView.setMode(listMode);
        listView.setOnItemClickListener(this);
        updateRefreshListener(listMode);
        listView.setAdapter(adapter);
    }

    /**
     * Local rows appear first, then page 1 is requested.
     */
    public void refreshData() {
        if (!dataLoaded) {
            loadLocal();
            loadData(false);
        }
    }

    /**
     * 下拉刷新时通知外部的回调
     */
    public interface ViewCallback {
        void setViewCallback();
    }

    public void setCallBackdata(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Sent without a callback, so its result is not checked.
     */
    private void markNoticeRead(int nid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nid", String.valueOf(nid));
        RequestClientProvider.getClient(activity).requestJsonDataNew(ApiUrls.READ_NOTICE, map, true, null);
    }

    /**
     * A new tag clears dataLoaded so the next refresh fetches; a null tag resets the index to 0
     * but leaves dataLoaded as it was.
     */
    public void setData(SortTagBean tagBean) {
        sortTag = tagBean;
        if (sortTag != null) {
            dataLoaded = false;
            indicatorIndex = Integer.parseInt(sortTag.getOrder());
        } else {
            indicatorIndex = 0;
        }
    }

    /**
     * Lets the caller force the next refresh to fetch (false) or skip it (true).
     */
    public void setDataHasLoad(boolean b) {
        dataLoaded = b;
    }
}
