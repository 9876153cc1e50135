/*
 * Runs a guided compatibility test of the attached device and the phone's audio path, driven by
 * two broadcast receivers and the four buttons. Device-state broadcasts go through
 * updateDeviceState, which on DEVICE_CHECK_FINISH or INSERT_CHECK_ERROR hands the service's
 * success and fail counts to judgeResult. judgeResult either shows a result dialog and stores the
 * passing step, or moves stepIndex on and reconfigures the service through applyTestProject. If
 * step 0 scores below 80%, the next NOT_INSERTED registers a headset receiver. That receiver
 * starts a manual sequence (left channel, right channel, record and replay), which onClick walks
 * through using the currentStep string. The flags paused, headsetReceiverPending,
 * receiverRegistered and countsResetPending are shared by these paths and decide when broadcasts
 * are handled and when counters are cleared.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.log.LogUtils;
import app.prefs.PreferenceStore;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextItemWithHint;
import com.mirelor.device.DeviceService;

import java.util.Locale;

public class SettingCompatibilityTest extends BaseActivity implements View.OnClickListener {

    private DeviceService deviceService;
    private AppContext appContext;
    private Context context;

    private TextItemWithHint stepItem;
    private TextItemWithHint resultItem;
    private TextItemWithHint statusItem;
    private TextItemWithHint manufacturerItem;
    private TextItemWithHint modelItem;
    private TextItemWithHint androidVersionItem;
    private TextItemWithHint appVersionItem;
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    private Button extraButton;

    private Handler handler;

    /**
     * Set true in onStop and false in onResume; while it is true, updateDeviceState drops every
     * state it receives.
     */
    private boolean paused = false;
    /**
     * Set by judgeResult when step 0 scores below 80%; the next NOT_INSERTED state then registers
     * headsetReceiver and clears nothing else.
     */
    private boolean headsetReceiverPending = false;
    /**
     * Once true, updateDeviceState returns at once, so device-state broadcasts are ignored during
     * the manual headset test until the play_complete branch of onClick resets it.
     */
    private boolean receiverRegistered = false;
    /**
     * Set when judgeResult moves to another step; the counters are cleared on the next
     * NOT_INSERTED, not at once, so the result line still shows the step's own figures until the
     * device is removed.
     */
    private boolean countsResetPending = false;

    /**
     * Indexes stepTitles and is also the test project passed to applyTestProject and stored on a
     * pass; valid values are 0 to 5.
     */
    private int stepIndex = 0;

    /**
     * State of the manual test that onClick switches on: play_left_channel,
     * play_left_channel_complete, play_right_channel, play_right_channel_complete, record_sound,
     * record_complete, play_record, play_complete; null until a headset is plugged in, when no
     * primary branch matches.
     */
    private String currentStep;
    /**
     * Holds whatever deviceService.stopRecord() last returned; it stays empty until the first
     * recording is stopped and is passed unchanged to playWavFile.
     */
    private String recordedFile = "";

    private String[] stepTitles;
    private String resultFormat;
    /**
     * Preference store where judgeResult writes the passing stepIndex under the key
     * device_test_project.
     */
    private PreferenceStore testProjectStore;

    private TextView messageView;

    private DeviceService.DeviceState deviceState = DeviceService.DeviceState.NOT_INSERTED;

    /**
     * Handles HEADSET_PLUG broadcasts, whose state extra is 0 for unplugged and 1 for plugged; it
     * is registered only from updateDeviceState once headsetReceiverPending is set.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state extra are ignored, and a state other than 0 or 1 changes
            // nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    statusItem.setContentText(getResources().getString(R.string.earphone_hint));
                    messageView.setText(R.string.earphone_hint);
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                    tertiaryButton.setVisibility(View.GONE);
                    extraButton.setVisibility(View.GONE);
                    // The unplug is routed through the same handler as device broadcasts, which
                    // acts on it only when receiverRegistered is false.
                    updateDeviceState(DeviceService.DeviceState.NOT_INSERTED);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    messageView.setText(getResources().getString(R.string.confirm_touch_left_ear));
                    statusItem.setContentText(getResources().getString(R.string.earphone_plugged));
                    // A plug-in restarts the manual test at the left channel, whatever step it was
                    // on; the answer buttons stay disabled until the playback callback enables
                    // them.
                    currentStep = "play_left_channel";
                    primaryButton.setText(R.string.play_test_voice);
                    showButtons();
                    disableButton(secondaryButton);
                    disableButton(tertiaryButton);
                }
            }
        }
    };

    /**
     * Unlike disableButton, this also sets the text colour, so a re-enabled button takes the
     * primary colour.
     */
    private void enableButton(Button button) {
        button.setClickable(true);
        button.setEnabled(true);
        button.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void disableButton(Button button) {
        button.setClickable(false);
        button.setEnabled(false);
    }

    /**
     * Ignores results with fewer than two attempts, then classes the success ratio. For example,
     * 2/2 = 1.0 is a full pass, 4/5 = 0.8 is a partial pass, and 3/5 = 0.6 is a failure, which
     * either starts the headset test (step 0) or tries the next project.
     */
    private void judgeResult(int successCount, int failCount) {
        int total = failCount + successCount;
        if (total < 2) return;
        float value = (float) successCount * 1.0f / (float) total * 1.0f;
        // A ratio of exactly 1.0. Both branches store stepIndex; at step 0 the dialog gets level
        // 0, which selects the plain "completely compatible" text.
        if (Float.compare(value, 1f) == 0) {
            if (stepIndex == 0) {
                testProjectStore.setValue("device_test_project", 0);
                showResultDialog(0, 0);
            } else {
                testProjectStore.setValue("device_test_project", stepIndex);
                showResultDialog(0, stepIndex);
            }
        } else if (Float.compare(value, 0.8f) >= 0) {
            testProjectStore.setValue("device_test_project", stepIndex);
            showResultDialog(1, stepIndex);
        } else {
            // At step 0 a failure does not try other projects; it asks the user to unplug and arms
            // the headset test.
            if (stepIndex == 0) {
                messageView.setText(R.string.unsupport_please_unplugging_test_line);
                statusItem.setContentText(getResources().getString(R.string.please_unplugging_test_line));
                headsetReceiverPending = true; //提示用户拔掉测试线，拔出后开始监听耳机插拔
            } else {
                // Later steps move forward while a project remains. From stepIndex 4 the step goes
                // to 5; at 5, the last title, the incompatible dialog is shown instead.
                if (stepIndex < stepTitles.length - 1) {
                    // The toast is formatted with the step that just failed, before the
                    // pre-increment on the next line changes it.
                    ToastUtil.ToastMessage(context, String.format(Locale.US, getResources().getString(R.string.incompatible_tip), stepIndex));
                    applyTestProject(++stepIndex);
                    stepItem.setContentText(stepTitles[stepIndex]);
                    // The display is set to 0/0 straight away, while the service counters are only
                    // cleared on the next NOT_INSERTED through countsResetPending.
                    resultItem.setContentText(String.format(Locale.US, resultFormat, 0, 0));
                    countsResetPending = true;
                } else {
                    showResultDialog(2, stepIndex);
                }
            }
        }
    }

    /**
     * Needs resultFormat, deviceService and appContext set beforehand, because it formats the
     * current counts and version. onCreate calls it after those and before any listener can fire.
     */
    private void bindViews() {
        stepItem = (TextItemWithHint) findViewById(R.id.testing_steps);
        resultItem = (TextItemWithHint) findViewById(R.id.test_result);
        statusItem = (TextItemWithHint) findViewById(R.id.compact_test_status);
        messageView = (TextView) findViewById(R.id.compatibility_tv);
        manufacturerItem = (TextItemWithHint) findViewById(R.id.test_manufacturer);
        modelItem = (TextItemWithHint) findViewById(R.id.test_model);
        androidVersionItem = (TextItemWithHint) findViewById(R.id.test_android_version);
        appVersionItem = (TextItemWithHint) findViewById(R.id.test_app_version);
        resultItem.setContentText(String.format(Locale.US, resultFormat, deviceService.testSuccessCount, deviceService.testFailCount));
        manufacturerItem.setContentText(Build.MANUFACTURER);
        modelItem.setContentText(Build.MODEL);
        androidVersionItem.setContentText(Build.VERSION.RELEASE);
        appVersionItem.setContentText(appContext.getPackageInfo().versionName);
        primaryButton = (Button) findViewById(R.id.compact_test_primary_button);
        secondaryButton = (Button) findViewById(R.id.compact_test_secondary_button);
        tertiaryButton = (Button) findViewById(R.id.compact_test_tertiary_button);
        extraButton = (Button) findViewById(R.id.compact_test_extra_button);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        tertiaryButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
    }

    private void playLeftChannel() {
        // false selects the left-channel tone (playRightChannel passes true). A failed start only
        // shows a toast, and the step still advances after the delay.
        boolean success = deviceService.playTestTone(false);
        if (!success) {
            ToastUtil.ToastMessage(context, "播放失败");
        }
        // After 500 ms the step becomes play_left_channel_complete and the two answer buttons are
        // enabled. The primary button stays active, so pressing it again replays the tone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentStep = "play_left_channel_complete";
                messageView.setText(R.string.compatility_test_hint_check);
                primaryButton.setText(R.string.test_line_similar);
                enableButton(secondaryButton);
                enableButton(tertiaryButton);
            }
        }, 500);
    }

    private void playRecordedFile() {
        deviceService.playWavFile(recordedFile);
    }

    private void playRightChannel() {
        boolean success = deviceService.playTestTone(true);
        if (!success) {
            ToastUtil.ToastMessage(context, "播放失败");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentStep = "play_right_channel_complete";
                messageView.setText(R.string.compatility_test_hint_check);
                primaryButton.setText(R.string.test_line_similar);
                enableButton(secondaryButton);
                enableButton(tertiaryButton);
            }
        }, 500);
    }

    private void registerHeadsetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Listens for the app's STATE_CHANGED action. The state extra is a DeviceState ordinal, and a
     * missing extra counts as NOT_INSERTED.
     */
    private BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int stateInt = intent.getIntExtra("state", DeviceService.DeviceState.NOT_INSERTED.ordinal());
            DeviceService.DeviceState state = DeviceService.DeviceState.values()[stateInt];
            updateDeviceState(state);
        }
    };

    /**
     * Does nothing while the activity is stopped or while the headset receiver is registered.
     * Otherwise it updates the status views for each state, and only the two finishing states feed
     * judgeResult.
     */
    private void updateDeviceState(DeviceService.DeviceState state) {
        if (paused) return; //对于非活动的状态默认为不再处理新的状态
        if (receiverRegistered) return;
        switch (state) {
            case NOT_INSERTED:
                // Drops the keep-screen-on flag that COMMUNICATING adds, and resets the chosen
                // type to the same value onCreate sets.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                deviceService.setChoicedType((short) 1);
                // Registers the headset receiver only after step 0 failed. Setting
                // receiverRegistered then makes every later call return early.
                if (headsetReceiverPending) {
                    registerHeadsetReceiver();
                    receiverRegistered = true;
                }
                // Clears the counters deferred by judgeResult, so the new project starts from 0/0
                // on the next insertion.
                if (countsResetPending) {
                    deviceService.testSuccessCount = 0;
                    deviceService.testFailCount = 0;
                    countsResetPending = false;
                }
                break;
            case COMMUNICATING:
                statusItem.setContentText(getResources().getString(R.string.recognizing));
                messageView.setText(getResources().getString(R.string.recognizing));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            // This state and INSERT_CHECK_ERROR both refresh the counts and judge them. The error
            // states below only change the messages, leaving the counts as they are.
            case DEVICE_CHECK_FINISH:
                statusItem.setContentText(getResources().getString(R.string.test_complete));
                messageView.setText(getResources().getString(R.string.test_finish));
                resultItem.setContentText(String.format(Locale.US, resultFormat, deviceService.testSuccessCount, deviceService.testFailCount));
                if (!paused)
                    judgeResult(deviceService.testSuccessCount, deviceService.testFailCount);
                break;
            case INSERT_CHECK_ERROR:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.testing_faild_please_try_again);
                resultItem.setContentText(String.format(Locale.US, resultFormat, deviceService.testSuccessCount, deviceService.testFailCount));
                if (!paused)
                    judgeResult(deviceService.testSuccessCount, deviceService.testFailCount);
                break;
            case TEMPERATURE_INFO:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                // Shows the service's raw voltage and temperature fields, suffixed with v and ℃ on
                // two lines.
                messageView.setText(deviceService.voltage+"v\n"+deviceService.temperature+"℃");
                break;
            case CREATE_PLAYER_FAIL:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.testing_faild_please_try_again);
                break;
            case CREATE_RECORDER_FAIL:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.the_microphone_is_unavailable_or_not_authorized);
                break;
            case TEST_TIME_OUT:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.test_time_out_please_try_again);
                break;
            case UNKNOW_CAUSE_ERROR:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.unknow_error);
                break;
            case TEMPERATURE_LOW_ERROR:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.temperature_low_error);
                break;
            case TEMPERATURE_HIGH_ERROR:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.temperature_high_error);
                break;
            case VOLTAGE_LOW:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.voltage_low);
                break;
            case NEED_CALIBRATE:
                statusItem.setContentText(getResources().getString(R.string.test_faild));
                messageView.setText(R.string.device_need_calibrate);
                break;
            default:
                break;
        }
    }

    /**
     * index picks the verdict (0 full, 1 partial, 2 incompatible), and level is the step number
     * inserted into the text when it is not 0. An index outside 0 to 2 leaves the layout's default
     * text. Both buttons dismiss the dialog and finish the activity.
     */
    private void showResultDialog(int index, int level) {
        final Dialog resultDialog = new Dialog(context, R.style.MyDialogBox);
        resultDialog.setContentView(com.mirelor.R.layout.dialog_confirm_cancel);
        TextView tv = (TextView) resultDialog.findViewById(com.mirelor.R.id.dialog_confirm_cancel_tv);
        Button confirm = (Button) resultDialog.findViewById(com.mirelor.R.id.dialog_confirm_cancel_ok);
        confirm.setText(getResources().getString(R.string.ishave));
        Button cancel = (Button) resultDialog.findViewById(com.mirelor.R.id.dialog_confirm_cancel_cancel);
        cancel.setText(getResources().getString(R.string.cancel));
        switch (index) {
            case 0:
                if (level == 0) {
                    tv.setText(getResources().getString(R.string.completly_compatible));
                } else {
                    tv.setText(getResources().getString(R.string.compatibility_ruck_face_hint, level));
                }
                break;
            case 1:
                if (level == 0) {
                    tv.setText(getResources().getString(R.string.partly_compatible));
                } else {
                    tv.setText(getResources().getString(R.string.partly_compatible_hint, level));
                }
                break;
            case 2:
                tv.setText(getResources().getString(R.string.incompatible_hint));
                break;
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultDialog != null && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
                finish();
            }
        });
        resultDialog.show();
    }

    /**
     * Leaves extraButton untouched; it is made visible only when the recording phase begins.
     */
    private void showButtons() {
        secondaryButton.setVisibility(View.VISIBLE);
        primaryButton.setVisibility(View.VISIBLE);
        tertiaryButton.setVisibility(View.VISIBLE);
    }

    /**
     * A false return shows a toast, and an exception is only logged. Either way, onClick still
     * moves the step to record_complete.
     */
    private void startRecording() {
        try {
            boolean ok = deviceService.startRecord();
            if (!ok) {
                ToastUtil.ToastMessage(context, "录音失败");
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * If stopRecord throws, recordedFile keeps its previous value, so a later replay plays the
     * older recording or nothing.
     */
    private void  stopRecording() {
        try {
            recordedFile = deviceService.stopRecord();
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * Maps a step index to three DeviceService settings: 0 is all defaults, 1 sets altWaveform, 2
     * sets swapChannels, and 3 to 5 set signalType 1 to 3. Any other value leaves the service
     * unchanged.
     */
    private void applyTestProject(int testProject) {
        switch (testProject) {
            case 0:
                deviceService.altWaveform = false;
                deviceService.swapChannels = false;
                deviceService.signalType = 0;
                break;
            case 1:
                deviceService.altWaveform = true;
                deviceService.swapChannels = false;
                deviceService.signalType = 0;
                break;
            case 2:
                deviceService.altWaveform = false;
                deviceService.swapChannels = true;
                deviceService.signalType = 0;
                break;
            case 3:
                deviceService.altWaveform = false;
                deviceService.swapChannels = false;
                deviceService.signalType = 1;
                break;
            case 4:
                deviceService.altWaveform = false;
                deviceService.swapChannels = false;
                deviceService.signalType = 2;
                break;
            case 5:
                deviceService.altWaveform = false;
                deviceService.swapChannels = false;
                deviceService.signalType = 3;
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the button id and then on currentStep. The primary button drives playback and
     * recording, the secondary button confirms and advances, and the tertiary button replays the
     * recording.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.compact_test_primary_button:
                // Primary in either left-channel state plays or replays the left tone.
                if ("play_left_channel".equals(currentStep) || "play_left_channel_complete".equals(currentStep)) { //播放左声道
                    playLeftChannel();
                } else if ("play_right_channel".equals(currentStep) || "play_right_channel_complete".equals(currentStep)) { //播放右声道
                    playRightChannel();
                } else if ("record_sound".equals(currentStep)) {//开始录音
                    startRecording();
                    primaryButton.setText(R.string.finish);
                    statusItem.setContentText(getResources().getString(R.string.speak_something));
                    messageView.setText(R.string.speak_something);
                    currentStep = "record_complete";
                } else if ("record_complete".equals(currentStep)) {//录音完成
                    stopRecording();
                    statusItem.setContentText(getResources().getString(R.string.replay_record));
                    messageView.setText(R.string.replay_record_sure);
                    primaryButton.setText(R.string.voice_is_clear);
                    enableButton(tertiaryButton);
                    currentStep = "play_record";
                } else if ("play_record".equals(currentStep) || "play_complete".equals(currentStep)) { //重新录音
                    startRecording();
                    primaryButton.setText(R.string.finish);
                    statusItem.setContentText(getResources().getString(R.string.speak_something));
                    messageView.setText(R.string.speak_something);
                    disableButton(tertiaryButton);
                    disableButton(secondaryButton);
                    disableButton(extraButton);
                    currentStep = "record_complete";
                }
                break;
            case R.id.compact_test_secondary_button:
                // After the left tone, confirming moves on to the right channel and disables the
                // answer buttons until that tone has played.
                if ("play_left_channel_complete".equals(currentStep)) {
                    statusItem.setContentText(getResources().getString(R.string.earphone_plugged));
                    messageView.setText(R.string.confirm_touch_right_ear);
                    primaryButton.setText(R.string.play_test_voice);
                    disableButton(secondaryButton);
                    disableButton(tertiaryButton);
                    currentStep = "play_right_channel";
                } else if ("play_right_channel_complete".equals(currentStep)) {
                    statusItem.setContentText(getResources().getString(R.string.was_able_to_record));
                    messageView.setText(R.string.speak_and_hold_mic);
                    primaryButton.setText(R.string.start_record_hint);
                    tertiaryButton.setText(R.string.listen_record);
                    extraButton.setVisibility(View.VISIBLE);
                    disableButton(secondaryButton);
                    disableButton(tertiaryButton);
                    disableButton(extraButton);
                    currentStep = "record_sound";
                } else if ("play_complete".equals(currentStep)) {
                    messageView.setText(R.string.please_unplug_for_next_test);
                    statusItem.setContentText(getResources().getString(R.string.finish));
                    primaryButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                    tertiaryButton.setVisibility(View.GONE);
                    extraButton.setVisibility(View.GONE);
                    unregisterReceiver(headsetReceiver);
                    headsetReceiverPending = false;
                    receiverRegistered = false;
                    deviceService.testSuccessCount = 0;
                    deviceService.testFailCount = 0;
                    // The fail count was zeroed just above, so this shows 0/0.
                    resultItem.setContentText(String.format(Locale.US, resultFormat, 0, deviceService.testFailCount));
                    stepIndex++; //步骤向后移动一步
                    applyTestProject(stepIndex);
                    stepItem.setContentText(stepTitles[stepIndex]);
                }
                break;
            case R.id.compact_test_tertiary_button:
                // Replays the recording, enables the confirm and extra buttons and moves to
                // play_complete. In any other step this button only shows a toast.
                if ("play_record".equals(currentStep) ||
                        "play_complete".equals(currentStep) ) {
                    playRecordedFile();
                    messageView.setText(R.string.incompatibility_hint);
                    statusItem.setContentText(getResources().getString(R.string.record_playing));
                    enableButton(secondaryButton);
                    enableButton(extraButton);
                    currentStep = "play_complete";
                } else {
                    ToastUtil.ToastMessage(context, getResources().getString(R.string.soon));
                }
                break;
            // The extra button never changes state; it only shows a toast.
            case R.id.compact_test_extra_button:
                ToastUtil.ToastMessage(context, getResources().getString(R.string.soon));
                break;
        }
    }

    /**
     * Finishes at once when no DeviceService instance exists. resultFormat must be set before
     * bindViews, and stepTitles before the title line at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((deviceService = DeviceService.getInstance()) == null) {
            finish();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.setting_compatibility_test, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);
        setTitle(getResources().getString(R.string.compatibility_testing));
        context = this;
        appContext = (AppContext) getApplicationContext();
        testProjectStore = PreferenceStore.newInstance(context);
        resultFormat = getResources().getString(R.string.test_result_hint);
        bindViews();
        // Every run of the activity starts with the chosen type set and both counters at zero.
        deviceService.setChoicedType((short) 1);
        deviceService.testFailCount = 0;
        deviceService.testSuccessCount = 0;
        handler = new Handler();
        IntentFilter intentFilter = new IntentFilter();
        // The device-state receiver stays registered for the activity's whole life and is released
        // in onDestroy.
        intentFilter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        registerReceiver(deviceStateReceiver, intentFilter);
        // Six titles for stepIndex 0 to 5, in the same order as the cases in applyTestProject.
        stepTitles = new String[]{
                getResources().getString(R.string.melody),
                getResources().getString(R.string.number_a),
                getResources().getString(R.string.number_b),
                getResources().getString(R.string.number_c),
                getResources().getString(R.string.number_d),
                getResources().getString(R.string.number_e)
        };
        stepItem.setContentText(stepTitles[stepIndex]);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught and logged here. deviceStateReceiver is unregistered first, so it is released even
     * when headsetReceiver was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(deviceStateReceiver);
            unregisterReceiver(headsetReceiver);
        } catch (Exception ex) {
            LogUtils.printThrowable(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * paused is set in onStop rather than onPause, so states that arrive while the activity is
     * still visible but paused are still handled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }
}
