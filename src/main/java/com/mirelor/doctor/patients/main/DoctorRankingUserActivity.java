/*
 * Shows one user's profile card to a doctor and lets the doctor act on that user. onCreate shows a
 * loading dialog and sets up the views. loadInitialData then fills the card from a locally cached
 * JSON copy, if one exists, and always asks the RANKING_USER endpoint for fresh data through
 * PatientInfoCallback. Clicks on the rows and buttons open other screens by numeric request code.
 * Remark edits come back through onActivityResult with code 16005, and the care toggle posts to
 * ApiActions.ADD_SPECIAL. fillPatientInfo needs the views from initViews, so initViews must run
 * before any data is loaded.
 */
package com.mirelor.doctor.patients.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.router.PatientNavigator;
import app.friend.FriendRequestHandler;
import com.mirelor.message.main.MessageConversationActivity;
import app.message.MessageActivityRouter;
import urls.ApiUrls;
import com.mirelor.treasure.main.ApiActions;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端用户信息界面
 *
 */
public class DoctorRankingUserActivity extends BaseActivity implements View.OnClickListener {

    LoadingDialog loadingDialog;
    private UserCard userCard;
    AppContext appContext;

    private RelativeLayout specialAttentionLayout;
    ImageView specialAttentionIcon;

    private Button removeButton;
    private Button sendMessageButton;

    private TextWithIcon remarkView;
    Handler handler;


    private static final String TAG = "DoctorRankingUser";
    String patientUid;

    String patientName;
    private String remarks;

    private String displayName;

    AlertDialog.Builder deleteDialogBuilder;

    FriendRequestHandler patientHelper;
    PatientDao patientDao;

    /**
     * Set here only from the cache. While it is null, the send-message button does nothing.
     */
    ModelPatient patient;
    CacheManager cacheManager;
    /**
     * Mirrors the patient's care flag. It picks the switch icon and the isCare value sent by
     * toggleSpecialAttention.
     */
    boolean amICare;

    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        setTitle(this.patientName);
        // The right-hand text opens more info through MoreInfoClickListener, which is given this
        // activity.
        setRightText(getResources().getString(R.string.patient_more_info), true, new MoreInfoClickListener(this));
        clearLeftIcon();
    }

    /**
     * 将传入的信息填充到各个控件中
     *
     * @param patient 好友信息
     */
    void fillPatientInfo(ModelPatient patient){
        CircleHeadImageView headImageView = this.userCard.getImageView();
        RequestClient httpClient = RequestClient.getClient(this);
        // The head image URL is built from the patient's did, which loadInitialData sets to the
        // intent uid.
        httpClient.loadImage(headImageView, ApiUrls.getBaseHeadUrl(patient.getDid()));

        this.displayName = patient.getName();
        //设定好友名字，若为空则使用默认名字
        if (StringUtils.isEmpty(this.displayName) || getResources().getString(R.string.ranking_list_no_info).equals(this.displayName)) this.displayName = this.patientName;

        this.userCard.setName(this.displayName);
        this.userCard.setSign(patient.getSignature());
        this.userCard.setLevel(patient.getLevel().getResString(this));
        this.userCard.setIcon(patient.getLevel().getIconString(this));
        this.setTitle(this.displayName);
        this.amICare = patient.isAmICare();
        // The pressed (_p) drawable marks a user already cared for and the normal (_n) drawable
        // marks one who is not.
        if(amICare){
            specialAttentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_p);
        }else{
            specialAttentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_n);
        }

        if(!TextUtils.isEmpty(patient.getRemarks())){
            this.remarkView.setSubViewStr(patient.getRemarks());
            this.remarks = patient.getRemarks();
        }else{
            // Stores an empty string rather than null, so the remark editor opened from onClick
            // always receives a string.
            this.remarks = "";
        }

        // The button label matches the branch onClick takes: open a private conversation for a
        // patient, or open the add-patient screen otherwise.
        if(patient.isPatient()){
            sendMessageButton.setText(R.string.doctor_message_patients_user_send_message);
        }else{
            sendMessageButton.setText(R.string.doctor_message_patients_user_add_patient);
        }
    }

    /**
     * 获取用户信息
     *
     * @param targetUserId 用户Id
     */
    private void requestUserInfo(String targetUserId){
        HashMap<String, String> reqData = new HashMap<>();
        // The target user's id is sent under the key "sn", with the active user's access token.
        reqData.put("sn", targetUserId);
        reqData.put("token", appContext.getActiveUser().getAccessToken());
        RequestClient httpClient = RequestClient.getClient(this);

        // The callback gets this activity and the target id, so the reply can be applied to this
        // screen.
        httpClient.requestJsonData(ApiUrls.RANKING_USER, reqData, new PatientInfoCallback(this, targetUserId));
    }

    private void loadInitialData(){
        // Expects "uid" and "name" extras from the caller.
        Bundle data = getIntent().getExtras();
        this.patientUid = data.getString("uid");
        this.patientName = data.getString("name");

        if(!StringUtils.isEmpty(this.patientName)) setTitle(this.patientName);
        cacheManager = CacheManager.getInstance(appContext);
        // The cache key joins the active user's sn, the target uid and "doc". For example, sn
        // "100" and uid "200" give "100200doc".
        String cacheDataStr = cacheManager.readCacheString(appContext.getActiveUser().getSn()+this.patientUid+"doc");
        if(cacheDataStr != null){
            try {
                JSONObject cacheData =  new JSONObject(cacheDataStr);
                patient = new ModelPatient();
                patient.getDetailsValuesFromJson(cacheData);
                // The did is set after parsing so that the head image and later requests use the
                // uid from the intent.
                patient.setDid(patientUid);
                fillPatientInfo(patient);
            } catch (JSONException e) {
                // Bad cached JSON is only logged, and the card stays empty until the network reply
                // arrives.
                e.printStackTrace();
            }
        }
        // Sent even when the cache was used, so cached values are shown first and can be replaced
        // by fresh ones.
        this.requestUserInfo(this.patientUid);
    }

    /**
     * 初始化Views.
     */
    private void initViews(){
        int[] linearLayout = {R.id.doctor_ranking_user_data,
                              R.id.doctor_ranking_user_account,
                              R.id.doctor_ranking_user_remark};
        TextWithIcon temp[] = new TextWithIcon[linearLayout.length];
        for (int i = 0; i < linearLayout.length; i++) {
            temp[i] = (TextWithIcon) findViewById(linearLayout[i]);
            temp[i].setOnClickListener(this);
            temp[i].setVisibility(View.VISIBLE);
        }

        this.removeButton = (Button)findViewById(R.id.doctor_ranking_remove);
        this.removeButton.setOnClickListener(this);
        this.sendMessageButton = (Button) findViewById(R.id.doctor_ranking_send_message);
        this.sendMessageButton.setOnClickListener(this);
        this.userCard = (UserCard) findViewById(R.id.doctor_message_user_self_card);
        this.userCard.setOnClickListener(this);
        this.remarkView = (TextWithIcon)findViewById(R.id.doctor_ranking_user_remark);

		/* 是否关心该用户*/
        specialAttentionLayout = (RelativeLayout)this.findViewById(R.id.doctor_ranking_user_special_attention);
        specialAttentionIcon = (ImageView) this.findViewById(R.id.special_attention_icon);
        this.remarkView.setVisibility(View.GONE);

        specialAttentionLayout.setOnClickListener(this);
        specialAttentionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 关注用户
     */
    private void toggleSpecialAttention(){
    	// Shown only when a dialog exists. onCreate always creates one.
    	if(this.loadingDialog != null){
            this.loadingDialog.show(this, getString(R.string.waiting));
    	}
        if(patient != null){
            // Reads the flag from the model when there is one, otherwise keeps the last known
            // value.
            this.amICare = patient.isAmICare();
        }
        // "1" asks to start caring and "2" asks to stop. For example, amICare false sends "1".
        String isCare =  !this.amICare ? "1" : "2";
        HashMap<String, String> params = new HashMap<>();
        params.put("psn", this.patientUid);
        params.put("token", appContext.getActiveUser().getAccessToken());
        params.put("isCare", isCare);
        RequestClient client = RequestClient.getClient(this);
        client.requestJsonData(ApiActions.ADD_SPECIAL, params, new SpecialAttentionCallback(this));

    }

    private void initHandler(){
        this.handler  = new HandlerCallback(this);
    }

    private void showDeleteDialog(){
    	deleteDialogBuilder = new android.app.AlertDialog.Builder(this);
    	deleteDialogBuilder.setTitle(R.string.delete);
    	// The text is the delete hint with patientName filled in, passed through Html.fromHtml so
    	// the resource can hold markup.
    	deleteDialogBuilder.setMessage(Html.fromHtml(getResources().
                getString(R.string.message_patient_operation_delete_hint,this.patientName)));
    	// A null listener on the negative button just closes the dialog.
    	deleteDialogBuilder.setNegativeButton(R.string.cancel, null);
    	deleteDialogBuilder.setPositiveButton(R.string.enter, new DeleteConfirmListener(this));
    	deleteDialogBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16005 is the same code passed as request code to the remark editor in onClick, and it is
        // checked on resultCode.
        if(resultCode == 16005){
            String remark = data.getStringExtra(DMessageAction.ACTION_REMARK.getActionName());
            if(remark != null){
                remarkView.setSubViewStr(remark.trim());
            }else{
                // A missing remark clears the shown text instead of keeping the old one.
                remarkView.setSubViewStr("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click. Each destination reads its own keys, for example "did" for the
        // data screen and "uid" for the others.
        Bundle bundle = new Bundle();
        switch(v.getId()){
            case R.id.doctor_ranking_user_data: {
                MobclickAgent.onEvent(this, EventIds.PROFILEDATA);
                bundle.putString("did", patientUid);
                bundle.putString("name", patientName);
                PatientNavigator.getInstance(this).showActivity(16004,bundle);
                break;
            }
            case R.id.doctor_ranking_user_account: {
                /**
                 * 跳转至对该用户的账户系统
                 */
                MobclickAgent.onEvent(this, EventIds.PATIENTLIST);
                bundle.putString("uid", patientUid);
                bundle.putString("name", patientName);
                // The ACTION_FROM name is stored as both key and value, so the account screen can
                // see where it was opened from.
                bundle.putString(DMessageAction.ACTION_FROM.getActionName(), DMessageAction.ACTION_FROM.getActionName());
                MessageActivityRouter.getInstance(this).showActivity(4004, bundle);
                break;
            }
            case R.id.doctor_ranking_user_remark: {
                /**
                 * 添加用户备注
                 */
                bundle.putString("uid", patientUid);
                // Passes the current remark, not the patient's name, under "name" so the editor
                // starts with the existing remark.
                bundle.putString("name", remarks);
                PatientNavigator.getInstance(this).showActivityForResult(this, 16005,
                                        16005, bundle);
                break;
            }
            case R.id.doctor_ranking_remove: {
                /**
                 * 删除用户
                 */
                if (CommonUtils.isNetworkConnected(this)) {
                    showDeleteDialog();
                } else {// 网络没有连接
                    ToastUtils.ToastMessage(this, R.string.network_not_connected);
                }
                break;
            }
            case R.id.doctor_ranking_user_special_attention:{
                /**
                 * 特别关注
                 */
                toggleSpecialAttention();
                break;
            }
            case R.id.doctor_ranking_send_message: {
                // Nothing happens until a patient model has been loaded from the cache.
                if(patient == null){
                    break;
                }
                if(patient.isPatient()){
                    //发送私信
                    Intent intent = new Intent(this, MessageConversationActivity.class);
                    Uri uri = Uri.parse("rong://" + "com.mirelor").buildUpon()
                            .appendPath("conversation").appendPath("private")
                            .appendQueryParameter("targetId", this.patientUid)
                            .appendQueryParameter("title", this.patientName)
                            .build();

                    intent.setData(uri);
                    startActivity(intent);
                }else {
                    //添加联系人
                    bundle.putParcelable("patient_key", patient);
                    PatientNavigator.getInstance(this).showActivity(16003, bundle);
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
        setContentView(R.layout.doctor_message_user_card);
        // Set in advance, so any way this activity closes returns 16002 and the original intent to
        // its caller.
        this.setResult(16002, getIntent());
        appContext = (AppContext) getApplicationContext();
        patientDao = PatientDao.getInstance(this);
        // On a new instance the field is still null, so a shared instance is fetched here.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance();
        }else{
            loadingDialog.dismiss();
        }
        loadingDialog.show(this, getString(R.string.loading));
        this.initHandler();
        // Views first, then data, because fillPatientInfo writes into the views. The title bar
        // comes last and uses the patientName read from the intent.
        this.initViews();
        this.loadInitialData();
        this.initTitleBar();
    }
}
