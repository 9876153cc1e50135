/*
 * Picker for one of three pregnancy states that maps between rows and indexes of the
 * mirelor_drnurse_user_keep_fit_pregnancys string array by comparing text, so row order need not
 * match array order. The incoming TYPE index selects the row whose label equals that array entry.
 * A row tap toggles its icon and hides the others, and the result is the array index of the
 * visible row's label. Any row tap and the back action both return RESULT_OK with TYPE, which is
 * -1 when nothing is selected or no label matches.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 孕期状态选择
 *
 */
public class UserPregnancyActivity extends BaseActivity implements View.OnClickListener {
    public static final String TYPE = "pregnancy_type";
    private final int[] layoutIds = {R.id.mirelor_user_sport_ll_mineral_water, R.id.mirelor_user_sport_ll_power, R.id.mirelor_user_sport_ll_medium};
    private final int[] imageIds = {R.id.mirelor_user_sport_ll_mineral_water_selected_icon, R.id.mirelor_user_sport_ll_power_selected_icon, R.id.mirelor_user_sport_ll_medium_selected_icon};
    /**
     * Label views for each row, in the same order as layoutIds and imageIds.
     */
    private final int[] textIds = {R.id.mirelor_user_pregnancy_prepare_text, R.id.mirelor_user_pregnancy_pregnant_text, R.id.mirelor_user_pregnancy_lactation_text};
    private LinearLayout[] layouts = new LinearLayout[layoutIds.length];
    private ImageView[] images = new ImageView[imageIds.length];

    private String[] typeNames;

    /**
     * Index into typeNames; -1 means there is no prior choice.
     */
    private int pregnancyType = -1;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.drnurse_user_pregnancy);

        setTitle(getString(R.string.user_setting_pregnancy));

        typeNames = getResources().getStringArray(R.array.mirelor_drnurse_user_keep_fit_pregnancys);
        if(getIntent() != null){
            pregnancyType = getIntent().getIntExtra(UserPregnancyActivity.TYPE, -1);
        }
        findViews();
        bindClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pregnancyType must be below the array length, or indexing typeNames throws. A label with
        // no matching row leaves every icon hidden.
        if(pregnancyType> -1){
            int index = findTypeIndexByText(typeNames[pregnancyType]);
            if(index > -1) images[index].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        // Back returns the current choice instead of cancelling.
        turnParentActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirelor_user_sport_ll_mineral_water:
                selectType(0);
                break;

            case R.id.mirelor_user_sport_ll_power:
                selectType(1);
                break;

            case R.id.mirelor_user_sport_ll_medium:
                selectType(2);
                break;

            default:
                break;
        }
        // Runs after the toggle, so tapping the selected row deselects it and returns -1.
        turnParentActivity();
        finish();
    }

    private void selectType(int typeIndex) {
        // A visible icon is hidden; otherwise all are hidden and only this one is shown, so at
        // most one is visible.
        if (images[typeIndex].getVisibility() == View.VISIBLE) {
           images[typeIndex].setVisibility(View.GONE);
        } else {
            for (int i = 0; i < imageIds.length; i++) {
                images[i].setVisibility(View.GONE);
            }
            images[typeIndex].setVisibility(View.VISIBLE);
        }
    }

    private int findTypeIndexByText(String type){
        for(int i = 0; i < textIds.length; i++){
            // Looks up the label views on each call and returns the first row whose text equals
            // type exactly.
            TextView textView = (TextView) findViewById(textIds[i]);
            if(textView.getText().toString().equals(type)) return i;
        }
        return -1;
    }

    private int findTypeIndex(String type){
        for(int i = 0; i < typeNames.length; i++){
            // Exact match against the array; returns -1 when type is not in it.
            if(typeNames[i].equals(type)) return i;
        }
        return -1;
    }

    private void bindClicks() {
        for (int i = 0; i < layouts.length; i++) {
            layouts[i].setOnClickListener(this);
        }
    }

    private void findViews() {
        int i;
        for (i = 0; i < layoutIds.length; i++) {
            layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
        }

        for (i = 0; i < imageIds.length; i++) {
            images[i] = (ImageView) findViewById(imageIds[i]);
        }
    }

    private void turnParentActivity() {
        Bundle data = new Bundle();
        int index = -1;
        for (int i = 0; i < imageIds.length; i++) {
            if (images[i].getVisibility() == View.VISIBLE) {
                // Converts the row's label back to an array index, so the returned value follows
                // typeNames order, not row order. For example, if the label equals typeNames[2],
                // TYPE is 2 whatever the row.
                TextView textView = (TextView) findViewById(textIds[i]);
                index = findTypeIndex(textView.getText().toString());
                break;
            }
        }
        // Stored even when it is -1, and the activity finishes with RESULT_OK either way.
        data.putInt(TYPE, index);
        Intent intent = getIntent();
        intent.putExtras(data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
