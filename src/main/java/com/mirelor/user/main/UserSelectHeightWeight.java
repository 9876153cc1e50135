/*
 * Lets the user pick a height and a weight on two scrolling pickers and shows the picked values in
 * two text views. On the next button it writes both values into the bundle from the previous
 * screen and passes that bundle on through ModuleRouter. onCreate inflates the layout and keeps
 * the intent extras. It then calls initViews, which finds the views and calls initPickers, so the
 * extras and text views must be set before the pickers are built. The two text views are the
 * shared state: the pickers write into them on every selection, and onClick parses them back into
 * integers.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;

import app.util.CommonUtils;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.views.PickerView;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择身高和体重
 *
 */
public class UserSelectHeightWeight extends BaseActivity{
    /**
     * 身高和体重选择器
     */
    private PickerView heightPicker;
    private PickerView weightPicker;

    /**
     * header身高和体重布局
     */
    private RelativeLayout headerLayout;
    /**
     * footer身高和体重布局
     */
    private RelativeLayout footerLayout;
    /**
     * 身高和体重展示text
     */
    private TextView heightText;
    private TextView weightText;
    /**
     * 上一个界面传递过来的bundle
     */
    private Bundle extras;

    /**
     * 初始化view
     */
    private void initViews(){
        headerLayout = (RelativeLayout)findViewById(R.id.user_header);
        footerLayout = (RelativeLayout)findViewById(R.id.user_footer);

        heightText = (TextView)findViewById(R.id.user_height_text);
        weightText = (TextView)findViewById(R.id.user_weight_text);

        heightPicker = (PickerView)findViewById(R.id.height_picker);
        weightPicker = (PickerView)findViewById(R.id.weight_picker);

        // initPickers reads heightText and weightText, so it must run after those lookups.
        initPickers();
    }

    /**
     * 创建列表
     * @param start 起始值
     * @param end 结束值
     * @return List<String>
     */
    private List<String> createRange(int start,int end){
        // Builds string labels from start to end, both ends included, so the item at index i is
        // start + i; 50..230 gives 181 items.
        List<String> list = new ArrayList<String>();
        for (int i = start; i <= end; i++){
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * 初始化列表
     */
    private void initPickers(){

        // Gender is 1 when there are no extras. When extras exist but hold no "gender" key,
        // Bundle.getInt returns 0, which takes the non-1 defaults below.
        int gender = 1;
        if(extras != null) {
            gender = extras.getInt("gender");
        }

        //身高为空时按性别取默认值
        String temp = heightText.getText().toString().trim();
        StringBuffer sb = null;
        int selectedHeightIndex;
        // A number already in the text wins, and it must parse as an integer. Otherwise the
        // default is 170 for gender 1 and 160 for any other value. Despite its name,
        // selectedHeightIndex holds a height value, not a picker index.
        if(!TextUtils.isEmpty(temp)){
            selectedHeightIndex = Integer.parseInt(temp);
        } else if(gender==1){
            selectedHeightIndex = 170;
        } else {
            selectedHeightIndex = 160;
        }
        // Writes the chosen value back, so the text shows the default before the picker is ever
        // moved.
        sb = new StringBuffer();
        sb.append(selectedHeightIndex);
        heightText.setText(sb.toString());

        //体重为空时按性别取默认值
        temp = weightText.getText().toString().trim();
        int selectedWeightIndex;
        // Same rule for weight: existing text first, else 60 for gender 1 and 50 for any other
        // value.
        if(!TextUtils.isEmpty(temp)){
            selectedWeightIndex = Integer.parseInt(temp);
        } else if(gender==1){
            selectedWeightIndex = 60;
        } else {
            selectedWeightIndex = 50;
        }
        sb = new StringBuffer();
        sb.append(selectedWeightIndex);
        weightText.setText(sb.toString());

        heightPicker.setmMaxTextSize(getResources().getDimensionPixelSize(R.dimen.sl_text_24_5));
        heightPicker.setmMinTextSize(getResources().getDimensionPixelSize(R.dimen.md_text_16));
        heightPicker.setMargin_alpha(4.6f);
        // The list starts at 50, so the index is the value minus 50; a default of 170 selects
        // index 120, whose label is "170".
        heightPicker.setData(createRange(50, 230), selectedHeightIndex-50);
        heightPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // Reverses the offset used in setData, so index 120 becomes 170 and the text
                // always matches the picked label.
                heightText.setText(String.valueOf(index + 50));
            }
        });
        heightPicker.invalidate();

        weightPicker.setmMaxTextSize(getResources().getDimensionPixelSize(R.dimen.sl_text_24_5));
        weightPicker.setmMinTextSize(getResources().getDimensionPixelSize(R.dimen.md_text_16));
        weightPicker.setMargin_alpha(4.6f);

        // Weight labels run from 10 to 200 (191 items), so a value of 60 maps to index 50.
        weightPicker.setData(createRange(10, 200), selectedWeightIndex-10);
        weightPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                // Index 50 is shown as 60, the same offset used in setData.
                weightText.setText(String.valueOf(index + 10));
            }
        });
        weightPicker.invalidate();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View baseView = LayoutInflater.from(this).inflate(R.layout.user_select_height_weight, null);
        setContentView(baseView);
        CommonUtils.setViewMargin(UserSelectHeightWeight.this,baseView);
        setTitle(getResources().getString(R.string.user_title_register_step_3));
        // extras must be read before initViews, because initPickers uses it for the gender
        // default.
        extras = getIntent().getExtras();
        initViews();
        setbackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "c201");
                // The back button logs an analytics event and closes this screen without setting a
                // result.
                UserSelectHeightWeight.this.finish();

            }
        });
    }

    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.user_next) {
            MobclickAgent.onEvent(getBaseContext(), "c202");
            // Both texts are set from integers by initPickers or by the listeners, so they parse.
            // The values go into the same bundle that came in, so earlier entries such as gender
            // travel on with them.
            extras.putInt("height", Integer.parseInt(heightText.getText().toString()));
            extras.putInt("weight", Integer.parseInt(weightText.getText().toString()));

            ModuleRouter.getInstance(getApplicationContext()).showActivity(2237,extras);

        }
    }

}
