/*
 * Lets the user pick one or more blood sugar control states from a grid, or a separate none
 * button, and passes the result as an int to screen 2284. onCreate runs initViews before initData,
 * and that order matters: initData restores a stored choice into the grid, the none button and
 * bloodNameList, all of which initViews creates. Grid taps and the none button both keep
 * bloodLevel and the user record in step, with 1 meaning none and 0 meaning nothing chosen. The
 * next button sends bloodLevel under blood_actuality, plus from_task when set. It does so only
 * when bloodLevel is positive and a network connection is present.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.user.db.bean.BloodState;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

import app.database.UserDbManager;

/**
 * 血糖控制状态
 *
 */
public class SetUserControlStateActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Set to this activity in onCreate before any other setup; the database, resource, BloodState,
	 * analytics and routing calls all use it.
	 */
	private Context context;

	private ImageView icon;//血糖指示图标
	private TextView titleView;//标题

	private Button nextButton;//下一步
	private Button noneButton;

	private AppContext appContext;
	private UserInfo userInfo;
	private Bundle bundle;
	private UserDbManager userManager;

	/**
	 * True while the none button is highlighted; a grid tap clears it and takes its value of 1 off
	 * bloodLevel.
	 */
	private boolean noneSelected = false;
	private GridView bloodGrid;
	private String [] bloodItems;
	/**
	 * List copy of bloodItems so initData can find a state name's grid position with indexOf.
	 */
	private List<String> bloodNameList=new ArrayList<String>();
	/**
	 * Running total of BloodState.getBloodStateInt values for the chosen grid items. A value of 1
	 * alone means none was chosen, and 0 means nothing is chosen, which the next button rejects.
	 */
	private int bloodLevel = 0;


	// 是否来自任务
	private boolean fromTask;
	/**
	 * 初始化数据
	 *
	 */
	private void initData(){
		// Reads the stored record for the active user's sn; a null result leads to a new UserInfo
		// below, so the click handlers always have a record to write into.
		userManager = UserDbManager.getInstance(context);
		appContext = (AppContext)context.getApplicationContext();

		userInfo = userManager.getUserInfoBySn(appContext.getActiveUser().getSn());

		// The incoming extras are reused as the bundle sent to the next screen, so values from
		// earlier steps travel along; a new Bundle is made when there are none.
		bundle = getIntent().getExtras();
		if(bundle == null){
			bundle = new Bundle();
		}
		if(userInfo != null){
			bloodLevel = userInfo.getBlood_actuality();
			if(userInfo.getBlood_actuality() != 0){
				// A stored value of 1 restores the highlighted none button and leaves every grid
				// cell unchecked.
				if(userInfo.getBlood_actuality() == 1){
					Typeface tf = Typeface.create(noneButton.getText().toString(), Typeface.BOLD);
					noneButton.setTypeface(tf);
					noneButton.setBackgroundResource(R.drawable.register_selected2);
					noneSelected = true;
					bloodBuilder.append(getString(R.string.set_user_control_state_activity_append));
				}else{
					// Any other stored value is turned into its comma separated state names. Each
					// name found among the grid labels checks that position, and names not in
					// bloodNameList are skipped.
					bloodBuilder.append(BloodState.getBloodString(context, userInfo.getBlood_actuality()));

					String []states = bloodBuilder.toString().split(",");
					for(int i=0;i < states.length;i++)
					{
						if(bloodNameList.indexOf(states[i])!=-1){
							bloodGrid.setItemChecked(bloodNameList.indexOf(states[i]), true);
							noneButton.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
							noneButton.setBackgroundResource(R.drawable.btn2_radius10_bg);
							noneSelected=false;
						}
					}
				}
			}
		}else{
			userInfo = new UserInfo();
		}
		Bundle extra = getIntent().getExtras();
		if (extra != null){
			fromTask = extra.getBoolean("from_task");
		}
	}

	@Override
	public void onBackClick() {
		// Logs an analytics event before the base class handles the title back button;
		// onBackPressed logs the same event for the system back key.
		MobclickAgent.onEvent(context, "c33035");
		super.onBackClick();
	}

	@Override
	public void onBackPressed() {
		MobclickAgent.onEvent(context, "c33035");
		super.onBackPressed();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews(){
		// Colours the progress path segments leading up to this step with the selected drawables.
		findViewById(R.id.set_user_control_state_activity_5).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.line3).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.set_user_control_state_activity_6).setBackgroundResource(R.drawable.path_line_middle_selected_bg);;
		findViewById(R.id.set_user_control_state_activity_7).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.set_user_control_state_activity_8).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.set_user_control_state_activity_9).setBackgroundResource(R.drawable.path_line_middle_selected_bg);
		findViewById(R.id.set_user_control_state_activity_10).setBackgroundResource(R.drawable.path_line_right_selected_bg);

		titleView = (TextView) findViewById(R.id.title_view_6);
		((IconTextView)findViewById(R.id.title_view_4)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.label_view)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.set_user_control_state_activity_11)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.title_view_5)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.set_user_control_state_activity_12)).setText(R.string.set_user_control_state_activity_text);
		((IconTextView)findViewById(R.id.set_user_control_state_activity_13)).setText(R.string.set_user_control_state_activity_text);

		// This marker and the six set below all get the same circle drawable.
		icon = (ImageView) findViewById(R.id.icon_2);//显示血糖状态:
		icon.setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.image_view_2)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity_2)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.image_view_3)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity_3)).setImageResource(R.drawable.circle_5d9cec_bg);
		((ImageView)findViewById(R.id.set_user_control_state_activity_4)).setImageResource(R.drawable.circle_5d9cec_bg);

		nextButton = (Button) findViewById(R.id.next_button);//下一步;
		nextButton.setOnClickListener(this);//监听下一步

		bloodGrid = (GridView) findViewById(R.id.control_state_gv);

		// The grid labels come from the user_blood_array resource. That label text is what
		// BloodState strings are matched against when states are toggled and restored.
		bloodItems = getResources().getStringArray(R.array.user_blood_array);
		for (int i = 0; i<bloodItems.length; i++){
			bloodNameList.add(bloodItems[i]);
		}
		bloodGrid.setAdapter(new StringArrayAdapter(bloodItems));
		bloodGrid.setOnItemClickListener(this);

		// noneButton is bound last, and initData uses it, so initData has to run after this
		// method.
		noneButton = (Button)findViewById(R.id.none_button);
		noneButton.setOnClickListener(this);
	}

	/**
	 * Feeds the state labels to the grid with one CheckableLayout per item, so the grid's checked
	 * state for a position shows as a highlighted cell.
	 */
	public class StringArrayAdapter extends BaseAdapter {
		String[] items;

		public StringArrayAdapter(String[] data) {
			// Copies the array, so later writes to the caller's array do not change the grid.
			this.items = data.clone();
		}
		public final int getCount() {
			return items.length;
		}
		public final Object getItem(int position) {
			return items[position];
		}
		/**
		 * The position doubles as the item id.
		 */
		public final long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckableLayout cl = null;
			// A new cell fills the column width and wraps its text height. A recycled view is
			// reused only when it is a CheckableLayout.
			if (convertView == null) {
				cl = new CheckableLayout(context);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				cl.setLayoutParams(lp);
			} else {
				if (convertView instanceof CheckableLayout) {
					cl = (CheckableLayout) convertView;
				}
			}
			if(cl != null){
				cl.setText(items[position]);
			}
			return cl;
		}
	}

	/**
	 * Text form of the current choice. initData and the none button rebuild it, while grid taps
	 * leave it unchanged. The field initializer runs at construction, before initData appends to
	 * it.
	 */
	private StringBuilder bloodBuilder=new StringBuilder();

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Any grid tap turns the none button off and restores its normal colour, background and
		// weight.
		noneButton.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
		noneButton.setBackgroundResource(R.drawable.btn2_radius10_bg);
		noneButton.setTypeface(Typeface.create(noneButton.getText().toString(), Typeface.NORMAL));
		// Removes the 1 that none contributed, so a level of 1 becomes 0 before the tapped state
		// is counted.
		if(noneSelected){
			bloodLevel -= 1;
		}
		noneSelected = false;
		// Toggles the tapped state. If its name already appears in the text for the current level,
		// its value is subtracted; otherwise it is added. For a state worth v that is not yet
		// included, level L becomes L+v, and a second tap finds it included and returns the level
		// to L.
		if(BloodState.getBloodString(context, bloodLevel).contains(bloodItems[position])){
			bloodLevel -= BloodState.getBloodStateInt(context,bloodItems[position]);
		}else{
			bloodLevel += BloodState.getBloodStateInt(context,bloodItems[position]);
		}


		// Keeps the in-memory user record equal to bloodLevel after each tap.
		userInfo.setBlood_actuality(bloodLevel);

	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.next_button:// 下一步;
				// Zero means neither a grid item nor none is chosen, so a prompt dialog is shown
				// and the screen stays open.
				if(bloodLevel <= 0){
					DialogUtils2.showDialogTips(context, getString(R.string.select_blood_state));
				}else{
					// Without a connection a toast is shown and nothing is sent.
					if (!CommonUtils.isNetworkConnected(context)){
						ToastUtil.ToastMessage(context, getString(R.string.no_network_check_toast));
						return;
					}
					MobclickAgent.onEvent(context, "c33036");
					bundle.putInt("blood_actuality", bloodLevel);
					if (fromTask) {
						bundle.putBoolean("from_task", true);
					}
					// Hands the extras, now carrying blood_actuality, to the router's screen 2284.
					ModuleRouter.getInstance(context).showActivity(2284, bundle);
				}
				break;

			case R.id.none_button:
				// The none button toggles. Turning it on unchecks every grid cell and sets the
				// level to 1; turning it off resets the level to 0, so next will prompt again.
				if(!noneSelected){
					Typeface tf = Typeface.create(noneButton.getText().toString(), Typeface.BOLD);
					noneButton.setTypeface(tf);
					noneButton.setBackgroundResource(R.drawable.register_selected2);
					noneSelected = true;
					for(int i=0;i<bloodItems.length;i++)
					{
						bloodGrid.setItemChecked(i, false);
					}
					bloodLevel = 1;
					userInfo.setBlood_actuality(1);
					bloodBuilder=new StringBuilder();
					bloodBuilder.append(getString(R.string.set_user_control_state_activity_append));
				}else{
					noneSelected = false;
					bloodLevel = 0;
					noneButton.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
					noneButton.setBackgroundResource(R.drawable.btn2_radius10_bg);
					noneButton.setTypeface(Typeface.create(noneButton.getText().toString(), Typeface.NORMAL));
					userInfo.setBlood_actuality(0);
					bloodBuilder=new StringBuilder();
				}
				break;
		}

	}

	/**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_control_state);
		// Must be set before initViews and initData, which pass it to the database, the adapter
		// cells and BloodState.
		context = SetUserControlStateActivity.this;

		// Titles the screen with the 7/9 step count.
		setTitle(getString(R.string.custom_my_solution,"7/9"));

		initViews();

		// 初始化界面数据
		initData();

		//显示关闭按钮
		showClose(true);
	}

	/**
	 * Text cell that implements Checkable, so the GridView's checked state for a position drives
	 * its background and weight.
	 */
	public static class CheckableLayout extends AppCompatTextView implements Checkable {
		private boolean checked;
		public CheckableLayout(Context cx) {
			super(cx);
			// Vertical padding and text size come from dimens; a second size is used when
			// CommonUtils.isNotChinese reports true.
			this.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.set_user_control_state_activity_set_padding), 0,getResources().getDimensionPixelOffset(R.dimen.set_user_control_state_activity_set_padding));
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.set_user_control_state_activity_set_text_size));
			if(CommonUtils.isNotChinese(cx)){
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.set_user_control_state_activity_set_text_size_2));
			}
			this.setTextColor(getResources().getColor(R.color.set_user_control_state_activity_none_button));
			this.setGravity(Gravity.CENTER);
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void setChecked(boolean flag) {
			// Checked cells get the selected background and bold text, and unchecked ones the
			// plain background and normal weight. These are the same two looks the none button
			// switches between.
			checked = flag;
			this.setBackgroundResource(flag ? R.drawable.register_selected2 : R.drawable.btn2_radius10_bg);
			if(checked)
			{
				Typeface tf = Typeface.create(this.getText().toString(), Typeface.BOLD);
				this.setTypeface(tf);
			}else
			{
				Typeface tf = Typeface.create(this.getText().toString(), Typeface.NORMAL);
				this.setTypeface(tf);
			}
		}

		@Override
		public void toggle() {
			setChecked(!checked);
		}
	}

	@Override
	public void onFinishClick() {
		// Runs the base finish handling, then CommonUtils.finishSetActivity, as the other setup
		// screens here do.
		super.onFinishClick();
		CommonUtils.finishSetActivity();
	}

}
