/*
 * Lists the doctor's monthly income for six months and shows the saved bank card. onCreate binds
 * the views and, when online, shows the loading dialog and posts the token to the income-trend URL
 * with IncomeListCallback. sendRefresh queues message 1 on DataSource, and showHistory turns
 * incomeData into a list adapter. onResume rereads the bank string from the local DAO each time,
 * so a card added through route 18214 shows on return.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.data.IncomeData;
import app.navigation2.RouteRegistry;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

public class DoctorAccountIncomeListActivity extends BaseActivity implements View.OnClickListener {

    private TextView addBankView;
    /**
     * Set in onCreate and also used by the inner adapter to inflate rows.
     */
    Context context;
    private TextView bankNumberView;
    private ListView historyList;
    LoadingDialog progressDialog;
    /**
     * Holds per-month amounts keyed by month label plus the ordered labels; sized by monthCount.
     */
    IncomeData incomeData;

    // 消息比较的常量
    private final int refreshWhat = 1;
    /**
     * Created with the activity so sendRefresh can use it at any time after construction.
     */
    private Handler handler = new DataSource(this);

    // 需要显示的月数
    private final int monthCount = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_account_income_list_activity);

        bindViews();
        setTitle(getResources().getString(R.string.doctor_account_income_list_title));
        context = this;
        progressDialog = LoadingDialog.getInstance();
        // incomeData exists before loadIncomeTrend starts, so a reply can fill it.
        incomeData = new IncomeData(monthCount);
        if(isNetworkAvailable()){
            progressDialog.show(context,"");
            loadIncomeTrend();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final User user = ((AppContext) getApplication()).getActiveUser();
        DoctorAuthenticationInfoBean bean =
                DoctorAccountDao.getInstance(context).queryDoctorAuthenticationInfoBySn(user.getSn());
        // A missing record or a null bank leaves the add-bank prompt as laid out.
        if(bean!=null){
            String bank = bean.getBank();
            if(bank!=null){
                // The bank string must split into exactly three colon-separated parts. For
                // "A:1234:B", part 0 "A" replaces the prompt text and part 1 "1234" fills the
                // number view; part 2 is not shown. Trailing empty parts are dropped by split, so
                // "A:1234:" gives two parts and nothing changes.
                String[] bankArray = bank.split(":");
                if(bankArray.length==3){
                    bankNumberView.setVisibility(View.VISIBLE);
                    addBankView.setText(bankArray[0]);
                    bankNumberView.setText(bankArray[1]);
                }
            }


        }
    }

    private void bindViews() {
        addBankView = (TextView) findViewById(R.id.doctor_account_income_add_bank);
        bankNumberView = (TextView) findViewById(R.id.doctor_account_income_add_bank_number);
        historyList = (ListView) findViewById(R.id.doctor_account_income_month_history);
        // The whole bank container is clickable, not just the text.
        findViewById(R.id.doctor_account_income_add_bank_container).setOnClickListener(this);
    }

    private void loadIncomeTrend() {
        User user = ((AppContext) getApplication()).getActiveUser();
        String token = user.getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_GET_INCOME_TREND,
                params, new IncomeListCallback(this));
    }

    final void sendRefresh(){
        final Message msg = handler.obtainMessage();
        msg.what = refreshWhat;
        handler.sendMessage(msg);
    }

    private boolean isNetworkAvailable() {
        return CommonUtils.isNetworkConnected(this.getBaseContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doctor_account_income_add_bank_container:
                // Route 18214 is opened without a result; the new bank string is picked up by
                // onResume instead.
                RouteRegistry.getInstance(context).showActivity(18214);
                break;
        }
    }

    /**
     * Builds a fresh adapter on each call from incomeData's current map and month labels, so it
     * must run after incomeData has been filled and on the UI thread.
     */
    final void showHistory() {
        IncomeHistoryAdapter incomeHistoryAdapter = new IncomeHistoryAdapter(incomeData.getData(), incomeData.getMonthNum());
        historyList.setAdapter(incomeHistoryAdapter);
    }

    /**
     * Rows follow the order of months; each amount is looked up in the map by its month label.
     */
    private class IncomeHistoryAdapter extends BaseAdapter {
        private String[] months;
        private HashMap<String, Double> monthIncome = new HashMap<String, Double>();

        public IncomeHistoryAdapter(HashMap<String,Double> monthIncome,String[] months) {
            this.monthIncome = monthIncome;
            this.months = months;
        }

        @Override
        public int getCount() {
            // The row count is the number of labels, not the map size.
            return months.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag instead of looking up its views
            // again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.doctor_account_month_income_history_item, null);
                holder.dateView = (TextView) view.findViewById(R.id.doctor_account_month_income_history_item_date);
                holder.moneyView = (TextView) view.findViewById(R.id.doctor_account_month_income_history_item_money);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // The month label is formatted into the each-income hint string.
            holder.dateView.setText(getResources().getString(R.string.doctor_account_income_list_each_income_hint,months[position]));
            // A month missing from the map shows "null"; a stored 1200.0 shows as "1200.0".
            holder.moneyView.setText(String.valueOf(monthIncome.get(months[position])));
            return view;
        }
    }

    /**
     * Caches a row's date and money views between getView calls.
     */
    class ViewHolder {
        public TextView dateView;
        public TextView moneyView;
    }
}
