/*
 * Shows a user's health profile as a column of labelled rows, lets each row be edited, and then
 * uploads the result to the server and to the local user database. onCreateView loads the stored
 * UserInfo for the active user, and showUserInfo renders it. The dialog editors and the
 * onActivityResult branches then change both the row text and userInfo, and raise the modified
 * flag when a value differs. When the host calls saveData, readFormValues turns the row texts back
 * into plain fields, and saveUserInfo sends them; registerAccount runs first when an account name
 * is set. Every network path ends in dismissLoading, which hides the shared loading dialog through
 * the handler.
 */
package com.mirelor.sugarsolution;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.DatePickerWheelDialog;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.InputDialog;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.main.ui.guard.GuardActivity;
import com.mirelor.main.ui.guard.GuardInstalledActivity;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.bean.BloodState;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserInsulinType;
import com.mirelor.user.db.bean.UserRegisterType;
import com.mirelor.user.main.UserBloodActuality;
import com.mirelor.user.main.UserCheckCodeActivity;
import com.mirelor.user.main.UserChoiceActivity;
import com.mirelor.user.main.UserDTypeActivity;
import com.mirelor.user.main.UserInsulinScheme;
import com.mirelor.user.main.UserLoginByPhoneActivity;
import com.mirelor.user.main.UserPhysicalActivity;
import com.mirelor.user.main.UserPregnancyActivity;
import com.mirelor.user.main.UserTrearMethod;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;
import app.database.UserDbManager;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.monitor.ReminderDao;
import app.analytics.SyncClient;
import api.sync.DataSyncApi;

import com.mirelor.R;

/**
 * 糖粮解决方案 用户健康信息
 */
public class SugarHealthInfoFragment extends DNUFragmentBase implements
		View.OnClickListener {

	public static int INDEX = 4;
	/**
	 * Request codes passed to startActivityForResult in onClick; onActivityResult switches on them
	 * to tell which picker activity answered.
	 */
	private static final int REQUSET = 0;
	private static final int REQUSET_PHYSICAL = 1;
	private static final int REQUEST_TREAT_METHOD = 2;
	private static final int REQUESR_DTYPE = 3;
	private static final int REQUESR_INSULIN_TYPE = 4;
	private static final int REQUESR_BLOOD = 5;
	private static final int REQUESR_PREGNANCY = 6;
	/** 无并发症标识 */
	public static final String NO_COMPLICATION_CODE = "10000";
	/** 并发症字符串的分隔符 */
	public static final String STRING = ",";
	private UserDbManager userManager = null;
	private NewSugarSolutionActivity activity;
	/** 用户信息 */
	private UserInfo userInfo;
	/** 上下文 */
	private Context context;
	/** 活跃用户 */
	private User activeUser;
	/** 是否注册过信息 */
	private boolean hasUserInfo;
	private String userCode = "";
	/**
	 * Handles message 1, which dismissLoading sends, by hiding the loading dialog. The dismissal
	 * therefore always runs on the thread whose looper this handler was created with, whatever
	 * thread calls dismissLoading.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			super.handleMessage(msg);
		}
	};

	private String userSn;
	private LoadingDialog loadingDialog;
	private List<String> genderNames;
	/**
	 * Maps complication codes to their values. showComplications fills it from the stored JSON,
	 * the complication picker result replaces it wholesale, and readFormValues serializes it back
	 * to JSON.
	 */
	private Map<String, String> complicationMap = new HashMap<String, String>();
	private String hospital = "";
	private List<String> optionNames;
	private String accountValue;
	private String userAccount;
	private UserRegisterType registerType = UserRegisterType.Type_Phone;
	private String phoneNumber;
	private String verifyCode;
	private String password;
	/**
	 * A timestamp in seconds used as the registration requestId; saveData sets it only once.
	 */
	private long requestTime;
	private String realName;
	private int gender;
	private long birth;
	private int height;
	private int weight;
	private int sport;
	private int dmType;
	private long diagnosis;
	private String complication;
	private int treat;
	private int birthYear;
	private int insulinScheme;
	private int bloodActuality; // 血液情况
	private int gdmType;
	private float gdmWeight;
	private long gdmDate;
	/**
	 * Set after a successful registration, so a later saveData only uploads the profile and does
	 * not register again.
	 */
	private boolean registered; // 是否注册

	/** 出生日期 */
	private ImageWithText birthItem;
	/** 真实姓名 */
	private ImageWithText realNameItem;
	/** 用户性别 */
	private ImageWithText genderItem;
	/** 用户身高 */
	private ImageWithText heightItem;
	/** 用户体重 */
	private ImageWithText weightItem;
	/** 运动状况 */
	private ImageWithText sportItem;
	/** 胰岛素类型 */
	private ImageWithText insulinItem;
	/** 病人类型 */
	private ImageWithText patientItem;
	/** 血液情况 */
	private ImageWithText bloodItem;
	/** 妊娠类型 */
	private ImageWithText pregnancyItem;
	private ImageWithText gdmDateItem;
	/** 糖尿病类型 */
	private ImageWithText dmTypeItem;
	/** 确诊时间 */
	private ImageWithText diagnosisItem;
	/** 并发症 */
	private ImageWithText complicationItem;
	/** 当前治疗方法 */
	private ImageWithText treatItem;
	/** 诊疗/就诊地区(医院) */
	private ImageWithText hospitalItem;
	private LinearLayout detailLayout;
	private LinearLayout gdmLayout;
	/** 无糖尿病 布局 */
	private LinearLayout nonPatientLayout;
	/** 病人布局view */
	private View patientView;
	/** 弹出框 */
	private Dialog dialog;
	private ImageWithText gdmWeightItem;
	private boolean checkedFlag = false;

	/** 默认出生年月日 */
	private final String defaultBirthDate = "1980-06-15";
	private TextView headerText;
	private String[] dmTypeNames;

	/**
	 * Dirty flag raised by each editor when the chosen value differs from userInfo. isModify and
	 * saveUserInfo read it, and it is cleared only after an upload succeeds.
	 */
	private boolean modified = false;

	private AppContext appContext;

	/**
	 * Cancels the three requests this fragment can start, each keyed by its URL; onStop calls it.
	 */
	private void cancelRequests() {
		RequestClientProvider.getClient(appContext).cancelRequest(
				ApiUrls.getUserInfo);
		RequestClientProvider.getClient(appContext).cancelRequest(
				ApiUrls.register);
		RequestClientProvider.getClient(appContext).cancelRequest(
				ApiUrls.updataUserInfo);
	}

	/**
	 * Shows a two-wheel dialog for the pre-pregnancy weight: the left wheel gives whole kilograms
	 * from 10 to 200 and the right wheel gives tenths from 0 to 9. The confirmed value goes only
	 * into userInfo and the row text, and readFormValues later parses it back from that text.
	 */
	private void showGdmWeightDialog() {
		WheelAdapter iintAdapter = new WheelAdapter() {
			@Override
			public String getItem(int index) {
				// Item index 0 is 10 kg, so the 191 items end at 200 kg.
				return String.valueOf(index + 10);
			}

			@Override
			public int getItemsCount() {
				return 191;
			}

			@Override
			public int getMaximumLength() {
				return 3;

			}
		};
		WheelAdapter floatAdapter = new WheelAdapter() {
			@Override
			public String getItem(int index) {
				return "." + String.valueOf(index) + "kg";
			}

			@Override
			public int getItemsCount() {
				return 10;
			}

			@Override
			public int getMaximumLength() {
				return 3;
			}
		};
		View view_build = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_sugar_health_info_view_build, null);
		final WheelView weightIntView = (WheelView) view_build
				.findViewById(R.id.data_operation_pressure_diastolic_list);
		final WheelView weightDecimalView = (WheelView) view_build
				.findViewById(R.id.data_operation_pressure_systolic_list);
		weightDecimalView.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
		weightIntView.setItemsTextSize(R.dimen.sugar_health_info_fragment_set_items_text_size);
		weightDecimalView.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
		weightIntView.setWheelItemHeight(R.dimen.sugar_health_info_fragment_set_wheel_item_height);
		weightIntView.setAdapter(iintAdapter);
		weightDecimalView.setAdapter(floatAdapter);
		// Preselects the stored weight by reversing the wheel mapping. For 55.5 kg the
		// whole-number index is 55 - 10 = 45 and the tenths index is (int)(55.5*10) - 55*10 = 5;
		// the value is rounded to two decimals before the tenths are taken.
		if (userInfo.getGdmWeight() > 0) {
			float moHuFloat = Math
					.round(userInfo.getGdmWeight() * 100) / (float) 100;
			weightIntView.setCurrentItem((int) userInfo.getGdmWeight() - 10);
			weightDecimalView.setCurrentItem((int) (moHuFloat * 10)
					- (int) userInfo.getGdmWeight() * 10);
		} else {
			// With no stored weight, the wheels start at index 40 and 0, that is 50.0 kg.
			weightIntView.setCurrentItem(40);
			weightDecimalView.setCurrentItem(0);
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setNegativeButton(com.mirelor.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rebuilds the number from the wheel positions as text, so indices 45 and
						// 5 give "55.5". The result is at least 10.0.
						float weight = Float.valueOf(String.valueOf(weightIntView
                                .getCurrentItem() + 10) + "." + weightDecimalView
                                .getCurrentItem());
						if (weight > 0) {
							String weightM = CommonUtils.formatFloat(weight);
							// modified rises only when the formatted value differs from the stored
							// one, so reopening the dialog and confirming the same weight leaves
							// the form clean.
							if (Float.valueOf(weightM) != userInfo.getGdmWeight()) {
								modified = true;
							}
							userInfo.setGdmWeight(Float.valueOf(weightM));
							gdmWeightItem
							.setRightText(userInfo.getGdmWeight()
									+ getResources().getString(
											R.string.weight_unit));
						}

					}
				});

		dialog.setView(view_build);
		dialog.show();
	}

	/**
	 * Looks up every row and layout in the inflated view and routes all row clicks to onClick,
	 * which dispatches on the view id. A row added here does nothing until onClick has a case for
	 * its id.
	 */
	private void bindViews(View view) {
		realNameItem = (ImageWithText) view.findViewById(R.id.user_info_edit_name);
		genderItem = (ImageWithText) view.findViewById(R.id.user_info_choice_gender_layout);
		heightItem = (ImageWithText) view.findViewById(R.id.user_info_choice_height_layout);
		weightItem = (ImageWithText) view.findViewById(R.id.user_info_choice_weight_layout);
		birthItem = (ImageWithText) view.findViewById(R.id.user_info_choice_age_layout);
		headerText = (TextView) view.findViewById(R.id.user_info_register_title);
		sportItem = (ImageWithText) view.findViewById(R.id.user_info_choice_sports_layout);
		dmTypeItem = (ImageWithText) view.findViewById(R.id.user_info_choice_d_type_layout);
		diagnosisItem = (ImageWithText) view.findViewById(R.id.user_info_choice_diagnosis_layout);
		complicationItem = (ImageWithText) view
				.findViewById(R.id.user_info_choice_complication_layout);
		treatItem = (ImageWithText) view.findViewById(R.id.user_info_choice_treat_type);
		hospitalItem = (ImageWithText) view.findViewById(R.id.user_info_hospital_layout);
		detailLayout = (LinearLayout) view
				.findViewById(R.id.sugar_health_info_fragment);
		gdmLayout = (LinearLayout) view.findViewById(R.id.gdm_layout);
		patientItem = (ImageWithText) view.findViewById(R.id.user_info_ispatient);
		insulinItem = (ImageWithText) view.findViewById(R.id.user_info_choice_insulin_scheme);
		bloodItem = (ImageWithText) view.findViewById(R.id.user_info_choice_blood_actuality);

		pregnancyItem = (ImageWithText) view
				.findViewById(R.id.user_info_choice_pregnancy_type);
		gdmDateItem = (ImageWithText) view.findViewById(R.id.user_info_choice_edc_layout);
		gdmWeightItem = (ImageWithText) view
				.findViewById(R.id.user_info_choice_pre_pregnancy_weight);

		nonPatientLayout = (LinearLayout) view
				.findViewById(R.id.divider_2);
		patientView = view.findViewById(R.id.patient_view);

		realNameItem.setOnClickListener(this);
		genderItem.setOnClickListener(this);
		heightItem.setOnClickListener(this);
		weightItem.setOnClickListener(this);
		sportItem.setOnClickListener(this);
		dmTypeItem.setOnClickListener(this);
		diagnosisItem.setOnClickListener(this);
		complicationItem.setOnClickListener(this);
		treatItem.setOnClickListener(this);
		hospitalItem.setOnClickListener(this);
		birthItem.setOnClickListener(this);
		patientItem.setOnClickListener(this);
		insulinItem.setOnClickListener(this);
		bloodItem.setOnClickListener(this);
		pregnancyItem.setOnClickListener(this);
		gdmDateItem.setOnClickListener(this);
		gdmWeightItem.setOnClickListener(this);
	}

	/**
	 * Packs the three gestational fields into a JSON string, each value as text, for the gdm_info
	 * parameter. The date is in seconds, as pickGdmDate and readFormValues store it. Returns null
	 * if JSONObject rejects a value.
	 */
	private String buildGdmJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("gdm_type", String.valueOf(gdmType));
			object.put("gdm_weight", String.valueOf(gdmWeight));
			object.put("gdm_date", String.valueOf(gdmDate));
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 查找指定字符串从哪个数组中开始包含,如果没有找到返回0 */
	private int findIndexContaining(String searched, String[] options) {
		// Returns the 1-based position of the first option that contains the text, or 0 when none
		// does. Sport options hold extra text after a "|" while the row shows only the part before
		// it, so a substring match is needed: row "B" against ["A|x","B|y"] gives 2.
		for (int i = 0; i < options.length; i++) {
			if (options[i].contains(searched)) {
				return i + 1;
			}
		}
		return 0;
	}

	/** 查找指定字符串从哪个数组中开始相同,如果没有找到返回0 */
	private int findIndexEqual(String searched, String[] options) {
		// Gives the same 1-based result as findIndexContaining but needs the whole option to
		// match, because the diabetes-type row shows its option unchanged.
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(searched)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Unlike the two finders above, returns the 0-based position, or -1 when nothing matches. This
	 * matches the 0-based gestational type index that showUserInfo uses to pick its label.
	 */
	private int findExactIndex(String searched, String[] options) {
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(searched)) {
				return i;
			}
		}
		return -1;
	}

	/** 构建二进制掩码 */
	private int buildBitmask(String searched, String[] options) {
		// Sets bit i when the text contains option i: options ["A","B","C"] with text "A,C" give 1
		// + 4 = 5. An option that is a substring of another selected option also sets its own bit.
		int result = 0;
		for (int i = 0; i < options.length; i++) {
			if (searched.contains(options[i])) {
				result += 1 << i;
			}
		}
		return result;
	}

	/** 从start到end的字符列表 */
	private List<String> buildRange(int start, int end) {
		// Inclusive at both ends, so (50, 230) yields the 181 strings "50" to "230". An end below
		// the start yields an empty list.
		List<String> result = new ArrayList<String>();
		for (int i = start; i <= end; i++) {
			result.add(String.valueOf(i));
		}
		return result;
	}

	/**
	 * Builds the record stored after a successful upload. It starts from the stored row for the
	 * active user's sn, or from a new one carrying that sn, and overwrites it with the fields
	 * readFormValues filled. Returns null when no user is active. Gestational fields are copied
	 * only for diabetes type 3, so a stored record keeps its old gestational values when another
	 * type is chosen.
	 */
	private UserInfo buildUserInfo() {
		User u = appContext.getActiveUser();
		if (u == null) {
			return null;
		}
		UserInfo ui = null;
		ui = userManager.getUserInfoBySn(u.getSn());
		if (ui == null) {
			ui = new UserInfo();
			ui.setSn(u.getSn());
		}
		ui.setSport(sport);
		ui.setBirth(birth);
		ui.setComplication(complication);
		ui.setDiagnosis(diagnosis);
		ui.setDmType(dmType);
		if (dmType == 3) {
			ui.setGdmType(gdmType);
			ui.setGdmWeight(gdmWeight);
			ui.setGdmDate(gdmDate);
		}
		ui.setGender(gender);
		ui.setHeight(height);
		ui.setRealName(realName);
		ui.setWeight(weight);
		ui.setTreat(treat);
		ui.setHospital(hospital);
		ui.setBlood_actuality(bloodActuality);
		// The patient flag is read back from the row text, which updatePatientView keeps in step
		// with userInfo.
		if (patientItem.getRightText().equals(getString(R.string.sugar_health_info_fragment_equals))) {
			ui.setIs_patient(true);
		} else {
			ui.setIs_patient(false);
		}
		ui.setInsulin_scheme(insulinScheme);
		return ui;
	}

	/** 读取表单数值 */
	private void readFormValues() {
		// Turns each row's displayed text back into the value the server expects; the
		// user_info_no_edit placeholder means "not set" and maps to an empty string or 0. This
		// must run before saveUserInfo or buildUserInfo, which only read these fields.
		realName = realNameItem.getRightText().toString();
		if (getString(R.string.user_info_no_edit).equals(realName)) {
			realName = "";
		}
		hospital = hospitalItem.getRightText().toString();
		if (getString(R.string.user_info_no_edit).equals(hospital)) {
			hospital = "";
		}
		String treatText = treatItem.getRightText();
		if (!TextUtils.isEmpty(treatText)) {
			// The treatment code is recovered from its label through TreatMethod; an empty label
			// keeps the previous value of treat.
			treat = Integer.parseInt(TreatMethod.getTreatInt(context,
					treatText) + "");
		}
		String sportText = sportItem.getRightText();
		sport = 0;
		if (!getString(R.string.user_info_no_edit).equals(sportText)) {
			String[] sportNames = getResources().getStringArray(
					R.array.sport);
			sport = findIndexContaining(sportText, sportNames);
		}

		String dmTypeText = dmTypeItem.getRightText();
		dmType = 0;
		if (!getString(R.string.user_info_no_edit).equals(dmTypeText)) {
			String[] typeNames = getResources().getStringArray(R.array.dm_type);
			dmType = findIndexEqual(dmTypeText, typeNames);
		}

		// Rebuilds the complication JSON from the map each time, so what is sent is the map's
		// current contents, not the row text.
		if (complicationMap != null) {
			JSONObject temp = new JSONObject();
			Set<Map.Entry<String, String>> set = complicationMap.entrySet();
			Iterator<Map.Entry<String, String>> iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> obj = iter.next();
				try {
					temp.put(obj.getKey(), obj.getValue());
				} catch (JSONException e) {
					LogUtils.printThrowable(e);
				}
			}
			complication = temp.toString();
		}
		// The insulin scheme has no text conversion; it is taken as the picker last stored it in
		// userInfo.
		insulinScheme = userInfo.getInsulin_scheme();
		bloodActuality = 0;
		String bloodStr = bloodItem.getRightText();
		if (!getString(R.string.user_info_no_edit).equals(bloodStr)) {
			String[] bloodStrs = getResources().getStringArray(
					R.array.blood_type_datapicker);
			bloodActuality = buildBitmask(bloodStr, bloodStrs);
		}
		// Gestational fields are refreshed only for type 3. For other types the old field values
		// stay, but buildUserInfo and saveUserInfo ignore them.
		if (dmType == 3) {
			String gdmTypeText = pregnancyItem.getRightText();
			if (!getString(R.string.user_info_no_edit).equals(gdmTypeText)) {
				String[] gdmNames = getResources().getStringArray(
						R.array.type_gdm_picker);
				gdmType = findExactIndex(gdmTypeText, gdmNames);
			}
			String gdmWeightText = gdmWeightItem.getRightText();
			if (!StringUtils.isEmpty(gdmWeightText)
					&& !getString(R.string.user_info_no_edit).equals(gdmWeightText)) {
				// Strips the weight unit string so the remaining number, such as "55.5", parses as
				// a float.
				gdmWeight = Float.valueOf(gdmWeightText.replace(
						getString(R.string.weight_unit), ""));
			}
			String gdmDateText = gdmDateItem.getRightText();
			if (!getString(R.string.user_info_no_edit).equals(gdmDateText)) {
				try {
					// Dates are kept in seconds, so the parsed milliseconds are divided by 1000.
					// On a parse failure gdmDate keeps its previous value.
					gdmDate = DateUtils.getDateFromString(gdmDateText,
							"yyyy-MM-dd").getTime() / 1000;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 注册账号 */
	private void registerAccount() {
		// Registers a new account and, on success, makes it the active user and uploads the
		// profile. The password is hashed before sending and is hashed again for local storage.
		// The sign chains hashes of the device id, a check value built from the account, the
		// password hash, a mode constant and accountValue, and the request id taken from
		// requestTime.
		String k = userAccount;
		String pwd = StringUtils.MD5(password);
		String requestId = String.valueOf(requestTime);
		String deviceId = StringUtils.MD5(StringUtils.genUUID(appContext));
		String checkValue = StringUtils.MD5(k + pwd + "User_Email"
				+ accountValue);
		String sign = StringUtils.MD5(deviceId + checkValue + requestId);
		String channel = CommonUtils.getChannel(context);
		Map<String, String> param = new HashMap<String, String>();
		String modeName = "User_Email";
		String value = accountValue;
		// Phone registration replaces the mode and value and adds the verification code; otherwise
		// the email mode is sent with accountValue.
		if (registerType == UserRegisterType.Type_Phone) {
			modeName = "User_Mobile";
			value = phoneNumber;
			param.put("code", verifyCode);
		}
		param.put("mode", modeName);
		param.put("value", value);
		param.put("user", k);
		param.put("pass", pwd);
		param.put("requestId", requestId);
		param.put("deviceId", deviceId);
		param.put("sign", sign);
		param.put("source", channel);
		// One channel name gets extra fields: the device UUID, the push client id and a
		// double-hashed check value. checkValue is reassigned here only after it has already gone
		// into sign.
		if ("leyu".equals(channel)) {
			String uuid = StringUtils.genUUID(appContext);
			param.put("channel", channel);
			param.put("uuid", uuid);
			param.put("ixinid",
                    AppSettings.getInstance(context).getPushClientId());
			checkValue = channel + uuid;
			param.put("checkValue", StringUtils.MD5(StringUtils.MD5(checkValue)
					+ "leyu"));
		}
		RequestClientProvider.getClient(appContext).requestJsonDataNew(
				ApiUrls.register, param, false,
				new ResultCallback<JSONObject>() {
					@Override
					public void onError(String message) {
						dismissLoading();
						ToastUtil.ToastMessage(appContext, message);
					}

					@Override
					public void onSuccess(JSONObject response) {
						RequestHelper.requestComplete(response,
								new RequestHelper.RequestCallback() {
									@Override
									public void error(int error, String msg) {
										dismissLoading();
										if (!TextUtils.isEmpty(msg)
												&& !"null".equals(msg)) {
											ToastUtil.ToastMessage(appContext,
													msg);
										}
									}

									@Override
									public void success(String result) {
										if (!TextUtils.isEmpty(result)
												&& !"null".equals(result)) {
											try {
												// Stores the new user as active and not temporary,
												// with the hashed password. An existing row with the
												// same sn is updated rather than duplicated.
												User user = User
														.fromJSON(new JSONObject(
																result));
												user.setActived(true);
												user.setTemp(false);
												user.setPassword(StringUtils
														.MD5(password));
												UserDbManager userManager = UserDbManager
														.getInstance(context);

												if (userManager.queryUserBySn(user.getSn()) != null) {
													userManager.updateUser(user);
												} else {
													userManager.addUser(user);
												}
												// The switch runs before saveUserInfo, whose success
												// path looks up the active user through
												// buildUserInfo.
												userManager.switchActivedUser(
														user.getSn(), false);
												// Closes sign-in and guard screens that may still be
												// open. A failure here is only logged, so the
												// profile upload below still runs.
												try {
													AppManager
															.getAppManager()
															.finishActivity(
																	UserCheckCodeActivity.class);
													AppManager
															.getAppManager()
															.finishActivity(
																	GuardActivity.class);
													AppManager
															.getAppManager()
															.finishActivity(
																	GuardInstalledActivity.class);
													AppManager
															.getAppManager()
															.finishActivity(
																	UserLoginByPhoneActivity.class);
												} catch (Exception e) {
													LogUtils.printThrowable(e);
												}
												// saveUserInfo dismisses the loading dialog itself
												// on every path, including when nothing was
												// modified. Setting registered afterwards stops the
												// next saveData from registering again.
												saveUserInfo();
												registered = true;
												// Gives the new user a default monitoring plan,
												// enables one monitor for its sn and queues sync and
												// work events for it.
												ReminderDao
														.getInstance(appContext)
														.insertDefaultMonitorPlan(
																user.getSn());
                                                AppSettings
														.getInstance(
																appContext)
														.setMonitorEnable(
																user.getSn(),
																"mps", true);
												SyncClient
														.sendSyncEvent(
																appContext,
																9012,
																user.getSn(),
																true, false);
												SyncClient
														.sendWorkEvent(
																appContext,
																9031,
																user.getSn(),
																null);
											} catch (JSONException e) {
												LogUtils.printThrowable(e);
												dismissLoading();
											}
										} else {
											// An empty or "null" result creates no user and only
											// dismisses the dialog.
											dismissLoading();
										}
									}
								});
					}
				});
	}

	/**
	 * Posts message 1 rather than dismissing directly, so the handler hides the loading dialog on
	 * its own thread.
	 */
	private void dismissLoading() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Shows the blood-condition bitmask as text through BloodState; 0 or a negative value shows
	 * the placeholder.
	 */
	private void showBloodActuality(UserInfo info) {
		int bloodBit = info.getBlood_actuality();
		if (bloodBit <= 0) {
			bloodItem.setRightText(getString(R.string.user_info_no_edit));
		} else {
			String text = BloodState.getBloodString(context, bloodBit);

			bloodItem.setRightText(text);
		}

	}

	/**
	 * An empty text falls back to the placeholder, so the row never appears blank.
	 */
	private void showComplicationText(String info) {
		if (!StringUtils.isEmpty(info)) {
			complicationItem.setRightText(info);
		} else {
			complicationItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * Parses the stored complication JSON and copies every key and value into complicationMap, so
	 * an unchanged form sends them again. The matching labels are shown joined by commas.
	 */
	private void showComplications(UserInfo info) {
		String comp = info.getComplication();
		if (!StringUtils.isEmpty(comp)) {
			try {
				JSONObject obj = new JSONObject(comp);
				Iterator iterator = obj.keys();
				StringBuilder sb = new StringBuilder();
				String[] arrays = getResources().getStringArray(
						R.array.complication_array);
				while (iterator.hasNext()) {
					String key = iterator.next().toString();
					String value = obj.optString(key);
					complicationMap.put(key, value);
					// A key that is a suffix of NO_COMPLICATION_CODE, such as "10000" itself,
					// shows label 0 of complication_array. Other keys are used directly as
					// indexes, and those past the end of the array are skipped.
					if (NO_COMPLICATION_CODE.endsWith(key)) {
						key = String.valueOf(0);
					}
					int index = Integer.parseInt(key);
					if (index < arrays.length) {
						sb.append(arrays[index]);
						sb.append(STRING);
					}
				}
				// Drops the trailing separator, so "A,B," becomes "A,B"; when no label matched,
				// the placeholder is shown.
				if (!TextUtils.isEmpty(sb.toString()) && sb.length() > 0) {
					showComplicationText(sb.toString().substring(0,
							sb.length() - 1));
				} else {
					showComplicationText("");
				}
			} catch (JSONException e) {
				LogUtils.printThrowable(e);
			}
		} else {
			complicationItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * Also loads the diagnosis field, which the diagnosis picker and saveUserInfo read; 0 means
	 * unset.
	 */
	private void showDiagnosis(UserInfo info) {
		diagnosis = info.getDiagnosis();
		if (diagnosis != 0) {
			diagnosisItem.setRightText(DateUtils.getYearLong(diagnosis, false)
					+ getString(R.string.sugar_health_info_fragment_diagnosis_item));
		} else {
			diagnosisItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * An empty hospital shows the placeholder, which readFormValues and editHospital turn back
	 * into an empty string.
	 */
	private void showHospital(UserInfo info) {
		String hospital = info.getHospital();
		if (!StringUtils.isEmpty(hospital)) {
			hospitalItem.setRightText(hospital);
		} else {
			hospitalItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/**
	 * Patients see the detail rows in patientView, and non-patients see nonPatientLayout instead.
	 * The patient row text is set here too, because buildUserInfo reads the flag back from it.
	 */
	private void updatePatientView() {
		if (userInfo.is_patient()) {
			nonPatientLayout.setVisibility(View.GONE);
			patientItem.setRightText(getString(R.string.sugar_health_info_fragment_equals));
			detailLayout.setVisibility(View.VISIBLE);
			patientView.setVisibility(View.VISIBLE);
		} else {
			nonPatientLayout.setVisibility(View.VISIBLE);
			patientItem.setRightText(getString(R.string.sugar_health_info_fragment_patient_item));
			detailLayout.setVisibility(View.VISIBLE);
			patientView.setVisibility(View.GONE);
		}
	}

	/**
	 * A treatment code of 0 or below counts as unset.
	 */
	private void showTreatment(UserInfo info) {
		int method = info.getTreat();
		if (method > 0) {
			treatItem.setRightText(TreatMethod.getTreatString(context, method));
		} else {
			treatItem.setRightText(getString(R.string.user_info_no_edit));
		}
	}

	/** 显示用户信息 */
	private void showUserInfo(UserInfo info) {
		// 显示病人数据
		if (info.is_patient()) {
			// Renders every row from info and loads gender, height, weight, birth and diagnosis
			// into the plain fields. Sport and dmType are read into locals here; their fields are
			// set later by readFormValues from the row text.
			patientItem.setRightText(getString(R.string.sugar_health_info_fragment_equals));
		} else {
			patientItem.setRightText(getString(R.string.sugar_health_info_fragment_patient_item));
		}
		// 显示用户姓名
		String realName = info.getRealName();
		if (!StringUtils.isEmpty(realName)) {
			realNameItem.setRightText(realName);
		} else {
			realNameItem.setRightText(getString(R.string.user_info_no_edit));
		}
		// 显示用户性别
		gender = info.getGender();
		if (gender > 0) {
			// Genders 1 and 2 index the sex array from 0; a value past the end of the array leaves
			// the row text unchanged.
			if (genderNames.size() > gender - 1) {
				genderItem.setRightText(genderNames.get(gender - 1));
			}
		}
		// 显示用户身高
		height = info.getHeight();
		if (info.getHeight() > 0) {
			heightItem.setRightText(String.valueOf(height) + "cm");
		} else {
			heightItem.setRightText(getString(R.string.user_info_no_edit));
		}
		// 显示用户体重
		weight = info.getWeight();
		if (weight > 0) {
			weightItem.setRightText(String.valueOf(weight) + "kg");
		} else {
			weightItem.setRightText(getString(R.string.user_info_no_edit));
		}
		// 显示用户运动状态
		int sport = info.getSport();
		if (sport > 0) {
			String[] array = getResources().getStringArray(
					R.array.sport);
			if (array.length > sport - 1) {
				// Sport options hold extra text after "|", and only the first part is shown, so
				// "B|y" shows "B".
				sportItem.setRightText(array[sport - 1].split("\\|")[0]);
			}
		} else {
			sportItem.setRightText(getString(R.string.user_info_no_edit));
		}
		// 显示糖尿病类型
		int dmType = info.getDmType();
		if (dmType > 0) {
			String[] array = getResources().getStringArray(R.array.dm_type);
			if (array.length > dmType - 1) {
				dmTypeItem.setRightText(array[dmType - 1]);
				// Type 3 shows the gestational rows and fills them. A type index outside
				// type_gdm_picker, including the -1 that findExactIndex returns, shows the
				// placeholder.
				if (dmType == 3) {
					gdmLayout.setVisibility(View.VISIBLE);
					String[] gdmArray = getResources().getStringArray(
							R.array.type_gdm_picker);
					if (info.getGdmType() > -1
							&& info.getGdmType() < gdmArray.length) {
						pregnancyItem.setRightText(gdmArray[info.getGdmType()]);
					} else {
						pregnancyItem.setRightText(getString(R.string.user_info_no_edit));
					}
					if (info.getGdmWeight() > 0) {
						gdmWeightItem.setRightText(info.getGdmWeight()
								+ getResources().getString(R.string.weight_unit));
					} else {
						gdmWeightItem.setRightText(getString(R.string.user_info_no_edit));
					}
					if (info.getGdmDate() != 0) {
						// The date is stored in seconds and formatted from milliseconds.
						gdmDateItem.setRightText(DateUtils
								.getDateStryyyyMMdd(info.getGdmDate() * 1000));
					} else {
						gdmDateItem.setRightText(getString(R.string.user_info_no_edit));
					}
				}
			}
		} else {
			dmTypeItem.setRightText(getString(R.string.user_info_no_edit));
		}
		// 显示用户生日
		birth = info.getBirth();
		if (birth != 0) {
			// The row shows the value from getYearLong followed by the age unit; birth itself
			// stays in seconds.
			birthYear = DateUtils.getYearLong(birth, true);
			birthItem.setRightText(birthYear + getString(R.string.age_unit));
		} else {
			birthItem.setRightText(getString(R.string.user_info_no_edit));
		}

		showDiagnosis(info);
		showComplications(info);
		showTreatment(info);
		showHospital(info);
		showBloodActuality(info);
		// updatePatientView runs last, so the patient flag decides which sections stay visible.
		updatePatientView();
	}

	/**
	 * Opens the date wheel at the stored birth date or, when unset, at the default below; both are
	 * in seconds.
	 */
	private void pickBirthDate() {
		long date = birth;
		if (date == 0) {
			// 默认 1980-01-01 00:00 (UTC), 单位秒
			date = 315532800L;
		}
		DatePickerWheelDialog pWheelDialog = new DatePickerWheelDialog(
				getActivity(), getString(R.string.select_brith), date,
				new DatePickerWheelDialog.OnDateSelectedListener() {
					@Override
					public void getResult(int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						// Calendar months start at 0, so picker month 6 becomes 5. The time is set
						// to 00:00:00 and the result converted to seconds.
						c.set(year, month - 1, day, 0, 0, 0);
						birth = c.getTimeInMillis() / 1000;
						if (birth != userInfo.getBirth()) {
							modified = true;
						}
						userInfo.setBirth(birth);
						birthYear = DateUtils.getYearLong(birth, true);
						birthItem.setRightText(birthYear
								+ getString(R.string.age_unit));
					}
				});
		pWheelDialog.show();
	}

	/**
	 * Offers the years from 1901 to the current year and preselects 2014 when no diagnosis is
	 * stored. The chosen year becomes diagnosis through DateUtils.changeYearToMills and is shown
	 * with the year label.
	 */
	private void pickDiagnosisDate() {
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int diagIdx = diagnosis == 0 ? 2014 : currentYear
				- DateUtils.getYearLong(diagnosis, true);
		final WheelColumn column = new WheelColumn(buildRange(1901, currentYear),
				String.valueOf(diagIdx), 1, getString(R.string.year));
		dialog = new WheelPickerDialog(getActivity(), column, true,
				new WheelPickerDialog.ResultListener() {
					@Override
					public void getResult(List<String> values) {
						int diagIdx = CommonUtils.parseStringtoInt(values.get(0));
						diagnosis = DateUtils.changeYearToMills(diagIdx);
						diagnosisItem.setRightText(DateUtils.getYearLong(
								diagnosis, false) + column.getLabel());
						if (diagnosis != userInfo.getDiagnosis()) {
							modified = true;
						}
						userInfo.setDiagnosis(diagnosis);
					}
				});
		dialog.show();
	}

	/**
	 * Works like pickBirthDate but for the gestational date, defaulting to now when unset. The
	 * result is kept in seconds and shown as yyyy-MM-dd.
	 */
	private void pickGdmDate() {
		long date = userInfo.getGdmDate();
		if (date == 0) {
			date = System.currentTimeMillis() / 1000;
		}
		DatePickerWheelDialog pWheelDialog = new DatePickerWheelDialog(
				getActivity(), null, date, true, new DatePickerWheelDialog.OnDateSelectedListener() {

					@Override
					public void getResult(int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						c.set(year, month - 1, day, 0, 0, 0);
						gdmDate = c.getTimeInMillis() / 1000;
						if (gdmDate != userInfo.getGdmDate()) {
							modified = true;
						}
						userInfo.setGdmDate(gdmDate);
						gdmDateItem.setRightText(DateUtils.getDateStryyyyMMdd(gdmDate*1000));
					}
				});
		pWheelDialog.show();
	}

	/** 初始化数据 */
	private void initData() {
		// Must run before bindViews and the first showUserInfo, which need genderNames and the
		// user manager. It needs an attached activity and an active user, because
		// activeUser.getSn() is called without a check.
		context = getActivity().getApplicationContext();
		appContext = (AppContext) context.getApplicationContext();
		userManager = UserDbManager.getInstance(context);
		activeUser = appContext.getActiveUser();
		userSn = activeUser.getSn();
		dmTypeNames = getResources().getStringArray(R.array.dm_type);
		loadingDialog = LoadingDialog.getInstance();
		genderNames = Arrays.asList(getResources()
				.getStringArray(R.array.sex));
		optionNames = Arrays.asList(getResources().getStringArray(
				R.array.str_option_treatment));

	}

	/** 选择身高 */
	private void pickHeight() {
		// An unset height preselects 170 cm for gender 1 and 160 cm otherwise, within 50 to 230
		// cm. A chosen value updates the row, the field and userInfo, and raises modified only
		// when it changed.
		int defaultValue = userInfo.getHeight();
		if (defaultValue == 0) {
			defaultValue = userInfo.getGender() == 1 ? 170 : 160;
		}
		final WheelColumn column = new WheelColumn(buildRange(50, 230),
				String.valueOf(defaultValue), 1, "cm");
		dialog = new WheelPickerDialog(getActivity(), column, true,
				new WheelPickerDialog.ResultListener() {

					@Override
					public void getResult(List<String> values) {
						height = CommonUtils.parseStringtoInt(values.get(0));
						heightItem.setRightText(height + column.getLabel());
						if (height != userInfo.getHeight()) {
							modified = true;
						}
						userInfo.setHeight(height);
					}
				});
		dialog.show();
	}

	/** 编辑就诊地区(医院) */
	private void editHospital() {
		// The placeholder becomes an empty starting text. Confirming always raises modified and
		// stores the text, even an empty one.
		String hospital = hospitalItem.getRightText();
		if (hospital.equals(getString(R.string.user_info_no_edit))) {
			hospital = "";
		}
		dialog = new InputDialog(getActivity(),
				getString(R.string.user_info_hospital), hospital,
				new InputDialog.OnSureClickListener() {
					@Override
					public void onClickSureListen(String editContent) {

						hospitalItem.setRightText(editContent);
						userInfo.setHospital(editContent);
						modified = true;
					}
				});
		((InputDialog) dialog).setHint(getString(R.string.user_info_no_edit));
		dialog.show();
	}

	/** 编辑用户姓名 */
	private void editRealName() {
		// Starts from the row text, falling back to userInfo and then to an empty string when the
		// placeholder is shown. Only non-empty input is applied, up to 20 characters. onClick
		// raises modified when this dialog opens, not here.
		String realName = realNameItem.getRightText();
		if (realName.equals(getString(R.string.user_info_no_edit))) {
			realName = userInfo.getRealName();
		}
		if (getString(R.string.user_info_no_edit).equals(realName)) {
			realName = "";
		}

		dialog = new InputDialog(getActivity(),
				getString(R.string.user_info_name), realName,
				new InputDialog.OnSureClickListener() {
					@Override
					public void onClickSureListen(String editContent) {
						if (!TextUtils.isEmpty(editContent)) {
							realNameItem.setRightText(editContent);
							userInfo.setRealName(editContent);
						}
					}
				});
		((InputDialog) dialog).setMaxLen(20);
		((InputDialog) dialog).setHint(getString(R.string.sugar_health_info_fragment_hint));
		dialog.show();
	}

	/**
	 * Reuses one bottom dialog for two two-way choices: with isPatient true its buttons set the
	 * patient flag, otherwise they set gender. The first button means patient or male (gender 1)
	 * and the second means not a patient or female (gender 2); each raises modified and closes the
	 * dialog.
	 */
	private void showPatientOrGenderDialog(final boolean isPatient) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.sugar_health_info_fragment_dialog);
		View view = getLayoutInflater().inflate(R.layout.fragment_sugar_health_info,
				null);
		dialog.setContentView(view);
		Button boyBtn = (Button) view.findViewById(R.id.boy_btn);
		boyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPatient) {
					userInfo.setIs_patient(true);
					modified = true;
					updatePatientView();
				} else {
					genderItem.setRightText(getString(R.string.sex_man));
					gender = 1;
					userInfo.setGender(gender);
					modified = true;
				}
				dialog.dismiss();
			}
		});
		Button girlBtn = (Button) view.findViewById(R.id.girl_btn);
		if (isPatient) {
			boyBtn.setText(getString(R.string.sugar_health_info_fragment_equals));
			girlBtn.setText(getString(R.string.sugar_health_info_fragment_patient_item));
		} else {
			boyBtn.setText(getString(R.string.sex_man));
			girlBtn.setText(getString(R.string.sex_woman));
		}
		girlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPatient) {
					userInfo.setIs_patient(false);
					updatePatientView();
					modified = true;
				} else {
					genderItem.setRightText(getString(R.string.sex_woman));
					gender = 2;
					modified = true;
					userInfo.setGender(gender);
				}
				dialog.dismiss();
			}
		});
		Button cacelBtn = (Button) view.findViewById(R.id.cacel_btn);
		cacelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Setting y to the display height pushes the dialog to the bottom of the screen, and the
		// window is laid out at full width once shown.
		Window window = dialog.getWindow();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.y = height;
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** 选择体重 */
	private void pickWeight() {
		// An unset weight preselects 60 kg for gender 1 and 50 kg otherwise, within 10 to 200 kg.
		// Only whole kilograms are offered, unlike the pre-pregnancy weight dialog.
		int defaultValue = userInfo.getWeight();
		if (defaultValue == 0) {
			defaultValue = userInfo.getGender() == 1 ? 60 : 50;
		}
		final WheelColumn column = new WheelColumn(buildRange(10, 200),
				String.valueOf(defaultValue), 1, "kg");
		dialog = new WheelPickerDialog(getActivity(), column, true,
				new WheelPickerDialog.ResultListener() {

					@Override
					public void getResult(List<String> values) {
						weight = CommonUtils.parseStringtoInt(values.get(0));
						weightItem.setRightText(weight + column.getLabel());
						if (weight != userInfo.getWeight()) {
							modified = true;
						}
						userInfo.setWeight(weight);
					}
				});
		dialog.show();
	}

	/** 提交更新信息 */
	private void saveUserInfo() {
		// Uploads the fields that readFormValues filled. Nothing is sent while modified is false,
		// but the loading dialog is still dismissed, so callers can always show it first.
		if (!modified) {
			dismissLoading();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", realName);
		params.put("gender", String.valueOf(gender));
		params.put("birth", String.valueOf(birth));
		params.put("height", String.valueOf(height));
		params.put("weight", String.valueOf(weight));
		params.put("sports", String.valueOf(sport));
		params.put("diabetes", String.valueOf(dmType));
		params.put("diagnosis", String.valueOf(diagnosis));
		params.put("complication", complication);
		params.put("method", String.valueOf(treat));
		params.put("hospital", hospital);
		params.put("is_patient", String.valueOf(userInfo.is_patient() ? 1 : 0));
		params.put("insulin_scheme", String.valueOf(insulinScheme));
		params.put("blood_actuality", String.valueOf(bloodActuality));
		// gdm_info is sent only for diabetes type 3, matching buildUserInfo.
		if (dmType == 3) {
			params.put("gdm_info", buildGdmJson());
		}

		RequestClientProvider.getClient(appContext).requestJsonDataNew(
				ApiUrls.updataUserInfo, params, true,
				new ResultCallback<JSONObject>() {
					@Override
					public void onError(String message) {
						dismissLoading();
						ToastUtil.ToastMessage(context, message);
					}

					@Override
					public void onSuccess(JSONObject response) {
						// The dialog is dismissed before the server result is checked, so both the
						// error toast and the success path run with it hidden.
						dismissLoading();
						RequestHelper.requestComplete(response,
								new RequestHelper.RequestCallback() {
									@Override
									public void error(int error, String msg) {
										ToastUtil.ToastMessage(context, msg);
									}

									@Override
									public void success(String result) {
										// On success the server's code is stored with the rebuilt
										// record and a broadcast goes out. 500 ms later the
										// targets are fetched for the active user through the
										// activity's handler. modified is cleared only here, so a
										// failed upload leaves the form dirty for another try.
										try {
											JSONObject json = new JSONObject(result);
											String code = json.optString("code");
											UserInfo ui = buildUserInfo();
											ui.setCode(code);
											userManager.addUserInfo(ui);
											ToastUtil
													.ToastMessage(
															context,
															getResources()
																	.getString(
																			R.string.sugar_health_info_fragment_toast));
											UIBroadcastReceiver
													.sendBroadcast(
															context,
															82,
															null);
											((NewSugarSolutionActivity) getActivity())
													.getmHandler()
													.postDelayed(
															new Runnable() {
																@Override
																public void run() {
																	DataSyncApi
																			.getTargetNew(
																					context,
																					activeUser
																							.getAccessToken(),
																					activeUser
																							.getSn());
																}
															}, 500);
											modified = false;
										} catch (JSONException e) {
											LogUtils.printThrowable(e);
										}
									}
								});
					}
				});
	}

	/**
	 * Lets the host ask whether there are unsaved edits.
	 */
	public boolean isModify() {
		return modified;
	}

	/**
	 * Applies the result of a picker activity started in onClick; a missing result Intent changes
	 * nothing. Each branch updates the row text and userInfo, and raises modified only when the
	 * value differs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		String resultText;
		Bundle bundle = data.getExtras();
		switch (requestCode) {
			case REQUSET:
				resultText = bundle.getString("CONTENT");
				String mapJson = bundle.getString("bts_map");
				// The complication picker returns both the label text and its code map as JSON.
				// The map replaces complicationMap, and the JSON is compared with the stored
				// string to detect a change.
				complicationMap = CommonUtils.stringToMap(mapJson);
				showComplicationText(resultText);
				if ((this.userInfo.getComplication() == null || !this.userInfo
						.getComplication().equals(mapJson))) {
					modified = true;
				}
				userInfo.setComplication(mapJson);
				break;
			case REQUSET_PHYSICAL:
				int currentSport = bundle.getInt("sport");

				// The picker returns a 0-based sport index while userInfo stores it 1-based, so
				// index 2 is stored as 3, matching findIndexContaining.
				if (currentSport > -1) {
					String[] array = getResources().getStringArray(
							R.array.sport);
					sportItem.setRightText(array[currentSport].split("\\|")[0]);
					if (userInfo.getSport() != (currentSport + 1)) {
						modified = true;
					}
					userInfo.setSport(currentSport + 1);
				}

				break;
			case REQUEST_TREAT_METHOD:
				String treatItemText = "";
				int currentMethod = -1;
				String[] dataOptions = this.getResources().getStringArray(
						R.array.treat_method);
				currentMethod = bundle.getInt("methods", -1);
				// Methods 1 to 3 are single options taken from treat_method. Other values below
				// 10000 are flags: 4 is treat_method_food_control, 8 is
				// treat_method_sport_control, 0x20 is the drug label and 0x40 is
				// treat_method_insulin, joined by commas. For example, 4 | 0x40 = 68 gives two
				// labels. Values of 10000 and above show the empty-method label.
				if (currentMethod < 4 && currentMethod >= 1) {
					treatItemText = dataOptions[currentMethod - 1];
				} else if (currentMethod < 10000) {
					if ((currentMethod & 4) > 0) {
						treatItemText = treatItemText
								+ getResources().getString(
										R.string.treat_method_food_control);
					}
					if ((currentMethod & 8) > 0) {
						if (treatItemText.length() > 0) {
							treatItemText = treatItemText + ",";
						}
						treatItemText = treatItemText
								+ getResources().getString(
										R.string.treat_method_sport_control);
					}
					if ((currentMethod & 0x20) > 0) {
						if (treatItemText.length() > 0) {
							treatItemText = treatItemText + ",";
						}
						treatItemText = treatItemText
								+ getResources().getString(
										com.mirelor.R.string.string_treatMethod_drug);
					}
					if ((currentMethod & 0x40) > 0) {
						if (treatItemText.length() > 0) {
							treatItemText = treatItemText + ",";
						}
						treatItemText = treatItemText
								+ getResources().getString(
										R.string.treat_method_insulin);
					}
				} else {
					treatItemText = getResources().getString(com.mirelor.R.string.string_treatMethod_empty);
				}
				if (!StringUtils.isEmpty(treatItemText)) {
					treatItem.setRightText(treatItemText);
				} else {
					treatItem.setRightText(getString(R.string.user_info_no_edit));
				}
				// Only the label is stored here; readFormValues turns it back into the treat code.
				if (userInfo != null && currentMethod != userInfo.getTreat()) {
					modified = true;
				}

				// The treatment picker can also return an insulin scheme, which is handled the
				// same way as the insulin picker result below.
				currentMethod = bundle.getInt("insulinType");
				if (currentMethod > -1) {
					getResources().getStringArray(R.array.type_insulin_scheme_datapicker);
					UserInsulinType type = UserInsulinType
							.getUserInsulinTypeById(currentMethod);
					insulinItem.setRightText(getString(type.getTypeRes()));
					if (currentMethod != userInfo.getInsulin_scheme()) {
						modified = true;
					}
					userInfo.setInsulin_scheme(currentMethod);
				}

				break;
			case REQUESR_DTYPE:
				// The diabetes type comes back 1-based, so type 1 shows dm_type[0].
				currentMethod = bundle.getInt("dtype");
				if (currentMethod > -1) {
					String[] array = getResources().getStringArray(R.array.dm_type);
					dmTypeItem.setRightText(array[currentMethod - 1]);
					if (currentMethod != userInfo.getDmType()) {
						modified = true;
					}
					userInfo.setDmType(currentMethod);
					// Choosing type 3 while the gestational rows are already visible returns early
					// and keeps their values. Showing them fresh resets their labels to the
					// placeholder, and any other type hides them.
					if (currentMethod == 3) {
						if (gdmLayout.getVisibility() == View.VISIBLE) {
							return;
						}
						gdmLayout.setVisibility(View.VISIBLE);
						gdmDateItem.setRightText(getString(R.string.user_info_no_edit));
						pregnancyItem
								.setRightText(getString(R.string.user_info_no_edit));
						gdmWeightItem
								.setRightText(getString(R.string.user_info_no_edit));
					} else {
						gdmLayout.setVisibility(View.GONE);
					}
				}
				break;
			case REQUESR_INSULIN_TYPE:
				currentMethod = bundle.getInt("insulinType");
				if (currentMethod > -1) {
					getResources().getStringArray(R.array.type_insulin_scheme_datapicker);
					UserInsulinType type = UserInsulinType
							.getUserInsulinTypeById(currentMethod);
					insulinItem.setRightText(getString(type.getTypeRes()));
					if (currentMethod != userInfo.getInsulin_scheme()) {
						modified = true;
					}
					userInfo.setInsulin_scheme(currentMethod);
				}
				break;
			case REQUESR_BLOOD:
				int bloodBit = bundle.getInt("blood_type");
				String[] bloodStr = getResources().getStringArray(
						R.array.blood_type_datapicker);
				String bloodStrText = "";

				// Values 1 and 2 are single options from blood_type_datapicker. Other values below
				// 10000 are flags 0x02, 0x04, 0x08 and 0x10, joined by commas, so 0x04 | 0x10 = 20
				// gives two labels. Values of 10000 and above leave the text empty, and the row
				// shows the placeholder.
				if (bloodBit < 3 && bloodBit >= 1) {
					bloodStrText = bloodStr[bloodBit - 1];

				} else if (bloodBit < 10000) {
					if ((bloodBit & 0x02) > 0) {
						bloodStrText = bloodStrText
								+ getResources().getString(
										R.string.blood_state_high_empty);
					}
					if ((bloodBit & 0x04) > 0) {
						if (bloodStrText.length() > 0) {
							bloodStrText = bloodStrText + ",";
						}
						bloodStrText = bloodStrText
								+ getResources().getString(
										R.string.blood_state_high_post_meal);
					}
					if ((bloodBit & 0x08) > 0) {
						if (bloodStrText.length() > 0) {
							bloodStrText = bloodStrText + ",";
						}
						bloodStrText = bloodStrText
								+ getResources().getString(
										R.string.blood_state_low);
					}
					if ((bloodBit & 0x10) > 0) {
						if (bloodStrText.length() > 0) {
							bloodStrText = bloodStrText + ",";
						}
						bloodStrText = bloodStrText
								+ getResources().getString(
										R.string.undulate_blood);
					}
				}
				if (!StringUtils.isEmpty(bloodStrText)) {
					bloodItem.setRightText(bloodStrText);
				} else {
					bloodItem.setRightText(getString(R.string.user_info_no_edit));
				}

				if (userInfo != null) {
					// Writes bloodActuality directly; readFormValues recomputes it from the row
					// text before an upload.
					bloodActuality = bloodBit;
					if (bloodBit != userInfo.getBlood_actuality()) {
						modified = true;
					}
					userInfo.setBlood_actuality(bloodBit);
				}
				break;
			case REQUESR_PREGNANCY:
				// The pregnancy type is a 0-based index into type_gdm_picker, as showUserInfo and
				// readFormValues expect.
				int pregnancy_type = bundle.getInt("pregnancy_type");

				if (pregnancy_type > -1) {
					String[] gestational = getResources().getStringArray(
							R.array.type_gdm_picker);
					pregnancyItem.setRightText(gestational[pregnancy_type]);
					if (pregnancy_type != userInfo.getGdmType()) {

						modified = true;
					}
					userInfo.setGdmType(pregnancy_type);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * First closes any wheel or input dialog still held in the dialog field, so at most one of
	 * them is open, then dispatches on the clicked row's id.
	 */
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (v.getId()) {
			case R.id.user_info_choice_age_layout:
				pickBirthDate();

				break;
			case R.id.user_info_edit_name:
				editRealName();
				// modified rises as soon as the name dialog opens, even if the dialog is then
				// cancelled.
				modified = true;
				break;
			case R.id.user_info_choice_gender_layout:
				showPatientOrGenderDialog(false);

				break;
			case R.id.user_info_hospital_layout:
				editHospital();
				break;
			case R.id.user_info_choice_weight_layout:
				pickWeight();
				break;

			case R.id.user_info_choice_height_layout:
				pickHeight();
				break;
			case R.id.user_info_choice_d_type_layout:
				Intent intent = new Intent(context, UserDTypeActivity.class);
				// Child pickers get -1 when the row shows the placeholder and the stored value
				// otherwise, so they can start with nothing selected.
				if (getString(R.string.user_info_no_edit).equals(
						dmTypeItem.getRightText())) {
					intent.putExtra("type", -1);
				} else {
					intent.putExtra("type", userInfo.getDmType());
				}
				startActivityForResult(intent, REQUESR_DTYPE);
				break;
			case R.id.user_info_choice_sports_layout:
				Intent intent_sport_physical = new Intent(context,
						UserPhysicalActivity.class);
				// Only a stored sport above 0 is passed; otherwise the extra is left out.
				int sport = userInfo.getSport();
				if (sport > 0) {
					intent_sport_physical.putExtra("sport", sport);
				}
				startActivityForResult(intent_sport_physical, REQUSET_PHYSICAL);
				break;

			case R.id.user_info_choice_diagnosis_layout:
				pickDiagnosisDate();
				break;
			case R.id.user_info_choice_edc_layout:
				pickGdmDate();
				break;

			case R.id.user_info_choice_complication_layout:
				Intent intent_complication = new Intent(context,
						UserChoiceActivity.class);
				intent_complication.putExtra("complication",
						userInfo.getComplication());
				startActivityForResult(intent_complication, REQUSET);
				break;
			case R.id.user_info_ispatient:
				showPatientOrGenderDialog(true);
				// The patient dialog is only shown here; its button handlers run updatePatientView
				// again once a choice is made.
				updatePatientView();
				break;

			case R.id.user_info_choice_treat_type: {
				Intent intent_treat = new Intent(context, UserTrearMethod.class);
				int method = userInfo.getTreat();
				// When the treatment label is not empty, the value passed to the picker comes from
				// that label, so a change not yet uploaded is shown instead of the stored code.
				if (!TextUtils.isEmpty(treatItem.getRightText())) {
					method = TreatMethod.getTreatInt(context,
							treatItem.getRightText());
				}
				intent_treat.putExtra("method", method);
				if (getString(R.string.user_info_no_edit).equals(
						insulinItem.getRightText())) {
					intent_treat.putExtra("insulinType", -1);
				} else {
					intent_treat.putExtra("insulinType",
							userInfo.getInsulin_scheme());
				}
				startActivityForResult(intent_treat, REQUEST_TREAT_METHOD);
			}
			break;

			case R.id.user_info_choice_insulin_scheme: {
				Intent intent_insulin = new Intent(context,
						UserInsulinScheme.class);
				if (getString(R.string.user_info_no_edit).equals(
						insulinItem.getRightText())) {
					intent_insulin.putExtra("insulinType", -1);
				} else {
					intent_insulin.putExtra("insulinType",
							userInfo.getInsulin_scheme());
				}
				startActivityForResult(intent_insulin, REQUESR_INSULIN_TYPE);
			}
			break;
			case R.id.user_info_choice_blood_actuality:
				Intent intent_blood = new Intent(context, UserBloodActuality.class);
				if (getString(R.string.user_info_no_edit).equals(
						bloodItem.getRightText())) {
					intent_blood.putExtra("blood_type", -1);
				} else {
					intent_blood
							.putExtra("blood_type", userInfo.getBlood_actuality());
				}
				startActivityForResult(intent_blood, REQUESR_BLOOD);
				break;
			case R.id.user_info_choice_pre_pregnancy_weight:
				showGdmWeightDialog();
				break;
			case R.id.user_info_choice_pregnancy_type:
				Intent intent_pregnancy = new Intent(context,
						UserPregnancyActivity.class);
				if (getString(R.string.user_info_no_edit).equals(
						pregnancyItem.getRightText())) {
					intent_pregnancy.putExtra("pregnancy_type", -1);
				} else {
					intent_pregnancy.putExtra("pregnancy_type",
							userInfo.getGdmType());
				}
				startActivityForResult(intent_pregnancy, REQUESR_PREGNANCY);
				break;
			default:
				break;
		}
	}

	/**
	 * Keeps the host activity, cast to NewSugarSolutionActivity, for the toasts and the loading
	 * dialog in saveData.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewSugarSolutionActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable
			ViewGroup container,
			@Nullable
			Bundle savedInstanceState) {
		// initData runs first because bindViews and showUserInfo use what it loads. With no stored
		// record, an empty one marked as a patient is shown and hasUserInfo stays false.
		View view = inflater.inflate(R.layout.fragment_sugar_health_info_2, null);
		initData();
		bindViews(view);
		userInfo = userManager.getUserInfoBySn(userSn);
		if (userInfo != null) {
			userCode = userInfo.getCode();
			hasUserInfo = true;
			showUserInfo(userInfo);
		} else {
			userInfo = new UserInfo();
			userInfo.setIs_patient(true);
			showUserInfo(userInfo);
		}

		return view;
	}

	/**
	 * Cancels pending profile and registration requests once the fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		cancelRequests();
	}

	/**
	 * Called by the host to save the form. It returns false only when there is no active user or
	 * that user is temporary, and true otherwise, including when offline, where it only shows a
	 * toast. With no account name set the profile is uploaded; otherwise a registration runs first
	 * unless one has already succeeded.
	 */
	public boolean saveData() {
		if (CommonUtils.isNetworkConnected(context)) {
			User u = appContext.getActiveUser();
			if (u == null || u.isTemp()) {
				ToastUtil.ToastMessage(activity,
						getString(R.string.conntect_state_prompt_other_device_login));
				return false;
			}
			// readFormValues must run before either path, since both send the plain fields.
			readFormValues();
			if (StringUtils.isEmpty(userAccount)) {
				// The loading dialog is shown only when it is not already showing and the activity
				// is not finishing; the network paths dismiss it through dismissLoading.
				if (!loadingDialog.isShowing() && !activity.isFinishing()) {
					loadingDialog.show(activity,
							getString(R.string.updating));
				}
				saveUserInfo();
				MobclickAgent.onEvent(activity, "c247");
			} else {
				if (!loadingDialog.isShowing() && !activity.isFinishing()) {
					loadingDialog.show(activity,
							getString(R.string.sugar_health_info_fragment_toast_2), false);
				}
				if (registered) {
					saveUserInfo();
				} else {
					// requestTime is fixed at the first attempt, so retries send the same
					// requestId and sign input.
					if (requestTime == 0) {
						requestTime = System.currentTimeMillis() / 1000;
					}
					registerAccount();
				}
			}
		} else {
			ToastUtil.ToastMessage(context, getResources()
					.getString(R.string.no_network_toast));
		}
		return true;
	}

}
