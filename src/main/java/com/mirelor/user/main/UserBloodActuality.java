/*
 * Lets the user mark one or more blood conditions from five fixed rows and returns the choice to
 * the caller as one int. The layout, icon and text id arrays share one order, and an icon's
 * visibility is the only record of whether its row is selected. onCreate reads the incoming int,
 * onResume turns it once into preselected icons, and clicks go through toggleItem.
 * turnParentActivity joins the visible rows' labels with commas, converts them back to an int with
 * BloodState and finishes with RESULT_OK.
 */
package com.mirelor.user.main;

import com.mirelor.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.BloodState;

import java.util.ArrayList;
import java.util.List;

/**
 * 血液状态选择
 */
public class UserBloodActuality extends BaseActivity implements View.OnClickListener {
    // 传递血液状态类型的键
    public static final String TYPE = "blood_type";

    /**
     * 控件layout
     */
    private int[] layoutIds = new int[]{
            R.id.layout_normal,
            R.id.layout_high_blood_pressure,
            R.id.layout_diabetes,
            R.id.layout_coronary_heart_disease,
            R.id.layout_arrhythmia_blood_fat};

    /**
     * 选择图片
     */
    private int[] iconIds = new int[]{
            R.id.normal_icon,
            R.id.high_blood_pressure_icon,
            R.id.diabetes_icon,
            R.id.coronary_heart_disease_icon,
            R.id.arrhythmia_blood_fat_icon};

    /**
     * 内容文字
     */
    private int[] textIds = new int[]{
            R.id.normal_text,
            R.id.high_blood_pressure_text,
            R.id.diabetes_text,
            R.id.coronary_heart_disease_text,
            R.id.arrhythmia_blood_fat_text};

    /**
     * 选项布局
     */
    private LinearLayout[] itemLayouts = new LinearLayout[layoutIds.length];

    /**
     * 选择图片
     */
    private ImageView[] itemIcons = new ImageView[iconIds.length];
    /**
     * 传入的血液状态类型
     */
    private int initialType = -1;
    /**
     * 字符串缓存Builder
     */
    private StringBuilder selectedText = new StringBuilder();
    /**
     * 选项文字
     */
    private String[] bloodNames;

    /**
     * 选项文字集合
     */
    private List<String> bloodNameList = new ArrayList<>();
    /**
     * Set to this activity in onCreate and passed to BloodState for both conversions, string to
     * int and int to string.
     */
    private Context context;


    /**
     * The back key hands the current selection back as the result; returning false leaves the
     * event unconsumed, so default back handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            turnParentActivity();
        }
        return false;
    }

    /**
     * The title-bar back button hands back the selection the same way as the back key.
     */
    @Override
    public void onBackClick() {
        turnParentActivity();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_blood_actuality);
        setTitle(getString(R.string.info_copy_bloodpressure));
        context = this;


        //获取选项文字
        bloodNames = getResources().getStringArray(R.array.user_blood_array);
        // Copies the resource array into a list so onResume can use indexOf to check that a preset
        // name is one of the known options.
        for (int i = 0; i < bloodNames.length; i++) {
            bloodNameList.add(bloodNames[i]);
        }
        //获取传递进来的Type类型
        if (getIntent() != null) {
            // -1 means no preset; onResume preselects only for values above 0, so 0 is ignored as
            // well.
            initialType = getIntent().getIntExtra(TYPE, -1);
        }
        // Views must be bound first, because bindClickListeners reads the itemLayouts filled here.
        bindViews();
        bindClickListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        for (int i = 0; i < layoutIds.length; i++) {
            itemLayouts[i] = (LinearLayout) findViewById(layoutIds[i]);
        }
        for (int i = 0; i < iconIds.length; i++) {
            itemIcons[i] = (ImageView) findViewById(iconIds[i]);
        }
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLayouts[i].setOnClickListener(this);
        }
    }

    /**
     * 处理被点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(final View v) {
        // Each row id maps to its position in the three id arrays; any other id is ignored.
        switch (v.getId()) {
            // 正常
            case R.id.layout_normal:
                toggleItem(0);
                break;
            // 高血压
            case R.id.layout_high_blood_pressure:
                toggleItem(1);
                break;
            // 糖尿病
            case R.id.layout_diabetes:
                toggleItem(2);
                break;
            // 冠心病
            case R.id.layout_coronary_heart_disease:
                toggleItem(3);
                break;
            // 血脂异常
            case R.id.layout_arrhythmia_blood_fat:
                toggleItem(4);
                break;
        }
    }

    /**
     * 选择状态变更
     *
     * @param index: 被点击选项的下标
     */
    private void toggleItem(int index) {
        // Index 0 is exclusive: choosing it clears every other row, and choosing any other row
        // hides row 0, e.g. selection {0} then a tap on row 3 gives {3}.
        if (index == 0) {
            ImageView selectedIcon = itemIcons[index];
            if (selectedIcon.getVisibility() == View.VISIBLE) {
                // A visible icon is hidden only when another icon is also visible, so a click
                // never empties the selection; e.g. with only row 2 shown, tapping row 2 again
                // leaves it shown.
                if (countChecked() != 1) {
                    selectedIcon.setVisibility(View.GONE);
                }
            } else {
                // 取消之前所有的选择。
                for (int i = 0; i < iconIds.length; i++) {
                    itemIcons[i].setVisibility(View.GONE);
                }
                selectedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView selectedIcon = itemIcons[index];
            if (selectedIcon.getVisibility() == View.VISIBLE) {
                if (countChecked() != 1) {
                    selectedIcon.setVisibility(View.GONE);
                }
            } else {
                selectedIcon.setVisibility(View.VISIBLE);
                itemIcons[0].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 统计选择个数。
     *
     * @return 返回所有选择的个数
     */
    private int countChecked() {
        // Counts visible icons across all five rows, which is the current number of selected rows.
        int count = 0;
        for (int i = 0; i < iconIds.length; i++) {
            if (itemIcons[i].getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * 查找文字与该字符串相同的选项下标
     *
     * @param bloodName 选项文字
     * @return 选项下标，未找到时返回-1
     */
    private int findBloodIndex(String bloodName) {
        // Matches against the on-screen label TextViews, so the index follows the id arrays'
        // order; the first matching row wins.
        for (int i = 0; i < textIds.length; i++) {
            TextView textView = findViewById(textIds[i]);
            if (textView.getText().toString().equals(bloodName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only for a positive incoming type: the converted string is appended to selectedText
        // and split on commas, and each name that is in the resource array and matches a row label
        // shows that row's icon. Icons already visible are not cleared first.
        if (initialType > 0) {
            selectedText.append(BloodState.getBloodString(context, initialType));
            String[] item = selectedText.toString().split(",");
            for (int i = 0; i < item.length; i++) {
                int index = bloodNameList.indexOf(item[i]);
                if (index != -1) {
                    int position = findBloodIndex(item[i]);
                    if (position > -1) {
                        itemIcons[position].setVisibility(View.VISIBLE);
                    }
                }
            }
            // Preselect only once, so later resumes keep the user's choices.
            initialType = -1;
        }
    }

    /**
     * 回传所选状态并关闭页面
     */
    private void turnParentActivity() {
        Bundle bundle = new Bundle();
        StringBuilder result = new StringBuilder();
        // Labels of visible rows are joined in row order with commas, e.g. rows 1 and 3 selected
        // give "label1,label3"; with nothing visible the string is empty.
        for (int i = 0; i < iconIds.length; i++) {
            if (itemIcons[i].getVisibility() == View.VISIBLE) {
                if (result.length() > 0) {
                    result.append(",");
                }
                TextView textView = (TextView) findViewById(textIds[i]);
                result.append(textView.getText().toString());
            }
        }
        // The joined text becomes one int stored under TYPE in the launching intent, and that same
        // intent is returned as the result.
        bundle.putInt(TYPE, BloodState.getBloodStateInt(context, result.toString()));
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
