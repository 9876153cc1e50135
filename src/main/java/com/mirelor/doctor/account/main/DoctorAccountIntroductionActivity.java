/*
 * Loads and edits the doctor's signature, field, background and academic texts. onResume fills the
 * four edits from the active user's local DAO record. onCreate, when online, shows the loading
 * dialog and requests URL_DOCTOR_GET_AUTHENTICATION with IntroductionLoadCallback. sendRefresh
 * queues message 1 on IntroductionHandler. The save icon is wired to
 * SaveIntroductionClickListener, and saveIntroduction posts all four texts to
 * URL_DOCTOR_AUTHENTICATION with IntroductionSaveCallback.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 医生个人介绍编辑界面
 *
 */
public class DoctorAccountIntroductionActivity extends BaseActivity {

    // 签名管理
    EditText signatureEdit;
    // 擅长领域
    EditText fieldEdit;
    // 个人经历
    EditText backgroundEdit;
    // 学术观点
    EditText academicEdit;

    /**
     * Set in onResume from the DAO; fillViews reads it and needs it non-null.
     */
    DoctorIntroductionInfoBean introduction;
    LoadingDialog progressDialog;
    Context context;

    //消息比较的常量
    private final int refreshWhat = 1;

    /**
     * Created with the activity so sendRefresh works once the activity exists.
     */
    private Handler handler = new IntroductionHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.doctor_account_introduction_activity);
        setTitle(getResources().getString(R.string.doctor_account_introduction_title));

        bindViews();
        progressDialog = LoadingDialog.getInstance();
        context = this;
        // The request is asynchronous, so onResume's fill from the local record happens first and
        // any later refresh comes through the handler.
        if(isNetworkAvailable()){
            progressDialog.show(context,"");
            loadIntroduction();
        }
        // The save icon is set whether or not the network was available.
        setRightIcon(R.string.icon_string_save, new SaveIntroductionClickListener(this), true);
    }

    private void bindViews() {
        signatureEdit = (EditText) findViewById(R.id.doctor_account_introduction_signature);
        fieldEdit = (EditText) findViewById(R.id.doctor_account_introduction_filed);
        backgroundEdit = (EditText) findViewById(R.id.doctor_account_introduction_background);
        academicEdit = (EditText) findViewById(R.id.doctor_account_introduction_academic);
    }

    private void loadIntroduction() {
        User user = ((AppContext) getApplication()).getActiveUser();
        String token = user.getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("code","");
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_GET_AUTHENTICATION
                , params, new IntroductionLoadCallback(this));
    }

    final void fillViews(){
        // A field that is empty or the literal text "null" sets null, which clears the edit; any
        // other text is shown as is.
        signatureEdit.setText((StringUtils.isEmpty(introduction.getSignature()) || "null".equals(introduction.getSignature()) ? null : introduction.getSignature()));
        fieldEdit.setText((StringUtils.isEmpty(introduction.getField()) || "null".equals(introduction.getField()) ? null : introduction.getField()));
        backgroundEdit.setText((StringUtils.isEmpty(introduction.getIntroduction()) || "null".equals(introduction.getIntroduction()) ? null : introduction.getIntroduction()));
        academicEdit.setText((StringUtils.isEmpty(introduction.getAcademic()) || "null".equals(introduction.getAcademic()) ? null : introduction.getAcademic()));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so text typed but not saved is replaced by the stored record when
        // the screen comes back.
        final User user = ((AppContext) getApplication()).getActiveUser();
        introduction = DoctorAccountDao.getInstance(context).queryDoctorIntroductionInfoBySn(user.getSn());
        if(introduction!=null){
            fillViews();
        }
        super.onResume();
    }

    /**
     * Queues a message with what refreshWhat, 1, on IntroductionHandler.
     */
    final void sendRefresh(){
        final Message msg = handler.obtainMessage();
        msg.what = refreshWhat;
        handler.sendMessage(msg);
    }

    final boolean isNetworkAvailable() {
        // Uses the base context for the connectivity check.
        return CommonUtils.isNetworkConnected(this.getBaseContext());
    }

    final void saveIntroduction() {
        String token = ((AppContext) getApplication()).getActiveUser().getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Each empty edit is sent as a single space; the background edit goes under the key
        // "introduction".
        params.put("academic", (StringUtils.isEmpty(academicEdit.getText().toString()) ? " " : academicEdit.getText().toString()));
        params.put("introduction", (StringUtils.isEmpty(backgroundEdit.getText().toString()) ? " " : backgroundEdit.getText().toString()));
        params.put("field", (StringUtils.isEmpty(fieldEdit.getText().toString()) ? " " : fieldEdit.getText().toString()));
        params.put("signature", (StringUtils.isEmpty(signatureEdit.getText().toString()) ? " " : signatureEdit.getText().toString()));
        // The same authentication URL as the gesture upload, here carrying the four introduction
        // fields.
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION, params
                ,new IntroductionSaveCallback(this));
    }

}
