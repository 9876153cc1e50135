/*
 * Manages the stored login accounts: lists them, switches the logged-in account on tap, deletes
 * one after confirmation on long press, and starts the third-party login flow to add one. The list
 * is rebuilt from UserDbManager in onResume and after a non-active delete, with the active user
 * moved to the top and marked in AccountAdapter by matching its sn. Switching goes through
 * UserHelper.switchLoginUser with a LoginListener that drives the shared LoadingDialog and
 * finishes the screen on success. Deleting the active account first moves to the temporary user,
 * then logs in the first remaining account, or opens the login flow when none remain.
 */
package com.mirelor.user.main;

import com.mirelor.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.agreement.ThirdPartyLoginHelper;
import app.database.UserDbManager;
import app.http.HttpConstants;
import app.prefs.AppSettings;
import app.push.PushClientProvider;
import app.router.ModuleRouter;
import app.user2.UserHelper;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.AccountListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * UserChangAccount
 * 功能：处理账号列表的切换,及添加,删除
 */
public class UserChangAccount extends BaseBaseActivity {
    private static final String TAG = "UserChangAccount";
    /**
     * Source of the active user, used both for the adapter's active marker and for the sn whose
     * push alias is unbound after a switch.
     */
    private AppContext appContext;
    private UserDbManager userManager;  // 用户数据库管理
    /** 切换用户提示 */
    private LoadingDialog progressDialog;

    private AccountListView accountList; // 用户列表
    private AccountAdapter accountAdapter;

    /**
     * 刷新当前账号列表
     */
    private void refreshAccountList() {
        // Finds the active user by name, moves it to index 0 and replaces that slot with the
        // object from getActivedUser; e.g. [A, B, C] with C active becomes [C, A, B].
        ArrayList<User> user = (ArrayList<User>) userManager.getAllUsers();
        for (int i = 0; i < user.size(); i++) {
            if (userManager.getActivedUser() != null && user.get(i).getName().equals(userManager.getActivedUser().getName())) {
                user.add(0, user.remove(i));
                user.set(0, userManager.getActivedUser());
                accountAdapter.notifyDataSetChanged();
            }
        }
        // The adapter gets the list and active sn only when the application reports an active
        // user; otherwise the view keeps its previous rows. setAdapter is called again because
        // setData only swaps references and does not notify the view.
        if (appContext.getActiveUser() != null) {
            accountAdapter.setData(appContext.getActiveUser().getSn(), user);
            accountList.setAdapter(accountAdapter);
        }
    }

    /**
     * 删除账号
     *
     * @param user 要删除的账号
     */
    private void deleteAccount(User user) {
        // A null user is ignored; deletion is by sn.
        if (user != null) {
            userManager.deleteUserBySn(user.getSn());
        }
    }

    /**
     * 切换到临时用户
     */
    private void switchToTempUser() {
        // Moves the database to the temporary user and closes this screen; confirmAccountRemoval
        // calls it before deleting the active account.
        userManager.switchToTempUser();
        finish();
    }

    /**
     * 确认删除账号
     *
     * @param user 要删除的账号
     */
    private void confirmAccountRemoval(final User user) {
        // The dialog text differs when the account to remove is the active one.
        String Delete = getResources().getString(R.string.delete);
        if (user.isActived()) {
            Delete = getResources().getString(R.string.delete_actived);
        }
        String message = Delete;
        CommonUtils.showTwoButtonDialog(this, message, new CommonUtils.RightButtonListener() {
            @Override
            public void onRightButtonClick(View v) {
                // Active account: close this screen, switch to the temporary user, delete the
                // account, then log in the first account left, or open the login flow when the
                // list is empty.
                if (user.isActived()) {
                    AppManager.getAppManager().finishActivity(UserChangAccount.class);
                    switchToTempUser();
                    deleteAccount(user);
                    final List<User> allUsers = userManager.getAllUsers();
                    if (allUsers.size() > 0) {
                        // The dialog is shown only if it exists and is not already showing, so one
                        // already open keeps its current text.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            String loginMessage = getResources().getString(R.string.switch_user_login_msg, allUsers.get(0).getName());
                            progressDialog.show(UserChangAccount.this, loginMessage, false);
                        }
                        UserHelper.switchLoginUser(UserChangAccount.this, allUsers.get(0).getSn(), new UserLoginManager.LoginListener() {
                            @Override
                            public void onError() {
                                progressDialog.dismiss();
                                // A login type whose id is not 0 gets the third-party message; id
                                // 0 gets the account-or-password message.
                                if (allUsers.get(0).getLoginType().getId() != 0) {
                                    ToastUtil.ToastMessage(UserChangAccount.this, getResources().getString(R.string.thirdpart_logined_msg));
                                } else {
                                    ToastUtil.ToastMessage(UserChangAccount.this, getResources().getString(R.string.uid_or_pwd_error_msg));
                                }
                            }

                            @Override
                            public void onSuccess() {
                                progressDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void updateMessage(String msg) {
                                // Progress text from the login process replaces the dialog message
                                // while the login runs.
                                progressDialog.setMessage(msg);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // This variant carries its own message, shown as is instead of one
                                // chosen by login type.
                                progressDialog.dismiss();
                                ToastUtil.ToastMessage(UserChangAccount.this, errorMessage);
                            }
                        });
                    } else {
                        // With no accounts left, the login flow is opened without a bundle.
                        ThirdPartyLoginHelper.getInstance().onCreate(UserChangAccount.this);
                    }
                } else {
                    deleteAccount(user);
                    // Only a non-active delete refreshes the list here, since this screen stays
                    // open.
                    refreshAccountList();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.activity_change_account, null);
        this.setContentView(mView);
        this.setTitle(this.getResources().getString(R.string.user_change_account));

        appContext = (AppContext) this.getApplicationContext();
        userManager = UserDbManager.getInstance(this);
        progressDialog = LoadingDialog.getInstance();
        accountList = (AccountListView) this.findViewById(R.id.user_account_list);
        accountAdapter = new AccountAdapter(this);


        // 添加账号
        mView.findViewById(R.id.user_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserChangAccount.this, "c148");
                Bundle bundle = new Bundle();
                // Passes auto_input false and from_change_account true in the bundle given to the
                // login helper.
                bundle.putBoolean("auto_input", false);
                bundle.putBoolean("from_change_account", true);
                ThirdPartyLoginHelper.getInstance().onCreate(UserChangAccount.this, bundle);
            }
        });

        // 切换账号
        accountList.setOnItemClickListener(new AccountListView.AccountItemClickListener() {
            @Override
            public void onItemClick(int index, Object object) {
                // Switching needs a network connection; without one a toast is shown and nothing
                // changes.
                if (CommonUtils.isNetworkConnected(UserChangAccount.this)) {
                    final User selected = (User) object;
                    // 如果选择的不为当前用户，切换用户操作。
                    if (!selected.isActived()) {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            String loginMessage = getResources().getString(R.string.switch_user_login_msg, selected.getName());
                            progressDialog.show(UserChangAccount.this, loginMessage, false);
                        }
                        // Read before switching, while the old user is still active, so onSuccess
                        // can unbind that user's push alias.
                        final String activeSn = appContext.getActiveUser().getSn();
                        UserHelper.switchLoginUser(UserChangAccount.this, selected.getSn(), new UserLoginManager.LoginListener() {
                            @Override
                            public void onError() {
                                progressDialog.dismiss();
                                if (selected.getLoginType().getId() != 0) {
                                    ToastUtil.ToastMessage(UserChangAccount.this, getResources().getString(R.string.thirdpart_logined_msg));
                                } else {
                                    ToastUtil.ToastMessage(UserChangAccount.this, getResources().getString(R.string.uid_or_pwd_error_msg));
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // The previous alias is unbound only after the new login succeeded
                                // and only when the previous sn is non-empty.
                                if (!TextUtils.isEmpty(activeSn)) {
                                    PushClientProvider.providePushClient(getApplicationContext()).unbindAlias(activeSn);
                                    Log.e(TAG, "onSuccess: 解绑前一个用户推送别名" + activeSn);
                                }
                                progressDialog.dismiss();
                                // The bind-phone prompt applies only to non-temporary users who
                                // logged in with neither MIRELOR nor PHONE and whose safe info has
                                // no mobile number.
                                if (selected != null && !selected.isTemp()) {
                                    SafeInfo safeInfo = UserDbManager.getInstance(UserChangAccount.this).getSafeInfoBySn(selected.getSn());
                                    AppSettings appSettings = AppSettings.getInstance(UserChangAccount.this);
                                    if (selected.getLoginType() != LoginType.MIRELOR && selected.getLoginType() != LoginType.PHONE) {
                                        if (safeInfo != null && StringUtils.isEmpty(safeInfo.getMobile_number()) &&
                                                appSettings.getShowBindPhoneCount(selected.getSn()) == 0) {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("existingBinding", false);
                                            bundle.putBoolean("fromLogin", true);
                                            // Recording 1 for this sn before opening the prompt
                                            // stops the count check above from passing again while
                                            // the stored value stays 1.
                                            appSettings.setShowBindPhoneCount(selected.getSn(), 1);
                                            ModuleRouter.getInstance(UserChangAccount.this).showActivity(2210, bundle);
                                        }
                                    }
                                }
                                // Every successful switch closes the screen, whether or not the
                                // prompt was opened.
                                finish();
                            }

                            @Override
                            public void updateMessage(String msg) {
                                progressDialog.setMessage(msg);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                progressDialog.dismiss();
                                ToastUtil.ToastMessage(UserChangAccount.this, errorMessage);
                            }
                        });
                    }
                } else {
                    ToastUtil.ToastMessage(UserChangAccount.this, getResources().getString(R.string.unable_network_to_operate));
                }
            }
        });

        // 删除账号
        accountList.setonItemLongClickListener(new AccountListView.AccountItemLongClickListener() {
            @Override
            public void onItemLongClick(int index, Object object) {
                // Long press on any row, the active one included, goes to the confirmation dialog.
                User user = (User) object;
                confirmAccountRemoval(user);
            }
        });
    }

    /**
     * 账号适配器
     */
    private class AccountAdapter extends BaseAdapter {
        /**
         * Replaced wholesale by setData; starts empty so getCount returns 0 before the first
         * refresh.
         */
        private ArrayList<User> users;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Sn of the active user; the row with an equal sn shows the active marker.
         */
        private String activeSn;

        public AccountAdapter(Context context) {
            this.context = context;
            users = new ArrayList<User>();
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows inflate the item layout and store their child views in a ViewHolder tag;
            // recycled rows reuse the tag and skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_account_item, null);
                holder.avatarView = (CircleHeadImageView) convertView.findViewById(R.id.user_account_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_account_name);
                holder.activeView = (TextView) convertView.findViewById(R.id.user_account_actived);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            User user = users.get(position);
            // The avatar URL is built from the user's sn, and the same default drawable is given
            // for both option arguments; Glide is bound to the application context rather than the
            // activity.
            Glide.with(appContext)
                    .load(HttpConstants.getBaseHeadUrl(user.getSn()))
                    .apply(CommonUtils.getGlicdeOptions(R.drawable.default_user_head,
                    R.drawable.default_user_head))
                    .into(holder.avatarView);

            holder.nameView.setText(user.getName());
            // Only the row whose sn equals activeSn shows the marker; when activeSn is null no row
            // does.
            if (user.getSn().equals(activeSn)) {
                holder.activeView.setVisibility(View.VISIBLE);
            } else {
                holder.activeView.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Swaps the list and active sn without notifying the view; refreshAccountList sets the
         * adapter again right after calling this.
         */
        public void setData(String activeSn, ArrayList<User> users) {
            this.users = users;
            this.activeSn = activeSn;
        }


        class ViewHolder {
            CircleHeadImageView avatarView;
            TextView nameView;
            TextView activeView;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume makes accounts added or switched in other screens appear when this
        // screen returns.
        refreshAccountList();
    }
}
