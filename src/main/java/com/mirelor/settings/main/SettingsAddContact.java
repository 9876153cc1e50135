/*
 * Lets the user enter a contact's name and mobile number and stores them as a notice record
 * through NoticeManager, either as a new record or as an edit of one passed in. onCreate picks the
 * mode: a non-null "notice" parcelable extra switches to modify mode and prefills both fields,
 * otherwise a fresh record is built for the active user with type CONTACTS and its notice flag on.
 * The save button runs checkInput, refuses a mobile already stored under the same uid, writes the
 * record, and on success hands it back with the action id as RESULT_OK before calling onBackClick.
 */
package com.mirelor.settings.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.notice.NoticeManager;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.data.common.DataAction;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

/**
 * 功能：添加联系人
 **/
public class SettingsAddContact extends BaseActivity implements View.OnClickListener {

    /**
     * Applies to the trimmed name, so surrounding spaces do not count: "  Anna  " measures 4, and
     * a 16-character name is rejected.
     */
    private final static int NAME_MAX_LENGTH = 15;

    private EditWithIcon nameInput;
    private EditWithIcon mobileInput;
    private Button saveButton;

    private AppContext appContext;

    private NoticeManager noticeDatabase;

    /**
     * Record being added or edited; onCreate always leaves it non-null, onClick changes it in
     * place, and it is the object returned to the caller.
     */
    private ModelSettingNotice notice;

    /**
     * Stays ADD unless onCreate receives a non-null record to edit.
     */
    private DataAction action = DataAction.DATA_ACTION_ADD;

    /**
     * 检查输入是否有效
     */
    private boolean checkInput() {
        // Checks run in order and stop at the first failure; name problems show as an inline error
        // on the field, while a badly formed mobile is reported by toast.
        if (StringUtils.isEmpty(nameInput.getText())) {
            nameInput.requestFocuse();
            nameInput.setError(getResources().getString(R.string.name_is_null));
            return false;
        }

        if (nameInput.getText().trim().length() > NAME_MAX_LENGTH) {
            nameInput.requestFocuse();
            nameInput.setError(getResources().getString(R.string.label_input_max_length));
            return false;
        }

        if (StringUtils.isEmpty(mobileInput.getText())) {
            mobileInput.requestFocuse();
            mobileInput.setError(getResources().getString(R.string.mobile_number_is_null));
            return false;
        }

        // The same trimmed value checked here is the one onClick stores.
        if (!StringUtils.isMobileNumber(mobileInput.getText().trim())) {
            mobileInput.requestFocuse();
            ToastUtil.ToastMessage(this, R.string.input_right_mobile_number);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // An unchanged contact in modify mode counts as a successful save
        boolean result = true;
        switch (v.getId()) {
            case R.id.btn_save:

                if (!checkInput()) {
                    return;
                }

                String name = nameInput.getText().trim();
                String mobile = mobileInput.getText().trim();

                // When adding, the name and mobile are written into notice before the duplicate
                // lookup, so a rejected attempt still leaves them set. The next save overwrites them.
                if (action == DataAction.DATA_ACTION_ADD) {

                    notice.setName(name);
                    notice.setMobile(mobile);

                    // The duplicate key is owner uid plus mobile, not the name, so the same name
                    // with a different mobile is accepted.
                    ModelSettingNotice temp = noticeDatabase.queryNotice(notice.getUid(), notice.getMobile());
                    if(temp!=null){
                        ToastUtil.ToastMessage(this, R.string.setting_notice_exist);
                        return;
                    }

                    // A positive return from insertNotice counts as success; zero or less leads to
                    // the add-failure toast.
                    result = noticeDatabase.insertNotice(notice) > 0;
                } else if (action == DataAction.DATA_ACTION_MODIFY) {
                    // Nothing is written unless the name or the mobile differs from the loaded
                    // record.
                    if (!notice.getName().equals(name) || !notice.getMobile().equals(mobile)) {
                        // The lookup runs only when the mobile changed; otherwise keeping the
                        // record's own number would match itself and be refused as a duplicate.
                        if (!notice.getMobile().equals(mobile)) {

                            // Looks up the new mobile, not the one still held in notice.
                            ModelSettingNotice temp = noticeDatabase.queryNotice(notice.getUid(), mobile);
                            if(temp!=null){
                                ToastUtil.ToastMessage(this, R.string.setting_notice_exist);
                                return;
                            }

                            notice.setMobile(mobile);
                        }

                        if (!notice.getName().equals(name)) {
                            notice.setName(name);
                        }

                        notice.markModify();
                        result = noticeDatabase.updateNotice(notice) > 0;
                    }
                } else {
                    result = false;
                }

                if (result) {
                    Intent intent = new Intent();
                    // "notice" carries the saved record and "notice_action" the action id, so the
                    // caller can tell an add from an edit.
                    intent.putExtra("notice", notice);
                    intent.putExtra("notice_action", action.getActionId());
                    setResult(Activity.RESULT_OK, intent);
                    if (action == DataAction.DATA_ACTION_ADD) {
                        ToastUtil.ToastMessage(this, R.string.setting_add_success);
                    } else {
                        ToastUtil.ToastMessage(this, R.string.setting_modify_success);
                    }
                    // The result is set first so it is already in place when onBackClick runs.
                    onBackClick();
                } else {
                    if (action == DataAction.DATA_ACTION_ADD) {
                        ToastUtil.ToastMessage(this, R.string.setting_add_fail);
                    } else {
                        ToastUtil.ToastMessage(this, R.string.setting_modify_fail);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(this);

        contentView = inflater.inflate(R.layout.activity_settings_add_contact, null);
        this.setContentView(contentView);

        CommonUtils.setViewMargin(this, contentView);

        setTitle(getResources().getString(R.string.emergency_contact_add));

        appContext = (AppContext) getApplicationContext();
        noticeDatabase = NoticeManager.getInstance(this);

        nameInput = (EditWithIcon) findViewById(R.id.et_name);
        mobileInput = (EditWithIcon) findViewById(R.id.et_mobile);
        mobileInput.setEditInputType(InputType.TYPE_CLASS_PHONE);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // A "notice" key whose value unpacks to null falls through to add mode below.
        if (bundle != null && bundle.containsKey("notice")) {
            notice = bundle.getParcelable("notice");

            if (notice != null) {
                action = DataAction.DATA_ACTION_MODIFY;

                nameInput.setText(notice.getName());
                // Puts the cursor at the end of the prefilled name.
                nameInput.setEditSelection(notice.getName().toString().length());
                mobileInput.setText(notice.getMobile());
            }

        }

        if (notice == null) {
            action = DataAction.DATA_ACTION_ADD;
            notice = new ModelSettingNotice();
            // The record is owned by the active user's sn, which is the uid the duplicate lookup
            // in onClick searches under.
            notice.setUid(appContext.getActiveUser().getSn());
            notice.setType(NoticeType.CONTACTS);
            notice.setNotice(true);
        }

    }
}
