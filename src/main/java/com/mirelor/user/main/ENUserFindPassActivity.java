/*
 * Sends a password-reset request for a typed email address, then switches the screen to a result
 * message. The submit button's text chooses the action: while it reads commit_text a click starts
 * requestPasswordReset, and after a successful reply it reads finish, so the next click closes the
 * activity. The request goes through the request client with a callback that hides the loading
 * dialog first in both its success and error paths.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.ResultCallback;
import app.net.RequestClientProvider;
import app.api2.ApiUrls;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ENUserFindPassActivity extends BaseBaseActivity implements View.OnClickListener {

    private TextView resultTip;
    private EditWithIcon emailInput;
    private Button submitButton;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Created in onResume; its only action is dismissing the loading dialog.
     */
    private Handler handler = null;

    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    private void dismissLoading() {
        // Dismisses only a dialog that is currently showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestPasswordReset() {

        // Network is checked before the email, so an offline user gets the network toast even with
        // an empty field.
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtil.ToastMessage(this, getString(R.string.network_error));
            return;
        }
        if(loadingDialog!=null){
        	loadingDialog = LoadingDialog.getInstance();
        }

        // An empty email stops here before the dialog is shown; otherwise the dialog stays up
        // until the callback runs.
        if (StringUtils.isEmpty(emailInput.getText().toString())) {
            ToastUtil.ToastMessage(this, getString(R.string.action_please_input_email));
            return;
        }else
            loadingDialog.show(this, getString(R.string.sending_reset_email));

        String email = emailInput.getText().toString();

        // The server receives mode User_Email and the typed address as value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mode", "User_Email");
        params.put("value", email);

        RequestClientProvider.getClient(getApplicationContext()).requestJsonDataNew(ApiUrls.findPassword, params, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ToastUtil.ToastMessage(ENUserFindPassActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                dismissLoading();
                try {
                    int s = result.getInt("s");
                    String m = result.getString("m");
                    // Only status -200 counts as success: the email box is hidden, the result tip
                    // shown and the button relabelled, so the next click calls finish. Any other
                    // status shows m as a toast.
                    if (s == -200) {
                        emailInput.setVisibility(View.GONE);
                        resultTip.setVisibility(View.VISIBLE);
                        submitButton.setText(getString(R.string.finish));
                    } else {
                        ToastUtil.ToastMessage(ENUserFindPassActivity.this, m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        emailInput = (EditWithIcon) findViewById(R.id.et_email);
        resultTip = (TextView) findViewById(R.id.tv_tip_result_findpass);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    private void updateTitle() {
        setTitle(getResources().getString(R.string.findpass_email_title));
        setTitleColor(getResources().getColor(R.color.actionbar_title_text_color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The comparison uses the displayed label, so the first click submits only if the
                // layout's button text equals commit_text.
                if (submitButton.getText().toString().equals(getString(R.string.commit_text))) {
                    MobclickAgent.onEvent(this, "c188");
                    requestPasswordReset();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpass);
        context = this;

        loadingDialog = LoadingDialog.getInstance();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitle();
        initHandler();
    }

}
