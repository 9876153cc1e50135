/*
 * Lets the active user attach photos of a physical report, taken with the camera or picked from
 * the album, and lists them from the local database under the flag "physicalreport". A chosen
 * image goes through a crop screen reached via ModuleRouter, then savePicAndUpload stores a record
 * and, when online, starts PicUploadTask. The task posts the file, stores the returned url,
 * rewrites the user's health JSON through updateUserInfo and signals the handler; onPostExecute
 * then reloads the list from the database. The UI callbacks and the task share picList,
 * picAdapter, userSn and database, so initData must run before initViews.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.log.LogUtils;
import app.network2.HttpRequestHelper;
import com.mirelor.common.ui.StringListAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CacheManager;
import app.util.IdGenerator;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.adapter.PicListAdapter;
import app.api2.BitmapUtils;
import app.router.ModuleRouter;
import app.database.UserDbManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.UserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传体检报告
 */
public class UserPhysicalReport extends BaseActivity implements View.OnClickListener {

    private Context context;
    LoadingDialog loadingDialog;
    private static final String TAG = "jdoe";
    private ListView reportList;
    private File cacheDir;
    /**
     * Temp file named "temp" in the disk cache directory; a camera result only goes on to cropping
     * when this file exists.
     */
    File tempFile;
    // 拍照上传图片
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
    // 从相册选取图片
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
    // 裁剪图片
    private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;

    /**
     * Rows currently shown; replaced by database queries in onResume and onPostExecute, and by the
     * list returned for request code 2222.
     */
    private ArrayList<PicBeanInfo> picList;
    private PicListAdapter picAdapter;
    /**
     * Serial number of the active user, read once in initData; every query, insert and upload in
     * this screen is keyed by it.
     */
    private String userSn;
    private AppContext appContext;
    private UserDbManager database = null;

    private Button uploadButton;
    /**
     * Options dialog created once in initData and refilled each time showCommonDailog runs.
     */
    Dialog commonDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_physical_report_layout);
        // initData must come before initViews, because initViews hands the adapter built in
        // initData to the ListView.
        initData();
        setTitle(getResources().getString(R.string.user_info_physical_report));
        initViews();

        loadingDialog = LoadingDialog.getInstance();
    }

    @Override
    protected void onResume() {
        // Reloads from the database on every return to the foreground, so records added or changed
        // while another screen was on top are shown.
        picList = database.queryPicInfoBySNAndFlag(userSn, "physicalreport", null);
        picAdapter.setData(picList);
        picAdapter.notifyDataSetChanged();
        CommonUtils.setListViewHeightBasedOnChildren(reportList);
        super.onResume();
    }

    private void initViews() {
        uploadButton = (Button) findViewById(R.id.upload_physical_report);
        reportList = (ListView) findViewById(R.id.user_report_list);
        uploadButton.setOnClickListener(this);
        reportList.setAdapter(picAdapter);
    }

    private void savePicAndUpload(final String picPath){
        PicBeanInfo picBean = new PicBeanInfo();
        picBean.setSn(userSn);
        picBean.setLocalPath(picPath);
        // The date is stored in whole seconds, e.g. 1700000000123 ms becomes 1700000000; the same
        // value is sent as "time" on upload.
        picBean.setDate(String.valueOf(System.currentTimeMillis() / 1000));
        picBean.setFlag("physicalreport");
        // Record id tagged with the flag; it is sent as "did" with the upload and written into the
        // health JSON by updateUserInfo.
        picBean.setDid(IdGenerator.newIdWithTag("physicalreport"));

        // The record is saved before any upload, so it is kept even without network; its network
        // path stays unset until an upload returns "ok".
        database.addPicInfoV2(picBean);

        // 判断网络 是否有网络,有网络上传URl到web server，更新本地
        if (CommonUtils.isNetworkConnected(context)) {
            // Shown only once, and not on a finishing activity, since a dialog cannot be attached
            // to a window that is going away.
            if(!loadingDialog.isShowing() && !this.isFinishing()){
                loadingDialog.show(context, getString(R.string.uploading_image));
            }
            new PicUploadTask().execute(picBean);
        }

        // Added to the in-memory list in either case; when an upload runs, onPostExecute later
        // replaces this list with a fresh query.
        picList.add(picBean);
        picAdapter.setData(picList);
        picAdapter.notifyDataSetChanged();
        CommonUtils.setListViewHeightBasedOnChildren(reportList);
    }

    private void initData(){
        context = this;
        appContext = (AppContext)context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        database = UserDbManager.getInstance(context);

        picList = database.queryPicInfoBySNAndFlag(userSn, "physicalreport", null);
        picAdapter = new PicListAdapter(context,
                picList,
                R.layout.user_activity_user_physical_report_item);

        cacheDir = CacheManager.getInstance(context).getDiskCacheDir(context);
        tempFile = new File(cacheDir, "temp");
        commonDialog = new Dialog(context, R.style.WheelDialog);
    }

    private void notifyPicUpdated(){
        // Called from the upload thread; it only posts a message with what = 1, leaving the
        // reaction to SyncHandler.
        Message notifyMessage = handler.obtainMessage();
        notifyMessage.what = 1;
        handler.sendMessage(notifyMessage);
    }

    private Handler handler = new SyncHandler(this);

    /**
     * Copies src into des through a 5120-byte buffer until read returns -1, then flushes; both
     * streams are closed in finally even when a read or write throws, and the IOException still
     * reaches the caller. If opening src fails, des is never created.
     */
    public void copyFile(File src, File des) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(src));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(des));
            byte[] temp = new byte[1024 * 5];
            int len = 0;
            while ((len = bufferedInputStream.read(temp)) != -1) {
                bufferedOutputStream.write(temp, 0, len);
            }
            bufferedOutputStream.flush();
        } finally {
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Current time in milliseconds, passed to the crop screen as the picture name.
        String picName = String.valueOf(System.currentTimeMillis());
        Bundle cropBundle;
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
            /* 从相机拍照 */
                if (tempFile != null && tempFile.exists()) {
                    cropBundle = new Bundle();
                    cropBundle.putString("picName", picName);
                    cropBundle.putString("capture_image_path", tempFile.getAbsolutePath());
                    cropBundle.putBoolean("isPreview", true);
                    // Opens the screen registered as 2218 and expects its answer under
                    // REQUEST_CODE_PICK_IMAGE_CROP.
                    ModuleRouter.getInstance(context).showActivityForResult(this,
                            2218,
                            REQUEST_CODE_PICK_IMAGE_CROP, cropBundle);
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
            /* 从相册选取图片 */
                if (data != null) {
                    Uri uri = data.getData();
                    cropBundle = new Bundle();
                    cropBundle.putString("picName", picName);
                    cropBundle.putBoolean("isPreview", true);
                    // The album returns a content Uri; the crop screen is given the file path
                    // resolved from it.
                    cropBundle.putString("capture_image_path", BitmapUtils.getRealFilePath(context, uri));
                    ModuleRouter.getInstance(context).showActivityForResult(this,
                            2218,
                            REQUEST_CODE_PICK_IMAGE_CROP, cropBundle);
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_CROP:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop screen returns the cropped file as a Serializable extra; its
                        // path becomes the record's local path.
                        File capture_image_file = (File) data.getSerializableExtra("capture_image_file");
                        savePicAndUpload(capture_image_file.getPath());
                    } else {
                        ToastUtils.ToastMessage(context,
                                getResources().getString(R.string.user_card_head_photo_dialog_deleted), 0);
                    }
                }
                break;

            // Result carrying the current list of reports; without data the list is emptied, and
            // onResume, which runs after this callback, reloads it from the database anyway.
            case 2222:
                if(data != null){
                    picList = data.getParcelableArrayListExtra("physicalreports");
                } else {
                    picList.clear();
                }
                picAdapter.setData(picList);
                picAdapter.notifyDataSetChanged();
                CommonUtils.setListViewHeightBasedOnChildren(reportList);

                break;
        }
        // Forwarded for every request code, including ones not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_physical_report:
                // The dialog's rows come from a string array; PhysicalReportItemClickListener
                // decides what a tap starts.
                showCommonDailog(getResources().getStringArray(R.array.user_card_head_photo_dialog_content), new PhysicalReportItemClickListener(this));
                break;
        }
    }

    public void showCommonDailog(String[] contents,
                                 AdapterView.OnItemClickListener listener) {
        commonDialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) commonDialog
                .findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringListAdapter(context, contents));
        listView.setOnItemClickListener(listener);
        // Width is the screen width less 100 pixels; height wraps the list.
        commonDialog.getWindow().setLayout(
                CommonUtils.getScreenWidth(this) - 100,
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (!commonDialog.isShowing() && context != null
                && !this.isFinishing()) {
            commonDialog.show();
        }
    }

    private class PicUploadTask extends AsyncTask<PicBeanInfo, Void, Void> {
        /**
         * Counts failed attempts for this task only; each upload gets a new task and so a fresh
         * count.
         */
        int retryCount = 0;

        private void uploadPicInfo(PicBeanInfo picBeanInfo){
            HashMap<String, String> mparams = new HashMap<String, String>();
            mparams.put("sn", picBeanInfo.getSn());
            mparams.put("did", picBeanInfo.getDid());
            mparams.put("time", picBeanInfo.getDate());
            HashMap<String, File> files = new HashMap<String, File>();
            File picFile = new File(picBeanInfo.getLocalPath());
            files.put("Filedata", picFile);

            try {
                // Sends sn, did and time as form fields and the image under "Filedata".
                String result = HttpRequestHelper.post(appContext, UserUrls.uploadPicInfo, mparams, files);
                JSONObject ret = new JSONObject(result);
                // Only the "ok" state stores the returned url and refreshes the data; any other
                // state is only logged here, and onPostExecute closes the loading dialog.
                if("ok".equals(ret.optString("state"))){
                    picBeanInfo.setNetworkPath(ret.optString("url"));
                    Log.d(TAG, "success！  " + picBeanInfo.getNetworkPath());
                    database.updatePicInfo(picBeanInfo);
                    updateUserInfo();
                    notifyPicUpdated();
                }else{
                    LogUtils.e(TAG, "upLoadPicInfo error ret:" + ret.toString());
                }
            }catch(Exception e){
                // Any exception, including a parse error or a database failure after an "ok"
                // reply, retries recursively on the same thread: counts 0, 1 and 2 each retry, so
                // there are at most four attempts; a non-ok state is not retried.
                if (retryCount++ < 3) {
                    uploadPicInfo(picBeanInfo);
                }
                e.printStackTrace();
            }

        }


        @Override
        protected Void doInBackground(PicBeanInfo... params) {
            // Only the first picture is uploaded; savePicAndUpload passes exactly one.
            PicBeanInfo picBeanInfo = params[0];

            uploadPicInfo(picBeanInfo);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The loading dialog closes whether or not the upload was accepted.
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            // Reloads from the database so the list shows the network path stored by a successful
            // upload.
            picList = database.queryPicInfoBySNAndFlag(userSn, "physicalreport", null);
            picAdapter.setData(picList);
            picAdapter.notifyDataSetChanged();
            CommonUtils.setListViewHeightBasedOnChildren(reportList);
        }
    }

    /**
     * Rebuilds the user's health field from the pictures queryPicBySn returns for userSn, as a
     * JSON array with did, url and time for each; two pictures give two objects. A picture without
     * a network path gets no url key, since org.json drops a null value.
     */
    public  void updateUserInfo(){
        UserInfo userInfo = new UserInfo();
        userInfo.setSn(userSn);
        JSONArray jsonArray = new JSONArray();

        ArrayList<PicBeanInfo> dbPicList = database.queryPicBySn(userSn);
        for(PicBeanInfo pPic : dbPicList){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("did", pPic.getDid());
                jsonObject.put("url", pPic.getNetworkPath());
                jsonObject.put("time", pPic.getDate());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        userInfo.setHealth(jsonArray.toString());
        database.updateUserInfoHeal(userInfo);
    }
}
