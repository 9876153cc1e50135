/*
 * Screen for binding a device to the logged-in user, either by typing a code or by scanning a QR
 * code. Each bind attempt shows a loading dialog and sends the code through DeviceRequest, whose
 * replies go to a SaveResponseCallback handler. Codes entered before are kept per user in
 * AppSettings as one comma-joined string. bindViews splits that string into savedCodes, which
 * SavedCodeAdapter lists in a popup. onCreate must set deviceCache and the serial number before
 * bindViews, because the saved-code lookup is keyed by that serial number.
 */
package com.mirelor.xing.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.request.DeviceRequest;
import com.mirelor.xing.router.XingRouter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：未绑定小杏设备页面
 */
public class XingUnBindingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Matches the 1001 case in onActivityResult, which identifies the scanner's reply.
     */
    private static final int BINDING_REQUEST_CODE = 1001;
    private LinearLayout descLayout;
    private TextView qrText;
    private Button bindButton;
    /**
     * Keeps its initial value when there is no active user or no SN; it is the key for the
     * saved-code cache.
     */
    String serialNumber = "";

    AppSettings deviceCache;
    EditWithIcon codeInput;//序列号输入框
    LoadingDialog loadingDialog;
    private Handler handler;
    /**
     * In-memory copy of the saved codes; the adapter reads this list directly.
     */
    List<String> savedCodes = new ArrayList<String>();
    private String savedCodesText = "";
    PopupWindow userPopup;
    SavedCodeAdapter userAdapter;
    String inputCode;
    /**
     * 读取当前登录用户的sn序列号
     * */
    private void loadSerialNumber() {
        if (getBaseContext() != null) {
            AppContext as = (AppContext) getBaseContext().getApplicationContext();
            User activeUser = as.getActiveUser();
            if(activeUser != null && activeUser.getSn() != null) {
                serialNumber = activeUser.getSn();
            }
        }
    }



    /**
     * Removes the code at idx, writes the remaining codes back as one comma-joined string, and
     * rebuilds the list from that string. For ["A","B"] with idx 0, the stored text becomes "B"
     * and the list becomes ["B"]. Removing the only code leaves both the text and the list empty,
     * and the hint is reset first in that case.
     */
    final void removeSavedCode(int idx) {

        if (savedCodes.size() == 1) {
        	//当用户删除的是最后一个码时，设置 输入框默认提示为输入授权码
        	codeInput.setEditHint(getString(R.string.mirelor_apricot_input_auth_code));
        }
        savedCodes.remove(idx);
        savedCodesText = TextUtils.join(",", savedCodes);
        deviceCache.setLastDevicesCode(serialNumber, savedCodesText);
        savedCodes.clear();
        // Splitting an empty string on "," yields one empty entry, so the list is rebuilt only
        // from non-empty text.
        if (!TextUtils.isEmpty(savedCodesText)) {
            String[] parts = savedCodesText.split(",");
            for (String p : parts) {
                savedCodes.add(p);
            }
        }
    }



    /**
     * 向服务器发送绑定设备信息
     *
     * @param securityCode 设备安全码
     */
    private void bindDevice(String securityCode) {

        /* 显示Loading Dialog */
        loadingDialog = LoadingDialog.getInstance();
        // getInstance returns a shared dialog; it is shown here and then passed to DeviceRequest
        // along with the handler.
        loadingDialog.show(this, "");

		/* 使用WEB方式发送绑定设备信息 */
        new DeviceRequest(this, handler, securityCode, loadingDialog)
                .getDeviceInfo(DeviceAction.DEVICE_BIND);

    }



    private void initHandler() {
        handler = new SaveResponseCallback(this);
    }

    /**
     * 绑定各组件
     * */
    private void bindViews() {
        codeInput = (EditWithIcon) findViewById(R.id.apricot_input_code_exit_id);//序列号输入框
        qrText = (TextView) findViewById(R.id.apricot_qr_text_id);//调用扫描二维码功能
        qrText.setOnClickListener(this);
        bindButton = (Button) findViewById(R.id.apricot_input_code_button_id);//绑定按钮
        bindButton.setOnClickListener(this);
        descLayout = (LinearLayout) findViewById(R.id.ll_goto_apricot_desc);//产品简介
        descLayout.setOnClickListener(this);

        savedCodesText = deviceCache.getLastDevicesCode(serialNumber);
        // The right-side icon that opens the saved-code list is turned on only when at least one
        // saved code exists.
        if(savedCodesText != null && !TextUtils.isEmpty(savedCodesText)) {
            String[] parts = savedCodesText.split(",");
            for(String p:parts) {
                savedCodes.add(p);
            }
        	
        	//需要提供默认化提示
        	codeInput.setEditHint(getString(R.string.mirelor_apricot_input_auth_code));
            
            if(savedCodes != null && savedCodes.size() > 0) {
                codeInput.setRightIconVisiable(true);
                codeInput.setOnRightIconClickedListener(new TreasureDetailCallback(this));
                
            }
        }
    }



    /**
     * 显示最近输入过的序列号列表
     * */
    final void showUserPopup() {

        View pLayout = LayoutInflater.from(this).inflate(R.layout.user_show_all_user_popwindow_layout, null);
        // The popup is as wide as the input field and as tall as its list.
        userPopup = new PopupWindow(pLayout, codeInput.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv = (ListView) pLayout.findViewById(R.id.user_login_show_all_user_listview);
        userAdapter = new SavedCodeAdapter();

        lv.setAdapter(userAdapter);
        lv.setOnItemClickListener(new FavListViewListener(this));

        userPopup.setFocusable(true);
        // Focusable plus outside-touchable, together with the background set below, lets a tap
        // outside the popup dismiss it.
        userPopup.setOutsideTouchable(true);

        //设置透明
        userPopup.setBackgroundDrawable(new ColorDrawable(0));
    }




    /**
     * 跳转到扫描二维码页面
     * */
    private void openQrScanner(){

            Intent intent = new Intent();
            intent.setClass(XingUnBindingActivity.this, DoctorAccountQRCapture.class);
            // CLEAR_TOP finishes any activities above an existing scanner instance in the task
            // instead of stacking another scanner.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The scanned text comes back in onActivityResult under this request code.
            startActivityForResult(intent, BINDING_REQUEST_CODE);

    }

    /**
     * 获取二维码扫描结果并绑定设备
     * */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Binding starts only after a successful scan that carries extras; the "result"
                // extra is passed on as read.
                if (resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        Bundle bundle = data.getExtras();
                        String result = null;
                        if (bundle != null) {
                        /*获取扫描结果*/
                            result = bundle.getString("result");
                            bindDevice(result);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }


    /**
     * 点击事件。包括产品介绍，绑定按钮，二维码扫描按钮
     * */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_goto_apricot_desc:

                XingRouter.getInstance(XingUnBindingActivity.this).showActivity(20006);

                break;

            case R.id.apricot_input_code_button_id:
                //发送绑定序列号请求
                inputCode = codeInput.getText().toString();

                // An empty code shows a message and nothing is sent.
                if(TextUtils.isEmpty(inputCode)) {
                    ToastUtils.ToastMessage(XingUnBindingActivity.this, getResources().getString(R.string.mirelor_apricot_device_code_empty));
                    return;
                } else {
                    bindDevice(inputCode);
                }


                break;

            case R.id.apricot_qr_text_id:
                openQrScanner();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_unbinding_activity_layout);

        //设置TitleBar标题
        setTitle(getResources().getString(R.string.mirelor_apricot_string));

        deviceCache = AppSettings.getInstance(getBaseContext());
        loadSerialNumber();
        initHandler();
        bindViews();
    }

    /**
     * Lists savedCodes for the popup; each item id is simply its position.
     */
    class SavedCodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return savedCodes.size();
        }

        @Override
        public Object getItem(int position) {

            return savedCodes.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(XingUnBindingActivity.this).inflate(
                    R.layout.user_more_user_item_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.user_show_more_user_name);
            IconTextView itv = (IconTextView) view.findViewById(R.id.user_show_more_user_delete);

            String code = savedCodes.get(position);
            tv.setText(code);

            tv.setPadding(getResources().getDimensionPixelSize(R.dimen.common_padding_left),0,0,0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.smaller_font));


            // The delete icon is hidden, though it still gets a listener that holds this row's
            // position.
            itv.setVisibility(View.GONE);
            itv.setOnClickListener(new FavItemClickListener(this, position));

            return view;
        }
    }
}
