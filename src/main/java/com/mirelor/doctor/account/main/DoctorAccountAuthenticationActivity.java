/*
 * Runs a form screen where a doctor enters a name, hospital, department, licence number, title and
 * city, attaches a head photo, a certificate photo and a title photo, and submits them for
 * authentication. onCreate binds the views, then loadIntentData fills the form from a parcelable
 * bean and locks it if that bean is already confirmed, then initTopBar adds a submit action only
 * for an unlocked form. Picking a photo runs onClick, then showCaptureDialog, then the camera or
 * gallery, then a crop screen, and ends in onActivityResult, which starts one of three AsyncTasks
 * that upload the file at once; the certificate and title tasks keep the returned URL in fields.
 * upload() refuses to run while any of the three uploading flags is set. Otherwise it posts the
 * form with those URLs, and the main-thread handler saves the result locally and closes the screen
 * on success.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.common.net.client.RequestClient;
import app.network2.HttpRequestHelper;
import com.mirelor.common.ui.StringListAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.ItemWithSubTitle;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.OnWheelChangedListener;
import com.mirelor.common.ui.views.ArrayWheelAdapter;
import com.mirelor.common.ui.views.WheelView;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import app.navigation2.RouteRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;
import app.api2.BitmapUtils;
import com.mirelor.user.main.UserUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生--个人信息认证（基本信息）
 */
public class DoctorAccountAuthenticationActivity extends BaseActivity implements
        View.OnClickListener {
    private final static String TAG = "DoctorAccountAuthenticationActivity";
    AppContext appContext;
    /**
     * Set in onCreate to this activity, and used as the Context inside the anonymous listeners,
     * the handler and the upload tasks.
     */
    Activity activity;

    /**
     * Read once in onCreate and used for the head photo URL and the sn of the saved bean; upload()
     * and the head photo task read the active user from appContext again at call time instead.
     */
    private User activeUser;
    // 上传进度提示框
    LoadingDialog loadingDialog;

    /**头像*/
    private ImageView headPhotoView;
    /**
     * Set true in HeadPhotoUploadTask.onPreExecute and back to false in its post-execute step;
     * upload() checks this flag and the two below so it cannot submit while a photo is still being
     * sent.
     */
    private boolean uploadingHeadPhoto;
    /**
     * Set only from the crop result and never cleared; hasUnsavedChanges treats any non-null value
     * as a change.
     */
    private File headPhotoFile;

    /**职称*/
    private ImageView titlePicView;
    private File titlePicFile;
    /**
     * Same role as uploadingHeadPhoto, but for TitlePicUploadTask.
     */
    private boolean uploadingTitlePic;

    /**证书*/
    private ImageView certificatePicView;
    private File certificatePicFile;
    /**
     * Same role as uploadingHeadPhoto, but for CertificatePicUploadTask.
     */
    private boolean uploadingCertificatePic;

    EditText nameEdit, hospitalEdit, departmentEdit,certificateNumberEdit;
    /**
     * These items hold chosen strings through setContent and getContent; the address item holds
     * "province,city" as written by showAddressDialog.
     */
    ItemWithSubTitle titleItem, addressItem;
    /**
     * Hidden until loadIntentData finds a confirmed bean.
     */
    private TextView alreadyCertificatedView;
    /**
     * 是否已经经过认证
     */
    private boolean confirmed = false;
    /**
     * 从什么入口进入
     */
    String fromType;

    // 消息常量
    private final int MSG_UPLOAD_START = 200; // 开始处理
    /**
     * MSG_UPLOAD_START makes the handler show the loading dialog; MSG_UPLOAD_RESULT dismisses it
     * and reads msg.obj as "ok" or "err".
     */
    private final int MSG_UPLOAD_RESULT = 201; // 处理结果

    //远程证书照片URL
    String certificatePicUrl;
    //远程职称照片URL
    String titlePicUrl;

    // 图片裁剪请求码
    private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;

    //图片存储路径
    String picDirectory = "/mirelor/pic";
    //相机拍摄照片来源
    private final int SOURCE_NONE = 0;//未定义来源
    private final int SOURCE_OTHER = 1;//其他来源
    /**
     * These source codes go to the crop screen under "capture_came_from_where" and come back in
     * its result, where onActivityResult uses them to pick the matching upload task.
     */
    private final int SOURCE_HEAD_PHOTO = 100;//个人头像
    private final int SOURCE_CERTIFICATE_PIC = 101;//证书照片来源
    private final int SOURCE_TITLE_PIC = 102;//职称来源
    //上次拍照的标识
    Uri captureUri;
    /**
     * Set by onClick just before showCaptureDialog. It chooses the gallery chooser title and is
     * forwarded to the crop screen; because it is one field, only the most recently tapped picture
     * slot is tracked.
     */
    private int captureSource = SOURCE_NONE;

    //省份数据
    ArrayList<String> provinces;
    //城市数据
    ArrayList<ArrayList<String>> cities;
    //认证信息
    DoctorAuthenticationInfoBean authenticationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound by initViews before loadIntentData writes into them, and
        // confirmed must be known before initTopBar decides whether to offer the submit action.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_account_authentication_activity);

        setTitle(getResources().getString(R.string.doctor_account_authentication_title));


        appContext = (AppContext) getApplicationContext();
        activity = this;

        // Shared dialog instance; the upload tasks create a new LoadingDialog only if this field
        // is null.
        loadingDialog = LoadingDialog.getInstance();

        this.activeUser = ((AppContext) getApplication()).getActiveUser();

        initViews();

        loadIntentData();

        initTopBar();
    }

    /**
     * 加载intent数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if(intent != null){
            // Both extras may be absent; a null bean leaves the form empty and editable.
            authenticationInfo = intent.getParcelableExtra("authentication_information");
            fromType = intent.getStringExtra("from_type");
            if(authenticationInfo != null){
                // The form is filled only when the bean has a name, but the confirmed check below
                // still runs for a bean with an empty name.
                if(!StringUtils.isEmpty(authenticationInfo.getName())){
                    fillForm(authenticationInfo);
                }
                // A confirmed bean locks the form: the text fields and the address item are
                // disabled, and the click listeners are removed from the photo, address and title
                // containers so no picker or dialog can open.
                if(authenticationInfo.isConfirmation()){//已认证，不可更改
                    confirmed = true;

                    nameEdit.setEnabled(false);
                    hospitalEdit.setEnabled(false);
                    departmentEdit.setEnabled(false);
                    certificateNumberEdit.setEnabled(false);
                    addressItem.setEnabled(false);

                    alreadyCertificatedView.setVisibility(View.VISIBLE);
                    findViewById(R.id.doctor_account_authentication_head_photo_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_title_prove_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_address_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_title_layout).setOnClickListener(null);

                    // The toast tells the user that a confirmed profile cannot be changed.
                    ToastUtils.showToast(activity, R.string.doctor_account_authentication_cannot_change_information, android.widget.Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Each container registered below dispatches to onClick, which tells them apart by view
        // id.
        headPhotoView = (ImageView) findViewById(R.id.doctor_account_authentication_head_photo);
        certificatePicView = (ImageView) findViewById(R.id.doctor_account_authentication_license_certificate);
        titlePicView = (ImageView) findViewById(R.id.doctor_account_authentication_title_prove);
        alreadyCertificatedView = (TextView) findViewById(R.id.doctor_account_authentication_already_certificated_view);

        // 给个人头像栏目添加监听器
        findViewById(R.id.doctor_account_authentication_head_photo_container).setOnClickListener(this);

        // 给“资格证”栏目添加监听器
        findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).setOnClickListener(this);

        // 给“职称证明”栏目添加监听器
        findViewById(R.id.doctor_account_authentication_title_prove_container).setOnClickListener(this);
        findViewById(R.id.doctor_account_authentication_address_container).setOnClickListener(this);
        // The address container is both a click target and the ItemWithSubTitle that shows the
        // chosen city.
        addressItem = (ItemWithSubTitle) findViewById(R.id.doctor_account_authentication_address_container);

        nameEdit = (EditText) findViewById(R.id.doctor_account_authentication_name);
        hospitalEdit = (EditText) findViewById(R.id.doctor_account_authentication_hospital);
        departmentEdit = (EditText) findViewById(R.id.doctor_account_authentication_department);
        certificateNumberEdit = (EditText) findViewById(R.id.doctor_account_authentication_license_number);

        titleItem = (ItemWithSubTitle) findViewById(R.id.doctor_account_authentication_title_layout);
        // The title item uses the same onClick dispatch as the containers.
        titleItem.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTopBar() {
        // A confirmed form gets no submit action, so upload() cannot be reached from this screen
        // in that state.
        if(!confirmed){

            setRightText(getResources().getString(R.string.doctor_account_authentication_right_icon_text), true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            upload();
                        }
                    });

            if(fromType != null){
                // When entered from login, the left button closes the screen without submitting
                // and the back arrow is hidden; onKeyDown blocks keys for the same entry.
                if("login".equals(fromType)){
                    setLeftText(getResources().getString(R.string.doctor_account_authentication_right_icon_ignore), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, true);
                    hiddenBack(true);
                }
            }

        }
    }

    /**
     * 填充数据
     */
    private void fillForm(DoctorAuthenticationInfoBean bean){
        // A literal "null" string is treated like an empty value, so the field is left blank
        // instead of showing the word "null".
        nameEdit.setText("null".equals(bean.getName()) || StringUtils.isEmpty(bean.getName()) ? null : bean.getName());
        hospitalEdit.setText("null".equals(bean.getHospital()) || StringUtils.isEmpty(bean.getHospital()) ? null : bean.getHospital());
        departmentEdit.setText("null".equals(bean.getDepartment())  || StringUtils.isEmpty(bean.getDepartment()) ? null : bean.getDepartment());
        certificateNumberEdit.setText("null".equals(bean.getCertificate())  || StringUtils.isEmpty(bean.getCertificate()) ? null : bean.getCertificate());

        titleItem.setContent("null".equals(bean.getTitle())  || StringUtils.isEmpty(bean.getTitle()) ? null : bean.getTitle());
        addressItem.setContent("null".equals(bean.getCity())  || StringUtils.isEmpty(bean.getCity()) ? null : bean.getCity());

        //加载头像
        RequestClient.getClient(appContext).loadImage(headPhotoView,
                UserUrls.getUserHeadPhotoUrl(this.activeUser.getSn()));
        //加载证书照片
        if(!StringUtils.isEmpty(bean.getCertificatePic())){
            RequestClient.getClient(appContext).loadImage(certificatePicView, bean.getCertificatePic());
        }
        //加载职称照片
        if(!StringUtils.isEmpty(bean.getTitlePic())){
            RequestClient.getClient(appContext).loadImage(titlePicView, bean.getTitlePic());
        }
    }

    /**
     * 向主线程发送更新信息结果
     */
    private void sendUploadResult(Boolean result){
        // Called from the request listener callbacks, it passes the outcome to the handler so that
        // the dialog, toast, database write and finish run where the handler runs its messages;
        // true becomes "ok" and false becomes "err".
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPLOAD_RESULT;
        if(result){
            msg.obj = "ok";
        }else{
            msg.obj = "err";
        }
        handler.sendMessage(msg);
    }

    /**
     * 显示带取消、确定按钮的提示对话框
     */
    private void showConfirmDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        cancelButton.setText(getResources().getString(R.string.cancel));
        Button sureButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        sureButton.setText(getResources().getString(R.string.sure));
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id)).setText(message);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    //主线程消息处理
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only the two message codes are handled; any other value is ignored.
            switch (msg.what) {
                case MSG_UPLOAD_START:
                    // 提示用户信息
                    loadingDialog.show(activity, activity.getString(R.string.user_data_post_load_msg));
                    break;
                case MSG_UPLOAD_RESULT:
                    // 隐藏提示框
                    loadingDialog.dismiss();
                    String s = (String) msg.obj;
                    // Only "ok" counts as success; "err" or a null obj shows the failure toast and
                    // leaves the screen open for another try.
                    if(s != null && "ok".equals(s)){

                        ToastUtils.ToastMessage(activity, R.string.user_data_post_success_msg);

                        // Builds the local record from the current form contents and marks it
                        // confirmed, even though the server was only sent the form.
                        DoctorAuthenticationInfoBean bean = new DoctorAuthenticationInfoBean();
                        bean.setSn(activeUser.getSn());
                        bean.setConfirmation(true);
                        bean.setHospital(hospitalEdit.getText().toString());
                        bean.setDepartment(departmentEdit.getText().toString());
                        bean.setCertificate(certificateNumberEdit.getText().toString());
                        bean.setCity(addressItem.getContent());
                        bean.setName(nameEdit.getText().toString());
                        bean.setTitle(titleItem.getContent());
                        // If no title photo was uploaded in this session, the URL from the
                        // incoming bean is kept; for example, with titlePicUrl null and a bean URL
                        // present, the bean URL is saved. If both are null, the saved value is
                        // null. The certificate line below follows the same rule.
                        bean.setTitlePic(titlePicUrl == null && authenticationInfo != null ? authenticationInfo.getTitlePic() : titlePicUrl);
                        bean.setCertificatePic(certificatePicUrl == null && authenticationInfo != null ? authenticationInfo.getCertificatePic() : certificatePicUrl);
                        // The timestamp is the current time in milliseconds, stored as a string,
                        // and both diagnose counts are reset to "0".
                        bean.setTimesTamp(System.currentTimeMillis() + "");
                        bean.setNetDiagnoseNum(0+"");
                        bean.setBookDiagnoseNum(0 + "");

                        DoctorAccountDao.getInstance(activity).updateDoctorAuthentication(bean);

                        // The result must be set before finish so that the caller receives
                        // RESULT_OK.
                        setResult(RESULT_OK);

                        finish();
                    }else{
                        ToastUtils.ToastMessage(activity, R.string.user_data_post_fiale_msg);
                    }

            }
        }
    };

    /**
     * Row 0 opens the camera and row 1 the gallery; any other row only dismisses the dialog.
     * captureSource must already be set by onClick.
     */
    public void showCaptureDialog() {
        String[] contents = activity.getResources().getStringArray(
                R.array.user_card_head_photo_dialog_content);
        final Dialog dialog = new Dialog(activity,R.style.WheelDialog);
        dialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) dialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringListAdapter(activity,contents));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //当头像被选中
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int which, long id) {
                switch (which) {
                    case 0:// 拍照
                        photo();
                        break;
                    case 1:// 从相册选择本地图片上传

                        // The gallery pick uses request code 1, which onActivityResult sends on to
                        // the crop screen; the head photo slot falls through to the last chooser
                        // title.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");

                        // 调用系统自带的图片库
                        if (captureSource == SOURCE_TITLE_PIC) {
                            startActivityForResult(Intent.createChooser(intent, "选择职称证明图片"), 1);
                        } else if (captureSource == SOURCE_CERTIFICATE_PIC) {
                             startActivityForResult(Intent.createChooser(intent, "选择证书图片"), 1);//选择证书图片
                        } else {
                            startActivityForResult(Intent.createChooser(intent, "选择标题"), 1);
                        }
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed after every row, including rows that do nothing.
                dialog.dismiss();
            }

            /**
             * 拍照
             */
            private void photo() {
                // 首先, 判断手机SD卡是否可用
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Builds a folder named by picDirectory under the external storage root, and
                    // then a pics subfolder inside it.
                    File file = new File(
                            Environment.getExternalStorageDirectory().getPath()
                                    + picDirectory);
                    // An existing directory is reused; otherwise mkdirs must succeed, and on
                    // failure a toast is shown and the camera is not launched.
                    boolean success = (file.exists() && file.isDirectory()) ? true
                            : file.mkdirs();
                    if (!success) {
                        ToastUtils.ToastMessage(activity,
                                R.string.user_card_head_photo_dialog_make_dir_fail);
                        return;
                    }
                    File dir = new File(file.getPath() + "/pics/");
                    success = (dir.exists() && dir.isDirectory()) ? true : dir.mkdirs();
                    if (!success) {
                        ToastUtils.ToastMessage(activity,
                                R.string.user_card_head_photo_dialog_make_dir_fail);
                        return;
                    }
                    // 创建文件,以当前时间作为文件名
                    File f = new File(file.getPath() + "/pics"
                            + File.separator + "photo_" + System.currentTimeMillis()
                            + ".jpg");
                    // The camera writes to this Uri through EXTRA_OUTPUT, and onActivityResult
                    // case 0 reads the same field instead of the result intent.
                    captureUri = Uri.fromFile(f);
                    // 启动系统相机
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Bundle bundle = new Bundle();

                    bundle.putString("file_path", file.getPath() + "/pics"); // 照片保存路径
                    bundle.putParcelable(MediaStore.EXTRA_OUTPUT, captureUri);

                    intent.putExtras(bundle);
                    // 存在可处理拍照的应用时才启动相机
                    if (null != intent.resolveActivity(activity.getPackageManager())) {
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Without mounted external storage the camera option only shows a toast.
                    Toast.makeText(activity,
                            R.string.user_card_head_photo_dialog_no_sdcard_found,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is sized to the screen width minus 100 pixels, with wrap-content height.
        dialog.getWindow().setLayout(
                CommonUtils.getScreenWidth(activity) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * 处理拍照、相册选择及裁剪的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the camera, 1 is the gallery and 2 is the crop screen. The first two
        // only forward a file path to the crop screen, and only code 2 starts an upload.
        switch (requestCode) {
            case 0:// 相机拍照	//点击了拍照按钮，或者本身就处于拍照界面
                // 这里记得加上resultCode == RESULT_OK条件，当用户点击返回按钮时不生效
                if(resultCode == RESULT_OK && captureUri != null){
                    Bundle cropParams = new Bundle();
                    cropParams.putInt("capture_came_from_where", this.captureSource);
                    cropParams.putString("capture_image_path", BitmapUtils.getRealFilePath(activity, captureUri));
                    // The crop screen is opened by route number through RouteRegistry with
                    // REQUEST_CODE_PICK_IMAGE_CROP, so its result comes back here as case 2 along
                    // with the echoed source.
                    RouteRegistry.getInstance(activity)
                            .showActivityForResult(activity,
                                    18213,
                                    REQUEST_CODE_PICK_IMAGE_CROP,
                                    cropParams);// 进入图片裁剪界面
                }
                break;
            case 1:// 本地相册
                // The gallery result is used only when it carries a Uri, which BitmapUtils turns
                // into a file path for the crop screen.
                if(data != null){
                    Uri originalUri = data.getData();
                    if(originalUri != null){
                        Bundle cropParams1 = new Bundle();
                        cropParams1.putInt("capture_came_from_where", this.captureSource);
                        cropParams1.putString("capture_image_path", BitmapUtils.getRealFilePath(activity, originalUri));
                        RouteRegistry.getInstance(activity)
                                .showActivityForResult(activity,
                                        18213,
                                        REQUEST_CODE_PICK_IMAGE_CROP,
                                        cropParams1);// 进入图片裁剪界面
                    }
                }
                break;

            case 2:
                // A cancelled crop, or one with no data, changes nothing.
                if(data == null || resultCode != Activity.RESULT_OK){
                    break;
                }

                //从(原生)选择图片或者(自定义)裁剪图片界面得到照片文件
                File capture = (File) data.getSerializableExtra("capture_image_file");
                // A null file means the crop screen returned no image, so a toast is shown and
                // nothing is uploaded.
                if(capture == null){//删除图片或忽略数据
                    ToastUtils.ToastMessage(activity, getResources().getString(R.string.user_card_head_photo_dialog_deleted), 0);
                    break;
                }

                //判断请求照片来源
                int requestCodeNum = data.getIntExtra("capture_came_from_where", 0);
                switch (requestCodeNum){
                    case SOURCE_HEAD_PHOTO:
                        this.headPhotoFile = capture;
                        // 执行上传头像
                        new HeadPhotoUploadTask().execute(new File[]{this.headPhotoFile});
                        break;
                    case SOURCE_CERTIFICATE_PIC:
                        this.certificatePicFile = capture;
                        // 执行上传证书照片
                        new CertificatePicUploadTask().execute(new File[]{this.certificatePicFile});
                        break;
                    case SOURCE_TITLE_PIC:
                        this.titlePicFile = capture;
                        // 执行上传职称照片
                        new TitlePicUploadTask().execute(new File[]{this.titlePicFile});
                        break;
                }
                break;
            default:
                break;
        }
        // The superclass still receives every result, including request codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像任务
     */
    private class HeadPhotoUploadTask extends AsyncTask {
        /**
         * Posts the user's sn as a form field and the image under the key "Filedata". It returns
         * "ok" only when the response JSON has state "ok"; a failed request, unparsable JSON or
         * any other state returns null.
         */
        protected String uploadHeadPhoto(File... image)  {
            try {
                String sn = DoctorAccountAuthenticationActivity.this.appContext.getActiveUser().getSn(); // 获取用户SN
                HashMap<String, String> fields = new HashMap<String, String>(); // 定义上传文件时用到的字段集合MAP
                fields.put("sn", sn);
                HashMap<String, File> files = new HashMap<String, File>(); // 文件集合，上传时使用的key为"Filedata"
                files.put("Filedata", image[0]);
                String   result = HttpRequestHelper.post(appContext,
                        UserUrls.uploadHeadPhoto,
                        fields, files);
                JSONObject json = new JSONObject(result);
                String state= json.optString("state");
                if ("ok".equals(state)) {
                    Log.d(TAG, json.toString());
                    // 清除缓存
                    RequestClient.getClient(appContext).clearCache("");
                    Log.d(TAG, "图像上传成功！");
                    return  state;
                } else {
                    Log.d(TAG, "图像上传失败！");
                }
            } catch (AppException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute. It clears the uploading flag so upload()
         * is allowed again, closes the dialog, and either reloads the head photo or shows a
         * failure toast for a null or non-"ok" result.
         */
        protected void onHeadPhotoUploaded(String result) {
            super.onPostExecute(result);
            uploadingHeadPhoto = false;
            if(null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if(TextUtils.isEmpty(result)) {
                ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_head_fail);
            }else {
                if("ok".equals(result)){
                    RequestClient.getClient(appContext).loadImage(headPhotoView, UserUrls.getUserHeadPhotoUrl(activeUser.getSn()));
                }else{
                    ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_head_fail);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute received a File[], which becomes the varargs array itself, so the raw
            // Object[] params can be cast back to File[].
            return uploadHeadPhoto((File[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onHeadPhotoUploaded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is raised before the background work starts, so a submit tapped during the
            // upload is refused.
            uploadingHeadPhoto = true;
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog();
            }
            // Uses the shared dialog, so the same dialog is dismissed by whichever task finishes.
            loadingDialog.show(activity, getString(R.string.uploading_image));
        }
    }

    /**
     * 上传证书照片任务
     */
    private class CertificatePicUploadTask extends AsyncTask {
        /**
         * Sends a fixed "f" field and the file under "Filedata". On state "ok" it stores the
         * response's "url" in certificatePicUrl from the background thread; upload() and the
         * handler later read that field on the main thread.
         */
        protected String uploadCertificatePic(File... image)  {
            try {
                HashMap<String, String> fields = new HashMap<String, String>(); // 定义上传文件时用到的字段集合MAP
                fields.put("f", "tnbz");
                HashMap<String, File> files = new HashMap<String, File>(); // 文件集合，上传时使用的key为"Filedata"
                files.put("Filedata", image[0]);
                String   result = HttpRequestHelper.post(appContext,
                        DoctorAccountUrls.uploadPhoto,
                        fields, files);
                JSONObject json = new JSONObject(result);
                String state= json.optString("state");
                if ("ok".equals(state)) {
                    Log.d(TAG, json.toString());
                    Log.d(TAG, "图像上传成功！");
                    // optString returns an empty string when "url" is missing, so a success
                    // without a URL loads no picture here and is left out of the submitted form.
                    certificatePicUrl = json.optString("url");
                    return  state;
                } else {
                    Log.d(TAG, "图像上传失败！");
                }
            } catch (AppException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the uploaded picture from the returned URL rather than from the local file; a null
         * or non-"ok" result shows the licence failure toast.
         */
        protected void onCertificatePicUploaded(String result) {
            super.onPostExecute(result);
            uploadingCertificatePic = false;
            if(null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if(TextUtils.isEmpty(result)) {
                ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_license_fail);
            }else {
                if("ok".equals(result)){
                    if(!StringUtils.isEmpty(certificatePicUrl)){
                        RequestClient.getClient(appContext).loadImage(certificatePicView, certificatePicUrl);
                    }
                }else{
                    ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_license_fail);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same varargs cast as in HeadPhotoUploadTask.
            return uploadCertificatePic((File[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCertificatePicUploaded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Raises the certificate flag that upload() checks.
            uploadingCertificatePic = true;
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.show(activity, getString(R.string.uploading_image));
        }
    }

    /**
     * 上传职称照片任务
     */
    private class TitlePicUploadTask extends AsyncTask {
        /**
         * Mirrors the certificate task and uses the same upload URL and fields, but stores the
         * returned URL in titlePicUrl.
         */
        protected String uploadTitlePic(File... image)  {
            try {
                HashMap<String, String> fields = new HashMap<String, String>(); // 定义上传文件时用到的字段集合MAP
                fields.put("f", "tnbz");
                HashMap<String, File> files = new HashMap<String, File>(); // 文件集合，上传时使用的key为"Filedata"
                files.put("Filedata", image[0]);
                String   result = HttpRequestHelper.post(appContext,
                        DoctorAccountUrls.uploadPhoto,
                        fields, files);
                JSONObject json = new JSONObject(result);
                String state= json.optString("state");
                if ("ok".equals(state)) {
                    Log.d(TAG, json.toString());
                    Log.d(TAG, "图像上传成功！");
                    titlePicUrl = json.optString("url");
                    return  state;
                } else {
                    Log.d(TAG, "图像上传失败！");
                }
            } catch (AppException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Clears the title flag and loads titlePicUrl only when it is non-empty; otherwise it
         * shows the title failure toast.
         */
        protected void onTitlePicUploaded(String result) {
            super.onPostExecute(result);
            uploadingTitlePic = false;
            if(null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if(TextUtils.isEmpty(result)) {
                ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_title_fail);
            }else {
                if("ok".equals(result)){
                    if(!StringUtils.isEmpty(titlePicUrl)){
                        RequestClient.getClient(appContext).loadImage(titlePicView, titlePicUrl);
                    }
                }else{
                    ToastUtils.ToastMessage(DoctorAccountAuthenticationActivity.this, R.string.doctor_account_upload_title_fail);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same varargs cast as the other tasks.
            return uploadTitlePic((File[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTitlePicUploaded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Raises the title flag that upload() checks.
            uploadingTitlePic = true;
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.show(activity, getString(R.string.uploading_image));
        }
    }

    /**
     * 上传个人信息
     */
    public void upload(){
        // Refuses to submit while any photo upload is running; for example, with a certificate
        // upload still in progress, only a toast appears and no request is sent.
        if(uploadingHeadPhoto || uploadingCertificatePic || uploadingTitlePic){
            ToastUtils.ToastMessage(this, R.string.doctor_account_upload_license_pic);
        }else{
            // The loading dialog is shown through the handler, and sendUploadResult closes it
            // later.
            this.handler.sendEmptyMessage(MSG_UPLOAD_START);
            // 获得用户令牌
            String token = appContext.getActiveUser().getAccessToken();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            // Only non-empty values are added, so a blank field is left out of the request rather
            // than sent as an empty string; the two photo URLs are sent only if they were uploaded
            // in this session.
            if(!StringUtils.isEmpty(nameEdit.getText().toString())) {
                params.put("name", nameEdit.getText().toString());
            }
            if(!StringUtils.isEmpty(addressItem.getContent())) {
                params.put("city", addressItem.getContent());
            }
            if(!StringUtils.isEmpty(hospitalEdit.getText().toString())) {
                params.put("hospital", hospitalEdit.getText().toString());
            }
            if(!StringUtils.isEmpty(departmentEdit.getText().toString())) {
                params.put("department", departmentEdit.getText().toString());
            }
            if(!StringUtils.isEmpty(titleItem.getContent())) {
                params.put("title", titleItem.getContent());
            }
            if(!StringUtils.isEmpty(titlePicUrl)) {
                params.put("titlePic", titlePicUrl);
            }
            if(!StringUtils.isEmpty(certificateNumberEdit.getText().toString())) {
                params.put("certificate", certificateNumberEdit.getText().toString());
            }
            if(!StringUtils.isEmpty(certificatePicUrl)) {
                params.put("certificatePic", certificatePicUrl);
            }
            RequestClient.getClient(appContext).requestJsonData(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION,
                    params, new IRequestClient.RequestListener() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            String code = result.optString("code");
                            // A "code" value of "400" is treated as success; any other value,
                            // including a missing code, is reported as failure.
                            if ("400".equals(code)) {//提交数据成功
                                sendUploadResult(true);
                            } else {//提交数据失败
                                sendUploadResult(false);
                            }
                        }

                        @Override
                        public void onFailure(JSONObject result, AppException e) {
                            // A network or parse failure also ends as "err", so the dialog is
                            // closed and the failure toast is shown.
                            sendUploadResult(false);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The three photo containers record their source before opening the picker, because the
        // gallery title, the crop screen and the final upload dispatch all read captureSource.
        switch (v.getId()) {
            case R.id.doctor_account_authentication_head_photo_container:
                this.captureSource = this.SOURCE_HEAD_PHOTO;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_authentication_license_certificate_container:
                this.captureSource = this.SOURCE_CERTIFICATE_PIC;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_title_prove_container:
                this.captureSource = this.SOURCE_TITLE_PIC;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_address_container:
                showAddressDialog();
                break;
            case R.id.doctor_account_authentication_title_layout:
                showTitleDialog();
                break;
        }
    }

    /**
     * 职称
     */
    private void showTitleDialog (){
        // The choices come from a string array, and the tapped entry replaces the title item's
        // content.
        final String[] titles = getResources().getStringArray(R.array.doctor_title);
        final Dialog dialog = new Dialog(activity,R.style.WheelDialog);
        dialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) dialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringListAdapter(activity, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                titleItem.setContent(titles[i]);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The width is set after show(), to the screen width minus 100 pixels.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示地址对话框
     */
    private void showAddressDialog() {
        // The city data is parsed again every time the dialog opens, and the province and city
        // lists are rebuilt.
        loadCityData();

        final Dialog dialog = new Dialog(activity,R.style.WheelDialog);
        dialog.setContentView(R.layout.user_choice_address_dialog_layout);

        final WheelView provinceWheel = (WheelView) dialog.findViewById(R.id.user_choice_address_provience);
        final WheelView cityWheel = (WheelView) dialog.findViewById(R.id.user_choice_address_city);
        Button cancelButton = (Button) dialog.findViewById(R.id.user_choice_address_cancel_button);
        Button sureButton = (Button) dialog.findViewById(R.id.user_choice_address_sure_button);

        provinceWheel.setAdapter(new ArrayWheelAdapter<String>(provinces));
        provinceWheel.setVisibleItems(7);
        // When the province changes, the city wheel gets that province's list and is centred at
        // size / 2; for example, 11 cities put index 5 in the middle.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities.get(newValue)));
                cityWheel.setCurrentItem(cities.get(newValue).size() / 2);
            }
        });

        // The city wheel starts with the first province's list, so at least one province must have
        // been loaded.
        cityWheel.setAdapter(new ArrayWheelAdapter<String>(cities.get(0)));
        cityWheel.setCurrentItem(cities.get(0).size() / 2);
        cityWheel.setVisibleItems(7);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "province,city" joined by a comma. The city list is looked up with the
                // province wheel's index, which relies on provinces and cities being parallel
                // lists.
                addressItem.setContent(provinces.get(provinceWheel.getCurrentItem()) + "," + cities.get(provinceWheel.getCurrentItem()).get(cityWheel.getCurrentItem()));
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取本地的城市数据
     */
    private void loadCityData(){
        //读入流
        InputStream is = getResources().openRawResource(R.raw.citydata);
        // Both lists are replaced, not appended to, so repeated calls do not duplicate entries.
        provinces = new ArrayList<String>();
        cities = new  ArrayList<ArrayList<String>>();
        BufferedReader reader;
        try {
            //读入流后装换成JSON
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder builder = new StringBuilder("");
            // Lines are joined without separators, which does not change the parsed JSON.
            String cursor = reader.readLine();
            while (cursor != null) {
                builder.append(cursor);
                cursor = reader.readLine();
            }

            String json = builder.toString(); //全国各地的地址JSON数据

            // Each array entry is a province with "provinceName" and a "citylist" array of objects
            // that have "cityName".
            JSONArray array = new JSONArray(json);
            for(int i = 0; i < array.length(); i++){
                JSONObject  object = (JSONObject) array.get(i);
                this.provinces.add(object.optString("provinceName"));//省名
                JSONArray citylist = object.optJSONArray("citylist");//城市名
                ArrayList<String> new_cities = new ArrayList<String>();//城市明细
                for(int j = 0; j < citylist.length(); j++){
                    JSONObject city_object = (JSONObject) citylist.get(j);
                    String city = city_object.optString("cityName");
                    // For these four municipality names, the city list holds the names from the
                    // entry's "arealist" instead of the municipality name itself, so the second
                    // wheel shows its districts.
                    if(city.equals("北京") || city.equals("上海") || city.equals("天津") || city.equals("重庆")){
                        //直辖市用其下的区县名作为城市
                        String arealist = city_object.optString("arealist");
                        JSONArray new_array = new JSONArray(arealist);
                        for(int k = 0; k < new_array.length(); k++){
                            JSONObject new_object = (JSONObject) new_array.get(k);
                            String area = new_object.optString("areaName");
                            new_cities.add(area);//县名作为城市赋值
                        }
                    }else{
                        new_cities.add(city);
                    }
                }
                cities.add(new_cities);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The raw resource stream is closed in every case.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true as soon as any field or item is non-empty or any photo file was picked in this
     * session. Values filled from the incoming bean also count, so a prefilled form always reports
     * true.
     */
    final boolean hasUnsavedChanges(){
        if(!StringUtils.isEmpty(nameEdit.getText().toString())){
            return true;
        }else if(!StringUtils.isEmpty(hospitalEdit.getText().toString())){
            return true;
        }else if(!StringUtils.isEmpty(departmentEdit.getText().toString())){
            return true;
        }else if(!StringUtils.isEmpty(certificateNumberEdit.getText().toString())){
            return true;
        }else if(!StringUtils.isEmpty(titleItem.getContent())){
            return true;
        }else if(!StringUtils.isEmpty(addressItem.getContent())){
            return true;
        }else if(headPhotoFile != null){
            return true;
        }else if(certificatePicFile != null){
            return true;
        }else if(titlePicFile != null){
            return true;
        }
        return false;
    }

    /**
     * 是否有可用网络
     */
    final boolean isNetworkAvailable(){
        // Asks CommonUtils about connectivity using the base context.
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the screen was entered from login, every key press is consumed and returns true, so
        // back cannot close the screen; only the skip button in the top bar leaves it.
        if(fromType != null){
            if("login".equals(fromType)){
                //屏蔽退出键
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
