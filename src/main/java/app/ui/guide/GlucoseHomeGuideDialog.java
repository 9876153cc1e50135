/*
 * Shows a multi-step guide dialog. onCreate inflates the guide layout, fills a sample value view,
 * looks up the guide panels and wires three buttons plus the root view to one shared handler. Each
 * tap calls updateGuideStep with the current step and only then increments currentStep, so the
 * first tap shows step 0, the second shows step 1 and the third dismisses the dialog.
 */
package app.ui.guide;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.BaseDialog;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.views.DataValueView;

public class GlucoseHomeGuideDialog extends BaseDialog {
    private static final String TAG = "GlucoseHomeGuide";
    /**
     * Kept for the dp-to-pixel conversions and the unit lookup in onCreate.
     */
    private Context context;
    /**
     * Read by updateGuideStep before each increment; any value of 2 or more dismisses the dialog.
     */
    private int currentStep = 0;

    /**
     * These guide views stay null until onCreate assigns them, and updateGuideStep uses them
     * without checks, so it must not run earlier.
     */
    private ConstraintLayout thirdGuideLayout;
    private LinearLayout firstGuideLayout;
    private View secondGuideView;
    private LinearLayout secondGuideLayout;
    private View fourthGuideView;
    private Button nextButton1, nextButton2, nextButton3;
    public GlucoseHomeGuideDialog(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Step 0 hides the second and third panels and shows the first; step 1 hides the first and
     * shows the inner input view, leaving the others as step 0 set them.
     */
    private void updateGuideStep(){
        if(currentStep == 0){
            //第一步
            thirdGuideLayout.setVisibility(View.GONE);
            secondGuideView.setVisibility(View.GONE);
            secondGuideLayout.setVisibility(View.GONE);
            firstGuideLayout.setVisibility(View.VISIBLE);
        }else if(currentStep == 1) {
            //第二步
            firstGuideLayout.setVisibility(View.GONE);
            fourthGuideView.setVisibility(View.VISIBLE);
        }else{
            dismiss();
        }

    }

    /**
     * 动态获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no dimen of that name, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent view; setContentView below attaches it to the dialog.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mirelor_dlf_guide_home, null);

        DataValueView guide_home_enter_click_icon_layout = rootView.findViewById(R.id.guide_home_enter_progress);
        // Fills the value view with a fixed 5.9, shown in the unit that DataCommon returns.
        guide_home_enter_click_icon_layout.setValue(5.9f);
        guide_home_enter_click_icon_layout.setProgressUseType("TYPE_RECORD");
        // Widths are given in dp and turned into pixels: 11 for the progress view and 22 for its
        // track.
        guide_home_enter_click_icon_layout.setProgressViewWidth((int) CommonUtils.dip2px(context,11));
        guide_home_enter_click_icon_layout.setProgressViewTrackWidth((int) CommonUtils.dip2px(context,22));
        guide_home_enter_click_icon_layout.setUnit(DataCommon.getDataUnit(context));

        thirdGuideLayout = rootView.findViewById(R.id.glucose_home_third_guide_layout);
        firstGuideLayout = rootView.findViewById(R.id.glucose_home_guide_input_layout);
        secondGuideView = rootView.findViewById(R.id.guide_home_circle_view);
        secondGuideLayout = rootView.findViewById(R.id.glucose_home_second_guide_layout);
        nextButton1 = rootView.findViewById(R.id.glucose_home_guide_btn_1);
        nextButton2 = rootView.findViewById(R.id.glucose_home_guide_btn_2);
        nextButton3 = rootView.findViewById(R.id.glucose_home_guide_btn_3);
        fourthGuideView = rootView.findViewById(R.id.glucose_home_guide_input_inner_layout);

        // All four listeners run the same two steps, so tapping any button or the background
        // advances the guide; updateGuideStep must run before the increment, or the first tap
        // would jump straight to step 1 and skip the step 0 panel setup.
        nextButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGuideStep();
                currentStep++;
            }
        });

        nextButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGuideStep();
                currentStep++;
            }
        });

        nextButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGuideStep();
                currentStep++;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGuideStep();
                currentStep++;
            }
        });

        setContentView(rootView);

    }
}
