/*
 * Shows the doctor's gesture-password switch and a "modify gesture" entry, keeping the switch, the
 * stored flag in AppSettings and the gestureEnabled field in step. onResume copies the stored flag
 * into the switch and the field. A user toggle in onChanged writes the flag back. If no gesture is
 * stored for the active user, it opens route 18215 for a result with gesture_type 241. The modify
 * entry opens the same route with type 242. Leaving while the switch is off uploads a single space
 * as the gesture, and FavItemClickListener receives the reply.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.TextWithIcon;
import app.util.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import app.navigation2.RouteRegistry;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 医生帐号手势密码设置界面
 *<p>
 *手势密码的开关与修改入口。
 *</p>
 */
public class DoctorAccountGestureGuideActivity extends BaseActivity implements View.OnClickListener, SlideSwitch.OnChangedListener {

	// 手势密码开关
	private SlideSwitch gestureSwitch;
	// “修改手势密码”按钮
	private TextWithIcon modifyView;


	/**
	 * Set to this activity in onCreate; the settings, DAO, router and request-client lookups below
	 * all use it.
	 */
	Context context;
	// 用于保存当前的手势密码状态指示
	private AppSettings gestureSettings;
	// 手势密码开关状态
	private boolean gestureEnabled;

	/**
	 * Binds the switch and modify views and fetches gestureSettings; onResume reads that field, so
	 * it relies on onCreate having run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.doctor_account_gesture_guide_activity);
		setTitle(getResources().getString(R.string.doctor_account_gesture_title));

		gestureSwitch = (SlideSwitch) findViewById(R.id.doctor_account_gesture_guide_switch);
		gestureSwitch.setOnChangedListener(this);
		modifyView = (TextWithIcon) findViewById(R.id.doctor_account_gesture_guide_modify);

		context = this;
		modifyView.setOnClickListener(this);
		gestureSettings = AppSettings.getInstance(context);
	}


	/**
	 * On return from a result, onActivityResult runs before onResume, so a flag it just cleared is
	 * already shown on the switch here.
	 */
	@Override
	protected void onResume() {
		// 获取状态，并进行相应设置
		gestureSwitch.setStatus(gestureSettings.getGesturePasswordFlag());
		// The back handlers read gestureEnabled to decide whether to upload the blank gesture or
		// just finish.
		gestureEnabled = gestureSettings.getGesturePasswordFlag();
		if (gestureSettings.getGesturePasswordFlag()) {
			modifyView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the entry's space in the layout.
			modifyView.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}

	/**
	 * Acts only when isByUser is true; other status changes are ignored.
	 */
	@Override
	public void onChanged(SlideSwitch slideSwitch, boolean status, boolean isByUser) {
		if (isByUser) {
			if(status) {
				// Turning the switch on also sets the separate switch flag; turning it off leaves
				// that flag unchanged.
				AppSettings.getInstance(context).setSwitchGesturePasswordFlag(true);
                modifyView.setVisibility(View.VISIBLE);
            }else {
				modifyView.setVisibility(View.INVISIBLE);
			}
			gestureEnabled = status;
			// The flag is stored before the gesture check, so it is already true while the setting
			// screen is open; onActivityResult clears it again if an empty password list comes
			// back.
			AppSettings.getInstance(context).setGesturePasswordFlag(status);

			// 尚未设置手势密码时，开启开关后进入设置界面
			if(!hasGesture()){
				if(status){
					Bundle bundle = new Bundle();
					// gesture_type 241 is one of the values DoctorAccountGesturePassActivity
					// treats as setting a new gesture.
					bundle.putInt("gesture_type", 241);
					RouteRegistry.getInstance(context).showActivityForResult(this, 18215, 18215, bundle);
				}
			}
		}
	}

	/**
	 * 是否已经设置过手势密码
	 * @return {@code true} 已设置; 否则，返回 {@code false}
	 */
	private boolean hasGesture() {
		// Looks up the authentication record by the active user's sn. A missing record or a
		// gesture that is blank after trim counts as unset, so the " " saved by saveGesture trims
		// to "" and reads as no gesture.
		User activeUser = ((AppContext) getApplication()).getActiveUser();

		DoctorAuthenticationInfoBean bean =
				DoctorAccountDao.getInstance(context).queryDoctorAuthenticationInfoBySn(activeUser.getSn());
		if(bean==null|| StringUtils.isEmpty(bean.getGesture().trim())){
            return false;
        }else{
            return true;
        }
	}

	/**
	 * The requestCode is not checked. Any RESULT_OK with a "password" list of size zero clears the
	 * stored flag, as when DoctorAccountGesturePassActivity is left by back with nothing entered.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if(data!=null) {
				ArrayList<String> password = data.getExtras().getStringArrayList("password");
				if (password.size() <= 0) {
					AppSettings.getInstance(context).setGesturePasswordFlag(false);
				}
			}
		}
	}

	/**
	 * With the switch off, back is consumed and " " is uploaded; this method itself does not call
	 * finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 手势密码未开启时，按返回键保存空手势密码" "
		if (keyCode == KeyEvent.KEYCODE_BACK && !gestureEnabled) {
			saveGesture(" ");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackClick() {
		// 手势密码未开启时，点击返回按钮保存空手势密码" "
		if (!gestureEnabled) {
			saveGesture(" ");
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_account_gesture_guide_modify:{
			Bundle bundle = new Bundle();
			// Type 242 is the value DoctorAccountGesturePassActivity treats as reset, where it
			// also swaps in the reset title.
			bundle.putInt("gesture_type", 242);
			RouteRegistry.getInstance(context).showActivity(18215, bundle);
			break;
		}
		}
	}

	// 保存手势密码设置(不需要手势密码时传入" ")
	private void saveGesture(final String gesture) {
		// Posts the access token and gesture to URL_DOCTOR_AUTHENTICATION; FavItemClickListener is
		// given this activity and the gesture to handle the response.
		final User user = ((AppContext) getApplication()).getActiveUser();
		String token = user.getAccessToken();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("gesture", gesture);
		RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION, params
				,new FavItemClickListener(this, gesture));
	}
}
