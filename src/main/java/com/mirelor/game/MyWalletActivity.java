/*
 * Shows the wallet balance and drives a withdrawal. onCreate binds views, adds a title bar with a
 * details link and loads the balance from the server. A broadcast action of 117 reloads the
 * balance. A withdrawal click first needs a balance of at least 1 and then a bound mobile number
 * read in onResume; without the number, a dialog offers to open the binding screen. When both
 * hold, WeChat authorization runs, and its completion stores the WeChat user's name, icon and id
 * and opens the withdrawal page with the balance.
 */
package com.mirelor.game;

import com.mirelor.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activityrouter.ActivityRouter;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cardgame.CardGameApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.SafeInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class MyWalletActivity extends BaseBaseActivity {

    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    private CommonBarView barView;
    @BindView(R.id.btn_withdrawal)
    Button withdrawal;
    @BindView(R.id.tv_remaining_total)
    TextView remain;
    /**
     * Created in onCreate; the authorization callback posts its work through it so the field
     * writes and the screen launch run on the thread that created it.
     */
    private Handler handler;
    private Activity activity;
    private AppContext appContext; // 全局应用程序
    private SafeInfo safeInfo; // 用户安全信息


    private LoadingDialog loadingDialog;

    /**
     * Filled only by a completed WeChat authorization and read by showWithdrawPage right after.
     */
    private String wxUserName, wxUserIcon, wxUserId;

    private void authorizeWechat() {

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // The whole completion step runs inside the posted Runnable, so showWithdrawPage
                // always sees the three values just copied from the platform's stored account
                // data.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlatformDb db = platform.getDb();
                        wxUserName = db.getUserName();
                        wxUserIcon = db.getUserIcon();
                        wxUserId = db.getUserId();
                        showWithdrawPage();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        wechat.authorize();
        wechat.removeAccount(true);
    }

    private void showWithdrawDialog() {
        // Uses the activity field set in onCreate; the dialog is shown only while the activity is
        // not finishing.
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_input_phone);


        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_go_bind).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing to the binding screen also closes the dialog, so returning does not show
                // it again.
                ActivityRouter.getInstance(MyWalletActivity.this).showActivity(2210);
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts as "0" so the parseFloat in onViewClicked has a number to read before the first
     * balance response arrives.
     */
    private String remainMoney = "0";

    private void loadRemain() {
        loadingDialog.show(this, getString(R.string.dialog_submiting));
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.REMAIN, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                loadingDialog.dismiss();
                int status = jsonObject.optInt("s");
                // Any status other than -200 leaves both remainMoney and the displayed text
                // unchanged.
                if (status == -200) {
                    JSONObject data = jsonObject.optJSONObject("d");
                    remainMoney = data.optString("remain");
                    remain.setText(remainMoney);
                }
            }
        });
    }

    private boolean hasBoundMobile() {
        // Counts as bound only when the safe info has been loaded and its mobile number is neither
        // null nor empty.
        return !(safeInfo == null || TextUtils.isEmpty(safeInfo.getMobile_number()));
    }

    private void showWithdrawPage() {
        Bundle bundle = new Bundle();
        // Carries the balance and the WeChat name, avatar and open id as strings under these keys
        // for the withdrawal page.
        bundle.putString("remain", remainMoney);
        bundle.putString("wx_name", wxUserName);
        bundle.putString("wx_head", wxUserIcon);
        bundle.putString("wx_open_id", wxUserId);
        ActivityRouter.getInstance(this).showActivity(2261, bundle);
    }

    @Override
    public void onActionReceive(int action, Bundle args) {
        super.onActionReceive(action, args);
        // Any action other than 117 is left to the base class.
        if (action == 117) {
            loadRemain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        this.setContentView(R.layout.activity_wallet);
        this.setNeedBroadcast(true);

        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.getInstance();

        handler = new Handler();


        barView = new CommonBarView(this);

        mainContainer = (LinearLayout) findViewById(R.id.main_container);
        mainContainer.addView(barView);
        barView.setRightText(getString(R.string.detailed), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.getInstance(MyWalletActivity.this).showActivity(2262);
            }
        });
        // activity and appContext are assigned after this call but still within onCreate, so both
        // are set before onResume reads appContext.
        loadRemain();
        activity = this;
        appContext = (AppContext) this.getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a mobile number bound on another screen is seen when the
        // user returns here.
        safeInfo = UserDbManager.getInstance(this).getSafeInfoBySn(appContext
                .getActiveUser().getSn());
    }

    @OnClick(R.id.btn_withdrawal)
    public void onViewClicked() {
        // The balance check comes before the mobile check. Example: "0.5" parses to 0.5, which is
        // below 1, so the toast appears; "1.00" passes on to the mobile check.
        if (Float.parseFloat(remainMoney) < 1f) {
            ToastUtil.ToastMessage(this, getString(R.string.over_one));
            return;
        }
        //没有绑定手机号或者余额不足1元，不能提现
        if (!hasBoundMobile()) {
            showWithdrawDialog();
            return;
        }

        authorizeWechat();
    }
}
