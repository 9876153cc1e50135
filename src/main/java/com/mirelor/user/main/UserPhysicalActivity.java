/*
 * Single-choice picker of four options, each a row whose check icon marks the selection. A row tap
 * toggles that row's icon, hiding the others. Then, if any icon is visible, it returns that icon's
 * 0-based index under SPORT as RESULT_OK and closes. Tapping the already-selected row hides its
 * icon, so nothing is returned and the screen stays open.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * 体力
 *
 */
public class UserPhysicalActivity extends BaseBaseActivity implements View.OnClickListener {
    public static final String SPORT = "sport";
    /**
     * Row ids and icon ids are parallel arrays: row i owns icon i, and onClick and selectSport use
     * the same order.
     */
    private final int[] sportIds = {R.id.mirelor_user_sport_ll_mineral_water, R.id.mirelor_user_sport_ll_power, R.id.mirelor_user_sport_ll_medium, R.id.mirelor_user_sport_ll_tired};
    private final int[] sportImageIds = {R.id.mirelor_user_sport_ll_mineral_water_selected_icon, R.id.mirelor_user_sport_ll_power_selected_icon, R.id.mirelor_user_sport_ll_medium_selected_icon, R.id.mirelor_user_sport_ll_tired_selected_icon};
    private LinearLayout[] sportLayouts = new LinearLayout[sportIds.length];
    private ImageView[] sportImages = new ImageView[sportImageIds.length];

    private int sportType;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.drnurse_user_sport);

        setTitle(getString(R.string.user_setting_sport));
        findViews();
        bindClicks();

        if(getIntent() != null){
            // A missing extra gives 0, which selects nothing.
            sportType = getIntent().getIntExtra(UserPhysicalActivity.SPORT,0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The incoming value is read as 1-based, so 2 shows icon index 1.
        if(sportType > 0){
            sportImages[sportType - 1].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mirelor_user_sport_ll_mineral_water:
                selectSport(0);
                break;

            case R.id.mirelor_user_sport_ll_power:
                selectSport(1);
                break;

            case R.id.mirelor_user_sport_ll_medium:
                selectSport(2);
                break;

            case R.id.mirelor_user_sport_ll_tired:
                selectSport(3);
                break;

            // Clicks from other views still reach turnParentActivity.
            default:
                break;
        }

        turnParentActivity();
    }

    private void selectSport(int typeIndex) {
        // Toggles the icon. A visible icon is hidden; otherwise all icons are hidden and only this
        // one is shown, so at most one is ever visible.
        if (sportImages[typeIndex].getVisibility() == View.VISIBLE) {
            sportImages[typeIndex].setVisibility(View.GONE);
        } else {
            for (int i = 0; i < sportImageIds.length; i++) {
                sportImages[i].setVisibility(View.GONE);
            }
            sportImages[typeIndex].setVisibility(View.VISIBLE);
        }
    }


    private void bindClicks() {
        for (int i = 0; i < sportLayouts.length; i++) {
            sportLayouts[i].setOnClickListener(this);
        }
    }

    private void findViews() {
        int i;
        for (i = 0; i < sportIds.length; i++) {
            sportLayouts[i] = (LinearLayout) findViewById(sportIds[i]);
        }

        for (i = 0; i < sportImageIds.length; i++) {
            sportImages[i] = (ImageView) findViewById(sportImageIds[i]);
        }
    }

    private void turnParentActivity() {
        Bundle data = new Bundle();
        int index = -1;
        // The first visible icon wins, and -1 means none is visible.
        for (int i = 0; i < sportImageIds.length; i++) {
            if (sportImages[i].getVisibility() == View.VISIBLE) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            data.putInt(SPORT, index);
            // The launching intent is sent back, so its own extras return with SPORT overwritten.
            Intent intent = getIntent();
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }
}
