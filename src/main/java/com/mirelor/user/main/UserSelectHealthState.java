/*
 * Collects three health answers for a new account (diabetes type, the year of diagnosis and the
 * treatment types) and stores them in the intent's extras bundle. It then either registers the
 * account or, for a third-party login, sends the profile directly. Grid taps and the year wheel's
 * OK button write the answers into the bundle. onClick checks all three answers, then starts the
 * network flow. On the register path, submitRegister saves the new user and sends the profile;
 * uploadCallback then stores the profile locally and logs in through the listener. The progress
 * dialog opened in onClick stays up across these steps and is closed through dismissHandler.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.api2.ApiUrls;
import app.api2.RegisterHelper;
import app.analytics.SyncClient;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.photopicker.PhotoBitmapUtils;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.FileUploader;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches on view id, and onItemClick serves both option grids; both read and write the
 * same params bundle.
 */
public class UserSelectHealthState extends BaseActivity implements AdapterView.OnItemClickListener{
	private ImageWithText dmTypeItem;
	
	private Button nextButton;
	
	private GridView dmTypeGrid;

	private ImageWithText diagnosisItem;
	
	private ImageWithText treatItem;
	
	private WheelView  yearWheel;
	
	private GridView treatGrid;
	
	/**
	 * Holds the intent extras, and it is also where the chosen answers are written under the keys
	 * dmtype, diagnosis and treat; getUploadInfo reads them back later. It can be null when the
	 * intent has no extras, which is why the isThird reads check it first.
	 */
	private Bundle params;
	
	private Activity activity;
	
	private AppContext appContext;
	
	private LoadingDialog progressDialog;
	
	/**
	 * Label arrays loaded in onCreate before initViews, because the grid adapters clone them at
	 * construction.
	 */
	private String[] dmTypeNames;
	private String[] treatNames;
	/**
	 * Parallel to the type labels; indexOfDmType searches it for a matching entry.
	 */
	private String[] dmTypeValues;
	/**
	 * Becomes true as soon as the register request reports success, so later taps on next do not
	 * send a second register request.
	 */
	private boolean registered = false;

	private LinearLayout wheelLayout;
	
	/**
	 * Built once in onCreate and shared by the third-party path in onClick and by the register
	 * success path in submitRegister.
	 */
	private ResultCallback<JSONObject> uploadCallback;
	
	/**
	 * 记录糖尿病类型, 诊断年份, 治疗方式三项是否展开.
	 * true为展开, false为合上.
	 */
	private boolean dmTypeExpanded = true, diagnosisExpanded = false, treatExpanded = false;
	/**糖尿病类型区域*/
	private final int SECTION_DM_TYPE = 0;
	/** 诊断年份区域. */
	private final int SECTION_DIAGNOSIS = 1;
	/** 治疗控制区域. */
	private final int SECTION_TREATMENT = 2;
	/**
	 * 根据参数生成要上传的用户信息.
	 * 
	 * @param context	上下文
	 * @param params	参数
	 */
    public static UserInfo getUploadInfo(Context context, Bundle params) {
        // Starts from the stored profile of the active user when one exists, so fields not set
        // below keep their saved values.
        AppContext appContext = (AppContext) context.getApplicationContext();
        UserDbManager dbManager = UserDbManager.getInstance(context);
        UserInfo info = dbManager.getUserInfoBySn(appContext.getActiveUser().getSn());
        if(info == null) {
            info = new UserInfo();
            info.setSn(appContext.getActiveUser().getSn());
        }
        // Bundle getters return 0 for an absent key, so any answer never chosen is written as 0.
        info.setBirth(params.getLong("birth"));
        info.setDiagnosis(params.getLong("diagnosis"));
        
        //糖尿病类型
        info.setDmType(params.getInt("dmtype"));
        info.setGender(params.getInt("gender"));
        info.setHeight(params.getInt("height"));
        info.setWeight(params.getInt("weight"));
        info.setTreat(params.getInt("treat"));
		return info;
	}
	
	/**
	 * Must run after the label arrays are loaded. The wheel setup at the end reads diagnosisItem,
	 * so it has to come after that view is looked up.
	 */
	private void initViews() {
		dmTypeItem = (ImageWithText) findViewById(R.id.iwt_dmtype);
		diagnosisItem = (ImageWithText) findViewById(R.id.iwt_yeak);
		treatItem = ((ImageWithText) findViewById(R.id.iwt_treat));
		dmTypeItem.setLayoutType(6);
		diagnosisItem.setLayoutType(6);
		treatItem.setLayoutType(6);
		wheelLayout = (LinearLayout) findViewById(R.id.layout_wheel);
		treatGrid = (GridView) findViewById(R.id.select_treat_grid);
		treatGrid.setAdapter(new StringOptionAdapter(treatNames));
		treatGrid.setOnItemClickListener(this);
		dmTypeGrid = (GridView) findViewById(R.id.select_dmtype_grid);
		dmTypeGrid.setAdapter(new StringOptionAdapter(dmTypeNames));
		dmTypeGrid.setOnItemClickListener(this);
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		nextButton =(Button) findViewById(R.id.btn_next);
		initYearWheel();
	}
	
	/**
	 * Returns the 1-based position of the matching value, or -1 when none matches; a match at
	 * index 0 gives 1.
	 */
	private int indexOfDmType(String type) {
		for(int i = 0; i < dmTypeValues.length; i++)
			if(dmTypeValues[i].equals(type))
					return i + 1;
		return -1;
	}
	
	private void initYearWheel() {
		yearWheel = (WheelView) findViewById(R.id.wheel_year);
		yearWheel.setWheelItemHeight(R.dimen.user_select_health_state_set_wheel_item_height);
		yearWheel.setItemsTextSize(R.dimen.risk_select_wheel_size);
		yearWheel.setValueTextSize(R.dimen.risk_select_wheel_size);
		yearWheel.setVisibleItems(5);
		yearWheel.setCenterDrawable(R.drawable.bg_wheel_unit);
		yearWheel.setLabel("");
		yearWheel.setValueTextColor(getResources().getColor(R.color.light_black));
		yearWheel.setItemsTextColor(getResources().getColor(R.color.dark_gray));
		// Item index equals year minus 1900, so item 0 is 1900 and the last item is the current
		// year.
		yearWheel.setAdapter(new NumericWheelAdapter(1900, Calendar
				.getInstance().get(Calendar.YEAR),"%1$d年"));
		int index = 0;
		String text = diagnosisItem.getRightText();
		// Strips the last two characters of the shown text and parses the rest as a count of
		// years.
		if (!StringUtils.isEmpty(text))
			index = Integer.parseInt(text.substring(0, text.length() - 2));
		if (index > 0) {
			// Inverts the count shown by the wheel OK button: in 2024 a count of 5 gives
			// 2024-5-1900+1 = 120, which is the year 2020.
			yearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR)
					- index - 1900 + 1);
		} else {
			// With no count shown, item 114 is selected, which is the year 2014 on this adapter.
			yearWheel.setCurrentItem(114);
		}
	}
	
	private void submitRegister(){

		// Request id is the current time in whole seconds, as a string.
		String requestId = String.valueOf(System.currentTimeMillis() / 1000);
		String deviceId =StringUtils.MD5(StringUtils.genUUID(appContext));
		String value = params.getString("phoneNumber");
		String code = params.getString("phoneCode");
		String channel = CommonUtils.getChannel(activity);

		// Email mode is chosen when the locale check says non-Chinese; in both modes the value
		// sent is the phoneNumber extra.
		String mode = CommonUtils.isNotChinese(this) ? "User_Email" : "User_Mobile";
		// Signature is MD5 of deviceId, then MD5 of name plus MD5(password) plus mode plus value,
		// then requestId, concatenated in that order. It must use exactly the strings put into the
		// map below.
		String checkSign = StringUtils.MD5(
				//deviceId,user,pass,mode
				deviceId+StringUtils.MD5(params.getString("registerName")+StringUtils
						.MD5(params.getString("registerPass"))+mode+value)+requestId);
		final Map<String, String> paramss = new HashMap<String, String>();
		paramss.put("code", code);
		paramss.put("mode", mode);
		paramss.put("value", value);
		paramss.put("user", params.getString("registerName"));
		// The password is sent only as its MD5 digest, the same digest used inside the signature
		// and stored on the user later.
		paramss.put("pass",StringUtils.MD5( params.getString("registerPass")));
		paramss.put("requestId", requestId);
		paramss.put("deviceId", deviceId);
		paramss.put("sign", checkSign);
		paramss.put("source", channel);
        // Only for this one channel value are four extra fields added: the raw UUID, the push
        // client id and a check value derived from channel and UUID.
        if("leyu".equals(channel)){
            String uuid =StringUtils.genUUID(appContext);
            String ixinid =AppSettings.getInstance(activity).getPushClientId();
            String mCheckValue = StringUtils.MD5(StringUtils.MD5(channel+uuid)+"leyu");
            paramss.put("channel",channel);
            paramss.put("uuid", uuid);
            paramss.put("ixinid", ixinid);
            paramss.put("checkValue", mCheckValue);
        }
		ResultCallback<JSONObject> callback = new ResultCallback<JSONObject>() {
			
			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.ToastMessage(appContext, error);
			}

			@Override
			public void onSuccess(JSONObject response) {
				// requestComplete splits the response into the success and error callbacks below.
				RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
					
					@Override
					public void success(String result) {
						// Set before the body is parsed, so even an empty or unparsable success
						// body blocks a second register request.
						registered = true;
						if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
							JSONObject obj;
							try {
								obj = new JSONObject(result);
								User user = User.fromJSON(obj);
								user.setActived(true);
								user.setTemp(false);
								user.setPassword(StringUtils.MD5(params.getString("registerPass")));
								UserDbManager udm = UserDbManager.getInstance(activity);
								// Updates the row when a user with this sn already exists and
								// inserts one otherwise, so a repeated sn never duplicates.
								if(udm.queryUserBySn(user.getSn()) != null){
									udm.updateUser(user);
								}else{
									udm.addUser(user);
								}
								//注册成功之后，将该用户作为默认激活用户。
								udm.switchActivedUser(user.getSn(), false);
								// The progress dialog is left open here; uploadCallback takes over
								// the flow and closes it.
								RegisterHelper.uploadInfo(activity,params, uploadCallback);
								// 加入默认的监测计划
								ReminderDao dao = ReminderDao.getInstance(appContext);
								dao.insertDefaultMonitorPlan(user.getSn());

								// 默认开启监测计划
								AppSettings.getInstance(appContext).setMonitorEnable(user.getSn(), "mps", true);

								// Sends a sync event and a work event for the new user's sn
								// through the app's sync client.
								SyncClient.sendSyncEvent(appContext, 9012, user.getSn(), true, false);
								SyncClient.sendWorkEvent(appContext, 9031, user.getSn(), null);
								// Returning skips the dismissProgress below, which runs only when
								// the body was empty, "null" or failed to parse.
								return;
							} catch (JSONException e) {
								LogUtils.printThrowable(e);
							}
						}
						dismissProgress();
					}
					
					@Override
					public void error(int error_code, String errormsg) {
						dismissProgress();
						if(!TextUtils.isEmpty(errormsg) && !"null".equals(errormsg))
						ToastUtil.ToastMessage(appContext, errormsg);
					}
				});
			}
		};
		RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.register, paramss, true, callback);
	}
	
	/**
	 * Used only to post the delayed broadcast after a third-party profile upload.
	 */
	private Handler uiHandler = new Handler();

    /**
     * Created with the thread that builds the activity, so dismissal runs on the UI thread
     * whichever thread calls dismissProgress. Message what 1 closes the dialog only if it is
     * showing.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
            super.handleMessage(msg);
        }

    };
	
	/**
	 * Receives the result of the login that follows a successful registration and profile upload.
	 */
	private UserLoginManager.LoginListener listener = new UserLoginManager.LoginListener(){
		@Override
		public void onError(){
			dismissProgress();
		}

		@Override
		public void onSuccess() {
			dismissProgress();
			String from = "register";
			Bundle fromBu = new Bundle();
			fromBu.putString("from", from);
			// Records register as the origin, both in settings and in the broadcast bundle, before
			// the main screen is shown.
			AppSettings.getInstance(activity).setFrom(from);
			UIBroadcastReceiver.sendBroadcast(activity,
					2,
					fromBu);
			AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);

			Bundle bundle = new Bundle();
			bundle.putBoolean("guard_login", false);
			// SINGLE_TOP with CLEAR_TOP reuses a running main screen and clears the screens above
			// it.
			ModuleRouter.getInstance(activity).showActivity("main", 12000, bundle,
					Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// 判断该activity是否存在
			if(AppManager.getAppManager().containsActivity(MainActivity.class)){
				try {
					AppManager.getAppManager().finishLoginRegisterForget();
				} catch (Exception e) {
					LogUtils.printThrowable(e);
				}
			}
		}

		@Override
		public void updateMessage(String message) {
		}

		@Override
		public void onError(String error) {
			dismissProgress();
		}
	};

	/**
	 * 关闭进度条；
	 */
	private void dismissProgress(){
		// Goes through dismissHandler instead of closing the dialog directly, so network callbacks
		// on any thread can call it.
		Message message = dismissHandler.obtainMessage();
		message.what = 1;
		dismissHandler.sendMessage(message);
	}

	/**treat对应的值*/
	private int treatMask = 0;

	/**
	 * Works like an accordion: each other section that is open is first closed through a recursive
	 * call with expand false. Those calls end quickly because each one clears its own flag. For
	 * example, opening treatment while the type grid is open runs the collapse of the type
	 * section, then shows the treatment grid.
	 */
	private void setSectionExpanded(final int section, final boolean expand){
		if(section != SECTION_DIAGNOSIS && diagnosisExpanded)
			setSectionExpanded(SECTION_DIAGNOSIS, false);
		
		if(section != SECTION_TREATMENT && treatExpanded)
			setSectionExpanded(SECTION_TREATMENT, false);
		
		if(section != SECTION_DM_TYPE && dmTypeExpanded)
			setSectionExpanded(SECTION_DM_TYPE, false);

		switch(section){
		case SECTION_DM_TYPE:{
			dmTypeGrid.setVisibility(expand ? View.VISIBLE : View.GONE);
			//选择年份块上边只有在糖尿病选择展开的时候才会有.
			diagnosisItem.setShowMode(expand ? "top" : "none");
			dmTypeItem.setRightIcon(!expand ? R.string.user_select_health_state_dm_type_item_2 : R.string.user_select_health_state_dm_type_item, 0, 0);
			dmTypeExpanded = expand;
			nextButton.setVisibility(View.VISIBLE);
			break;
		}
		case SECTION_DIAGNOSIS:
			wheelLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
			diagnosisItem.setRightIcon(!expand ? R.string.user_select_health_state_dm_type_item_2 : R.string.user_select_health_state_dm_type_item, 0, 0);
			diagnosisExpanded = expand;
			// The next button is hidden only while the year wheel is open, since the wheel has its
			// own OK button; every other case shows it again.
			if(expand)
				nextButton.setVisibility(View.GONE);
			else
				nextButton.setVisibility(View.VISIBLE);
			break;
		case SECTION_TREATMENT:
			treatGrid.setVisibility(expand ? View.VISIBLE : View.GONE);
			treatItem.setRightIcon(!expand ? R.string.user_select_health_state_dm_type_item_2 : R.string.user_select_health_state_dm_type_item, 0, 0);
			treatExpanded = expand;
			nextButton.setVisibility(View.VISIBLE);
			break;
		}
	}

    /**
	 * 上传头像
	 * @param filePath  头像的路径
	 */
	private void uploadHeadPhoto(String filePath) {
		String url = ApiUrls.uploadHeadPhoto;
		FileUploader.uploadFile(appContext, url, filePath, null);
	}
	
	public void onClick(View v){
		int id = v.getId();
		switch(id){
		// Answers are checked in screen order. The first missing one opens its section, shows a
		// message and stops the click.
		case R.id.btn_next:{
			MobclickAgent.onEvent(getBaseContext(), "c206");
			if(TextUtils.isEmpty(dmTypeItem.getRightText())) {
				setSectionExpanded(SECTION_DM_TYPE, true);
				ToastUtil.ToastMessage(activity, getResources().getString(R.string.select_dmtype));
				return;
			}
			if(TextUtils.isEmpty(diagnosisItem.getRightText())) {
				setSectionExpanded(SECTION_DIAGNOSIS, true);
				ToastUtil.ToastMessage(activity, getResources().getString(R.string.select_diagnosis));
				return;
			}
			if(TextUtils.isEmpty(treatItem.getRightText())) {
				setSectionExpanded(SECTION_TREATMENT, true);
				ToastUtil.ToastMessage(activity, getResources().getString(R.string.select_treatment));
				return;
			}
			if(CommonUtils.isNetworkConnected(activity)){
				// A third-party user already has an account, so only the profile is sent and
				// register is skipped.
				if(params != null && params.getBoolean("isThird", false)){
					RegisterHelper.uploadInfo(activity,params, uploadCallback);
				}else{
					// No request is sent once registration has succeeded or while the activity is
					// finishing.
					if(!registered && !isFinishing()){
						progressDialog.show(activity, getString(R.string.will_be_going_to_register), false);
						submitRegister();
					}
				}
			}else{
				ToastUtil.ToastMessage(activity, getResources().getString(R.string.network_error));
			}

			break;
		}
		case R.id.iwt_yeak:{			
			setSectionExpanded(SECTION_DIAGNOSIS, !diagnosisExpanded);
			break;
		}
		case R.id.iwt_treat:{
			setSectionExpanded(SECTION_TREATMENT, !treatExpanded);
			break;
		}case R.id.iwt_dmtype:{
			setSectionExpanded(SECTION_DM_TYPE, !dmTypeExpanded);
			break;
		}case R.id.btn_ok_wheel:{
			Calendar calendar = Calendar.getInstance();
			int now = calendar.get(Calendar.YEAR);
			// Converts the wheel index back to a year using the adapter's 1900 start.
			int lastYear = yearWheel.getCurrentItem() + 1900;
			long time = DateUtils.changeYearToMills(lastYear);
			params.putLong("diagnosis", time);
			// The count includes the diagnosis year itself: chosen 2020 in 2024 gives 2024-2020+1
			// = 5, shown as "5年".
			int longYear = now - lastYear + 1;
			diagnosisItem.setRightText(longYear + "年");
			// Closing the wheel and then opening treatment moves the user on to the next question.
			setSectionExpanded(SECTION_DIAGNOSIS, false);
			setSectionExpanded(SECTION_TREATMENT, true);
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_user_select_health_state,
				null);
		setContentView(view);
		CommonUtils.setViewMargin(this, view);
		String title = getResources().getString(R.string.select_health_state);
		setTitle(title);
		activity = this;
		appContext = (AppContext) getApplicationContext();
		progressDialog = LoadingDialog.getInstance();
        // These arrays must be loaded before initViews builds the grid adapters from them.
        dmTypeNames = this.getResources().getStringArray(R.array.str_option_diabete_type);
		treatNames = this.getResources().getStringArray(R.array.str_option_treatment);
		dmTypeValues = this.getResources().getStringArray(R.array.def_dmtype_values);
		params = getIntent().getExtras();
		initViews();
		// For a third-party login, the stored icon URL is downloaded in the background and then
		// uploaded as the head photo.
		if(params != null && params.getBoolean("isThird", false)){
    		String icon = AppSettings.getInstance(this).getIcon();
    		new HeadPhotoDownloadTask().execute(icon);
		}

		// Applies the initial flags to the views: the type grid is open and the other two sections
		// are closed.
		setSectionExpanded(SECTION_DM_TYPE, dmTypeExpanded);
        if(uploadCallback == null)
		uploadCallback = new ResultCallback<JSONObject>() {
			
			@Override
			public void onError(String error) {
				dismissProgress();
				ToastUtil.ToastMessage(activity, error);
			}

			@Override
			public void onSuccess(JSONObject result) {
			    // On success the returned code is attached to a profile built from params and
			    // saved locally, before the next step is chosen.
			    RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    
                    @Override
                    public void success(String result) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(result);
                            String code = obj.optString("code");
                            UserInfo uinfo = getUploadInfo(activity,params);
                            uinfo.setCode(code);
                            UserDbManager.getInstance(activity).addUserInfo(uinfo);
                            // Stays 0 when the main screen already exists, so the broadcast is
                            // posted without delay.
                            int delayMillis = 0;
                            if (params != null
                                    && params.getBoolean(
                                            "isThird", false)) {
                                progressDialog.dismiss();
                                
                                final Bundle uiBundle = new Bundle();

                                uiBundle.putString("from", "register");
                                AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);
                                AppSettings.getInstance(activity).setFrom("register");
                                // 判断该activity是否存在
                                if(!AppManager.getAppManager().containsActivity(MainActivity.class)) {
                                    ModuleRouter.getInstance(activity).showActivity("main", 12000);
                                    delayMillis = 200;
                                }
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIBroadcastReceiver.sendBroadcast(activity,
                                                2,
                                                uiBundle);
                                    }
                                }, delayMillis);
                                // Finishes the login-related screens and this one after the
                                // broadcast has been scheduled.
                                AppManager.getAppManager().finishLoginRegisterForget();
                                finish();
                            } else {
                                ToastUtil.ToastMessage(activity, getResources().getString(R.string.complete_personal_info_success));
                                // The dialog is closed and shown again so its message changes to
                                // the login notice with the registered name.
                                progressDialog.dismiss();
                                progressDialog.show(activity,
                                        getString(R.string.will_be_going_to_login,
                                                params.getString("registerName")), false);
                                UserLoginManager loginManager = new UserLoginManager(
                                        activity);
                                loginManager.setLoginListener(listener);
                                // Logs in with the plain password from params; listener continues
                                // the flow from there.
                                loginManager.login(LoginType.MIRELOR,
                                        params.getString("registerName"),
                                        params.getString("registerPass"));
                            }
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    
                    }
                    
                    @Override
                    public void error(int error_code, String errormsg) {
                        dismissProgress();
                        ToastUtil.ToastMessage(activity, errormsg);
                    }
                });
			}
		};
		// The back control logs an analytics event before closing the screen.
		setbackOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getBaseContext(), "c205");
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int idx, long ID) {
		int login = adapterView.getId();
		switch (login) {
			case R.id.select_dmtype_grid:{
				// The label comes from the grid's checked position, while the label shown below
				// uses the tapped index.
				String values = (String) dmTypeGrid.getAdapter().getItem(dmTypeGrid.getCheckedItemPosition());
				int type = indexOfDmType(values);
				params.putInt("dmtype", type);
				dmTypeItem.setRightText(dmTypeNames[idx]);
				break;
			}
			case R.id.select_treat_grid:
						// Index of the last option, which excludes all the others.
						int length = treatNames.length - 1;
						if (idx == length) {
							// True when the last option is now checked, in which case every other
							// option is unchecked.
							boolean nothingChecked = treatGrid
									.isItemChecked(treatNames.length - 1);
							if (nothingChecked)
								for (int i = 0; i < treatNames.length - 1; i++)
									treatGrid.setItemChecked(i, false);
						} else {
							// Choosing any other option unchecks the last one, so the two kinds
							// never stay checked together.
							if (treatGrid.isItemChecked(treatNames.length - 1))
								treatGrid.setItemChecked(treatNames.length - 1,
										false);
						}
						// 按当前选中项重新计算
						int value = 0;
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < treatNames.length; i++) {
							if (treatGrid.isItemChecked(i)) {
								// Positions 0 to 3 set bits 4, 8, 32 and 64. Any later position
								// replaces the whole value with 10000. For example, positions 0
								// and 2 give 4|32 = 36, and the last option alone gives 10000.
								switch (i) {
									case 0:{
										value |= 4;
										break;
									}
									case 1:{
										value |= 8;
										break;
									}
									case 2:{
										value |= 32;
										break;
									}
									case 3:{
										value |= 64;
										break;
									}
									default:{
										value = 10000;
										break;
									}
								}

								// Builds a comma-separated list of the checked labels in grid
								// order, which is used as the row's shown text.
								if (sb.length() != 0)
									sb.append(",");
								sb.append(treatNames[i]);
							}
						}
						treatMask = value;
						params.putInt("treat", value);
						treatItem.setRightText(sb.toString());
						break;
		}
	}
	
	 /**
	  * Downloads one image URL with Apache HttpClient and then saves and uploads it as the head
	  * photo.
	  */
	 public class HeadPhotoDownloadTask extends AsyncTask<String, Void, Bitmap>{

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        @Override
	        protected Bitmap doInBackground(String... params) {
	        	HttpClient client = new DefaultHttpClient();
	        	String url = params[0];
	        	HttpGet get = new HttpGet(url);
	        	Bitmap bitmap = null;
	            try {
	            	HttpResponse response = client.execute(get);
	            	// Only a 200 response is decoded. Any other status, or any exception, leaves
	            	// the result null.
	            	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            		byte[] data = EntityUtils.toByteArray(response.getEntity());
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
	            	}
	            } catch (Exception e) {
	            } finally {
	            	// The client's connection manager is shut down on every path, including
	            	// failures.
	            	client.getConnectionManager().shutdown();
	            }
	            return bitmap;
	        }

	        @Override
	        protected void onPostExecute(Bitmap bmp) {
	            super.onPostExecute(bmp);
				// Runs on the UI thread. A null bitmap means nothing is saved or uploaded.
				if (bmp != null) {
					String imageName = String.valueOf(System.currentTimeMillis());
					File dir = new File(AppSettings.SAVE_CUT_PHO_PATH);
					if (!dir.exists()) {
						CommonUtils.printFileDirState(dir.mkdirs());
					}
					// The file name is the current time in milliseconds, so each download writes a
					// new JPEG under the crop folder.
					String filePath = dir + File.separator + imageName + ".jpg";
					File file = new File(filePath);
					PhotoBitmapUtils.compressBmpToFile(bmp, file, false);
					File bitmapFile = new File(file.getAbsolutePath());
					uploadHeadPhoto(bitmapFile.getAbsolutePath());
				}
	        }
	    }
	 
	 /**
	  * Serves a fixed list of labels to an option grid. Each cell is a CheckableLayout, so the
	  * grid's check state drives how it looks.
	  */
	 public class StringOptionAdapter extends BaseAdapter
	    {
	        String[] items;

	        public StringOptionAdapter(String[] items)
	        {
	            // Cloned so later changes to the caller's array do not change the labels already
	            // in the grid.
	            this.items = items.clone();
	        }

	        public final int getCount()
	        {
	            return items.length;
	        }

	        public final Object getItem(int position)
	        {
	            return items[position];
	        }

	        public final long getItemId(int position)
	        {
	            return (long)position;
	        }

	        public View getView(int position, View convertView, ViewGroup parent)
	        {
	            CheckableLayout item = null;
	            // A new cell is built only when there is no view to reuse; a reused
	            // CheckableLayout just gets its text replaced.
	            if(convertView == null) {
	                item = new CheckableLayout(UserSelectHealthState.this.activity);
	                item.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            } else
	            if(convertView instanceof CheckableLayout)
	                item = (CheckableLayout)convertView;
	            if(item != null) {
	                item.setText(items[position]);
	            }
	            return item;
	        }
	    }
	 
	 	/**
	 	 * Text cell that implements Checkable, so the grid can set its checked state; setChecked
	 	 * also swaps the background and text color.
	 	 */
	 	public static class CheckableLayout extends AppCompatTextView implements Checkable
	    {

	        public void toggle()
	        {
	            setChecked(!checked);
	        }

	        public boolean isChecked()
	        {
	            return checked;
	        }

	        public void setChecked(boolean checked)
	        {
	            this.checked = checked;
				// Checked cells get the blue filled circle with white text; unchecked cells get a
				// gray outline with dark gray text.
				setBackgroundResource(checked ? R.drawable.shape_circle_blue : R.drawable.shape_circle_stroke_gray);
	            setTextColor(getResources().getColor(this.checked ? R.color.white : R.color.dark_gray));
	        }

	        private boolean checked;

	        public CheckableLayout(Context context)
	        {
	            super(context);
	            //用于居中.
				setPadding(0, getResources().getDimensionPixelOffset(R.dimen.commom_text_padding), 0,
						getResources().getDimensionPixelOffset(R.dimen.commom_text_padding));
				// Sizes are pixel values from dimension resources, so COMPLEX_UNIT_PX keeps them
				// unscaled. A separate size applies for non-Chinese locales.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.register_select_option_font_size));
				if(CommonUtils.isNotChinese(context))
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.register_select_option_font_size_en));
				setTextColor(getResources().getColor(R.color.dark_gray));
	            setGravity(Gravity.CENTER);
	        }
	    }
}
