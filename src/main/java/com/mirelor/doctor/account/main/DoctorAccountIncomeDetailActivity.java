/*
 * Shows the doctor's day, month and total income and an income trend chart. onCreate binds the
 * views and builds a TrendAdapter for four months. Only when the network is connected does it show
 * the shared loading dialog and post the access token to the income-trend URL, with TrendCallback
 * receiving the reply. sendRefresh queues a message with what 242 on IncomeDetailHandler.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.main.data.TrendAdapter;
import com.mirelor.doctor.account.main.views.DoctorIncomeTrendView;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 医生收入详情页
 *
 */
public class DoctorAccountIncomeDetailActivity extends BaseActivity {

    Context context;
    TextView dayIncomeView;
    TextView monthIncomeView;
    TextView totalIncomeView;

    DoctorIncomeTrendView trendView;

    /**
     * LoadingDialog.getInstance hands back a shared dialog; show is called with this activity's
     * context.
     */
    LoadingDialog progressDialog;

    TrendAdapter trendAdapter;

    //消息比较的常量
    private final int refreshWhat = 242;
    private final int loadWhat = 241;
    /**
     * Passed to TrendAdapter as the number of months it holds.
     */
    private final int monthCount = 4;

    private final String intDataKey = "int_data";
    private final String trendDataKey = "trend_data";

    /**
     * Created along with the activity, so it exists before any sendRefresh call.
     */
    Handler handler = new IncomeDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_account_income_detail_activity);

        bindViews();
        setTitle(getResources().getString(R.string.doctor_account_income_detail_title));

        context = this;
        progressDialog = LoadingDialog.getInstance();
        trendAdapter = new TrendAdapter(monthCount);
        // Offline, neither the dialog nor the request starts, and the views keep their layout
        // defaults.
        if (isNetworkAvailable()) {
            progressDialog.show(context, "");
            loadTrend();
        }
    }

    private void bindViews() {
        dayIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_day_income);
        monthIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_current_month_income);
        totalIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_total_income);

        trendView = (DoctorIncomeTrendView) findViewById(R.id.doctor_account_income_detail_trend_view);
    }

    private void loadTrend() {
        // The request carries only the active user's access token.
        User user = ((AppContext) getApplication()).getActiveUser();
        String token = user.getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_GET_INCOME_TREND,
                params, new TrendCallback(this));
    }

    /**
     * obtainMessage takes a pooled message already targeted at this handler; what is refreshWhat,
     * 242.
     */
    final void sendRefresh(){
        final Message msg = handler.obtainMessage();
        msg.what = refreshWhat;
        handler.sendMessage(msg);
    }

    private boolean isNetworkAvailable() {
        // Uses the base context for the connectivity check.
        return CommonUtils.isNetworkConnected(this.getBaseContext());
    }
}
