/*
 * Shows the list of guide catalogs, first from the local cache and then from the server. onCreate
 * shows a loading dialog, renders the cached JSON with loadCache, then calls requestCatalog. When
 * the network is up, that fetches the catalog, compares the array text with the cached text, and
 * only on a difference rewrites the cache and re-renders. showList dismisses the dialog and
 * creates the adapter on the first call, then swaps its data on later calls. A row click logs an
 * analytics event chosen by catalog id and opens router screen 23012 with the catalog's fields.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.CacheManager;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.study.bean.RecommandBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.study.StudyRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

/**
 * 指南列表界面
 */
public class StudyGuideActivity extends BaseActivity {
    private static final String TAG = "StudyGuideActivity";
    GuideAdapter adapter;
    private ListView listView;
    private CacheManager cacheManager;
    private LoadingDialog loadingDialog;
    private String cacheJson;

    private void loadCache() {

        // The raw cached text is kept in cacheJson so the server response can later be compared
        // with it.
        cacheJson = cacheManager.readCacheString(CacheType.StudyGuideCatagory);
        ArrayList<RecommandBean> list = RecommandBean.fromJSONString(cacheJson);
        // Rendering the cache also dismisses the loading dialog, so the dialog closes even when
        // requestCatalog returns early while offline.
        showList(list);

        Log.d(TAG, "加载本地缓存:" + cacheJson);
    }

    private void requestCatalog() {
        // Offline, no request is made and the list keeps whatever the cache produced.
        if (!CommonUtils.isNetworkConnected(this)) {
            return;
        }
        final String url = ApiUrls.ARTICLE_GUIDE_CATALOG;
        RequestClientProvider.getClient(this).requestJsonDataNew(url, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json != null) {
                    int status = json.optInt("s");
                    if (status == -200) {
                        try {
                            JSONArray dataArray = json.getJSONArray("d");
                            String jsonStr = dataArray.toString();
                            // An identical array string means the list already shows this data, so
                            // the cache write and re-render are skipped.
                            if (jsonStr.equals(cacheJson)) {
                                return;
                            }
                            cacheManager.writeCacheString(jsonStr, CacheType.StudyGuideCatagory);
                            ArrayList<RecommandBean> list = RecommandBean.fromJSONString(jsonStr);
                            showList(list);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showList(ArrayList<RecommandBean> list) {
        loadingDialog.dismiss();
        // The first call creates and attaches the adapter; later calls reuse it and notify it of
        // the new list.
        if (adapter == null) {
            adapter = new GuideAdapter(list);
            listView.setAdapter(adapter);
        } else {
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_school);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                Bundle bundle = new Bundle();
                // getItemId returns the catalog cid, not the row position, so these checks branch
                // on catalog ids.
                long id = adapter.getItemId(position);
                // Ids 1, 2 and 3 each log their own event; any other id, for example 7, logs
                // c32005.
                if (id == 1) {
                    MobclickAgent.onEvent(StudyGuideActivity.this, "c32002");
                } else if (id == 2) {
                    MobclickAgent.onEvent(StudyGuideActivity.this, "c32003");
                } else if (id == 3) {
                    MobclickAgent.onEvent(StudyGuideActivity.this, "c32004");
                } else {
                    MobclickAgent.onEvent(StudyGuideActivity.this, "c32005");
                }

                RecommandBean recommandBean = (RecommandBean) adapter.getItem(position);
                // The cid is passed as a string, and StudyGuidePathActivity reads it back as
                // "catalog_id".
                bundle.putString("catalog_id", String.valueOf(recommandBean.getCid()));
                bundle.putString("title_thumb", recommandBean.getSource());
                bundle.putString("title", recommandBean.getSubject());
                bundle.putString("foot_title", recommandBean.getCarousel());

                StudyRouter.getInstance(StudyGuideActivity.this).showActivity(23012, bundle);
            }
        });
        // The dialog is shown before loadCache, whose showList call dismisses it.
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, getResources().getString(R.string.load_data));

        cacheManager = CacheManager.getInstance(this);
        loadCache();
        requestCatalog();

    }

    /**
     * Holds a row's image and label views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;// 标签

    }

    /**
     * 指南目录列表Adapter
     */
    class GuideAdapter extends BaseAdapter {
        // 配置列表数据
        private ArrayList<RecommandBean> items;

        /**
         * Keeps a reference to the caller's list, not a copy.
         */
        GuideAdapter(ArrayList<RecommandBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {

            // Assumes a non-null list; showList passes whatever RecommandBean.fromJSONString
            // returned.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getCid();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row is inflated and its holder stored as the tag;
            // otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(StudyGuideActivity.this).inflate(R.layout.layout_list_item_guide_catagory, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(android.support.design.R.id.image);
                holder.label = (TextView) convertView.findViewById(R.id.guide_label);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RecommandBean info = items.get(position);
            Glide.with(StudyGuideActivity.this).load(info.getPic()).into(holder.icon);
            // The label is the guide_study_num format string filled with the item's getSave value.
            holder.label.setText(String.format(getString(R.string.guide_study_num), info.getSave()));
            return convertView;
        }

        /**
         * Only swaps the list reference; the caller must call notifyDataSetChanged, as showList
         * does.
         */
        public void setDataList(ArrayList<RecommandBean> items) {
            this.items = items;
        }
    }
}
