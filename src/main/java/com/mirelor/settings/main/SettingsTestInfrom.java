/*
 * Manages the active user's notice recipients in two lists, contacts and friends, each shown
 * through a NoticeSettingAdapter in an AccountListView. Contacts can be added from the system
 * contact picker or through a routed settings screen. The add and toggle paths compare
 * countEnabledContacts against maxNotices, and either save the notice switched off or refuse the
 * toggle once ten are on. Each change goes through NoticeManager first and is copied into the
 * adapter list and view only on success, after which SyncClient is sent a sync event for the
 * user's sn. Results from the picker, the routed edit screen and the friend selection all return
 * through onActivityResult and are told apart by request code.
 */
package com.mirelor.settings.main;

import app.adapters.NoticeSettingAdapter;
import app.analytics.SyncClient;
import app.log.LogUtils;
import app.notice.NoticeManager;
import app.friends.ItemStateListener;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.common.DataAction;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.AccountListView;

import java.util.ArrayList;
import java.util.List;

public class SettingsTestInfrom extends BaseActivity implements View.OnClickListener, ItemStateListener {

    /**
     * Cap on contact notices that may be enabled at once. Importing, adding and manual toggling
     * compare countEnabledContacts() against it, and trimContactNotices switches off stored ones
     * beyond it.
     */
    private static final int maxNotices = 10;

    private NoticeManager noticeManager;

    private AppContext appContext;

    private NoticeSettingAdapter contactsAdapter;
    private NoticeSettingAdapter friendsAdapter;

    private AccountListView contactsListView;
    private AccountListView friendsListView;

    /**
     * Deferred sync posted by onItemStateChanged. It reads the active user when it runs, not when
     * it was posted, and does nothing if there is no user or the user's sn is null.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            User user = appContext.getActiveUser();
            if (user != null && user.getSn() != null) {
                    String uid = user.getSn();
                    SyncClient.sendSyncEvent(getBaseContext(), 1002, uid, true, false);
            }
        }
    };

    /**
     * Created during construction, so it posts to the main thread's looper. Every successful
     * manual toggle posts its own syncRunnable three seconds out, so several toggles in a row lead
     * to several syncs.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_test_infrom);
        this.setTitle(this.getResources().getString(R.string.test_notify));
        this.appContext = (AppContext) this.getApplicationContext();
        this.noticeManager = NoticeManager.getInstance(this);
        findViewById(R.id.btn_add_account).setOnClickListener(this);
        findViewById(R.id.btn_add_friend).setOnClickListener(this);

        ImageWithText contacts = (ImageWithText)this.findViewById(R.id.contacts);
        ImageWithText friends  = (ImageWithText)this.findViewById(R.id.friends);

        contacts.setLeftIconBg("#fc6e51");
        friends.setLeftIconBg("#ac92ec");

        // The offline toast is informational only; the lists still load from the local database
        // below.
        if (!CommonUtils.isNetworkConnected(appContext)){
            ToastUtils2.showToast(appContext, getString(R.string.no_network_check_toast), 0);
        }
        // 处理通知超过限制的状态问题
        this.trimContactNotices();
        // 初始化adapter对象
        contactsAdapter = new NoticeSettingAdapter(this, noticeManager.queryNoticeByNoticeType(appContext.getActiveUser().getSn(), NoticeType.CONTACTS));
        // The contact adapter was built just above, after trimContactNotices had already capped
        // the stored rows, so the list starts with at most maxNotices enabled entries, and
        // countEnabledContacts relies on that.
        contactsAdapter.setOnItemStateChangedListener(this);
        // Friend notices are loaded the same way. No enable cap applies to them anywhere in this
        // screen.
        friendsAdapter = new NoticeSettingAdapter(this, noticeManager.queryNoticeByNoticeType(appContext.getActiveUser().getSn(), NoticeType.FRIEND));
        friendsAdapter.setOnItemStateChangedListener(this);
        contactsListView = (AccountListView) findViewById(R.id.contacts_notice);
        friendsListView = (AccountListView) findViewById(R.id.friends_notice);
        contactsListView.setAdapter(contactsAdapter);
        friendsListView.setAdapter(friendsAdapter);
        // A long press on either list opens a confirmation dialog. Only the position is captured
        // here, and the item is read from the adapter again when the user confirms.
        contactsListView.setonItemLongClickListener(new AccountListView.AccountItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, Object tag) {
                confirmDeleteContact(position);
            }
        });
        friendsListView.setonItemLongClickListener(new AccountListView.AccountItemLongClickListener() {

            @Override
            public void onItemLongClick(int position, Object tag) {
                confirmDeleteFriend(position);
            }
        });

        friendsListView.setOnItemClickListener(new AccountListView.AccountItemClickListener() {
            @Override
            public void onItemClick(int position, Object tag) {
            }
        });
        // Tapping a contact opens the routed settings screen with the notice as a parcel. The 1001
        // passed here matches the onActivityResult branch that reads the notice and notice_action
        // extras.
        contactsListView.setOnItemClickListener(new AccountListView.AccountItemClickListener() {
            @Override
            public void onItemClick(int position, Object tag) {
                ModelSettingNotice notice = (ModelSettingNotice) contactsAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("notice", notice); // ModelSettingNotice

                ModuleRouter.getInstance(SettingsTestInfrom.this).showActivityForResult("settings", SettingsTestInfrom.this, 1002, 1001, bundle);
            }
        });
    }

    /**
     * 导入联系人
     */
    private void importContact(Cursor cursor) {
        // The cursor must already be on the picked contact row. Its _ID selects that contact's
        // phone rows, and each row is handled on its own, so a contact with two numbers can add
        // two notices and show a toast for each.
        int idIdx = cursor.getColumnIndex(BaseColumns._ID);
        if (idIdx > -1) {
            // 获得用户手机号码
            String id = cursor.getString(idIdx);
            Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + id, null, null);
            if (phones != null) {
                try {
                while (phones.moveToNext()) {
                    int phoneIdx = phones.getColumnIndex(Phone.NUMBER);
                    int nameIdx = phones.getColumnIndex(Phone.DISPLAY_NAME);
                    if (phoneIdx > -1 && nameIdx > -1) {
                        // Dashes and spaces are stripped before validation and storage, so "12-34
                        // 56" is stored as "123456".
                        String phone = phones.getString(phoneIdx).replace("-", "").replace(" ", "");
                        String name = phones.getString(nameIdx);
                        // A number passes if it is a mobile number as written, or if it is one
                        // after dropping its first three characters; the stored value keeps those
                        // characters. The length check stops substring(3) from throwing on numbers
                        // shorter than three.
                        if (StringUtils.isMobileNumber(phone) || (phone.length() >= 3 && StringUtils.isMobileNumber(phone.substring(3)))) {
                            // The duplicate check looks up the stored string for this user
                            // exactly, so the same number written with and without its first three
                            // characters counts as two entries.
                            ModelSettingNotice notice = noticeManager.queryNotice(appContext.getActiveUser().getSn(), phone);
                            if (notice == null) {
                                // 添加至列表
                                notice = new ModelSettingNotice();
                                notice.setUid(appContext.getActiveUser().getSn());
                                notice.setMobile(phone);
                                notice.setName(name);
                                notice.setType(NoticeType.CONTACTS);
                                // 判断通知数量
                                if(countEnabledContacts() >= maxNotices){
                                    ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_over_tip);
                                    // 保存关闭状态
                                    notice.setNotice(false);
                                } else {
                                    notice.setNotice(true);
                                }
                                notice.markModify();
                                // 保存至数据库
                                long result = noticeManager.insertNotice(notice);
                                // Only a positive insert result appends the notice to the list,
                                // refreshes the view and sends a sync. The success toast appears
                                // only when the notice was saved enabled.
                                if (result > 0) {
                                    if (notice.isNotice()) {
                                        ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_success);
                                    }
                                    // 添加至列表
                                    contactsAdapter.getList().add(notice);
                                    // 通知数据发生变化
                                    contactsListView.notifyChange();
                                    String uid = notice.getUid();
                                    SyncClient.sendSyncEvent(this, 1002, uid, true, false);
                                } else {
                                    ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_fail);
                                }
                            } else {
                                ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.test_notify_contact_is_exist);
                            }
                        } else {
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_number_format_worry);
                        }
                    } else {
                        ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_fail);
                    }
                }
                } finally {
                    // The phone cursor is closed here even if a toast or the insert throws partway
                    // through the loop.
                    phones.close();
                }
            } else {
                ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_fail);
            }
        } else {
            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_fail);
        }
    }

    /**
     * 处理超过通知限制的通知
     */
    private void trimContactNotices() {
        // Walks the stored contact notices in query order. Once the running count of enabled ones
        // passes maxNotices, each further enabled one is switched off and saved, and a successful
        // save takes it back out of the count. With 12 enabled, the 11th raises count to 11, is
        // disabled and brings count back to 10, and the 12th goes the same way, leaving the first
        // ten on. A failed save leaves count high, so every later enabled item is switched off
        // too. Nothing happens without an active user.
        User user = appContext.getActiveUser();
        if (user != null) {
            List<ModelSettingNotice> notices = noticeManager.queryNoticeByNoticeType(user.getSn(), NoticeType.CONTACTS);
            int count = 0;
            for (ModelSettingNotice item : notices) {
                if (item.isNotice()) {
                    count++;
                }
                if (count > maxNotices && item.isNotice()) {
                    // 关闭
                    item.setNotice(false);
                    if (noticeManager.updateNotice(item) > 0) {
                        count--;
                    }
                }
            }
        }
    }

    /**
     * 计算已经开启的联系人数量
     */
    private int countEnabledContacts() {
        // 计算已开启的联系人通知数量
        int count = 0;
        // The count comes from the in-memory adapter list, so it is 0 before contactsAdapter
        // exists and otherwise follows the isNotice flags held in that list.
        if (this.contactsAdapter != null && !this.contactsAdapter.getList().isEmpty()) {
            for (ModelSettingNotice item : this.contactsAdapter.getList()) {
                if (item.isNotice()) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * 删除相应的联系人
     *
     * @param position 位置
     */
    private void confirmDeleteContact(final int position) {
        // Only the right button acts. The item is looked up by the position captured at long press
        // and deleted from the database first. It is removed from the list and synced only when
        // the delete reports a positive count.
        CommonUtils.showTwoButtonDialog(this, getResources().getString(R.string.account_delete_friend),
                new CommonUtils.RightButtonListener() {

                    @Override
                    public void onRightButtonClick(View v) {
                        // 获取对象
                        ModelSettingNotice notice = (ModelSettingNotice) contactsAdapter.getItem(position);
                        // 标记删除
                        notice.markModify();
                        // 从数据库中删除
                        boolean result = noticeManager.deleteNotice(notice) > 0;
                        if (result) {
                            // 从列表中删除
                            contactsAdapter.getList().remove(notice);
                            // Deletion sends its sync at once, unlike toggles, which go through
                            // the delayed syncRunnable.
                            User user = appContext.getActiveUser();
                            if (user != null && user.getSn() != null) {
                                String uid = user.getSn();
                                SyncClient.sendSyncEvent(appContext, 1002, uid, true, false);
                            }
                            // The contacts view is refreshed only if the deleted item is a contact
                            // notice.
                            if (notice.getType() == NoticeType.CONTACTS) {
                                contactsListView.notifyChange();
                            }
                        } else {
                            // On a failed delete the list is left untouched and only a toast is
                            // shown.
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.drug_plan_activity_toast);
                        }
                    }
                });

    }

    /**
     * 删除好友提醒
     *
     * @param position 位置
     */
    private void confirmDeleteFriend(final int position) {
        // Same flow as confirmDeleteContact, applied to the friend list, and it also shows a
        // success toast after the removal.
        CommonUtils.showTwoButtonDialog(this, getResources().getString(R.string.account_delete_friend),
                new CommonUtils.RightButtonListener() {

                    @Override
                    public void onRightButtonClick(View v) {
                        // 获取对象
                        ModelSettingNotice notice = (ModelSettingNotice) friendsAdapter.getItem(position);
                        // 标记删除
                        notice.markModify();
                        // 从数据库中删除
                        boolean result = noticeManager.deleteNotice(notice) > 0;
                        if (result) {
                            // 从列表中删除
                            friendsAdapter.getList().remove(notice);
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.drug_plan_activity_toast_2);
                            User user = appContext.getActiveUser();
                            if (user != null && user.getSn() != null) {
                                String uid = user.getSn();
                                SyncClient.sendSyncEvent(appContext, 1002, uid, true, false);
                            }
                            if (notice.getType() == NoticeType.FRIEND) {
                                friendsListView.notifyChange();
                            }

                        } else {
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.drug_plan_activity_toast);
                        }
                    }
                });

    }


    /**
     * 显示添加提醒对话框
     */
    private void showAddDialog() {
        // Bottom sheet with three buttons. Manual add opens the routed settings screen with no
        // notice, and its result returns through the 1001 branch. List add opens the system
        // contact picker, first requesting READ_CONTACTS if that permission has not been granted.
        final Dialog dlg = new Dialog(this, R.style.settings_test_infrom_dialog);
        LayoutParams lp = dlg.getWindow().getAttributes();
        // Offsets the window vertically by the full display height, which places the sheet at the
        // lower edge.
        lp.y = this.getWindowManager().getDefaultDisplay().getHeight();// 设置Dialog的y坐标
        dlg.setContentView(R.layout.settings_test_infrom_dlg);

        Button addManual = (Button) dlg.findViewById(R.id.share_menu_item_button2);
        addManual.setText(getResources().getString(R.string.test_notify_add_contacts_via_hand));
        Button addSystem = (Button) dlg.findViewById(R.id.share_menu_item_button1);
        addSystem.setVisibility(View.VISIBLE);
        addSystem.setText(getResources().getString(R.string.test_notify_add_contacts_via_list));
        Button cancle = (Button) dlg.findViewById(R.id.share_menu_item_button0);
        cancle.setText(getResources().getString(R.string.cancel));

        addManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The null bundle opens the routed screen with no existing notice to edit, so it
                // is treated as an add.
                ModuleRouter.getInstance(SettingsTestInfrom.this).showActivityForResult("settings", SettingsTestInfrom.this, 1002, 1001, null);
            }
        });

        addSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if(CommonUtils.isPermissionsGranted(SettingsTestInfrom.this, Manifest.permission.READ_CONTACTS)) {
                    pickContact();
                }else{
                    // Without the permission, a request is made instead, and no picker opens now.
                    CommonUtils.checkAndRequestPermission(SettingsTestInfrom.this, 5);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // The dialog is shown only if it isn't already showing and the activity isn't finishing,
        // because showing a dialog for a finishing activity can fail.
        if (!dlg.isShowing() && !isFinishing()) {
            dlg.show();
        }
        // After it is shown, the window width is set to the screen width, and its height wraps the
        // content.
        dlg.getWindow().setLayout(CommonUtils.getScreenWidth(this), LayoutParams.WRAP_CONTENT);
    }

    private void pickContact(){
        // 使用弹出选择联系人来实现此功能
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The picked contact's URI comes back in onActivityResult under 1002, where it is queried
        // and passed to importContact.
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                if (data != null) {
                    // 获得URI
                    Uri uri = data.getData();
                    try {
                        // 导入联系人
                        Cursor cursor = this.managedQuery(uri, null, null, null, null);
                        // moveToFirst places the cursor on the picked row, which importContact
                        // needs.
                        if (cursor != null && cursor.moveToFirst()) {
                            this.importContact(cursor);
                        } else {
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.settings_test_infrom_toast);
                        }
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);
                    }
                } else {
                    ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.settings_test_infrom_toast);
                }
            } else if (requestCode == 1001) {
                if (data != null) {
                    // If notice_action is absent it defaults to id 0, which getDataActionById then
                    // maps to a DataAction.
                    ModelSettingNotice notice = data.getParcelableExtra("notice");
                    DataAction action = DataAction.getDataActionById(data.getIntExtra("notice_action", 0));
                    // For ADD, the enabled state is set with the same cap as the import path,
                    // saved with updateNotice rather than an insert, synced, and appended to the
                    // list.
                    if (action == DataAction.DATA_ACTION_ADD) {
                        // 判断通知数量
                        if(countEnabledContacts() >= maxNotices){
                            ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_over_tip);
                            // 保存关闭状态
                            notice.setNotice(false);
                        } else {
                            notice.setNotice(true);
                        }
                        // 保存到数据库
                        noticeManager.updateNotice(notice);
                        SyncClient.sendSyncEvent(this, 1002, notice.getUid(), true, false);
                        // 添加至列表
                        contactsAdapter.getList().add(notice);
                        // 通知数据发生变化
                        contactsListView.notifyChange();
                    } else if (action == DataAction.DATA_ACTION_MODIFY) {
                        // 获取位置
                        int index = contactsAdapter.getList().indexOf(notice);
                        // indexOf uses ModelSettingNotice.equals, so the returned copy is found
                        // only if equals matches it to the listed one. When it isn't found,
                        // nothing changes and no sync is sent. Replacing the entry at the same
                        // index keeps the list order.
                        if (index >= 0) {
                            // 更新数据
                            contactsAdapter.getList().remove(index);
                            contactsAdapter.getList().add(index, notice);
                            // 通知数据发生变化
                            contactsListView.notifyChange();

                            SyncClient.sendSyncEvent(this, 1002, notice.getUid(), true, false);
                        }
                    } else if (action == DataAction.DATA_ACTION_DELETE) {
                        // 从列表中删除
                        contactsAdapter.getList().remove(notice);
                        // DELETE only removes the notice from the list and refreshes it; no
                        // database call or sync happens in this branch.
                        contactsListView.notifyChange();
                    }
                }
            } else if (requestCode == 1003) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("friend_list")) {
                        ArrayList<ModelSettingNotice> list = extras.getParcelableArrayList("friend_list");
                        // The returned friend list replaces the adapter's list as a whole rather
                        // than being merged into it.
                        friendsAdapter.setList(list);
                        friendsListView.notifyChange();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_account: // 添加
                showAddDialog();
                break;
            case R.id.btn_add_friend:
                // 显示好友选择界面
                Bundle extras = new Bundle();
                // The current friend list is sent so the selection screen starts from it. The 1003
                // here matches the onActivityResult branch that reads friend_list back.
                extras.putParcelableArrayList("friend_list", friendsAdapter.getList());
                ModuleRouter.getInstance(SettingsTestInfrom.this).showActivityForResult("settings", this, 1007, 1003, extras);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemStateChanged(View widget, Object data, int position, boolean newState, boolean isManual) {
        // Only changes flagged as manual are handled; all others are ignored.
        if(isManual) {
            // 获取相应的对象
            ModelSettingNotice notice = (ModelSettingNotice) data;

            // countEnabledContacts runs before setNotice, so the toggled item still counts as off.
            // With ten already on, turning on an eleventh contact is refused, its switch is set
            // back to off, and nothing is saved.
            if(notice.getType() == NoticeType.CONTACTS && newState && countEnabledContacts() >= maxNotices){
                // 显示提示，不能再开启了
                ToastUtil.ToastMessage(SettingsTestInfrom.this, R.string.add_test_notify_contacts_over_tip);
                if (widget instanceof SlideSwitch) {
                    ((SlideSwitch) widget).setStatus(false);
                }
            }else{
                // Otherwise the new state is saved. If the update fails, the view is not refreshed
                // and no sync is posted.
                notice.setNotice(newState);
                notice.markModify();
                boolean result = noticeManager.updateNotice(notice) > 0;
                if (result) {
                    if (notice.getType() == NoticeType.CONTACTS) {
                        contactsListView.notifyChange();
                    }else if(notice.getType() == NoticeType.FRIEND){
                        friendsListView.notifyChange();
                    }
                    // 延迟同步通知设置
                    handler.postDelayed(syncRunnable, 3000);

                }

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 769:
                // A grant for request 769 opens the picker and a denial does nothing; any other
                // request code is passed to the superclass.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
