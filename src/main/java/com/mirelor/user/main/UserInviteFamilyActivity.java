/*
 * Shows one family-related message, passed in under "bound_request", in one of three modes picked
 * by the "to" extra: an incoming family request, new family glucose data, or a bind success. Each
 * resume re-parses the message text and link to get the other person's name, sn and invite id,
 * colors part of the text, and loads a head image. In request mode, every resume also fetches the
 * invite's state from the server. Agreeing posts the action to the server and, on success, stores
 * that person as a family friend through FriendDao. In the other modes the buttons open
 * MainActivity for that sn only when the local friend record is marked as family; otherwise they
 * show a dialog.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ToastUtil;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.MessageBean;
import com.mirelor.user.db.bean.User;

import friend.db.FriendDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpConstants;

/**
 * 显示家人添加情况的提示详情页
 */
public class UserInviteFamilyActivity extends BaseBaseActivity implements View.OnClickListener {

    /** 处理邀请的操作：同意、拒绝 */
    private static final String ACTION_AGREE = "1";
    /**
     * These values are sent as the "action" parameter of processInvite. The shown click handling
     * sends ACTION_AGREE.
     */
    private static final String ACTION_REFUSE = "2";
	/** 整个消息内容 */
	private MessageBean messageBean;

	/** 邀请Id */
	private String inviteId;
	/** 对方姓名 */
	private String friendName;
    /** 消息内容 */
    private String messageText;
    /** 消息Link **/
    private String messageLink;

    private AppContext appContext;
    private User user;
    private FriendDao friendDao;
    /**
     * Replaced in onCreate by the "to" extra. If that extra is missing it becomes null, none of
     * the mode branches match, and only the plain message text is shown.
     */
    private String target = "to";
    /**
     * Parsed from the message link in initData. Used for the head image URL, the local friend
     * lookup and the sn extra passed to MainActivity.
     */
    private String userSn;
    private Bundle bundle;

    private TextView content_TextView;
    private CircleHeadImageView headImageView1;
    private CircleHeadImageView headImageView2;
    private CircleHeadImageView bindHeadView;
    private Button button;
    private Button chatButton;
    private TextView agreetv;
    private TextView bind_content;
    private RelativeLayout familyLayout, requestLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_invite_family);
		setTitle(getString(R.string.title_activity_invite_family));

		// initData reads messageBean on every resume, so callers must supply it under
		// "bound_request".
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			messageBean = (MessageBean) bundle.getParcelable("bound_request");
		}
        target=this.getIntent().getStringExtra("to");

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData must run before loadInviteState, because it parses the inviteId that the state
		// request sends.
		initData();
        if ("family_invite_request".equals(target)){
            loadInviteState();
        }

	}

    /**
     * 初始化视图
     */
	private void initView() {
		content_TextView = (TextView) findViewById(R.id.content);
        headImageView1 = (CircleHeadImageView)findViewById(R.id.post_head);
        headImageView2 = (CircleHeadImageView)findViewById(R.id.status_symbol);
        bindHeadView = (CircleHeadImageView)findViewById(R.id.bind_head);
        button = (Button) findViewById(R.id.agree_invite);
        agreetv = (TextView) findViewById(R.id.iv_agree);
        // Both buttons share this activity's onClick, which branches on the view id.
        button.setOnClickListener(this);

        familyLayout = (RelativeLayout) findViewById(R.id.familylayout);
        requestLayout = (RelativeLayout) findViewById(R.id.grouplayout);
        bind_content = (TextView) findViewById(R.id.bind_content);
        chatButton = (Button) findViewById(R.id.group_chat);
        chatButton.setOnClickListener(this);
	}

    /**
     * 初始化数据
     */
	private void initData() {
		messageText = messageBean.getcontent();
		content_TextView.setText(messageText);
		messageLink = messageBean.getLink();
        if ("family_invite_request".equals(target)) {//家人申请：申请人姓名在“申请”之前
            // The colored range runs from index 0 to the last "申请", and friendName is cut from the
            // same range. For example, "AB申请..." colors and names "AB". The text must contain that
            // marker, or lastIndexOf gives -1 and the span and substring calls throw.
            SpannableStringBuilder builder = new SpannableStringBuilder(content_TextView.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
            builder.setSpan(blueSpan, 0, messageText.lastIndexOf("申请"),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content_TextView.setText(builder);
            friendName = messageText.substring(0, messageText.lastIndexOf("申请"));
            // For a link shaped like "x:42&sn=7", userSn is "7", the text after the last '='.
            // inviteId is "42", the text between the last ':' and the last '&'.
            userSn = messageLink.substring(messageLink.lastIndexOf('=') + 1, messageLink.length());
            inviteId = messageLink.substring(messageLink.lastIndexOf(':') + 1, messageLink.lastIndexOf('&'));
            RequestClientProvider.getClient(this).loadImage(headImageView1, HttpConstants.getBaseHeadUrl(userSn));
        }else if ("family_data".equals(target)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content_TextView.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
            // Colors the text after the first "人" up to the start of "有新的血糖数据". Both markers must
            // be present, with the first before the second.
            builder.setSpan(blueSpan, messageText.indexOf("人")+1, messageText.indexOf("有新的血糖数据"),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content_TextView.setText(builder);
            headImageView2.setImageDrawable(this.getResources().getDrawable(R.drawable.finish_icon));
            // Here the sn is everything after the last ':' of the link.
            userSn = messageLink.substring(messageLink.lastIndexOf(':') + 1);
            button.setText(getString(R.string.see_textdata));
            agreetv.setVisibility(View.INVISIBLE);
            RequestClientProvider.getClient(this).loadImage(headImageView1, HttpConstants.getBaseHeadUrl(userSn));
        } else if ("bind_success".equals(target)){
            // Without a ':', userSn keeps its earlier value, which is null on the first resume.
            if (messageLink.contains(":")){
                userSn = messageLink.substring(messageLink.lastIndexOf(":")+1);
            }
            // The name either comes from the text before "已同意" and is shown at once, or is fetched
            // by loadUserName, which calls showFamilyBound later from its callback.
            if (messageText.contains("已同意")) {
                friendName = messageText.substring(0, messageText.lastIndexOf("已同意"));
                showFamilyBound();
            }else{
                loadUserName(this, userSn);
            }
            chatButton.setText(getString(R.string.see_textdata));
            RequestClientProvider.getClient(this).loadImage(bindHeadView, HttpConstants.getBaseHeadUrl_new(userSn));
        }
	}

	/**
	 * 返回按钮事件
	 */
	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.agree_invite:
                // Only this button checks the network first. In request mode it agrees to the
                // invite; in the other modes it takes the same family check as group_chat.
                if (CommonUtils.isNetworkConnected(this)){
                    if ("family_invite_request".equals(target)) {//家人申请
                        processInvite(ACTION_AGREE);
                    } else {
                        appContext = (AppContext) getApplicationContext();
                        user = appContext.getActiveUser();
                        friendDao = FriendDao.getInstance(getApplicationContext());
                        if (user!=null){
                            // Looks up the record between the active user's sn and the parsed
                            // userSn. If no user is active, the click does nothing.
                            ModelFriend modelFriend = friendDao.queryFriend(user.getSn(), userSn);
                            if (modelFriend != null && modelFriend.isFamily()) {
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("sn", userSn);
                                intent.putExtra("from", "messagecenter");
                                startActivity(intent);
                                finish();
                            } else {
                                CommonUtils.showTwoButtonDialog(this, this.getString(R.string.notice_not_family), new CommonUtils.RightButtonListener() {
                                    @Override
                                    public void onRightButtonClick(View view) {

                                    }
                                });
                            }
                        }

                    }
                } else {
                    ToastUtil.ToastMessage(this, getString(R.string.network_unavailable));
                }
				break;
            case R.id.group_chat:
                // Same family-only check as the agree button's non-request path, but with no
                // network check.
                appContext = (AppContext) getApplicationContext();
                user = appContext.getActiveUser();
                friendDao = FriendDao.getInstance(getApplicationContext());
                if (user!=null) {
                    ModelFriend modelFriend = friendDao.queryFriend(user.getSn(), userSn);
                    if (modelFriend != null && modelFriend.isFamily()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("sn", userSn);
                        intent.putExtra("from", "messagecenter");
                        startActivity(intent);
                        finish();
                    } else {
                        CommonUtils.showTwoButtonDialog(this, this.getString(R.string.notice_not_family), new CommonUtils.RightButtonListener() {
                            @Override
                            public void onRightButtonClick(View view) {

                            }
                        });
                    }
                }
                break;
			default:
				break;
		}
	}

    /**
     * 处理家人绑定申请
     */
    private void processInvite(String action) {
        // 请求参数设置
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // inviteId was cut from the link in initData; the request fails on the server side if it
        // was never parsed.
        params.put("invite_id", inviteId);
        RequestClientProvider.getClient(this.getApplicationContext()).requestJsonDataNew(ApiUrls.PROCESS_FAMILY_INVITED, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    int s = object.getInt("s");
                    // Any status other than -200 just shows the server's "m" message and leaves
                    // the button and local data unchanged.
                    if (s != -200) {
                        ToastUtil.ToastMessage(UserInviteFamilyActivity.this, object.optString("m"));
                        return;
                    }
                    // Disabling and relabeling the button stops a second agree on the same invite
                    // within this visit.
                    button.setEnabled(false);
                    button.setText(getString(R.string.agreed_to_add));
                    button.setTextColor(getResources().getColor(R.color.dark_gcolor));
                    button.setSelected(true);
                    headImageView2.setImageDrawable(getResources().getDrawable(R.drawable.finish_icon));
                    User activeUser = ((AppContext)getApplicationContext()).getActiveUser();

                    //处理数据
                    friendDao = FriendDao.getInstance(UserInviteFamilyActivity.this.getApplicationContext());
                    // Did holds the other person's sn and Uid holds the active user's sn.
                    // friendName comes from the message text parsed in initData.
                    ModelFriend modelFriend = new ModelFriend();
                    modelFriend.setName(friendName);
                    modelFriend.setDid(userSn);
                    modelFriend.setUid(activeUser.getSn());
                    modelFriend.setFriendType(FriendType.FRIEND);
                    modelFriend.setIsFamily(true);
                    modelFriend.setIsFriend(true);
                    friendDao.updateFriend(modelFriend);

                    String r = object.getString("m");
                    ToastUtil.ToastMessage(UserInviteFamilyActivity.this, r);
                    ArrayList<ModelFriend> users = friendDao.queryFamilys(activeUser.getSn(), FriendType.FRIEND);
                    // When exactly one family friend exists after the update, this setting is
                    // turned on for showing family data.
                    if (users != null&&users.size() == 1) {
                        AppSettings settings = AppSettings.getInstance(UserInviteFamilyActivity.this);
                        settings.setShowFamilyData(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void loadInviteState(){
        // With no network nothing is requested, and the button keeps its layout state.
        if(CommonUtils.isNetworkConnected(this)){
            Map<String, String> params;
            params = new HashMap<String, String>();
            params.put("invite_id", inviteId);
            RequestClientProvider.getClient(getApplicationContext()).requestJsonDataNew(ApiUrls.GET_BIND_INVITE, params,
                    true, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(String msg) {
                        }

                        @Override
                        public void onSuccess(JSONObject object) {
                            try {
                                int s = object.getInt("s");
                                if (s == -200) {
                                    JSONObject data = object.getJSONObject("d");
                                    int state = data.getInt("state");
                                    String expire_time = data.getString("expire_time");
                                    long current_time = System.currentTimeMillis();
                                    long expire_time_long = Long.parseLong(expire_time);
                                    // expire_time is compared in seconds against the clock in
                                    // milliseconds, hence the factor of 1000. For example, "1700"
                                    // expires once the clock reaches 1,700,000 ms. An expired
                                    // invite is disabled whatever its state.
                                    if (current_time >= expire_time_long * 1000) {//邀请失效
                                        headImageView2.setImageDrawable(getResources().getDrawable(R.drawable.timeout_icon));
                                        button.setText(getString(R.string.invite_expired));
                                        button.setEnabled(false);
                                    } else {//邀请继续有效
                                        updateRequestState(state);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
            });

        }

    }

    /**
     * 按邀请状态更新视图
     * @param state 0：请求中  1：已同意   2：已拒绝
     */
    private void updateRequestState(int state){
        // States other than 0, 1 and 2 leave the views untouched. State 0 keeps the button enabled
        // so the user can still agree.
        switch (state){
            case 0:
                headImageView2.setImageDrawable(getResources().getDrawable(R.drawable.timeout_icon));
                button.setText(getString(R.string.agree_to_add));
                break;
            case 1:
                headImageView2.setImageDrawable(getResources().getDrawable(R.drawable.finish_icon));
                button.setText(getString(R.string.agreed_to_add));
                button.setEnabled(false);
                button.setSelected(true);
                break;
            case 2:
                headImageView2.setImageDrawable(getResources().getDrawable(R.drawable.timeout_icon));
                button.setText(getString(R.string.refuse_to_add));
                button.setEnabled(false);
                break;
        }
    }

    private void loadUserName(Context context, String showUserId){
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", showUserId);

        // The JSON reply goes through RequestHelper.requestComplete, which hands success a string.
        // That string is parsed again, and its "name" field (empty when absent, by optString)
        // becomes friendName before the bound view is shown.
        RequestClientProvider.getClient(context).requestJsonDataNew(urls.ApiUrls.RANKING_USER, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {

            }
            @Override
            public void onSuccess(JSONObject data) {
                RequestHelper.requestComplete(data, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String m) {
                        try {
                            JSONObject object = new JSONObject(m);
                            friendName = object.optString("name");
                            showFamilyBound();
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }

                    @Override
                    public void error(int s, String m) {

                    }
                });
            }
        });
    }

    private void showFamilyBound(){
        // Builds the sentence first and then colors its prefix up to "已与您", which is exactly
        // friendName. The family layout replaces the request layout.
        bind_content.setText(friendName + "已与您成为家人关系。" + "您可以及时收到彼此的血糖通知");
        SpannableStringBuilder builder = new SpannableStringBuilder(bind_content.getText().toString());
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
        familyLayout.setVisibility(View.VISIBLE);
        requestLayout.setVisibility(View.GONE);
        builder.setSpan(blueSpan, 0, bind_content.getText().toString().lastIndexOf("已与您"),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        bind_content.setText(builder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // The back key only finishes the screen. Every key returns false, without calling the
            // superclass handler.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return false;
    }

}
