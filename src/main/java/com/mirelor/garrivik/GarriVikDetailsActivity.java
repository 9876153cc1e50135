/*
 * Shows a bound insulin pen's address and offers three actions: a usage guide, unbinding and
 * medication settings. The address arrives in the intent extras under mac_address with its colons
 * removed, so AA:BB:CC becomes AABBCC. That stripped form is shown on screen, sent as uuid when
 * unbinding and passed on to the settings page. ButterKnife binds the views and routes the three
 * button clicks to onViewClicked.
 */
package com.mirelor.garrivik;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;

import java.util.HashMap;

import org.json.JSONObject;

import app.navigation3.ActivityRouter;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

public class GarriVikDetailsActivity extends BaseActivity {
    private static final String TAG = "GarriVikDetailsActivity";
    private String macAddressValue;
    private LoadingDialog loadingDialog;
    @BindView(R.id.use_guide)
    Button useGuide;
    @BindView(R.id.mac_address)
    Button macAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glar_link_details);
        ButterKnife.bind(this);
        loadingDialog = LoadingDialog.getInstance();
        // Without extras, macAddressValue stays null and the button text is set to null.
        if (getIntent().getExtras() != null){
            macAddressValue = getIntent().getExtras().getString("mac_address").replace(":", "");
            Log.e(TAG, "onCreate: " + macAddressValue );
        }
        macAddress.setText(macAddressValue);
    }

    @OnClick({R.id.use_guide, R.id.un_bind, R.id.settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.use_guide:
                openUseGuide();
                break;
            case R.id.un_bind:
                unbindPen();
                break;
            case R.id.settings:
                openSettings();
                break;
        }
    }

    /**
     * 解绑
     */
    private void unbindPen(){
        // The loading dialog is dismissed in both callbacks before any toast.
        loadingDialog.show(GarriVikDetailsActivity.this, getString(R.string.is_un_bind_now));
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("uuid", macAddressValue);
        // type is sent as the string 2, as in the sync request on the data page.
        parameters.put("type", "2");

        RequestClientProvider.getClient(this).requestJsonDataNew(GarriVikURLS.UNBIND_INSULIN_PEN, parameters, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                loadingDialog.dismiss();
                ToastUtil.ToastMessage(GarriVikDetailsActivity.this,errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadingDialog.dismiss();
                String message = result.optString("m");
                // Only a response whose s field equals -200 counts as unbound; this page and any
                // open GeneralWebViewActivity are then closed, and any other s shows the server's
                // m text.
                if (result.optInt("s") == -200) {
                    Context context = GarriVikDetailsActivity.this;
                    ToastUtil.ToastMessage(context,context.getString(R.string.unbinding_success));
                    finish();
                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                }else {
                    ToastUtil.ToastMessage(GarriVikDetailsActivity.this,message);
                }
            }
        });
    }

    /**
     * 用药设置
      */
    private void openSettings(){
        Bundle bundle = new Bundle();
        bundle.putString("mac_address",macAddressValue);
        // Passes the stripped address to router target 1014 under the key mac_address, so the
        // settings page gets the same form shown here.
        ActivityRouter.getInstance(this).showActivity(1014,bundle);
    }

    /**
     * 使用帮助
     */
    private void openUseGuide(){
        ActivityRouter.getInstance(this).showActivity(1013);
    }
}
