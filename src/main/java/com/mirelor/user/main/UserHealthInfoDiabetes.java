/*
 * Shows a user's diabetes record and lets the user edit it: type, diagnosis year, complications,
 * treatment, hospital, insulin scheme, blood state, and pregnancy data when the type is 3. The
 * UserInfo arrives as the "info" extra, and showDmType and the show* helpers it calls write each
 * value as the right text of a row. Edits come from in-page dialogs (date, weight, year, hospital)
 * or from child activities whose results reach onActivityResult by request code. Each path updates
 * the row text and userInfo, and sets modified when the value changed. On back, collectForm turns
 * the row texts back into codes, saveToUser writes them to userInfo, and the record is returned as
 * "gd_info". The placeholder string user_info_item_content_null marks an unset row throughout.
 */
package com.mirelor.user.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DatePickerWheelDialog;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.InputDialog;
import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.bean.BloodState;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.db.bean.UserInsulinType;

import java.text.ParseException;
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
 * 糖尿病信息
 */
public class UserHealthInfoDiabetes extends BaseActivity implements
        View.OnClickListener {

    /**
     * Record read from the "info" extra in onCreate, edited in place and returned as "gd_info".
     * Code from showDmType onward dereferences it, so the launching intent must carry it.
     */
    private UserInfo userInfo;

    /**
     * Clickable rows whose right text is both what the user sees and what collectForm parses back
     * into codes on exit.
     */
    private ImageWithText dmTypeItem, diagnosisItem, complicationItem,
            treatItem, hospitalItem, insulinItem, bloodItem, pregnancyItem,
            gdmDateItem, gdmWeightItem;
    /**
     * Holds the pregnancy rows; showDmType and the type result make it visible only for diabetes
     * type 3.
     */
    private LinearLayout gdmLayout;

    /**
     * Last dialog opened by editHospital or pickDiagnosisYear; it is reassigned on each open.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Becomes true when an edit differs from userInfo's stored value and is never reset.
     * onBackClick uses it to choose between markModify and setModified(false).
     */
    private boolean modified = false;


    /**
     * Filled by collectForm from the hospital row, with the placeholder turned into an empty
     * string.
     */
    private String hospital = "";


    /**
     * Request codes passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    private static final int REQUSET = 0, REQUEST_TREAT_METHOD = 2,
            REQUESR_DTYPE = 3, REQUESR_INSULIN_TYPE = 4, REQUESR_BLOOD = 5,
            REQUESR_PREGNANCY = 6;
    /**
     * Only collectForm assigns this, from the treatment row text. Until then it stays 0, even
     * after a treatment result arrives.
     */
    private int treat;
    /**
     * Loaded by showDiagnosis and replaced by the year picker. It seeds the picker's default year
     * and is written back by saveToUser.
     */
    private long diagnosis;

    /**
     * 保存所选择的并发症
     */
    private Map<String, String> complicationMap = new HashMap<>();
    /**
     * In showComplication, any key that is a suffix of this code, such as "10000" or "0", is shown
     * as entry 0 of complications_picker.
     */
    public final static String NO_COMPLICATION_CODE = "10000";
    /**
     * JSON text built by collectForm from complicationMap. It stays null unless that map is
     * non-null.
     */
    private String complication;
    /**
     * Codes rebuilt by collectForm from the row texts and copied to userInfo by saveToUser.
     */
    private int dmType, insulinScheme, bloodActuality;
    private int gdmType;
    /**
     * Pregnancy start date in epoch seconds. 0 means unset.
     */
    private long gdmDate;
    /**
     * Pre-pregnancy weight in kilograms, parsed back from the weight row without its unit suffix.
     */
    private float gdmWeight;

    /**
     * 分隔符
     */
    public final static String STRING = ",";

    /**
     * 选择怀孕期
     */
    private void pickGdmDate() {
        // The stored date is in seconds and 0 means none, so the picker then opens on the current
        // moment, also in seconds.
        long startTime = userInfo.getGdmDate();
        if (startTime == 0l) {
            startTime = System.currentTimeMillis() / 1000;
        }
        new DatePickerWheelDialog(this, null, startTime, true,
                new DatePickerWheelDialog.OnDateSelectedListener() {
                    @Override
                    public void getResult(int year, int month, int day) {
                        Calendar cal = Calendar.getInstance();
                        // The listener's month is 1-based while Calendar's is 0-based, hence month
                        // - 1. The time is set to local midnight.
                        cal.set(year, month - 1, day, 0, 0, 0);
                        // set() does not clear the milliseconds Calendar.getInstance() picked up,
                        // and dividing by 1000 drops them. This leaves whole seconds.
                        long ls = cal.getTimeInMillis() / 1000;
                        gdmDate = ls;
                        // 修改入库
                        if (gdmDate != userInfo.getGdmDate()) {
                            modified = true;
                        }
                        userInfo.setGdmDate(gdmDate);
                        // DateUtils takes milliseconds, so the seconds value is multiplied back.
                        // This yyyy-MM-dd text is what collectForm parses on exit.
                        String timeText = DateUtils.getDateStryyyyMMdd(gdmDate * 1000);
                        gdmDateItem.setRightText(timeText);
                    }
                }
        ).show();
    }

    /**
     * 所在医院
     */
    private void editHospital() {
        // An unset row shows the placeholder, which is swapped for an empty string so the input
        // field starts blank.
        String value = hospitalItem.getRightText();
        if (value.equals(getString(R.string.user_info_item_content_null))) {
            value = "";
        }
        dialog = new InputDialog(UserHealthInfoDiabetes.this, getString(R.string.user_info_diagnosing_hospital), value, new InputDialog.OnSureClickListener() {
            @Override
            public void onClickSureListen(String content) {

                hospitalItem.setRightText(content);
                userInfo.setHospital(content);
                // Set on every confirm, even when the text entered equals the old one.
                modified = true;
            }
        });
        ((InputDialog) dialog).setHint(getString(R.string.user_info_item_content_null));
        dialog.show();

    }


    /**
     * Opens a two-wheel dialog for pre-pregnancy weight, with whole kilograms 10 to 200 on one
     * wheel and tenths on the other. It stores the confirmed value in userInfo and the weight row.
     */
    private void pickGdmWeight() {

        WheelAdapter integerAdapter = new WheelAdapter() {


            @Override
            public String getItem(int index) {
                // Maps wheel index to kilograms. Index 0 shows "10" and index 190, the last of 191
                // items, shows "200".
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

        WheelAdapter decimalAdapter = new WheelAdapter() {
            @Override
            public String getItem(int i) {
                // Tenths digit with unit label. Index 7 shows ".7kg". Only the index is read back
                // on confirm.
                return "." + String.valueOf(i) + "kg";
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
        View view = LayoutInflater.from(this).inflate(R.layout.user_info_gdm_adjust, null);
        final WheelView intWheel = (WheelView) view.findViewById(R.id.wheel_integer);
        final WheelView decimalWheel = (WheelView) view.findViewById(R.id.wheel_decimal);
        decimalWheel.setItemsTextSize(R.dimen.items_text_size);
        intWheel.setItemsTextSize(R.dimen.items_text_size);
        decimalWheel.setWheelItemHeight(R.dimen.wheel_item_height);
        intWheel.setWheelItemHeight(R.dimen.wheel_item_height);
        intWheel.setAdapter(integerAdapter);
        decimalWheel.setAdapter(decimalAdapter);


        // Preselects the stored weight. For 55.5 the whole wheel gets 55 - 10 = 45, and the tenths
        // wheel gets (int)(555.0) - 550 = 5. The wheels only cover 10.0 to 200.9.
        if (userInfo.getGdmWeight() > 0) {
            float gdmWeight = userInfo.getGdmWeight();
            gdmWeight = (float) Math.round(gdmWeight * 100) / 100;
            intWheel.setCurrentItem((int) userInfo.getGdmWeight() - 10);
            decimalWheel.setCurrentItem((int) (gdmWeight * 10) - (int) userInfo.getGdmWeight() * 10);
        } else {

            // No stored weight: index 40 on the whole wheel is 50 kg, with tenths at .0.
            intWheel.setCurrentItem(40);
            decimalWheel.setCurrentItem(0);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancel does nothing, so closing the dialog discards the wheel positions.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton(R.string.user_info_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Rebuilds the number from the two indexes as text. Whole index 45 and tenths
                // index 5 give "55.5", which parses to 55.5f.
                float checkedResult = Float.valueOf(String.valueOf(intWheel.getCurrentItem() + 10) + "." + decimalWheel.getCurrentItem());
                if (checkedResult > 0) {
                    String weightString = CommonUtils.formatFloat(checkedResult);
                    // Goes through CommonUtils.formatFloat and parses the result back, then
                    // compares it with the stored weight before overwriting it.
                    if (Float.valueOf(weightString) != userInfo.getGdmWeight()) {
                        modified = true;
                    }//修改值比之前值不同，认为发生修改
                    userInfo.setGdmWeight(Float.valueOf(weightString));

                    // Float text plus the dw_KG suffix. collectForm removes that suffix before
                    // parsing, so the two must stay in step.
                    gdmWeightItem.setRightText(userInfo.getGdmWeight() + getResources().getString(R.string.dw_KG));
                }
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Looks up every row and the pregnancy layout and routes all row clicks to onClick. It must
     * run after setContentView and before showDmType fills the rows.
     */
    private void bindViews() {

        dmTypeItem = (ImageWithText) findViewById(R.id.imagewithtext_dmtype);
        diagnosisItem = (ImageWithText) findViewById(R.id.imagewithtext_diagnosis);
        complicationItem = (ImageWithText) findViewById(R.id.imagewithtext_complication);
        treatItem = (ImageWithText) findViewById(R.id.imagewithtext_treatment);
        hospitalItem = (ImageWithText) findViewById(R.id.imagewithtext_hospital);
        insulinItem = (ImageWithText) findViewById(R.id.imagewithtext_insulin);
        bloodItem = (ImageWithText) findViewById(R.id.imagewithtext_blood);

        pregnancyItem = (ImageWithText) findViewById(R.id.imagewithtext_pregnancy);
        gdmDateItem = (ImageWithText) findViewById(R.id.imagewithtext_pregnancy_start_date);
        gdmWeightItem = (ImageWithText) findViewById(R.id.imagewithtext_pregnancy_start_weight);
        //控制布局
        gdmLayout = (LinearLayout) findViewById(R.id.gdm_data_layout);

        dmTypeItem.setOnClickListener(this);
        diagnosisItem.setOnClickListener(this);
        complicationItem.setOnClickListener(this);
        treatItem.setOnClickListener(this);
        hospitalItem.setOnClickListener(this);
        insulinItem.setOnClickListener(this);
        bloodItem.setOnClickListener(this);
        pregnancyItem.setOnClickListener(this);
        gdmDateItem.setOnClickListener(this);
        gdmWeightItem.setOnClickListener(this);
    }


    /**
     * 通过值查找下标+1
     */

    private int indexOfValuePlusOne(String val, String[] array) {
        // Returns the 1-based position of the first exact match, or 0 when none matches.
        // collectForm treats 0 as "no diabetes type".
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(val)) {
                return (i + 1);
            }
        }
        return 0;
    }

    /**
     * 通过值查找下标
     */
    private int indexOfValue(String val, String[] array) {
        // Returns the 0-based position of the first exact match, or -1 when none matches. This
        // suits type_gdm_picker, whose codes start at 0.
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(val)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets bit i when val contains entry i as a substring. Text holding entries 1 and 3 gives 2 +
     * 8 = 10, the same code onActivityResult shows as those two entries. Entry 0 alone gives 1 and
     * entry 1 alone gives 2, matching single codes 1 and 2.
     */
    private int bitmaskOf(String val, String[] array) {
        int bitmask = 0;
        for (int i = 0; i < array.length; i++) {
            // Matching is by substring rather than split on STRING, so an entry whose text occurs
            // inside another entry's text also sets its bit.
            if (val.contains(array[i]))
                bitmask += 1 << i;
        }
        return bitmask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews can find the rows.
        setContentView(R.layout.activity_user_health_info_diabetes);
        context = this;
        bindViews();
        Intent intent = getIntent();

        userInfo = intent.getParcelableExtra("info");
        // Fills every row from the received record. It needs bindViews to have run and userInfo to
        // be non-null.
        showDmType(userInfo);

    }


    /**
     * 显示数据
     */
    private void showDmType(UserInfo info) {


        // Type codes are 1-based into type_datapicker, and 0 or less shows the placeholder. If the
        // code is past the array's end, the type row is left as it was.
        int type = info.getDmType();
        if (type > 0) {
            String[] typeDatapickerArray = getResources().getStringArray(
                    R.array.type_datapicker);
            if (typeDatapickerArray.length > type - 1) {
                dmTypeItem.setRightText(typeDatapickerArray[type - 1]);
                // Code 3 shows the pregnancy block and fills its three rows from the stored
                // record.
                if (type == 3) {
                    //当为妊娠糖尿病时
                    gdmLayout.setVisibility(View.VISIBLE);
                    String[] typeGdmArray = getResources().getStringArray(
                            R.array.type_gdm_picker);
                    //妊娠期状态显示
                    if (info.getGdmType() > -1 && info.getGdmType() < typeGdmArray.length) {
                        pregnancyItem.setRightText(typeGdmArray[info.getGdmType()]);
                    } else {
                        pregnancyItem.setRightText(getString(R.string.user_info_item_content_null));
                    }


                    //妊娠期孕前体重
                    if (info.getGdmWeight() > 0) {
                        // A stored 55.5 shows as "55.5" followed by the dw_KG unit, the format
                        // collectForm parses back.
                        gdmWeightItem.setRightText(info.getGdmWeight() + getResources().getString(R.string.dw_KG));
                    } else {
                        gdmWeightItem.setRightText(getString(R.string.user_info_item_content_null));
                    }
                    //妊娠期开始时间
                    if (info.getGdmDate() != 0) {
                        // The date is stored in seconds and DateUtils takes milliseconds.
                        String timeText = DateUtils.getDateStryyyyMMdd(info.getGdmDate() * 1000);
                        gdmDateItem.setRightText(timeText);
                    } else {
                        gdmDateItem.setRightText(getString(R.string.user_info_item_content_null));
                    }
                }
            }
        } else {
            dmTypeItem.setRightText(getString(R.string.user_info_item_content_null));
        }


        // These rows are filled for every diabetes type, including when the type row shows the
        // placeholder.
        showDiagnosis(info);
        showComplication(info);
        showTreat(info);
        showHospital(info);

        showBloodActuality(info);
    }

    private void showBloodActuality(UserInfo info) {
        // Codes of 0 or less mean unset. Others are turned into text by BloodState.getBloodString.
        int bloodActuality = info.getBlood_actuality();
        if (bloodActuality <= 0) {
            bloodItem.setRightText(getString(R.string.user_info_item_content_null));
        } else {

            String bloodState = BloodState.getBloodString(context, bloodActuality);
            bloodItem.setRightText(bloodState);
        }
    }

    private void showComplicationText(String content) {
        // Shared by both complication paths, so that empty text always falls back to the
        // placeholder.
        if (!StringUtils.isEmpty(content)) {
            complicationItem.setRightText(content);
        } else {
            complicationItem.setRightText(getString(R.string.user_info_item_content_null));
        }
    }

    private void showComplication(UserInfo info) {
        // The stored value is a JSON object whose keys are numeric strings indexing
        // complications_picker.
        String complication = info.getComplication();
        if (!StringUtils.isEmpty(complication)) {
            try {
                JSONObject jo = new JSONObject(complication);
                @SuppressWarnings("unchecked")
                Iterator<String> keys = jo.keys();
                StringBuilder stringBuilder = new StringBuilder();
                String[] values = getResources().getStringArray(R.array.complications_picker);


                // Labels are joined in the order jo.keys() yields them, each followed by STRING.
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = jo.optString(key);

                    // Every pair is kept, even when its key is past the array's end. collectForm
                    // rebuilds the JSON from this map, so unknown keys survive a round trip.
                    complicationMap.put(key, value);

                    key = UserHealthInfoDiabetes.NO_COMPLICATION_CODE.endsWith(key) ? String.valueOf(0) : key;
                    int keyInt = Integer.parseInt(key);
                    // Keys at or past the array's end add no label.
                    if (keyInt < values.length) {
                        stringBuilder.append(values[keyInt]);
                        stringBuilder.append(UserHealthInfoDiabetes.STRING);
                    }
                }
                //获取内容存入内容
                if (!TextUtils.isEmpty(stringBuilder.toString()) && stringBuilder.length() > 0) {
                    // Drops the single trailing separator. For keys "2" and "10000" this shows
                    // entries 2 and 0 separated by one comma.
                    showComplicationText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
                } else {
                    showComplicationText("");
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged. The row then keeps its layout text, and any pairs
                // read before the failure stay in complicationMap.
                LogUtils.printThrowable(e);
            }
        } else {
            complicationItem.setRightText(getString(R.string.user_info_item_content_null));
        }
    }


    private void showDiagnosis(UserInfo info) {
        // Also seeds the field that the year picker and saveToUser use.
        diagnosis = info.getDiagnosis();
        if (diagnosis != 0) {
            // The year text comes from DateUtils.getYearLong with false, plus the year label.
            diagnosisItem.setRightText(DateUtils.getYearLong(diagnosis, false)
                    + getString(R.string.year));
        } else {
            diagnosisItem.setRightText(getString(R.string.user_info_item_content_null));
        }
    }

    private void showHospital(UserInfo info) {
        String hospital = info.getHospital();
        if (!StringUtils.isEmpty(hospital)) {
            hospitalItem.setRightText(hospital);
        } else {
            hospitalItem.setRightText(getString(R.string.user_info_item_content_null));
        }
    }

    private void showTreat(UserInfo info) {
        int treat = info.getTreat();
        // Codes of 0 or less mean unset. Others are turned into text by
        // TreatMethod.getTreatString.
        if (treat > 0) {
            treatItem.setRightText(TreatMethod.getTreatString(context, treat));


        } else {
            treatItem.setRightText(getString(R.string.user_info_item_content_null));
        }

    }

    /**
     * Both ends are inclusive: rangeList(1901, 1903) gives "1901", "1902", "1903". A start after
     * the end gives an empty list.
     */
    private List<String> rangeList(int start, int end) {
        List<String> yearList = new ArrayList<String>();
        for (int i = start; i <= end; i++) {
            yearList.add(String.valueOf(i));
        }
        return yearList;
    }


    /**
     * 选择确诊年份
     */
    private void pickDiagnosisYear() {

        final Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);


        String defalutYear;
        // With no stored diagnosis the wheel opens on a fixed year. Otherwise the default is the
        // current year minus DateUtils.getYearLong(diagnosis, true).
        if (diagnosis == 0) {
            defalutYear = String.valueOf(2014);
        } else {
            defalutYear = String.valueOf(thisYear
                    - DateUtils.getYearLong(diagnosis, true));
        }

        // One column listing 1901 through the current year, labelled with the year string.
        final WheelColumn column = new WheelColumn(rangeList(1901, thisYear),
                defalutYear, 1, getString(R.string.year));
        dialog = new WheelPickerDialog(context, column, true,
                new WheelPickerDialog.ResultListener() {

                    @Override
                    public void getResult(List<String> selected) {
                        // The chosen year goes through DateUtils.changeYearToMills, and that
                        // result becomes the new diagnosis value.
                        int year = CommonUtils.parseStringtoInt(selected.get(0));
                        diagnosis = DateUtils.changeYearToMills(year);
                        diagnosisItem.setRightText(DateUtils.getYearLong(
                                diagnosis, false) + column.getLabel());
                        // modified is set only when the converted value differs from the stored
                        // one.
                        if (diagnosis != userInfo.getDiagnosis()) {
                            modified = true;
                        }
                        userInfo.setDiagnosis(diagnosis);
                    }
                });
        dialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no Intent changes nothing. The result code is not examined, so any
        // returned Intent is applied.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case REQUSET:
                // The choice screen returns display text in "CONTENT" and the selection as the
                // "bts_map" string.
                String result = bundle.getString("CONTENT");
                String bts_map = bundle.getString("bts_map");
                //将并发症显示在用户选择界面的
                complicationMap = CommonUtils.stringToMap(bts_map);
                showComplicationText(result);
                // Change detection compares the raw bts_map string with the stored complication
                // text.
                if (userInfo.getComplication() == null
                        || !userInfo.getComplication().equals(bts_map)) {
                    modified = true;
                }
                userInfo.setComplication(bts_map);
                break;
            case REQUEST_TREAT_METHOD:
                String[] methodsArray = getResources().getStringArray(
                        R.array.treat_method);

                String tmResult = "";
                // -1 is the default when "methods" is missing. It falls into the flag branch, sets
                // no bit and leaves the placeholder.
                int methodCode = bundle.getInt("methods", -1);
                // Codes 2 and 3 name a single method at methodsArray[code - 1]. Other codes below
                // 10000 are bit flags joined by STRING, in TreatMethod's words that collectForm reads
                // back: 0x04 diet control, 0x08 sport control, 0x20 oral drug, 0x40 insulin. For
                // example, 0x04 | 0x20 = 36 shows diet control and oral drug. Codes of 10000 or more
                // show EMPTY's text. Codes 0 and 1 set no flag and leave the placeholder.
                if (methodCode < 4 && methodCode > 1) {
                    tmResult += methodsArray[methodCode - 1];
                } else if (methodCode < 10000) {
                    if ((methodCode & 0x04) > 0) {
                        tmResult = tmResult + getResources().getString(R.string.string_treatMethod_foodcontrol) + "";
                    }
                    if ((methodCode & 0x08) > 0) {
                        if (tmResult.length() > 0) {
                            tmResult = tmResult + STRING;
                        }
                        tmResult = tmResult + getResources().getString(R.string.string_treatMethod_sportcontrol) + "";
                    }
                    if ((methodCode & 0x20) > 0) {
                        if (tmResult.length() > 0) {
                            tmResult = tmResult + STRING;
                        }
                        tmResult = tmResult + getResources().getString(R.string.string_treatMethod_drug) + "";
                    }
                    if ((methodCode & 0x40) > 0) {
                        if (tmResult.length() > 0) {
                            tmResult = tmResult + STRING;
                        }
                        tmResult = tmResult + getResources().getString(R.string.string_treatMethod_insuline) + "";
                    }
                } else {
                    tmResult = getResources().getString(R.string.string_treatMethod_empty);
                }
                if (!StringUtils.isEmpty(tmResult)) {
                    treatItem.setRightText(tmResult);
                } else {
                    treatItem.setRightText(getString(R.string.user_info_item_content_null));
                }

                // The treatment code is written at once and only when it differs. collectForm
                // later recomputes it from the row text.
                if (userInfo != null && methodCode != userInfo.getTreat()) {
                    userInfo.setTreat(methodCode);
                    modified = true;
                }


                // The treatment screen also returns an insulin scheme. -1 leaves the insulin row
                // alone, and getInt returns 0 when the key is absent.
                int insulinScheme = bundle.getInt("insulinType");
                if (insulinScheme > -1) {
                    getResources().getStringArray(
                            R.array.type_insulin_scheme_datapicker);
                    // The id is turned into a UserInsulinType, whose string resource becomes the
                    // row text.
                    UserInsulinType userInsulinType = UserInsulinType.getUserInsulinTypeById(insulinScheme);
                    insulinItem.setRightText(getString(userInsulinType.getTypeRes()));
                    if (insulinScheme != userInfo.getInsulin_scheme()) {
                        modified = true;
                    }
                    userInfo.setInsulin_scheme(insulinScheme);
                }

                break;
            case REQUESR_DTYPE:
                //判断用户是否已经点击了
                int dmType = bundle.getInt("dtype");
                if (dmType > -1) {
                    String[] typeDatapickerArray = getResources()
                            .getStringArray(R.array.type_datapicker);
                    dmTypeItem.setRightText(typeDatapickerArray[dmType - 1]);
                    if (dmType != userInfo.getDmType()) {
                        modified = true;
                    }
                    userInfo.setDmType(dmType);

                    //选定为妊娠糖尿病
                    if (dmType == 3) {
                        // If the pregnancy block is already visible, this break leaves its rows
                        // and stored values as they are.
                        if (gdmLayout.getVisibility() == View.VISIBLE) {
                            break;
                        } else {
                            gdmLayout.setVisibility(View.VISIBLE);
                            // A newly shown block starts with placeholders, so collectForm skips
                            // parsing these rows until the user fills them.
                            gdmDateItem.setRightText(getString(R.string.user_info_item_content_null));
                            pregnancyItem.setRightText(getString(R.string.user_info_item_content_null));
                            gdmWeightItem.setRightText(getString(R.string.user_info_item_content_null));
                        }
                    } else {
                        // Hiding the block means collectForm will not read the pregnancy rows, and
                        // saveToUser leaves userInfo's pregnancy fields untouched.
                        gdmLayout.setVisibility(View.GONE);

                    }

                }
                break;
            case REQUESR_INSULIN_TYPE:
                // Same handling as the scheme returned with a treatment result.
                int insulinType = bundle.getInt("insulinType");
                if (insulinType > -1) {
                    getResources().getStringArray(
                            R.array.type_insulin_scheme_datapicker);

                    UserInsulinType selectedInsulinType = UserInsulinType.getUserInsulinTypeById(insulinType);
                    insulinItem.setRightText(getString(selectedInsulinType.getTypeRes()));
                    if (insulinType != userInfo.getInsulin_scheme()) {
                        modified = true;
                    }
                    userInfo.setInsulin_scheme(insulinType);


                }
                break;
            case REQUESR_BLOOD:
                // When the key is missing, getInt returns 0, which fits neither branch's labels
                // and leaves the placeholder.
                int bloodType = bundle.getInt("blood_type");
                String bloodString = "";
                String[] bloodTypeDatapickerArray = getResources()
                        .getStringArray(R.array.blood_type_datapicker);
                // Blood state follows the same scheme. Codes 1 and 2 pick single entries. Codes
                // below 10000 are flags shown with entry i of blood_type_datapicker for bit 1 << i,
                // as collectForm reads them back: 0x02 high fasting, 0x04 high after meals, 0x08
                // low, 0x10 fluctuating, so 0x02 | 0x08 = 10 shows high fasting and low. Codes of
                // 10000 or more and 0 leave the placeholder.
                if (bloodType < 3 && bloodType >= 1) {
                    bloodString = bloodTypeDatapickerArray[bloodType - 1];
                } else if (bloodType < 10000) {
                    if ((bloodType & 0x02) > 0) {
                        bloodString = bloodString + getResources().getString(R.string.blood_state_high_empty) + "";
                    }
                    if ((bloodType & 0x04) > 0) {
                        if (bloodString.length() > 0) {
                            bloodString = bloodString + STRING;
                        }
                        bloodString = bloodString + getResources().getString(R.string.blood_state_high_post_meal) + "";
                    }
                    if ((bloodType & 0x08) > 0) {
                        if (bloodString.length() > 0) {
                            bloodString = bloodString + STRING;
                        }
                        bloodString = bloodString + getResources().getString(R.string.blood_state_low) + "";
                    }
                    if ((bloodType & 0x10) > 0) {
                        if (bloodString.length() > 0) {
                            bloodString = bloodString + STRING;
                        }
                        bloodString = bloodString + getResources().getString(R.string.undulate_blood) + "";
                    }
                }

                if (!StringUtils.isEmpty(bloodString)) {
                    bloodItem.setRightText(bloodString);
                } else {
                    bloodItem.setRightText(getString(R.string.user_info_item_content_null));
                }

                // The field is updated here, but collectForm rebuilds it from the row text with
                // bitmaskOf on exit.
                if (userInfo != null) {
                    bloodActuality = bloodType;
                    if (bloodType != userInfo.getBlood_actuality()) {
                        modified = true;
                    }
                    userInfo.setBlood_actuality(bloodType);
                }
                break;
            case REQUESR_PREGNANCY:
                // A 0-based index into type_gdm_picker, the same convention showDmType and
                // collectForm use. -1 means nothing was chosen.
                int pregnancyType = bundle.getInt("pregnancy_type");
                if (pregnancyType > -1) {
                    String[] typeArray = getResources().getStringArray(
                            R.array.type_gdm_picker);
                    pregnancyItem.setRightText(typeArray[pregnancyType]);
                    if (pregnancyType != userInfo.getGdmType()) {
                        modified = true;
                    }
                    userInfo.setGdmType(pregnancyType);


                }
                break;

            default:
                break;
        }
    }


    /**
     * Turns each row's displayed text back into the code saved on the record, with the placeholder
     * meaning unset, and then calls saveToUser. It runs only from onBackClick.
     */
    private void collectForm() {
        hospital = hospitalItem.getRightText().toString();
        if (hospital.equals(getString(R.string.user_info_item_content_null))) {
            hospital = "";
        }
        String treatString = treatItem.getRightText();
        // Any non-empty text, including the placeholder, goes through TreatMethod.getTreatInt.
        // Empty text leaves treat at its earlier value.
        if (!TextUtils.isEmpty(treatString)) {
            treat = TreatMethod.getTreatInt(context, treatString);
        }

        String dmTypeString = dmTypeItem.getRightText();
        // Reset on each call, so placeholder or unmatched text saves type 0.
        dmType = 0;
        if (!getString(R.string.user_info_item_content_null).equals(
                dmTypeString)) {
            String[] typeDatapickerArray = getResources().getStringArray(
                    R.array.type_datapicker);
            dmType = indexOfValuePlusOne(dmTypeString, typeDatapickerArray);
        }


        // Rebuilds the JSON from the map, so both the showComplication load and the choice-screen
        // result end up in the same form.
        if (complicationMap != null) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : complicationMap.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            }
            complication = json.toString();
        }

        // Taken straight from userInfo, which both insulin result paths already update.
        insulinScheme = userInfo.getInsulin_scheme();
        // Reset so a placeholder row saves 0.
        bloodActuality = 0;
        String bloodActualityString = bloodItem.getRightText();
        if (!getString(R.string.user_info_item_content_null).equals(
                bloodActualityString)) {
            String[] bloodTypeDatapickerArray = getResources().getStringArray(
                    R.array.blood_type_datapicker);
            // Recovers the blood code from the joined labels. A row showing entries 1 and 3 gives
            // 0x02 | 0x08 = 10.
            bloodActuality = bitmaskOf(bloodActualityString,
                    bloodTypeDatapickerArray);
        }

        // Pregnancy values are parsed only for type 3. For other types the fields keep their
        // earlier values, and saveToUser skips them.
        if (dmType == 3) {
            String gdmTypeString = pregnancyItem.getRightText();
            if (!getString(R.string.user_info_item_content_null).equals(
                    gdmTypeString)) {
                String[] gdmTypeDatapickerArray = getResources().getStringArray(
                        R.array.type_gdm_picker);
                // Text that matches no entry gives -1.
                gdmType = indexOfValue(gdmTypeString, gdmTypeDatapickerArray);
            }

            String gdmWeightString = gdmWeightItem.getRightText();
            if (!StringUtils.isEmpty(gdmWeightString)
                    && !getString(R.string.user_info_item_content_null).equals(
                    gdmWeightString)) {
                // Strips the unit suffix and parses the rest, so "55.5" with the unit gives 55.5f.
                gdmWeight = Float.valueOf(gdmWeightString.replace(getString(R.string.dw_KG), ""));
            }

            String gdmDateString = gdmDateItem.getRightText();
            if (!getString(R.string.user_info_item_content_null).equals(
                    gdmDateString)) {
                try {
                    // The row holds yyyy-MM-dd text written by DateUtils.getDateStryyyyMMdd. It is
                    // converted to seconds, and a ParseException leaves gdmDate at its earlier
                    // value.
                    gdmDate = DateUtils.getDateFromString(gdmDateString, "yyyy-MM-dd").getTime() / 1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        }
        saveToUser();

    }

    /**
     * 保存到用户信息
     */
    private void saveToUser() {
        // Copies every collected value onto the record, replacing what the result handlers stored
        // earlier.
        userInfo.setComplication(complication);
        userInfo.setDiagnosis(diagnosis);
        userInfo.setDmType(dmType);
        // Pregnancy fields are written only for type 3, so other types keep whatever userInfo
        // already held.
        if (dmType == 3) {
            userInfo.setGdmType(gdmType);
            userInfo.setGdmWeight(gdmWeight);
            userInfo.setGdmDate(gdmDate);
        }
        userInfo.setTreat(treat);
        userInfo.setHospital(hospital);
        userInfo.setBlood_actuality(bloodActuality);
        userInfo.setInsulin_scheme(insulinScheme);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackClick() {
        // Must run first, so the returned record holds the values parsed from the rows.
        collectForm();
        // The launching intent is reused to carry the result back.
        Intent intent = getIntent();
        if (modified) {
            userInfo.markModify();
        } else {
            userInfo.setModified(false);
        }
        // The caller reads the edited record from "gd_info".
        intent.putExtra("gd_info", userInfo);
        setResult(RESULT_OK, intent);
        super.onBackClick();

    }

    @Override
    public void onClick(View v) {
        // Some rows open a local dialog (diagnosis, hospital, weight, start date). The others
        // launch a child screen whose result comes back through onActivityResult.
        switch (v.getId()) {
            case R.id.imagewithtext_diagnosis:
                pickDiagnosisYear();
                break;
            case R.id.imagewithtext_complication:
                Intent intent = new Intent(this, UserChoiceActivity.class);
                // Passes the stored complication JSON so the choice screen can mark existing
                // selections.
                intent.putExtra("complication", userInfo.getComplication());
                startActivityForResult(intent, REQUSET);
                break;
            case R.id.imagewithtext_treatment:
                Intent treatIntent = new Intent(this, UserTrearMethod.class);
                int treatValue = userInfo.getTreat();
                //显示数据可能已经经过改变
                treatValue = TextUtils.isEmpty(treatItem.getRightText()) ? treatValue : TreatMethod.getTreatInt(context, treatItem.getRightText());
                treatIntent.putExtra("method", treatValue);
                if (getString(R.string.user_info_item_content_null).equals(
                        insulinItem.getRightText())) {
                    // -1 tells the child screen no insulin scheme is set yet.
                    treatIntent.putExtra("insulinType", -1);
                } else {
                    treatIntent.putExtra("insulinType",
                            userInfo.getInsulin_scheme());
                }
                startActivityForResult(treatIntent, REQUEST_TREAT_METHOD);
                break;
            case R.id.imagewithtext_hospital:
                editHospital();
                break;
            case R.id.imagewithtext_dmtype:
                Intent dmTypeIntent = new Intent(this, UserDTypeActivity.class);
                if (getString(R.string.user_info_item_content_null).equals(
                        dmTypeItem.getRightText())) {
                    // A placeholder row sends -1 for no type. Otherwise the stored 1-based code is
                    // sent.
                    dmTypeIntent.putExtra("type", -1);
                } else {
                    dmTypeIntent.putExtra("type", userInfo.getDmType());
                }
                startActivityForResult(dmTypeIntent, REQUESR_DTYPE);
                break;
            case R.id.imagewithtext_insulin:
                Intent insulinIntent = new Intent(this, UserInsulinScheme.class);
                if (getString(R.string.user_info_item_content_null).equals(
                        insulinItem.getRightText())) {
                    insulinIntent.putExtra("insulinType", -1);
                } else {
                    insulinIntent.putExtra("insulinType",
                            userInfo.getInsulin_scheme());
                }
                startActivityForResult(insulinIntent, REQUESR_INSULIN_TYPE);
                break;
            case R.id.imagewithtext_pregnancy_start_weight:
                pickGdmWeight();
                break;
            case R.id.imagewithtext_blood:
                Intent bloodIntent = new Intent(this, UserBloodActuality.class);
                if (getString(R.string.user_info_item_content_null).equals(
                        bloodItem.getRightText())) {
                    // A placeholder row sends -1. Otherwise the stored code is sent, which may
                    // combine several flag bits.
                    bloodIntent.putExtra("blood_type", -1);
                } else {
                    bloodIntent.putExtra("blood_type", userInfo.getBlood_actuality());
                }

                startActivityForResult(bloodIntent, REQUESR_BLOOD);
                break;
            case R.id.imagewithtext_pregnancy:
                Intent pregnanceIntent = new Intent(this, UserPregnancyActivity.class);
                if (getString(R.string.user_info_item_content_null).equals(
                        pregnancyItem.getRightText())) {
                    // A placeholder row sends -1. Otherwise the stored 0-based pregnancy index is
                    // sent.
                    pregnanceIntent.putExtra("pregnancy_type", -1);
                } else {
                    pregnanceIntent.putExtra("pregnancy_type", userInfo.getGdmType());
                }

                startActivityForResult(pregnanceIntent, REQUESR_PREGNANCY);
                break;
            case R.id.imagewithtext_pregnancy_start_date:
                pickGdmDate();
                break;
        }

    }

}
