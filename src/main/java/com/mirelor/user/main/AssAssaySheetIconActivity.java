/*
 * Records glycated haemoglobin readings for the active user. A value and a date are entered,
 * validated and normalised, then signed into a request to the server. The record is stored in the
 * local database and put at the top of the list only after the server answers with status -200.
 * Long-pressing a list row asks for confirmation and sends a signed delete request, and the row is
 * removed locally on the same -200 status. The active user's serial, a GMT+8 "today" captured at
 * startup and the list adapter are shared state, so onCreate must set up the database manager and
 * user data before the views.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.IdGenerator;
import app.util.StringUtils;
import app.util.ToastUtil;

import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.api2.ApiUrls;
import app.adapter3.GlycoListAdapter;
import app.log.LogUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DatePickerWheelDialog;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：糖化血红蛋白
 */
public class AssAssaySheetIconActivity extends BaseActivity {
	/**
	 * Month and day bounds that setDateText uses to decide whether to zero-pad.
	 */
	private static final int CONSTANT_NUMBER_NINE = 9;
	public static final int CONSTANT_NUMBER_TEN = 10;
	private static final int DATA_PICKER_ID = 1;
	private EditText numberView;
	private String numberText;
	private TextView dateView;
	private String dateText;
	private DatePickerWheelDialog datePicker;
	private UserDbManager dbManager;
	private ListView listView;
	private GlycoListAdapter adapter;
	/**
	 * Current time in GMT+8, captured once in initData. It seeds the date picker and is the
	 * "today" that onDateSet compares against, so it does not advance while the activity stays
	 * open.
	 */
	private Time time;
	/**
	 * Written only by onDateSet, which copies today's year, 1-based month and day into these
	 * fields.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Today as yyyy-MM-dd in the device's default zone, shown when the picked date is today or
	 * later.
	 */
	private String todayText;

	private String userSn;
	private User user;
	private Context context;
	private AppContext appContext;

	/**
	 * Reads the active user once. When no user is active, userSn stays null, and the later list
	 * query and saves use that null serial.
	 */
	private void initData() {
		context = this;
		appContext = (AppContext) getApplicationContext();
		user = appContext.getActiveUser();
		if (user != null) {
			userSn = user.getSn();
		}
		time = new Time("GMT+8");
		time.setToNow();

	}

	/**
	 * Stops at the first problem and shows its toast. The value must parse as a float and lie
	 * between 0.1 and 99.9 inclusive, so "0.05" is rejected and "99.9" is accepted.
	 */
	private boolean validateInput(String number, String date) {
		if (StringUtils.isEmpty(number)) {
			ToastUtil.ToastMessage(this, getString(R.string.text_glyco_blood_please_input_assay_value));
			return false;
		} else if (StringUtils.isEmpty(date)) {
			ToastUtil.ToastMessage(this, getString(R.string.text_glyco_blood_please_input_assay_date));
			return false;
		} else if (Float.parseFloat(number) < 0.1 || Float.parseFloat(number) > Float.parseFloat("99.9")) {
			ToastUtil.ToastMessage(this, getString(R.string.text_glyco_blood_enter_error_number));
			return false;
		}
		return true;
	}

	/**
	 * Builds the same signed form as uploadGlycoInfo, but cdata carries only the record's did.
	 * Nothing is sent when no user is active.
	 */
	private void deleteGlycoInfo(final GlycoBeanInfo info) {
		Map<String, String> postData = new HashMap<String, String>();
		User user = ((AppContext) getApplicationContext()).getActiveUser();
		if (user == null) {
			return;
		}
		// Request time in whole seconds. It is both sent and signed, so both must use this same
		// string.
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		JSONObject cdata = new JSONObject();
		postData.put("ctime", ctime);
		postData.put("token", token);
		try {
			cdata.put("did", info.getDid());
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		postData.put("cdata", cdata.toString());
		// The signature is MD5 of (MD5 of ctime + cdata JSON + token) followed by a fixed suffix.
		// Any change to the cdata text or to the concatenation order changes the signature.
		String csign = StringUtils.MD5(StringUtils
				.MD5(ctime + cdata.toString() + token)
				+ "SIGN_SALT_PLACEHOLDER");
		postData.put("csign", csign);
		RequestClientProvider.getClient(appContext)
				.requestJsonData(ApiUrls.DELETE_OXY, postData,
						new ResultCallback<JSONObject>() {

							@Override
							public void onError(String msg) {
								ToastUtil.ToastMessage(appContext, msg);
							}

							@Override
							public void onSuccess(JSONObject response) {
								// A null response gives no toast and changes nothing.
								if (response != null) {
									int stag = response.optInt("s");
									// The local row and the adapter list entry are removed only
									// when the server reports -200.
									if (stag == -200) {
										dbManager.deleteClycoInfo(userSn, info);
										adapter.getList().remove(info);
										adapter.notifyDataSetChanged();
										ToastUtil.ToastMessage(appContext,
												getResources().getString(R.string.DELETE_SUCCESSFULL));
									} else {
										ToastUtil.ToastMessage(appContext,
												getResources().getString(R.string.DELETE_ERROR));
									}
								}

							}

						});

	}

	private void initViews() {
		numberView = (EditText) findViewById(R.id.et_value);
		dateView = (TextView) findViewById(R.id.tv_date);
		// These initial reads are replaced by saveRecord, which reads both fields again.
		numberText = numberView.getText().toString().trim();
		dateText = dateView.getText().toString().trim();
		listView = (ListView) findViewById(R.id.glyco_list_view);
		// Needs dbManager and userSn, which is why onCreate gets the database manager and runs
		// initData before this.
		adapter = new GlycoListAdapter(appContext, dbManager.queryAllGlyco(userSn));
		listView.setAdapter(adapter);
		dateView.setOnClickListener(new DateClickListener());
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		todayText = dateFormat.format(new Date());
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				confirmDelete(position);
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		numberView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A value that starts with a dot has its whole text replaced by "0". For example,
				// typing "." into the empty field leaves "0" with the cursor at 1.
				if (numberView.getText().toString() != null && numberView.getText().toString().length() > 0 && s.toString().startsWith(".")) {
					numberView.setText("0");
					numberView.setSelection(start+1);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps at most one digit after the decimal point by cutting the text when the dot
				// sits exactly three places from the end. For "5.25", the dot at index 1 equals 4
				// - 3, so substring(0, 3) gives "5.2", which is set back. That setText runs this
				// watcher again, but in "5.2" the dot is no longer three from the end, so it
				// stops.
				boolean bool = false;
				String editText = s.toString();
				for (int i = editText.length() - 1; i >= 0; i--) {
					if ('.' == editText.charAt(i)) {
						if (i == (s.length() - 3)) {
							String substring = editText.substring(0, i + 2);
							if (substring.endsWith(".")) {
								editText = substring.substring(0, i + 1);
							} else {
								editText = substring;
							}
							bool = true;
							break;
						}
					}
				}
				// The cursor is moved to the shortened length before the replacement text is set.
				numberView.setSelection(editText.length());
				if (bool) {
					numberView.setText(editText);
				}

			}
		});
		// The save icon in the title bar runs the same save path as the back-button dialog.
		setRightIcon(R.string.ic_saveok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRecord();
			}
		}, false);
	}

	/**
	 * True only when both value and date are non-blank. Both back handlers use this to decide
	 * whether to ask before leaving.
	 */
	private boolean isInputFilled () {
		String number = numberView.getText().toString().trim();
		String date = dateView.getText().toString().trim();
		return !(TextUtils.isEmpty(number) || TextUtils.isEmpty(date));
	}
	private void uploadGlycoInfo(final GlycoBeanInfo info) {
		Map<String, String> postData = new HashMap<String, String>();
		final AppContext appContext = (AppContext) getApplicationContext();
		User user = appContext.getActiveUser();
		if (user == null) {
			return;
		}
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		JSONObject cdata = new JSONObject();
		postData.put("ctime", ctime);
		postData.put("token", token);
		try {
			cdata.put("value", info.getNumber());
			// The date is kept in milliseconds locally but sent in seconds.
			cdata.put("time", info.getDate() / 1000);
			cdata.put("did", info.getDid());
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		postData.put("cdata", cdata.toString());
		String csign = StringUtils.MD5(StringUtils
				.MD5(ctime + cdata.toString() + token)
				+ "SIGN_SALT_PLACEHOLDER");
		postData.put("csign", csign);

		RequestClientProvider.getClient(appContext)
				.requestJsonData(ApiUrls.UPLOAD_OXY, postData,
						new ResultCallback<JSONObject>() {


							@Override
							public void onSuccess(JSONObject response) {
								int stag = response.optInt("s");
								// On -200 the record is stored locally and placed first in the
								// list. The form is then cleared and the picker reset to today.
								// Any other status leaves the list and the form unchanged.
								if (stag == -200) {
									ToastUtil.ToastMessage(
											AssAssaySheetIconActivity.this,
											getResources()
													.getString(R.string.UPLOAD_SUCCESSTFUL));
									dbManager.addGlycoInfo(userSn, info);
									adapter.getList().add(0, info);
									adapter.notifyDataSetChanged();

									numberView.setText("");
									dateView.setText("");
									if (datePicker != null) {
										Time time = new Time("GMT+8");
										time.setToNow();
										datePicker.setSelectTime(
												time.year,
												time.month + 1,
												time.monthDay
										);
									}

								} else {
									ToastUtil.ToastMessage(
											AssAssaySheetIconActivity.this,
											getResources()
													.getString(R.string.UPLOAD_ERROR));
								}
							}

							@Override
							public void onError(String msg) {
								ToastUtil.ToastMessage(appContext, msg);
							}

						});

	}

	/**
	 * The network is checked first. Without it nothing is validated, and a system error toast is
	 * shown.
	 */
	private void saveRecord() {
		numberText = numberView.getText().toString().trim();
		dateText = dateView.getText().toString().trim();

		if (CommonUtils.isNetworkConnected(getBaseContext())) {
			boolean validate = validateInput(numberText, dateText);
			if (validate) {
				// Leading zeros are stripped only for values outside 0.1 to 1, so "0.5" keeps its
				// zero. count starts at -1 and rises once per leading zero, so substring(count +
				// 1) drops them all: "007.5" gives count 1 and becomes "7.5", and "05" becomes
				// "5".
				if (!(Double.parseDouble(numberText) >= 0.1)
						|| !(Double.parseDouble(numberText) <= 1)) {
					// 去掉数字中的前导0(包括多个0和一个0)
					char[] ch = numberText.toCharArray();
					int count = -1;
					for (int i = 0; i < ch.length; i++) {
						char c = ch[i];
						if (c == '0') {
							count++;
						} else {
							break;
						}
					}
				    numberText = new String(numberText.substring(count + 1, numberText.length()));
				}
				// A trailing dot is dropped, so "5." becomes "5".
				if(numberText.endsWith(".")){
					numberText = new String(numberText.substring(0, numberText.lastIndexOf('.')));
				}
				final GlycoBeanInfo info = new GlycoBeanInfo();
				final float number = Float.parseFloat(numberText);
				// Stored as text, with a percent sign after the rounded number.
				info.setNumber(CommonUtils.round(number) + "%");
				// 精确到秒
				String time = DateUtils.formatDate(System.currentTimeMillis(),
						"HH:mm:ss");
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					// The picked day is joined with the current clock time to form a full
					// timestamp. A parse failure leaves the date unset, and the record is still
					// uploaded.
					long date = sdf.parse(dateText + " " + time).getTime();
					info.setDate(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				info.setSn(userSn);
				// Each save gets a new did, and the delete request later identifies the record by
				// this same did.
				info.setDid(IdGenerator.newIdWithTag("glyco"));
				// Nothing is written locally here. The database and list are updated only in the
				// upload callback on success.
				uploadGlycoInfo(info);
				MobclickAgent.onEvent(AssAssaySheetIconActivity.this,
							"c248");

			}
		} else {
			ToastUtil.ToastMessage(this, getResources().getString(
					R.string.SYSTEM_ERROR));
			return;
		}
	}

	/**
	 * 点击日期时打开时间选择器
	 */
	private class DateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			showDialog(AssAssaySheetIconActivity.DATA_PICKER_ID);
		}
	}

	/**
	 * Parameters arrive in the order year, day, month. A single-digit month or day is padded with
	 * a zero: month 3 and day 7 give "-03-07", and month 11 and day 7 give "-11-07".
	 */
	private void setDateText(int year, int day, int month) {
		if (month <= CONSTANT_NUMBER_NINE) {
			if (day < CONSTANT_NUMBER_TEN) {
				dateView.setText(year + "-" + "0" + month + "-" + "0" + day);
			} else {
				dateView.setText(year + "-" + "0" + month + "-" + day);
			}
		} else {
			if (day < CONSTANT_NUMBER_TEN) {
				dateView.setText(year + "-" + month + "-" + "0" + day);
			} else {
				dateView.setText(year + "-" + month + "-" + day);
			}
		}
	}
	/**
	 * The row is looked up by position when the confirm button is clicked, not when the dialog
	 * opens.
	 */
	private void confirmDelete (final int position) {
		CommonUtils.showTwoButtonDialog(this, getResources().getString(R.string.WECHAT_NOTIFY_CHECKED), new CommonUtils.RightButtonListener() {
			@Override
			public void onRightButtonClick(View v) {
				if (!CommonUtils.isNetworkConnected(AssAssaySheetIconActivity.this)) {
					ToastUtil.ToastMessage(AssAssaySheetIconActivity.this, getResources().getString(R.string.SYSTEM_ERROR));
					return;
				}
				// Asks the server to delete the row; it leaves the shown list once the server confirms.
				GlycoBeanInfo info = (GlycoBeanInfo) adapter.getItem(position);
				deleteGlycoInfo(info);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.glycohemoglobin_sheet, null);
		setContentView(view);
		// Must come before initViews, which loads the list through dbManager.
		dbManager = UserDbManager.getInstance(getApplicationContext());
		CommonUtils.setViewMargin(this, view);
		initData();
		initViews();
		// If both fields are filled, toolbar back asks whether to save. The left button closes
		// without saving, and the right one calls saveRecord, which does not close the screen by
		// itself. With either field empty, the screen simply closes.
		setbackOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInputFilled()) {
					CommonUtils.showTwoButtonDialog(AssAssaySheetIconActivity.this,"添加了糖化血红蛋白，\n是否保存？", new CommonUtils.LeftButtonListener() {
						@Override
						public void onLeftButtonClick(View v) {
							finish();
						}
					}, new CommonUtils.RightButtonListener() {
						@Override
						public void onRightButtonClick(View v) {
							saveRecord();
						}
					});
				}
				else {
					finish();
				}
			}
		});


	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// The picker opens on the date captured in initData, passing Time's month field unchanged.
		case DATA_PICKER_ID:
			datePicker = new DatePickerWheelDialog(this, time.year,
					time.month, time.monthDay,
					new DatePickerWheelDialog.OnDateSelectedListener() {

						@Override
						public void getResult(int year, int month, int day) {
							onDateSet(year, month, day);
						}
					});
			return datePicker;
		default:
			return super.onCreateDialog(id);
		}

	}

	/**
	 * A date before today is shown as picked, and today or any later date is replaced by
	 * todayText. The incoming month is compared with Time's month plus one, so it is treated as
	 * 1-based. For example, with today at month 5 day 10, picking month 5 day 12 shows today,
	 * while month 4 day 20 shows that day.
	 */
	public void onDateSet(int year, int month, int day) {
		int realYear = time.year;
		this.year = realYear;
		int realMonth = time.month + 1;
		this.month = realMonth;
		int realDay = time.monthDay;
		this.day = realDay;
		if (year < realYear) {
			setDateText(year, day, month);
		} else if (year == realYear) {
			if (month > realMonth) {
				dateView.setText(todayText);
			} else if (month == realMonth) {
				if (day >= realDay) {
					dateView.setText(todayText);
				} else {
					setDateText(year, day, month);
				}
			} else {
				setDateText(year, day, month);
			}
		} else {
			dateView.setText(todayText);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back gets the same save prompt as toolbar back. Returning true consumes the
		// key, so the default back handling does not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (isInputFilled()) {
				CommonUtils.showTwoButtonDialog(AssAssaySheetIconActivity.this,"添加了糖化血红蛋白，\n是否保存？", new CommonUtils.LeftButtonListener() {
					@Override
					public void onLeftButtonClick(View v) {
						finish();
					}
				}, new CommonUtils.RightButtonListener() {
					@Override
					public void onRightButtonClick(View v) {
						saveRecord();
					}
				});
			}
			else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
