/*
 * Screen for a user who already has a bound device: it shows the cached device serial for the
 * logged-in user, opens the product description, and asks for confirmation before unbinding.
 * onCreate must load the user's serial number before querying the AppSettings cache, because that
 * cache is keyed by it. Click handling is delegated to listener classes that receive this
 * activity. The unbind dialog's buttons also receive the dialog itself.
 */
package com.mirelor.xing.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import com.mirelor.user.db.bean.User;

/**
 *
 * 描述：已绑定小杏设备页面
 */
public class XingBindingActivity extends BaseActivity {

    private TextView bindingText,devicesText;
    private LinearLayout descLayout;
    private String serialNumber;//用户当前登录的sn序列号

    private AppSettings deviceCache;
    LoadingDialog waitDialog;
    Handler handler;

    /**
     * 读取当前登录用户的sn序列号
     * */
    private void loadSerialNumber() {
        // serialNumber stays null when there is no active user or the user has no SN.
        if (getBaseContext() != null) {
            AppContext as = (AppContext) getBaseContext().getApplicationContext();
            User activeUser = as.getActiveUser();
            if(activeUser != null && activeUser.getSn() != null) {
                serialNumber = activeUser.getSn();
            }
        }
    }


    private void initHandler() {
        handler = new BindingHandler(this);
    }


    /**
     * 显示解除绑定提示Dialog
     * */
    final void showUnbindDialog() {

        // The left button confirms and the right button cancels; both listeners are given the
        // dialog along with this activity.
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);

        //左边（确定
        Button button = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        button.setText(getResources().getString(R.string.sure));
        //右边（取消）
        Button cancelButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        cancelButton.setText(getResources().getString(R.string.cancel));
        //提示内容
        TextView contentText = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        contentText.setText(getResources().getString(R.string.mirelor_apricot_unbind_text));


        button.setOnClickListener(new UnbindConfirmListener(this,dialog));

        cancelButton.setOnClickListener(new UnbindCancelListener(this,dialog));

        dialog.show();
        // The window is sized after show(), making the dialog 100 pixels narrower than the screen
        // and as tall as its content.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_binding_activity_layout);

        deviceCache = AppSettings.getInstance(this);
        /**初始化Handler*/
        initHandler();

        /**获取当前登录用户的sn码*/
        loadSerialNumber();

        //设置TitleBar标题
        setTitle(getResources().getString(R.string.my_mirelor_apricot_string));

        bindingText = (TextView) findViewById(R.id.apricot_binding_text_id);//解除绑定按钮

        devicesText = (TextView) findViewById(R.id.apricot_binding_text_devices);//显示已绑定设备的sn码

        descLayout = (LinearLayout) findViewById(R.id.ll_goto_apricot_desc);




        descLayout.setOnClickListener(new DescClickListener(this));

        // Looks up the bound device code stored for this user's SN; when nothing is stored, the
        // label keeps its layout text.
        String sn = deviceCache.getCurrentDevicesCode(serialNumber);
        if(!TextUtils.isEmpty(sn)) {
            devicesText.setText("S/N: " + sn);
        }

        bindingText.setOnClickListener(new UnbindClickListener(this));

    }


}
