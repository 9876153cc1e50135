/*
 * Shows one doctor's card and actions, using the docId and docName from the launching Bundle.
 * loadDoctorDetail first binds any cached detail for that docId, then requests a fresh copy with a
 * signed parameter set, rebinding and re-caching on success. doctorData, set by either path, gates
 * every click and the "more" popup, and feeds the chat, profile, schedule and outpatient
 * navigation. Removing the doctor runs through a confirmation dialog, a FriendRequestHandler task
 * and the Handler, which finishes the activity and reports the outcome through the result code.
 */
package com.mirelor.lorremex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.lorremex.LorreMexApi;
import app.friend.FriendRequestHandler;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.bean.DoctorDetail;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageConversationActivity;
import com.mirelor.user.db.bean.User;

import friend.db.FriendDao;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import app.navigation.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.GsonParser;

/**
 * 显示某个大夫的信息，跳转进本类只能传入docId和docName
 */
public class DoctorInformationActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = DoctorInformationActivity.class.getSimpleName();
    /**
     * Result code set for the caller when the doctor has been removed.
     */
    public final static int DEL_DOC_SUCCESS = 101;
    /**
     * Local message code, sent when there is no friend record to delete.
     */
    private static final int USER_HAD_DELETE = 10;

    private UserCard userCard;
    private TextWithIcon profileButton;
    private TextWithIcon scheduleButton;
    private TextWithIcon outpatientButton;
    private Button chatButton;

    /** 取消或删除按钮的弹出窗口 */
    private PopupWindow morePopup;
    /**
     * Most recent delete task; starting a new delete cancels the previous one.
     */
    FriendRequestHandler deleteTask ;

    /**
     * Both stay null until the cache or the server delivers a detail; doctorData is the Data part
     * of doctorDetail.
     */
    private DoctorDetail doctorDetail;
    private DoctorDetail.Data doctorData;
    private LoadingDialog loadingDialog;
    private String docId;
    private String docName;

    private CacheManager cacheStore ;

    /**
     * Prefix only; "_" + docId is appended so each doctor has its own cache entry.
     */
    private final String cacheKey = "DOCTORINFORMATIONACTIVITY_FILE_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);

        // Without extras docId stays null, so the cache lookup uses the key "..._null" and the
        // server request is skipped by the docId check.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            docId = bundle.getString("docId");
            docName = bundle.getString("docName");
        }
        // The title comes from the passed name, before any detail has loaded.
        this.setTitle(docName);

        cacheStore = CacheManager.getInstance(this);
        initView();
        loadDoctorDetail();
  }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 初始化View */
    private void initView(){
        // The "more" popup opens only after a detail has been bound.
        setRightNormalText(R.string.friend_more, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (doctorData != null)showMorePopup();
            }
        },true);
        chatButton = (Button) findViewById(R.id.chat_button);
        userCard = (UserCard) findViewById(R.id.doctor_card);
        profileButton = (TextWithIcon) findViewById(R.id.profile_button);
        scheduleButton = (TextWithIcon) findViewById(R.id.schedule_button);
        outpatientButton = (TextWithIcon) findViewById(R.id.outpatient_button);

        chatButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        outpatientButton.setOnClickListener(this);
    }

    /**
     * 关闭progress loading
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 向服务器请求当前医生的信息，如果有缓存，就先用缓存显示.
     */
    private void loadDoctorDetail() {
        // The cache is read first so the card shows at once; the server copy rebinds it later.
        String strDoctor = cacheStore.readCacheString(cacheKey + "_" + docId);
        DoctorDetail docDetail = new GsonParser().fromJson(strDoctor,DoctorDetail.class );
        doctorDetail = docDetail;
        if( doctorDetail != null ) {
            doctorData = doctorDetail.getData();
            bindDoctor(doctorDetail);
        }

        // Offline stops here, after the cached card has already been bound.
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtil.ToastMessage(this,getResources().getString(R.string.app_get_network_failed));
            return;
        }

        User user = ((AppContext) getApplicationContext()).getActiveUser();
        if (user == null || TextUtils.isEmpty(docId)) return;

        showLoading();

        //------------ 参数设置  ------------
        HashMap<String,String> params = new HashMap<>();
        // Request time in whole seconds; the token is both sent and used in the signature.
        String ctime = String.valueOf(System.currentTimeMillis()/1000);
        String csign = user.getAccessToken();

        //公共参数
        params.put("ctime",ctime);
        params.put("token",csign);

        //业务参数封装
        JSONObject json = new JSONObject();
        try {
            // The only business parameter is the doctor id, wrapped in the cdata JSON.
            json.put("docid",docId);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        //终极数据data
        String data = json.toString();
        params.put("cdata",data);

        //签名sign = MD5(MD5(ctime+data+token)+secretkey)
        csign = StringUtils.MD5(StringUtils.MD5(ctime+data+csign)+ "YOUR_CSIGN_SECRET");
        params.put("csign",csign);

        RequestClientProvider.getClient(
                this).requestJsonData(LorreMexApi.QUESTION_DOCTORDETAIL, params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtil.ToastMessage(DoctorInformationActivity.this, msg);

            }

            @Override
            public void onSuccess(JSONObject s) {
                Log.d(TAG, "suc:" + s);
                // The dialog closes before the payload is checked, so a server error also ends
                // loading.
                dismissLoading();
                RequestHelper.requestComplete(s, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int errorCode,String Msg) {
                        ToastUtil.ToastMessage(DoctorInformationActivity.this, Msg);
                    }

                    @Override
                    public void success( String dataStr ) {
                        GsonParser gson = new GsonParser();
                        doctorDetail = gson.fromJson(dataStr,DoctorDetail.class );
                        if( doctorDetail != null ) {
                            doctorData = doctorDetail.getData();
                            Log.d(TAG,"result:"+doctorDetail.toString());
                            bindDoctor(doctorDetail);
                        }
                        // The raw payload is cached even when parsing gave no object, and the next
                        // open reads back this same string.
                        cacheStore.writeCacheString(dataStr,cacheKey + "_" + docId);
                    }
                });
            }
        });
    }

    /**
     * bind一个Doctor
     * @param info :可能会为空
     */
    private void bindDoctor(DoctorDetail info) {

        // A null detail or a null Data section leaves the card as it is.
        if( info == null ) return;

        DoctorDetail.Data data = info.getData();
        if ( data == null ) return;

        // The head image URL is derived from the doctor's serial number.
        loadHeadImage(userCard.getImageView(), data.getDocSn());
        userCard.setName(data.getDocName());
        userCard.setSign(data.getDocSign());
        userCard.showDoctorIdentify(true);
        userCard.setLevelViewVisiable(false);
    }

    private void loadHeadImage(ImageView imageView, String docSN) {
        String url = LorreMexApi.getUserHeadUrl(docSN);
        RequestClientProvider.getClient(this).loadImage(imageView, url);
    }

    /** 进入医生资料界面 */
    private void openDoctorProfile(DoctorDetail.Data docData){
        // Copies the profile fields into a parcelable ModelFriend under "doctor_info" for the
        // profile screen.
        Bundle bundle = new Bundle();
        ModelFriend doctor = new ModelFriend();
        doctor.setAcademic(docData.getDocAchimt());
        doctor.setDepartment(docData.getDocDepart());
        doctor.setTitle(docData.getDocTitle());
        doctor.setSignature(docData.getDocSign());
        doctor.setField(docData.getDocSkill());
        doctor.setIntroduction(docData.getDocBak());
        doctor.setHospital(docData.getDocHos());
        bundle.putParcelable("doctor_info", doctor);
        ActivityNavigator.getInstance(this).showActivity( 10016, bundle);
    }

    /** 进入医生时间表界面 */
    private void openConsultationTime(String docId, String docName, String classType){
        // These keys, "docId", "docName" and "class", are the ones ConsultationTimeActivity reads,
        // and it finishes if the extras are absent.
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("docName", docName);
        bundle.putString("class", classType);
        ActivityNavigator.getInstance(getBaseContext()).showActivity(10013, bundle);
    }

    /** 改变好友状态的线程Handler，用于处理改变数据库或服务器后的UI刷新 */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Handled first and returned from, before the dialog and popup used below are touched.
            if ( msg.what == USER_HAD_DELETE ) {
                ToastUtil.ToastMessage(DoctorInformationActivity.this, R.string.friend_has_deleted);
                setResult(DEL_DOC_SUCCESS);
                finish();
                return;
            }
            // Any other message is a result from the delete task, so the dialog and popup are
            // closed first.
            loadingDialog.dismiss();
            morePopup.dismiss();
            MessageAction action = MessageAction.getActionById(msg.what);
            // On ACTION_REFUSE the private conversation with the friend is removed, the friend is
            // broadcast to the UI, and the caller receives DEL_DOC_SUCCESS; ACTION_DELETE only
            // finishes, without a result code.
            if (action == MessageAction.ACTION_REFUSE) {
                ModelFriend friend = (ModelFriend) msg.obj;
                if( RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient()!= null && friend  != null ) {
                    RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, friend.getDid());
                }
                ToastUtil.ToastMessage(DoctorInformationActivity.this, R.string.friend_has_deleted);
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend_key", friend);
                UIBroadcastReceiver.sendBroadcast(DoctorInformationActivity.this, 9, bundle);
                DoctorInformationActivity.this.setResult(DEL_DOC_SUCCESS);
                DoctorInformationActivity.this.finish();
            } else if (action == MessageAction.ACTION_DELETE) {
                DoctorInformationActivity.this.finish();
            }
        }
    };

    /** 显示删除/取消的弹出窗口 */
    private void showMorePopup(){

        LayoutInflater lay = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = lay.inflate(R.layout.doctor_more_popp, null);

        // -1 is MATCH_PARENT for width and height, so the popup covers the screen and takes focus.
        morePopup = new PopupWindow(v, -1, -1, true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setAnimationStyle(R.style.app_BottomBar_BottomInOut);

        IconTextView delete = (IconTextView)v.findViewById(R.id.deldoc);
        delete.setOnClickListener(this);

        IconTextView cancel = (IconTextView)v.findViewById(R.id.cancel);
        cancel.setIconBg(100, R.color.app_color);
        cancel.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.popwin_mainlayout);
        // The full-screen backdrop goes to onClick, where a tap outside the panel dismisses the
        // popup like cancel.
        layout.setOnClickListener(this);

        morePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this,"");
    }

    /** 删除好友/医生 */
    private void deleteFriend(final ModelFriend friend) {
        if (friend != null) {
            // Uses the shared dialog instance when none is held; otherwise the current one is
            // closed and shown again with the deleting text.
            if (loadingDialog == null)loadingDialog = LoadingDialog.getInstance();
			else loadingDialog.dismiss();

            loadingDialog.show(this, getString(R.string.mirelor_chat_deleteing));
            // Cancelling the previous task keeps two deletes from reporting to the handler.
            if (deleteTask != null)deleteTask.cancel();
            deleteTask = new FriendRequestHandler(this, handler, null);
            // Asks for ACTION_DELETE on the doctor's serial number; the outcome arrives in the
            // handler.
            deleteTask.execute(MessageAction.ACTION_DELETE.getActionName(), doctorData.getDocSn());
        } else {
            // With no friend record the handler treats the doctor as already removed.
            handler.sendEmptyMessage(USER_HAD_DELETE);
        }
    }

    @Override
    public void onClick(View v) {

        // Every click is ignored until a detail has been bound, so the cases below can rely on
        // doctorData.
        if ( doctorData == null ) return;

        switch (v.getId()){
            case R.id.chat_button:
                Intent intent = new Intent(this, MessageConversationActivity.class);
                intent.setData(Uri.parse("rong://" + "com.mirelor").buildUpon().appendPath("conversation").appendPath("private").appendQueryParameter("targetId", doctorDetail.getData().getDocSn()).appendQueryParameter("title", doctorDetail.getData().getDocName()).build());
                startActivity(intent);
                break;

            case R.id.profile_button:
                openDoctorProfile(doctorData);
                break;

            case R.id.schedule_button:
                // The schedule and outpatient buttons differ only in the class value passed on.
                openConsultationTime(docId,doctorData.getDocName(),ConsultationTimeActivity.FREE_CLASS);
                break;

            case R.id.outpatient_button:
                openConsultationTime(docId,doctorData.getDocName(),ConsultationTimeActivity.OUTPATIENT_CLASS);
                break;

            case R.id.popwin_mainlayout:
            case R.id.cancel:
                morePopup.dismiss();
                break;

            case R.id.deldoc:
                User user = ((AppContext) getApplicationContext()).getActiveUser();
                if (user == null) return;
                // Temporary users are not allowed to delete.
                if (user.isTemp()) {
                    ToastUtil.ToastMessage(this, getResources()
                            .getString(R.string.temp_user_cannot_delete));
                    return;
                }
                // The local friend record is looked up by the current user's sn and the doctor's
                // sn; without one the click does nothing.
                final ModelFriend friend = FriendDao.getInstance(this).queryFriend(user.getSn(), doctorData.getDocSn());
                if (friend != null) {
                    CommonUtils.showTwoButtonDialog(this, Html.fromHtml(getString(R.string.delete_friend_tip,
                            friend.getName())), new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick( View v ) {
                            // Deletion starts only after the right button of the confirmation
                            // dialog is pressed.
                            deleteFriend(friend);
                        }
                    });
                }
        }
    }
}
