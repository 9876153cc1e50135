/*
 * Lets the user tick treatment methods and drugs, then returns both selections to the caller as
 * two flag ints in the result intent. Each option is a row layout, and the visibility of its check
 * image is the selection state; onClick maps row ids to indexes and toggles them. The fifth method
 * excludes the others, and the fourth method shows the drug section. onCreate reads the previous
 * flags from the launching intent and onResume re-ticks the matching rows. The back key or title
 * back button packs the visible checks through turnParentActivity, which refuses to finish when
 * the METHOD_3 bit is set but no drug is ticked.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.message.db.bean.UaTreatMethod;
import com.mirelor.user.db.bean.UserUaDrugsType;

/**
 * <b>功能描述：</b>处理方法及药物选择页面<br>
 * <b>功能说明：</b>选择处理方法,参数可以为多选<br>
 */
public class UserUaTrearMethod extends BaseBaseActivity implements android.view.View.OnClickListener {

    /**
     * 处理方式返回的参数
     */
    public static final String METHOD = "methods";
    /**
     * 用户使用的胰岛素类型
     */
    public static final String TYPE = "insulinType";
    /**
     * Holds the drug rows and is visible only while the fourth method row is ticked.
     */
    private LinearLayout drugLayout;

    /**
     * The layout, image and text id arrays are parallel: index i in each refers to the same method
     * row. toggleMethodCheck, onClick and the bit assignments in turnParentActivity all rely on
     * this order.
     */
    private int[] methodLayoutIds = {
            R.id.metholdLayout1,
            R.id.metholdLayout2,
            R.id.metholdLayout3,
            R.id.metholdLayout4,
            R.id.metholdLayout5
    };

    private int[] methodImageIds = {
            R.id.methodCheck1,
            R.id.methodCheck2,
            R.id.methodCheck3,
            R.id.methodCheck4,
            R.id.methodCheck5
    };

    private int[] methodTextIds = {
            R.id.method1,
            R.id.method2,
            R.id.method3,
            R.id.method4,
            R.id.method5
    };

    private LinearLayout[] methodLayouts = new LinearLayout[methodLayoutIds.length];
    private ImageView[] methodChecks = new ImageView[methodImageIds.length];
    private String[] methodNames = new String[methodTextIds.length];
    /**
     * Method flags from the launching intent, or -1 when none were passed. onResume restores ticks
     * from them, and turnParentActivity overwrites them.
     */
    private int selectedMethods = -1;

    private int[] insulinLayoutIds = {
            R.id.drugLayout1,
            R.id.drugLayout2,
            R.id.drugLayout3,
            R.id.drugLayout4,
            R.id.drugLayout5
    };

    private int[] insulinImageIds = {
            R.id.drugCheck1,
            R.id.drugCheck2,
            R.id.drugCheck3,
            R.id.drugCheck4,
            R.id.drugCheck5
    };

    private int[] insulinTextIds = {
            R.id.drug1,
            R.id.drug2,
            R.id.drug3,
            R.id.drug4,
            R.id.drug5
    };

    private LinearLayout[] insulinLayouts = new LinearLayout[insulinLayoutIds.length];
    private ImageView[] insulinChecks = new ImageView[insulinImageIds.length];
    /**
     * Drug flags from the launching intent, or -1 when none were passed; onResume is the only
     * reader.
     */
    private int selectedInsulinTypes = -1;

    /**
     * Drug labels from the uatreat_drugs array resource, indexed by drug row in onResume, so the
     * array needs at least as many entries as there are drug rows.
     */
    private String[] drugNames;

    /**
     * Drugs are a plain multi-select, so a drug row never clears another.
     */
    private void toggleInsulinCheck(int insulinIndex) {
        ImageView imageCheck = insulinChecks[insulinIndex];
        if (imageCheck.getVisibility() == View.VISIBLE) {
            imageCheck.setVisibility(View.GONE);
        } else {
            imageCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips one method's tick and keeps the rows exclusive. Ticking index 4 first clears every
     * row; ticking any other row clears index 4. Index 3 also shows or hides the drug section
     * along with its tick. For example, with rows 0 and 3 ticked, clicking row 4 hides both
     * checks, ticks row 4 and hides the drug section.
     */
    private void toggleMethodCheck(int methodIndex) {
        // check the current is visible or not
        ImageView imageCheck = methodChecks[methodIndex];
        if (imageCheck.getVisibility() == View.VISIBLE) {
            imageCheck.setVisibility(View.GONE);
            // set the drugLayout visibility to gone when hide the method3 checkbox
            if (methodIndex == 3) {
                drugLayout.setVisibility(View.GONE);
            }
        } else {
            // if the last method is checked, hide all other checks; otherwise hide the last one
            if (methodIndex == methodImageIds.length - 1) {
                for (int i = 0; i < methodImageIds.length; i++) {
                    methodChecks[i].setVisibility(View.GONE);
                }
            } else {
                methodChecks[methodImageIds.length - 1].setVisibility(View.GONE);
            }
            imageCheck.setVisibility(View.VISIBLE);
            if (methodIndex == 3) {
                drugLayout.setVisibility(View.VISIBLE);
            }
        }
        // Toggling index 4 either way leaves the drug section hidden; when row 4 is ticked, the
        // loop above has already cleared row 3.
        if (methodIndex == 4) {
            drugLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        for (int i = 0; i < methodLayouts.length; i++) {
            methodLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < insulinLayouts.length; i++) {
            insulinLayouts[i].setOnClickListener(this);
        }
    }

    private void findViews() {
        for (int i = 0; i < methodLayoutIds.length; i++) {
            methodLayouts[i] = (LinearLayout) findViewById(methodLayoutIds[i]);
        }
        for (int i = 0; i < methodImageIds.length; i++) {
            methodChecks[i] = (ImageView) findViewById(methodImageIds[i]);
        }
        for (int i = 0; i < methodTextIds.length; i++) {
            methodNames[i] = ((TextView) findViewById(methodTextIds[i])).getText().toString().trim();
        }

        drugLayout = ((LinearLayout) findViewById(R.id.uatreat_drugs));
        for (int i = 0; i < insulinLayoutIds.length; i++) {
            insulinLayouts[i] = (LinearLayout) findViewById(insulinLayoutIds[i]);
        }
        for (int i = 0; i < insulinImageIds.length; i++) {
            insulinChecks[i] = (ImageView) findViewById(insulinImageIds[i]);
        }
    }

    /**
     * Collects the selected methods and drugs as bit flags and returns them to the caller.
     * <p>
     * If the fourth method is selected, at least one drug must be selected.
     */
    private void turnParentActivity() {
        Bundle bundle = new Bundle();
        int methodType = 0;
        // The bits do not follow row order: rows 0 to 3 give 1, 2, 8 and 4. For example, rows 0
        // and 3 ticked give 1 | 4 = 5. A ticked fifth row sets 10000 alone and ignores the other
        // rows.
        if (methodChecks[methodChecks.length - 1].getVisibility() == View.VISIBLE) {
            // the last option excludes all other methods
            methodType = 10000;
        } else {
            if (methodChecks[0].getVisibility() == View.VISIBLE) {
                methodType |= 1;
            }
            if (methodChecks[1].getVisibility() == View.VISIBLE) {
                methodType |= 2;
            }
            if (methodChecks[2].getVisibility() == View.VISIBLE) {
                methodType |= 8;
            }
            if (methodChecks[3].getVisibility() == View.VISIBLE) {
                methodType |= 4;
            }
        }
        selectedMethods = methodType;
        bundle.putInt(METHOD, methodType);
        int insulinType = 0;
        // Each ticked drug label is read again from its view, resolved to a type id and ORed into
        // the flags.
        for (int i = 0; i < insulinImageIds.length; i++) {
            if (insulinChecks[i].getVisibility() == View.VISIBLE) {
                String insulinName = ((TextView) findViewById(insulinTextIds[i])).getText().toString();
                UserUaDrugsType insulin = UserUaDrugsType.getInsulinTypeByName(getBaseContext(),insulinName);
                insulinType |= insulin.getTypeId();
            }
        }
        bundle.putInt(TYPE, insulinType);
        // This check runs after the bundle is filled but before setResult, so on failure the
        // activity stays open with a toast and no result is set.
        if ((selectedMethods & UaTreatMethod.METHOD_3.getTypeId()) > 0 && insulinType == 0) {
            ToastUtil.ToastMessage(this, "请选择药物");
            return;
        }
        // The result reuses the launching intent, so its existing extras go back to the caller
        // together with the new ones.
        Intent i = getIntent();
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackClick() {
        turnParentActivity();
    }

    @Override
    public void onClick(View v) {
        // Row ids map to zero-based indexes in the same order as the id arrays.
        switch (v.getId()) {
            case R.id.metholdLayout1:
                toggleMethodCheck(0);
                break;
            case R.id.metholdLayout2:
                toggleMethodCheck(1);
                break;
            case R.id.metholdLayout3:
                toggleMethodCheck(2);
                break;
            case R.id.metholdLayout4:
                toggleMethodCheck(3);
                break;
            case R.id.metholdLayout5:
                toggleMethodCheck(4);
                break;
            case R.id.drugLayout1:
                toggleInsulinCheck(0);
                break;
            case R.id.drugLayout2:
                toggleInsulinCheck(1);
                break;
            case R.id.drugLayout3:
                toggleInsulinCheck(2);
                break;
            case R.id.drugLayout4:
                toggleInsulinCheck(3);
                break;
            case R.id.drugLayout5:
                toggleInsulinCheck(4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_uatrearmethod_activity);
        setTitle(getString(R.string.method_selectmethod22));
        //查找view
        findViews();
        //设置监听
        bindClickListeners();
        drugNames = getResources().getStringArray(R.array.uatreat_drugs);
        if (getIntent() != null) {
            // The previous method flags are read under the key "method", not the METHOD constant
            // used for the result.
            selectedMethods = getIntent().getIntExtra("method", -1);
            selectedInsulinTypes = getIntent().getIntExtra(TYPE, -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                turnParentActivity();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isAaidSelected = false;
        // Restores ticks by checking whether each row's label appears as a substring of the text
        // that UaTreatMethod.getTreatString builds from the saved flags.
        if (selectedMethods > 0) {
            String methodNamesStr = UaTreatMethod.getTreatString(this, selectedMethods);
            for (int i = 0; i < methodTextIds.length; i++) {
                if (methodNamesStr.contains(methodNames[i])) {
                    methodChecks[i].setVisibility(View.VISIBLE);
                }
            }
            // The drug section is restored only when the fourth method row ended up ticked and
            // positive drug flags were passed.
            if (methodChecks[3].getVisibility() == View.VISIBLE) {
                isAaidSelected = true;
            }
        }
        if (!(selectedInsulinTypes > 0 && isAaidSelected)) {
            return;
        }
        drugLayout.setVisibility(View.VISIBLE);
        // Each drug label's type id is ANDed with the saved flags. For example, saved flags of 6
        // tick a row whose id is 2 or 4, but not a row whose id is 1.
        for (int i = insulinChecks.length - 1; i >= 0; i--) {
            UserUaDrugsType insulin = UserUaDrugsType.getUserInsulinTypeByName(this, drugNames[i]);
            if ((insulin.getTypeId() & selectedInsulinTypes) > 0) {
                insulinChecks[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
