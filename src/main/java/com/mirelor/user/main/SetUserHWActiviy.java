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
	/**
	 * Step four: height and weight are picked on two rulers and kept in whole centimetres and
	 * kilograms.
	 */
	private Context context;

	private Button nextButton;//下一步
	private ImageView imageView;//产品图标;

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

	private int gender = 1;

	// 是否来自任务
	private boolean fromTask;

	private void initViews(){
		findViewById(2131297930).setBackgroundResource(2131232043);
		findViewById(R.id.line3).setBackgroundResource(2131232043);
		findViewById(2131297932).setBackgroundResource(2131232043);

		titleView = (TextView)findViewById(2131299685);

		((IconTextView)findViewById(2131299678)).setText(2131822392);
		((IconTextView)findViewById(2131299679)).setText(2131822392);
		((IconTextView)findViewById(2131299681)).setText(2131822392);

		imageView = (ImageView) findViewById(2131297757);
		imageView.setImageResource(2131231081);
		((ImageView)findViewById(2131297754)).setImageResource(2131231081);
		((ImageView)findViewById(2131297755)).setImageResource(2131231081);
		((ImageView)findViewById(2131297756)).setImageResource(2131231081);
		nextButton = (Button) findViewById(2131298331);//下一步;
		nextButton.setOnClickListener(this);

		heightRuler = (HorRulerView) findViewById(2131297534);
		weightRuler = (HorRulerView) findViewById(2131300293);

		heightText = (TextView) findViewById(2131299808);
		weightText = (TextView) findViewById(2131299994);

		// Ruler values are truncated to int, e.g. 170.6 becomes 170, and written to the field,
		// userInfo and the label together. This relies on initData having assigned userInfo.
		heightRuler.setOnValueChangeListener(new HorRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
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
		setTitle(getString(2131821201, "4/9"));
		bundle = getIntent().getExtras();
		if(bundle == null){
			bundle = new Bundle();
		}

		context = this;
		userManager = UserDbManager.getInstance(this);
		appContext = (AppContext) context.getApplicationContext();

		UserInfo userInfo1 = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());

		userInfo = userInfo1;
		// Without a profile, the gender comes from the extras; a missing key yields 0.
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
		// Non-positive stored values fall back to defaults. Gender 1 gets 170 cm and 60 kg; any
		// other gender gets 160 cm and 50 kg.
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
		// Labels and rulers are set only after the values are resolved, so they start on the
		// stored or default numbers.
		heightText.setText(height+"cm");
		weightText.setText(weight+"kg");
		heightRuler.setmSelectorValue(height);
		weightRuler.setmSelectorValue(weight);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(2131493001);

		//初始化界面
		initViews();

		//初始化数据
		initData();
		//显示关闭按钮
		showClose(true);
	}

	@Override
	public void onBackClick() {
		// Both back routes log the same event.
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
			case 2131298331://下一步
				MobclickAgent.onEvent(context, "c33030");
				// Both values are added to the extras carried over from the earlier steps.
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
	 * Required by OnWheelScrollListener; this screen needs no scroll handling.
	 */
	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	public void onFinishClick() {
		super.onFinishClick();
		CommonUtils.finishSetActivity();
	}

}
