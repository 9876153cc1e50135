/*
 * Edits a user's health record for one condition: phase, diagnosis year, complications, treatment
 * method and diagnosing hospital, each shown as a row whose right-hand text holds the current
 * value or a "not filled" placeholder. onCreate reads a UserInfo from the "info" extra and fills
 * the rows. Taps open picker activities, whose results come back through onActivityResult, or
 * in-place dialogs; both update the rows and the UserInfo and set the modified flag. On back,
 * collectInput reads the rows into fields, saveToUserInfo writes them into the same UserInfo, and
 * it is returned under "ua_info" with RESULT_OK.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.util.StringUtils;
import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.InputDialog;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.message.db.bean.UaTreatMethod;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

/**
 * 描述：痛风相关信息的设置
 */
public class UserHealthInfoUarthritis extends BaseActivity implements View.OnClickListener {
    /** 无并发症对应的代码 */
    public static final String NO_COMPLICATION_CODE = "10000";
    /**
     * Request codes passed to startActivityForResult in onClick and matched in onActivityResult:
     * REQUSET for complications, REQUEST_TREAT_METHOD for treatment, REQUESR_DTYPE for phase.
     */
    private static final int REQUSET = 0;
    private static final int REQUEST_TREAT_METHOD = 2;
    private static final int REQUESR_DTYPE = 3;
    private static final int REQUESR_INSULIN_TYPE = 4;
    private static final int REQUESR_BLOOD = 5;
    private static final int REQUESR_PREGNANCY = 6;
    /** 分割字符串的逗号 */
    public static final String STRING = ",";
    /**
     * Holds the most recently shown wheel or input dialog, replaced on each open.
     */
    private Dialog dialog;
    private ImageWithText phaseView;// 分型View
    private ImageWithText treatView;// 治疗方式
    private ImageWithText diagnosisView;// 诊断时间
    private ImageWithText complicationView;// 并发症
    private ImageWithText hospitalView;// 诊断医院
    private UserInfo userInfo;
    private Context context;
    /**
     * Set whenever a picker or dialog returns a value; onBackClick uses it to choose between
     * markModify and setModified(false).
     */
    private boolean modified = false;// 记录是否修改
    /**
     * Diagnosis time in milliseconds; 0 means unset. Loaded by showDiagnosis, replaced by the year
     * picker.
     */
    private long diagnosisTime;// 诊断时间
    private int treatCode;// 治疗方式
    /**
     * Phase as a 1-based index into R.array.user_ua_type; 0 means unset.
     */
    private int dmType;
    private String complicationJson;
    private String hospital = "";
    /**
     * Complication codes mapped to their values. It is filled from the stored JSON in
     * showComplication or replaced from the picker result, then re-serialised to JSON by
     * collectInput.
     */
    private Map<String, String> complicationMap = new HashMap<>();
    private int bloodActuality;
    private int insulinScheme;// 胰岛方式

    /**
     * 显示数据
     *
     * @param info 用户信息
     */
    private void showUserInfo(UserInfo info) {
        // The phase is 1-based, so phase 2 shows types[1]; a phase beyond the array leaves the
        // row's layout text unchanged.
        int ua_phase = info.getUaPhase();
        if (ua_phase > 0) {
            String[] types = getResources().getStringArray(R.array.user_ua_type);
            if (types.length > ua_phase - 1) {
                phaseView.setRightText(types[ua_phase - 1]);
            }
        } else {
            phaseView.setRightText(getString(R.string.user_ua_nofill));
        }
        showDiagnosis(info);
        showComplication(info);
        showTreatMethod(info);
        showHospital(info);
    }

    /**
     * Must run after setContentView so findViewById resolves; all five rows route taps to onClick.
     */
    private void initViews() {
        phaseView = (ImageWithText) findViewById(R.id.user_health_info_ua_phase);
        diagnosisView = (ImageWithText) findViewById(R.id.user_health_info_ua_diagnosis);
        complicationView = (ImageWithText) findViewById(R.id.user_health_info_ua_complication);
        treatView = (ImageWithText) findViewById(R.id.user_health_info_ua_treat);
        hospitalView = (ImageWithText) findViewById(R.id.user_health_info_ua_doctor);
        phaseView.setOnClickListener(this);
        diagnosisView.setOnClickListener(this);
        complicationView.setOnClickListener(this);
        treatView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
    }

    /**
     * Returns the 1-based position of the matching entry, or 0 when none matches. For example, "b"
     * in {"a","b"} gives 2, matching how phase is stored.
     */
    private int findOptionIndex(String find, String[] options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(find)) {
                return i + 1;
            }
        }

        return 0;
    }

    /**
     * Both bounds are inclusive, so (1901, 1903) gives "1901","1902","1903".
     */
    private List<String> createNumberRange(int min, int max) {
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 收集用户输入内容
     */
    private void collectInput() {
        // Rebuilds every saved value from the row texts rather than trusting earlier writes, then
        // stores them through saveToUserInfo, so this must run before the UserInfo is returned.
        hospital = hospitalView.getRightText().toString();
        if (getString(R.string.user_ua_nofill).equals(hospital)) {
            hospital = "";
        }
        // An empty treatment text leaves treatCode at its previous value, 0 unless set earlier.
        String tm = treatView.getRightText();
        if (!TextUtils.isEmpty(tm)) {
            treatCode = UaTreatMethod.getTreatInt(context, tm);
        }

        String dp = phaseView.getRightText();
        // Reset first so a placeholder row saves phase 0.
        dmType = 0;
        if (!getString(R.string.user_ua_nofill).equals(dp)) {
            dmType = findOptionIndex(dp, getResources().getStringArray(R.array.user_ua_type));
        }
        // Each entry becomes a JSON string property; a failing put is logged and skipped, keeping
        // the rest.
        if (complicationMap != null) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : complicationMap.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            }
            complicationJson = json.toString();
        }
        // Read back unchanged so saveToUserInfo writes the same insulin scheme it found.
        insulinScheme = userInfo.getInsulin_scheme();
        // Not written back by saveToUserInfo.
        bloodActuality = 0;

        saveToUserInfo();
    }

    /**
     * 保存更新的数据
     */
    private void saveToUserInfo(){
        // Overwrites the values set by the dialogs and onActivityResult with those gathered in
        // collectInput.
        userInfo.setUaComplication(complicationJson);
        userInfo.setUaDiagnosis(diagnosisTime);
        userInfo.setUaPhase(dmType);
        userInfo.setUaTreat(treatCode);
        userInfo.setUaHospital(hospital);
        userInfo.setInsulin_scheme(insulinScheme);
    }

    /**
     * A null or empty label falls back to the placeholder text.
     */
    private void setComplicationText(String complication){
        if (!StringUtils.isEmpty(complication)) {
            complicationView.setRightText(complication);
        } else {
            complicationView.setRightText(getString(R.string.user_ua_nofill));
        }
    }

    /**
     * 显示并发症
     *
     * @param info 用户信息
     */
    private void showComplication(UserInfo info) {
        // Each JSON key is a complication code used as an index into R.array.user_ua_complication.
        // Keys are also copied into complicationMap so an untouched list is saved back intact.
        String diagnosisComplication = info.getUaComplication();
        if (!StringUtils.isEmpty(diagnosisComplication)) {
            try {
                JSONObject json = new JSONObject(diagnosisComplication);
                Iterator<?> iterator = json.keys();
                StringBuilder text = new StringBuilder();
                String[] complications = getResources().getStringArray(R.array.user_ua_complication);
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String value = json.optString(key);
                    complicationMap.put(key, value);
                    // A key that NO_COMPLICATION_CODE ends with, such as "10000", is shown as
                    // entry 0; any other key is parsed as the index itself, so key "3" shows
                    // complications[3].
                    int pos = Integer.parseInt(NO_COMPLICATION_CODE.endsWith(key) ? String.valueOf(0) : key);
                    // Codes past the end of the array are kept in the map but not shown.
                    if(pos < complications.length){
                        text.append(complications[pos]);
                        text.append(STRING);
                    }
                }

                // Drops the trailing comma: "A,B," becomes "A,B". If no key produced a label, the
                // placeholder is shown.
                if (!TextUtils.isEmpty(text.toString()) && text.length() > 0) {
                    setComplicationText(text.toString().substring(0, text.length() - 1));
                } else {
                    setComplicationText("");
                }
            } catch (JSONException e) {
                // On malformed JSON the row keeps its layout text and the map holds whatever keys
                // were read.
                LogUtils.printThrowable(e);
            }
        } else {
            complicationView.setRightText(getString(R.string.user_ua_nofill));
        }
    }

    /**
     * 显示确诊时间
     *
     * @param info 用户信息
     */
    private void showDiagnosis(UserInfo info) {
        // Also seeds diagnosisTime, which collectInput later saves even if the picker is never
        // opened.
        diagnosisTime = info.getUaDiagnosis();
        if (diagnosisTime != 0) {
            diagnosisView.setRightText(DateUtils.getYearLong(diagnosisTime, false) + getString(R.string.year));
        } else {
            diagnosisView.setRightText(getString(R.string.user_ua_nofill));
        }
    }

    /**
     * 显示确诊医院
     *
     * @param info 用户信息
     */
    private void showHospital(UserInfo info) {
        String doctor = info.getUaHospital();
        if (!StringUtils.isEmpty(doctor)) {
            hospitalView.setRightText(doctor);
        } else {
            hospitalView.setRightText(getString(R.string.user_ua_nofill));
        }
    }

    /**
     * 显示治疗方式
     *
     * @param info 用户信息
     */
    private void showTreatMethod(UserInfo info) {
        // Codes of 0 or below show the placeholder; positive codes are turned into text by
        // UaTreatMethod.getTreatString using the stored context.
        int dt = info.getUaTreat();
        if (dt > 0) {
            treatView.setRightText(UaTreatMethod.getTreatString(context, dt));
        } else {
            treatView.setRightText(getString(R.string.user_ua_nofill));
        }
    }

    /**
     * Offers years from 1901 to the current year. The initial selection is 2014 when no diagnosis
     * is stored; otherwise it is the current year minus DateUtils.getYearLong(diagnosisTime,
     * true).
     */
    private void showYearPicker() {
        Calendar c = Calendar.getInstance();
        final int current_year = c.get(Calendar.YEAR);
        final WheelColumn column = new WheelColumn(createNumberRange(1901, current_year),
                String.valueOf(diagnosisTime == 0 ? 2014 : current_year - DateUtils.getYearLong(diagnosisTime, true)), 1,
                getString(R.string.user_year_unit));

        dialog = new WheelPickerDialog(context, column, true, new WheelPickerDialog.ResultListener() {

            @Override
            public void getResult(List<String> result) {
                // The chosen year is converted to milliseconds and written straight into userInfo;
                // the flag is set only when the value differs from what was stored.
                int year = CommonUtils.parseStringtoInt(result.get(0));
                diagnosisTime = DateUtils.changeYearToMills(year);
                diagnosisView.setRightText(DateUtils.getYearLong(diagnosisTime, false) + column.getLabel());
                if (diagnosisTime != userInfo.getUaDiagnosis()) {
                    modified = true;
                }
                userInfo.setUaDiagnosis(diagnosisTime);
            }
        });

        dialog.show();
    }

    /**
     * Pre-fills the dialog with the current hospital unless the row shows the placeholder.
     * Confirming always sets modified, even if the text is unchanged.
     */
    private void showHospitalDialog() {
        String val = hospitalView.getRightText();
        if (val.equals(getString(R.string.user_ua_nofill))) {
            val = "";
        }
        InputDialog inputDialog = new InputDialog(this, getString(R.string.hint_hospital), val, new InputDialog.OnSureClickListener() {
            @Override
            public void onClickSureListen(String content) {
                hospitalView.setRightText(content);
                userInfo.setUaHospital(content);
                modified = true;
            }
        });
        dialog = inputDialog;
        inputDialog.setHint(getString(R.string.user_ua_nofill));
        dialog.show();
    }

    /**
     * Only a null Intent stops processing; resultCode is not checked, so any returned Intent is
     * applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;

        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case REQUSET: {
                // CONTENT is the display label and bts_map the serialised selection; the flag is
                // set when the map string differs from the stored complication, a null stored
                // value included.
                String content = bundle.getString("CONTENT");
                String map = bundle.getString("bts_map");
                complicationMap = CommonUtils.stringToMap(map);
                setComplicationText(content);
                if (userInfo.getUaComplication() == null || !userInfo.getUaComplication().equals(map)) {
                    modified = true;
                }
                userInfo.setUaComplication(map);
                break;
            }

            case REQUEST_TREAT_METHOD: {
                String[] methods = getResources().getStringArray(R.array.user_treat_method);
                // treat is a bit set below 10000: bits 0x1, 0x2, 0x4 and 0x8 each add one label,
                // comma-joined. For example, 5 gives method_1,method_3, while 10000 or more shows
                // "other". A missing value defaults to -1; its bits build labels, but treat > 0
                // fails, so the placeholder is shown.
                int treat = bundle.getInt("methods", -1);
                String val = "";
                if (treat < 10000) {
                    if ((treat & 0x1) > 0) {
                        val += getResources().getString(R.string.user_treat_method_1);
                    }

                    if ((treat & 0x2) > 0) {
                        if (val.length() > 0) {
                            val += STRING;
                        }
                        val += getResources().getString(R.string.user_treat_method_2);
                    }

                    if ((treat & 0x4) > 0) {
                        if (val.length() > 0) {
                            val += STRING;
                        }
                        val += getResources().getString(R.string.user_treat_method_3);
                    }

                    if ((treat & 0x8) > 0) {
                        if (val.length() > 0) {
                            val += STRING;
                        }
                        val += getResources().getString(R.string.user_treat_method_4);
                    }

                } else {
                    val = getResources().getString(R.string.other);
                }

                if (treat > 0) {
                    treatView.setRightText(val);
                } else {
                    treatView.setRightText(getString(R.string.user_ua_nofill));
                }

                if (userInfo != null && treat != userInfo.getUaTreat()) {
                    userInfo.setUaTreat(treat);
                    modified = true;
                }

                // A missing insulinType reads as 0 and passes the > -1 test, so it is stored when
                // it differs from the current drugs value.
                int insulinType = bundle.getInt("insulinType");
                if (insulinType > -1 && insulinType != userInfo.getUaDrugs()) {
                    modified = true;
                    userInfo.setUaDrugs(insulinType);
                }
                break;
            }

            case REQUESR_DTYPE: {
                // A missing or zero type is ignored; otherwise it is a 1-based index into
                // R.array.user_ua_type.
                int type = bundle.getInt("dtype");
                if (type > 0) {
                    String[] types = getResources().getStringArray(R.array.user_ua_type);
                    phaseView.setRightText(types[type - 1]);
                    if (type != userInfo.getUaPhase()) {
                        modified = true;
                    }
                    userInfo.setUaPhase(type);
                }
                break;
            }

        }
    }

    /**
     * Returns the edited UserInfo on the launching Intent itself; collectInput must come first so
     * the saved fields match the rows.
     */
    @Override
    public void onBackClick() {
        collectInput();
        Intent resultIntent = getIntent();
        if (modified) {
            userInfo.markModify();
        } else {
            userInfo.setModified(false);
        }
        resultIntent.putExtra("ua_info", userInfo);
        setResult(Activity.RESULT_OK, resultIntent);
        super.onBackClick();
    }

    /**
     * Each launch passes the current value so the picker can preselect it; the request code
     * decides how onActivityResult reads the reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_health_info_ua_complication: {
                Intent intent = new Intent(this, UserUaComplicationChoiceActivity.class);
                intent.putExtra("complication", userInfo.getUaComplication());
                startActivityForResult(intent, REQUSET);
                break;
            }

            case R.id.user_health_info_ua_phase: {
                Intent i = new Intent(this, UserUaPhaseActivity.class);
                // -1 tells the phase picker that nothing is chosen yet.
                if (getString(R.string.user_ua_nofill).equals(phaseView.getRightText())) {
                    i.putExtra("type", -1);
                } else {
                    i.putExtra("type", userInfo.getUaPhase());
                }
                startActivityForResult(i, REQUESR_DTYPE);
                break;
            }

            case R.id.user_health_info_ua_diagnosis:
                showYearPicker();
                break;
            case R.id.user_health_info_ua_treat:
                Intent i = new Intent(this, UserUaTrearMethod.class);
                int method = userInfo.getUaTreat();
                // Prefers the code parsed from the row text, which may have been changed in this
                // session, over the stored one; drug types of 0 or below are sent as -1.
                i.putExtra("method", !TextUtils.isEmpty(treatView.getRightText()) ? UaTreatMethod.getTreatInt(context, treatView.getRightText()) : method);
                if (userInfo.getUaDrugs() > 0) {
                    i.putExtra("insulinType", userInfo.getUaDrugs());
                } else {
                    i.putExtra("insulinType", -1);
                }
                startActivityForResult(i, REQUEST_TREAT_METHOD);
                break;
            case R.id.user_health_info_ua_doctor:
                showHospitalDialog();
                break;
        }
    }

    /**
     * Order matters: the layout precedes initViews, and context is set before showUserInfo, whose
     * treatment display uses it. The "info" extra must hold a UserInfo, since showUserInfo
     * dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_uarthritis);
        this.context = this;
        initViews();
        userInfo = getIntent().getParcelableExtra("info");
        showUserInfo(userInfo);
    }
}
