/*
 * Collects height and weight with two horizontal rulers and passes them to screen 2256. initViews
 * wires each ruler's listener to truncate the value to an int, store it in the field and the user
 * record, and update its label. initData then picks the starting values and moves the rulers to
 * them, so it must run second. Stored values above zero are kept; otherwise gender 1 starts at 170
 * cm and 60 kg, and any other gender at 160 cm and 50 kg.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.HorRulerView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.ui.views.OnWheelScrollListener;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import com.mirelor.R;

import app.database.UserDbManager;

/**
 * 设置用户身高和体重
 *
 */
public class SetUserHWActiviy extends BaseActivity implements View.OnClickListener,OnWheelScrollListener {
	private Context context;

	private Button nextButton;//下一步
	private ImageView imageView;//产品图标;

	/**
	 * Current values in cm and kg, sent with next.
	 */
	private int weight,height;

	private Bundle bundle;

	private UserInfo userInfo;
	private UserDbManager userManager;
	private AppContext appContext;

	private TextView heightText;
	private TextView weightText;

	private TextView titleView;

	private HorRulerView heightRuler;
	private HorRulerView weightRuler;

	/**
	 * 1 picks the larger defaults; any other value, including 0 from a missing gender extra, picks
	 * the smaller ones.
	 */
	private int gender = 1;

	// 是否来自任务
	private boolean fromTask;

	private void initViews(){
		findViewById(R.id.set_user_control_state_activity_5).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.line3).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.set_user_control_state_activity_6).setBackgroundResource(R.drawable.path_line_middle_selected_bg);

		titleView = (TextView)findViewById(R.id.title_view_5);

		((IconTextView)findViewById(R.id.title_view_4)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.label_view)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.set_user_control_state_activity_11)).setText(R.string.set_user_control_state_activity_text);

		imageView = (ImageView) findViewById(R.id.image_view_3);
		imageView.setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.image_view_2)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity_2)).setImageResource(R.drawable.circle_5d9cec_bg);
		nextButton = (Button) findViewById(R.id.next_button);//下一步;
		nextButton.setOnClickListener(this);

		heightRuler = (HorRulerView) findViewById(R.id.height_ruler);
		weightRuler = (HorRulerView) findViewById(R.id.weight);

		heightText = (TextView) findViewById(R.id.height_text);
		weightText = (TextView) findViewById(R.id.weight_text);

		heightRuler.setOnValueChangeListener(new HorRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				// The cast drops the fraction, so 172.8 becomes 172.
				height = (int)value;
				userInfo.setHeight(height);
				heightText.setText(height+"cm");
			}
		});
		weightRuler.setOnValueChangeListener(new HorRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				weight= (int)value;
				userInfo.setWeight(weight);
				weightText.setText(weight + "kg");
			}
		});
	}

	private void initData() {
		setTitle(getString(R.string.custom_my_solution, "4/9"));
		// Extras from earlier steps are carried forward; an empty bundle is made when there are
		// none.
		bundle = getIntent().getExtras();
		if(bundle == null){
			bundle = new Bundle();
		}

		context = this;
		userManager = UserDbManager.getInstance(this);
		appContext = (AppContext) context.getApplicationContext();

		UserInfo userInfo1 = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());

		userInfo = userInfo1;
		// Without a stored record, the gender comes from the previous step's extra.
		if (userInfo == null) {
			userInfo = new UserInfo();
			if(bundle != null){
				gender = bundle.getInt("gender");
			}
		} else {
			gender = userInfo.getGender();
			weight = userInfo.getWeight();
			height = userInfo.getHeight();
		}
		// For example, a new user with gender 2 and no stored values starts at 160 cm and 50 kg.
		if (userInfo.getHeight()>0)
		{
			height = userInfo.getHeight();
		}else
		{
			height = gender==1 ? 170:160;
		}

		if (userInfo.getWeight()>0)
		{
			weight = userInfo.getWeight();
		}else
		{
			weight = gender==1 ? 60 : 50;
		}

		Bundle extra = getIntent().getExtras();
		if (extra != null){
			fromTask = extra.getBoolean("from_task");
		}
		heightText.setText(height+"cm");
		weightText.setText(weight+"kg");
		// Moves the rulers to the starting values so they agree with the labels.
		heightRuler.setmSelectorValue(height);
		weightRuler.setmSelectorValue(weight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_user_hw_activiy);

		//初始化界面
		initViews();

		//初始化数据
		initData();
		//显示关闭按钮
		showClose(true);
	}

	@Override
	public void onBackClick() {
		MobclickAgent.onEvent(context, "c33029");
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "c33029");
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_button://下一步
				// Logs the next tap, then adds both values to the forwarded extras.
				MobclickAgent.onEvent(context, "c33030");
				bundle.putInt("weight",weight);
				bundle.putInt("height", height);

				if (fromTask) {
					bundle.putBoolean("from_task", true);
				}

				ModuleRouter.getInstance(this).showActivity(2256, bundle);
				break;

			default:
				break;
		}

	}

	/**
	 * The wheel scroll callbacks do nothing; the height and weight come from the ruler listeners.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onFinishClick() {
		// Base finish handling, then CommonUtils.finishSetActivity.
		super.onFinishClick();
		CommonUtils.finishSetActivity();
	}

}
