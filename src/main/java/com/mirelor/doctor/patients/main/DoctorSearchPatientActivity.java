/*
 * Finds users for a doctor, either by typed keyword or by scanning a QR code. A keyword search
 * runs a PatientSearchTask that reports to a SearchResultHandler, and results are shown through
 * PatientListAdapter. Tapping a result opens the ranking profile (9001) only if that user is not
 * in the local PatientDao for the active account. The add button opens the add-patient screen
 * (16003) unless the user already has another doctor. A scan returns a JSON string that must pass
 * several checks before it leads to the patient screen (16002) or the ranking profile (9001).
 */
package com.mirelor.doctor.patients.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.account.main.qr.bean.QrCodeInfo;
import com.mirelor.doctor.patients.adapter.PatientListAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.router.PatientNavigator;
import com.mirelor.doctor.patients.task.PatientSearchTask;
import com.mirelor.rankinglist.router.RankingActivityRouter;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友界面
 */
public class DoctorSearchPatientActivity extends BaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener, PatientListAdapter.OnItemAddClickListener{

    //二维码扫描界面
    private static final int SCANNING_REQUEST_CODE = 1;


    /**
     * Its text is read as the search key when the search button is clicked.
     */
    private EditWithIcon searchEdit;        //搜索编辑框
    private TextView searchButton;          //搜索按钮
    /**
     * scanLayout and scanIconLayout are both found by the same view id.
     */
    private LinearLayout scanLayout;        //扫描布局

    ListView resultList;                    //显示结果列表

    PatientListAdapter patientAdapter;      //结果列表适配器

    LinearLayout scanIconLayout;            //扫描图标布局
    LoadingDialog loadingDialog;
    private Handler handler;                //UI处理对象

    /**
     * Only one search is kept. A new search cancels the previous task first.
     */
    private PatientSearchTask searchTask;

    /**
     * Compared case-insensitively with the bundle identifier inside a scanned QR code. A scan from
     * another app fails this check.
     */
    private final String bundleId = "com.mirelor.mirelor"; //其他用户扫描后跳转用的
    private final String activityTag = "DoctorSearchPatientActivity"; //当前活动的TAG

    private PatientDao patientDao;

    private AppContext appContext;

    /**
     * 初始化界面控件
     */
    private void initViews(){

        /* 隐藏键盘*/
        hideKeyboard();

        /* 界面界面*/
        this.searchEdit = (EditWithIcon)this.findViewById(R.id.doctor_message_patient_search_edit);
        // Both the button and the scan layout go to onClick, which tells them apart by view id.
        this.searchButton = (TextView)this.findViewById(R.id.doctor_message_patient_search_button);
        this.scanLayout = (LinearLayout)this.findViewById(R.id.news_add_patient_ico_sweep);
        this.resultList = (ListView)this.findViewById(R.id.doctor_message_patient_search_list);
        this.scanIconLayout = (LinearLayout)this.findViewById(R.id.news_add_patient_ico_sweep);

        /**
         * 关联监听事件
         */
        this.searchButton.setOnClickListener(this);
        this.scanLayout.setOnClickListener(this);

        patientAdapter = new PatientListAdapter(this);
        patientAdapter.setOnItemAddClickListener(this);
        resultList = (ListView)this.findViewById(R.id.doctor_message_patient_search_list);
        resultList.setAdapter(patientAdapter);
        resultList.setOnItemClickListener(this);
        this.loadingDialog = LoadingDialog.getInstance();
        // The handler is created here, before any search can be started, because the search task
        // needs it.
        this.initHandler();
    }

    /**
     * 初始化处理对象
     */
    private void initHandler(){
        this.handler = new SearchResultHandler(this);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // If the window has no decor view yet, no keyboard is hidden.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to startActivityForResult when the scan layout is
            // clicked.
            case SCANNING_REQUEST_CODE:// qrcode
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    try {
                        JSONObject jObj = new JSONObject(result);
                        // isNull is true both when C_R_SN is missing and when it is JSON null;
                        // either way the code is rejected as not from a doctor.
                        if (jObj.isNull("C_R_SN")) {
                            ToastUtils.showToast(getBaseContext(),
                                    R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                            // This break leaves the switch, so no later check runs.
                            break;
                        }

                        Gson gson = new Gson();
                        // Gson parses the same string again into QrCodeInfo to read the typed
                        // fields.
                        QrCodeInfo qrinfo = gson.fromJson(result, QrCodeInfo.class);
                        // 判断二维码的应用标识
                        if (!bundleId.equalsIgnoreCase(qrinfo.getCFBundleIdentifier())) {
                            ToastUtils.showToast(getBaseContext(),R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                            break;
                        }

                        // Only a C_R_P of "2" is handled; any other value gets the add-error
                        // toast.
                        if("2".equalsIgnoreCase(qrinfo.getC_R_P())){
                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("uid", qrinfo.getC_R_SN());
                            dataBundle.putString("name", qrinfo.getC_R_U());
                            // Looks up the scanned sn among the active account's local patients: a
                            // known patient opens 16002, anyone else opens the ranking profile
                            // 9001.
                            ModelPatient patient = patientDao.queryPatient(appContext.getActiveUser().getSn(), qrinfo.getC_R_SN());
                            if(patient != null){
                                PatientNavigator.getInstance(getBaseContext()).showActivity(16002,dataBundle);
                            }else{
                                RankingActivityRouter.getInstance(getBaseContext()).showActivity(9001, dataBundle);
                            }
                        }else{
                            ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_add_error, ToastUtils.DNUSHORT);
                        }

                    } catch (JSONException e) {
                        // Text that is not valid JSON gets the same not-a-doctor toast as a failed
                        // check.
                        e.printStackTrace();
                        ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.doctor_message_patient_search_button:{
                /**
                 * 点击搜索栏
                 */
                if (!CommonUtils.isNetworkConnected(this)) {//网络没有连接
                    // The network check comes first, so no empty-key toast is shown while offline.
                    ToastUtils.ToastMessage(this, this.getResources().getString(R.string.network_not_connected_tips));
                    break;
                }

                String key = searchEdit.getText();
                // A key of only spaces counts as empty. For example, "  " trims to "" and shows
                // the error toast.
                if (key == null || key.trim().equals("")){
                    Toast.makeText(this, R.string.message_search_key_error, Toast.LENGTH_SHORT).show();
                }else{
                    if(this.searchTask != null){
                        // The old task is cancelled and its dialog dismissed before the new one
                        // starts, so only the latest search's results are expected back.
                        this.searchTask.cancel();
                        this.loadingDialog.dismiss();
                    }
                    this.searchTask = new PatientSearchTask(this, handler, this.loadingDialog);
                    // The trimmed key is searched. For example, " abc " searches "abc".
                    this.searchTask.execute(key.trim());
                    this.loadingDialog.show(this, this.getString(R.string.message_search_loading));
                }
                break;
            }
            case R.id.news_add_patient_ico_sweep:{
                /**
                 * 点击扫描
                 */
                Intent i = new Intent();
                i.setClass(this, DoctorAccountQRCapture.class);
                // CLEAR_TOP is set so that an existing copy of the capture screen higher in the
                // task is reused.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, SCANNING_REQUEST_CODE);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_message_search_patient);
        this.patientDao = PatientDao.getInstance(this);
        // The DAO and app context are set before initViews, and the click handlers use them.
        appContext = (AppContext)getApplicationContext();
        this.initViews();
    }

    @Override
    public void onItemAddClicked(ModelPatient item, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient_key", item);
        // A patient who is not this doctor's own already has a doctor and cannot be added. Any
        // other combination, such as isPatient false, opens the add screen.
        if(item.isPatient() && !item.isMy()){//该用户已有医生
            ToastUtils.ToastMessage(this, R.string.patient_have_doctor);
        }else{
            PatientNavigator.getInstance(this).showActivity(16003, bundle);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModelPatient found = (ModelPatient) patientAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // Keys "uid" and "name" match what the ranking profile screen reads. "isMy" and "is" carry
        // the two flags.
        bundle.putString("uid", found.getDid());
        bundle.putString("name", found.getName());
        bundle.putBoolean("isMy", found.isMy());
        //对方是否是患者
        bundle.putBoolean("is", found.isPatient());
        ModelPatient myPatient = patientDao.queryPatient(appContext.getActiveUser().getSn(), found.getDid());
        // Only a user missing from the local table for the active account opens the ranking
        // profile. A user already stored there causes no navigation.
        if(myPatient == null){
            ModelPatient patient = patientDao.queryPatient(appContext.getActiveUser().getSn(), found.getDid());
            if(patient == null) {
                RankingActivityRouter.getInstance(this).showActivity(9001, bundle);
            }
        }
    }
}
