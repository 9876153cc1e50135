/*
 * Shows a dialog at the bottom of the screen that lets the user pick one sample type, blood, mock
 * blood or standard paper, and reports the choice to a listener. The caller passes a bit mask of
 * the options to show and sets the current selection through setSelType. onCreate inflates and
 * binds the views, and onStart hides or shows each option from the mask and highlights the
 * selected one. Clicking an option stores and highlights it, calls the listener if one was given
 * and dismisses the dialog. Cancel or any other click only dismisses.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.device.spug.SPUGSampleType;

public class SelectSampleTypeDialog extends Dialog implements View.OnClickListener {
    private OnSampleTypeSelectedListener listener;
    private TextView mockBloodText;
    private TextView bloodText;
    private TextView standardPaperText;
    private TextView cancelView;

    private IconTextView mockBloodIcon;
    private IconTextView bloodIcon;
    private IconTextView standardPaperIcon;

    private LinearLayout mockBloodLayout;
    private LinearLayout standardPaperLayout;
    private LinearLayout bloodLayout;
    /**
     * Bit mask of visible options, built from SampleTypeDialogShowOption values.
     */
    private int showType;

    /**
     * Currently highlighted type; it must be non-null by the time onStart runs, because
     * updateSelection switches on it.
     */
    private SPUGSampleType selType;


    public SelectSampleTypeDialog(@NonNull Context context, int showType, OnSampleTypeSelectedListener listener) {
        super(context, R.style.common_dialog_screen_middle);
        this.listener = listener;
        this.showType = showType;

    }

    /**
     * Each value is a distinct power of two, so options combine with bitwise OR into showType, for
     * example the blood value 1 OR the standard paper value 4 gives 5.
     */
    public enum SampleTypeDialogShowOption {

        SHOW_BLOOD_OPTION("show_blood", 1), SHOW_MOCK_BLOOD_OPTION("show_mock_blood", 2), SHOW_STANDARD_PAPER_OPTION("show_stand_paper", 4);

        private int value;
        private String name;

        SampleTypeDialogShowOption(String name, int value) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 布局更新
     */
    private void updateSelection() {
        // Each case paints its own option blue with the selected background and the other two gray
        // with the unselected one; any other value leaves the views as they were.
        int selectedColor = getContext().getResources().getColor(R.color.color_blue);
        int unSelectedColor = getContext().getResources().getColor(R.color.color_gray);

        switch (selType) {
            case BLOOD:
                bloodText.setTextColor(selectedColor);
                bloodIcon.setTextColor(selectedColor);
                bloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_sel);

                mockBloodText.setTextColor(unSelectedColor);
                mockBloodIcon.setTextColor(unSelectedColor);
                mockBloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);


                standardPaperText.setTextColor(unSelectedColor);
                standardPaperIcon.setTextColor(unSelectedColor);
                standardPaperLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);

                break;
            case MOCK_BLOOD:

                mockBloodText.setTextColor(selectedColor);
                mockBloodIcon.setTextColor(selectedColor);
                mockBloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_sel);


                bloodText.setTextColor(unSelectedColor);
                bloodIcon.setTextColor(unSelectedColor);
                bloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);

                standardPaperText.setTextColor(unSelectedColor);
                standardPaperIcon.setTextColor(unSelectedColor);
                standardPaperLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);

                break;
            case STANDARD_PAPER:

                standardPaperText.setTextColor(selectedColor);
                standardPaperIcon.setTextColor(selectedColor);
                standardPaperLayout.setBackgroundResource(R.drawable.bg_select_sample_type_sel);


                mockBloodText.setTextColor(unSelectedColor);
                mockBloodIcon.setTextColor(unSelectedColor);
                mockBloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);

                bloodText.setTextColor(unSelectedColor);
                bloodIcon.setTextColor(unSelectedColor);
                bloodLayout.setBackgroundResource(R.drawable.bg_select_sample_type_unsel);

                break;
        }

    }

    /**
     * 根据{@link #showType}更新布局
     */
    private void updateVisibility() {
        // An option is visible only if its bit is set in showType. Example: showType 3 (1 | 2)
        // shows blood and mock blood and hides standard paper, and 0 hides all three.
        if ((SampleTypeDialogShowOption.SHOW_MOCK_BLOOD_OPTION.getValue() & showType) > 0) {
            mockBloodLayout.setVisibility(View.VISIBLE);
        } else {
            mockBloodLayout.setVisibility(View.GONE);
        }

        if ((SampleTypeDialogShowOption.SHOW_BLOOD_OPTION.getValue() & showType) > 0) {
            bloodLayout.setVisibility(View.VISIBLE);
        } else {
            bloodLayout.setVisibility(View.GONE);
        }

        if ((SampleTypeDialogShowOption.SHOW_STANDARD_PAPER_OPTION.getValue() & showType) > 0) {
            standardPaperLayout.setVisibility(View.VISIBLE);
        } else {
            standardPaperLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // The three option rows behave alike: remember the type, repaint, notify the listener if
        // there is one, then dismiss, with the listener running before dismiss.
        switch (v.getId()) {
            case R.id.layout_mock_blood:
                selType = SPUGSampleType.MOCK_BLOOD;
                updateSelection();
                if (listener != null)
                    listener.onSelected(selType);
                dismiss();
                break;
            case R.id.layout_test_paper:
                selType = SPUGSampleType.STANDARD_PAPER;
                updateSelection();
                if (listener != null)
                    listener.onSelected(selType);
                dismiss();
                break;
            case R.id.layout_blood:
                selType = SPUGSampleType.BLOOD;
                updateSelection();
                if (listener != null)
                    listener.onSelected(selType);
                dismiss();
                break;
            // Cancel and any other id close without notifying the listener and leave selType
            // unchanged.
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sample_type);
        Window window = getWindow();
        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);


        mockBloodText = (TextView) findViewById(R.id.tv_mock_blood);
        bloodText = (TextView) findViewById(R.id.tv_blood);
        standardPaperText = (TextView) findViewById(R.id.tv_test_paper);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        mockBloodIcon = (IconTextView) findViewById(R.id.icon_mock_blood);
        bloodIcon = (IconTextView) findViewById(R.id.icon_blood);
        standardPaperIcon = (IconTextView) findViewById(R.id.icon_test_paper);

        mockBloodLayout = (LinearLayout) findViewById(R.id.layout_mock_blood);
        bloodLayout = (LinearLayout) findViewById(R.id.layout_blood);
        standardPaperLayout = (LinearLayout) findViewById(R.id.layout_test_paper);

        // The option rows and the cancel text are routed to onClick, which tells them apart by
        // view id.
        standardPaperLayout.setOnClickListener(this);
        bloodLayout.setOnClickListener(this);
        mockBloodLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Reassigns the mask given to the constructor; the views are updated from it in onStart.
        setShowType(showType);

    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog is shown, so a mask or selection set after creation takes
        // effect on the next show.
        updateVisibility();
        updateSelection();
    }

    /**
     * 设置选择对话框选中类型
     *
     * @param type 选中的样本类型
     * @see {@link SPUGSampleType}
     */
    public void setSelType(SPUGSampleType type) {
        // Only stores the type; the highlight changes on the next onStart or option click.
        this.selType = type;
    }


    /**
     * 设置样本类型选择对话框的样本类型，
     * 使用{@code showType}标记为可以显示的样本类型 位运算
     *
     * @param type 可显示样本类型的位标记
     */
    public void setShowType(int type) {
        // Only stores the mask; visibility is applied in onStart, so a call while the dialog is
        // showing has no visible effect until it is shown again.
        this.showType = type;

    }

    public interface OnSampleTypeSelectedListener {
        void onSelected(SPUGSampleType type);
    }
}
