/*
 * Lets the user withdraw wallet money to the WeChat account passed in by the caller. onCreate
 * reads the remaining amount and the WeChat identity from the intent extras and displays them. The
 * activity watches the amount field itself and enables confirm only for amounts above zero and not
 * above the remaining amount. Confirm submits the typed text. On success the form is replaced by a
 * result view and UI event 117 is broadcast.
 */
package com.mirelor.game;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;

import java.util.HashMap;

import cardgame.CardGameApi;

import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

public class WithDrawActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.success_view)
    LinearLayout successView;
    //剩余可提现金额
    private String remainAmount;

    @BindView(R.id.max_num)
    TextView maxNum;
    //微信姓名
    @BindView(R.id.wx_name)
    TextView wxName;
    //微信头像
    @BindView(R.id.wx_icon)
    CircleHeadImageView wxIcon;
    //提现金额输入框
    @BindView(R.id.input)
    EditText input;
    //申请提现按钮
    @BindView(R.id.confirm)
    Button confirm;

    @BindView(R.id.get_all)
    TextView getAll;

    @BindView(R.id.apply_view)
    LinearLayout applyView;

    /**
     * openId, nickname and headImageUrl come from the intent and are sent unchanged with every
     * withdrawal request.
     */
    private String openId;
    private String nickname;
    private String headImageUrl;

    /**
     * 申请提现实现
     */
    private void submitApply() {
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", openId);
        // money is the raw field text. The confirm button that leads here is enabled only after
        // onTextChanged accepted that text.
        map.put("money", input.getText().toString());
        map.put("nickname", nickname);
        map.put("headimgurl", headImageUrl);
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GET_CRASH_APPLY, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                // Network errors are only logged. The user sees no message and the form stays as
                // it is.
                Log.e(TAG, "onError: 提现失败-" + error);
            }

            @Override
            public void onSuccess(JSONObject object) {
                int code = object.optInt("s");
                if (code == -200) {
                    //提现申请提交成功
                    //1.跳转申请并填充数据实现
                    JSONObject data = object.optJSONObject("d");
                    applyView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                    user.setText(getString(R.string.txt_name, nickname));
                    num.setText(getString(R.string.txt_withdraw_apply_Success_desc, input.getText().toString()));
                    // complete_time arrives in seconds and is multiplied by 1000 because
                    // formatDate takes milliseconds.
                    time.setText(DateUtils.formatDate(data.optLong("complete_time") * 1000, "yyyy-MM-dd HH:mm:ss"));
                    //2.更新此用户所有界面数据
                    UIBroadcastReceiver.sendBroadcast(WithDrawActivity.this, 117, null);
                } else {
                    //提现申请提交失败
                    String msg = object.optString("m");
                    // An empty m leaves the failure silent.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.ToastMessage(WithDrawActivity.this, msg);
                    }
                }
            }
        });
    }

    private static final String TAG = "WithDrawActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must be present, and remain must parse as a float, because onTextChanged
        // compares every input against it.
        remainAmount = bundle.getString("remain");
        openId = bundle.getString("wx_open_id");
        nickname = bundle.getString("wx_name");
        headImageUrl = bundle.getString("wx_head");

        maxNum.setText(getString(R.string.tip_able_withdraw, remainAmount));
        wxName.setText(getString(R.string.txt_weichat_name, nickname));
        RequestClientProvider.getClient(this).loadImage(wxIcon, headImageUrl);

        // Registering the activity as the watcher means every edit runs onTextChanged, including
        // setText calls made by this class.
        input.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputStr = s.toString();
        if (inputStr.isEmpty()) {
            confirm.setBackgroundResource(R.drawable.draw_confirm_button_normal);
            // A cleared field always disables confirm.
            confirm.setEnabled(false);
        } else {
            if (inputStr.startsWith(".")) {
                // A leading '.' is replaced by 1, and that setText runs onTextChanged again with
                // "1".
                input.setText(String.valueOf(1));
                input.setSelection(input.getText().length());
                ToastUtil.ToastMessage(this, getString(R.string.error_withdraw_input));
            } else {
                //判断是否可以申请
                if (Float.parseFloat(inputStr) <= 0) {
                    // The checks run in sequence and later ones override earlier ones. With remain
                    // 50, input 60 first enables confirm, then the next check marks an error and
                    // disables it again.
                    confirm.setBackgroundResource(R.drawable.draw_confirm_button_normal);
                    confirm.setEnabled(false);
                } else {
                    confirm.setBackgroundResource(R.drawable.draw_confirm_button);
                    confirm.setEnabled(true);
                }

                // Above the remaining amount, the field gets an error mark and confirm is
                // disabled.
                if (Float.parseFloat(inputStr) > Float.parseFloat(remainAmount)) {
                    input.setError(getString(R.string.txt_withdraw_err_amount));
                    confirm.setBackgroundResource(R.drawable.draw_confirm_button_normal);
                    confirm.setEnabled(false);
                }

                //判断提现金额最低1
                if (Float.parseFloat(inputStr) < 1) {
                    // Below 1 the text is reset to 1 and the watcher runs again. For example, 0.5
                    // passes the first checks, is reset to 1, and the rerun enables confirm if
                    // remain is at least 1.
                    input.setText(String.valueOf(1));
                    input.setSelection(input.getText().length());

                    ToastUtil.ToastMessage(this, getString(R.string.error_withdraw_input));
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.get_all, R.id.confirm, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.get_all:
                //一键获取剩余可提现金额
                input.setText(remainAmount);
                break;
            case R.id.confirm:
                //提现
                submitApply();
                break;
        }
    }
}
