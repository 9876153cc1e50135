/*
 * Shows a ranking list, first from the rows stored locally in RankingDatabase and then refreshed
 * from the server. Each time the screen starts, the list is requested if the network is up. Each
 * parsed entry is saved to the database, and the whole list replaces the adapter's contents.
 * Stopping the screen cancels the pending request. Tapping an entry passes its name and uid to
 * another module through ModuleRouter.
 */
package com.mirelor.rankinglist.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.ranking.RankingDatabase;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import urls.ApiUrls;

public class RankingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private RankingAdapter adapter;
    private RankingDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_main_activity);
        setTitle(getResources().getString(R.string.ranking_title));
        context = this;
        database = RankingDatabase.getInstance(this);
        // Stored rows are shown at once, so the list has content while the network request is
        // still running.
        adapter = new RankingAdapter(context, database.queryRanking());
        listView = (ListView) findViewById(R.id.ranking_listview);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening an entry requires the network; without it only a toast is shown and nothing
        // opens.
        if (CommonUtils.isNetworkConnected(context)) {
            ModelRanking model = (ModelRanking) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("name", model.getName());
            bundle.putString("uid", model.getUid());
            ModuleRouter.getInstance(context).showActivity(9001, bundle);
        } else {
            ToastUtil.ToastMessage(context, getResources().getString(R.string.network_not_available));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to the screen triggers a fresh request.
        if (CommonUtils.isNetworkConnected(context)) {
            requestRankingList();
        } else {
            ToastUtil.ToastMessage(context, getString(R.string.network_not_available));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels using the same ApiUrls.RANKING_LIST key that requestRankingList uses to send the
        // request.
        RequestClientProvider.getClient(context).cancelRequest(ApiUrls.RANKING_LIST);
    }

    /**
     * 请求排行榜列表
     */
    private void requestRankingList() {
        HashMap<String, String> map = new HashMap<>();
        Date date = new Date();
        // Seconds since the epoch: for example 1234567 ms / 1000 gives "1234" after integer
        // division.
        map.put("time", String.valueOf(date.getTime() / 1000));
        map.put("code", "");
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.RANKING_LIST, map,true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(context, error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                ArrayList<ModelRanking> rankingList = new ArrayList<ModelRanking>();
                try {
                    // Expects the entries under "d" then "data". Each one is parsed, saved through
                    // updateRanking and collected, in that order.
                    JSONArray array = result.getJSONObject("d").getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        ModelRanking model = new ModelRanking();
                        model.getValuesFromJson(json);
                        database.updateRanking(model);
                        rankingList.add(model);
                    }
                    // An empty result keeps the stored list on screen. A JSONException stops the
                    // loop: entries saved before it stay in the database, but the adapter is not
                    // updated.
                    if (rankingList.size() > 0) {
                        adapter.setList(rankingList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            }
        });
    }

    private class RankingAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * The constructor replaces this initial list with the one it is given.
         */
        private ArrayList<ModelRanking> list = new ArrayList<ModelRanking>();

        public RankingAdapter(Context context, ArrayList<ModelRanking> list) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<ModelRanking> getList() {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in a ViewHolder tag.
            // Recycled rows reuse the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ranking_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_rank_name_text);
                holder.infoText = (TextView) convertView.findViewById(R.id.item_rank_info_text);
                holder.headImage = (CircleHeadImageView) convertView.findViewById(R.id.item_head_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelRanking model = list.get(position);
            holder.nameText.setText(model.getName());
            // The info value is shown after the ranking_number label text.
            holder.infoText.setText(getResources().getString(R.string.ranking_number) + model.getInfo());
            // The avatar URL is built from the entry's uid.
            RequestClientProvider.getClient(context).loadImage(holder.headImage, HttpConstants.getBaseHeadUrl(model.getUid()));
            return convertView;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged, as onSuccess does.
         */
        public void setList(ArrayList<ModelRanking> list) {
            this.list = list;
        }

        class ViewHolder {
            TextView nameText;
            TextView infoText;
            CircleHeadImageView headImage;
        }
    }
}
