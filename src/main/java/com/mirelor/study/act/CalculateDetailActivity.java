/*
 * Runs one of several health calculators on a single screen: energy conversion, insulin dose, food
 * portion energy, daily kcal, BMI, macro split and body fat. The "title" string resource id from
 * the launching intent picks the mode; bindViews shows only that mode's inputs and pre-fills them
 * from the active user's stored profile. The calculate button runs onCalculateClick, which checks
 * each required input in order through checkAndPromptField; on the first blank one it opens a
 * picker or keyboard and stops. Once nothing is blank, a show* method parses the displayed texts,
 * computes, and writes coloured HTML into resultText. Pickers and the sport screen write their
 * choices back into the same views that the calculations read.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.DecimalFocusListener;
import com.mirelor.common.ui.DecimalInputWatcher;
import com.mirelor.common.ui.SelectionChangedListener;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.UserPhysicalActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.prefs.AppSettings;

import app.database.UserDbManager;

public class CalculateDetailActivity extends BaseActivity {

    /**
     * Profile of the active user. It stays null when no user is active, and then every pre-filled
     * field shows the "don't know" text instead.
     */
    private UserInfo userInfo;

    /**
     * Rows whose right-hand text holds the current value plus unit, such as "170cm", "70kg" or
     * "50°". The calculations parse these texts directly, so the text is the only store of each
     * value.
     */
    private ImageWithText weightView, heightView, genderView, birthView, sportView, portionView, degreeView;

    /**
     * Free-text inputs whose text carries a unit suffix. It is stripped before parsing.
     */
    private NoteContentEditText gramInput, energyInput, glucoseInput;

    /**
     * Only the most recently opened wheel dialog is kept here; each picker call replaces it.
     */
    private WheelPickerDialog pickerDialog;

    private LinearLayout glucoseLayout, energyLayout, gramLayout, resultLayout;

    private TextView resultText;
    /**
     * Defaults to the mole unit. Only the insulin mode reloads it from app settings, and
     * calculateInsulinDose uses it both to strip the suffix and to choose whether to convert.
     */
    private GlucoseUnit glucoseUnit = GlucoseUnit.GLUCOSE_UNIT_MOLE;

    /**
     * String resource id passed as "title". It is both the screen title and the switch key that
     * selects the mode in bindViews and onCalculateClick.
     */
    private int titleResId;

    /**
     * Keys for checkAndPromptField and showKcalOrGenderPicker. They are compile-time constants so
     * they can serve as case labels; gender is also passed as a literal 0.
     */
    private final int genderIndex = 0, heightIndex = 1, weightIndex = 2, birthIndex = 3, sportIndex = 4, glucoseIndex = 5, portionIndex = 6,
            energyIndex = 7, degreeIndex = 8, gramIndex = 9;
    /**
     * Request code shared by both ways of opening the sport chooser, so onActivityResult handles
     * them in one case.
     */
    private final int SPORT_REQUEST_CODE = 1;

    /**
     * Inserts the dose string, coloured and followed by a line break, into the result template,
     * then reveals the result area.
     */
    private void showInsulinDose() {
        String number = calculateInsulinDose();
        resultText.setText(Html.fromHtml(getString(R.string.calculate_insulin_result, wrapColorText(number, "#4a89dc", true))));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Worked example: man, 170 cm, 70 kg, glucose 10. The ideal weight is 14.3 × 1.7 = 24.31, so
     * the sensitivity is (70 / 24.31 − 1.7) × 2 ≈ 2.359, and the dose is 2.359 × (10 − 5) ≈ 11.8
     * before rounding, shown with the suffix "U".
     */
    private String calculateInsulinDose() {
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));// 身高
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));// 体重
        boolean isMan = "男".equals(genderView.getRightText());// 是否是男性
        float glucose = Float.parseFloat(glucoseInput.getText().toString().replace(glucoseUnit.getName(), ""));// 血糖
        // Values entered in the mg unit are divided by 18 so the rest of the formula works in one
        // scale. For example, 180 becomes 10.
        glucose = (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) ? glucose / 18f : glucose;
        float idw = isMan ? 14.3f * (height / 100f) : 13.2f * (height / 100f);// IBW(理论体重) =
                                                                              // A x (身高厘米/100)
        float ai = (weight / idw - (height / 100f)) * 2;// 敏感系数
        float cost = ai * (glucose - 5f);// DU剂量=敏感系数*(血糖-5)
        // The result is negative when glucose is below 5, or when the sensitivity factor is
        // negative; either way it is shown as zero units.
        if (cost < 0) return "0U";
        return CommonUtils.round(cost) + "U";
    }

    private void showKcalResult() {
        String number = calculateKcal();
        resultText.setText(Html.fromHtml(getString(R.string.calculate_kcal_result, wrapColorText(number, "#4a89dc", true))));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both values are parsed from the displayed texts. 10000 converts centimetres to metres
     * squared: 70 kg at 170 cm gives 700000 / 170 / 170 ≈ 24.22.
     */
    private float calculateBmi() {
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));// 身高
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));// 体重
        return 10000f * weight / height / height;
    }

    /**
     * Takes a BMI value and reads the age from birthView. Example: BMI 24.22, age 30, man gives
     * 29.06 + 6.9 − 5.4 − 10.8 ≈ 19.76; for a woman the 10.8 is not subtracted.
     */
    private float calculateBodyFat(float value) {
        int age = Integer.parseInt(birthView.getRightText());
        boolean isMan = "男".equals(genderView.getRightText());
        return (float) (1.2 * value + 0.23 * age - 5.4 - (isMan ? 1 : 0) * 10.8);
    }

    /**
     * The degree and portion texts are parsed after removing "°" and "两". Example: 50° and 1
     * portion give 7 × (1 × 50 × 50 × 0.8) / 100 = 140.
     */
    private float calculateFoodEnergy() {
        int degree = Integer.parseInt(degreeView.getRightText().replace("°", ""));
        float portion = Float.parseFloat(portionView.getRightText().replace("两", ""));
        return (float) (7.0d * (portion * 50f * degree * 0.8d) / 100d);
    }

    /**
     * Example: 50° gives 20 / 0.5 × 0.8 / 50 = 0.64. The result is halved to 0.32 when the stored
     * profile gender is 2, whatever gender is currently displayed.
     */
    private String calculateRateText() {
        int degree = Integer.parseInt(degreeView.getRightText().replace("°", ""));
        float rate = (float) (20.0f / (degree / 100f) * 0.8d / 50d);
        return userInfo != null && userInfo.getGender() == 2 ? CommonUtils.round(rate / 2) : CommonUtils.round(rate);
    }

    /**
     * The formula is chosen by the displayed gender text. Man, 70 kg, 170 cm, 30 years: 66 + 959 +
     * 850 − 204 = 1671. Woman, 60 kg, 160 cm, 30 years: 576 + 655 + 288 − 141 = 1378. The result
     * is rounded and given the "千卡" suffix.
     */
    private String calculateKcal() {
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));// 身高
        int weight = Integer.parseInt(weightView.getRightText().replace("kg", ""));// 体重
        int age = Integer.parseInt(birthView.getRightText());
        float result = "男".equals(genderView.getRightText()) ? (float) (66 + 13.7f * weight + 5 * height - 6.8 * age) : (float) (9.6 * weight + 655
                + 1.8 * height - 4.7 * age);
        return CommonUtils.round(result) + "千卡";
    }

    /**
     * The range is inclusive at both ends, so (1, 3) yields "1", "2", "3". It returns an empty
     * list when start is greater than end.
     */
    private List<String> buildNumberRange(int start, int end) {
        List<String> strings = new ArrayList<String>();
        for (int i = start; i <= end; i++) {
            strings.add(String.valueOf(i));
        }
        return strings;
    }

    /**
     * A value counts as blank when it is empty, or when it equals the placeholder text that
     * bindViews puts into fields the profile could not fill.
     */
    private boolean isBlankValue(String value) {
        return TextUtils.isEmpty(value) || value.equals(getResources().getString(R.string.str_i_dont_no));
    }

    /**
     * Fills the four template slots: BMI, status, standard weight and suggestion. Only the
     * suggestion has no trailing break.
     */
    private void showBmiResult(float bmi, String color1, String standard_weight, int statusResId, int suggestResId) {
        String result = getString(R.string.calculate_bmi_result, wrapColorText(CommonUtils.round(bmi), color1, true),
                wrapColorText(getString(statusResId), color1, true),
                wrapColorText(standard_weight + "kg", TextUtils.isEmpty(standard_weight) ? "" : "#8cc152", true),
                wrapColorText(getString(suggestResId), "", false));
        // When the standard weight is empty, wrapColorText gets an empty colour and returns just
        // "<br/>". This line then removes the dangling label together with that break.
        result = result.replace("标准体重：<br/>", "");

        resultText.setText(Html.fromHtml(result));
    }

    /**
     * The standard weight is height² × 22 / 10000, or × 20 when the profile gender is 2. With no
     * profile the 22 factor is used. For 170 cm that is 63.58 kg, or 57.8 kg.
     */
    private void showBmiCategory(float bmi) {
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));// 身高

        double standard_weight = 0;
        String s_weight = "";
        if (null != userInfo) {
            if (userInfo.getGender() == 2) {
                standard_weight = (double) (height * height) * 20 / 10000;
                s_weight = CommonUtils.round((float) standard_weight);
            } else {
                standard_weight = (double) (height * height) * 22 / 10000;
                s_weight = CommonUtils.round((float) standard_weight);
            }

        } else {
            standard_weight = (double) (height * height) * 22 / 10000;
            s_weight = CommonUtils.round((float) standard_weight);
        }

        // The BMI is rounded before it is compared, so the band chosen matches the number shown.
        // Values above 24.9 and below 30 fall through to the last branch.
        bmi = Float.parseFloat(CommonUtils.round(bmi));
        if (bmi < 18.5) {
            showBmiResult(bmi, "#3bafda", s_weight, R.string.str_ng, R.string.bmi_suggest_ng);
        } else if (bmi >= 30) {
            showBmiResult(bmi, "#e9573f", s_weight, R.string.str_pf, R.string.bmi_suggest_pf);
        } else if (bmi >= 18.5 && bmi <= 24.9) {
            showBmiResult(bmi, "#8cc152", s_weight, R.string.str_zc, R.string.bmi_suggest_zc);
        } else {
            showBmiResult(bmi, "#f6bb42", s_weight, R.string.str_wpf, R.string.bmi_suggest_wpf);
        }

        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Computes body fat from the current BMI and age, then picks the low, normal or high text.
     * Thresholds are below 15 or above 18 for men, and below 25 or above 28 otherwise. Values on
     * or between the bounds keep the default text.
     */
    private void showBodyFatResult() {
        float fat = calculateBodyFat(calculateBmi());

        String inspectionStr = getString(R.string.str_fat_inspection);

        // This test compares against the localized man string. The other calculations compare
        // against the literal "男".
        if (genderView.getRightText().trim().equals(getString(R.string.str_man))) {
            if (fat < 15) {
                inspectionStr = getString(R.string.str_fat_linspection);
            } else if (fat > 18) {
                inspectionStr = getString(R.string.str_fat_rinspection);
            }
        } else {
            if (fat < 25) {
                inspectionStr = getString(R.string.str_fat_linspection);
            } else if (fat > 28) {
                inspectionStr = getString(R.string.str_fat_rinspection);
            }
        }

        String result = getString(R.string.calculate_fat_result, wrapColorText(CommonUtils.round(fat) + "%", "#4a89dc", true),
                wrapColorText(inspectionStr, "#4a89dc", false));

        resultText.setText(Html.fromHtml(result));

        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Serves two pickers. portionIndex builds the portion wheel; any other index builds a two-item
     * gender wheel. The listener writes the choice back to the matching view.
     */
    private void showKcalOrGenderPicker(int index) {
        List<String> values = new ArrayList<String>();
        int offsetValue = 0;
        String unit = "";

        switch (index) {
            case portionIndex:
                // Steps by 0.5 from 0.5 to 9.5, then by 1 from 10 to 100. That gives 19 + 91 = 110
                // entries, and the first entry is selected.
                for (float i = 0.5f; i < 101f;) {
                    if (i < 10) {
                        values.add(CommonUtils.round(i));
                        i += 0.5;
                    } else {
                        values.add(String.valueOf((int) i));
                        i += 1f;
                    }
                }
                offsetValue = 0;
                unit = "两\u00a0\u00a0";
                break;
            default:
                // 当前为女性时默认选中第二项
                String gender = genderView.getRightText();
                // Preselects the second row only when the field currently shows "女"; otherwise the
                // first row is selected.
                offsetValue = !TextUtils.isEmpty(gender) && "女".equals(gender) ? 1 : 0;
                values.add(getString(R.string.str_man));
                values.add(getString(R.string.str_woman));
                break;
        }

        WheelColumn column = new WheelColumn(values, offsetValue, 1, unit);
        // The third argument is true only for the portion wheel.
        pickerDialog = new WheelPickerDialog(this, column, index == portionIndex, new WheelPickerDialog.ResultListener() {
            @Override
            public void getResult(List<String> result) {
                if (index == portionIndex) {
                    portionView.setRightText(result.get(0) + "两");
                } else {// index 为0 时表示是性别
                    genderView.setRightText(result.get(0));
                }
            }
        });
        pickerDialog.show();
    }

    /**
     * Both inputs are parsed as integers after stripping their unit, and the energy is taken per
     * 100 g. Example: 1000 KJ and 150 g give 0.2389 × 1000 × 150 / 100 ≈ 358.4 kcal. That is then
     * divided by 3.74 (≈ 95.8) and by 2.86 (≈ 125.3) for the two gram figures.
     */
    private void showEnergyConversion() {
        int gram = Integer.parseInt(gramInput.getText().toString().trim().replace("g", ""));// 重量
        float ene = Integer.parseInt(energyInput.getText().toString().replace("KJ", ""));// 能量

        float result = (0.2389f * ene) * gram / 100f;

        String result_ms = CommonUtils.round(result) + getString(R.string.str_qian_kcal);
        String result_ns = CommonUtils.round(result / 3.74f) + getString(R.string.str_gprain);
        String result_jr = CommonUtils.round(result / 2.86f) + getString(R.string.str_gprain);

        String source = getString(R.string.calculate_energy_conversion_result, wrapColorText(result_ms, "#4a89dc", true),
                wrapColorText(result_ns, "#4a89dc", true), wrapColorText(result_jr, "#4a89dc", false));
        resultText.setText(Html.fromHtml(source));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up a multiplier: the row comes from the activity level and the column from the BMI
     * band. Multiplying by the standard weight gives the total, which is then split 20% / rest /
     * 40%.
     */
    private void showMacroRatio() {
        double pr[][] = new double[4][3];
        pr[0] = new double[] { 27.5d, 22.5d, 17.5d };
        pr[1] = new double[] { 35d, 27.5d, 22.5d };
        pr[2] = new double[] { 40d, 32.5d, 30d };
        pr[3] = new double[] { 47.5d, 40d, 35d };

        int col = 0;
        double bmi = calculateBmi();
        // Column bands: BMI below 18.5 is column 0, 18.5 up to just under 23.95 is column 1, and
        // 23.95 or more is column 2.
        if (bmi < 18.5) {
            col = 0;
        } else if (bmi >= 23.95) {
            col = 2;
        } else {
            col = 1;
        }
        int row = 0;
        String activity = sportView.getRightText();
        if (!TextUtils.isEmpty(activity)) {
            String[] rs = getResources().getStringArray(R.array.sport_value);
            for (int i = 0; i < rs.length; i++) {
                // The row is the index of the first sport_value entry that starts with the
                // displayed text. It stays 0 when the field is empty or nothing matches.
                if (rs[i].startsWith(activity)) {
                    row = i;
                    break;
                }
            }
        }

        double rate = pr[row][col];
        int height = Integer.parseInt(heightView.getRightText().replace("cm", ""));// 身高
        boolean isMan = "男".equals(genderView.getRightText());
        // The product is computed in int arithmetic before the float division. For 170 cm, a man
        // gets 635800 / 10000 = 63.58; otherwise the result is 57.8.
        double standWeight = isMan ? height * height * 22 / 10000f : height * height * 20 / 10000f;

        // 总热量
        double g = standWeight * rate;
        // Example: 63.58 × 27.5 (row 1, column 1) ≈ 1748.5 total. That gives about 349.7 for the
        // two-tenths share, and 699.4 each for the four-tenths share and the remainder.
        double twoTenths = 2.0 * g / 10.0;
        double fourTenths = 4.0 * g / 10.0;
        double rest = g - (twoTenths + fourTenths);

        // 把数字转换成相应的单位字符串
        String result_ms_two = CommonUtils.round((float) twoTenths) + getString(R.string.str_qian_kcal);
        String result_ms_rest = CommonUtils.round((float) rest) + getString(R.string.str_qian_kcal);
        String result_ms_four = CommonUtils.round((float) fourTenths) + getString(R.string.str_qian_kcal);

        String result_ms = CommonUtils.round((float) g) + getString(R.string.str_qian_kcal);

        // Shares are inserted in the order two-tenths, remainder, four-tenths.
        String result_ms2 = getString(R.string.macro_ratio_rpx, wrapColorText(result_ms_two, "#4a89dc", false),
                wrapColorText(result_ms_rest, "#4a89dc", false), wrapColorText(result_ms_four, "#4a89dc", false));

        String source_ms = getString(R.string.calculate_macro_ratio_result, wrapColorText(result_ms, "#4a89dc", true), wrapColorText(result_ms2, "",
                false));
        resultText.setText(Html.fromHtml(source_ms));

        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs calculateFoodEnergy three times with the same inputs, then divides by 3.74 and 2.86 as
     * showEnergyConversion does. The last line adds the portion rate from calculateRateText.
     */
    private void showPortionResult() {
        String result_ms_ms = CommonUtils.round(calculateFoodEnergy()) + getString(R.string.str_qian_kcal);
        String result_ms_ns = CommonUtils.round(calculateFoodEnergy() / 3.74f) + getString(R.string.str_gprain);
        String result_ms_jr = CommonUtils.round(calculateFoodEnergy() / 2.86f) + getString(R.string.str_gprain);

        String source = getString(R.string.calculate_portion_result, wrapColorText(result_ms_ms, "#4a89dc", true),
                wrapColorText(result_ms_ns, "#4a89dc", true), wrapColorText(result_ms_jr, "#4a89dc", true),
                wrapColorText(calculateRateText() + "两", "#4a89dc", true));
        resultText.setText(Html.fromHtml(source));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     *****************************
     * 从其他Activity中回来
     * 
     *****************************
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty return carries no intent, so nothing changes.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();

        switch (requestCode) {
            case SPORT_REQUEST_CODE:
                // The returned "sport" value is used directly as a zero-based index into
                // sport_value. Only the text before the first "|" is shown, and negative values
                // are ignored.
                int sport = extras.getInt("sport");
                if (sport > -1) {
                    String[] result = getResources().getStringArray(R.array.sport_value);
                    sportView.setRightText(result[sport].split("\\|")[0]);
                }
                break;
        }
    }

    /**
     * The offset is a zero-based row index into start..end, not a value. For example, start 50
     * with offset 120 selects 170.
     */
    private void initNumberPicker(int start, int end, int offset, String unit, WheelPickerDialog.ResultListener listener) {
        WheelColumn ageListView = new WheelColumn(buildNumberRange(start, end), offset, 1, unit);
        pickerDialog = new WheelPickerDialog(CalculateDetailActivity.this, ageListView, true, listener);
        pickerDialog.show();
    }

    /**
     * 根据功能来构造界面
     * 
     * @param layout 页面根布局
     */
    private void bindViews(View layout) {
        // gender = 1 man gender=2woman
        genderView = (ImageWithText) layout.findViewById(R.id.v_gender);
        heightView = (ImageWithText) layout.findViewById(R.id.v_height);
        weightView = (ImageWithText) layout.findViewById(R.id.v_weight);
        birthView = (ImageWithText) layout.findViewById(R.id.v_age);
        sportView = (ImageWithText) layout.findViewById(R.id.v_sport);
        glucoseLayout = (LinearLayout) layout.findViewById(R.id.v_glucose);
        energyLayout = (LinearLayout) layout.findViewById(R.id.v_energy);
        gramLayout = (LinearLayout) layout.findViewById(R.id.v_gram);
        gramInput = (NoteContentEditText) layout.findViewById(R.id.edf_gram);
        glucoseInput = (NoteContentEditText) layout.findViewById(R.id.edf_glucose);
        energyInput = (NoteContentEditText) layout.findViewById(R.id.edf_energy);
        degreeView = (ImageWithText) layout.findViewById(R.id.v_degree);
        portionView = (ImageWithText) layout.findViewById(R.id.v_portion);
        resultLayout = (LinearLayout) layout.findViewById(R.id.ll_result);

        IconTextView tv = (IconTextView) layout.findViewById(R.id.v_tip);
        tv.setIconBg(20f, 20f, 0f, 0f, R.color.ic_edb_tips);

        resultText = (TextView) layout.findViewById(R.id.tv_result_text);
        Spanned inspectionSp = Html.fromHtml(wrapColorText(getString(R.string.str_i_dont_no), "#808080", false));
        if (null != userInfo) {
            if (userInfo.getHeight() != 0) {
                heightView.setRightText(userInfo.getHeight() + "cm");
            } else {
                heightView.setRightText(inspectionSp);
            }
            if (userInfo.getWeight() != 0) {
                weightView.setRightText(userInfo.getWeight() + "kg");
            } else {
                weightView.setRightText(inspectionSp);
            }

            // The number computed from the stored birth date is shown in birthView. The
            // calculations read it back as an age.
            int year = DateUtils.getYearLong(userInfo.getBirth(), true);
            birthView.setRightText(String.valueOf(year));
            genderView.setRightText(getString(userInfo.getGender() == 1 ? R.string.str_man : R.string.str_woman));
            String[] strlist = getResources().getStringArray(R.array.sport_value);
            int sport = userInfo.getSport();
            // Stored sport levels 1 to 4 map to sport_value entries 0 to 3, shown up to the "|".
            // Any other value shows the placeholder.
            if (sport < 5 && sport > 0) {
                sportView.setRightText(strlist[sport - 1].split("\\|")[0]);
            } else {
                sportView.setRightText(inspectionSp);
            }

        } else {
            heightView.setRightText(inspectionSp);
            weightView.setRightText(inspectionSp);
            birthView.setRightText(inspectionSp);
            genderView.setRightText(inspectionSp);
            sportView.setRightText(inspectionSp);
        }
        portionView.setRightText(inspectionSp);
        degreeView.setRightText(inspectionSp);

        // Shows only the inputs the current mode needs. The portion and degree rows are pre-set to
        // the placeholder above in every mode.
        switch (titleResId) {
            case R.string.str_energy_convertion:
                energyLayout.setVisibility(View.VISIBLE);
                gramLayout.setVisibility(View.VISIBLE);
                energyInput.setHint(buildUnitHint("KJ"));
                energyInput.addTextChangedListener(new DecimalInputWatcher(energyInput, "KJ", 1f, 9999, 0));
                energyInput.setOnSelectionChanged(new SelectionChangedListener(energyInput, "KJ"));
                energyInput.setOnFocusChangeListener(new DecimalFocusListener("KJ", 1f, 9999, false, null, null));

                gramInput.setHint(buildUnitHint("g"));
                gramInput.addTextChangedListener(new DecimalInputWatcher(gramInput, "g", 1f, 999, 0));
                gramInput.setOnSelectionChanged(new SelectionChangedListener(gramInput, "g"));
                gramInput.setOnFocusChangeListener(new DecimalFocusListener("g", 1f, 999, false, null, null));
                findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                break;
            case R.string.str_insulin_dosage:
                glucoseLayout.setVisibility(View.VISIBLE);
                genderView.setVisibility(View.VISIBLE);
                heightView.setVisibility(View.VISIBLE);
                weightView.setVisibility(View.VISIBLE);

                genderView.setShowMode("none");
                weightView.setShowMode("both");

                glucoseUnit = AppSettings.getInstance(getApplicationContext()).getGlucoseUnit();
                glucoseInput.setHint(buildUnitHint(glucoseUnit.getName()));

                // The two limits correspond through the factor of 18 used in calculateInsulinDose:
                // 1.1 × 18 ≈ 20 and 33.3 × 18 ≈ 600.
                if (glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE) {
                    glucoseInput.addTextChangedListener(new DecimalInputWatcher(glucoseInput, glucoseUnit.getName(), 1.1f, 33.3f, 1));
                } else {
                    glucoseInput.addTextChangedListener(new DecimalInputWatcher(glucoseInput, glucoseUnit.getName(), 20f, 600f, 0));
                }
                glucoseInput.setOnSelectionChanged(new SelectionChangedListener(glucoseInput, glucoseUnit.getName()));

                break;
            case R.string.str_portion:
                degreeView.setVisibility(View.VISIBLE);
                portionView.setVisibility(View.VISIBLE);
                break;
            case R.string.str_kcal:
                genderView.setVisibility(View.VISIBLE);
                heightView.setVisibility(View.VISIBLE);
                weightView.setVisibility(View.VISIBLE);
                birthView.setVisibility(View.VISIBLE);

                genderView.setShowMode("none");
                break;
            case R.string.str_bmi:
                heightView.setVisibility(View.VISIBLE);
                weightView.setVisibility(View.VISIBLE);

                heightView.setShowMode("none");

                break;
            case R.string.str_macro_ratio:
                genderView.setVisibility(View.VISIBLE);
                heightView.setVisibility(View.VISIBLE);
                weightView.setVisibility(View.VISIBLE);
                sportView.setVisibility(View.VISIBLE);

                genderView.setShowMode("none");

                break;
            case R.string.str_boby_fat:
                genderView.setVisibility(View.VISIBLE);
                heightView.setVisibility(View.VISIBLE);
                weightView.setVisibility(View.VISIBLE);
                birthView.setVisibility(View.VISIBLE);

                genderView.setShowMode("none");

                break;
        }
    }

    /**
     * Each mode logs its analytics event, then checks its inputs in a fixed order. The first blank
     * one opens its prompt and ends the tap, so the user fills one field per tap until every check
     * passes and the result is shown.
     */
    private void onCalculateClick(int title) {
        switch (title) {
            case R.string.str_energy_convertion:
                MobclickAgent.onEvent(getApplicationContext(), "c268");
                if (checkAndPromptField(energyIndex)) {
                    return;
                } else if (checkAndPromptField(gramIndex)) {
                    return;
                }
                showEnergyConversion();
                break;
            case R.string.str_insulin_dosage:
                MobclickAgent.onEvent(getApplicationContext(), "c264");
                if (checkAndPromptField(genderIndex)) {
                    return;
                } else if (checkAndPromptField(heightIndex)) {
                    return;
                } else if (checkAndPromptField(weightIndex)) {
                    return;
                } else if (checkAndPromptField(glucoseIndex)) {
                    return;
                }
                showInsulinDose();
                break;
            case R.string.str_portion:
                MobclickAgent.onEvent(getApplicationContext(), "c266");
                if (checkAndPromptField(degreeIndex)) {
                    return;
                } else if (checkAndPromptField(portionIndex)) {
                    return;
                }
                showPortionResult();
                break;
            case R.string.str_kcal:
                MobclickAgent.onEvent(getApplicationContext(), "c260");
                if (checkAndPromptField(genderIndex)) {
                    return;
                } else if (checkAndPromptField(heightIndex)) {
                    return;
                } else if (checkAndPromptField(weightIndex)) {
                    return;
                } else if (checkAndPromptField(birthIndex)) {
                    return;
                }
                showKcalResult();
                break;
            case R.string.str_bmi:
                MobclickAgent.onEvent(getApplicationContext(), "c256");
                if (checkAndPromptField(heightIndex)) {
                    return;
                } else if (checkAndPromptField(weightIndex)) {
                    return;
                }
                showBmiCategory(calculateBmi());
                break;
            case R.string.str_macro_ratio:
                MobclickAgent.onEvent(getApplicationContext(), "c262");
                if (checkAndPromptField(genderIndex)) {
                    return;
                } else if (checkAndPromptField(heightIndex)) {
                    return;
                } else if (checkAndPromptField(weightIndex)) {
                    return;
                } else if (checkAndPromptField(sportIndex)) {
                    return;
                }
                showMacroRatio();
                break;
            case R.string.str_boby_fat:
                MobclickAgent.onEvent(getApplicationContext(), "c258");
                if (checkAndPromptField(genderIndex)) {
                    return;
                } else if (checkAndPromptField(heightIndex)) {
                    return;
                } else if (checkAndPromptField(weightIndex)) {
                    return;
                } else if (checkAndPromptField(birthIndex)) {
                    return;
                }
                showBodyFatResult();
                break;
        }
    }

    /**
     * 检查并提示输入的控件内容， 返回 true 表示内容为空并已提示
     * 
     * @param index 检查控件的编号
     */
    private boolean checkAndPromptField(int index) {
        // Returns true after prompting for a blank field, and false when the field has a value or
        // the index has no case. Number pickers open on a default row: 170 cm, 60 kg, age 30 and
        // 1°. The sport field opens the chooser screen instead, and text fields get focus with the
        // cursor at the end and the keyboard shown.
        switch (index) {
            case heightIndex:
                if (isBlankValue(heightView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_height, 0);
                    initNumberPicker(50, 230, 120, "cm", new WheelPickerDialog.ResultListener() {
                        @Override
                        public void getResult(List<String> result) {
                            int height = CommonUtils.parseStringtoInt(result.get(0));
                            heightView.setRightText(height + "cm");
                        }
                    });
                    return true;
                }
                break;
            case weightIndex:
                if (isBlankValue(weightView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_weight, 0);
                    initNumberPicker(10, 200, 50, "kg", new WheelPickerDialog.ResultListener() {
                        @Override
                        public void getResult(List<String> result) {
                            int weight = CommonUtils.parseStringtoInt(result.get(0));
                            weightView.setRightText(weight + "kg");
                        }
                    });
                    return true;
                }
                break;
            case genderIndex:
                if (isBlankValue(genderView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_gender, 0);
                    showKcalOrGenderPicker(0);
                    return true;
                }
                break;
            case birthIndex:
                if (isBlankValue(birthView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.text_select_birth_hint, 0);
                    initNumberPicker(1, Calendar.getInstance().get(Calendar.YEAR) - 1900, 29, "", new WheelPickerDialog.ResultListener() {
                        @Override
                        public void getResult(List<String> result) {
                            int age = CommonUtils.parseStringtoInt(result.get(0));
                            birthView.setRightText(String.valueOf(age));
                        }
                    });
                    return true;
                }
                break;
            case sportIndex:
                if (isBlankValue(sportView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.text_select_sport_hint, 0);
                    startActivityForResult(new Intent(this, UserPhysicalActivity.class), SPORT_REQUEST_CODE);
                    return true;
                }
                break;
            case glucoseIndex:
                if (isBlankValue(glucoseInput.getText().toString())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_glucose, 0);
                    glucoseInput.requestFocus();
                    if (glucoseInput.getText().length() > 0) {
                        glucoseInput.setSelection(glucoseInput.length());
                    }

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(glucoseInput, InputMethodManager.SHOW_FORCED);
                    return true;
                }
                break;
            case portionIndex:
                if (isBlankValue(portionView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_portion, 0);
                    showKcalOrGenderPicker(portionIndex);
                    return true;
                }
                break;
            case degreeIndex:
                if (isBlankValue(degreeView.getRightText())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_degree, 0);
                    initNumberPicker(1, 100, 0, "°", new WheelPickerDialog.ResultListener() {
                        @Override
                        public void getResult(List<String> result) {
                            int degree = CommonUtils.parseStringtoInt(result.get(0));
                            degreeView.setRightText(degree + "°");
                        }

                    });
                    return true;
                }
                break;
            case energyIndex:
                if (isBlankValue(energyInput.getText().toString())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_energy, 0);
                    energyInput.requestFocus();
                    if (energyInput.getText().length() > 0) {
                        energyInput.setSelection(energyInput.length());
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(energyInput, InputMethodManager.SHOW_FORCED);
                    return true;
                }
                break;
            case gramIndex:
                if (isBlankValue(gramInput.getText().toString())) {
                    ToastUtils2.showToast(getApplicationContext(), R.string.txt_input_gram, 0);
                    gramInput.requestFocus();
                    if (gramInput.getText().length() > 0) {
                        gramInput.setSelection(gramInput.length());
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(gramInput, InputMethodManager.SHOW_FORCED);
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * 根据相应的单位构造一个提示语
     * @param unit 要用的单位，例如cm这样的字符串
     * @return 最后的成品
     */
    private CharSequence buildUnitHint(String unit) {
        // The "don't know" text is shown in grey, followed by the unit in blue.
        final String colorWaring = "#808080";
        final String colorGood = "#4a89dc";
        Spanned sp = Html.fromHtml("<font color=" + colorWaring + "> " + getString(R.string.str_i_dont_no) + "</font>" +
            "<font color=" + colorGood + "> " + unit + "</font>");
        return sp;
    }

    /**
     * Turns the displayed value into a wheel row index by subtracting the first wheel value. For
     * example, "175cm" with first value 50 gives 125. When the field is blank, unparsable or not
     * above zero, the default value is used instead, so 160 − 50 = 110 selects 160.
     */
    private int calcPickerOffset(ImageWithText view, int headviewvalue, int offset, String unit) {
        String shown = view.getRightText();
        try {
            if (!isBlankValue(shown)) {
                int number = Integer.parseInt(TextUtils.isEmpty(unit) ? shown : shown.replace(unit, ""));
                if (number > 0) {
                    offset = Integer.parseInt(!TextUtils.isEmpty(unit)? shown.replace(unit, "") : shown);
                }
            }
        }catch (NumberFormatException e){}

        offset -= headviewvalue;
        return offset;
    }

    /**
     * 用指定颜色包装文本
     * @param value 值，为空时只返回换行或原值
     * @param color #123456这样的colorcode，为空时只返回换行或原值
     * @param appendlabel 是否在末尾追加换行
     * @return 最后合成的字符串
     */
    private String wrapColorText(String value, String color, boolean appendlabel) {
        // When the value or colour is empty, no font tag is added. The result is then either a
        // bare "<br/>" or the value unchanged, so the HTML template still gets something in each
        // slot.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(color)) {
            return appendlabel ? "<br/>" : value;
        }
        return "<font color=" + color + "> " + value + "</font>" + (appendlabel ? "<br/>" : "");
    }

    /**
     * Handles taps on the calculate button and on every input row. Number pickers open at the row
     * for the current value, falling back to a default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_result:
                onCalculateClick(titleResId);
                break;
            case R.id.v_gender:
                showKcalOrGenderPicker(0);
                break;
            case R.id.v_height:
                initNumberPicker(50, 230, calcPickerOffset(heightView, 50, 160, "cm"), "cm", new WheelPickerDialog.ResultListener() {
                    @Override
                    public void getResult(List<String> result) {
                        int height = CommonUtils.parseStringtoInt(result.get(0));
                        heightView.setRightText(height + "cm");
                    }
                });
                break;
            case R.id.v_weight:
                initNumberPicker(10, 200, calcPickerOffset(weightView, 10, 60, "kg"), "kg", new WheelPickerDialog.ResultListener() {
                    @Override
                    public void getResult(List<String> result) {
                        int weight = CommonUtils.parseStringtoInt(result.get(0));
                        weightView.setRightText(weight + "kg");
                    }
                });
                break;
            case R.id.v_sport:
                Intent intent = new Intent(CalculateDetailActivity.this, UserPhysicalActivity.class);
                String sportPara = sportView.getRightText();
                if (!TextUtils.isEmpty(sportPara)) {
                    String[] sportArr = getResources().getStringArray(R.array.sport_value);
                    for (int i = 0; i < sportArr.length; i++) {
                        if (sportArr[i].startsWith(sportPara)) {
                            // Passes the 1-based position of the matching entry, so the first
                            // entry is sent as 1.
                            intent.putExtra("sport", ++i);
                            break;
                        }
                    }
                }
                startActivityForResult(intent, SPORT_REQUEST_CODE);
                break;
            case R.id.v_age:
                int age = 30;
                age = calcPickerOffset(birthView, 1, age, "");
                // The upper bound is the current year minus 1900: ages from 1 to that many years.
                // The default of 30 becomes row 29.
                initNumberPicker(1, Calendar.getInstance().get(Calendar.YEAR) - 1900, age, "", new WheelPickerDialog.ResultListener() {
                    @Override
                    public void getResult(List<String> result) {
                        int age = CommonUtils.parseStringtoInt(result.get(0));
                        birthView.setRightText(String.valueOf(age));
                    }
                });
                break;
            case R.id.v_degree:
                int degree = 1;
                // Non-breaking spaces pad the wheel's unit label. The written-back value uses the
                // bare "°", which is what calculateFoodEnergy strips.
                String unit = "°\u00a0\u00a0\u00a0\u00a0";
                // 控件中显示的是“数字°”，按“°”解析当前值
                degree = calcPickerOffset(degreeView, 1, degree, "°");
                initNumberPicker(1, 100, degree, unit, new WheelPickerDialog.ResultListener() {
                    @Override
                    public void getResult(List<String> result) {
                        int degree = CommonUtils.parseStringtoInt(result.get(0));
                        degreeView.setRightText(degree + "°");
                    }
                });
                break;
            case R.id.v_portion:
                showKcalOrGenderPicker(portionIndex);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.activity_calculate_detail, null);
        setContentView(layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleResId = extras.getInt("title");
            setTitle(getString(titleResId));
        } else {
            finish();
        }

        AppContext appContext = (AppContext) getApplicationContext();
        User activeUser = appContext.getActiveUser();
        if (activeUser != null) {
            userInfo = UserDbManager.getInstance(appContext).getUserInfoBySn(activeUser.getSn());
        }

        bindViews(layout);

    }

    @Override
    protected void hidSoftToRun() {
        if (energyLayout.getVisibility() == View.VISIBLE) {
            energyLayout.requestFocus();
        } else if (glucoseLayout.getVisibility() == View.VISIBLE) {
            glucoseLayout.requestFocus();
        }
        
    }
}
