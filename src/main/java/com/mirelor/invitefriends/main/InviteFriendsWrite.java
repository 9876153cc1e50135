/*
 * Screen where the user types a friend to invite. On confirm it shows one of three dialogs: an
 * upgrade notice when noMigrate is set, a notice for empty input, or a confirmation. The
 * confirmation sends the name and token to the invite endpoint. On success, the server's message
 * template goes through the handler as what=1, and the handler passes it to MessageClient.smsSend.
 * onStop cancels the invite request by its URL.
 */
package com.mirelor.invitefriends.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.invitefriends.api.InviteApi;
import com.mirelor.message.client.MessageClient;
import com.mirelor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 邀请好友手工输入页面
 *
 */

public class InviteFriendsWrite extends BaseActivity implements OnClickListener {
	AppContext appContext;
	Context context;
	LoadingDialog dialogHelper;

	private MessageClient messageClient;

	EditWithIcon inputView;
	private Button confirmButton;
	
	/**
	 * When true, confirm shows the upgrade notice and no invite dialog.
	 */
	boolean noMigrate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The root is kept so the views below are looked up inside it.
		LinearLayout invitefriendsWrite = (LinearLayout) factory.inflate(R.layout.invitefriends_write_activity, null);
		setContentView(invitefriendsWrite);
		
		appContext = (AppContext) getApplicationContext();
		context = this;
		
		dialogHelper = LoadingDialog.getInstance();
		inputView = (EditWithIcon) invitefriendsWrite.findViewById(R.id.input_invitefriends);
		confirmButton = (Button) invitefriendsWrite.findViewById(R.id.confirm);
		
		// handler is a field initializer, so it already exists here even though it is declared
		// further down.
		messageClient = new MessageClient(this, handler);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch, but used only for the empty check; the confirmation dialog reads
		// the input again.
		String phone = inputView.getText();
		switch (v.getId()) {
		case R.id.confirm:
			if (noMigrate) {
				showNoMigrateDialog();
				return;
			}
			if (StringUtils.isEmpty(phone)) {
				showElseDialog();
			} else {
				showPopDialog();
			}
			break;
		default:

			break;
		}
	}


	/**
	 * 其他弹窗
	 */
	private void showElseDialog() {
		final Dialog elseDialog = new Dialog(this);
		elseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		elseDialog.setContentView(R.layout.invitefriends_pop_else_activity);
		elseDialog.show();
		TextView know = (TextView) elseDialog.findViewById(R.id.know);
		know.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				elseDialog.dismiss();
			}
		});
	}

	/**
	 * Sends the token plus the typed name. The listener keeps the name, but what gets texted is
	 * the server template from onSuccess.
	 */
	final void sendInvite(String msg){
		HashMap<String,String> params = new HashMap<String,String>();
		AppContext at = (AppContext)getApplicationContext();
		String token = at.getActiveUser().getAccessToken();
		params.put("token",token);
		params.put("name", msg);

		String friendsUrl = InviteApi.INVITE_REQUEST;
		
		Log.e(getClass().getName(), friendsUrl+"&name="+msg);
		
		RequestClient client = RequestClient.getClient(at);
		client.requestJsonData(friendsUrl, params, new SendSMSDataHandler(msg));
		
	}
	
	/**
	 * Only what=1 with a String obj reaches smsSend; a what=1 with any other obj is dropped, and
	 * any other what is logged.
	 */
	Handler handler = new Handler(){ public void handleMessage(Message msg){
			switch(msg.what){
			case 1: 
				if(msg.obj instanceof String){
					String content = (String) msg.obj;
					//发送信息
					messageClient.smsSend(content);
				}
				break;
			default:
					Log.w("alarm", "一个无效的消息[" + msg.arg1 + "," + msg.what + "]");
			}
		}
	};
	
	/**
	 * Sends what=1 with no obj, so the instanceof check in the handler fails and no SMS is sent.
	 */
	final void requestRefresh() {
		Message message = handler.obtainMessage();
		message.what = 1;
		handler.sendMessage(message);
	}
	
	/**
	 * 请求数据的返回处理
	 *
	 */
	class SendSMSDataHandler implements RequestClient.RequestListener {
		String sms;
		
		SendSMSDataHandler(String sms)
		{
			this.sms = sms;
		}
		@Override
		public void onFailure(JSONObject result, AppException e) {
		}

		@Override
		public void onSuccess(JSONObject content) {
			try {
				// Nothing is sent when success is false or the template is empty; a missing key is
				// printed as a JSONException.
				if(content.getBoolean("success")){
					JSONObject data = content.getJSONObject("data");
					String message = data.getString("messagetemp");
					if(!StringUtils.isEmpty(message)){
						// obtainMessage(1, message) sets both what and obj, so the handler routes
						// the template to smsSend on the main thread.
						handler.sendMessage(handler.obtainMessage(1, message));
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示输入弹窗
	 */
	private void showPopDialog() {
		final Dialog popDialog = new Dialog(this);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(R.layout.invitefriends_pop_activity);
		popDialog.show();
		// Width is the screen width minus 100 px: 1080 gives 980.
		popDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		View know = popDialog.findViewById(R.id.pop_know);
		View cancle = popDialog.findViewById(R.id.pop_cancle);
		know.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the input at confirm time; an empty value just closes the dialog.
				String name = inputView.getText();
				if(!StringUtils.isEmpty(name)){
					sendInvite(name);
				}
				popDialog.dismiss();
				
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}

	/**
	 * 显示邀请用户提示，用户需要升级
	 */
	private void showNoMigrateDialog() {
		final Dialog popDialog = new Dialog(this);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(R.layout.invate_friend_no_migrate);
		popDialog.show();
		popDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both buttons only close this dialog; nothing is sent from the upgrade notice.
		View know = popDialog.findViewById(R.id.migrate_know);
		View cancle = popDialog.findViewById(R.id.pop_cancle);
		know.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		RequestClient client = RequestClient.getClient(appContext);
		// Cancels by the same URL that sendInvite requests.
		client.cancelRequest(InviteApi.INVITE_REQUEST);
	}
	
}
