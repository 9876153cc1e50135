/*
 * Debug screen that shows live readings from the DeviceService instance and lets a tester edit its
 * settings in place. onCreate gets the instance from DeviceService.getInstance(), fills the
 * inputs, checkboxes and mode labels from its fields, and then registers a receiver for the
 * state-changed broadcast. Each broadcast carries a DeviceState ordinal, which showDeviceState
 * turns into label updates using values read straight from the service. Button clicks and checkbox
 * changes write back into the same service fields at once, with no separate save step. The static
 * TEST_DEBUG flag is true from the start of onCreate until onDestroy.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.device.DeviceService;
import com.umeng.analytics.MobclickAgent;

/**
 * 设备调试专用界面
 */
public class TestDebugSetting extends BaseActivity implements View.OnClickListener {
	private final String logTag = "MirelorTestDebug";
	private Button modeSwitchButton;
	private Button rateSwitchButton;
	private Button wakeupButton;
	private Button saveGroup0Button;
	private Button saveGroup1Button;
	private Button saveThresholdSetAButton;
	private Button saveThresholdSetBButton;
	private EditText group0Input0;
	private EditText group0Input1;
	private EditText group0Input2;
	private EditText group0Input3;
	private EditText group0Input6;
	private EditText group1Input0;
	private EditText group1Input1;
	private EditText group1Input2;
	private EditText group1Input3;
	private EditText group1Input6;
	private EditText threshold0Input;
	private EditText threshold1Input;
	private EditText threshold2Input;
	private EditText threshold3Input;
	private EditText threshold4Input;
	private EditText threshold5Input;

	private TextView statusText;
	private TextView serialNumberText;
	private TextView hwVersionText;
	private TextView swVersionText;
	private TextView voltageText;
	private TextView temperatureText;
	private TextView speedModeText;
	private TextView glucoseLevelText;
	private CheckBox flagPCheck;
	private CheckBox flagMCheck;
	private CheckBox flagNCheck;
	private CheckBox flagQCheck;
	private Button resetCountButton;

	/**
	 * Instance returned by DeviceService.getInstance() in onCreate; every value shown or edited on
	 * this screen is read from or written to its public fields directly.
	 */
	private DeviceService deviceService;
	
	/**
	 * Static, so it can be read without an instance through isTestDebug; set true at the start of
	 * onCreate, even when onCreate then finishes early, and reset in onDestroy.
	 */
	private static boolean TEST_DEBUG = false;

	/**
	 * Turns a field's text into an int, falling back to 0 for null or empty text and for anything
	 * Integer.parseInt rejects, e.g. "12a" or "99999999999", which overflows int; so a blank or
	 * bad field saves 0 rather than keeping the old value.
	 */
	private int parseIntOrZero(String s) {
		if (!TextUtils.isEmpty(s)) {
			try {
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * Lets subclasses and other classes in this package ask whether this debug screen is currently
	 * between onCreate and onDestroy.
	 */
	protected static boolean isTestDebug(){
		return TEST_DEBUG;
	}

	/**
	 * Updates only the labels tied to the given state, reading the values from deviceService at
	 * call time, so the screen shows whatever the service holds when the broadcast arrives; a
	 * state not listed in the switch changes nothing.
	 */
	private void showDeviceState(DeviceService.DeviceState state) {
		Log.d(logTag, "setMirelorState,state=" + state);
		switch (state) {
		case DEVICE_CHECK_FINISH:
			resetCountButton.setText("OK:" + deviceService.I
					+ "/NG:" + deviceService.H);
			serialNumberText.setText("SN:" + deviceService.c0);
			// Two upper-case hex digits with zero padding, e.g. a Z of 10 shows "HW V:0A".
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			statusText.setText(getString(R.string.push_test_paper_in)
					+ "\n" + deviceService.o0 + "ms");
			break;
		case MIRELOR_INSERTED:
			statusText.setText(getString(R.string.device_have_insert)
					+ "\n" + deviceService.n0 + "ms");
			// An x of 0 or 1 gets its own short label; any other value falls through to "SS".
			if (deviceService.x == 0) {
				speedModeText.setText("SF");
			} else if (deviceService.x == 1) {
				speedModeText.setText("SM");
			} else {
				speedModeText.setText("SS");
			}
			if (deviceService.Y) {
				glucoseLevelText.setText("H");
			} else {
				glucoseLevelText.setText("L");
			}
			break;
		case TEST_PAPER_REMOVED:
			statusText.setText(getString(R.string.push_test_paper_in));
			break;
		case NOT_INSERTED:
			// Adds the phone model and the Android release to the message.
			statusText.setText(getString(R.string.not_link_device)
					+ "\n" + Build.MODEL + " "
					+ android.os.Build.VERSION.RELEASE);
			serialNumberText.setText("SN:" + deviceService.c0);
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			// Same mapping as the inserted case but with long labels: 0 is "Fast", 1 is "Med",
			// anything else is "Slow".
			if (deviceService.x == 0) {
				speedModeText.setText("Fast");
			} else if (deviceService.x == 1) {
				speedModeText.setText("Med");
			} else {
				speedModeText.setText("Slow");
			}
			if (deviceService.Y) {
				glucoseLevelText.setText("H");
			} else {
				glucoseLevelText.setText("L");
			}
			break;
		case SN_INFO:
			serialNumberText.setText("SN:" + deviceService.c0);
			break;
		case SWVER_INFO:
			showSwVersion();
			break;
		case VOLTAGE_INFO:
			voltageText.setText(deviceService.o + "v");
			break;
		case TEMPERATURE_INFO:
			temperatureText.setText(deviceService.p + "℃");
			break;
		case TEST_PAPER_INSERTED:
			statusText.setText(R.string.test_paper_have_insert);
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			break;
		case OLD_TEST_PAPER_INSERTED:
			statusText.setText(R.string.old_test_paper_insert);
			break;
		case COMMUNICATING:
			statusText.setText(R.string.device_plug_in_split);
			// Keeps the screen on while this window is shown from this state onward.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		case START_TEST:
			// Shows 10 minus q after the label, e.g. a q of 3 shows ": 7".
			statusText.setText(getString(R.string.blood_test)
					+ " : " + (10 - deviceService.q));
			break;
		case TEST_FINISH:
			float glucoseValue = deviceService.l;
			String valueTxt;
			// Low and high readings print the raw value with a LOW or HIGH tag and leave out the
			// mg/dL line; only the in-range branch shows it.
			if (DeviceService.isLowValue(glucoseValue)) {
				valueTxt = String
						.format("血糖:LOW(%.2fmmol/L  %.1fmmol/L)\n"
								+ "B:%d E:%d", glucoseValue, glucoseValue,
								deviceService.J, deviceService.K);
			} else if (DeviceService.isHighValue(deviceService.l)) {
				valueTxt = String
						.format("血糖:HIGH(%.2fmmol/L  %.1fmmol/L)\n"
								+ "B:%d E:%d", glucoseValue, glucoseValue,
								deviceService.J, deviceService.K);
			} else {
				// For example, an l of 5.5 gives "5.50mmol/L  5.5mmol/L", then Math.round(5.5 *
				// 18) = 99 as "99mg/dL", then J and K after "B:" and "E:".
				valueTxt = String.format("%.2fmmol/L  %.1fmmol/L\n%dmg/dL\n"
						+ "B:%d E:%d",
						glucoseValue,
						glucoseValue,
						Math.round(deviceService.l * 18),
						deviceService.J,
						deviceService.K);
			}
			statusText.setText(valueTxt);
			break;
		case CREATE_PLAYER_FAIL:
			statusText.setText(R.string.can_not_create_player);
			break;
		case CREATE_RECORDER_FAIL:
			statusText.setText(R.string.can_not_create_recorder);
			break;
		case INSERT_CHECK_ERROR:
			resetCountButton.setText("OK:" + deviceService.I
					+ "/NG:" + deviceService.H);
			statusText.setText(R.string.insert_check_error);
			break;
		case TIME_OUT_DEVICE_SLEEP:
			statusText.setText("Sleep\nPress Wakeup to wakeup device");
			break;
		case TEST_TIME_OUT:
			statusText.setText(R.string.test_timeout);
			break;
		case UNKNOW_CAUSE_ERROR:
			statusText.setText(R.string.unknow_cause_error);
			break;
		// This case and the three after it refresh the SN, HW, SW, voltage and temperature labels
		// along with their own error text.
		case TEMPERATURE_LOW_ERROR:
			serialNumberText.setText("SN:" + deviceService.c0);
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			statusText.setText(R.string.temperature_low_error);
			break;
		case TEMPERATURE_HIGH_ERROR:
			serialNumberText.setText("SN:" + deviceService.c0);
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			statusText.setText(R.string.temperature_high_error);
			break;
		case VOLTAGE_LOW:
			serialNumberText.setText("SN:" + deviceService.c0);
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			statusText.setText(R.string.device_voltage_low);
			break;
		case NEED_CALIBRATE:
			serialNumberText.setText("SN:" + deviceService.c0);
			hwVersionText.setText(String.format("HW V:%02X",
					deviceService.Z));
			showSwVersion();
			voltageText.setText(deviceService.o + "v");
			temperatureText.setText(deviceService.p + "℃");
			statusText.setText(R.string.device_need_calibrate);
			break;
		}

	}

	/**
	 * Formats b0 as six upper-case hex digits with zero padding and splits them into three
	 * two-digit parts, e.g. 0x010203 gives "SW V:01.02.03"; the padding supplies the six
	 * characters the substrings need for any value up to 0xFFFFFF.
	 */
	private void showSwVersion() {
		String version = String.format("%06X",
				deviceService.b0);
		// 六位十六进制版本号按两位一段拆分
		String soft1 = version.substring(0, 2);
		String soft2 = version.substring(2, 4);
		String soft3 = version.substring(4, 6);
		swVersionText.setText("SW V:" + soft1 + "." + soft2 + "." + soft3);
	}

	@Override
	public void onClick(View v) {
		Log.i("DeviceDebug", "Btn clicked!" + v.getId());
		switch (v.getId()) {
		// Cycles y through 0, 1, 2, 3 and back to 0, labelling the button with the new value: 1 is
		// SF, 2 is SM, 3 is SS, 0 is SA, the same names onCreate uses; a value outside 0..3 is
		// left unchanged.
		case R.id.button_mode_switch:
			if (deviceService.y == 0) {
				deviceService.y = 1;
				modeSwitchButton.setText("SF");
			} else if (deviceService.y == 1) {
				deviceService.y = 2;
				modeSwitchButton.setText("SM");
			} else if (deviceService.y == 2) {
				deviceService.y = 3;
				modeSwitchButton.setText("SS");
			} else if (deviceService.y == 3) {
				deviceService.y = 0;
				modeSwitchButton.setText("SA");
			}
			break;
		// Cycles X through 0, 1, 2 and back to 0, labelled HF for 1, LF for 2 and DA for 0; any
		// other value is left unchanged.
		case R.id.button_rate_switch:
			if (deviceService.X == 0) {
				deviceService.X = 1;
				rateSwitchButton.setText("HF");
			} else if (deviceService.X == 1) {
				deviceService.X = 2;
				rateSwitchButton.setText("LF");
			} else if (deviceService.X == 2) {
				deviceService.X = 0;
				rateSwitchButton.setText("DA");
			}
			break;
		case R.id.button_wakEUP:
			deviceService.wakeupDevice();
			break;
		// Zeroes both counters and redraws the label in the same OK/NG format.
		case R.id.button_reset_count:
			deviceService.H = 0;
			deviceService.I = 0;
			resetCountButton.setText("OK:" + deviceService.I
					+ "/NG:" + deviceService.H);
			break;
		// Only columns 0, 1, 2, 3 and 6 of row 0 are edited; the other cells of w keep their
		// values, and each blank or bad field stores 0.
		case R.id.button_save_group_0:
			deviceService.w[0][0] = parseIntOrZero(group0Input0.getText().toString());
			deviceService.w[0][1] = parseIntOrZero(group0Input1.getText().toString());
			deviceService.w[0][2] = parseIntOrZero(group0Input2.getText().toString());
			deviceService.w[0][3] = parseIntOrZero(group0Input3.getText().toString());
			deviceService.w[0][6] = parseIntOrZero(group0Input6.getText().toString());
			break;
		case R.id.button_save_group_1:
			deviceService.w[1][0] = parseIntOrZero(group1Input0.getText().toString());
			deviceService.w[1][1] = parseIntOrZero(group1Input1.getText().toString());
			deviceService.w[1][2] = parseIntOrZero(group1Input2.getText().toString());
			deviceService.w[1][3] = parseIntOrZero(group1Input3.getText().toString());
			deviceService.w[1][6] = parseIntOrZero(group1Input6.getText().toString());
			break;
		// Set A writes A, B and C from threshold inputs 0 to 2; set B writes D, E and F from
		// inputs 3 to 5.
		case R.id.button_save_threshold_set_a:
			deviceService.A = parseIntOrZero(threshold0Input.getText().toString());
			deviceService.B = parseIntOrZero(threshold1Input.getText().toString());
			deviceService.C = parseIntOrZero(threshold2Input.getText().toString());
			break;
		case R.id.button_save_threshold_set_b:
			deviceService.D = parseIntOrZero(threshold3Input.getText().toString());
			deviceService.E = parseIntOrZero(threshold4Input.getText().toString());
			deviceService.F = parseIntOrZero(threshold5Input.getText().toString());
			break;
		}
		// After any click, a focused EditText loses focus and the soft keyboard is hidden.
		View focusedView = getCurrentFocus();
		if (focusedView != null && focusedView instanceof EditText) {
			focusedView.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
	}

	/**
	 * Receives state broadcasts whose "state" extra holds a DeviceState ordinal.
	 */
	private BroadcastReceiver deviceChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(logTag, "mDeviceChangeReceiver");
			// A missing extra defaults to NOT_INSERTED; an ordinal outside the enum, e.g. -1, is
			// dropped instead of throwing ArrayIndexOutOfBoundsException.
			int stateId = intent.getIntExtra("state",
					DeviceService.DeviceState.NOT_INSERTED.ordinal());
			DeviceService.DeviceState[] states = DeviceService.DeviceState.values();
			if (stateId < 0 || stateId >= states.length) {
				return;
			}
			DeviceService.DeviceState state = states[stateId];
			showDeviceState(state);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super and before the null check, so the flag is true even if the activity
		// closes right away.
		TEST_DEBUG = true;
		super.onCreate(savedInstanceState);
		deviceService = DeviceService.getInstance();
		// Without a service there is nothing to show or edit; returning here also means the
		// receiver is never registered, which is why onDestroy catches the unregister failure.
		if (deviceService == null) {
			finish();
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.test_activity_device_debug_setting, null);

		setContentView(view);
		CommonUtils.setViewMargin(this, view);
		getSupportActionBar().setTitle("test");

		statusText = (TextView) findViewById(R.id.status_txt);
		serialNumberText = (TextView) findViewById(R.id.serial_number_txt);
		swVersionText = (TextView) findViewById(R.id.sw_version_txt);
		hwVersionText = (TextView) findViewById(R.id.hw_version_txt);
		voltageText = (TextView) findViewById(R.id.voltageTxt);
		temperatureText = (TextView) findViewById(R.id.temperature_txt);
		speedModeText = (TextView) findViewById(R.id.speed_txt);
		glucoseLevelText = (TextView) findViewById(R.id.glucose_level_txt);

		modeSwitchButton = (Button) findViewById(R.id.button_mode_switch);
		rateSwitchButton = (Button) findViewById(R.id.button_rate_switch);
		wakeupButton = (Button) findViewById(R.id.button_wakEUP);
		resetCountButton = (Button) findViewById(R.id.button_reset_count);
		saveGroup0Button = (Button) findViewById(R.id.button_save_group_0);
		saveGroup1Button = (Button) findViewById(R.id.button_save_group_1);
		saveThresholdSetAButton = (Button) findViewById(R.id.button_save_threshold_set_a);
		saveThresholdSetBButton = (Button) findViewById(R.id.button_save_threshold_set_b);
		modeSwitchButton.setOnClickListener(this);
		rateSwitchButton.setOnClickListener(this);
		wakeupButton.setOnClickListener(this);
		resetCountButton.setOnClickListener(this);
		saveGroup0Button.setOnClickListener(this);
		saveGroup1Button.setOnClickListener(this);
		saveThresholdSetAButton.setOnClickListener(this);
		saveThresholdSetBButton.setOnClickListener(this);

		group0Input0 = (EditText) findViewById(R.id.group_0_input_0);
		group0Input1 = (EditText) findViewById(R.id.group_0_input_1);
		group0Input2 = (EditText) findViewById(R.id.group_0_input_2);
		group0Input3 = (EditText) findViewById(R.id.group_0_input_3);
		group0Input6 = (EditText) findViewById(R.id.group_0_input_6);
		group1Input0 = (EditText) findViewById(R.id.group_1_input_0);
		group1Input1 = (EditText) findViewById(R.id.group_1_input_1);
		group1Input2 = (EditText) findViewById(R.id.group_1_input_2);
		group1Input3 = (EditText) findViewById(R.id.group_1_input_3);
		group1Input6 = (EditText) findViewById(R.id.group_1_input_6);
		threshold0Input = (EditText) findViewById(R.id.threshold_input_0);
		threshold1Input = (EditText) findViewById(R.id.threshold_input_1);
		threshold2Input = (EditText) findViewById(R.id.threshold_input_2);
		threshold3Input = (EditText) findViewById(R.id.threshold_input_3);
		threshold4Input = (EditText) findViewById(R.id.threshold_input_4);
		threshold5Input = (EditText) findViewById(R.id.threshold_input_5);

		// Puts each field's cursor at the end of its current text.
		Selection.setSelection(group0Input0.getText(), group0Input0.getText()
				.length());
		Selection.setSelection(group0Input1.getText(), group0Input1.getText()
				.length());
		Selection.setSelection(group0Input2.getText(), group0Input2.getText()
				.length());
		Selection.setSelection(group0Input3.getText(), group0Input3.getText()
				.length());
		Selection.setSelection(group0Input6.getText(), group0Input6.getText()
				.length());
		Selection.setSelection(group1Input0.getText(), group1Input0.getText()
				.length());
		Selection.setSelection(group1Input1.getText(), group1Input1.getText()
				.length());
		Selection.setSelection(group1Input2.getText(), group1Input2.getText()
				.length());
		Selection.setSelection(group1Input3.getText(), group1Input3.getText()
				.length());
		Selection.setSelection(group1Input6.getText(), group1Input6.getText()
				.length());
		Selection.setSelection(threshold0Input.getText(), threshold0Input
				.getText().length());
		Selection.setSelection(threshold1Input.getText(), threshold1Input
				.getText().length());
		Selection.setSelection(threshold2Input.getText(), threshold2Input
				.getText().length());
		Selection.setSelection(threshold3Input.getText(), threshold3Input
				.getText().length());
		Selection.setSelection(threshold4Input.getText(), threshold4Input
				.getText().length());
		Selection.setSelection(threshold5Input.getText(), threshold5Input
				.getText().length());
		
		flagPCheck = (CheckBox) findViewById(R.id.flag_p_checkbox);
		flagMCheck = (CheckBox) findViewById(R.id.flag_m_checkbox);
		flagNCheck = (CheckBox) findViewById(R.id.flag_n_checkbox);
		flagQCheck = (CheckBox) findViewById(R.id.flag_q_checkbox);
		// Labels the two mode buttons from the current y and X with the names the click cycle
		// uses, so the first click moves on from the shown value.
		if (deviceService.y == 0) {
			modeSwitchButton.setText("SA");
		} else if (deviceService.y == 1) {
			modeSwitchButton.setText("SF");
		} else if (deviceService.y == 2) {
			modeSwitchButton.setText("SM");
		} else if (deviceService.y == 3) {
			modeSwitchButton.setText("SS");
		}
		if (deviceService.X == 0) {
			rateSwitchButton.setText("DA");
		} else if (deviceService.X == 1) {
			rateSwitchButton.setText("HF");
		} else if (deviceService.X == 2) {
			rateSwitchButton.setText("LF");
		}
		
		resetCountButton.setText("OK:" + deviceService.I
				+ "/NG:" + deviceService.H);
		
		group0Input0.setText(String.valueOf(deviceService.w[0][0]));
		group0Input1.setText(String.valueOf(deviceService.w[0][1]));
		group0Input2.setText(String.valueOf(deviceService.w[0][2]));
		group0Input3.setText(String.valueOf(deviceService.w[0][3]));
		group0Input6.setText(String.valueOf(deviceService.w[0][6]));
		group1Input0.setText(String.valueOf(deviceService.w[1][0]));
		group1Input1.setText(String.valueOf(deviceService.w[1][1]));
		group1Input2.setText(String.valueOf(deviceService.w[1][2]));
		group1Input3.setText(String.valueOf(deviceService.w[1][3]));
		group1Input6.setText(String.valueOf(deviceService.w[1][6]));
		threshold0Input.setText(String.valueOf(deviceService.A));
		threshold1Input.setText(String.valueOf(deviceService.B));
		threshold2Input.setText(String.valueOf(deviceService.C));
		threshold3Input.setText(String.valueOf(deviceService.D));
		threshold4Input.setText(String.valueOf(deviceService.E));
		threshold5Input.setText(String.valueOf(deviceService.F));
		
		// Each checkbox is set from its service flag before its listener is attached, so this
		// first setChecked writes nothing back; after that, every toggle stores the new state
		// straight into the service.
		flagPCheck.setChecked(deviceService.P);
		flagPCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceService.P = isChecked;
			}
		});
		flagMCheck.setChecked(deviceService.M);
		flagMCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceService.M = isChecked;
			}
		});
		flagNCheck.setChecked(deviceService.N);
		flagNCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceService.N = isChecked;
			}
		});
		flagQCheck.setChecked(deviceService.Q);
		flagQCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceService.Q = isChecked;
			}
		});
		
		// Only broadcasts with this action reach the receiver; registration comes after all views
		// are bound because onReceive updates them at once.
		IntentFilter deviceStateChangeFilter = new IntentFilter();
		deviceStateChangeFilter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
		Log.d(logTag, "register DeviceChangeReceiver");
		this.registerReceiver(deviceChangeReceiver, deviceStateChangeFilter);
		// Draws the state held in k right away instead of waiting for the next broadcast.
		showDeviceState(deviceService.k);
		
		resetCountButton.setText("OK:" + deviceService.I + "/NG:"
				+ deviceService.H);
	}
	
	@Override
	protected void onDestroy() {
		TEST_DEBUG = false; 
		// unregisterReceiver throws when the receiver was never registered, as after the early
		// return in onCreate, so the exception is ignored.
		try{
			unregisterReceiver(deviceChangeReceiver);
		}catch (Exception e){}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button closes this screen.
		case android.R.id.home:
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent calls are paired with onResume so that each resume is matched by a
		// pause.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
