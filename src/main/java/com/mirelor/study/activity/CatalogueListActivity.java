/*
 * Shows the catalogue groups in a vertical list. onCreate inflates the layout and sets a
 * LinearLayoutManager, then requests the catalogue data. When the response arrives, the parsed
 * groups go to CatalogueAllAdapter, which builds one nested grid of topic buttons for each group.
 */
package com.mirelor.study.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.study.adapter.CatalogueAllAdapter;
import com.mirelor.study.bean.CatalogueListAllBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import com.mirelor.R;

public class CatalogueListActivity extends LightTitleBaseActivity {

    private Context context;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        loadExtras();
    }


    private void loadExtras() {

    }


    /**
     * context is set before the request is made, so the callback that runs later can pass it to
     * the adapter.
     */
    private void initData() {
        context = this;
        RequestClientProvider.getClient(this).requestJsonData(ApiUrls.GET_KT_DATA_CATALOGUE, null, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Only a response whose "s" field equals -200 is rendered; any other value, or
                    // a call to onError, leaves the list without an adapter. getInt throws
                    // JSONException when "s" is missing or not numeric, and that is caught below.
                    if (result.getInt("s") == -200) {
                        CatalogueListAllBean catalogueListAllBean = GsonUtils.fromJson(result.toString(), CatalogueListAllBean.class);
                        CatalogueAllAdapter catalogueAllAdapter = new CatalogueAllAdapter(context, catalogueListAllBean.getD());
                        recyclerView.setAdapter(catalogueAllAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_catalogue_list);
        setTitle("控糖百科");
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);

        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
