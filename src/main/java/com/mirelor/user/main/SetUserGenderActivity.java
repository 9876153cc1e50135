/*
 * Lets the user choose male or female as a setup step and passes the choice on to screen 2254.
 * onCreate runs initViews before initData, because initData may call selectGender, which styles
 * the views and writes the gender into the user record. The next button stays hidden until a
 * gender is tapped or restored from the stored record. The incoming extras, including the Identity
 * value that picks the label text, are forwarded with gender added, plus from_task when set.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * 选择用户的性别
 *
 */
public class SetUserGenderActivity extends BaseActivity implements View.OnClickListener {

	// 男人
	private static final int TYPE_MAN = 1;

	// 女人
	private static final int TYPe_WOMAN = 2;

	/**
	 * Set in initData; the analytics calls in the back handlers use it.
	 */
	private Context context;

	private TextView manView;//选取男
	private TextView womanView;//选取女

	private IconTextView manCheck;//男选中
	private IconTextView womanCheck;//女选中
	private Button nextButton;//下一步;
	private TextView identityText;
	private TextView labelView;

	private ImageView imageView;// 产品图标
	/**
	 * Identity extra from the previous step; 1 picks one label text, and any other value picks the
	 * other.
	 */
	private int identity;
	/**
	 * The incoming extras, forwarded on next; left null when the intent had none.
	 */
	private Bundle bundle;
	private UserDbManager userManager;
	private AppContext appContext;
	private UserInfo userInfo;

	// 是否来自任务
	private boolean fromTask;

	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		identityText = (TextView) findViewById(R.id.identity_text);;
		// The man and woman options use the patient_view_2 and family_view ids.
		manView = (TextView) findViewById(R.id.patient_view_2);;
		womanView = (TextView) findViewById(R.id.family_view);;
		manCheck = (IconTextView) findViewById(R.id.patient_check);
		womanCheck= (IconTextView) findViewById(R.id.family_check);
		labelView = (TextView)findViewById(R.id.label_view);

		((IconTextView)findViewById(R.id.title_view_4)).setText(R.string.set_user_control_state_activity_text);
		findViewById(R.id.set_user_control_state_activity_5).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		nextButton = (Button) findViewById(R.id.next_button);
		imageView = (ImageView) findViewById(R.id.image_view_2);
		imageView.setImageResource(R.drawable.circle_5d9cec_bg);
		manView.setText(getString(R.string.set_user_gender_activity_man_view));
		womanView.setText(getString(R.string.woman));
		manView.setOnClickListener(this);
		womanView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * 在页面显示选中的框
	 * @param selectType 1选中男，2选中女
	 */
	private void selectGender(int selectType){
		// Any value other than TYPE_MAN selects woman, so a stored gender of 3, for example, is
		// shown and saved as 2.
		if (selectType ==TYPE_MAN){
			manView.setBackgroundResource(R.drawable.register_selected3);
			womanView.setBackgroundResource(R.drawable.register_not_selected);
			// The chosen gender's check icon is shown and the other one hidden.
			manCheck.setVisibility(View.VISIBLE);
			womanCheck.setVisibility(View.INVISIBLE);
			userInfo.setGender(1);

			Typeface tfWoman = Typeface.create(womanView.getText().toString(), Typeface.NORMAL);
			womanView.setTypeface(tfWoman);
			Typeface tf = Typeface.create(manView.getText().toString(), Typeface.BOLD);
			manView.setTypeface(tf);
		}else{
			womanView.setBackgroundResource(R.drawable.register_selected3);
			manView.setBackgroundResource(R.drawable.register_not_selected);
			womanCheck.setVisibility(View.VISIBLE);
			manCheck.setVisibility(View.INVISIBLE);
			userInfo.setGender(2);
			Typeface tfWoman = Typeface.create(womanView.getText().toString(), Typeface.BOLD);
			womanView.setTypeface(tfWoman);
			Typeface tf = Typeface.create(manView.getText().toString(), Typeface.NORMAL);
			manView.setTypeface(tf);
		}
		// Next becomes visible only here, so the step cannot be left forward before a choice is
		// made.
		nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 *
	 */
	private void initData(){
		context = this;
		// Logs an analytics event when the screen's data loads.
		MobclickAgent.onEvent(this, "c33026");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Bundle.getInt gives 0 when Identity is absent, which selects the second label.
			identity = bundle.getInt("Identity");
			if(identity == 1){
				identityText.setText(getString(R.string.set_user_gender_activity_identity_text_2));
			}else{
				identityText.setText(getString(R.string.set_user_gender_activity_identity_text));
			}
		}
		this.bundle = bundle;

		userManager = UserDbManager.getInstance(context);
		appContext = (AppContext)context.getApplicationContext();
		userInfo = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());

		if (userInfo != null) {
			// Gender 0 means unset, so next stays hidden until the user taps an option.
			if (userInfo.getGender() != 0) {
				selectGender(userInfo.getGender());
			}else{
				nextButton.setVisibility(View.INVISIBLE);
			}
		} else {
			// A blank record gives selectGender something to write into when no stored row exists.
			userInfo = new UserInfo();
			nextButton.setVisibility(View.INVISIBLE);
		}
		Bundle extra = getIntent().getExtras();
		if (extra != null){
			fromTask = extra.getBoolean("from_task");
		}
	}

	@Override
	public void onBackClick() {
		MobclickAgent.onEvent(context, "c33025");
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "c33025");
		super.onBackPressed();
	}

	/**
	 * @see View.OnClickListener
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case  R.id.family_view:
				selectGender(TYPe_WOMAN);//女人
				break;

			case R.id.patient_view_2:
				selectGender(TYPE_MAN);
				break;

			case R.id.next_button:
				// Sends the gender that selectGender stored, which is 1 or 2 because next is shown
				// only after a selection.
				bundle.putInt("gender", userInfo.getGender());
				if (fromTask) {
					bundle.putBoolean("from_task", true);
				}
				ModuleRouter.getInstance(context).showActivity(2254, bundle);
				break;
		}
	}

	/**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_gender);
		// Titles the screen with the 2/9 step count.
		setTitle(getString(R.string.custom_my_solution, "2/9"));

		//初始化界面
		initViews();

		//获取初始化参数
		initData();

		//显示关闭按钮
		showClose(true);
	}

	@Override
	public void onFinishClick() {
		super.onFinishClick();
		// Same finish handling as the other setup screens: base behaviour, then
		// CommonUtils.finishSetActivity.
		CommonUtils.finishSetActivity();
	}
}
