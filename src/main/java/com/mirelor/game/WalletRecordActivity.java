/*
 * Lists the user's wallet records one page at a time. onCreate shows a loading dialog and loads
 * page 1. Pulling up at the end of the list loads the next page into the same adapter. page only
 * advances after a successful response, so a failed request retries the same page on the next
 * pull.
 */
package com.mirelor.game;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import cardgame.CardGameApi;

import com.mirelor.game.adapter.WalletRecordAdapter;

import records.DetailResponse;

import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.google.gson.Gson;

public class WalletRecordActivity extends BaseActivity {
    /**
     * The next page to request, starting at 1; each request asks for pageSize items.
     */
    private int page = 1;
    private int pageSize = 20;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    private LoadingDialog loadingDialog;
    private WalletRecordAdapter adapter;

    private void loadRecords() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(pageSize));
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GET_USER_WALLET_RECORD, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                // Errors are not shown to the user. Dismissing the dialog and ending the refresh
                // only stops the indicators.
                loadingDialog.dismiss();
                listview.onRefreshComplete();
            }

            @Override
            public void onSuccess(JSONObject object) {
                loadingDialog.dismiss();
                listview.onRefreshComplete();
                // Gson parses the whole response into DetailResponse, whose s field carries the
                // status, and only -200 counts as success.
                DetailResponse response = new Gson().fromJson(object.toString(), DetailResponse.class);
                int code = response.getS();
                if (code == -200) {
                    // page advances even when the list comes back empty. After the last page, each
                    // further pull requests a higher page and shows the last-page toast again.
                    page += 1;
                    ArrayList<DetailResponse.DetailItem> list = (ArrayList<DetailResponse.DetailItem>) response.getD();
                    if (list != null && list.size() > 0) {
                        // New items are appended after the earlier pages and never replace them.
                        adapter.addDatas(list);
                    } else {
                        ToastUtil.ToastMessage(WalletRecordActivity.this, getString(R.string.tip_last_page));
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_record);
        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.getInstance();
        adapter = new WalletRecordAdapter(this);
        // PULL_FROM_END allows only pulling up at the bottom, which acts as load-more. There is no
        // pull-down refresh.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords();
            }
        });
        listview.setAdapter(adapter);
        // The dialog covers only the first load. Later pulls rely on the list's own refresh
        // indicator.
        loadingDialog.show(this, getString(R.string.app_loading));
        loadRecords();
    }
}
