/*
 * Lets the signed-in user bind a new mobile number in two steps: first only the number field
 * shows, then a code field and its divider appear. The click listener, handler, SMS observer and
 * request callbacks are separate classes built with this activity, and they call back into its
 * package-private methods: validate, checkRegister, sendCode, changeMobile, readSmsCode and
 * sendCheckMessage. The step field and the handler's message types are the state they share. All
 * three requests are keyed by UserUrls constants, which onDestroy uses to cancel them.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.StringUtils;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserUrls;

import java.util.HashMap;

/**
 * 更换手机号码
 */
public class DoctorAccountResetPhoneNumberActivity extends BaseActivity {
	Context context;
	AppContext appContext;
	LoadingDialog loadingDialog;
	//输入新手机号
	EditWithIcon mobileEdit;
	//验证码
	EditWithIcon codeEdit;
	/**Handler消息类型**/
	private final int msgCheckCode = 100;
	/**
	 * Message types for PhoneHandler; sendCheckMessage posts msgCheckCode.
	 */
	private final int msgResendCode = 200;
	//第一步
	private final int stepPhone = 1;
	//第二步
	private final int stepCode = 2;
	/**
	 * Starts at stepPhone, so validate checks only the mobile field until step is set to stepCode.
	 */
	int step = stepPhone;
	
	Button submitButton;
	/**
	 * Field initializers run in textual order, so handler must stay above smsObserver; otherwise
	 * the observer would be built with a null handler.
	 */
	Handler handler =  new PhoneHandler(this);
	//设备输入验证码，观察者使用
	private ContentObserver smsObserver = new SmsObserver(this, handler);
	
	//手机验证码上的
	View phoneLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_user_change_mobile_layout);
		this.setTitle(getResources().getString(
						R.string.user_bound_mobile));
		
		context = this;
		appContext = (AppContext)context.getApplicationContext();
		
		mobileEdit = (EditWithIcon)findViewById(R.id.user_reset_mobile_number);
		mobileEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);
		
		codeEdit = (EditWithIcon)findViewById(R.id.user_reset_mobile_code);
		codeEdit.setEditInputType(InputType.TYPE_CLASS_NUMBER);
		
		phoneLine = findViewById(R.id.change_phone_line);
		// Hidden during the phone step, matching validate, which ignores the code field while step
		// is stepPhone.
		codeEdit.setVisibility(View.GONE);
		phoneLine.setVisibility(View.GONE);
		
		submitButton = (Button)findViewById(R.id.user_reset_mobile_button);
		
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}
	
	/**删除此Activity创建的网络请求**/
	@Override
	protected void onDestroy() {
		// Cancels by the same URL keys used in checkRegister, sendCode and changeMobile.
		RequestClient.getClient(context).cancelRequest(UserUrls.checkRegisterBody);
		RequestClient.getClient(context).cancelRequest(UserUrls.sendMobileCode);
		RequestClient.getClient(context).cancelRequest(UserUrls.changeMobile);
		super.onDestroy();
	}
	
	//检查参数是否合法
	final boolean validate(){
		// An empty number fails in either step. A filled number passes in stepPhone, while in
		// stepCode an empty code still fails; for example, number filled and code empty in
		// stepCode sets the error on codeEdit and returns false.
		if(StringUtils.isEmpty(mobileEdit.getText())){
			mobileEdit.setError(this.getResources().getString(R.string.empty_is_inValid));
			return false;
		}else{
			if(step==stepPhone){
				return true;
			}
			if(StringUtils.isEmpty(codeEdit.getText())){
				codeEdit.setError(this.getString(R.string.empty_is_inValid));
				return false;
			}
		}
		return true;
	}
	
	/**向handler发送校验消息**/
	final void sendCheckMessage(){
		// obtainMessage takes a pooled Message bound to this handler, and PhoneHandler receives it
		// on the handler's thread.
		Message mes = handler.obtainMessage();
		mes.what = msgCheckCode;
		handler.sendMessage(mes);
	}
	
	final String readSmsCode(){
		Cursor myCur = null;
		try{
			Uri inboxUri = Uri.parse("content://sms/inbox");
			// Queries unread inbox messages (read = 0), newest first; managedQuery leaves the
			// cursor's lifecycle to the activity.
			myCur = managedQuery(inboxUri, new String[] {
					"address", "person", "body" }, " read = ?", new String[] { String
					.valueOf(0) }, "date desc");
	        // Null means no unread messages or an unusable cursor; null is also returned when
	        // nothing matches or a query fails.
	        if(myCur==null||myCur.isClosed()||myCur.getCount()<=0){
	        	return null;
	        }else{
	        	while(myCur.moveToNext()){
		        	// Newlines are stripped so the keyword checks and code extraction see the body
		        	// as one line.
		        	String address = myCur.getString(myCur.getColumnIndex("body")).replaceAll("\n", "");
		        	if(!StringUtils.isEmpty(address)){
		        		// The newest unread message containing both resource strings wins, and its
		        		// text goes to StringUtils.getMessageCode with 4.
		        		if(address.contains(this.getResources().getString(R.string.phone_check_code))&&address.contains(this.getResources().getString(R.string.register_mirelor))){
		        			return StringUtils.getMessageCode(address, 4);
		        		}else{
		        			continue;
		        		}
		        	}else{
		        		continue;
		        	}
	        	}
	        	return null;
	        }
		}catch(Exception exception){
			exception.printStackTrace();
			if(myCur!=null&&!myCur.isClosed()){
				myCur.close();
			}
		}
		return null;
    }
	
	/**检查手机号是否已经被使用**/
	final void checkRegister(){
		HashMap<String, String> params = new HashMap<String, String>();
		// Asks the server about this value under class "User_Mobile"; CheckRegisterCallback
		// handles the reply.
		params.put("class", "User_Mobile");
		params.put("value", mobileEdit.getText());
		params.put("token", appContext.getActiveUser().getAccessToken());
		RequestClient.getClient(context).requestJsonData(UserUrls.checkRegisterBody, params, new CheckRegisterCallback(this));
	}
	
	/**发送手机验证码**/
	final void sendCode(){
		User user = appContext.getActiveUser();
		// Without an active user no request is sent.
		if(user == null){
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		String mobile =  mobileEdit.getText();
		params.put("mobile",mobile);
		String token = user.getAccessToken();
		params.put("token",token);
		// Seconds, not milliseconds: 12345678 ms gives optime 12345.
		long optime = System.currentTimeMillis()/1000;
		params.put("optime",String.valueOf(optime));
		//md5(md5(token.mobile.optime).key)
		String sign = StringUtils.MD5(StringUtils.MD5(token+mobile+optime)+"SIGN_KEY_PLACEHOLDER");
		params.put("sign", sign);
		params.put("flag", "bind");
		RequestClient.getClient(context).requestJsonData(UserUrls.sendMobileCode, params, new SendCodeCallback(this));
	}
	

	/**
	 * 联网修改手机号码
	 */
	final void changeMobile() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the new number with the entered code; ChangeMobileCallback handles the outcome.
		params.put("mobile", mobileEdit.getText());
		params.put("code", codeEdit.getText());
		params.put("token", appContext.getActiveUser().getAccessToken());
		RequestClient.getClient(context).requestJsonData(UserUrls.changeMobile, params, new ChangeMobileCallback(this));
	}
}
