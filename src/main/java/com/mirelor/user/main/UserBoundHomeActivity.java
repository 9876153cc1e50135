/*
 * Sends a family-monitoring invite to a phone number that is typed in or picked from the contacts.
 * Tapping the contact icon checks READ_CONTACTS, asks for it with request code 0X301 if missing,
 * and on grant opens the system contact picker; the picked contact's mobile number is written into
 * the input. The invite button logs an analytics event, checks that the input is non-empty and the
 * network is connected, then posts the number as the "mobile" parameter and reports the outcome in
 * a toast.
 */
package com.mirelor.user.main;

import com.mirelor.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.common.ui.activities.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定监护页面
 */
public class UserBoundHomeActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone;
    private ImageView contact;
    private Button invitBtt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root is inflated separately so the same view can be handed to
        // CommonUtils.setViewMargin after setContentView.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_bound_home, null);

        setContentView(root);

        CommonUtils.setViewMargin(this, root);

        phone = (EditText) findViewById(R.id.et_user_input_invite_phone);
        contact = (ImageView) findViewById(R.id.iv_invite_phone);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isPermissionsGranted(UserBoundHomeActivity.this, Manifest.permission.READ_CONTACTS)) {
                    pickContact();
                } else {
                    ActivityCompat.requestPermissions(UserBoundHomeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 0X301);
                }
            }
        });
        invitBtt = (Button) findViewById(R.id.btn_invite_family);
        invitBtt.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contact permission request is handled here; the picker opens only when the
        // first result is granted, and a denial does nothing.
        if (requestCode == 0X301) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickContact();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取手机联系人电话号码
     * @param e 联系人集合
     * @return 电话号码
     */
    private String readPhoneNumber(Cursor e) {
        // Returns the empty string when the contact has no phone number or no mobile-type entry.
        String phoneNumber = "";
        int hasPhone = e.getInt(e.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhone > 0) {
            // The contact row's id goes into the selection to fetch every phone row belonging to
            // that contact.
            String contactId = e.getString(e.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (phones != null) {
                if (phones.moveToFirst()) {
                    while (!phones.isAfterLast()) {
                        int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String number = phones.getString(index);
                        // Only mobile-type rows are kept, and each later one overwrites the
                        // earlier, so for a home number followed by two mobiles the second mobile
                        // is returned.
                        if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                            phoneNumber = number;
                        }
                        phones.moveToNext();
                    }
                    if (!phones.isClosed()) phones.close();
                }
                phones.close();
            }
        }
        return phoneNumber;
    }

    /**
     * 邀请
     */
    private void inviteFamily() {
        String phoneStr = phone.getText().toString();
        // Checks run in order, empty input then network; either failure shows a toast and sends
        // nothing.
        if (StringUtils.isEmpty(phoneStr)) {
            ToastUtil.ToastMessage(this, getString(R.string.  input_invite_phone));
            return;
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtil.ToastMessage(this, getString(R.string.netword_not_connected));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneStr);
        RequestClientProvider.getClient(getApplicationContext()).requestJsonDataNew(ApiUrls.INVITE_FAMILY, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                ToastUtil.ToastMessage(UserBoundHomeActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getInt throws JSONException when "s" is absent, which lands in the catch and
                    // shows the failure toast; optString lets a missing "m" pass without throwing.
                    int status = result.getInt("s");
                    String message = result.optString("m");
                    // Any status but -200 (success) shows a generic failure text; success shows
                    // the server's "m" message.
                    if (status != -200) ToastUtil.ToastMessage(UserBoundHomeActivity.this, getString(R.string.request_failed));
                    else ToastUtil.ToastMessage(UserBoundHomeActivity.this, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.ToastMessage(UserBoundHomeActivity.this, getString(R.string.request_failed));
                }
            }
        });
    }

    /**
     * 跳转到选择联系人界面
     */
    private void pickContact() {
        // Request code 1 is the one onActivityResult checks before reading the picked contact.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Cursor cursor = null;
            try {
                Uri dataUri = data.getData();
                cursor = this.getContentResolver().query(dataUri, null, null, null, null);
                if (cursor != null) {
                    // Every cursor row overwrites the input, so the last row wins; setSelection
                    // puts the caret after the number.
                    while (cursor.moveToNext()) {
                        String phoneNumber = readPhoneNumber(cursor);
                        phone.setText(phoneNumber);
                        phone.setSelection(phoneNumber.length());
                    }
                }
            } catch (Exception e) {
                // A SecurityException, as thrown when contacts are read without permission, shows
                // a prompt to allow it; any other failure is only logged.
                if (e instanceof SecurityException) ToastUtil.ToastMessage(this, R.string.please_allow_read_contact_permission);
                LogUtils.printThrowable(e);
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) cursor.close();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invite_family:
                // The analytics event is recorded before validation, so it is counted even when
                // the invite is not sent.
                MobclickAgent.onEvent(UserBoundHomeActivity.this, "c183");
                inviteFamily();
                break;
        }
    }
}
