/*
 * Shows the doctor-choice screen for the consultation flow. On create it binds the views and calls
 * loadDoctorList, which first fills the screen from a cached DoctorInfo JSON. When the device is
 * online and a user is active, it also posts a signed request whose callback receives this
 * activity. updateDoctorViews maps the shared doctorInfo field onto three areas: the user's own
 * doctor, an expert team banner and up to four cooperating doctor slots. onClick reads doctorInfo
 * and opens other screens through ActivityNavigator; the own-doctor screen is opened for a result,
 * so a returned result code of 101 reloads the list.
 */
package com.mirelor.lorremex.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.navigation.ActivityNavigator;
import com.mirelor.lorremex.main.bean.DoctorInfo;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import app.lorremex.LorreMexApi;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择医生界面
 * <p>处理问病、医生咨询业务中的选择医生相关事件</p>
 *
 */
public class ChooseDoctorActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChooseDoctorActivity";
    private LinearLayout cooperationLayout1;
    private LinearLayout cooperationLayout2;
    private LinearLayout cooperationLayout3;
    private LinearLayout cooperationLayout4;
    private LinearLayout allCooperationLayout;
    private CircleHeadImageView cooperationHead1;
    private CircleHeadImageView cooperationHead2;
    private CircleHeadImageView cooperationHead3;
    private CircleHeadImageView cooperationHead4;
    private TextView cooperationName1;
    private TextView cooperationName2;
    private TextView cooperationName3;
    private TextView cooperationName4;
    private TextView cooperationHospital1;
    private TextView cooperationHospital2;
    private TextView hospitalText3;
    private TextView hospitalText4;
    private TextWithIcon allCooperationButton;
    private LinearLayout expertTeamLayout;
    private RoundCornerImageView expertTeamBanner;
    private Button expertTeamButton;
    private LinearLayout myDoctorLayout;
    private CircleHeadImageView myDoctorHead;
    private TextView myDoctorName;
    private Button phoneButton;
    private Button graphicButton;
    CacheManager cacheManager;
    private LoadingDialog loadingDialog;
    /**
     * Fixed key under which the DoctorInfo JSON is read from CacheManager when the list loads.
     */
    final String cacheKey = "CHOOSEDOCTORACTIVITY_FILE_ID";
    /**
     * Value 10, passed when the own-doctor screen is opened and matched again in onActivityResult.
     */
    private final int requestCode = 10;
    /**
     * Package-visible parsed doctor data; it stays null until a parse succeeds, and onClick
     * ignores every tap while it is null.
     */
    DoctorInfo doctorInfo;

    /**
     * Creates the dialog lazily and then reuses it, so repeated calls show the same instance.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this, "");
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it with no loading in
     * progress does nothing. It is non-private, so other code in this package can reach it.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The avatar URL comes from LorreMexApi using the doctor's serial name, and RequestClient
     * loads the image into the given view.
     */
    private void loadHeadImage(ImageView headImageView, String imgName) {
        String url = LorreMexApi.getUserHeadUrl(imgName);
        RequestClient.getClient(this).loadImage(headImageView,url);
    }

    /**
     * Opens target 10010 with the cooperating doctor's docId and docName; no result is expected
     * back.
     */
    private void openCooperatedDoctor(DoctorInfo.CooperatedDoctor cooperatedDoctor) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", cooperatedDoctor.getCooperateDocId());
        bundle.putString("docName", cooperatedDoctor.getCooperatedDocName());
        ActivityNavigator.getInstance(getBaseContext()).showActivity(10010,bundle);
    }

    /**
     * Uses the same bundle keys but starts the screen for a result with requestCode 10, so
     * onActivityResult can refresh this list when that screen returns.
     */
    private void openDoctorForResult(DoctorInfo.DoctorSummary doctorSummary) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", doctorSummary.getDocId());
        bundle.putString("docName", doctorSummary.getDocName());
        ActivityNavigator.getInstance(getBaseContext()).showActivityForResult(this,10012,requestCode,bundle);
    }

    /**
     * Sends a fixed "class" value of "1" alongside docId to target 10013.
     */
    final void openDoctorConsult(String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("docId",docId);
        bundle.putString("class", "1");
        ActivityNavigator.getInstance(getBaseContext()).showActivity(10013,bundle);
    }

    final void openDoctorPage(String docId) {
        Bundle bundle = new Bundle();
        bundle.putString("docId",docId);
        ActivityNavigator.getInstance(getBaseContext()).showActivity(10002,bundle);
    }
    
    /**
     * Offline, this only shows a toast. Online, the loading dialog is shown first and the request
     * is sent only with an active user and a non-empty id.
     */
    private void requestConvenientDoctor(String id) {
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
        } else {
            showLoading();
            User user = ((AppContext) getApplicationContext()).getActiveUser();
            if (user != null &&!TextUtils.isEmpty(id)) {
                HashMap<String, String> data = new HashMap<String ,String>();
                data.put("token", user.getAccessToken());
                data.put("docid",id);
                // The timestamp is in whole seconds, so 1234567890 ms becomes "1234567".
                data.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
                // ConvenientDocCallback receives both this activity and the doctor id, so it can
                // report back to this screen for that doctor.
                RequestClient.getClient(this).requestJsonData(LorreMexApi.QUESTION_CONVENIENTDOC, data, new ConvenientDocCallback(this,id));
            }
        }
    }

    private void loadDoctorList() {
        // Reads the cache first and shows any saved data at once, before the network check, so the
        // screen has content even when offline.
        String strResult = cacheManager.readCacheString(cacheKey);
        Gson gson = new Gson();
        // If Gson yields null, doctorInfo stays null and updateDoctorViews is skipped, because
        // that method reads doctorInfo without a null check.
        doctorInfo = gson.fromJson(strResult, DoctorInfo.class);
        if (doctorInfo != null) {
            updateDoctorViews();
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
        } else {
            User user = ((AppContext) getApplicationContext()).getActiveUser();
            // Without an active user nothing is sent and no loading dialog appears.
            if (user != null) {
                showLoading();
                HashMap<String, String> data = new HashMap<String ,String>();
                data.put("token", user.getAccessToken());
                String time = String.valueOf(System.currentTimeMillis()/1000);
                data.put("timestamp", time);
                // Sends the screen width in pixels, which also takes part in the signature below.
                int width = CommonUtils.getScreenWidth(this);
                data.put("width", width + "");
                StringBuilder stringBuilder = new StringBuilder();
                // The signature is the MD5 of timestamp, width and the key string joined without
                // separators. For example, time "1234567" and width 1080 give the MD5 of
                // "12345671080" followed by the key.
                stringBuilder.append(time).append(width).append("YOUR_API_SIGN_KEY");
                data.put("sign", StringUtils.GetMD5Code(stringBuilder.toString()));
                RequestClient.getClient(this).requestJsonData(LorreMexApi.QUESTION_CHOOSEDOCTOR, data, new ChooseDoctorCallback(this));
            }
        }
    }

    /**
     * Requires doctorInfo to be non-null, since it is dereferenced at once. The own-doctor block
     * is shown only when myDoc exists and has a docId.
     */
    final void updateDoctorViews() {
        ArrayList<DoctorInfo.CooperatedDoctor> cooperateDoc = doctorInfo.getCooperateDoc();
        DoctorInfo.DoctorSummary myDoc;
        myDoc = doctorInfo.getMyDoc();
        if (myDoc != null && myDoc.getDocId() != null) {
            myDoctorLayout.setVisibility(View.VISIBLE);
            loadHeadImage(myDoctorHead,myDoc.getDocSn());
            myDoctorName.setText(myDoc.getDocName());
        } else {
            myDoctorLayout.setVisibility(View.GONE);
        }

        // Loads the banner only when both the team data and its URL are present; otherwise the
        // view keeps whatever it already shows.
        if (doctorInfo.getMirelorDoc() != null && doctorInfo.getMirelorDoc().getBannerUrl() != null) {
            RequestClient.getClient(this).loadImage(expertTeamBanner,doctorInfo.getMirelorDoc().getBannerUrl());
        }
        if (cooperateDoc != null && !cooperateDoc.isEmpty()) {
            allCooperationLayout.setVisibility(View.VISIBLE);
            // Only indices 0 to 3 have a slot, and later entries match no case. Six doctors, for
            // example, fill four slots and leave entries 4 and 5 unshown. Slot order matches the
            // get(0) to get(3) calls in onClick.
            for (int i = 0; i < cooperateDoc.size(); i++) {
                DoctorInfo.CooperatedDoctor cooperatedDoctor = cooperateDoc.get(i);
                switch (i) {
                    case 0:
                        cooperationLayout1.setVisibility(View.VISIBLE);
                        cooperationHospital1.setText(cooperatedDoctor.getCooperateDocHos());
                        cooperationName1.setText(cooperatedDoctor.getCooperatedDocName());
                        loadHeadImage(cooperationHead1,cooperatedDoctor.getCooperatedDocSn());
                        break;
                    case 1:
                        cooperationLayout2.setVisibility(View.VISIBLE);
                        cooperationHospital2.setText(cooperatedDoctor.getCooperateDocHos());
                        cooperationName2.setText(cooperatedDoctor.getCooperatedDocName());
                        loadHeadImage(cooperationHead2,cooperatedDoctor.getCooperatedDocSn());
                        break;
                    case 2:
                        cooperationLayout3.setVisibility(View.VISIBLE);
                        hospitalText3.setText(cooperatedDoctor.getCooperateDocHos());
                        cooperationName3.setText(cooperatedDoctor.getCooperatedDocName());
                        loadHeadImage(cooperationHead3,cooperatedDoctor.getCooperatedDocSn());
                        break;
                    case 3:
                        cooperationLayout4.setVisibility(View.VISIBLE);
                        hospitalText4.setText(cooperatedDoctor.getCooperateDocHos());
                        cooperationName4.setText(cooperatedDoctor.getCooperatedDocName());
                        loadHeadImage(cooperationHead4,cooperatedDoctor.getCooperatedDocSn());
                        break;
                }
            }
        } else {
            allCooperationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that is set. Every
     * registered view sends its clicks to this activity's onClick.
     */
    private void bindViews() {

        cooperationLayout1 = (LinearLayout) findViewById(R.id.ll_cooperation_1);
        cooperationLayout2 = (LinearLayout) findViewById(R.id.ll_cooperation_2);
        cooperationLayout3 = (LinearLayout) findViewById(R.id.ll_cooperation_3);
        cooperationLayout4 = (LinearLayout) findViewById(R.id.ll_cooperation_4);
        allCooperationLayout = (LinearLayout) findViewById(R.id.ll_all_cooperation);

        cooperationHead1 = (CircleHeadImageView) findViewById(R.id.iv_head1);
        cooperationName1 = (TextView) findViewById(R.id.tv_name1);
        cooperationHospital1 = (TextView) findViewById(R.id.tv_hos1);

        cooperationHead2 = (CircleHeadImageView) findViewById(R.id.iv_head2);
        cooperationName2 = (TextView) findViewById(R.id.tv_name2);
        cooperationHospital2 = (TextView) findViewById(R.id.tv_hos2);

        cooperationHead3 = (CircleHeadImageView) findViewById(R.id.iv_head3);
        cooperationName3 = (TextView) findViewById(R.id.tv_name3);
        hospitalText3 = (TextView) findViewById(R.id.tv_hos3);

        cooperationHead4 = (CircleHeadImageView) findViewById(R.id.iv_head4);
        cooperationName4 = (TextView) findViewById(R.id.tv_name4);
        hospitalText4 = (TextView) findViewById(R.id.tv_hos4);

        allCooperationButton = (TextWithIcon) findViewById(R.id.twi_all_cooperation);

        expertTeamLayout = (LinearLayout) findViewById(R.id.ll_expert_team);
        expertTeamBanner = (RoundCornerImageView) findViewById(R.id.img_expert_team_banner);
        expertTeamButton = (Button) findViewById(R.id.bt_expert_team_graphic);

        myDoctorLayout = (LinearLayout) findViewById(R.id.ll_my_doctor);
        phoneButton = (Button) findViewById(R.id.bt_phone);
        graphicButton = (Button) findViewById(R.id.bt_graphic);
        myDoctorHead = (CircleHeadImageView) findViewById(R.id.img_my_doctor);
        myDoctorName = (TextView) findViewById(R.id.tv_my_doctor_name);

        cooperationLayout1.setOnClickListener(this);
        cooperationLayout2.setOnClickListener(this);
        cooperationLayout3.setOnClickListener(this);
        cooperationLayout4.setOnClickListener(this);

        allCooperationButton.setOnClickListener(this);
        expertTeamLayout.setOnClickListener(this);
        expertTeamButton.setOnClickListener(this);
        myDoctorLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        myDoctorHead.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, hence this.requestCode. Only result 101 from the screen
        // opened by openDoctorForResult triggers a reload, which repeats both the cache read and
        // the network request.
        if (requestCode == this.requestCode && resultCode == 101){
            loadDoctorList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before any cached or fetched data exists are dropped.
        if (doctorInfo != null) {
            switch (v.getId()) {
                case R.id.ll_my_doctor:
                case R.id.img_my_doctor:
                    MobclickAgent.onEvent(getBaseContext(), "mydoctorpage");
                    openDoctorForResult(doctorInfo.getMyDoc());
                    break;
                case R.id.bt_phone:
                    MobclickAgent.onEvent(getBaseContext(), "callmydoctor");
                    Bundle bundle = new Bundle();
                    bundle.putString("doc_id", doctorInfo.getMirelorDoc().getDocId());
                    ActivityNavigator.getInstance(this).showActivity(10015, bundle);
                    break;
                case R.id.bt_graphic:
                    MobclickAgent.onEvent(getBaseContext(), "askmydoctor");
                    // Goes through requestConvenientDoctor, with its network and user checks,
                    // instead of opening a screen directly.
                    requestConvenientDoctor(doctorInfo.getMyDoc().getDocId());
                    break;
                case R.id.ll_expert_team:
                case R.id.bt_expert_team_graphic:
                    MobclickAgent.onEvent(getBaseContext(), "askdnurse");
                    openDoctorPage(doctorInfo.getMirelorDoc().getDocId());
                    break;
                case R.id.twi_all_cooperation:
                    ActivityNavigator.getInstance(getBaseContext()).showActivity(10009);
                    break;
                // Each slot opens the list entry at the same index that updateDoctorViews rendered
                // into it.
                case R.id.ll_cooperation_1:
                    openCooperatedDoctor(doctorInfo.getCooperateDoc().get(0));
                    MobclickAgent.onEvent(getBaseContext(), "otherdoctorpage");
                    break;
                case R.id.ll_cooperation_2:
                    openCooperatedDoctor(doctorInfo.getCooperateDoc().get(1));
                    MobclickAgent.onEvent(getBaseContext(), "otherdoctorpage");
                    break;
                case R.id.ll_cooperation_3:
                    openCooperatedDoctor(doctorInfo.getCooperateDoc().get(2));
                    MobclickAgent.onEvent(getBaseContext(), "otherdoctorpage");
                    break;
                case R.id.ll_cooperation_4:
                    openCooperatedDoctor(doctorInfo.getCooperateDoc().get(3));
                    MobclickAgent.onEvent(getBaseContext(), "otherdoctorpage");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_doctor_choose_doctor_activity);
        setTitle(R.string.ask_doctor_choose_doctor);
        // cacheManager must be assigned before loadDoctorList reads from it, and the views must be
        // bound before updateDoctorViews touches them.
        cacheManager = CacheManager.getInstance(this);
        bindViews();
        loadDoctorList();
    }

}
