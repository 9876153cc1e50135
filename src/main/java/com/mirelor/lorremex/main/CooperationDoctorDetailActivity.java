/*
 * Shows the details of one cooperating doctor, identified by the docId and docName intent extras.
 * onCreate binds the views, sends a signed detail request and shows the passed name at once.
 * onStart fills the views from any DoctorDetail JSON cached under a per-doctor key. bindDoctor
 * writes the fields, puts a placeholder into empty text sections and posts a message to the
 * handler made in the constructor. Long sections collapse to four lines with an arrow, a click on
 * a section or its arrow toggles it, and the appointment button opens another screen with the
 * doctor's id.
 */
package com.mirelor.lorremex.main;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.navigation.ActivityNavigator;
import com.mirelor.lorremex.main.bean.DoctorDetail;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import app.lorremex.LorreMexApi;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 合作医生详情界面
 * <p>处理问病、医生咨询业务中的合作医生详情的显示和跳转</p>
 *
 */
public class CooperationDoctorDetailActivity extends BaseActivity implements View.OnClickListener{

    final static String TAG = CooperationDoctorDetailActivity.class.getSimpleName();

    private LoadingDialog loadingDialog;
    private Button appointmentButton;
    private TextView goodFieldText;
    private LinearLayout goodFieldLayout;
    private LinearLayout medicalBackgroundLayout;
    private LinearLayout researchResultsLayout;
    private TextView medicalBackgroundText;
    private TextView researchResultsText;
    private IconTextView goodFieldArrow;
    private IconTextView medicalBackgroundArrow;
    private IconTextView researchResultsArrow;
    private CircleHeadImageView doctorHead;
    private TextView doctorName;
    private TextView doctorTitle;
    private TextView hospitalName;
    private TextView signature;
    private TextView fansText;
    private TextView priceText;
    /**
     * Built once in the constructor, so it already exists before onCreate and before any
     * bindDoctor call.
     */
    private Handler handler;

    /**
     * Line limit for a collapsed section; toggleText also compares against it to tell whether a
     * section is currently collapsed.
     */
    private final int collapsedLines = 4;
    CacheManager cacheManager;
    /**
     * Becomes per-doctor in onCreate, e.g. docId "42" gives
     * "CooperationDoctorDetailActivity_FILE42".
     */
    String cacheKey = TAG + "_FILE";
    DoctorDetail doctorDetail;
    private String docId;
    private String docName;
    /**
     * Arrow rotation in degrees used when a section is collapsed again.
     */
    private final int initialCount = 0;

    public CooperationDoctorDetailActivity() {
        super();
        handler = new DetailHandler(this);
    }

    /**
     * Text that is empty or only whitespace is replaced with the "not filled" string resource.
     */
    private void fillPlaceholder(TextView textView) {
        String text = textView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.ask_doctor_doc_no_fill);
        }
    }

    /**
     * getLineCount returns 0 before the view has a layout, so this is meaningful only after
     * layout. A 6-line section is cut to 4 lines and its arrow row shown. A 3-line section hides
     * the row and removes the text click listener set in bindViews.
     */
    private void setCollapsible(TextView text, LinearLayout expandLayout) {
        if (text.getLineCount() > collapsedLines) {
            //文字超过指定行就折叠
            text.setMaxLines(collapsedLines);
            expandLayout.setVisibility(View.VISIBLE);
            text.setOnClickListener(this);
        } else{
            //文字未超过指定行就显示全部内容
            expandLayout.setVisibility(View.GONE);
            text.setOnClickListener(null);
        }
    }

    /**
     * getMaxLines exists only from API 16, so older systems can only expand. On 16 and above, a
     * limit of exactly 4 means collapsed: the text expands and the arrow turns 180 degrees. Any
     * other limit collapses the text to 4 lines and turns the arrow back to 0.
     */
    private void toggleText(TextView text, IconTextView icon) {
        int sdk = Build.VERSION.SDK_INT;
        if ( sdk < 16) {
            //系统低于16就都展开
            text.setMaxLines(Integer.MAX_VALUE);
        } else {
            if (text.getMaxLines() == collapsedLines) {
                //折叠展开
                text.setMaxLines(Integer.MAX_VALUE);
                icon.setRotation(180);
            } else {
                //展开折叠
                text.setMaxLines(collapsedLines);
                icon.setRotation(initialCount);
            }
        }
    }

    /**
     * Applies the collapse rule to all three sections; it depends on their text having been laid
     * out.
     */
    final void updateExpandState() {
        setCollapsible(goodFieldText,goodFieldLayout);
        setCollapsible(medicalBackgroundText, medicalBackgroundLayout);
        setCollapsible(researchResultsText, researchResultsLayout);
    }

    private void checkEmptyFields() {
        fillPlaceholder(goodFieldText);
        fillPlaceholder(medicalBackgroundText);
        fillPlaceholder(researchResultsText);
    }

    /**
     * If the data or its inner Data is null, the views are left unchanged.
     */
    void bindDoctor(DoctorDetail data) {
        if (data != null) {
            DoctorDetail.Data doctor = data.getData();
            if (doctor != null) {
                RequestClient.getClient(this).loadImage(doctorHead,LorreMexApi.getUserHeadUrl(doctor.getDocSn()));
                doctorName.setText(doctor.getDocName());
                doctorTitle.setText(doctor.getDocTitle());
                hospitalName.setText(doctor.getDocHos());
                signature.setText(doctor.getDocSign());
                fansText.setText(String.valueOf(doctor.getDocFans()));
                priceText.setText(doctor.getDocTelPrice());
                // The limit of 5 is not 4, so toggleText treats a freshly bound section as
                // expanded until setCollapsible narrows it.
                goodFieldText.setMaxLines(5);
                medicalBackgroundText.setMaxLines(5);
                researchResultsText.setMaxLines(5);
                goodFieldText.setText(doctor.getDocSkill());
                medicalBackgroundText.setText(doctor.getDocBak());
                researchResultsText.setText(doctor.getDocAchimt());
                // Runs after the texts are set, so empty server values are replaced by the
                // placeholder.
                checkEmptyFields();
                // Posts an empty message with what 0 after 2 ms to the handler, so it is handled
                // after this method returns.
                handler.sendEmptyMessageDelayed(0, 2);
            }
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this, "");
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void bindViews() {
        appointmentButton = (Button) findViewById(R.id.bt_appointment);
        appointmentButton.setOnClickListener(this);
        goodFieldText = (TextView) findViewById(R.id.tv_good_field);
        goodFieldText.setOnClickListener(this);
        goodFieldLayout = (LinearLayout) findViewById(R.id.ll_good_field_arrow);
        medicalBackgroundLayout = (LinearLayout) findViewById(R.id.ll_medical_background_arrow);
        researchResultsLayout = (LinearLayout) findViewById(R.id.ll_research_results_arrow);
        goodFieldArrow = (IconTextView) findViewById(R.id.tv_good_field_arrow);
        goodFieldArrow.setOnClickListener(this);
        medicalBackgroundText = (TextView) findViewById(R.id.tv_medical_background);
        medicalBackgroundText.setOnClickListener(this);
        medicalBackgroundArrow = (IconTextView) findViewById(R.id.tv_medical_background_arrow);
        medicalBackgroundArrow.setOnClickListener(this);
        researchResultsText = (TextView) findViewById(R.id.tv_research_results);
        researchResultsText.setOnClickListener(this);
        researchResultsArrow = (IconTextView) findViewById(R.id.tv_research_results_arrow);
        researchResultsArrow.setOnClickListener(this);
        doctorHead = (CircleHeadImageView) findViewById(R.id.img_doctor);
        doctorName = (TextView) findViewById(R.id.tv_doctor_name);
        doctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        hospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        signature = (TextView) findViewById(R.id.tv_signature);
        fansText = (TextView) findViewById(R.id.tv_fans);
        priceText = (TextView) findViewById(R.id.tv_price);
    }

    /**
     * Here the loading dialog is shown only once a request is really sent. The signature is the
     * MD5 of timestamp, docId and the key string joined without separators, e.g. time "1234567"
     * and docId "42" give the MD5 of "123456742" followed by the key.
     */
    private void requestDoctorDetail() {
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
        } else {
            User user = ((AppContext) getApplicationContext()).getActiveUser();
            if (user != null &&!TextUtils.isEmpty(docId)) {
                showLoading();
                HashMap<String, String> data = new HashMap<String ,String>();
                data.put("token", user.getAccessToken());
                data.put("docid", docId);
                String time = String.valueOf(System.currentTimeMillis()/1000);
                data.put("timestamp", time);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(time).append(docId).append("YOUR_API_SIGN_KEY");
                data.put("sign", StringUtils.GetMD5Code(stringBuilder.toString()));
                RequestClient.getClient(this).requestJsonData(LorreMexApi.QUESTION_DOCTORDETAIL, data, new DoctorDetailCallback(this));
            }
        }
    }

    @Override
    @TargetApi(16)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_appointment:
                MobclickAgent.onEvent(getBaseContext(), "callotherdoctor");
                Bundle bundle = new Bundle();
                bundle.putString("doc_id", docId);
                ActivityNavigator.getInstance(this).showActivity(10015, bundle);
                break;
            case R.id.tv_good_field:
            case R.id.tv_good_field_arrow:
                toggleText(goodFieldText, goodFieldArrow);
                break;
            case R.id.tv_medical_background:
            case R.id.tv_medical_background_arrow:
                toggleText(medicalBackgroundText, medicalBackgroundArrow);
                break;
            case R.id.tv_research_results:
            case R.id.tv_research_results_arrow:
                toggleText(researchResultsText, researchResultsArrow);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_doctor_cooperation_detail_activity);
        setTitle(R.string.ask_doctor_doctor_information);
        cacheManager = CacheManager.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // docId must be read before requestDoctorDetail, which sends nothing when docId is empty,
        // and before the cache key suffix is built.
        if ( bundle != null ) {
            docId = bundle.getString("docId");
            docName = bundle.getString("docName");
            cacheKey += docId;
        } else {
            finish();
        }
        bindViews();
        requestDoctorDetail();
        // Shows the passed name right away; bindDoctor later replaces it with the name from the
        // data.
        doctorName.setText(docName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String strResult = cacheManager.readCacheString(cacheKey);
        Gson gson = new Gson();
        doctorDetail = gson.fromJson(strResult, DoctorDetail.class);
        if (doctorDetail != null) {
            bindDoctor(doctorDetail);
        }
    }
}
