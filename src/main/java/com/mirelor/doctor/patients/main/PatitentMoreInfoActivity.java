/*
 * Settings screen for one patient: edit the remark, or remove the connection after confirming.
 * onCreate sets result 16007, builds the handler and views, reads "uid" and "name" from the
 * intent, then sets the title bar. The remark editor is opened with request code 16005, and its
 * reply comes back through onActivityResult, which keeps the trimmed remark for the next edit.
 * Removal needs a network connection and then shows a two-button dialog whose buttons use
 * CancelRemoveClickListener and ConfirmRemoveClickListener.
 */
package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.router.PatientNavigator;
import app.friend.FriendRequestHandler;

/**
 * 医生端用户信息界面
 *
 */
public class PatitentMoreInfoActivity extends BaseActivity implements View.OnClickListener {

    LoadingDialog loadingDialog;
    AppContext appContext;

    private Button removeButton;

    private TextWithIcon remarkView;
    Handler handler;

    private static final String TAG = "DoctorRankingUser";
    String patientUid;

    private String patientName;
    /**
     * Starts as null and is set only from the editor's reply, so the first edit passes no previous
     * remark.
     */
    private String remarkName;

    FriendRequestHandler patientHelper;
    PatientDao patientDao;

    ModelPatient patient;
    Dialog loginDialog;

    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        // Runs after loadIntentData, so this settings title replaces the patient name shown there.
        setTitle(getResources().getString(R.string.patient_more_info_setting));
        clearLeftIcon();
        clearRightIcon();
    }

    private void loadIntentData(){
        Bundle data = getIntent().getExtras();
        this.patientUid = data.getString("uid");
        this.patientName = data.getString("name");
        // The name is also used in the removal dialog text.
        if(!StringUtils.isEmpty(this.patientName)) setTitle(this.patientName);
    }
    /**
     * 初始化Views.
     */
    private void initViews(){


        this.removeButton = (Button)findViewById(R.id.doctor_ranking_remove);
        this.remarkView = (TextWithIcon)findViewById(R.id.doctor_ranking_user_remark);

        this.removeButton.setOnClickListener(this);
        this.remarkView.setOnClickListener(this);
    }

    /**
     * 初始化处理对象
     */
    private void initHandler(){
        // MoreInfoHandler is given this activity.
        this.handler  = new MoreInfoHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 16005){
            String remark = data.getStringExtra(DMessageAction.ACTION_REMARK.getActionName());
            // Keeps the trimmed remark, or an empty string when none came back, so the next editor
            // launch starts with it.
            remarkName = remark != null ? remark.trim() : "";
            if(remark != null){
                remarkView.setSubViewStr(remark.trim());
            }else{
                remarkView.setSubViewStr("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch(v.getId()){
            case R.id.doctor_ranking_user_remark: {
                /**
                 * 添加用户备注
                 */
                bundle.putString("uid", patientUid);
                // The remark, not the patient's name, is sent under "name" so the editor can start
                // with it.
                bundle.putString("name", remarkName);
                PatientNavigator.getInstance(this).showActivityForResult(this, 16005,
                        16005, bundle);
                break;
            }
            case R.id.doctor_ranking_remove: {
                /**
                 * 删除用户
                 */
                if (CommonUtils.isNetworkConnected(this)) {
                    showLoginDialog(this);
                } else {// 网络没有连接
                    ToastUtils.ToastMessage(this, R.string.network_not_connected);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patiention_more_info);
        // Set up front so the caller gets 16007 and its own intent back however this screen
        // closes.
        this.setResult(16007, getIntent());
        appContext = (AppContext) getApplicationContext();
        patientDao = PatientDao.getInstance(this);
        // A new instance always has a null field here, so the shared dialog is fetched.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance();
        }else{
            loadingDialog.dismiss();
        }
        this.initHandler();
        this.initViews();
        this.loadIntentData();
        this.initTitleBar();
    }
    public void showLoginDialog(Context context){
        // A null context shows nothing.
        if(context == null) return;
        // A new dialog is built on every call, so isShowing below is false and the dialog is
        // always shown.
        loginDialog = new Dialog(context, R.style.WheelDialog);
        loginDialog.setContentView(R.layout.common_dialog_with_two_button_title);

        Button left = (Button) loginDialog.findViewById(R.id.two_button_dialog_left_button_id);
        left.setText( context.getResources().getString(R.string.cancel));

        Button right = (Button) loginDialog.findViewById(R.id.two_button_dialog_right_button_id);
        right.setText(context.getResources().getString(R.string.sure));

        TextView content = (TextView) loginDialog.findViewById(R.id.two_button_dialog_cotent_id);
        TextView dialogTitle = (TextView) loginDialog.findViewById(R.id.title);
        dialogTitle.setText(R.string.doctor_message_patients_user_remove_connection);
        dialogTitle.setVisibility(View.VISIBLE);
        // The removal text has patientName filled in and is read through Html.fromHtml, so the
        // resource can hold markup.
        content.setText(Html.fromHtml(getResources().getString(R.string.message_patient_operation_delete,this.patientName)));

        // The cancel and confirm listeners get this activity, which owns loginDialog.
        left.setOnClickListener(new CancelRemoveClickListener(this));
        right.setOnClickListener(new ConfirmRemoveClickListener(this));
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }
}
