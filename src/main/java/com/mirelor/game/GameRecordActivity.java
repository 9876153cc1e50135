/*
 * Shows the player's past card-game records in a list, fetched from the server. onCreate shows a
 * loading dialog and requests page 1. The request callback dismisses the dialog on both success
 * and error. The first successful response creates the adapter over the returned JSONArray, and
 * later responses append to that same array. Tapping a row opens a report screen with the row's id
 * when the record has need_report set to 1, and shows a toast otherwise.
 */
package com.mirelor.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.activityrouter.ActivityRouter;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.DateUtils;
import app.util.ToastUtil;

import cardgame.CardGameApi;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;

import com.mirelor.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordActivity extends BaseActivity {

    private ListView recordList;
    /**
     * Stays null until the first page arrives; loadPage uses that null to decide between creating
     * the adapter and appending to it.
     */
    private RecordAdapter adapter;

    private LoadingDialog loadingDialog;

    //游戏战报
    private void onRecordClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the JSONObject at this index, or null if the entry is not an object.
        JSONObject object = (JSONObject) adapter.getItem(position);
        // optInt returns 0 when need_report is absent, so a record without the flag gets the toast
        // rather than the report screen.
        if (object.optInt("need_report") == 1) {
            Bundle bundle = new Bundle();
            // The key "game_id" is the one GameReportActivity.onCreate reads, and it defaults to
            // -1 there when missing.
            bundle.putInt("game_id", object.optInt("id"));
            ActivityRouter.getInstance(this).showActivity(2287, bundle);
        } else {
            //没有战报
            ToastUtil.ToastMessage(this, "无战报");
        }
    }

    //加载历史卡牌返现记录页面
    private void loadPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));

        // Each callback dismisses the shared loading dialog first, so the dialog closes whatever
        // the outcome.
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GAME_RECORD_LIST, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    int status = jsonObject.optInt("s");
                    // Only a status of -200 is treated as success; any other value shows the
                    // server's "m" text. If "m" is missing, getString throws, and the catch below
                    // swallows it with no toast.
                    if (status != -200) {
                        ToastUtil.ToastMessage(GameRecordActivity.this, jsonObject.getString("m"));
                        return;
                    }

                    JSONArray data = jsonObject.optJSONArray("d");
                    // A missing or non-array "d" leaves the list exactly as it was.
                    if (data == null)
                        return;

                    // Example: page 1 returns 20 records, which creates the adapter with getCount
                    // 20. A later page of 10 is appended in place, notifyDataSetChanged runs, and
                    // getCount becomes 30.
                    if (adapter == null) {
                        adapter = new RecordAdapter(GameRecordActivity.this, data);
                        recordList.setAdapter(adapter);
                    } else {
                        adapter.appendData(data);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_record_list);
        recordList = (ListView) findViewById(R.id.listview);

        loadingDialog = LoadingDialog.getInstance();
        // The dialog is shown before the request starts, so the callback always has an open dialog
        // to dismiss.
        loadingDialog.show(GameRecordActivity.this, "加载中...", false);
        loadPage(1);
        recordList.setOnItemClickListener(this::onRecordClick);
    }

    /**
     * Caches a row's child views, stored as the row view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class RecordViewHolder {

        public TextView statusText;
        public TextView titleText;
        public TextView returnMoneyText;
        public TextView dateText;

        public LinearLayout returnLayout;
        public LinearLayout reportLayout;

    }

    /**
     * Backs the ListView with a JSONArray; positions are array indices and item ids come from each
     * record's "id".
     */
    private class RecordAdapter extends BaseAdapter {

        private JSONArray data;
        private final Context context;
        private LayoutInflater inflater;

        RecordAdapter(Context context, JSONArray data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends into the same array the adapter already reads. An entry that is not a JSONObject
         * is skipped with a stack trace, and the rest are still added. The caller must call
         * notifyDataSetChanged afterwards.
         */
        public void appendData(JSONArray appendData) {
            for (int i = 0; i < appendData.length(); ++i) {
                try {
                    JSONObject object = appendData.getJSONObject(i);
                    data.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                // Returns null when the entry at this position is not a JSONObject.
                return data.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            try {
                JSONObject object = data.getJSONObject(position);
                // optLong gives 0 for a record with no "id", the same value returned when the
                // lookup throws.
                return object.optLong("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View retView = convertView;
            RecordViewHolder holder;

            // A view is inflated only when the ListView has none to recycle; otherwise the holder
            // saved in the tag is reused.
            if (convertView == null) {
                // attachToRoot is false because the ListView attaches the returned row itself.
                retView = inflater.inflate(R.layout.listitem_game_record, parent, false);
                holder = new RecordViewHolder();

                holder.statusText = retView.findViewById(R.id.tv_status);
                holder.returnMoneyText = retView.findViewById(R.id.tv_return_money);
                holder.dateText = retView.findViewById(R.id.tv_date);
                holder.titleText = retView.findViewById(R.id.tv_title);

                holder.returnLayout = retView.findViewById(R.id.return_layout);
                holder.reportLayout = retView.findViewById(R.id.report_layout);

                retView.setTag(holder);
            } else {
                holder = (RecordViewHolder) retView.getTag();
            }

            try {

                JSONObject object = data.getJSONObject(position);
                if (object == null) {
                    return retView;
                }
                holder.titleText.setText(object.optString("level_name"));
                // A game_state of 3 shows success and the returned money; any other state shows
                // failure. Each branch sets the return row's visibility because a recycled row may
                // still show the previous record's state.
                if (object.optInt("game_state") == 3) {
                    holder.statusText.setText("成功");
                    holder.statusText.setBackgroundResource(R.drawable.shape_card_success);
                    // Concatenating the double with "" turns it into text, so 12.5 shows "12.5"
                    // and 3 shows "3.0".
                    holder.returnMoneyText.setText(object.optDouble("order_return_money") + "");
                    holder.returnLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setText("失败");
                    holder.statusText.setBackgroundResource(R.drawable.shape_card_failed);
                    holder.returnLayout.setVisibility(View.GONE);
                }

                // Visibility is set in both branches for the same recycled-row reason.
                if (object.optInt("need_report") == 1) {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.reportLayout.setVisibility(View.GONE);
                }

                // show_time is multiplied by 1000 before formatting, which treats it as seconds
                // and turns it into the milliseconds formatDate is given; for example, 1500
                // becomes 1,500,000.
                holder.dateText.setText(DateUtils.formatDate(object.optLong("show_time") * 1000, "yyyy.MM.dd"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return retView;
        }
    }
}
