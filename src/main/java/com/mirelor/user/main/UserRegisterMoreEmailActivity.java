/*
 * Collects an email address and sends it, with the mode and value extras from the launching
 * Intent, as a signed request to the findPassword endpoint. onCreate reads the two extras and
 * wires the next-step button to submitEmail. submitEmail checks the input, shows the shared
 * loading dialog, builds the ctime, cdata and csign form fields and posts them. Both callbacks
 * dismiss the dialog first. A status of -200 shows the smssenderror text, passes this activity to
 * ThirdPartyLoginHelper and closes the screen, while any other status shows the server's m
 * message.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.agreement.ThirdPartyLoginHelper;
import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterMoreEmailActivity extends BaseActivity {

    /**
     * Copied from the launching Intent and forwarded unchanged inside cdata; getStringExtra gives
     * null when an extra is absent.
     */
    private String mode;
    private String value;
    private EditWithIcon email_input;
    private Button email_btn_nextStep;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if(null == data) {
            finish();
        } else {
            mode = data.getStringExtra("mode");
            value = data.getStringExtra("value");
        }

        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_user_register_more_email, null);
        setContentView(mainView);
        CommonUtils.setViewMargin(this, mainView);
        email_input = (EditWithIcon) findViewById(R.id.email_input);
        email_btn_nextStep = (Button) findViewById(R.id.email_btn_nextStep);
        // Kept so the anonymous listener and callbacks below can show the dialog and toasts
        // against this activity.
        context = this;

        email_btn_nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmail();
            }
        });

    }

    private void submitEmail() {
        String email = email_input.getText();
        // Empty input stops here with a toast, before the dialog is shown or anything is sent.
        if(StringUtils.isEmpty(email)) {
            Toast.makeText(getBaseContext(), R.string.validate_email_null, Toast.LENGTH_SHORT).show();
            return;
        }

        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(context, null);

        HashMap<String , String> map = new HashMap<>();
        // Whole seconds since the epoch as a decimal string. The same string goes into ctime and
        // into the signature, so the two must stay identical.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("ctime", timestamp);

        JSONObject data = new JSONObject();
        // A JSONException is only logged, so cdata may then carry fewer keys, but the request
        // still goes out.
        try {
            data.put("mode", mode);
            data.put("value", value);
            data.put("user", email);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        // The same JSONObject is serialised for cdata and again for the signature below, so the
        // hash covers exactly the text sent as cdata.
        map.put("cdata", data.toString());
        // Signature: MD5(MD5(ctime + cdata) + key)
        map.put("csign",
                StringUtils.MD5(StringUtils.MD5(timestamp + data.toString()) + "SIGN_KEY_PLACEHOLDER"));

        RequestClientProvider.getClient(context).requestJsonData(ApiUrls.findPassword, map,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String error) {
                        loadingDialog.dismiss();
                        ToastUtil.ToastMessage(context, error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        loadingDialog.dismiss();
                        // A null response only dismisses the dialog and shows no message.
                        if (response != null) {
                            // optInt gives 0 when s is missing or not numeric, so such replies
                            // fall to the else branch; optString gives an empty m when it is
                            // absent.
                            int code = response.optInt("s");

                            // -200 is the only status that leaves this screen.
                            // ThirdPartyLoginHelper gets this activity before finish() closes it.
                            if (code == -200) {
                                ToastUtil.ToastMessage(getBaseContext(), getString(R.string.smssenderror));
                                ThirdPartyLoginHelper.getInstance().onCreate(UserRegisterMoreEmailActivity.this);
                                finish();
                            } else {
                                String message = response.optString("m");
                                ToastUtil.ToastMessage(getBaseContext(), message);
                            }
                        }
                    }
                });
    }

}
