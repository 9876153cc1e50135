/*
 * Shows and edits a user's blood glucose target ranges for five periods of the day (before meal,
 * after meal, before sleep, dawn and empty stomach) plus a separate positive value, next to
 * recommended ranges for the user's group. onCreate finds the views and loads the glucose unit,
 * the user and a working ModelDataSettings, taken from the intent or from DataQueryHelper. Each
 * onResume then refills the screen. Text watchers correct input while it is typed. The back and
 * save actions both run saveChanges, which validates every field and copies any changed value into
 * dataSettings, and saveToDatabase writes that object and closes the screen. A broadcast action
 * can reload the settings from the database and discard unsaved edits.
 */
package com.mirelor.data.Statistic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.CommonUtils.LeftButtonListener;
import app.util.CommonUtils.RightButtonListener;
import app.util.JumpActivityUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.glucose.BloodSugarTarget;

import app.renbevex.db.DietPlanManager;

import app.data.query.DataQueryHelper;

import app.log.LogUtils;

import app.agreement.ThirdPartyLoginHelper;

import app.prefs.AppSettings;

import api.sync.DataSyncApi;

import app.analytics.SyncClient;

import app.user2.UserHelper;

import app.activityrouter.ActivityRouter;

public class DataSettingsActivity extends BaseActivity {

	/**
	 * Same object as this, set in onCreate; MyURLSpan uses it to build its toasts.
	 */
	private Context context;

	/**
	 * Labels filled by refreshViews from targetGroup with the recommended values, not the user's
	 * own targets.
	 */
	private TextView analogSugarText;
	private TextView beforeMealRangeText;
	private TextView afterMealRangeText;
	private TextView beforeSleepRangeText;
	private TextView beforeDawnRangeText;
	private TextView emptyStomachRangeText;
	private TextView noteText;

	/**
	 * Low/high pairs per period, showing values in the current glucose unit; saveChanges converts
	 * them back before storing.
	 */
	private EditText lowBeforeMealInput;
	private EditText highBeforeMealInput;
	private EditText lowAfterMealInput;
	private EditText highAfterMealInput;
	private EditText lowNightInput;
	private EditText highNightInput;
	private EditText lowDawnInput;
	private EditText highDawnInput;
	private EditText lowEmptyStomachInput;
	private EditText highEmptyStomachInput;
	/**
	 * Not unit-converted: it is shown, capped and stored as the plain number, and validated only
	 * as greater than zero.
	 */
	private EditText diastaticInput;
	
	private View userInfoTipView;
	private TextView userInfoTipText;

	private User user;
	/**
	 * Recommended ranges for the user's group, reloaded by initData on every resume.
	 */
	private BloodSugarTarget targetGroup;
	/**
	 * Working settings object: saveChanges writes validated edits into it, and its modified flag
	 * decides between saving, asking, or just leaving.
	 */
	private ModelDataSettings dataSettings;
	private DataQueryHelper settingsManager;

	private AppContext appContext;
	/**
	 * Read once in initState; it switches the watchers, the input type and the division ratio
	 * between the mg and mmol behaviour.
	 */
	private GlucoseUnit glucoseUnit;
	/**
	 * refreshViews runs on every resume and on a broadcast reload; without this flag each run
	 * would stack another watcher on every field, and the same correction would run several times
	 * per keystroke.
	 */
	private boolean watchersAdded;

	/**
	 * Replaces the spans that Html.fromHtml builds in setupNoteText, so a link click checks the
	 * network first and the links are drawn in the app's link colour.
	 */
	private class MyURLSpan extends URLSpan {
		String url;

		public MyURLSpan(String url) {
			super(url);
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// Without a network only a toast is shown and nothing opens.
			if (!CommonUtils.isNetworkConnected(DataSettingsActivity.this)) {
				ToastUtil.ToastMessage(context, context.getString(R.string.network_not_connect_check_retry));
			} else {
				// A repeated tap within CommonUtils' double-click window is ignored.
				if (CommonUtils.isDoubleClick()) {
					return;
				}
				// Only URLs with this scheme prefix are routed through JumpActivityUtils;
				// super.onClick is never called, so any other URL does nothing.
				if (url.startsWith("dnurseapp")) {
					MobclickAgent.onEvent(DataSettingsActivity.this, "c34111");
					JumpActivityUtils.jumpActivity(url, DataSettingsActivity.this);
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Links are drawn without underline, in default_link_color.
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.default_link_color));
		}
	}

	/** 血糖值输入框的文本变化监听器 */
	class GlucoseValueWatcher implements TextWatcher {

		/** 最大长度 */
		private final static int MAX_LENGTH = 4;

		/**
		 * Cursor range read at the start of afterTextChanged and used to delete the character just
		 * typed.
		 */
		private int selectionStart;
		private int selectionEnd;

		/**
		 * Set by onTextChanged, which TextWatcher calls before afterTextChanged, so the length
		 * check sees the text after the edit.
		 */
		private CharSequence lastText;

		private EditText editText;

		/**
		 * 血糖值输入框的文本变化监听器
		 * 
		 * @param editText
		 *            输入框对象
		 */
		public GlucoseValueWatcher(EditText editText) {
			// One instance per field, because the corrections write back through this specific
			// EditText.
			this.editText = editText;
		}

		/**
		 * Description: 文本变化前的处理
		 * 
		 * 
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
		 *      int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * Description: 录入内容变化时候的处理
		 * 
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
		 *      int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Only remembered here; all checks happen in afterTextChanged.
			lastText = s;
		}

		/**
		 * 判断文本中是否含有非法的数据格式，如：.5、0.5、1.0
		 * 
		 * @param text
		 *            文本
		 * @return
		 */
		private boolean contains0(String text) {

			// 只处理mmol单位
			if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) {
				// mg fields accept integers only, so none of these decimal patterns can occur.
				return false;
			}

			// Worked cases: ".5" has the point at 0 and "0.5" starts with 0 before the point, so
			// both return true; "1.0" and "1.05" have '0' right after "1.", so true; "1.1", "5.0",
			// "10.0" and "7" return false.
			if (text != null && text.length() > 0) {
				// [0]小数点的位置，为0表示第一个字符是小数点，没有小数点则小于0
				int isPointPosition = text.indexOf('.');
				// [1]第一个字符
				char c = text.charAt(0);
				if (isPointPosition >= 0) {
					if (isPointPosition == 0 || (isPointPosition == 1 && c == '0')) {
						return true;
					}
					// [2]如果以"1."开头并且第三个字符为0,那么也是非法输入
					else if (text.length() >= 3 && isPointPosition == 1 && c == '1' && text.charAt(2) == '0') {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Description: 文本变化后的处理
		 * 
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Read before any change to s, so the deletion below targets the position where the
			// user typed.
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();

			String text = s.toString().trim();
			int length = MAX_LENGTH;
			// A single-digit integer part leaves room for 3 characters ("5.6"), otherwise 4 are
			// allowed ("12.3", "126").
			if (text != null && text.indexOf('.') == 1) {
				// 第二位是小数点时，最大输入3位
				length = MAX_LENGTH - 1;
			}

			// 限制最大的长度，删除最后输入的字符
			if (lastText.length() > length) {
				// Removes the character before the cursor; e.g. typing 9 after "12.3" gives length
				// 5 > 4, so "12.39" returns to "12.3". setTextKeepState fires this watcher again
				// with the shortened text, which then passes the length check.
				s.delete(selectionStart - 1, selectionEnd);
				editText.setTextKeepState(s);
			}
			// 检查输入的数据范围
			else {
				// Empty text makes Float.valueOf throw, so a cleared field ends in the catch and
				// is left empty.
				try {
					// 得到当前输入的数值
					float inputValue = Float.valueOf(text);

					// 如果大于区间的最大值，则设置为最大值
					if (Float.compare(DataCommon.convertToMMOLValue(DataSettingsActivity.this, inputValue),
							33.34f) > 0) {
						// The value is converted to mmol before the 33.34 comparison, so the cap
						// holds in either unit; the replacement text is 33.34 formatted for the
						// current unit.
						text = DataCommon.formatDataValueNoHL(DataSettingsActivity.this, 33.34f);
						// 先替换EditText中的文本，再setText到EditText中。
						s.replace(0, s.length(), text);
						editText.setTextKeepState(s);
					}
					// 如果是mmol单位状态下，输入格式不合法时重置为1.1
					else if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE && text.length() > 0) {
						// Patterns flagged by contains0 are replaced as a whole with "1.1", which
						// is what String.valueOf(1.1f) yields.
						if (contains0(text)) {
							text = String.valueOf(1.1f);
							// 先替换EditText中的文本，再setText到EditText中。
							s.replace(0, s.length(), text);
							editText.setTextKeepState(s);
						}
					}
				} catch (NumberFormatException e) {
					// 只输入了小数点，设置为1.1
					if (text != null && ".".equals(text)) {
						text = String.valueOf(1.1f);
						// 先替换EditText中的文本，再setText到EditText中。
						s.replace(0, s.length(), text);
						editText.setTextKeepState(s);
					}
				}
			}
		}
	}

	/** diastatic输入框的文本变化监听器 */
	class DiastaticWatcher implements TextWatcher {

		/** 最大长度 */
		private final static int MAX_LENGTH = 4;
		/*** 最大值 **/
		private final static float MAX_VALUE = 99.9f;

		/**
		 * Same length rules as GlucoseValueWatcher, but with a fixed cap of 99.9 and no unit
		 * conversion or leading-zero rule.
		 */
		private int selectionStart;
		private int selectionEnd;

		private CharSequence lastText;

		public DiastaticWatcher() {

		}

		/**
		 * Description: 文本变化前的处理
		 * 
		 * 
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
		 *      int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * Description: 录入内容变化时候的处理
		 * 
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
		 *      int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
		}

		/**
		 * Description: 文本变化后的处理
		 * 
		 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Reads diastaticInput directly, so this watcher only works attached to that field.
			selectionStart = diastaticInput.getSelectionStart();
			selectionEnd = diastaticInput.getSelectionEnd();

			String text = s.toString().trim();
			int length = MAX_LENGTH;
			if (text != null && text.indexOf('.') == 1) {
				// 第二位是小数点时，最大输入3位
				length = MAX_LENGTH - 1;
			}

			// 限制最大的长度，删除最后输入的字符
			if (lastText.length() > length) {
				s.delete(selectionStart - 1, selectionEnd);
				diastaticInput.setTextKeepState(s);
			}
			// 检查输入的数据范围
			else {
				try {
					// 得到当前输入的数值
					float inputValue = Float.valueOf(text);
					// 如果大于区间的最大值，则设置为最大值
					if (Float.compare(inputValue, MAX_VALUE) > 0) {
						// MAX_VALUE + "" yields "99.9"; e.g. typing "150" (3 characters, within
						// the limit) is replaced by "99.9".
						text = MAX_VALUE + "";
						// 先替换EditText中的文本，再setText到EditText中。
						s.replace(0, s.length(), text);
						diastaticInput.setTextKeepState(s);
					}
				} catch (NumberFormatException e) {
					// Empty text or a lone "." only gets logged; the text stays as is.
					LogUtils.printThrowable(e);
				}
			}
		}
	}

	@Override
	public void onActionReceive(int action, Bundle data) {
		super.onActionReceive(action, data);
		// Action 2 only refreshes the profile tip; the broadcasts reach here because onCreate
		// calls setNeedBroadcast(true).
		if(action == 2){
			updateUserInfoTip();
		}else if(action == 109){
			// Action 109 reloads the active user's stored settings and clears the modified flag,
			// so any edits not yet saved are replaced on screen.
			dataSettings = settingsManager.querySettings(appContext.getActiveUser().getSn());
			dataSettings.setModified(false);
			refreshViews();
			updateUserInfoTip();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_data_settings);
		// Needed for onActionReceive to be called at all.
		this.setNeedBroadcast(true);

		// Views must be found and state loaded before onResume, whose refreshViews uses both.
		initView();
		initState();
		setbackOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// true means a field failed validation: its error is already shown and the screen
				// stays open.
				if (saveChanges()) {
					return;
				}

				// Valid changes are already copied into dataSettings at this point; the left
				// button discards them by finishing and the right button saves.
				if (dataSettings.isModified()) {
					CommonUtils.showTwoButtonDialog(DataSettingsActivity.this, "修改了控糖目标,\n是否保存?",
							new LeftButtonListener() {
								
								@Override
								public void onLeftButtonClick(View v) {
									finish();
								}
							}, new RightButtonListener() {
								
								@Override
								public void onRightButtonClick(View v) {
									saveToDatabase();
								}
							});
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData depends on user from initState. refreshViews then rewrites every field from
		// dataSettings, so text that saveChanges has not yet copied is replaced on each resume.
		initData();
		refreshViews();
		updateUserInfoTip();
		setupSaveButton();
	}

	/**
	 * Description: 更新信息提示
	 */
	private void updateUserInfoTip() {
		// The tip is made visible first and hidden only in the complete-profile branch.
		userInfoTipView.setVisibility(View.VISIBLE);
		// Without a user, or with a temporary one, the tip asks the user to log in.
		if (user == null || user.isTemp()) {
			userInfoTipText.setText(R.string.text_glucose_tip_bottom_login);
			userInfoTipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ThirdPartyLoginHelper.getInstance().onCreate(DataSettingsActivity.this);
				}
			});
		} else {
			// 判断用户资料是否完善
			DietPlanManager dpm = DietPlanManager.getInstance(this);
			// With a complete profile the tip is hidden and its listener dropped, so a hidden view
			// keeps no stale action.
			if (dpm.isEnoughUserInfo(user.getSn())) {
				userInfoTipView.setVisibility(View.GONE);
				userInfoTipView.setOnClickListener(null);
			} else {
				userInfoTipText.setText(R.string.target_message);
				userInfoTipView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An incomplete profile makes the tip open the screen registered under
						// 2206 in ActivityRouter.
						ActivityRouter.getInstance(DataSettingsActivity.this).showActivity(2206);
					}
				});
			}
		}

	}

	/**
	 * Description: 保存修改
	 * 
	 * @return true存在错误的值,false没有任何错误
	 */
	private boolean saveChanges() {

		// :: 检查输入值的合法性

		// 验证diastatic值
		if (!isPositiveValue(diastaticInput)) {
			// Checks run in the order: the positive value, then empty stomach, before meal, after
			// meal, night and dawn. The first failing field gets focus and an error, and nothing
			// in dataSettings changes.
			return true;
		}

		// 验证空腹血糖
		if (!isValidRange(lowEmptyStomachInput, highEmptyStomachInput)) {
			return true;
		}

		// 验证餐前血糖
		if (!isValidRange(lowBeforeMealInput, highBeforeMealInput)) {
			return true;
		}

		// 验证餐后血糖
		if (!isValidRange(lowAfterMealInput, highAfterMealInput)) {
			return true;
		}

		// 验证睡前血糖
		if (!isValidRange(lowNightInput, highNightInput)) {
			return true;
		}

		// 验证黎明血糖
		if (!isValidRange(lowDawnInput, highDawnInput)) {
			return true;
		}

		// :: 数据格式正确,则更新dataSettings数据

		String result;
		// No unit ratio applies to this value; it is compared and stored exactly as typed.
		result = diastaticInput.getText().toString();
		float diastaticResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			diastaticResult = Float.parseFloat(result);
		}
		// 如果存在不同
		if ((Math.abs(dataSettings.getDiastatic() - diastaticResult) > 1e-07f)) {
			dataSettings.setDiastatic(diastaticResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		// Values typed in the mg unit are divided by 18 before they are stored, so 126 is kept as
		// 7.0; in mmol the ratio is 1 and the text is stored as parsed.
		float ratio = 1f;
		// 如果单位是MG,则除以系数
		if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) {
			ratio = 18f;
		}

		result = lowBeforeMealInput.getText().toString();
		float lowBeforeMealResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			lowBeforeMealResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(lowBeforeMealInput, dataSettings.getLowBeforeMeal())
				&& (Math.abs(dataSettings.getLowBeforeMeal() - lowBeforeMealResult) > 1e-07f)) {
			dataSettings.setLowBeforeMeal(lowBeforeMealResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = highBeforeMealInput.getText().toString();
		float highBeforeMealResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			highBeforeMealResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(highBeforeMealInput, dataSettings.getHighBeforeMeal())
				&& (Math.abs(dataSettings.getHighBeforeMeal() - highBeforeMealResult) > 1e-08f)) {
			dataSettings.setHighBeforeMeal(highBeforeMealResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = lowAfterMealInput.getText().toString();
		float lowAfterMealResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			lowAfterMealResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(lowAfterMealInput, dataSettings.getLowAfterMeal())
				&& (Math.abs(dataSettings.getLowAfterMeal() - lowAfterMealResult) > 1e-07f)) {
			dataSettings.setLowAfterMeal(lowAfterMealResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = highAfterMealInput.getText().toString();
		float highAfterMealResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			highAfterMealResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(highAfterMealInput, dataSettings.getHighAfterMeal())
				&& (Math.abs(dataSettings.getHighAfterMeal() - highAfterMealResult) > 1e-07f)) {
			dataSettings.setHighAfterMeal(highAfterMealResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = lowNightInput.getText().toString();
		float lowNightResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			lowNightResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(lowNightInput, dataSettings.getLowNight())
				&& (Math.abs(dataSettings.getLowNight() - lowNightResult) > 1e-07f)) {
			dataSettings.setLowNight(lowNightResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = highNightInput.getText().toString();
		float highNightResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			highNightResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(highNightInput, dataSettings.getHighNight())
				&& (Math.abs(dataSettings.getHighNight() - highNightResult) > 1e-07f)) {
			dataSettings.setHighNight(highNightResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = lowDawnInput.getText().toString();
		float lowDawnResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			lowDawnResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(lowDawnInput, dataSettings.getLowDawn())
				&& (Math.abs(dataSettings.getLowDawn() - lowDawnResult) > 1e-07f)) {
			dataSettings.setLowDawn(lowDawnResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = highDawnInput.getText().toString();
		float highDawnResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			highDawnResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(highDawnInput, dataSettings.getHighDawn())
				&& (Math.abs(dataSettings.getHighDawn() - highDawnResult) > 1e-07f)) {
			dataSettings.setHighDawn(highDawnResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		// The empty-stomach pair is validated first but copied last; the order does not matter
		// here, because every check has already passed.
		result = lowEmptyStomachInput.getText().toString();
		float lowEmptyStomachResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			lowEmptyStomachResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(lowEmptyStomachInput, dataSettings.getLowEmptyStomach())
				&& (Math.abs(dataSettings.getLowEmptyStomach() - lowEmptyStomachResult) > 1e-07f)) {
			dataSettings.setLowEmptyStomach(lowEmptyStomachResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		result = highEmptyStomachInput.getText().toString();
		float highEmptyStomachResult = 0f;
		if (result != null && !"".equals(result.trim())) {
			highEmptyStomachResult = Float.parseFloat(result) / ratio;
		}
		// 如果存在不同
		if (!isShownValue(highEmptyStomachInput, dataSettings.getHighEmptyStomach())
				&& (Math.abs(dataSettings.getHighEmptyStomach() - highEmptyStomachResult) > 1e-07f)) {
			dataSettings.setHighEmptyStomach(highEmptyStomachResult);
			dataSettings.setUserModify(true);
			dataSettings.markModify();
		}

		// false means every field is valid and dataSettings now holds the edits; nothing has been
		// persisted yet.
		return false;
	}

	private boolean isShownValue(EditText input, float stored) {
		// Compares the raw field text, untrimmed, with the display form of the stored value.
		return DataCommon.formatDataValueNoHL(this, stored).equals(input.getText().toString());
	}

	/**
	 * Description: 验证输入是否为正数
	 * 
	 * @param editText
	 *            文本输入框
	 * @return true通过验证,false为空或不大于0
	 */
	private boolean isPositiveValue(EditText editText) {

		String result = editText.getText().toString();

		// 如果为空
		if (StringUtils.isEmpty(result)) {
			// An empty field fails with the range error and takes focus.
			editText.requestFocus();
			editText.setError(getString(R.string.data_range_min_max));
			return false;
		}

		// Unparseable text keeps the value at 0, so it fails the same way as "0" or a negative
		// number.
		float value = 0f;
		try {
			value = Float.valueOf(result);
		} catch (NumberFormatException e) {
			LogUtils.printThrowable(e);
		}

		if (Float.compare(value, 0f) <= 0) {
			editText.requestFocus();
			editText.setError(getString(R.string.data_range_min_max));
			return false;
		}

		return true;
	}

	/**
	 * Description: 验证输入区间是否正确
	 * 
	 * @param lowEditText
	 *            最小值
	 * @param maxEditText
	 *            最大值
	 * @return true通过验证,false验证失败
	 */
	private boolean isValidRange(EditText lowEditText, EditText maxEditText) {

		String lowStr = lowEditText.getText().toString();
		String maxStr = maxEditText.getText().toString();

		// 检查小值,是否有效
		if (StringUtils.isEmpty(lowStr)) {
			// The low field is checked before the high one, so only one error shows at a time.
			lowEditText.requestFocus();
			lowEditText.setError(DataCommon.getValueErrorMessage(this));
			return false;
		}

		// 检查大值是否有效
		if (StringUtils.isEmpty(maxStr)) {
			maxEditText.requestFocus();
			maxEditText.setError(DataCommon.getValueErrorMessage(this));
			return false;
		}

		float lowEditValue = 0f; // 小值
		try {
			lowEditValue = Float.valueOf(lowStr);
		} catch (NumberFormatException e) {
			LogUtils.printThrowable(e);
		}
		// validateValue judges the parsed number; text that fails to parse is passed as 0.
		if (!DataCommon.validateValue(this, lowEditValue)) {
			lowEditText.requestFocus();
			lowEditText.setError(DataCommon.getValueErrorMessage(this));
			return false;
		}

		float maxEditValue = 0f; // 大值
		try {
			maxEditValue = Float.valueOf(maxStr);
		} catch (NumberFormatException e) {
			LogUtils.printThrowable(e);
		}
		if (!DataCommon.validateValue(this, maxEditValue)) {
			maxEditText.requestFocus();
			maxEditText.setError(DataCommon.getValueErrorMessage(this));
			return false;
		}

		// 检查两个的范围关系
		if (Float.compare(lowEditValue, maxEditValue) >= 0) {
			maxEditText.requestFocus();
			maxEditText.setError(getString(R.string.data_range_comprise));
			return false;
		}
		return true;
	}

	/**
	 * Description: 初始化数据
	 */
	private void initData() {
		// 获取目标组
		targetGroup = BloodSugarTarget.getByGroup(UserHelper.getUserGroup(this, user.getSn()));
	}

	/**
	 * Description: 初始化显示
	 */
	private void initView() {
		// Plain lookups that need setContentView to have run first.
		userInfoTipView = findViewById(R.id.user_info);
		userInfoTipText = (TextView) findViewById(R.id.label_user_info_tip);
		analogSugarText = (TextView) findViewById(R.id.label_standard);
		beforeMealRangeText = (TextView) findViewById(R.id.label_before_range);
		afterMealRangeText = (TextView) findViewById(R.id.label_after_range);
		beforeSleepRangeText = (TextView) findViewById(R.id.label_sleep_range);
		beforeDawnRangeText = (TextView) findViewById(R.id.label_dawn_range);
		emptyStomachRangeText = (TextView) findViewById(R.id.label_es_range);
		noteText = (TextView) findViewById(R.id.text_dec);

		lowBeforeMealInput = (EditText) findViewById(R.id.input_low_before);
		highBeforeMealInput = (EditText) findViewById(R.id.input_high_before);
		lowAfterMealInput = (EditText) findViewById(R.id.input_low_after);
		highAfterMealInput = (EditText) findViewById(R.id.input_high_after);
		lowNightInput = (EditText) findViewById(R.id.input_low_sleep);
		highNightInput = (EditText) findViewById(R.id.input_high_sleep);
		lowDawnInput = (EditText) findViewById(R.id.input_low_dawn);
		highDawnInput = (EditText) findViewById(R.id.input_high_dawn);
		lowEmptyStomachInput = (EditText) findViewById(R.id.input_low_es);
		highEmptyStomachInput = (EditText) findViewById(R.id.input_high_es);
		diastaticInput = (EditText) findViewById(R.id.input_diastatic);
	}

	/**
	 * Description: 刷新视图显示
	 */
	private void refreshViews() {

		// 根据单位确定输入类型，mg单位只能输入整数
		int inputType;
		// Set on every refresh, so fields follow the unit read in initState; mg allows whole
		// numbers only.
		if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) {
			inputType = InputType.TYPE_CLASS_NUMBER;
		} else {
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}

		// Shown as "< " plus the value and "%".
		analogSugarText.setText("< " + String.valueOf(targetGroup.getAnalogSugar()) + "%");
		beforeMealRangeText.setText(formatRange(targetGroup.getBeforeMealLow(), targetGroup.getBeforeMealHigh()));
		afterMealRangeText.setText(formatRange(targetGroup.getAfterMealLow(), targetGroup.getAfterMealHigh()));
		beforeSleepRangeText.setText(formatRange(targetGroup.getBeforeSleepLow(), targetGroup.getBeforeSleepHigh()));
		beforeDawnRangeText.setText(formatRange(targetGroup.getBeforeDawnLow(), targetGroup.getBeforeDawnHigh()));
		emptyStomachRangeText.setText(formatRange(targetGroup.getEmptyStomachLow(), targetGroup.getEmptyStomachHigh()));

		// Each field is filled from dataSettings; its watcher is attached on the first refresh only.
		diastaticInput.setText(dataSettings.getDiastatic() + "");
		if (!watchersAdded)
			diastaticInput.addTextChangedListener(new DiastaticWatcher());

		lowBeforeMealInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getLowBeforeMeal()));
		if (!watchersAdded)
			lowBeforeMealInput.addTextChangedListener(new GlucoseValueWatcher(lowBeforeMealInput));
		// The input type is applied after the text, and on every refresh.
		lowBeforeMealInput.setInputType(inputType);

		highBeforeMealInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getHighBeforeMeal()));
		if (!watchersAdded)
			highBeforeMealInput.addTextChangedListener(new GlucoseValueWatcher(highBeforeMealInput));
		highBeforeMealInput.setInputType(inputType);

		lowAfterMealInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getLowAfterMeal()));
		if (!watchersAdded)
			lowAfterMealInput.addTextChangedListener(new GlucoseValueWatcher(lowAfterMealInput));
		lowAfterMealInput.setInputType(inputType);

		highAfterMealInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getHighAfterMeal()));
		if (!watchersAdded)
			highAfterMealInput.addTextChangedListener(new GlucoseValueWatcher(highAfterMealInput));
		highAfterMealInput.setInputType(inputType);

		lowNightInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getLowNight()));
		if (!watchersAdded)
			lowNightInput.addTextChangedListener(new GlucoseValueWatcher(lowNightInput));
		lowNightInput.setInputType(inputType);

		highNightInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getHighNight()));
		if (!watchersAdded)
			highNightInput.addTextChangedListener(new GlucoseValueWatcher(highNightInput));
		highNightInput.setInputType(inputType);

		lowDawnInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getLowDawn()));
		if (!watchersAdded)
			lowDawnInput.addTextChangedListener(new GlucoseValueWatcher(lowDawnInput));
		lowDawnInput.setInputType(inputType);

		highDawnInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getHighDawn()));
		if (!watchersAdded)
			highDawnInput.addTextChangedListener(new GlucoseValueWatcher(highDawnInput));
		highDawnInput.setInputType(inputType);

		lowEmptyStomachInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getLowEmptyStomach()));
		if (!watchersAdded)
			lowEmptyStomachInput.addTextChangedListener(new GlucoseValueWatcher(lowEmptyStomachInput));
		lowEmptyStomachInput.setInputType(inputType);

		highEmptyStomachInput.setText(DataCommon.formatDataValueNoHL(this, dataSettings.getHighEmptyStomach()));
		if (!watchersAdded)
			highEmptyStomachInput.addTextChangedListener(new GlucoseValueWatcher(highEmptyStomachInput));
		highEmptyStomachInput.setInputType(inputType);
		// Set only after all eleven fields, so the next refresh skips every add.
		watchersAdded = true;

		// The note is rebuilt on each refresh, and its link spans are replaced each time.
		setupNoteText();
	}

	/**
	 * Description: 用-连值
	 * 
	 * @param low
	 *            控制基准下线
	 * @param high
	 *            控制基准线上线
	 * @return
	 */
	private String formatRange(float low, float high) {
		// The two bounds joined with " - ", each formatted for the current unit.
		return DataCommon.formatDataValueNoHL(this, low) + " - " + DataCommon.formatDataValueNoHL(this, high);
	}

	/**
	 * Description: 生成数据没有保存的提示信息
	 * 
	 * @return
	 */
	private Spanned buildLeaveMessage() {

		// The tip line is bold and followed by a line break, then the confirmation text;
		// Html.fromHtml turns the markup into styled text for the dialog.
		String leaveData = "<b>"
				+ getResources().getString(R.string.data_settings_leave_data_tip) + "</b><br>";
		String leaveConfirm = getResources().getString(R.string.data_settings_leave_data_confirm);

		return Html.fromHtml(leaveData + leaveConfirm);
	}

	/**
	 * Description: 初始化状态
	 */
	private void initState() {

		// The application object is cast to AppContext to get the active user.
		appContext = (AppContext) this.getApplicationContext();

		// 得到当前的血糖单位
		glucoseUnit = DataCommon.getDataUnit(this);
		// 获得登录用户信息
		user = appContext.getActiveUser();
		// Records for this user that the target screen has been opened.
		if (user != null) {
			AppSettings.getInstance(this).setIsSetTarget(user.getSn(), true);
		}

		settingsManager = DataQueryHelper.getInstance(this);

		// 从intent中获取dataSettings
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// Settings passed in under "data_settings" are replaced by their clone(), and the
			// clone starts unmodified; if cloning throws, the object read from the extras is used
			// as is.
			dataSettings = bundle.getParcelable("data_settings");
			if (dataSettings != null) {
				try {
					// 克隆数据
					dataSettings = (ModelDataSettings) dataSettings.clone();
					dataSettings.setModified(false);
				} catch (CloneNotSupportedException e) {
					LogUtils.printThrowable(e);
				}
			} else {
				// 如果没有传递设置参数，则重新获取
				boolean fromGeneral = intent.getBooleanExtra("from_general", false);
				if (fromGeneral) {
					dataSettings = settingsManager.querySettings(user.getSn());
				}
			}
		}
		// Opened without settings (the suggestion list sends no extras): the stored ones are shown.
		if (dataSettings == null) {
			// Also covers a start with no extras, or with extras that produced nothing.
			dataSettings = settingsManager.querySettings(user.getSn());
		}

		// Called on every creation with the user's access token and sn.
		DataSyncApi.getTargetNew(this, user.getAccessToken(), user.getSn());
	}

	/**
	 * Description: 保存到数据库中
	 */
	private void saveToDatabase() {
		// Only a modified object is written; updateSettings returning more than 0 counts as
		// success.
		boolean needSync = dataSettings.isModified();
		if (needSync) {
			// 更新设置信息
			if (settingsManager.updateSettings(dataSettings) > 0) {
				needSync = true;

			} else {
				needSync = false;
			}
		}

		if (needSync) {
			// On success the edited settings go back to the caller under "data_settings" with
			// RESULT_CANCELED. finish() does not stop this method, so the flag and the sync event
			// below are still sent.
			Toast.makeText(this, R.string.data_settings_saved, Toast.LENGTH_SHORT).show();
			Intent param = new Intent();
			param.putExtra("data_settings", dataSettings);
			setResult(RESULT_CANCELED, param);
			finish();
			// 标记血糖目标已修改
			AppSettings setting = AppSettings.getInstance(DataSettingsActivity.this);
			setting.setTargetIsChange(true);
			SyncClient.sendSyncEvent(this, 5021, dataSettings.getUid(), true, false);
		} else {
			// Reached when nothing was modified or the update changed no rows; the screen stays
			// open.
			Toast.makeText(DataSettingsActivity.this, R.string.data_settings_not_save, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Description: 设置保存按钮
	 */
	private void setupSaveButton() {
		// Re-registered on every resume. After validation, a modified object is logged as an
		// analytics event and saved, and an unchanged one brings up the leave dialog.
		setRightIcon(R.string.icon_save, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (saveChanges()) {
					return;
				}

				if (dataSettings.isModified()) {
					MobclickAgent.onEvent(DataSettingsActivity.this, "c246");
					saveToDatabase();
				} else {
					showLeaveConfirmDialog();
				}
			}
		}, true);
	}

	/**
	 * Description: 设置控糖目标说明
	 */
	private void setupNoteText() {
		String note;
		// The English note has no links, so the span loop below does nothing for it.
		if (CommonUtils.isNotChinese(this)) {
			note = "1. The recommended Blood Glucose Target depends on your age, DM type, and complication.<p>2. You can modify your target under the doctor's adivce.";
		} else {
			note = "以下内容为悦康IDSS™智能决策系统<br>"
					+ "为您专属定制，仅供参考，请遵医嘱<br>"
					+ "1.推荐值是根据年龄、糖尿病类型、并发症等情况而智能分析出的最适合您的个性化控糖目标，您可以<a href='dnurseapp://com.mirelor/openwith?act=USER_HEALTHG_INFO'>完善个人资料</a>，以获得准确的推荐值。您也可以修改为医生建议您的控糖目标。<p>2.血糖控制目标应该个体化，要兼顾控糖的最大获益和存在的低血糖等风险问题。如出现频繁低血糖或无症状低血糖时，应放宽血糖的控制目标。<p>3.推荐阅读：<a href='dnurseapp://com.mirelor/openwith?act=KL:19125'>血糖目标到底应该控制到多少?</a>";
		}
		// Html.fromHtml produces the spans, including a URLSpan for each a tag.
		Spannable sp = (Spannable) Html.fromHtml(note);
		noteText.setText(sp);

		// 处理a标签和URLSpan
		URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);

		SpannableStringBuilder ssb = new SpannableStringBuilder(sp);
		// Removes every span copied from sp, so only the MyURLSpan replacements remain.
		ssb.clearSpans();
		for (URLSpan us : spans) {
			MyURLSpan myURLSpan = new MyURLSpan(us.getURL());
			ssb.setSpan(myURLSpan, sp.getSpanStart(us), sp.getSpanEnd(us), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		noteText.setText(ssb);
		// Without LinkMovementMethod the spans would be drawn but not clickable.
		noteText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Description: 显示没用保存修改时离开的确认
	 */
	private void showLeaveConfirmDialog() {
		// Only a right-button action is given; it finishes the screen without saving.
		CommonUtils.showTwoButtonDialog(this, buildLeaveMessage(), new RightButtonListener() {
			@Override
			public void onRightButtonClick(View v) {
				finish();
			}
		});
	}

}
