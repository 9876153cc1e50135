/*
 * Shows the signed-in user's profile settings: nickname, signature, level, last sync time and
 * avatar, plus rows that open other screens through ModuleRouter. onCreate builds the views and
 * routes row taps to onClick. onResume rereads the user, safe info and experience from
 * UserDbManager each time the screen comes back, so edits made on other screens appear here. An
 * avatar change goes from the chooser sheet to the camera or album, then through cropImage to
 * uploadHeadPhoto, whose callback posts to uploadHandler. A nickname edit is shown at once, sent
 * by resetUsername, and reverted through refreshNickname if it fails.
 */
package com.mirelor.user.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api2.ApiUrls;
import app.api2.ScoreUrls;
import app.database.UserDbManager;
import app.glucose.SuggestHelper;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.ResultCallback;
import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;
import app.prefs.AppSettings;
import app.qrcode.QrCodeDialog;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.ErrorCodeHelper;
import app.util.FileUploader;
import app.util.OnResultListener;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows registered with this listener are handled in onClick by view id. The about_config row is
 * the only one with its own anonymous listener.
 */
public class UserInfoSetting extends LightTitleBaseActivity implements OnClickListener {
    private final String goldSuffix = "_gold";
    private ImageWithText regionItem;
    private ImageWithText securityItem, bindItem;
    private ImageWithText nameItem;
    private LinearLayout headLayout;
    private CircleHeadImageView headImage;
    private AppContext appContext;
    private Context context;
    private LinearLayout logoutLayout;
    /**
     * Last nickname known to be saved. It is set in onCreate and again only after the server
     * accepts a rename, and refreshNickname writes it back to the name row to undo an edit shown
     * too early.
     */
    private String userName;
    private ImageWithText levelItem, signatureItem, syncItem;

    private AppSettings iconManager;
    /**
     * Shared dialog from LoadingDialog.getInstance(). The upload handler, the nickname save and
     * dismissHandler all show or dismiss this one object.
     */
    private LoadingDialog loadingDialog;
    private String defaultText = "";
    /**
     * Bundle key for captureUri. The camera app may run long enough for this activity to be
     * destroyed, so the Uri is saved in onSaveInstanceState and restored in onCreate before
     * onActivityResult needs it.
     */
    private static final String CAPTUREURI = "captureUri";
    /**
     * 照相时，大图的Uri
     */
    private Uri captureUri;
    /** 拍照 */
    public static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
    /** 系统相册 */
    public static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
    /** 图片裁切 */
    public static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
    /** 系统裁切 */
    public static final int REQUEST_CODE_CROP_FROM_SYSTEM = 3;

    /**
     * 图片保存path
     */
    private String picDir = "/sampleapp/pic";

    /** 隐藏 对话框 Handler */
    private Handler dismissHandler = new Handler() {
        // Created with no Looper, so it runs on the thread that built the activity. That lets
        // sendDismissMessage close the loading dialog from network callbacks.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /** 上传图片开始标识 */
    public static final int UPLOAD_HEADPHOTO_START = 1;
    /** 上传图片完成标识 */
    public static final int UPLOAD_HEADPHOTO_FINISH = 2;
    public static final int SCAN_REQUEST_START = 3;
    public static final int SCAN_REQUEST_OVER = 4;

    /**
     * Gets upload progress from uploadHeadPhoto's callback and does the UI work on the main
     * thread, keyed by the UPLOAD_* and SCAN_* codes above.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_HEADPHOTO_START:
                    if(!loadingDialog.isShowing()) {
                        if(this != null && !UserInfoSetting.this.isFinishing()) {
                            loadingDialog.show(UserInfoSetting.this, getResources().getString(R.string.text_choose_photo_loading));
                        }
                    }
                    break;
                case UPLOAD_HEADPHOTO_FINISH:
                    // msg.obj is the "ok" or "err" string set in uploadHeadPhoto. Any other value
                    // skips both toasts, but the dialog below is still closed.
                    if ("ok".equals(msg.obj.toString())) {
                        ToastUtil.ToastMessage(UserInfoSetting.this,
                                UserInfoSetting.this.getResources().getString(R.string.text_photo_success), Toast.LENGTH_SHORT);
                        // The stored icon is cleared and the cached image for the user's head URL
                        // is evicted before reloading it. Without the eviction, loadImage could
                        // show the old avatar from cache.
                        iconManager.setIcon(null);
                        RequestClientProvider.getClient(context).clearCache(HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
                        RequestClientProvider.getClient(context).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
                    } else if ("err".equals(msg.obj.toString())) {
                        ToastUtil.ToastMessage(UserInfoSetting.this,
                                UserInfoSetting.this.getResources().getString(R.string.text_photo_err), Toast.LENGTH_SHORT);
                    }
                    // The dialog is closed after both success and failure, but not while the
                    // activity is finishing.
                    if(UserInfoSetting.this != null && !UserInfoSetting.this.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                // Same guard as the upload start, but the dialog is shown with no message text.
                case SCAN_REQUEST_START:
                    if(!loadingDialog.isShowing()) {
                        if(this != null && !UserInfoSetting.this.isFinishing()) {
                            loadingDialog.show(UserInfoSetting.this, null);
                        }
                    }
                    break;
                case SCAN_REQUEST_OVER:
                    if(loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_settings_item, null);
        setContentView(view);
        setTitle(getResources().getString(R.string.personal_info));
        initViews();
        iconManager = AppSettings.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (user != null) {
            userName = user.getName();
        }
        // Restores the camera output Uri saved by onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be cropped.
        if (savedInstanceState != null && savedInstanceState.getString(CAPTUREURI) != null) {
            this.captureUri = Uri.parse(savedInstanceState.getString(CAPTUREURI));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running under the ScoreUrls.getGold key so its callback does
        // not reach a destroyed activity.
        RequestClientProvider.getClient(context).cancelRequest(ScoreUrls.getGold);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label depends on the stored safe info. pass_reset true gives "reset password". A
        // missing record or false gives "set password".
        SafeInfo info = UserDbManager.getInstance(context)
                .getSafeInfoBySn(appContext.getActiveUser().getSn());
        if(info != null) {
            if (info.isPass_reset()) {
                securityItem.setLeftText(getString(R.string.reset_pass));
            } else {
                securityItem.setLeftText(getString(R.string.set_pass));
            }
        } else {
            securityItem.setLeftText(getString(R.string.set_pass));
        }

        if (UserDbManager.getInstance(context) != null) {
            if (appContext.getActiveUser().getSn() != null) {
                User user = UserDbManager.getInstance(context)
                        .queryUserBySn(appContext.getActiveUser().getSn());
                if (user != null) {
                    // Temporary users may not stay on this screen.
                    if (user.isTemp()) {
                        // 临时用户，关闭页面
                        finish();
                    }
                    // An empty or missing name or signature clears the row, so old text from an
                    // earlier resume is not left behind.
                    String name = user.getName();
                    if (!StringUtils.isEmpty(name)) {
                        nameItem.setRightText(name);
                    } else {
                        nameItem.setRightText("");
                    }
                    String signature = user.getSignature();
                    if (!StringUtils.isEmpty(signature)) {
                        signatureItem.setRightText(signature);
                    } else {
                        signatureItem.setRightText("");
                    }
                }
            }
        }
        // Levels are 1-based and clamped to the last entry. For example, with 5 entries, level 3
        // shows index 2 and level 9 shows index min(4, 8) = 4. Level 0 or no experience record
        // shows index 0.
        String[] levelArray = getResources().getStringArray(R.array.levelArray);
        if ((UserDbManager.getInstance(context) != null) && (appContext.getActiveUser() != null)) {
            Experience experience = UserDbManager.getInstance(context).queryUserExperienceBySn(
                    appContext.getActiveUser().getSn());
            if (experience != null && experience.getLevel() > 0) {
                levelItem.setRightText(levelArray[Math.min(levelArray.length - 1, experience.getLevel() - 1)]);
            } else {
                levelItem.setRightText(levelArray[0]);
            }
            // The sync row is changed only when a last sync time is stored. Otherwise it keeps the
            // text it already has.
            if (!TextUtils.isEmpty(SuggestHelper.getLastSyncTime(this, appContext.getActiveUser().getSn()))) {
                syncItem.setRightText(SuggestHelper.getLastSyncTime(this, appContext.getActiveUser().getSn()));
            }
            // The avatar is reloaded on every resume so a change made elsewhere shows up.
            RequestClientProvider.getClient(appContext).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only after a camera capture has set it. onCreate treats a missing key as no
        // pending capture.
        if (captureUri != null) {
            outState.putString(CAPTUREURI, captureUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        // These two fields are used by onCreate and most other methods, so initViews must run
        // first.
        context = this;
        appContext = ((AppContext) getApplicationContext());
        regionItem = (ImageWithText) findViewById(R.id.image_text_region);
        regionItem.setRightTextColor(R.color.main_text_color);
        securityItem = (ImageWithText) findViewById(R.id.image_text_safe);
        nameItem = (ImageWithText) findViewById(R.id.image_text_nick);
        nameItem.setRightTextColor(R.color.main_text_color);
        levelItem = (ImageWithText) findViewById(R.id.image_text_user_level);
        levelItem.setRightTextColor(R.color.main_text_color);

        signatureItem = (ImageWithText) findViewById(R.id.image_text_xingge);
        signatureItem.setRightTextColor(R.color.main_text_color);

        syncItem = (ImageWithText) findViewById(R.id.image_text_sync);
        syncItem.setRightTextColor(R.color.main_text_color);

        bindItem = (ImageWithText) findViewById(R.id.image_text_bind);
        bindItem.setRightTextColor(R.color.main_text_color);

        headImage = (CircleHeadImageView) findViewById(R.id.head_bg_img);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        logoutLayout = (LinearLayout) findViewById(R.id.logout_layout);
        // Opens router target 2206 directly rather than going through onClick.
        findViewById(R.id.about_config).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleRouter.getInstance(UserInfoSetting.this).showActivity(2206);
            }
        });

        // Each of these view ids has a case in onClick. A row with no matching case would do
        // nothing.
        levelItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        regionItem.setOnClickListener(this);
        securityItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        syncItem.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        bindItem.setOnClickListener(this);

        // The password row is shown only for LoginType.MIRELOR logins.
        if (appContext.getActiveUser().getLoginType().getId() != LoginType.MIRELOR.getId()) {
            securityItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
                // The captured image is used only when the camera reports RESULT_OK. A cancelled
                // capture leaves captureUri set but does nothing.
                if (resultCode == RESULT_OK) {
                    checkToActive = false;
                    // captureUri is preferred because a camera given EXTRA_OUTPUT writes to that
                    // file and may return no data. data.getData() is the fallback.
                    if(captureUri != null) {
                        // 150 becomes the square output size of the system crop. The API 24+ path
                        // in cropImage ignores it.
                        cropImage(captureUri, 150);
                    } else if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            cropImage(uri, 150);
                        }
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
                if (data != null && resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        cropImage(uri, 150);
                    }
                }
                break;
            // Expects the cropped file as a Serializable File extra named "capture_image_file". A
            // missing file shows the change-photo error toast.
            case REQUEST_CODE_PICK_IMAGE_CROP:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    File cropedImageFile = (File) data
                            .getSerializableExtra("capture_image_file");
                    if (cropedImageFile != null) {
                        uploadHeadPhoto(cropedImageFile);
                    } else {
                        ToastUtil.ToastMessage(this,
                                getResources().getString(R.string.text_change_photo_err), Toast.LENGTH_SHORT);
                    }
                }
                break;
            // The system crop was asked for return-data, so the cropped Bitmap comes back inline
            // in the "data" extra. It is written to a PNG file and uploaded.
            case REQUEST_CODE_CROP_FROM_SYSTEM:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        checkToActive = false;
                        Bitmap bitmap = bundle.getParcelable("data");
                        uploadHeadPhoto(new File(FileUploader.saveBitmapPNG(context, bitmap)));
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each case first records an analytics event where one is listed, then opens a screen or
        // dialog.
        switch (v.getId()) {
            case R.id.head_layout:
                MobclickAgent.onEvent(UserInfoSetting.this, "c410018");
                showPhotoDialog();
                break;
            case R.id.image_text_nick:
                MobclickAgent.onEvent(UserInfoSetting.this, "c140");
                showEditNameDialog();
                break;
            case R.id.image_text_sync:
                MobclickAgent.onEvent(UserInfoSetting.this, "c143");
                MobclickAgent.onEvent(appContext, "sync");
                // Sync runs only when online. It sends UI broadcast code 16 and tells the user
                // syncing has started. Offline, only the network error toast is shown.
                if (CommonUtils.isNetworkConnected(context)) {
                    ToastUtil.ToastMessage(this, getString(R.string.text_syncing), Toast.LENGTH_SHORT);
                    //同步数据
                    UIBroadcastReceiver.sendBroadcast(UserInfoSetting.this, 16, null);
                } else {
                    ToastUtil.ToastMessage(context,
                            getResources().getString(R.string.network_exception));
                }
                break;
            case R.id.image_text_user_level:
                MobclickAgent.onEvent(UserInfoSetting.this, "c410049");
                ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2213);
                break;
            case R.id.image_text_safe:
                MobclickAgent.onEvent(UserInfoSetting.this, "c145");
                ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2208);
                break;
            case R.id.image_text_xingge:
                MobclickAgent.onEvent(UserInfoSetting.this, "c141");
                ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2216);
                break;
            case R.id.image_text_region:
                MobclickAgent.onEvent(UserInfoSetting.this, "c144");
                // The region screen opened depends on CommonUtils.isNotChinese: route 2229 when it
                // returns false, route 2247 otherwise.
                if (!CommonUtils.isNotChinese(this)) {
                    ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2229);
                } else {
                    ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2247);
                }
                break;
            // This row opens a QrCodeDialog only when the network is connected. Offline it just
            // shows a toast.
            case R.id.logout_layout:
                if (CommonUtils.isNetworkConnected(this)) {
                    QrCodeDialog qrCodeDialog = new QrCodeDialog(this, R.style.common_dialog_style);
                    qrCodeDialog.show();
                } else {
                    ToastUtils2.showToast(this, R.string.network_exception, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.image_text_bind:
                // Returns early so the router is never called while offline.
                if (!CommonUtils.isNetworkConnected(this)) {
                    ToastUtils2.showToast(this, R.string.network_exception, Toast.LENGTH_SHORT);
                    return;
                }
                ModuleRouter.getInstance(UserInfoSetting.this).showActivity("user", 2280);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新昵称信息
     */
    private void refreshNickname() {
        // Puts the last saved nickname back on the row, undoing the text shown before the save
        // result arrived.
        nameItem.setRightText(userName);
    }

    /**
     * 发送消息隐藏对话框
     */
    private void sendDismissMessage() {
        // what = 1 is the only code dismissHandler acts on.
        Message msg = new Message();
        msg.what = 1;
        dismissHandler.sendMessage(msg);
    }

    /**
     * 修改昵称
     */
    private void showEditNameDialog() {
        // Builds the nickname editor. Validation and saving happen in the save button's listener.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.activity_user_information_edit);

        final Dialog finalDialog = dialog;
        Button btnLeft = (Button) dialog.findViewById(R.id.id_dialog_button_left);
        btnLeft.setText(getResources().getString(com.mirelor.R.string.cancel));
        Button btnRight = (Button) dialog.findViewById(R.id.id_dialog_button_right);
        btnRight.setText(getResources().getString(R.string.save));
        final EditText et = (EditText) dialog.findViewById(R.id.id_information_edit_edittext);
        // The watcher removes spaces and cuts input to 100 characters as the user types. The save
        // button also checks the byte length.
        et.addTextChangedListener(new MaxLengthWatcher(et, 100));
        // Pre-fills the current nickname only when the row shows one, then puts the cursor at the
        // end.
        if (nameItem.getRightText().length() > 0) {
            et.setText(nameItem.getRightText());

        }
        et.setSelection(et.getText().length());

        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();

        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so a rejected name means the user must
                // reopen the editor.
                finalDialog.dismiss();
                String name = et.getText().toString().trim();
                try {
                    // The limits count GBK bytes. ASCII takes 1 byte and a Chinese character 2. So
                    // 100 bytes allows 100 Latin or 50 Chinese characters, and the minimum of 4
                    // needs 4 Latin or 2 Chinese characters. For example, "ab" is 2 bytes and is
                    // rejected as too short.
                    if (name.getBytes("gbk").length > 100) {
                        ToastUtil.ToastMessage(UserInfoSetting.this, getResources()
                                .getString(R.string.name_more_length));
                        return;
                    } else if (name.getBytes("gbk").length < 4) {
                        ToastUtil
                                .ToastMessage(UserInfoSetting.this, getResources().getString(R.string.mulitiple_name));
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.printThrowable(e);
                }
                // When GBK works, an empty name is already rejected by the 4-byte minimum. This
                // check matters only when the encoding throws and the length checks are skipped.
                if (StringUtils.isEmpty(name)) {
                    ToastUtil.ToastMessage(UserInfoSetting.this,
                            getResources().getString(R.string.username_be_empty));
                    return;
                }
                // 刷新UI
                nameItem.setRightText(name);
                // 有网络与无网络处理方式不同
                if (CommonUtils.isNetworkConnected(UserInfoSetting.this)) {
                    loadingDialog = LoadingDialog.getInstance();
                    loadingDialog.show(context, getString(R.string.save_data));
                    resetUsername(et);
                } else {
                    // 还原
                    refreshNickname();
                    ToastUtil.ToastMessage(UserInfoSetting.this,
                            getResources().getString(R.string.network_exception));
                }
            }
        });

        // The keyboard is requested in onShow, after the dialog window exists and the field has
        // focus.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The width is applied after show. The height of -2 is WRAP_CONTENT.
        if(!dialog.isShowing() && !UserInfoSetting.this.isFinishing()) {
            dialog.show();
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) getResources().getDimension(R.dimen.common_dialog_width);
        dialog.getWindow().setLayout(lp.width, -2);
    }

    private void showPhotoDialog() {
        // Bottom action sheet with take-photo, choose-from-album and cancel buttons. Each choice
        // starts an activity whose result comes back to onActivityResult.
        final Dialog d = new Dialog(context, R.style.actionSheetWindow);
        // The window's y offset is set to the full display height.
        WindowManager.LayoutParams wl = d.getWindow().getAttributes();
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        d.setContentView(R.layout.tab_actionsheet_item);

        Button take = (Button) d.findViewById(R.id.actionSheet_item_top);
        take.setText(getResources().getString(R.string.action_sheet_take_photo));
        Button fetch = (Button) d.findViewById(R.id.actionSheet_item_middle);
        fetch.setVisibility(View.VISIBLE);
        fetch.setText(getResources().getString(R.string.action_sheet_fetch_photo));
        Button cancel = (Button) d.findViewById(R.id.actionSheet_item_bottom);
        cancel.setText(getResources().getString(com.mirelor.R.string.cancel));

        fetch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // The album needs storage permission. If it is missing, permission request 4 is
                // made and the user must tap again. The sheet is already closed here.
                if(!CommonUtils.isPermissionsGranted(UserInfoSetting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CommonUtils.checkAndRequestPermission(UserInfoSetting.this, 4);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_FROM_ALBUM);
            }

        });

        take.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera checks permission before dismissing, so the sheet stays open while
                // permission request 3 runs.
                if(!CommonUtils.isPermissionsGranted(UserInfoSetting.this, Manifest.permission.CAMERA)) {
                    CommonUtils.checkAndRequestPermission(UserInfoSetting.this, 3);
                    return;
                }
                d.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Each capture goes to a new file in the app's external DCIM folder, named by the
                // current time in milliseconds.
                File file_camera = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        System.currentTimeMillis() + ".jpg");
                captureUri = Uri.fromFile(file_camera);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri imageUri = FileProvider.getUriForFile(appContext, "com.mirelor.FileProvider", file_camera);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                }  else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_camera));
                }

                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_FROM_CAMERA);

            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        if(!d.isShowing() && !UserInfoSetting.this.isFinishing()) {
            d.show();
        }
        d.getWindow().setLayout(CommonUtils.getScreenWidth(this), -2);
    }

    /**
     * 裁切图片
     * @param imageUri 裁切图片路径
     * @param size 裁切尺寸
     */
    private void cropImage(Uri imageUri, int size) {
        // From API 24, no system crop is launched. The image is compressed into
        // AppSettings.SAVE_CUT_PHO_PATH and uploaded directly, and size is unused.
        if (Build.VERSION.SDK_INT >= 24) {
            String picPath = AppSettings.SAVE_CUT_PHO_PATH;
            String picName = picPath+System.currentTimeMillis()+".jpg";
            File file = new File(imageUri.getPath());
            String cropFilePath = picName;
            // A camera capture has a real file path and is compressed from disk into a timestamped
            // name. An album pick is a content Uri with no such file, so it is read through the
            // Uri.
            if (file.exists()) {
                File f = new File(picName);
                PhotoBitmapUtils.getCompressImageFormPath(context,imageUri.getPath(),f);
            } else {
                // The cache name is the MD5 of the Uri string, so picking the same image again
                // reuses the same file name.
                String fileName = StringUtils.MD5(imageUri.toString())+".jpg";
                File cropFile = new File(picPath, fileName);  //缓存图片
                cropFilePath = PhotoBitmapUtils.getCompressImageFormUri(this, imageUri, cropFile);
            }
            // The uploaded path is the timestamped file in the first branch, or the path returned
            // by getCompressImageFormUri in the second.
            uploadHeadPhoto(new File(cropFilePath));
        } else {
            // Before API 24, the system crop activity is asked for a 1:1 crop scaled to size by
            // size pixels.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            // return-data asks for the Bitmap in the result Intent, which the
            // REQUEST_CODE_CROP_FROM_SYSTEM case reads from the "data" extra.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_CROP_FROM_SYSTEM);
        }
    }


    /**
     * Runs on every edit to remove spaces and cap the text at maxLength characters. The cap counts
     * chars, not the GBK bytes checked on save.
     */
    private class MaxLengthWatcher implements TextWatcher {
        private EditText editText;
        private int maxLength;

        public MaxLengthWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            CharSequence editChars = editText.getText();
            if (!TextUtils.isEmpty(editChars)) {
                // setText calls this watcher again. The nested call sees no spaces and runs the
                // length check, so returning here skips nothing. For example, "a b" becomes "ab"
                // with the cursor at the end.
                if (editChars.toString().contains(" ")) {
                    editText.setText(editChars.toString().replace(" ", ""));
                    editText.setSelection(editText.getText().length());
                    return;
                }
            }
            // 重置光标到最后一格，否则会跳到首位，点击屏幕，焦点点击的位置，即：光标会跳到点击EditText的位置
            if (editChars.length() > maxLength) {
                // The cursor position is saved before truncating. For example, pasting to 105
                // characters with the cursor at 105 cuts the text to the first 100, and the cursor
                // is clamped to 100.
                int selEndIndex = Selection.getSelectionEnd(editChars);
                String str = editChars.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxLength);
                // This setText also calls the watcher again. The new text is no longer than
                // maxLength, so that nested call changes nothing.
                editText.setText((CharSequence) newStr);// 设置当前输入框的值
                editChars = editText.getText();
                // 新字符串的长度
                int newLen = editChars.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editText.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection((Spannable) editChars, selEndIndex);
                ToastUtils2.showToast(context,
                        getResources().getString(R.string.name_more_length), Toast.LENGTH_SHORT);
                editText.requestFocus();
            }
        }
    }

    /**
     * 上传图片
     *
     * @param file 图片
     */
    private void uploadHeadPhoto(final File file) {
        // FileUploader sends the result as a map keyed by local file path. The value for this path
        // is the remote URL.
        final String filePath = file.getAbsolutePath();
        FileUploader.uploadFile(appContext, ApiUrls.uploadHeadPhoto, filePath, new OnResultListener(){

            @Override
            public void onResult(Map<String, String> result) {
                if(result == null) {
                    return;
                }
                String fileUri = result.get(filePath);
                Message msg = uploadHandler.obtainMessage();
                msg.what = UPLOAD_HEADPHOTO_FINISH;
                if (!TextUtils.isEmpty(fileUri) && (fileUri.startsWith(HttpConstants.HTTP) || fileUri.startsWith("http://"))) {
                    msg.obj = "ok";
                } else {
                    msg.obj = "err";
                }
                // The message comes from obtainMessage, so it is bound to uploadHandler and
                // handled on the main thread.
                uploadHandler.sendMessage(msg);
            }
        });
    }

    /**************************************** 接口请求 ***********************************************/
    /**
     * 修改用户名
     *
     * @param et
     *            输入的用戶名
     */
    private void resetUsername(final EditText et) {
        // The name is read again from the edit field, which still holds its text after the dialog
        // closes. Trimming matches what the save button checked.
        HashMap<String, String> params = new HashMap<String, String>();
        final String name = et.getText().toString().trim();
        params.put("username", name);
        // Every path of the callback calls sendDismissMessage, except success with no active user,
        // so the loading dialog is closed after a result.
        RequestClientProvider.getClient(appContext).requestJsonDataEn(ApiUrls.resetUsername, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                ToastUtil.ToastMessage(context, ErrorCodeHelper.getInstance(context).getErrorCode(errorMsg));
                refreshNickname();
                sendDismissMessage();
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getInt throws JSONException when "s" is missing. That exception is logged,
                    // the row is reverted and the dialog is dismissed.
                    int s = object.getInt("s");
                    // The server message is read with optString, so a missing "m" gives an empty
                    // toast instead of an exception.
                    String msg = object.optString("m");
                    // Only s == -200 counts as success. Any other value shows the server message
                    // and reverts the row.
                    if (s == -200) {
                        User user = appContext.getActiveUser();
                        if (user != null) {
                            user.setName(name);
                            if (UserDbManager
                                    .getInstance(context) != null) {
                                UserDbManager
                                        .getInstance(context).updateUser(user);
                            }
                            // userName changes only after the server and local database accept the
                            // name, so later reverts restore this name.
                            userName = name;
                            ToastUtil.ToastMessage(context, getResources().getString(R.string.modify_success));
                            sendDismissMessage();
                        }
                    } else {
                        ToastUtil.ToastMessage(context, msg);
                        refreshNickname();
                        sendDismissMessage();
                    }

                } catch (JSONException e) {
                    // A response that cannot be parsed is treated like a failure: the row is
                    // reverted and the loading dialog is closed.
                    LogUtils.printThrowable(e);
                    refreshNickname();
                    sendDismissMessage();
                }
            }
        });
    }
}
