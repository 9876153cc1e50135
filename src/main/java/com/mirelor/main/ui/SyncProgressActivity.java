/*
 * Runs a one-off data sync for the active user, then closes itself with a result toast. onCreate
 * either syncs at once (manual) or goes through checkTempUser, which may first offer to move a
 * temporary user's data to this account through migrateTempUser. Each path ends in requestSync,
 * which shows a loading dialog and fires the sync event. Completion, failures and other signals
 * arrive through onActionReceive, while a 180-second handler closes the page if no completion
 * comes. The syncInProgress flag ties these together: only while it is set does a completion
 * signal produce the toast and finish.
 */
package com.mirelor.main.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.SyncClient;
import app.data.DataUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.user2.UserHelper;
import app.userdata.UserDataUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步进度页面：如果是系统的同步，则是自动开始
 */
public class SyncProgressActivity extends BaseActivity {

    /**
     * Loading dialog shared by every step; it is recreated lazily because onDestroy nulls it.
     */
    private LoadingDialog progressDialog = new LoadingDialog();

    /**
     * Set before a sync starts and cleared on the first completion, so onSyncFinished reports and
     * finishes at most once.
     */
    private boolean syncInProgress;
    /**
     * Number of failure signals (action 43) received during this activity's life. It is not reset
     * here, so any failure turns the final toast into the failure message.
     */
    private int failCount;
    private final int timeoutSeconds = 180;
    /**
     * Records which button the temp-data dialog was closed with. The dialog's close listeners read
     * it to choose between migrating and syncing.
     */
    private boolean migrateTempData = false;
    private Handler timeoutHandler;

    /**
     * Every sync started from this page passes fromLogin as true.
     */
    private void startSync(User user) {
        requestSync(user.getSn(), true);
    }

    private void checkTempUser(final User user) {
        // The loading dialog is dismissed so that it does not cover the choice dialog shown below.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Marked before any branch, so a completion that arrives after either migration or a plain
        // sync is still handled.
        syncInProgress = true;

        // The user is only asked when the temporary user has local data. Otherwise the sync starts
        // with no prompt.
        if (UserDataUtils.tempUserHasData(this)) {

            final Dialog dialog = new Dialog(this, R.style.CustomDialog);
            dialog.setContentView(R.layout.custom_dialog);

            Button createTemplate = (Button) dialog.findViewById(R.id.create_template);
            createTemplate.setText(getResources().getString(R.string.ok));
            Button ok = (Button) dialog.findViewById(R.id.ok);
            ok.setText(getResources().getString(R.string.uc_forget_password));
            // Back cannot close the dialog, so the user has to press one of the two buttons.
            dialog.setCancelable(false);

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.temp_user_data_exists));
            LinearLayout btnsContainer = (LinearLayout) dialog.findViewById(R.id.btns_container);
            // The dialog layout's own button row is hidden, leaving only the two buttons wired up
            // here.
            btnsContainer.setVisibility(View.GONE);

            createTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The create_template button chooses migration. The dismiss listener below
                    // acts on this choice.
                    migrateTempData = true;
                    dialog.dismiss();
                }
            });


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    migrateTempData = false;
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    // The flag is cleared before migrating, so the choice applies to this one
                    // close only.
                    if (migrateTempData) {
                        migrateTempData = false;
                        migrateTempUser(user);
                    } else {
                        startSync(user);
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (migrateTempData) {
                        migrateTempData = false;
                        migrateTempUser(user);
                    } else {
                        startSync(user);
                    }
                }
            });
            dialog.show();
        } else {
            startSync(user);
        }
    }

    /**
     * 如果是需要同步临时用户的数据，则不能按照本地的方式进行处理，需要通过接口从服务器直接进行临时sn到正式sn的数据移动
     */
    private void migrateTempUser(final User targetUser) {
        // Without a network the method only shows a toast. No sync is started and the page waits
        // for the timeout.
        if (CommonUtils.isNetworkConnected(getBaseContext())) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show(this, getString(R.string.start_loading_wait), false);
            }
            final User tempUser = UserHelper.getTempUser(this);
            if (tempUser != null) {
                String url = DataUrls.MIGRATE_TEMP_USER_DATA;
                Map<String, String> params = new HashMap<>();
                // The request time is sent in whole seconds, for example 1234567890123 ms becomes
                // "1234567890", and it is also part of the signature.
                String ctime = String.valueOf(System.currentTimeMillis() / 1000);
                params.put("ctime", ctime);

                JSONObject cdata = new JSONObject();
                try {
                    // The temporary and target users' access tokens name the source and
                    // destination of the server-side move.
                    cdata.put("token_from", tempUser.getAccessToken());
                    cdata.put("token_to", targetUser.getAccessToken());
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
                params.put("cdata", cdata.toString());
                // The signature is the MD5 of (the MD5 of ctime followed by the cdata JSON)
                // followed by a fixed key. Any change to ctime or cdata after this line would make
                // it stale.
                String csign = StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString()) + "SIGN_KEY_PLACEHOLDER");
                params.put("csign", csign);

                RequestClientProvider.getClient(this).requestJsonData(url, params, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String msg) {
                        ToastUtil.ToastMessage(SyncProgressActivity.this, msg);
                        // A failed migration request still goes on to sync the target user.
                        SyncProgressActivity.this.startSync(targetUser);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                            @Override
                            public void success(String data) {
                                // The local data under the temporary sn is moved to the target sn
                                // only when the server reports success. A server error only shows
                                // its message, unless that message is empty or "null".
                                UserDataUtils.moveUserData(getBaseContext(), tempUser.getSn(), targetUser.getSn());
                                ToastUtil.ToastMessage(getBaseContext(), getString(R.string.temp_user_data_migration_complete));
                            }

                            @Override
                            public void error(int errorCode, String msg) {
                                if (!StringUtils.isEmpty(msg) && !"null".equals(msg)) {
                                    ToastUtil.ToastMessage(getBaseContext(), msg);
                                }
                            }
                        });
                        //完成后，开始同步
                        SyncProgressActivity.this.startSync(targetUser);
                    }
                });
            } else {
                // With no temporary user there is nothing to migrate, so the sync starts directly.
                SyncProgressActivity.this.startSync(targetUser);
            }
        } else {
            ToastUtil.ToastMessage(getBaseContext(), getString(R.string.network_error_1001));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setNeedBroadcast(true);


        // 是否是手动同步, 是的话，直接调用同步
        Intent intent = getIntent();
        // A missing intent counts as an automatic sync, which goes through the temp-user check.
        boolean isManual = intent != null ? intent.getBooleanExtra("man", false) : false;
        AppContext context = (AppContext) getApplicationContext();
        if (isManual) {
            startManualSync();
        } else {
            checkTempUser(context.getActiveUser());
        }
        // 启动一个Handler，在180秒后关闭这个提示信息。
        startTimeoutWatchdog();
    }


    /**
     * 设置退出动画
     */
    private void exitWithTransition() {
        // Must follow finish() so that the closing animation replaces the default one.
        overridePendingTransition(R.anim.push_from_left_in, R.anim.push_to_right_out);
    }


    /**
     * 请求同步
     *
     * @param sn        用户sn
     * @param fromLogin 同步标记
     */
    private void requestSync(String sn, boolean fromLogin) {
        // 检查网络
        if (CommonUtils.isNetworkConnected(getBaseContext())) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }
            // The loading dialog is shown only while the activity is active. The sync event is
            // still sent when the activity is not active.
            if (progressDialog != null && !progressDialog.isShowing() && isActive()) {
                progressDialog.show(this, getString(R.string.comm_loading_at_data_sync), false);
            }
            // Without a network the page closes at once, instead of waiting for a completion
            // signal that cannot come.
            SyncClient.sendSyncEvent(getBaseContext(), 1, sn, false, fromLogin);
        } else {
            ToastUtil.ToastMessage(getBaseContext(), getString(R.string.network_error_1001));
            finish();
            exitWithTransition();
        }
    }

    // 启动一个Handler, 执行指定时间后，结束该界面
    private void startTimeoutWatchdog() {
        // Fires once after timeoutSeconds. The failure toast and dialog dismissal happen only if
        // the page is still active, but the page finishes in every case.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isActive()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.template_prompt_sync_file_fail));
                }
                finish();
                exitWithTransition();
            }
        };
        // 1000 ms times 180 gives a 180000 ms delay.
        timeoutHandler.sendEmptyMessageDelayed(0, 1000L * timeoutSeconds);
    }

    /**
     * 接收同步完成广播
     */
    private void onSyncFinished() {
        if (syncInProgress) {
            syncInProgress = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The network is checked again at completion, so a connection lost during the sync
            // gives the not-logged-in/no-network toast instead of a success or failure toast.
            if (CommonUtils.isNetworkConnected(getBaseContext())) {
                // With two failure signals and then a completion, failCount is 2, so the failure
                // toast is shown.
                if (failCount > 0) {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.template_prompt_sync_file_fail));
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.template_prompt_sync_success));
                }
            } else {
                ToastUtil.ToastMessage(getBaseContext(), getString(R.string.not_login_or_no_net_1004));
            }
            finish();

            exitWithTransition();
        }
    }

    /**
     * Unlike checkTempUser, this path skips the temporary-data prompt and syncs the active user
     * directly.
     */
    private void startManualSync() {
        syncInProgress = true;
        AppContext context = (AppContext) getApplicationContext();
        User currUser = context.getActiveUser();
        startSync(currUser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeout messages are dropped so that the handler cannot call finish on a
        // destroyed activity.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        progressDialog = null;
    }

    @Override
    public void onActionReceive(int action, Bundle data) {
        switch (action) {
            case 2:
                // Signal 2 re-runs the temp-data check, but only for an active user who is not
                // itself temporary.
                AppContext context = (AppContext) getApplicationContext();
                User currUser = context.getActiveUser();
                if (currUser != null && !currUser.isTemp()) {
                    checkTempUser(currUser);
                }
                break;
            case 15:
                // The completion is handled only once the activity is created. onSyncFinished then
                // ignores it unless a sync is in progress.
                if (isCreated()) {
                    onSyncFinished();
                }
                break;
            case 13:
                // Signal 13 closes the page at once, with no toast.
                finish();
                exitWithTransition();
                break;
            //同步数据失败计数
            case 43:
                failCount++;
                Log.e("SYNC_EVENT_FAIL", "fail = " + failCount);
                break;
            case 16:
                // Signal 16 starts a sync of the active user directly, without the temp-data
                // prompt.
                startManualSync();
                break;
        }
    }
}
