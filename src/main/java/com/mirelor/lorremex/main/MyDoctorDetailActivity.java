/*
 * Shows the details of a doctor passed in as a Parcelable ModelFriend under "doctor_info", and
 * closes at once if it is missing. Hospital, department and title go into fixed items. Signature,
 * field, introduction and academic text sit in four collapsible text views, each with a toggle
 * icon and an expand layout. After binding, a Handler message posted 50 ms later measures each
 * text and shows the expand control only where the text runs past two lines. Tapping a text or its
 * icon then switches it between two lines and unlimited lines.
 */
package com.mirelor.lorremex.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ItemWithSubTitle;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * Title: 我的医生详情<br>
 * Description: 我的医生详情界面
 */
public class MyDoctorDetailActivity extends BaseActivity implements View.OnClickListener {

    private ItemWithSubTitle hospitalItem;
    private ItemWithSubTitle departmentItem;
    private ItemWithSubTitle titleItem;

    private TextView signatureView;
    private TextView fieldView;
    private TextView introductionView;
    private TextView academicView;

    private IconTextView signatureToggle;
    private IconTextView fieldToggle;
    private IconTextView introductionToggle;
    private IconTextView academicToggle;

    private LinearLayout signatureLayout;
    private LinearLayout fieldLayout;
    private LinearLayout introductionLayout;
    private LinearLayout academicLayout;

    private ModelFriend doctorInfo;

    /**
     * Line limit of a collapsed text. toggleExpand compares against it to tell whether a text is
     * currently collapsed.
     */
    private final int collapsedMaxLines = 2;
    private final int initialOffset = 0;
    /**
     * Message 0 runs updateExpandVisibility. It is posted with a delay so the text views have been
     * laid out and getLineCount gives real values.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateExpandVisibility();
                    break;
            }
        }
    };

    /**
     * 展开/折叠文字
     *
     * @param text
     * @param toggle
     */
    private void toggleExpand(TextView text, IconTextView toggle) {
        // Exactly two lines counts as collapsed, so the text expands and the icon turns 180
        // degrees. Any other limit, including the temporary 3 set in bindDoctorInfo, collapses
        // back to two. getMaxLines needs API 16, which is why onClick carries @TargetApi.
        if (text.getMaxLines() == collapsedMaxLines) {
            text.setMaxLines(Integer.MAX_VALUE);
            toggle.setRotation(180);
        } else {
            text.setMaxLines(collapsedMaxLines);
            toggle.setRotation(0);
        }
    }

    private void bindDoctorInfo() {
        hospitalItem.setContent(doctorInfo.getHospital(this));
        departmentItem.setContent(doctorInfo.getDepartment(this));
        titleItem.setContent(doctorInfo.getTitle());

        // A temporary limit of three lets the later line count go above two when a text overflows.
        // For example, a text that wraps to six lines still counts as more than two.
        signatureView.setMaxLines(3);
        fieldView.setMaxLines(3);
        introductionView.setMaxLines(3);
        academicView.setMaxLines(3);
        signatureView.setText(doctorInfo.getSignature());
        fieldView.setText(doctorInfo.getField());
        introductionView.setText(doctorInfo.getIntroduction());
        academicView.setText(doctorInfo.getAcademic());

        // Placeholders are set before measuring, so blank fields are measured as the placeholder
        // text.
        setEmptyPlaceholders();
        // The 50 ms delay lets the first layout pass finish before updateExpandVisibility reads
        // line counts.
        handler.sendEmptyMessageDelayed(0, 50L);
    }

    private void setEmptyPlaceholders() {
        setPlaceholderIfEmpty(signatureView);
        setPlaceholderIfEmpty(fieldView);
        setPlaceholderIfEmpty(introductionView);
        setPlaceholderIfEmpty(academicView);
    }

    private void setPlaceholderIfEmpty(TextView view) {
        // Text that is only whitespace counts as empty.
        if (TextUtils.isEmpty(view.getText().toString().trim())) {
            view.setText(R.string.string_nothing);
        }
    }

    private void updateExpandVisibility() {
        updateExpandItem(signatureView, signatureLayout);
        updateExpandItem(fieldView, fieldLayout);
        updateExpandItem(introductionView, introductionLayout);
        updateExpandItem(academicView, academicLayout);
    }

    private void updateExpandItem(TextView textView, LinearLayout layout) {
        // More than two lines: collapse to two, show the expand layout and make the text tappable.
        // Otherwise hide the layout and remove the text's listener so short text cannot toggle.
        // For example, 3 lines collapses; 2 lines gets no control.
        if (textView.getLineCount() > collapsedMaxLines) {
            textView.setMaxLines(collapsedMaxLines);
            layout.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
        } else {
            layout.setVisibility(View.GONE);
            textView.setOnClickListener(null);
        }
    }

    private void initView() {
        hospitalItem = (ItemWithSubTitle) findViewById(R.id.item_hospital);
        departmentItem = (ItemWithSubTitle) findViewById(R.id.item_department);
        titleItem = (ItemWithSubTitle) findViewById(com.mirelor.R.id.tv_title);

        signatureView = (TextView) findViewById(R.id.tv_sign);
        fieldView = (TextView) findViewById(R.id.tv_skill);
        introductionView = (TextView) findViewById(R.id.tv_bak);
        academicView = (TextView) findViewById(R.id.tv_achiment);

        signatureToggle = (IconTextView) findViewById(R.id.ivv_expand_doctor_sign);
        fieldToggle = (IconTextView) findViewById(R.id.ivv_expand_doctor_familiar_disease);
        introductionToggle = (IconTextView) findViewById(R.id.ivv_expand_doctor_bak);
        academicToggle = (IconTextView) findViewById(R.id.ivv_expand_doctor_achiment);

        signatureLayout = (LinearLayout) findViewById(R.id.lyt_expand_doctor_sign);
        fieldLayout = (LinearLayout) findViewById(R.id.lyt_expand_doctor_familiar_disease);
        introductionLayout = (LinearLayout) findViewById(R.id.lyt_expand_doctor_bak);
        academicLayout = (LinearLayout) findViewById(R.id.lyt_expand_doctor_achiment);

        // All eight listeners are set here. updateExpandItem later removes the listeners of text
        // views whose text is short.
        signatureView.setOnClickListener(this);
        signatureToggle.setOnClickListener(this);
        fieldView.setOnClickListener(this);
        fieldToggle.setOnClickListener(this);
        introductionView.setOnClickListener(this);
        introductionToggle.setOnClickListener(this);
        academicView.setOnClickListener(this);
        academicToggle.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Each text view and its icon share one case, so tapping either toggles the same text.
        switch (view.getId()) {
            case R.id.tv_sign:
            case R.id.ivv_expand_doctor_sign:
                toggleExpand(signatureView, signatureToggle);
                break;
            case R.id.tv_skill:
            case R.id.ivv_expand_doctor_familiar_disease:
                toggleExpand(fieldView, fieldToggle);
                break;
            case R.id.tv_bak:
            case R.id.ivv_expand_doctor_bak:
                toggleExpand(introductionView, introductionToggle);
                break;
            case R.id.tv_achiment:
            case R.id.ivv_expand_doctor_achiment:
                toggleExpand(academicView, academicToggle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lorremex_mydoctor_detail);
        setTitle(R.string.string_myself_doctor_detail);

        Intent intent = getIntent();
        Bundle bundle;
        // Both the intent and its extras are checked, since getExtras can return null.
        if (intent != null && (bundle = intent.getExtras()) != null) {
            doctorInfo = bundle.getParcelable("doctor_info");
        }

        // Without the doctor data, the activity finishes and returns before any view is bound.
        if (doctorInfo == null) {
            finish();
            return;
        }

        initView();
        bindDoctorInfo();
    }
}
