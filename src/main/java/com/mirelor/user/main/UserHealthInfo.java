/*
 * Shows and edits the active user's health profile (name, gender, birth date, height, weight,
 * exercise level, patient flag, diabetes and uric-acid details) and saves it to the server.
 * onCreate loads the stored UserInfo for the active user's serial number, or builds a new one, and
 * fillViews copies it into the rows. Each row opens a picker, an input dialog or a child activity.
 * Their results update the row text and the shared userInfo, and set the modified flag. submit
 * reads the values back, then either registers an account first (when userName is non-empty) or
 * posts the update directly. A successful update stores the record locally with the code the
 * server returns.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DatePickerWheelDialog;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.InputDialog;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.main.ui.guard.GuardActivity;
import com.mirelor.main.ui.guard.GuardInstalledActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserRegisterType;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import app.log.LogUtils;

import app.analytics.SyncClient;

import app.monitor.ReminderDao;

import api.sync.DataSyncApi;

import app.prefs.AppSettings;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps scalar copies of several edited fields (gender, birthTime, height, weight, sport,
 * realName) next to userInfo; updateUserInfo sends the scalar copies for those fields, so each
 * picker writes both the field and userInfo.
 */
public class UserHealthInfo extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; REQUSET_PHYSICAL (1)
     * is also reused as the message code in dismissLoading, which the handler checks for.
     */
    private static final int REQUSET_PHYSICAL = 1;
    private static final int REQUSET_GD_INFO = 2;
    private static final int REQUSET_UA_INFO = 3;
    private User activeUser;
    private String[] diabetesTypes;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * The most recent name, height or weight dialog, kept so onClick can dismiss it before opening
     * another.
     */
    private Dialog currentDialog;
    private AppContext appContext;
    private UserInfo userInfo;
    private final String defaultBirthDate = "1980-06-15";
    private String realName;
    private String userSn;
    private int gender;
    /**
     * Birth time in seconds since the epoch (Calendar millis divided by 1000); 0 means not set and
     * makes rows show the placeholder.
     */
    private long birthTime;
    private int height;
    private int weight;
    private int sport;
    private ImageWithText nameItem;
    private ImageWithText genderItem;
    private ImageWithText heightItem;
    private ImageWithText weightItem;
    private ImageWithText birthItem;
    private ImageWithText sportItem;
    private TextView tipText;
    private ImageWithText patientItem;
    private ImageWithText diabetesItem;
    private ImageWithText goutItem;
    private LinearLayout nonPatientLayout;
    private View patientView;
    private UserDbManager userDatabase = null;
    public static final String STRING = ",";
    /**
     * Set to true only when onCreate finds a stored record for the user.
     */
    private boolean hasUserInfo;
    /**
     * Registration inputs; a non-empty userName sends submit down the register-then-update path.
     */
    private String userName;
    private String password;
    private String email;
    private String phone;
    private String verifyCode;
    /**
     * Server-assigned code from the stored record, read in onCreate.
     */
    private String userCode = "";
    private UserRegisterType registerType = UserRegisterType.Type_Phone;
    /**
     * Set after a successful registration, so a repeated submit goes straight to updateUserInfo
     * instead of registering again.
     */
    private boolean registered = false;

    private boolean loaded = false;

    private List<String> genderOptions;
    private List<String> treatOptions;

    private int age;
    /**
     * Dismisses the shared loading dialog when a message with what == 1 arrives; going through the
     * handler runs the dismissal on the looper it was created on, here the thread that constructs
     * the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Seconds timestamp fixed on the first registration attempt and reused as requestId, so
     * retries send the same requestId and signature.
     */
    private long requestTime;

    /**
     * Cancels any in-flight user-info fetch, registration and update calls by URL; onStop calls it
     * so their callbacks are dropped once the screen is stopped.
     */
    private void cancelRequests() {
        RequestClientProvider.getClient(appContext).cancelRequest(ApiUrls.getUserInfo);
        RequestClientProvider.getClient(appContext).cancelRequest(ApiUrls.register);
        RequestClientProvider.getClient(appContext).cancelRequest(ApiUrls.updataUserInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With unsaved edits, back opens a discard-or-save prompt and returns without calling
            // super, so the prompt decides whether the screen closes.
            if (modified) {
                CommonUtils.showTwoButtonDialog(this, "修改了健康资料，\n是否保存？", new CommonUtils.LeftButtonListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        finish();
                    }
                }, new CommonUtils.RightButtonListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        // Saving goes through submit, which finishes the activity only after a
                        // successful update (or immediately when nothing was modified).
                        submit();
                    }
                });
                return false;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initData must run before the lookup on userDatabase, and fillViews needs
        // both the options from initData and the views from initViews.
        View rootView = LayoutInflater.from(this).inflate(R.layout.user_info_layout, null);
        setContentView(rootView);
        CommonUtils.setViewMargin(this, rootView);

        initTitleBar();
        initData();
        initViews();

        // The stored record is looked up by the active user's serial number.
        userInfo = userDatabase.getUserInfoBySn(userSn);
        // No local record: starts a fresh one marked as a patient, shows its defaults and sends
        // sync event 2001 for this serial number.
        if (null == userInfo) {
            userInfo = new UserInfo();
            userInfo.setSn(userSn);
            userInfo.setIs_patient(true);
            fillViews(userInfo);

            SyncClient.sendSyncEvent(getBaseContext(), 2001, userSn, true, false);
        } else {
            // A stored record is present: keep its server code and fill the rows from it.
            userCode = userInfo.getCode();
            hasUserInfo = true;
            fillViews(userInfo);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Outstanding network calls are cancelled whenever the activity stops.
        cancelRequests();
    }

    private void initTitleBar() {
        setTitle(getResources().getString(R.string.personal_info));
        // The title-bar save action submits directly, whether or not anything was modified.
        setRightIcon(R.string.mywheel_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }, false);
        // Title-bar back uses the same prompt-when-modified logic as the hardware back key.
        setbackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modified) {
                    CommonUtils.showTwoButtonDialog(UserHealthInfo.this, "修改了健康资料，\n是否保存？", new CommonUtils.LeftButtonListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                            finish();
                        }
                    }, new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View v) {
                            submit();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Caches the context, database, active user and option arrays; genderOptions is indexed by
     * gender - 1.
     */
    private void initData() {
        context = this;
        appContext = (AppContext) getApplicationContext();
        userDatabase = UserDbManager.getInstance(context);
        activeUser = appContext.getActiveUser();
        // Requires an active user; with none, the call to getSn throws before the screen is
        // filled.
        userSn = activeUser.getSn();
        diabetesTypes = getResources().getStringArray(R.array.dm_type);
        loadingDialog = LoadingDialog.getInstance();
        genderOptions = Arrays.asList(getResources().getStringArray(R.array.sex));
        treatOptions = Arrays.asList(getResources().getStringArray(R.array.methods));
    }

    private void initViews() {
        nameItem = (ImageWithText) findViewById(R.id.nameItem);
        genderItem = (ImageWithText) findViewById(R.id.genderItem);
        heightItem = (ImageWithText) findViewById(R.id.heightItem);
        weightItem = (ImageWithText) findViewById(R.id.weightItem);
        birthItem = (ImageWithText) findViewById(R.id.birthItem);
        tipText = (TextView) findViewById(R.id.tipText);
        sportItem = (ImageWithText) findViewById(R.id.sportItem);
        patientItem = (ImageWithText) findViewById(R.id.patientItem);
        diabetesItem = (ImageWithText) findViewById(R.id.diabetesItem);
        goutItem = (ImageWithText) findViewById(R.id.goutItem);
        nonPatientLayout = (LinearLayout) findViewById(R.id.nonPatientLayout);
        patientView = findViewById(R.id.patientItemBottom);

        nameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        sportItem.setOnClickListener(this);
        birthItem.setOnClickListener(this);
        patientItem.setOnClickListener(this);
        diabetesItem.setOnClickListener(this);
        goutItem.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that closes without result data leaves every field unchanged.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case REQUSET_PHYSICAL:
                // The physical-activity screen returns a 0-based index, or -1 for no choice; it is
                // stored 1-based, so index 2 becomes sport 3.
                int sportIndex = bundle.getInt("sport");
                if (sportIndex > -1) {
                    String[] str = getResources().getStringArray(R.array.sport);
                    // Sport array entries hold a label followed by "|" and more text; only the
                    // part before the first "|" is shown.
                    sportItem.setRightText(str[sportIndex].split("\\|")[0]);
                    // modified is set only when the new 1-based value differs from the stored one.
                    if (userInfo.getSport() != sportIndex + 1) {
                        modified = true;
                    }
                    userInfo.setSport(sportIndex + 1);
                }
                break;

            case REQUSET_GD_INFO:
                // The diabetes screen returns its own UserInfo copy; nothing is applied unless
                // that copy reports isModified.
                UserInfo gdInfo = data.getParcelableExtra("gd_info");
                if (gdInfo.isModified()) {
                    userInfo.setComplication(gdInfo.getComplication());
                    userInfo.setDiagnosis(gdInfo.getDiagnosis());
                    userInfo.setDmType(gdInfo.getDmType());
                    // The gestational fields are copied only for diabetes type 3; other types keep
                    // whatever gestational values userInfo already held.
                    if (gdInfo.getDmType() == 3) {
                        userInfo.setGdmType(gdInfo.getGdmType());
                        userInfo.setGdmWeight(gdInfo.getGdmWeight());
                        userInfo.setGdmDate(gdInfo.getGdmDate());

                    }
                    userInfo.setTreat(gdInfo.getTreat());
                    userInfo.setHospital(gdInfo.getHospital());
                    userInfo.setBlood_actuality(gdInfo.getBlood_actuality());
                    userInfo.setInsulin_scheme(gdInfo.getInsulin_scheme());
                    modified = true;
                    // dmType is a 1-based index into dm_type (type 2 shows dms[1]); codes beyond
                    // the array leave the previous row text.
                    if (userInfo.getDmType() > 0) {
                        String[] dms = getResources().getStringArray(R.array.dm_type);
                        if (dms.length > userInfo.getDmType() - 1) {
                            diabetesItem.setRightText(dms[userInfo.getDmType() - 1]);
                        }
                    } else {
                        diabetesItem.setRightText(getString(R.string.setting));
                    }
                }
                break;

            case REQUSET_UA_INFO:
                // The uric-acid screen returns its own copy, applied only when it reports
                // isModified.
                UserInfo uaInfo = data.getParcelableExtra("ua_info");
                if (uaInfo.isModified()) {
                    userInfo.setUaPhase(uaInfo.getUaPhase());
                    userInfo.setUaDiagnosis(uaInfo.getUaDiagnosis());
                    userInfo.setUaTreat(uaInfo.getUaTreat());
                    userInfo.setUaHospital(uaInfo.getUaHospital());
                    userInfo.setUaComplication(uaInfo.getUaComplication());
                    userInfo.setUaDrugs(uaInfo.getUaDrugs());
                    modified = true;
                    int phase = userInfo.getUaPhase();
                    // The stage is 1-based into uric_acid_stage, and 0 shows the placeholder;
                    // stage 3 shows uas[2].
                    if (phase > 0) {
                        String[] uas = getResources().getStringArray(R.array.uric_acid_stage);
                        if (uas.length > phase - 1) {
                            goutItem.setRightText(uas[phase - 1]);
                        }
                    } else {
                        goutItem.setRightText(getString(R.string.setting));
                    }
                }
                break;
        }
    }

    /**
     * Fills every row from info and also refreshes the gender, height, weight and birthTime
     * fields; sport is not copied into its field, because readSelectedValues later rebuilds it
     * from the row text.
     */
    private void fillViews(UserInfo info) {
        if (info.is_patient()) {
            patientItem.setRightText(getString(R.string.patient_yes));
        } else {
            patientItem.setRightText(getString(R.string.patient_no));
        }
        String name = info.getRealName();
        if (!StringUtils.isEmpty(name)) {
            nameItem.setRightText(name);
        } else {
            nameItem.setRightText(getString(R.string.setting));
        }
        gender = info.getGender();
        // Gender 1 or 2 maps to genderOptions[0] or [1]; 0 or an out-of-range code leaves the row
        // text from the layout.
        if (gender > 0) {
            if (genderOptions.size() > gender - 1) {
                genderItem.setRightText(genderOptions.get(gender - 1));
            }
        }
        height = info.getHeight();
        if (info.getHeight() > 0) {
            heightItem.setRightText(String.valueOf(height) + "cm");
        } else {
            heightItem.setRightText(getString(R.string.setting));
        }
        weight = info.getWeight();
        if (weight > 0) {
            weightItem.setRightText(String.valueOf(weight) + "kg");
        } else {
            weightItem.setRightText(getString(R.string.setting));
        }
        int sport_ = info.getSport();
        if (sport_ > 0) {
            String[] sportStrings = getResources().getStringArray(R.array.sport);
            // Same 1-based lookup as the other arrays: sport 1 shows the label of sportStrings[0].
            if (sportStrings.length > sport_ - 1)
                sportItem.setRightText(sportStrings[sport_ - 1].split("\\|")[0]);
        } else {
            sportItem.setRightText(getString(R.string.setting));
        }

        birthTime = info.getBirth();
        if (birthTime != 0) {
            // The row shows an age in years computed from the stored seconds, not the date itself.
            age = DateUtils.getYearLong(birthTime, true);
            birthItem.setRightText(age + getString(R.string.temp_years_old));
        } else {
            birthItem.setRightText(getString(R.string.setting));
        }
        if (info.getDmType() > 0) {
            String[] dms = getResources().getStringArray(R.array.dm_type);
            if (dms.length > info.getDmType() - 1) {
                diabetesItem.setRightText(dms[info.getDmType() - 1]);
            }
        } else {
            diabetesItem.setRightText(getString(R.string.setting));
        }
        int phase = info.getUaPhase();
        if (phase > 0) {
            String[] uas = getResources().getStringArray(R.array.uric_acid_stage);
            if (uas.length > phase - 1) {
                goutItem.setRightText(uas[phase - 1]);
            }
        } else {
            goutItem.setRightText(getString(R.string.setting));
        }
        // updatePatientVisibility reads the userInfo field rather than info; onCreate always
        // passes that field, so they match.
        updatePatientVisibility();
    }

    /**
     * Patients see the patient-details section and the non-patient layout is hidden; non-patients
     * get the reverse. The patient row text is reset to match.
     */
    private void updatePatientVisibility() {
        if (userInfo.is_patient()) {
            nonPatientLayout.setVisibility(View.GONE);
            patientItem.setRightText(getString(R.string.patient_yes));
            patientView.setVisibility(View.VISIBLE);
        } else {
            nonPatientLayout.setVisibility(View.VISIBLE);
            patientItem.setRightText(getString(R.string.patient_no));
            patientView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the 1-based position of the first entry containing resultText, or 0 when none does.
     * contains is used because the row shows only the label part of a "label|..." entry; an
     * earlier entry that contains the label as a substring wins.
     */
    private int findOptionIndex(String resultText, String[] values) {
        int defaultIndex = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].contains(resultText)) {
                defaultIndex = i + 1;
                break;
            }
        }
        return defaultIndex;
    }

    private void pickBirthDate() {
        // With no birth set, the wheel starts at a fixed default timestamp in seconds.
        long pDefaultTime = (birthTime == 0 ? 315532800L : birthTime);
        new DatePickerWheelDialog(this, getString(R.string.birth), pDefaultTime, new DatePickerWheelDialog.OnDateSelectedListener() {
            @Override
            public void getResult(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();

                // The listener's month is 1-based and Calendar months are 0-based, hence month -
                // 1. set() does not clear milliseconds, and the division by 1000 drops them.
                calendar.set(year, month - 1, day, 0, 0, 0);
                birthTime = calendar.getTimeInMillis() / 1000;
                // Choosing the same date again does not mark the profile modified.
                if (birthTime != userInfo.getBirth()) {
                    modified = true;
                }
                userInfo.setBirth(birthTime);
                age = DateUtils.getYearLong(birthTime, true);
                birthItem.setRightText(age + getString(R.string.temp_years_old));
            }
        }).show();
    }

    private void editRealName() {
        String text = nameItem.getRightText();
        // When the row shows the placeholder, the dialog is prefilled from the stored name, and a
        // name that is itself the placeholder becomes empty.
        if (text.equals(getString(R.string.setting))) {
            text = userInfo.getRealName();
        }
        if (getString(R.string.setting).equals(text)) {
            text = "";
        }
        currentDialog = new InputDialog(this, getString(R.string.real_name),
                text, new InputDialog.OnSureClickListener() {
            @Override
            public void onClickSureListen(String _value) {
                // Empty input is ignored, so the name cannot be cleared here; onClick has already
                // set modified when it opened this dialog.
                if (!TextUtils.isEmpty(_value)) {
                    nameItem.setRightText(_value);
                    userInfo.setRealName(_value);
                }
            }
        });
        ((InputDialog) currentDialog).setMaxLen(20);
        ((InputDialog) currentDialog).setHint(getString(R.string.please_input_real_name));
        currentDialog.show();
    }

    /**
     * A shared bottom sheet with two choices: with isPatient true it offers patient yes/no,
     * otherwise male (gender 1) or female (gender 2).
     */
    private void showPatientDialog(final boolean isPatient) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_patient_select, null);
        dialog.setContentView(rootView);

        Button patientBtn = (Button) rootView.findViewById(R.id.dialog_patient_yes);
        patientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "yes" marks the user as a patient and reveals the patient section at
                // once.
                if (isPatient) {
                    userInfo.setIs_patient(true);
                    modified = true;
                    updatePatientVisibility();
                } else {
                    genderItem.setRightText(getString(R.string.male));
                    gender = 1;
                    userInfo.setGender(gender);
                    modified = true;
                }
                dialog.dismiss();
            }
        });
        Button otherBtn = (Button) rootView.findViewById(R.id.dialog_other);
        if (isPatient) {
            patientBtn.setText(getString(R.string.patient_yes));
            otherBtn.setText(getString(R.string.patient_no));
        } else {
            patientBtn.setText(getString(R.string.male));
            otherBtn.setText(getString(R.string.female));
        }
        otherBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing "no" clears the patient flag and switches the layout to the non-patient
                // section.
                if (isPatient) {
                    userInfo.setIs_patient(false);
                    updatePatientVisibility();
                    modified = true;

                } else {
                    genderItem.setRightText(getString(R.string.female));
                    gender = 2;
                    modified = true;
                    userInfo.setGender(gender);
                }
                dialog.dismiss();
            }
        });
        Button cancelBtn = (Button) rootView.findViewById(R.id.dialog_patient_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 设置显示位置
        Window window = dialog.getWindow();
        // The y offset is set to the display height to push the dialog toward the bottom of the
        // screen.
        WindowManager m = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        int h = m.getDefaultDisplay().getHeight();
        p.y = h;
        dialog.show();
        // The layout is set after show so the sheet spans the full width, with height fitted to
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 从最小值到最大值的test列表
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     * @return list
     */
    private List<String> rangeList(int minValue, int maxValue) {
        // Both bounds are included: rangeList(50, 230) gives 181 strings, "50" through "230".
        List<String> result = new ArrayList<String>();
        for (int i = minValue; i <= maxValue; i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }

    /**
     * When no height is stored, the wheel starts at 170 for gender 1 and at 160 otherwise, over a
     * range of 50 to 230 cm.
     */
    private void pickHeight() {
        int defaultHeight = userInfo.getHeight();
        if (defaultHeight == 0) {
            if (userInfo.getGender() == 1) {
                defaultHeight = 170;
            } else {
                defaultHeight = 160;
            }
        }
        final WheelColumn wc = new WheelColumn(rangeList(50, 230), String.valueOf(defaultHeight), 1, "cm");
        currentDialog = new WheelPickerDialog(context, wc,
                true, new WheelPickerDialog.ResultListener() {
            @Override
            public void getResult(List<String> results) {
                // The chosen string is parsed back to an int and written to the field, the row and
                // userInfo.
                height = CommonUtils.parseStringtoInt(results.get(0));
                heightItem.setRightText(height + wc.getLabel());
                if (height != userInfo.getHeight()) {
                    modified = true;
                }
                userInfo.setHeight(height);
            }
        });
        currentDialog.show();
    }

    /**
     * When no weight is stored, the wheel starts at 60 for gender 1 and at 50 otherwise, over a
     * range of 10 to 200 kg.
     */
    private void pickWeight() {
        int defaultWeight = userInfo.getWeight();
        if (defaultWeight == 0) {
            if (userInfo.getGender() == 1) {
                defaultWeight = 60;
            } else {
                defaultWeight = 50;
            }
        }
        final WheelColumn wc = new WheelColumn(rangeList(10, 200), String.valueOf(defaultWeight), 1, "kg");
        currentDialog = new WheelPickerDialog(context, wc,
                true, new WheelPickerDialog.ResultListener() {
            @Override
            public void getResult(List<String> results) {
                weight = CommonUtils.parseStringtoInt(results.get(0));

                weightItem.setRightText(weight + wc.getLabel());
                if (weight != userInfo.getWeight()) {
                    modified = true;
                }
                userInfo.setWeight(weight);
            }
        });
        currentDialog.show();
    }

    /**
     * Packs the three gestational values as strings into one JSON text; returns null if building
     * the JSON fails.
     */
    private String buildGdmInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gdm_type", String.valueOf(userInfo.getGdmType()));
            jsonObject.put("gdm_weight", String.valueOf(userInfo.getGdmWeight()));
            jsonObject.put("gdm_date", String.valueOf(userInfo.getGdmDate()));
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Nothing modified means no request: the loading dialog is closed and the screen finishes.
     */
    private void updateUserInfo() {
        if (!modified) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            finish();
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // name and sports come from readSelectedValues, so submit must call it first; gender,
        // birth, height and weight come from the scalar fields set by fillViews and the pickers.
        params.put("name", realName);
        params.put("gender", String.valueOf(gender));
        params.put("birth", String.valueOf(birthTime));
        params.put("height", String.valueOf(height));
        params.put("weight", String.valueOf(weight));
        params.put("sports", String.valueOf(sport));
        params.put("diabetes", String.valueOf(userInfo.getDmType()));
        params.put("diagnosis", String.valueOf(userInfo.getDiagnosis()));
        params.put("complication", userInfo.getComplication());
        params.put("method", String.valueOf(userInfo.getTreat()));
        params.put("hospital", userInfo.getHospital());
        // The patient flag is sent as 1 or 0.
        params.put("is_patient", String.valueOf(userInfo.is_patient() ? 1 : 0));
        params.put("insulin_scheme", String.valueOf(userInfo.getInsulin_scheme()));
        params.put("blood_actuality", String.valueOf(userInfo.getBlood_actuality()));
        // gdm_info is sent only for diabetes type 3, matching the only case in which
        // onActivityResult copies those fields.
        if (userInfo.getDmType() == 3) {
            params.put("gdm_info", buildGdmInfoJson());
        }
        //UA 相关字段
        params.put("gout_stage", String.valueOf(userInfo.getUaPhase()));
        params.put("gout_diagnosis", String.valueOf(userInfo.getUaDiagnosis()));
        params.put("gout_complication", userInfo.getUaComplication());
        params.put("gout_oral_info", String.valueOf(userInfo.getUaDrugs()));
        params.put("gout_method", String.valueOf(userInfo.getUaTreat()));
        params.put("gout_hospital", userInfo.getUaHospital());


        RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.updataUserInfo, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil.ToastMessage(context, error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                dismissLoading();
                // requestComplete sends the response to success with the data body, or to error
                // with a code and message.
                RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.optString("code");
                            // collectUserInfo refreshes and returns the userInfo field itself; it
                            // is then stored locally together with the server's code.
                            UserInfo userInfo = collectUserInfo();
                            userInfo.setCode(code);
                            userDatabase.addUserInfo(userInfo);


                            // After a registration, the screen flags a login-from-register,
                            // broadcasts 2 and opens the main module. A plain edit instead
                            // broadcasts 77 and 82 and asks for new targets 3 seconds later.
                            if (!StringUtils.isEmpty(userName)) {
                                AppSettings.getInstance(getApplicationContext()).setLoginFromRegister(true);
                                ToastUtil.ToastMessage(context, getResources().getString(R.string.temp_complete_success_message_and_go_to_main_view));
                                UIBroadcastReceiver.sendBroadcast(context, 2, null);

                                ModuleRouter.getInstance(context).showActivity("main", 12000);
                            } else {
                                ToastUtil.ToastMessage(context, getResources().getString(R.string.temp_save_success));
                                UIBroadcastReceiver.sendBroadcast(context, 77, null);
                                UIBroadcastReceiver.sendBroadcast(context, 82, null);
                                getmHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataSyncApi.getTargetNew(UserHealthInfo.this, activeUser.getAccessToken(),
                                                activeUser.getSn());
                                    }
                                }, 3000);
                            }
                            // Both branches close the screen; a data body that fails to parse is
                            // logged and the screen stays open.
                            finish();
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }

                    @Override
                    public void error(int code, String data) {
                        // A server-side error only shows its message; the screen stays open and
                        // modified stays set, so the user can retry.
                        ToastUtil.ToastMessage(context, data);
                    }
                });
            }
        });
    }

    /**
     * Copies the scalar fields into userInfo and takes the patient flag from the patient row text.
     * Returns null when there is no active user, and creates userInfo only if it is missing.
     */
    private UserInfo collectUserInfo() {
        User user = appContext.getActiveUser();
        if (user == null) {
            return null;
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setSn(user.getSn());
        }

        userInfo.setSport(sport);
        userInfo.setBirth(birthTime);
        userInfo.setGender(gender);
        userInfo.setHeight(height);
        userInfo.setRealName(realName);
        userInfo.setWeight(weight);
        if (patientItem.getRightText().equals(getString(R.string.patient_yes))) {
            userInfo.setIs_patient(true);
        } else {
            userInfo.setIs_patient(false);
        }
        return userInfo;
    }

    /**
     * Set by any edit. It decides whether back prompts to save and whether updateUserInfo sends
     * anything.
     */
    private boolean modified = false;

    private void registerUser() {
        String user = userName;
        // Only the MD5 of the password is sent, and the same hash is later stored on the new user.
        String pass = StringUtils.MD5(password);
        String requestId = String.valueOf(requestTime);
        String deviceId = StringUtils.MD5(StringUtils.genUUID(appContext));

        // 签名始终按邮箱方式计算
        String sign = StringUtils.MD5(deviceId + StringUtils.MD5(user + pass + "User_Email" + email) + requestId);
        String source = CommonUtils.getChannel(this);

        HashMap<String, String> params = new HashMap<String, String>();
        /*手机注册*/
        if (registerType == UserRegisterType.Type_Phone) {
            params.put("code", verifyCode);
            params.put("mode", "User_Mobile");
            params.put("value", phone);
        }
        /*邮件注册*/
        else {
            params.put("mode", "User_Email");
            params.put("value", email);
        }
        params.put("user", user);
        params.put("pass", pass);
        params.put("requestId", requestId);
        params.put("deviceId", deviceId);
        params.put("sign", sign);
        params.put("source", source);

        // Only for the "leyu" source: adds channel, device UUID and push client id, plus
        // checkValue = MD5(MD5(source + machine) + "leyu").
        if ("leyu".equals(source)) {
            String machine = StringUtils.genUUID(appContext);
            params.put("channel", source);
            params.put("uuid", machine);
            params.put("ixinid", AppSettings.getInstance(this).getPushClientId());

            String string = StringUtils.MD5(source + machine);
            params.put("checkValue", StringUtils.MD5(string + "leyu"));
        }

        RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.register, params, false, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtil.ToastMessage(appContext, error);
            }

            @Override
            public void onSuccess(JSONObject result) {
                RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String data) {

                        // An empty body or the literal "null" is ignored, and no user is created.
                        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                            try {
                                // The returned user is stored as active and non-temporary with the
                                // hashed password; an existing row with the same serial is updated
                                // instead of duplicated, and it becomes the active user.
                                User newUser = User.fromJSON(new JSONObject(data));
                                newUser.setActived(true);
                                newUser.setTemp(false);
                                newUser.setPassword(StringUtils.MD5(password));
                                UserDbManager db = UserDbManager.getInstance(context);
                                User user = db.queryUserBySn(newUser.getSn());
                                if (user != null) {
                                    db.updateUser(newUser);
                                } else {
                                    db.addUser(newUser);
                                }
                                db.switchActivedUser(newUser.getSn(), false);

                                try {
                                    // Closes the earlier sign-up and guard screens; a failure here
                                    // is logged and does not stop the steps that follow.
                                    AppManager.getAppManager().finishActivity(UserCheckCodeActivity.class);
                                    AppManager.getAppManager().finishActivity(GuardActivity.class);
                                    AppManager.getAppManager().finishActivity(GuardInstalledActivity.class);
                                    AppManager.getAppManager().finishActivity(UserLoginByPhoneActivity.class);
                                } catch (Exception e) {
                                    LogUtils.printThrowable(e);
                                }

                                // The profile update is started right after the account exists;
                                // registered is then set, so a later submit only retries the
                                // update.
                                updateUserInfo();
                                registered = true;
                                // Sets up the new account's default monitor plan, enables the
                                // "mps" monitor and sends sync events 9012 and 9031 for its
                                // serial.
                                ReminderDao reminderDao = ReminderDao.getInstance(appContext);
                                reminderDao.insertDefaultMonitorPlan(newUser.getSn());
                                AppSettings.getInstance(appContext).setMonitorEnable(newUser.getSn(), "mps", true);
                                SyncClient.sendSyncEvent(appContext, 9012, newUser.getSn(), true, false);
                                SyncClient.sendWorkEvent(appContext, 9031, newUser.getSn(), null);
                            } catch (JSONException e) {
                                LogUtils.printThrowable(e);
                            }
                        }
                    }

                    @Override
                    public void error(int code, String data) {
                        dismissLoading();
                        // An empty or "null" error message closes the loading dialog without a
                        // toast.
                        if (!TextUtils.isEmpty(data) && !"null".equals(data)) {
                            ToastUtil.ToastMessage(appContext, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * realName comes from userInfo. sport is rebuilt from the row text through findOptionIndex,
     * and the placeholder gives 0.
     */
    private void readSelectedValues() {
        realName = userInfo.getRealName();
        String sportStr = sportItem.getRightText();
        sport = 0;
        if (!getString(R.string.setting).equals(sportStr)) {
            String[] sports = getResources().getStringArray(R.array.sport);

            sport = findOptionIndex(sportStr, sports);
        }
    }

    private boolean submit() {
        // Offline, only a network toast is shown and nothing is sent.
        if (CommonUtils.isNetworkConnected(context)) {
            User activeUser = appContext.getActiveUser();
            // Returns false only when there is no user or only a temporary one; every other path
            // returns true, even offline.
            if (activeUser == null || activeUser.isTemp()) {
                ToastUtil.ToastMessage(this, getString(R.string.no_user_login));
                return false;
            }
            readSelectedValues();
            if (!StringUtils.isEmpty(userName)) {
                if (!loadingDialog.isShowing() && !this.isFinishing()) {
                    loadingDialog.show(context, getString(R.string.wait_register_message), false);
                }
                // An already registered account skips registration and retries only the profile
                // update.
                if (registered) {
                    updateUserInfo();
                } else {
                    // requestTime is fixed once, so every registration retry signs with the same
                    // requestId.
                    if (requestTime == 0) {
                        requestTime = System.currentTimeMillis() / 1000;
                    }
                    registerUser();
                }
            } else {
                if (!loadingDialog.isShowing() && !this.isFinishing()) {
                    loadingDialog.show(context, getString(R.string.data_posting_please_wait));
                }

                updateUserInfo();
                // The analytics event is logged when the update request starts, not when it
                // succeeds.
                MobclickAgent.onEvent(this, "c247");
            }
        } else {
            ToastUtil.ToastMessage(context, getResources().getString(R.string.network_hint_message));
        }
        return true;
    }

    private void dismissLoading() {
        Message message = messageHandler.obtainMessage();
        // Message code 1 is the value the handler checks before dismissing the loading dialog.
        message.what = REQUSET_PHYSICAL;
        messageHandler.sendMessage(message);
    }


    @Override
    public void onClick(View v) {
        // Any open name, height or weight dialog is closed before handling the next row tap.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.patientItem:
                showPatientDialog(true);
                // Runs as soon as the sheet opens, before any choice; the choice handlers call it
                // again after changing the flag.
                updatePatientVisibility();
                break;
            case R.id.nameItem:
                editRealName();
                // Opening the name dialog marks the profile modified even if the user cancels.
                modified = true;
                break;
            case R.id.sportItem:
                Intent intent = new Intent(this, UserPhysicalActivity.class);
                // The stored 1-based sport value is passed only when set; otherwise the
                // physical-activity screen gets no preselection.
                int sport = userInfo.getSport();
                if (sport > 0) {
                    intent.putExtra("sport", sport);
                }
                startActivityForResult(intent, REQUSET_PHYSICAL);
                break;
            case R.id.birthItem:
                pickBirthDate();
                break;
            case R.id.genderItem:
                showPatientDialog(false);
                break;
            case R.id.weightItem:
                pickWeight();
                break;
            case R.id.heightItem:
                pickHeight();
                break;
            case R.id.diabetesItem:
                intent = new Intent(this, UserHealthInfoDiabetes.class);
                // The diabetes and uric-acid screens receive the whole userInfo as an extra and
                // return their edited copy, which onActivityResult applies.
                intent.putExtra("info", userInfo);
                startActivityForResult(intent, REQUSET_GD_INFO);
                break;
            case R.id.goutItem:
                intent = new Intent(this, UserHealthInfoUarthritis.class);
                intent.putExtra("info", userInfo);
                startActivityForResult(intent, REQUSET_UA_INFO);
                break;
        }
    }
}
