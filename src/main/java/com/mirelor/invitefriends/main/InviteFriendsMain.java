/*
 * Invite-friends screen with four share entries (QQ, WeChat, Sina Weibo, SMS) and two text rows, a
 * points count and a rules link. Each share entry checks the network and then sends the same
 * invite string through ShareClient; offline, it shows a toast instead. On create, and only when
 * online, the screen requests invite info with the user's token and fills in the points and the
 * inviter's name. onActivityResult for request 14002 can also set the inviter name.
 */
package com.mirelor.invitefriends.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.invitefriends.api.InviteApi;
import app.router.ModuleRouter;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;
import com.mirelor.app.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 邀请好友页面
 *
 */

public class InviteFriendsMain extends BaseActivity implements OnClickListener {

	/**
	 * Order matters: itemViews[i] is found from item_ids[i] and gets this activity as its click
	 * listener.
	 */
	private static final int[] item_ids = {R.id.invitefriends_QQ, R.id.invitefriends_weixin, R.id.invitefriends_sinawebo, R.id.invitefriends_shortmessage};
	/**
	 * Index 0 (integral) receives the points from requestInviteInfo; index 1 (tenet) is the rules
	 * link.
	 */
	private static final int[] text_ids = {R.id.integral,R.id.tenet};

	/**
	 * Sized from the id arrays, so the setup loops in onCreate stay in step with them.
	 */
	private TextWithIcon[] itemViews = new TextWithIcon[item_ids.length];
	private TextView[] textViews = new TextView[text_ids.length];
	TextWithIcon whoInviteView;
	
	private AppSettings helper = null;
	private Handler handler = new Handler();
	
	AppContext appContext;
	private AppSettings prefs; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends_main_activity);

		// 获取AppContext和AppSettings
		appContext = (AppContext) getApplicationContext();
		prefs = AppSettings.getInstance(this);
		
		// 设置邀请好友item项
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (TextWithIcon) findViewById(item_ids[i]);
			itemViews[i].setOnClickListener(this);
		}
		
		// 设置邀请积分规则文本
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) findViewById(text_ids[i]);
			textViews[i].setOnClickListener(this);
		}

		whoInviteView = (TextWithIcon) findViewById(R.id.invitefriends_whoinvite);
		// Without a network, the info request is skipped and the inviter row keeps its layout
		// default.
		if(CommonUtils.isNetworkConnected(appContext)){
			requestInviteInfo();			
		}else
		{
			ToastUtils.ToastMessage(getBaseContext(),getString(R.string.invitefriends_computer_exception));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK with a non-empty "name" extra updates the inviter row; a cancel or an
		// empty name leaves it unchanged.
		if (requestCode == 14002 && resultCode != RESULT_CANCELED) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = intent.getExtras();
				String mWhoInviteName = bundle.getString("name");
				if (!StringUtils.isEmpty(mWhoInviteName)) {
					whoInviteView.setSubViewStr(mWhoInviteName);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// Every share case re-checks the network at click time and uses the string integral_send
		// as the invite text.
		switch (v.getId()) {
		// 邀请规则
		case R.id.tenet:
			if (CommonUtils.isNetworkConnected(appContext)) {
				// The rules case opens the activity the router maps to 14001.
				ModuleRouter.getInstance(appContext).showActivity(14001);
			} else {
				ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
			}
			break;
		// 通过QQ邀请好友
		case R.id.invitefriends_QQ:
			if (CommonUtils.isNetworkConnected(appContext)) {
				// The QQ share adds the download link; the trailing 1 is passed to ShareClient
				// unchanged.
				ShareClient.getInstance(this).shareQQ(getResources().getString(R.string.integral_send), "http://d.mirelor.com/download/", 1);
			} else {
				ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
			}
			
			break;
		// 通过微信邀请好友
		case R.id.invitefriends_weixin:
			if (CommonUtils.isNetworkConnected(appContext)) {
				ShareClient.getInstance(this).shareWeiChat(getResources().getString(R.string.integral_send));
			} else {
				ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
			}
			break;
		// 通过新浪微博邀请好友
		case R.id.invitefriends_sinawebo:
			 if(CommonUtils.isNetworkConnected(appContext)){
				 ShareClient.getInstance(this).share(MirelorShareEnum.SHARE_SINA, null, null, null, getResources().getString(R.string.integral_send));
             }else{
            	 ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
             }
		     break;
		// 通过短信邀请好友
		case R.id.invitefriends_shortmessage:
			if (CommonUtils.isNetworkConnected(appContext)) {
				String message = getResources().getString(R.string.integral_send);
				// The SMS share passes the invite text with 0 as the second argument.
				ShareClient.getInstance(this).shareMessage(message, 0);
			} else {
				ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
			}
		break;
			
		default:
			break;
		}
	}

	/**
	 * 请求邀请人信息
	 */
	private void requestInviteInfo() {
		
		String token = appContext.getActiveUser().getAccessToken();
		String name = appContext.getActiveUser().getName();
		HashMap <String,String> params = new HashMap<String,String>();
		params.put("token", token);

		String ur_user_get_recommend_info = InviteApi.INVITE_FRIENDS_REQUEST;
		
		RequestClient.getClient(appContext).requestJsonData(ur_user_get_recommend_info, params, new RequestClient.RequestListener() {
		
			@Override
			public void onFailure(JSONObject result, AppException e) {
			}

			@Override
			public void onSuccess(JSONObject content) {
				try {
					// A response with success false is ignored. A missing "data" or "recommend"
					// throws JSONException, which is logged, and the views keep what they already
					// showed.
					if (content.getBoolean("success")) {
						final JSONObject data = content.getJSONObject("data");
						// The key is spelled "intergral" as the server payload uses it; a missing
						// key shows "0".
						String intergral = data.optString("intergral","0");
						textViews[0].setText(intergral);
						JSONArray arr = data.getJSONArray("recommend");
						// Each entry overwrites the inviter row, so the last name wins:
						// [{"name":"A"},{"name":"B"}] shows B. An empty array leaves the row
						// unchanged.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							whoInviteView.setSubViewStr(obj.getString("name"));
						}
					}
				} catch (JSONException e) {
					Log.e(this.getClass().getName(), "解析数据出错");
				}
			}
		});
	}

}
