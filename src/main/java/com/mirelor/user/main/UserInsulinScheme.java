/*
 * Shows four insulin scheme rows, each with a check icon, and lets the user pick at most one of
 * them. Tapping a row toggles its icon and then returns right away, putting the chosen type id (or
 * -1) in the result intent under TYPE. On resume, a type id passed in under the same key is mapped
 * to its display name through a string array resource. That name is then matched against the row
 * labels to re-check the matching row.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.user.db.bean.UserInsulinType;

/**
 * 胰岛素方案
 */
public class UserInsulinScheme extends BaseBaseActivity implements View.OnClickListener {

    /**
     * The same key carries the preselected type id into onCreate and the chosen type id back out
     * in the result bundle.
     */
    public final static String TYPE = "insulinType";

    /**
     * The three id arrays run in parallel: index i in each names the same scheme row. onClick
     * hard-codes indexes 0 to 3 in this same order.
     */
    private int[] schemeLayoutIds = new int[] {
            R.id.user_insulin_a_zone_layout,
            R.id.user_insulin_a_lowserum_layout,
            R.id.user_insulin_ab_lowserum_layout,
            R.id.user_insulin_lc_layout
    };

    private int[] checkIconIds = new int[] {
            R.id.user_insulin_a_zone_check,
            R.id.user_insulin_a_lowserum_check,
            R.id.user_insulin_ab_lowserum_check,
            R.id.user_insulin_lc_check
    };

    private int[] nameViewIds = new int[] {
        R.id.user_insulin_a_zone,
        R.id.user_insulin_a_lowserum,
        R.id.user_insulin_ab_lowserum,
        R.id.user_insulin_lc
    };

    /**
     * Filled in onCreate from a resource array. onResume indexes it by the type's getIndex() to
     * get the label it should look for.
     */
    private String[] insulinTypeNames;



    private LinearLayout[] schemeLayouts;
    private ImageView[] checkIcons;


    /* 当前选中的胰岛素标示 */
    private int selectedType = -1;

    /**
     * 切换图标选择状态
     * @param idIndex 点击的图标位置
     */
    private void toggleIcon(int idIndex){
        ImageView icon = checkIcons[idIndex];
        // Tapping a row that is already checked clears it and leaves nothing checked. Otherwise
        // every icon is hidden first, so at most one stays visible.
        if (icon.getVisibility() == View.VISIBLE){
            icon.setVisibility(View.GONE);
        }else{
            for (int i=0; i<checkIconIds.length; i++){
                ImageView icon1 = checkIcons[i];
                icon1.setVisibility(View.GONE);
            }
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过胰岛素方案名称找到索引下标
     * @param name 方案名
     * @return 索引
     */
    private int findIndexByName(String name){
        // Matches against the text each row shows, so the label must equal the resource entry
        // exactly. Returns -1 when no row matches.
        for (int i=0; i< nameViewIds.length; i++) {
            TextView nameText = (TextView) findViewById(nameViewIds[i]);
            if (nameText.getText().toString().equals(name)) return i;
        }
        return -1;
    }

    /**
     * 绑定各方案点击事件
     */
    private void bindClickListeners(){
        for (int i=0; i<schemeLayouts.length; i++){
            schemeLayouts[i].setOnClickListener(this);
        }
    }

    /**
     * 加载需操作的视图
     */
    private void findViews(){
        // Must run before bindClickListeners and before onResume reads checkIcons, or those would
        // hit null arrays.
        this.schemeLayouts = new LinearLayout[this.schemeLayoutIds.length];
        for(int i=0; i<schemeLayoutIds.length; i++){
            schemeLayouts[i] = (LinearLayout) this.findViewById(schemeLayoutIds[i]);
        }

        this.checkIcons = new ImageView[this.checkIconIds.length];
        for (int i = 0; i<checkIconIds.length; i++){
            this.checkIcons[i] = (ImageView) this.findViewById(this.checkIconIds[i]);
        }
    }

    /**
     * 归还数据给父页面
     */
    private void turnParentActivity(){

        Bundle bundle = new Bundle();
        int typeId = -1;
        // The first visible icon decides the result: its row label is turned back into a
        // UserInsulinType by name. With no icon visible, typeId stays -1.
        for (int i=0; i<checkIcons.length; i++){
            ImageView icon = checkIcons[i];
            if (icon.getVisibility() == View.VISIBLE){
                TextView nameText = (TextView) findViewById(nameViewIds[i]);
                String name = nameText.getText().toString();
                UserInsulinType type = UserInsulinType.getInsulinTypeByName(getBaseContext(), name);
                typeId = type.getTypeId();
                break;
            }
        }

        bundle.putInt(TYPE, typeId);
        Intent intent = this.getIntent();
        intent.putExtras(bundle);
        // RESULT_OK is sent on every path, including back and an empty choice, so the caller tells
        // these apart by the -1 id.
        setResult(RESULT_OK, intent);
        finish();
    }



    @Override
    public void onBackClick() {

        this.turnParentActivity();
    }

    @Override
    public void onClick(View v) {
        // A click on a view whose id is not listed toggles nothing but still returns the current
        // selection below.
        switch (v.getId()){
            case R.id.user_insulin_a_zone_layout:
                toggleIcon(0);
                break;
            case R.id.user_insulin_a_lowserum_layout:
                toggleIcon(1);
                break;
            case R.id.user_insulin_ab_lowserum_layout:
                toggleIcon(2);
                break;
            case R.id.user_insulin_lc_layout:
                toggleIcon(3);
                break;
        }
        // Each tap ends the screen, so a visit records only a single toggle.
        this.turnParentActivity();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_insulin_scheme);
        setTitle(getString(R.string.user_insulin));

        this.insulinTypeNames = this.getResources().getStringArray(R.array.select_insulin);

        if (this.getIntent() != null){
            this.selectedType = this.getIntent().getIntExtra(TYPE, -1);

        }

        findViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only ids above zero are restored. For example, selectedType 3 loads the type with id 3,
        // reads the label at its getIndex() position, finds the row with that label and shows that
        // row's check icon.
        if (this.selectedType > 0){
            UserInsulinType type = UserInsulinType.getUserInsulinTypeById(this.selectedType);
            int index = findIndexByName(this.insulinTypeNames[type.getIndex()]);
            if (index > -1)
                this.checkIcons[index].setVisibility(View.VISIBLE);
        }
    }
}
