/*
 * Hosts a one-to-one RongCloud conversation with a friend. The conversation type and target come
 * from the launching intent's data URI. onCreate reads them and attaches a
 * MessageConversationFragment to R.id.rong_container. Each onResume re-reads the target and title
 * from that URI, sets the header, and decides whether a friend-info button is shown. Both that
 * button and head-photo clicks open the friend info screen through router code 4004.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;

import friend.db.FriendDao;

import app.message.MessageActivityRouter;

import app.chat2.ChatClientProvider;
import app.chat3.RongCloudClient;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * 与好友聊天
 * 
 */

public class MessageConversationActivity extends BaseActivity {

	private MediaPlayer mediaPlayer;
	private String targetId, title;

	private AppContext appContext;

	private FriendDao friendDb;
	private Conversation.ConversationType conversationType;
	/**
	 * Does nothing for the "DMTalk" target. When online it opens friend info with uid and name;
	 * offline it shows a no-network toast instead.
	 */
	private View.OnClickListener friendInfoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(targetId.equals("DMTalk")) return;

			if(CommonUtils.isNetworkConnected(MessageConversationActivity.this)) {
				Bundle bundle = new Bundle();
				bundle.putString("uid", targetId);
				bundle.putString("name", title);
				MessageActivityRouter.getInstance(MessageConversationActivity.this).showActivity(4004, bundle);
			}else{
				ToastUtil.ToastMessage(MessageConversationActivity.this,getResources().getString(R.string.btn_skip_no_net_msg));
			}
		}
	};

	/**
	 * <p>
	 * 功能描述：开始融云聊天会话
	 * </p>
	 *
	 * @param mConversationType
	 *            指定会话的类型
	 * @param targetId
	 *            会话名称/好友uid
	 */
	private void startConversation (Conversation.ConversationType mConversationType,
			String targetId) {

		// RongContext is initialised on demand before the conversation fragment needs it.
		if(RongContext.getInstance() == null){
			RongContext.init(this);
		}

		ConversationFragment fragment = new MessageConversationFragment();
		String conversationType = mConversationType.getName().toLowerCase();
		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType)
				.appendQueryParameter("targetId", targetId).build();

		fragment.setUri(uri);
		android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.rong_container, fragment);
		// commit throws once the activity's state is saved; the exception is printed and no
		// fragment is shown.
		try {
			transaction.commit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void handleIntent(Intent intent) {

		// The intent data must carry a targetId query and a last path segment naming a
		// ConversationType. It is upper-cased because valueOf needs the exact enum name, and an
		// unknown name throws IllegalArgumentException.
		targetId = intent.getData().getQueryParameter("targetId");
		conversationType = io.rong.imlib.model.Conversation.ConversationType.valueOf(intent.getData()
				.getLastPathSegment().toUpperCase(Locale.getDefault()));
		// 开始会话
		startConversation(conversationType, targetId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_conversation);

		appContext = (AppContext) getApplicationContext();
		friendDb = FriendDao.getInstance(this.getApplicationContext());

		this.handleIntent(this.getIntent());
		ChatClientProvider.getClient(MessageConversationActivity.this).setGroupFlg(false);
	}
	
	
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		//停止播放声音
		try {
			// isPlaying can throw IllegalStateException for a player in a bad state; the reference
			// is then dropped.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			mediaPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//设置界面头部文字

		refreshHeader();
	}

	/**
	 *设置界面头部文字
	 */
	private void refreshHeader(){

		// 设置会话界面标题
		String friendid = getIntent().getData().getQueryParameter("targetId");
		String name = getIntent().getData().getQueryParameter("title");

		// Each resume overwrites targetId and title from the URI, replacing what handleIntent set.
		this.targetId = friendid;
		this.title = name;

		// Without a title in the URI, the friend's stored name for the active user is used; title
		// stays null if no friend is found.
		if(title == null && targetId != null) {
			ModelFriend friend = friendDb.queryFriend(appContext
					.getActiveUser().getSn(), targetId);
			if (friend != null) {
				title = friend.getName();
			}
		}

		setTitle(title);

		// Every head-photo click is consumed by returning true. Friend info opens only outside
		// customer-service chats, for a target other than "DMTalk", with an active user, and when
		// the photo is not the user's own.
		ChatClientProvider.getClient(this).setUserHeadPhotoListener(new RongCloudClient.UserHeadPhotoListener() {
			@Override
			public boolean onUserHeadPhotoClick(Conversation.ConversationType conversationType, UserInfo userInfo) {
				Bundle bundle = new Bundle();

				if(conversationType.equals(Conversation.ConversationType.CUSTOMER_SERVICE) || targetId.equals("DMTalk")){
					return true;
				}
				if(appContext.getActiveUser()==null)return true;

				if(userInfo!=null) {
					if (appContext.getActiveUser().getSn().equals(userInfo.getUserId()))
						return true;
				}

				bundle.putString("uid", targetId);
				bundle.putString("name", title);
				MessageActivityRouter.getInstance(MessageConversationActivity.this).showActivity(4004, bundle);
				return true;
			}
		});

		// The friend-info button is hidden for the DM title, the "DMTalk" target, or any target
		// containing "KEFU".
		String dmTalk = getResources().getString(R.string.string_dm_fragment_name);
		if(dmTalk.equals(title)){
			clearRightIcon();
		}else {
			if ("DMTalk".equals(targetId) || targetId.contains("KEFU")) {
				clearRightIcon();
			} else {
				setRightImageIcon(R.drawable.head_friendinfo_selector, friendInfoListener, true);
			}
		}
		clearLeftIcon();

		//系统消息时，去除右侧按钮
		String friendtype = getIntent().getData().getQueryParameter("friendtype");

		// A friendtype equal to SYSTEM's id also hides the button; otherwise the earlier choice
		// stands.
		if(!TextUtils.isEmpty(friendtype) && Integer.parseInt(friendtype) == FriendType.SYSTEM.getTypeId()){
			clearRightIcon();
		}
	}

}
