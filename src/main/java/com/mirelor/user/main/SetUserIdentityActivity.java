/*
 * This setup step has the user mark themselves as a patient or a family member, and sends the
 * choice to screen 2253 as the Identity extra. onCreate runs initViews before initData, because
 * initData may call selectIdentity, which styles both options and writes is_patient into the user
 * record. Without a stored record, a new one is made for the active user's sn, and next stays
 * hidden until an option is tapped. Unlike the other steps, next builds a fresh bundle instead of
 * forwarding the incoming extras.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import app.database.UserDbManager;

import com.mirelor.R;

/**
 * 选择用户身份类型(患者，家属)
 */
public class SetUserIdentityActivity extends BaseActivity implements View.OnClickListener {

	// 患者
	private static final int TYPE_PATIENT = 1;

	// 家属
	private static final int TYPE_FAMILY = 0;

	/**
	 * Set in initData; the analytics calls in onResume and the back handlers use it.
	 */
	private Context context;

	private TextView titleView;
	private TextView patientView;//选取病患
	private TextView familyView;//选取家属


	private IconTextView patientCheck;//病患选中
	private IconTextView familyCheck;//家属选中

	private Button nextButton;//下一步

	private UserInfo userInfo;
	private AppContext appContext;

	private UserDbManager userManager;

	// 是否来自任务
	private boolean fromTask;

	/**
	 * 初始化界面控件
	 *
	 */
	private void initViews(){
		patientView = (TextView) findViewById(R.id.patient_view_2);
		familyView = (TextView) findViewById(R.id.family_view);
		patientCheck = (IconTextView)findViewById(R.id.patient_check);
		familyCheck= (IconTextView)findViewById(R.id.family_check);
		nextButton = (Button) findViewById(R.id.next_button);

		titleView = (TextView) findViewById(R.id.title_view_4);

		patientView.setOnClickListener(this);
		familyView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * 在页面显示选中的框
	 * @param selectType	1选中病患，0选中家属
	 */
	private void selectIdentity(int selectType){
		// Any value other than TYPE_PATIENT shows the family choice.
		if (selectType == TYPE_PATIENT){
			patientView.setBackgroundResource(R.drawable.register_selected3);
			familyView.setBackgroundResource(R.drawable.register_not_selected);
			familyCheck.setVisibility(View.INVISIBLE);
			patientCheck.setVisibility(View.VISIBLE);
			userInfo.setIs_patient(true);
			Typeface faimly = Typeface.create(familyView.getText().toString(), Typeface.NORMAL);
			familyView.setTypeface(faimly);
			Typeface tf = Typeface.create(patientView.getText().toString(), Typeface.BOLD);
			patientView.setTypeface(tf);
		}else{
			familyView.setBackgroundResource(R.drawable.register_selected3);
			patientView.setBackgroundResource(R.drawable.register_not_selected);
			patientCheck.setVisibility(View.INVISIBLE);
			familyCheck.setVisibility(View.VISIBLE);
			userInfo.setIs_patient(false);
			Typeface faimly = Typeface.create(familyView.getText().toString(), Typeface.BOLD);
			familyView.setTypeface(faimly);
			Typeface tf = Typeface.create(patientView.getText().toString(), Typeface.NORMAL);
			patientView.setTypeface(tf);
		}
		// Next appears once an option has been picked.
		nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 *
	 */
	private void initData(){
		setTitle(this.getString(R.string.custom_my_solution, "1/9"));

		context = this;

		userManager = UserDbManager.getInstance(this);
		appContext = (AppContext)context.getApplicationContext();

		userInfo = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());

		if (userInfo != null) {
			// A stored record always preselects one option, so next is visible from the start for
			// an existing user.
			if (userInfo.is_patient()) {
				selectIdentity(TYPE_PATIENT);
			} else {
				selectIdentity(TYPE_FAMILY);
			}
		} else {
			userInfo = new UserInfo();
			// The new record takes the active user's sn so it is tied to that user.
			userInfo.setSn(appContext.getActiveUser().getSn());
			nextButton.setVisibility(View.INVISIBLE);
		}

		Bundle extra = getIntent().getExtras();
		if (extra != null){
			fromTask = extra.getBoolean("from_task");
		}
	}

	@Override
	public void onBackClick() {
		MobclickAgent.onEvent(context, "c33024");
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "c33024");
		super.onBackPressed();
	}

	/**
	 * @see View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.family_view:
				selectIdentity(TYPE_FAMILY);
				break;

			case R.id.patient_view_2:
				selectIdentity(TYPE_PATIENT);
				break;

			case R.id.next_button:
				Bundle bundle = new Bundle();
				// Identity is 1 for patient and 0 for family; the gender screen picks its label
				// text from it.
				bundle.putInt("Identity", userInfo.is_patient() ? 1 : 0);
				if (fromTask) {
					bundle.putBoolean("from_task", true);
				}
				ModuleRouter.getInstance(context).showActivity(2253, bundle);
				break;

			default:
				break;
		}
		
	}

	/**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_identity);

		//初始化界面
		initViews();

		//初始化数据
		initData();

		//显示关闭按钮
		showClose(true);
	}

	@Override
	public void onFinishClick() {
		super.onFinishClick();
		CommonUtils.finishSetActivity();
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Logs an event each time the screen comes to the front, including right after onCreate.
		MobclickAgent.onEvent(context, "c33023");
	}
}
