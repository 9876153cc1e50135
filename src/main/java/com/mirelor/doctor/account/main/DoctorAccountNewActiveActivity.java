/*
 * Shows a screen for composing a new doctor activity with a free-text field and a row for picking
 * patients to notify. The picker opens on route 18224 for a result, carrying the active user, and
 * only when a non-temporary user is logged in. onResume writes the patientNum count into the row's
 * label on each resume.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import app.navigation2.RouteRegistry;
import com.mirelor.user.db.bean.User;

public class DoctorAccountNewActiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The request code passed to route 18224, so the result for the patient picker can be told
     * apart in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_PATIENT = 10;
    private User activeUser;
    private TextView patientNumText;
    private int patientNum;
    private EditText infoEdit;

    private void initViews() {
        Button showProductionBtn = (Button) findViewById(R.id.btn_doctor_active_production);
        RelativeLayout noticePatientLayout = (RelativeLayout) findViewById(R.id.rl_doctor_active_notice_patient);
        patientNumText = (TextView) findViewById(R.id.tv_doctor_notice_patient_num);
        infoEdit = (EditText) findViewById(R.id.et_doctor_new_active_info);
        showProductionBtn.setOnClickListener(this);
        noticePatientLayout.setOnClickListener(this);
        // The text field gets a custom touch listener that holds this activity.
        infoEdit.setOnTouchListener(new InfoEditTouchListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_new_active);
        // The user is read once at creation; onClick checks it for null and temporary status
        // before using it.
        activeUser = ((AppContext) getApplicationContext()).getActiveUser();
        setTitle(R.string.doctor_account_active_new_active);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_doctor_active_notice_patient://选择需要通知的病人
                // Without a real logged-in user, a token-invalid toast is shown and the picker is
                // not opened.
                if (activeUser == null || activeUser.isTemp()) {
                    ToastUtils.ToastMessage(this, R.string.user_login_token_invalid);
                    return;
                }
                Bundle data = new Bundle();
                // The active user is passed as a Parcelable under "user" so the picker knows whose
                // patients to list.
                data.putParcelable("user", activeUser);
                RouteRegistry.getInstance(this).showActivityForResult(this, 18224,
                        REQUEST_CODE_SELECT_PATIENT, data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is put into the localized template on each resume; as an int field it starts
        // at 0, so the first display shows 0.
        patientNumText.setText(String.format(getString(R.string.doctor_account_active_new_notice_patient_num), patientNum));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
