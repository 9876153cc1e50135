package com.mirelor.data.facade;

import android.widget.RadioGroup;

import com.mirelor.R;

import java.util.ArrayList;

/**
 * 评估页的时间段标签（全部、空腹、三餐前、三餐后）：显示该时间段的本周评估与测试建议
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final DataSuggest activity;

    TabCheckListener(DataSuggest activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index;
        if (checkedId == R.id.data_suggest_radio_empty) {
            index = 1;
        } else if (checkedId == R.id.data_suggest_radio_before) {
            index = 2;
        } else if (checkedId == R.id.data_suggest_radio_after) {
            index = 3;
        } else {
            index = 0;
        }
        activity.tabIndex = index;
        ArrayList<ArrayList<String>> content = activity.weekSuggestContent;
        // The week content is there only once LoadSuggestTask has finished.
        if (content == null || content.size() < 2) {
            return;
        }
        if (content.get(0).size() > index) {
            activity.allSuggestContent.setText(content.get(0).get(index));
        }
        if (content.get(1).size() > index) {
            activity.testSuggestContent.setText(content.get(1).get(index));
        }
    }
}
