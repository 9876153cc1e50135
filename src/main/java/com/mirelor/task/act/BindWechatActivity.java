/*
 * Shows a QR code for the active user, fetched from the server or reused from per-user settings,
 * lets the user save it to the gallery and open an external chat app, then checks on return
 * whether binding succeeded. onCreate reads the cached code URL and expiry, keyed by the user's
 * sn, and either draws the code or calls requestWechatCode, which draws and stores fresh values.
 * onClick saves the bitmap and launches the external app, which shows the loading dialog. That
 * visible dialog is the shared state onResume uses to decide to call queryBindResult, and back
 * navigation is refused while it shows. queryBindResult stores the result, refreshes the task,
 * sends a broadcast and dismisses the dialog.
 */
package com.mirelor.task.act;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.ApiUrls;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.task2.TaskManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信页面
 */
public class BindWechatActivity extends BaseActivity implements View.OnClickListener {

    private TextView tipView;
    private ImageView qrcodeView;
    private Button saveButton;

    private AppSettings wechatPrefs;
    private AppContext appContext;

    /**
     * Cached QR code URL read in onCreate; fresh URLs from the server are written to wechatPrefs,
     * not to this field.
     */
    private String wechatPublicCode;
    /**
     * Expiry in seconds, compared with currentTimeMillis()/1000 in onCreate and overwritten by the
     * server value in requestWechatCode.
     */
    private long qrcodeExpireTime;
    /**
     * Last drawn bitmap; it stays null until showQrCode succeeds, and onClick does nothing while
     * it is null.
     */
    private Bitmap qrcodeBitmap;
    private Context activityContext;
    /**
     * Shown by openWechat after the external app launches; its visibility tells onResume and both
     * back handlers that a bind check is pending.
     */
    private LoadingDialog loadingDialog;

    /**
     * 根据url生成二维码
     *
     * @param url url
     */
    private void showQrCode(Context context, String url) {
        // A null context or a null or empty URL returns silently, leaving qrcodeView and
        // qrcodeBitmap unchanged.
        if (context == null) {
            return;
        }
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // UTF-8 lets non-ASCII URLs be encoded, and a margin of 0 drops the quiet zone so the
            // code fills the 250x250 matrix.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            StringBuilder sb = new StringBuilder(url);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(sb.toString(), BarcodeFormat.QR_CODE, 250, 250, hints);
            int width = 250;
            int height = 250;
            // Row-major ARGB buffer: module (x, y) goes to index y*width+x, e.g. (3, 2) lands at
            // 2*250+3 = 503; set modules become opaque black and all others opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000; // 黑色
                    } else {
                        pixels[y * width + x] = 0xffffffff; // 白色
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrcodeView.setImageBitmap(bitmap);
            // Kept so onClick saves exactly the image on screen.
            qrcodeBitmap = bitmap;
        } catch (WriterException e) {
            // An encoding failure is only logged; the view keeps any earlier image.
            e.printStackTrace();
        }
    }

    private void initView() {
        tipView = (TextView) findViewById(R.id.tv_alert);
        qrcodeView = (ImageView) findViewById(R.id.image);
        saveButton = (Button) findViewById(R.id.save_image);
        saveButton.setOnClickListener(this);
    }

    private void requestWechatCode() {
        // Without a network connection a toast is shown and no request is made, so no code is
        // drawn.
        if(!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this,R.string.network);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("is_doc", "0");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_MY_WECHAT_CODE, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                ToastUtil.ToastMessage(activityContext, errMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // requestComplete routes the response either to error with a status and message or
                // to success with the payload string.
                RequestHelper.requestComplete(data, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int status, String message) {
                        ToastUtil.ToastMessage(activityContext, message);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Missing keys give an empty URL, which draws nothing, and an expiry
                            // of 0, which makes the next onCreate fetch again.
                            String qrcodeUrl = jsonObject.optString("qrcode_url");
                            qrcodeExpireTime = jsonObject.optLong("expire_time");

                            showQrCode(activityContext, qrcodeUrl);
                            // Stored under the active user's sn, the same keys onCreate reads, so
                            // the code is reused until it expires.
                            wechatPrefs.setQrcodeExpireTime(appContext.getActiveUser().getSn(), qrcodeExpireTime);
                            wechatPrefs.setWechatPublicCode(appContext.getActiveUser().getSn(), qrcodeUrl);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_code);
        // Set before any request so the callbacks can show toasts with it.
        activityContext=this;
        wechatPrefs = AppSettings.getInstance(this);
        appContext = (AppContext) getApplicationContext();
        setTitle(getString(R.string.title_wechat_code));
        initView();
        tipView.setText(buildTipText());
        wechatPublicCode = wechatPrefs.getWechatPublicCode(appContext.getActiveUser().getSn());
        qrcodeExpireTime = wechatPrefs.getQrcodeExpireTime(appContext.getActiveUser().getSn());

        // Expiry is in seconds: with a stored expiry of 1000, a current time of 999500 ms gives
        // 999 < 1000 and the cached URL is drawn, while 1000000 ms gives 1000 >= 1000 and a new
        // code is fetched.
        if (StringUtils.isEmpty(wechatPublicCode) || (System.currentTimeMillis() / 1000) >= qrcodeExpireTime) {
            requestWechatCode();
        } else {
            showQrCode(activityContext,wechatPublicCode);
        }
        // The dialog is used only later by openWechat, onResume, queryBindResult and the back
        // handlers, so getting it after the request starts is enough.
        loadingDialog= LoadingDialog.getInstance();
    }

    /**
     * 生成提示语
     */
    private CharSequence buildTipText() {
        // Three HTML font spans colour the middle string orange and the outer ones grey, and
        // Html.fromHtml turns the markup into styled text.
        String s = "<font color=#434A54> " + getString(R.string.app_phone_scan_qrcode) + "</font><font color=#FF7C1C> " + getString(R.string.app_share_wecha_public) + "</font><font color=#434A54> " + getString(R.string.app_get_wechat_task);
        return Html.fromHtml(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //是否显示了loading
        if(loadingDialog.isShowing()){
            //查询是否绑定成功
            queryBindResult();
        }
    }
    /**
     * Asks the server for the task's finish info and records whether binding succeeded; onResume
     * calls it only while the loading dialog is showing.
     */
    private void queryBindResult(){
        // The same type value is sent to the server and selects which settings are updated below.
        final String type = String.valueOf(18);
        HashMap<String, String> map = new HashMap<>();
        map.put("type",type);
        RequestClientProvider.getClient(this).requestJsonDataNew(DataUrls.GET_TASK_FINISH_SCORE_INFO, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                Log.e("TAG", "errMsg = " + errMsg);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A null response returns without dismissing the dialog.
                if (data == null) return;
                int status = data.optInt("s");
                // Only status -200 carries a payload in d; any other status closes the dialog
                // without storing anything.
                if (status != -200) {
                    loadingDialog.dismiss();
                    return;
                }
                String d = data.optString("d");
                try {
                    JSONObject jsonData = new JSONObject(d);
                    long prizeTime = jsonData.optLong("prize_time");
                    String sn = ((AppContext) activityContext.getApplicationContext()).getActiveUser().getSn();
                    // isBind stays -1 unless is_bind is read, and any value other than 1 is
                    // reported as a failure.
                    int isBind=-1;
                    if (Integer.parseInt(type) == 16) {
                        AppSettings.getInstance(activityContext).setBindingFamilyPrizeTime(sn, prizeTime);
                    } else if (Integer.parseInt(type) == 18) {
                        isBind = jsonData.optInt("is_bind");
                        AppSettings.getInstance(activityContext).setBindingWechatPrizeTime(sn, prizeTime);
                        AppSettings.getInstance(activityContext).setIsBindWechat(sn, isBind);
                    }
                    if(isBind==1){
                        ToastUtils.showShort("绑定成功");
                    }else {
                        ToastUtils.showShort("绑定失败");
                    }

                    // The task refresh gets the same prize time and bind flag that were just
                    // stored.
                    refreshBindTask(prizeTime,isBind);
                    //发送刷新广播
                    UIBroadcastReceiver.sendBroadcast(BindWechatActivity.this, 103, null);
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //刷新绑定本地状态
    private void refreshBindTask(long prizeTime,int isBind) {
        // Updates the task manager's bind-task state for the active user's sn; the dialog is
        // dismissed here and again by the caller.
        TaskManager.getInstance(activityContext).refreshBindWechatTask(prizeTime,isBind, ((AppContext) activityContext.getApplicationContext()).getActiveUser().getSn());
        loadingDialog.dismiss();
    }

    /**
     * 打开微信
     */
    @SuppressLint("WrongConstant")
    private void openWechat() {
        // Any exception from the launch, such as the target app not being installed, shows a toast
        // and skips the loading dialog.
        try{
            Intent intent = new Intent();
            // Explicit component for the external app's launcher activity; the extra and the VIEW
            // action go along with it.
            final ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cmp);
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);

            // NEW_TASK is needed to start the target in a task of its own, and CLEAR_TOP clears
            // activities above it in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            startActivity(intent);
            // Showing the dialog only after a successful launch marks the pending bind check for
            // onResume.
            loadingDialog.show(this,"");
        }catch (Exception e){
            Toast.makeText(activityContext, "无法跳转到微信，请检查您是否安装了微信！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存到系统相册
     *
     * @param context
     * @param bitmap
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // A null bitmap saves nothing and shows no toast.
        if (bitmap == null) {
            return;
        }
        int baseDbVersion = AppSettings.BASE_DB_V;
        // A fixed file name under DCIM/Camera of SDCARD_ROOT_PATH means each save replaces the
        // previous file.
        File appDir = new File(AppSettings.SDCARD_ROOT_PATH, "/DCIM/Camera");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "wxChat.jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100; a write failure is only logged and the gallery insert and toast
            // below still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
        // 最后通知图库更新
        ToastUtil.ToastMessage(context,context.getString(R.string.save_success));
        // Asks the media scanner to index the DCIM/Camera file so the gallery lists it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard//DCIM/Camera/wxChat.jpg"))));
    }

    @Override
    public void onBackClick() {
        // While the dialog shows, both toolbar back and system back are refused with a wait toast
        // until queryBindResult dismisses it.
        if(loadingDialog.isShowing()){
            ToastUtils.showShort("请稍后，正在判断是否绑定成功");
        }else {
            super.onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        if(loadingDialog.isShowing()){
            ToastUtils.showShort("请稍后，正在判断是否绑定成功");
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged on every click, even when no bitmap exists yet.
        MobclickAgent.onEvent(activityContext,"c34309");
        if (qrcodeBitmap == null) return;
        // Saving comes before the launch so the code is already in the gallery when the external
        // app opens.
        saveImageToGallery(activityContext, qrcodeBitmap);
        openWechat();
    }
}
