/*
 * Shows one guide catalog as an expandable list, with content sections as groups and articles as
 * children. onCreate reads the catalog extras, adds the header and footer views, and creates the
 * adapter over the shared groupTitles and childrenMap. It then renders cached content through
 * loadDetails and refreshes from the server through requestDetails, and both paths fill the
 * collections in buildGroups. Each group's key is its title joined to its thumb with "&&&", and
 * that key links groupTitles, groupIds and childrenMap. A child click opens article screen 23007
 * and records the article's did in readRecord, which is written back to the cache so the adapter
 * can mark read entries.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.CommonUtils;
import app.util.CacheManager;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.study.adapter.RecommandListAdapter;
import com.mirelor.study.bean.ArticalType;
import com.mirelor.study.bean.RecommandBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.StudyRouter;
import app.study.db.RecommandManager;

/**
 * 功能：学习学堂\学习指南\指南详细列表
 */
public class StudyGuidePathActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private static final String TAG = "StudyGuidePathActivity";

    private ExpandableListView expandableListView;
    private String catalogId;
    private String titleThumb;
    private String title;
    private String footTitle;
    private String catalogName;

    private RecommandListAdapter adapter;

    /**
     * groupTitles and childrenMap are handed to the adapter's constructor in onCreate, and
     * buildGroups adds to these same instances.
     */
    List<String> groupTitles = new ArrayList<>();
    Map<String, List<RecommandBean>> childrenMap = new HashMap<>();
    Map<String, String> groupIds = new HashMap<>();

    private AppContext appContext;

    private String cacheJson;
    private CacheManager cacheManager;
    private LoadingDialog loadingDialog;
    private ImageView headerImage;
    /**
     * This is a fastjson JSONObject, unlike the org.json types, which are written out in full,
     * used for server responses and cached content.
     */
    private JSONObject readRecord;

    private void loadDetails(String catalogId, String title, String footTitle) {
        setTitle(title);
        // Cached content is keyed by catalog id and the active user's sn, so different users get
        // separate caches for the same catalog.
        cacheJson = cacheManager.readCacheString(CacheType.StudyGuideDetails, catalogId, appContext.getActiveUser().getSn());
        try {
            JSONArray contentArray = new JSONArray(cacheJson);
            buildGroups(contentArray, footTitle);
        } catch (JSONException e) {
            // Cached text that is not a JSON array throws JSONException, which is caught here and
            // leaves the list empty until the server answers.
            e.printStackTrace();
        }
    }

    private void requestDetails(final String catalog_id, final String footTitle) {

        final String url = ApiUrls.ARTICLE_GUIDE_LIST;
        Map<String, String> params = new HashMap<String, String>();
        params.put("catalog_id", catalog_id);
        // Sends info=1 alongside the catalog id; the success path reads an "info" object from the
        // reply.
        params.put("info", "1");
        RequestClientProvider.getClient(this).requestJsonDataNew(url, params, true, new ResultCallback<org.json.JSONObject>() {

            @Override
            public void onError(String error) {
                Log.d("devuser", error);
                // On error the loading dialog is dismissed and the error text is shown as a toast.
                loadingDialog.dismiss();
                ToastUtil.ToastMessage(StudyGuidePathActivity.this, error);
            }

            @Override
            public void onSuccess(org.json.JSONObject json) {
                int status = json.optInt("s");
                if (status == -200) {
                    try {
                        org.json.JSONObject dataObj = json.getJSONObject("d");
                        if (dataObj != null) {
                            // getJSONObject throws when "info" is missing, and the catch below
                            // then skips the content as well.
                            org.json.JSONObject infoObj = dataObj.getJSONObject("info");
                            if (infoObj != null) {
                                catalogName = infoObj.getString("catalog_name");
                                titleThumb = infoObj.getString("title_thumb");
                                // Stores the server's foot title in the field, which buildGroups
                                // then receives in place of the one from the intent.
                                StudyGuidePathActivity.this.footTitle = infoObj.getString("foot_title");
                                setTitle(catalogName);
                                RequestClientProvider.getClient(appContext).loadImage(headerImage, titleThumb, 0, 0);
                            }
                            JSONArray contentArray = dataObj.optJSONArray("content");
                            if (contentArray != null) {
                                String strJson = contentArray.toString();
                                // The title and header image are already updated above, but
                                // identical content skips the cache write and rebuild.
                                if (strJson.equals(cacheJson)) {
                                    return;
                                }
                                cacheManager.writeCacheString(strJson, CacheType.StudyGuideDetails, catalog_id, appContext.getActiveUser().getSn());
                                buildGroups(contentArray, StudyGuidePathActivity.this.footTitle);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Every section adds one key, one id mapping and one child list, and each group is expanded.
     * Only the last section gets an extra child whose subject is footTitle: with three sections,
     * the third group ends with that entry.
     */
    private void buildGroups(JSONArray contentArray, String footTitle) throws JSONException {
        if (adapter != null) {
            adapter.clearDatas();
        }
        for (int i = 0; i < contentArray.length(); i++) {
            org.json.JSONObject object = contentArray.getJSONObject(i);

            String subTitle = object.getString("title");
            String subThumb = object.getString("thumb");
            String id = object.getString("id");

            // Two sections with the same title and thumb share a key, so groupTitles holds it
            // twice while groupIds and childrenMap keep only the later section's values.
            String key = subTitle + "&&&" + subThumb;
            groupTitles.add(key);

            groupIds.put(key, id);

            JSONArray dataArray = object.getJSONArray("list");
            // getJSONArray throws when "list" is missing instead of returning null, which aborts
            // the loop through JSONException.
            if (dataArray != null) {
                ArrayList<RecommandBean> recommandLists = RecommandBean.fromJSONArray(dataArray);
                if (i == contentArray.length() - 1) {
                    RecommandBean bean = new RecommandBean();
                    bean.setSubject(footTitle);
                    recommandLists.add(bean);
                }
                childrenMap.put(subTitle + "&&&" + subThumb, recommandLists);
                // Each section's children are also handed to RecommandManager with
                // ArticalType.DefaultType.
                RecommandManager.getInstance(this).insertDataList(recommandLists, ArticalType.DefaultType);
            }
            // 默认展开所有二级目录
            expandableListView.expandGroup(i);
        }
        // The loading dialog is dismissed only after a build completes, so a failed parse leaves
        // it showing until the server path reaches this point or its onError runs.
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();
    }

    public void loadReadCatch() {
        String readJsonStr = cacheManager.readCacheString(CacheType.StudyGuideRead);
        // A null or empty cache string leaves readRecord as it was, which is the empty object set
        // in onCreate.
        if (readJsonStr != null && !"".equals(readJsonStr)) {
            readRecord = JSON.parseObject(readJsonStr);
        }
        if (adapter != null) {
            // The adapter receives the same readRecord instance that onChildClick later adds to.
            adapter.setReadData(readRecord);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        int groupC = adapter.getGroupCount();
        int childrenC = adapter.getChildrenCount(groupPosition);

        // Returning true on a double tap or when offline marks the click as handled without
        // opening anything.
        if (CommonUtils.isDoubleClick())
            return true;

        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtil.ToastMessage(this, StudyGuidePathActivity.this.getString(R.string.conn_disconnected));
            return true;
        }
        adapter.setGuideIconState(false);// 设置展示指南专用图标的状态,use 标记 相关标志位

        String groupKey = groupTitles.get(groupPosition);
        String guideID = groupIds.get(groupKey);

        // The child is found by looking up the group's key, so it relies on groupTitles and
        // childrenMap being built together by buildGroups.
        RecommandBean bean = childrenMap.get(groupKey).get(childPosition);

        Bundle bundle = new Bundle();
        bundle.putString("did", bean.getDid());
        bundle.putString("guide", guideID);
        bundle.putString("from", "StudyFragment");

        StudyRouter.getInstance(this).showActivity(23007, bundle);

        // 将已读取内容缓存
        readRecord.put(String.valueOf(bean.getDid()), bean.getDid());
        cacheManager.writeCacheString(JSON.toJSONString(readRecord), CacheType.StudyGuideRead);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_detail_list);

        appContext = (AppContext) getApplicationContext();

        cacheManager = CacheManager.getInstance(this);

        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, getResources().getString(R.string.load_data));

        expandableListView = (ExpandableListView) findViewById(R.id.guidePathsList);
        Bundle bundle = getIntent().getExtras();
        // Without extras no adapter is created and nothing is loaded, so the list stays empty.
        if (bundle != null) {
            catalogId = bundle.getString("catalog_id");
            titleThumb = bundle.getString("title_thumb");
            title = bundle.getString("title");
            footTitle = bundle.getString("foot_title");

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.layout_guide_detail_header_view, null);
            LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.layout_guide_detail_footer_view, null);
            headerImage = (ImageView) headerView.findViewById(R.id.imgTitle);
            RequestClientProvider.getClient(this).loadImage(headerImage, titleThumb, 0, 0);
            // The adapter must be attached before loadDetails, because buildGroups calls
            // notifyDataSetChanged on it.
            adapter = new RecommandListAdapter(StudyGuidePathActivity.this, groupTitles, childrenMap);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);
            expandableListView.setOnChildClickListener(this);
            expandableListView.addHeaderView(headerView);
            expandableListView.addFooterView(footerView);
            expandableListView.setAdapter(adapter);

            loadDetails(catalogId, title, footTitle);
            requestDetails(catalogId, footTitle);
        }

        // 初始化已读指南
        readRecord = new JSONObject();
        loadReadCatch();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
