/*
 * Lets a doctor set service options: a phone-consultation price picked from a resource list, and
 * the picture and hospital consultation times. The price dialog's item listener holds this
 * activity and the price array. Both back paths, the title-bar back and the system back, call
 * submitPrice first when priceChanged is set, then continue the normal back. The two time rows
 * open the same route and differ only in the "ADVISORY" value they pass.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.StringListAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import app.navigation2.RouteRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

public class DoctorAccountMyServiceActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = DoctorAccountMyServiceActivity.class.getSimpleName();
    /**
     * The value passed as "ADVISORY" to route 18226 for picture consultation; HOSP_ADVISORY (3)
     * marks the hospital one.
     */
    public static final int IMG_ADVISORY = 2;
    public static final int HOSP_ADVISORY = 3;

    private AppContext app;
    TextWithIcon telAdvisoryItem;
    DoctorAccountDao accountDao;
    User activeUser;
    /**
     * Holds the price string that submitPrice sends, and priceChanged gates whether it is sent at
     * all.
     */
    String price;
    boolean priceChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_my_service);
        setTitle(R.string.doctor_account_my_service);
        app = (AppContext) getApplicationContext();
        activeUser = app.getActiveUser();
        telAdvisoryItem = (TextWithIcon) findViewById(R.id.twi_doctor_tel_advisory);
        TextWithIcon imgAdvisoryTimeItem = (TextWithIcon) findViewById(R.id.twi_doctor_img_advisory_time);
        TextWithIcon hospitalAdvisoryTimeItem = (TextWithIcon) findViewById(R.id.twi_doctor_hospital_advisory_time);
        telAdvisoryItem.setOnClickListener(this);
        imgAdvisoryTimeItem.setOnClickListener(this);
        hospitalAdvisoryTimeItem.setOnClickListener(this);
        accountDao = DoctorAccountDao.getInstance(this);

    }

    /**
     * 显示价格选择框
     */
    private void showPriceDialog() {
        // The dialog lists the strings of the doctor_tel_price array; the click listener gets the
        // same array and the dialog so it can map a position to a price and close it.
        final String[] prices = getResources().getStringArray(R.array.doctor_tel_price);
        final Dialog priceDialog = new Dialog(this, R.style.WheelDialog);
        priceDialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) priceDialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringListAdapter(this, prices));
        listView.setOnItemClickListener(new PriceItemClickListener(this, prices, priceDialog));
        priceDialog.show();
        // The window is sized after show(), to the screen width minus 100 pixels.
        priceDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /* (non-Javadoc)
     * @see com.mirelor.common.ui.activities.BaseActivity#onBackClick()
     */
    @Override
    public void onBackClick() {
        // The pending price is sent before the screen closes; without this, a changed price would
        // only live in this activity.
        if (priceChanged) {
            submitPrice();
        }
        super.onBackClick();
    }

    /* (non-Javadoc)
     * @see com.mirelor.common.ui.activities.BaseActivity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        if (priceChanged) {
            submitPrice();
        }
        super.onBackPressed();
    }

    private void submitPrice() {
        // With no network the user sees a toast and the price is dropped; the back navigation
        // still goes ahead.
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
            return;
        }
        // A missing or temporary user returns silently, since there is no token to send.
        if (activeUser == null || activeUser.isTemp()) {
            return;
        }
        String url = DoctorAccountUrls.URL_DOCTOR_SET_DOC_TEL_PRICE;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", activeUser.getAccessToken());
        param.put("price", price);
        // Fire and forget from the back handlers; the reply goes to PriceSubmitListener, which
        // holds this activity.
        RequestClient.getClient(app).requestJsonData(url, param, new PriceSubmitListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.twi_doctor_tel_advisory://价格选择框
                showPriceDialog();
                break;
            case R.id.twi_doctor_img_advisory_time:
                Bundle bundle = new Bundle();
                bundle.putInt("ADVISORY", IMG_ADVISORY);
                RouteRegistry.getInstance(this).showActivity(18226, bundle);
                break;
            case R.id.twi_doctor_hospital_advisory_time:
                // The same route 18226 is reused; only the ADVISORY value (3 instead of 2) tells
                // the hospital schedule apart.
                bundle = new Bundle();
                bundle.putInt("ADVISORY", HOSP_ADVISORY);
                RouteRegistry.getInstance(this).showActivity(18226, bundle);
                break;
        }
    }
}
