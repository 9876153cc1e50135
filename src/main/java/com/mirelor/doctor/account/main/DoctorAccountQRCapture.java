/*
 * Runs the QR screen in three ways: a camera preview that CaptureActivityHandler decodes live, a
 * photo mode that captures or picks an image and hands it to a preview screen, and a gallery path
 * that decodes a picked image with ZXing on a worker thread. Every decoded string ends in
 * handleResult, which checks the network and then sorts the string by prefix and host. The result
 * is launching another app, a doctor lookup, a personal-code request, opening or returning the
 * URL, or uploading the raw content. The mode grid index (0 scan, 1 photo) decides which controls
 * show and which path onActivityResult takes. Camera setup depends on the surface callbacks and
 * the resume/pause pair. The three request URL fields double as keys that onDestroy uses to cancel
 * requests still running.
 */
package com.mirelor.doctor.account.main;

import app.navigation.ActivityRegistry;
import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.timeout.BitmapLuminanceSource;
import app.timeout.InactivityTimer;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;
import app.router.ModuleRouter;
import app.activityrouter.ActivityRouter;
import app.http.HttpConstants;
import com.mirelor.doctor.account.main.qr.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.account.main.qr.decoding.CaptureActivityHandler;
import com.mirelor.doctor.account.main.qr.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 二維碼掃描界面
 */
public class DoctorAccountQRCapture extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Drives the decode loop. initCamera creates it only when null, and onPause drops it after
     * quitSynchronously, so the next initCamera builds a fresh one; getHandler can return null in
     * between.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume open the camera when the
     * surface already exists and stops surfaceCreated from opening it twice.
     */
    private boolean hasSurface;
    /**
     * Nothing in this class sets these two non-null, so CaptureActivityHandler is always built
     * with null formats and a null charset.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Cleared in onResume when the ringer is silent or on vibrate, so neither initBeepSound nor
     * playBeepAndVibrate uses sound then.
     */
    private boolean playBeep;
    /**
     * Left and right volume passed to MediaPlayer.setVolume, on its 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    /**
     * Vibration length in milliseconds after each camera decode.
     */
    private static final long VIBRATE_DURATION = 200L;

    private HorizontalScrollView modeScrollView;
    private GridView modeGridView;
    private LinearLayout scanLayout;
    private LinearLayout albumLayout;
    private RelativeLayout captureLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private ProgressDialog progressDialog;
    /**
     * Filesystem path of the picked gallery image, read from the MediaStore DATA column in
     * onActivityResult; it keeps its previous value when the cursor is null or empty.
     */
    private String imagePath;
    /**
     * Bitmap last built by scanningImage on the worker thread; resultHandler passes it to
     * handleResult on success.
     */
    private Bitmap scannedBitmap;

    /**
     * Request code matched in onActivityResult for the gallery picker.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 101;
    /**
     * Message what values the decode thread sends to resultHandler; msg.obj carries the decoded
     * text or the failure toast text.
     */
    private static final int PARSE_BARCODE_SUC = 300;
    private static final int PARSE_BARCODE_FAIL = 303;

    /**
     * Intent extra key; its value decides whether a plain URL result goes back to the caller or
     * opens in a new screen.
     */
    public static final String FROM = "from";
    private String from;
    /**
     * True only when the extra equals "bannerorboard"; a null or empty extra gives false.
     */
    private boolean fromBanner;

    private LoadingDialog loadingDialog;

    /**
     * Display width in pixels, set in initModeGrid and used by scrollToView to centre the tapped
     * title.
     */
    private int screenWidth = 0;
    private ModeAdapter modeAdapter;
    private List<String> modeNames = new ArrayList();// 頂部掃碼模式標題列表
    /**
     * Non-null only while its request runs; both callbacks clear it, so cancelAllRequests skips
     * finished requests. uploadUrl and redirectUrl follow the same rule.
     */
    private String selectedMode; // 個人二維碼請求url
    private String uploadUrl;
    private String redirectUrl;
    /**
     * 0 means live scan and 1 means photo mode; grid taps or the to_camera extra set it, and
     * onActivityResult reads it.
     */
    private int selectedModeIndex = 0;
    /**
     * Pending scroll posted by scrollToView, kept so a new tap can remove the previous one before
     * it runs.
     */
    private Runnable scrollRunnable;
    private static final String WEIXIN = "http://weixin.qq.com/r";
    /**
     * handleResult launches the other app only for results starting with this prefix, and only
     * when isWeChatInstalled finds its package.
     */
    private final String weixinUrlPrefix = WEIXIN;// 微信二維碼内容前綴
    /**
     * The orientation listener writes this as the device turns; portrait covers 0–45, 135–225 and
     * 315–359 degrees.
     */
    private Boolean isPortrait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_doctor_capture, null);
        setContentView(contentView);

        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS matters only on old Android versions, where camera preview
        // surfaces require it; newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers this activity for surface callbacks; opening the camera waits for
        // surfaceCreated.
        surfaceHolder.addCallback(this);

        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        albumLayout = (LinearLayout) findViewById(R.id.album_layout);
        albumLayout.setOnClickListener(this);
        captureLayout = (RelativeLayout) findViewById(R.id.capture_layout);
        // The photo button stays hidden until photo mode is chosen.
        captureLayout.setVisibility(View.GONE);
        captureLayout.setOnClickListener(this);
        // 初始化 CameraManager
        try {
            // CameraManager.init must run before the CameraManager.get calls in the grid listener,
            // onPause and initCamera; on failure the activity finishes.
            CameraManager.init(getApplication());
            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            Button back = (Button) findViewById(R.id.quit_barcode_scan);
            back.setOnClickListener(this);
            hasSurface = false;
            inactivityTimer = new InactivityTimer(this);

            scanLayout.setOnClickListener(this);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            // finish only schedules the close, so onCreate goes on with the steps below.
            finish();
        }
        from = getIntent().getStringExtra(FROM);
        fromBanner = !(from == null || TextUtils.isEmpty(from)) && from.equals("bannerorboard");
        // A caller from GeneralWebViewActivity gets the screen without the scan_layout button, and
        // handleResult returns plain URL results to it through setResult.
        if (from != null && from.equals(GeneralWebViewActivity.class.getSimpleName())) {
            scanLayout.setVisibility(View.GONE);
        }
        // Paired with unregisterReceiver in onDestroy; the receiver keeps the viewfinder's network
        // state current.
        registerReceiver();//注册网络状态的监听

        // The two mode titles, in grid order: index 0 live scan, index 1 photo.
        modeNames.add("\u626B\u4E00\u626B");
        modeNames.add("\u8BC6\u522B\u8840\u7CD6\u503C");
        modeScrollView = (HorizontalScrollView) findViewById(R.id.scan_mode_scroll);
        modeGridView = (GridView) findViewById(R.id.scan_mode_grid);
        // Needs modeNames filled first, since the column count equals the list size.
        initModeGrid();

        modeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scrollToView(view);
                selectedModeIndex = position;
                modeAdapter.setSelectId(selectedModeIndex);
                // Index 1 enters photo mode: the photo button shows, the scan button and
                // viewfinder hide, and decoding stops. Any other index restarts the preview and
                // the decode loop.
                if (selectedModeIndex == 1) {
                    captureLayout.setVisibility(View.VISIBLE);
                    scanLayout.setVisibility(View.INVISIBLE);
                    viewfinderView.setVisibility(View.GONE);
                    if (handler != null) {
                        handler.stopDecode();
                    }
                } else {
                    captureLayout.setVisibility(View.GONE);
                    scanLayout.setVisibility(View.VISIBLE);
                    viewfinderView.setVisibility(View.VISIBLE);
                    // CameraManager restarts the preview even when no handler exists; the decode
                    // loop resumes only if one does.
                    CameraManager.get().startPreview();
                    if (handler != null) {
                        handler.restartPreviewAndDecode();
                    }
                }
            }
        });
        // Initial value from the configuration; the listener below updates it afterwards.
        int orientation = getResources().getConfiguration().orientation;
        isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        initOrientationListener();
        IconTextView iconTextView = (IconTextView) findViewById(R.id.scan_back);
        // The back icon delegates to the inherited onBackClick.
        iconTextView.setOnClickListener(view -> onBackIconClick(view));
    }

    private void onBackIconClick(View view) {
        onBackClick();
    }

    private final void initOrientationListener() {

        OrientationEventListener orientationEventListener = new OrientationEventListener( this ) {

            /**
             * 监听方向的改变
             *
             * @param orientation
             */
            @Override
            public void onOrientationChanged(int orientation) {

                // Worked cases: 30 or 200 gives portrait, 90 or 270 gives landscape.
                // ORIENTATION_UNKNOWN (-1) matches neither branch and leaves isPortrait as it was.
                if(( orientation >= 0 && orientation <= 45 ) || ( orientation >= 315 ) || ( orientation >= 135 && orientation <= 225 )) {

                    isPortrait = true;
                } else if (( orientation > 45 && orientation < 135 ) || ( orientation > 225 && orientation < 315 )) {
                    isPortrait = false;
                }
            }

        };

        orientationEventListener.enable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the surface survived the pause, surfaceCreated does not fire again, so the
            // camera reopens here; otherwise surfaceCreated opens it.
            if (hasSurface) {
                initCamera(surfaceHolder);
            }
            decodeFormats = null;
            characterSet = null;

            playBeep = true;
            AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Silent and vibrate ringer modes turn the beep off until the next resume.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            // Creates the player only once; later resumes reuse it.
            initBeepSound();
            vibrate = true;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            finish();
        }

        // Sets the viewfinder's network indicator from the current state each time the screen
        // returns.
        viewfinderView.setInternetState(CommonUtils.isNetworkConnected(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // quitSynchronously stops the decode loop before the driver below closes; nulling the
            // field lets initCamera build a new handler on resume.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer, cancels requests still running and removes the receiver
        // registered in onCreate, all before the base teardown.
        inactivityTimer.shutdown();
        cancelAllRequests();
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Private app file used for every captured or picked photo; each new image overwrites the
     * last.
     */
    private static final String PHOTO_FILENAME = "GSR_temp_pic.jpg";// 照片名字

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        // Receives the JPEG bytes from takePhoto. When either side exceeds 4096 pixels it decodes
        // again at half size, so 5000×3000 becomes 2500×1500. It then rotates, re-encodes at JPEG
        // quality 50 into PHOTO_FILENAME and opens the preview with no Uri, so the image is marked
        // as coming from the camera.
        public void onPictureTaken(final byte[] data, final Camera camera) {
            String path;
            FileOutputStream outputStream = null;
            try {
                outputStream = openFileOutput(PHOTO_FILENAME, Context.MODE_PRIVATE);
                Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (mBitmap.getWidth() > 4096 || mBitmap.getHeight() > 4096) {
                    BitmapFactory.Options newOpts = new BitmapFactory.Options();
                    newOpts.inSampleSize = 2;
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
                }
                Matrix mMatrix = new Matrix();
                // A 90 degree rotation swaps the sides, so 2500×1500 becomes 1500×2500.
                mMatrix.setRotate(90);
                Bitmap bm = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] bt = stream.toByteArray();
                outputStream.write(bt);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The preview opens with the private file's path even when writing failed, since the
            // IOException is only logged.
            path = getFileStreamPath(PHOTO_FILENAME).getAbsolutePath();
            showImagePreview(null, path);
        }
    };
    /**
     * Built during activity construction on the main thread, so the worker's result can touch
     * views here. The progress dialog is dismissed first for both outcomes.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case PARSE_BARCODE_SUC:
                    handleResult((String) msg.obj, scannedBitmap);
                    break;
                case PARSE_BARCODE_FAIL:
                    ToastUtil.ToastMessage(DoctorAccountQRCapture.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void initBeepSound() {
        // Builds the beep player once, on the music stream so the volume keys control it. If the
        // raw resource cannot be loaded, beepPlayer stays null and only vibration is used.
        if (playBeep && beepPlayer == null) {
            // 在音乐音频流上播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Opens the camera driver on the surface. On IOException or RuntimeException it logs and
        // returns without creating the decode handler, so getHandler stays null and live scanning
        // does nothing.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // Keeps an existing handler; onPause nulls it, so each resume gets a new one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 处理扫描结果
     *
     * @param result
     * @param bitmap
     */
    private void handleResult(String result, Bitmap bitmap) {
        // An empty or null result only shows a toast, and the screen stays open.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.ToastMessage(this, "Scan failed!");
        } else {
            // Every non-empty result needs a network, including the branches that only launch an
            // app or open a screen.
            if (!CommonUtils.isNetworkConnected(this)) {
                CommonUtils.showMsgDialog(this, getString(R.string.msg_not_network), true);
            } else {
                // Only results starting with "http" that do not contain the excluded host string
                // take the URL branches below; anything else, such as plain text, goes to
                // uploadQrContent.
                if (!result.contains("http://we.qq.com") && result.startsWith("http")) {
                    // The branches are tried in order: the prefix first, then the doctor-page
                    // marker, then the app host. A URL that matches several takes the first.
                    if (result.startsWith(weixinUrlPrefix) && isWeChatInstalled()) {
                        launchWeChat();
                    } else if (result.contains("activity.php?find.doctor&index")) {
                        // "&app" is appended for the server call; requestDoctorInfo strips it
                        // again if the call fails.
                        requestDoctorInfo(result + "&app");
                    } else if (result.contains(HttpConstants.HOST_URL) && isAppHostUrl(result)) {
                        requestPersonalUrl(result);
                    } else {
                        // Remaining URLs go back to a GeneralWebViewActivity caller in the result
                        // extra, or open screen 12004 in the url extra; both paths then finish.
                        if (!TextUtils.isEmpty(from) && from.equals(GeneralWebViewActivity.class.getSimpleName())) {
                            Intent resultIntent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            resultIntent.putExtras(bundle);
                            this.setResult(RESULT_OK, resultIntent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", result);
                            ActivityRegistry.getInstance(this).showActivity(12004, bundle);
                        }
                        finish();
                    }
                } else {
                    uploadQrContent(result);
                }
            }
        }
    }

    private static boolean isAppHostUrl(String url) {
        // Compares hosts case-insensitively. If HOST_URL has a scheme its host part is used; if it
        // is a bare host name, Uri.parse gives no host and the whole constant is compared. A url
        // with no parseable host gives null, and the method returns false.
        String expectedHost = Uri.parse(HttpConstants.HOST_URL).getHost();
        if (TextUtils.isEmpty(expectedHost)) {
            expectedHost = HttpConstants.HOST_URL;
        }
        return expectedHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Walks every installed package looking for the name; returns false when no package matches.
     */
    private boolean isWeChatInstalled() {
        List<PackageInfo> pinfo = null;
        pinfo = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        boolean isWeChatInstalled = false;

        for (int i = 0; i < pinfo.size(); i++) {
            if ("com.tencent.mm".equals(pinfo.get(i).packageName)) {
                isWeChatInstalled = true;
                break;
            }
        }

        return isWeChatInstalled;
    }

    private void launchWeChat() {
        // Starts that app's launcher activity in a new task by explicit component, then closes
        // this screen.
        Intent wechat = new Intent();
        ComponentName m_comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        wechat.setAction(Intent.ACTION_MAIN);
        wechat.addCategory(Intent.CATEGORY_LAUNCHER);
        wechat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        wechat.setComponent(m_comp);
        startActivity(wechat);
        finish();
    }

    private void playBeepAndVibrate() {
        // Sound plays only when enabled and loaded; vibration follows every camera decode, since
        // onResume sets vibrate true.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the album is handled; cancels and other request codes do
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE_FROM_ALBUM) {
                // Resolves the picked Uri to a file path through the DATA column.
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                }
                // In photo mode the picked image is re-encoded into the private file and shown in
                // the preview; in scan mode it is decoded for a QR code instead.
                if (selectedModeIndex == 1) {
                    FileOutputStream outputStream = null;
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(imagePath);
                        Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
                        // 图片超过指定分辨率时降低采样率重新解码
                        if (mBitmap.getWidth() > 4096 || mBitmap.getHeight() > 4096) {
                            // With inSampleSize 2 each side halves, so a 6000×4000 image decodes
                            // as 3000×2000.
                            BitmapFactory.Options newOpts = new BitmapFactory.Options();
                            newOpts.inSampleSize = 2;
                            mBitmap = BitmapFactory.decodeFile(imagePath, newOpts);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] bt = stream.toByteArray();
                        outputStream = openFileOutput(PHOTO_FILENAME, Context.MODE_PRIVATE);
                        outputStream.write(bt);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    String mPhotoPath = getFileStreamPath(PHOTO_FILENAME).getAbsolutePath();
                    // The original Uri goes along, so the preview gets uri rather than
                    // from_camera.
                    showImagePreview(data.getData(), mPhotoPath);
                } else {
                    // This non-cancelable dialog stays until resultHandler receives either
                    // message.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getResources().getString(R.string.load_paring_picture));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Decoding runs off the main thread; the result comes back through
                    // resultHandler messages.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = scanningImage(imagePath);
                            if (result != null) {
                                Message msg = resultHandler.obtainMessage();
                                msg.what = PARSE_BARCODE_SUC;
                                msg.obj = result.getText();
                                resultHandler.sendMessage(msg);
                            } else {
                                Message msg = resultHandler.obtainMessage();
                                msg.what = PARSE_BARCODE_FAIL;
                                // Failure text that resultHandler shows as a toast when no code is
                                // found.
                                msg.obj = "\u672A\u8BC6\u522B\u5230\u4E8C\u7EF4\u7801";
                                resultHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit_barcode_scan:
                finish();
                break;
            case R.id.scan_layout:
                // The live-scan button needs a network and a non-temporary user; a temporary user
                // gets the login dialog instead of screen 2220.
                AppContext appContext = (AppContext) getApplicationContext();
                if (!CommonUtils.isNetworkConnected(appContext)) {
                    ToastUtil.ToastMessage(appContext, getString(R.string.msg_not_network));
                    return;
                }
                if (appContext.getActiveUser().isTemp()) { // 未登录
                    CommonUtils.showLoginDialog(this, getResources().getString(R.string.scan_need_login));
                } else {
                    ActivityRouter.getInstance(this).showActivity(2220);
                }
                break;
            case R.id.album_layout:
                // Without the storage permission a tap only requests it; the user must tap again
                // after granting.
                if (!CommonUtils.isPermissionsGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 如果一开始没允许授权的话，就走这里重新进行一次授权
                    CommonUtils.checkAndRequestPermission(this, 4);
                } else {
                    Intent pickImageIntent = new Intent(Intent.ACTION_PICK);
                    pickImageIntent.setType("image/*");
                    startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE_FROM_ALBUM);
                }
                break;
            // 拍照，然后进入图片预览界面
            case R.id.capture_layout:
                if (handler != null) {
                    // Decoding is marked stopped before the photo is taken; the picture arrives
                    // later in pictureCallback.
                    handler.setState(CaptureActivityHandler.State.STOP);
                }
                CameraManager.get().takePhoto(shutterCallback, null, pictureCallback);
                break;
        }
    }

    private void showImagePreview(Uri uri, String path) {
        // A gallery image carries its uri and a camera image carries from_camera=true; both carry
        // the file path and from_task=false. Opens screen 12010 with no transition and finishes
        // this one.
        Bundle bundle = new Bundle();
        if (uri != null) {
            bundle.putString("uri", uri.toString());
        } else {
            bundle.putBoolean("from_camera", true);
        }
        bundle.putString("path", path);
        bundle.putBoolean("from_task", false);
        ActivityRegistry.getInstance(this).showActivity(12010, bundle);
        overridePendingTransition(0, 0);
        this.finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens only on the first creation after a destroy; onResume covers resumes
        // where the surface survived.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        // A true to_camera extra puts the screen straight into photo mode, the same as tapping
        // index 1. This runs after initCamera, so a handler, if one was created, can be stopped.
        if (this.getIntent().getBooleanExtra("to_camera", false)) {
            selectedModeIndex = 1;
            modeAdapter.setSelectId(selectedModeIndex);
            captureLayout.setVisibility(View.VISIBLE);
            scanLayout.setVisibility(View.INVISIBLE);
            viewfinderView.setVisibility(View.GONE);
            if (handler != null) {
                handler.stopDecode();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera.
        hasSurface = false;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getHandler() {
        // Null while paused, or when the camera failed to open.
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * 处理相机扫描到的结果
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timer and gives beep and vibration feedback, then sends camera
        // results through the same routing as gallery results.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        handleResult(result.getText(), barcode);
    }

    public Result scanningImage(String path) {
        // Returns null for an empty path, and also when ZXing finds no code, a bad checksum or a
        // bad format. Decoding uses a UTF8 charset hint.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        Bitmap scanBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size into options; no pixels are loaded.
        options.inJustDecodeBounds = true;
        scannedBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // The sample size is the height divided by 200: a 1000 pixel high image gives 5, which the
        // decoder rounds down to the power of two 4. Images under 200 pixels high give 0, which is
        // raised to 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        scannedBitmap = BitmapFactory.decodeFile(path, options);
        // Also kept in the field, so resultHandler can pass the bitmap to handleResult.
        scanBitmap = scannedBitmap;
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            LogUtils.printThrowable(e);
        } catch (ChecksumException e) {
            LogUtils.printThrowable(e);
        } catch (FormatException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    public String saveImageToGallery(Context context, Bitmap bitmap, String path) {
        // Writes the bitmap as JPEG quality 50 to DCIM/Camera under SDCARD_ROOT_PATH, with path as
        // the file name. It then inserts a copy into MediaStore under a fixed title and
        // description and broadcasts a media scan. Returns null for a null bitmap; a write failure
        // is only logged.
        if (bitmap == null) {
            return null;
        }
        // 首先保存图片
        File appDir = new File(AppSettings.SDCARD_ROOT_PATH, "/DCIM/Camera");
        if (!appDir.exists()) {
            // mkdir creates only the last directory level.
            appDir.mkdir();
        }
        File file = new File(appDir, path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 同步DCIM到图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", "description");
        // This relative path is both the scan broadcast's file and the return value.
        path = "/DCIM/Camera/" + path;
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return path;
    }

    /**
     * Renders the mode titles. The row at selectedId shows its indicator view and the selected
     * color; other rows hide the indicator but keep its space (INVISIBLE) and use the normal
     * color.
     */
    public class ModeAdapter extends BaseAdapter {
        List<String> items;
        Context context;
        private int selectedId;

        public ModeAdapter(Context context, List<String> items, int id) {
            this.items = items;
            this.context = context;
            this.selectedId = id;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call.
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_normal, null);
            TextView tv = (TextView) view.findViewById(R.id.item_normal_title);
            TextView tvView = (TextView) view.findViewById(R.id.item_normal_view);
            if (selectedId == position) {
                tvView.setVisibility(View.VISIBLE);
                tv.setTextColor(getResources().getColor(R.color.st_sel));
            } else {
                tvView.setVisibility(View.INVISIBLE);
                tv.setTextColor(getResources().getColor(R.color.st_nor));
            }
            tv.setText(items.get(position));
            return view;
        }

        public void setSelectId(int selectId) {
            this.selectedId = selectId;
            // notifyDataSetChanged makes the grid redraw its rows, so the highlight moves.
            notifyDataSetChanged();
        }
    }

    private void initModeGrid() {
        // Gives each title an equal share of the screen width and sizes the grid to the column
        // count times that width: 1080 pixels with two titles gives two 540 pixel columns.
        // NO_STRETCH keeps those widths fixed, and the 5 pixel spacing is added between them.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        int columns = modeNames.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int columnWidth = metrics.widthPixels / columns;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columns * columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        modeGridView.setLayoutParams(params);
        modeGridView.setColumnWidth(columnWidth); // 设置列表项宽
        modeGridView.setHorizontalSpacing(5); // 设置列表项水平间距
        modeGridView.setStretchMode(GridView.NO_STRETCH);
        modeGridView.setNumColumns(columns); // 设置列数量=列表集合数
        // The adapter starts by highlighting selectedModeIndex, which is 0 at creation.
        modeAdapter = new ModeAdapter(getApplicationContext(), modeNames, selectedModeIndex);
        modeGridView.setAdapter(modeAdapter);
    }

    private void dismissLoading() {
        // While finishing, the dialog is left alone.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    private void showLoading(String msg) {
        // The dialog is fetched once and shown only when it is not already showing and the
        // activity is not finishing, so a repeat call does nothing.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show(this, msg, true);
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(networkReceiver);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device lacking one network type returns null for it, and then the general check is
            // used; otherwise the screen counts as online when mobile or wifi is connected.
            if (mobNetInfo == null || wifiNetInfo == null) {
                viewfinderView.setInternetState(CommonUtils.isNetworkConnected(context));
                return;
            }
            viewfinderView.setInternetState(mobNetInfo.isConnected() || wifiNetInfo.isConnected());
        }
    };

    private void cancelAllRequests() {
        // Cancels each request whose URL field is still set; their callbacks null the fields once
        // they complete.
        cancelRequest2(selectedMode);
        cancelRequest2(uploadUrl);
        cancelRequest2(redirectUrl);
    }

    /** 实现当前activity的请求的取消 **/
    private void cancelRequest2(String url) {
        // Null or empty keys are skipped, since a finished request has nothing to cancel.
        if(TextUtils.isEmpty(url))
            return;
        RequestClientProvider.getClient(this).cancelRequest(url);
    }

    private void scrollToView(final View view) {
        // Centres the tapped title. With a 1080 pixel screen and a view at left 540 that is 540
        // wide, the scroll goes to 540 − (1080 − 540)/2 = 270. Posting waits for layout, and a
        // pending earlier scroll is removed first.
        if (scrollRunnable != null) {
            modeScrollView.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {

            @Override
            public void run() {
                if (view == null)
                    return;
                int left = view.getLeft();
                int scrollToX = left - ((screenWidth - view.getWidth()) / 2);
                modeScrollView.smoothScrollTo(scrollToX, 0);
                scrollRunnable = null;
            }
        };
        modeScrollView.post(scrollRunnable);

    }

    // 上传二维码请求
    private void uploadQrContent(String content) {
        // Sends the raw text as the content field. A server-reported error shows a toast and
        // finishes; success jumps through JumpActivityUtils and finishes. A request error only
        // shows a toast and keeps the screen open.
        Map<String, String> paramsMap = new HashMap<>();
        // Set before the call, so cancelAllRequests can cancel it while it runs.
        uploadUrl = ApiUrls.UPLOAD_QRCODE_CONTENT;
        paramsMap.put("content", content);
        RequestClientProvider.getClient(this).requestJsonDataNew(uploadUrl, paramsMap, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String msg) {
                        uploadUrl = null;
                        ToastUtil.ToastMessage(DoctorAccountQRCapture.this, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        uploadUrl = null;
                        RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.ToastMessage(DoctorAccountQRCapture.this, msg);
                                finish();
                            }

                            @Override
                            public void success(String jump) {
                                JumpActivityUtils.jumpActivity(jump, DoctorAccountQRCapture.this);
                                finish();
                            }
                        });
                    }
                });
    }

    // 个人二维码扫描请求服务器
    private void requestPersonalUrl(String url) {
        // The user's access token is appended after '&'; the whole string is both the request URL
        // and the cancellation key.
        selectedMode = (url + "&" + ((AppContext) getApplication()).getActiveUser().getAccessToken());
        RequestClientProvider.getClient(this).requestJsonData(selectedMode, null,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String msg) {
                        selectedMode = null;
                        ToastUtil.ToastMessage(DoctorAccountQRCapture.this, msg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        selectedMode = null;
                        // A server-reported error only shows a toast and keeps the screen open,
                        // unlike uploadQrContent, which finishes.
                        RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int code, String msg) {
                                ToastUtil.ToastMessage(DoctorAccountQRCapture.this, msg);
                            }

                            @Override
                            public void success(String jump) {
                                JumpActivityUtils.jumpActivity(jump, DoctorAccountQRCapture.this);
                                finish();
                            }
                        });
                    }
                });
    }

    // 扫描医生二维码请求服务器
    private void requestDoctorInfo(String url) {
        // Loading dialog for the lookup; both callbacks dismiss it.
        showLoading(getString(R.string.upload_file));
        redirectUrl = url;
        RequestClientProvider.getClient(this).requestJsonData(redirectUrl, null,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        Bundle bundle = new Bundle();
                        // redirectUrl must still hold the URL here, so it is cleared only after
                        // this fallback, which strips "&app" and opens the scanned URL in screen
                        // 12004. replace removes every occurrence of the suffix.
                        bundle.putString("url", redirectUrl.replace("&app", ""));
                        ActivityRegistry.getInstance(DoctorAccountQRCapture.this).showActivity(12004, bundle);
                        redirectUrl = null;
                        finish();
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        redirectUrl = null;
                        dismissLoading();
                        // An empty state field opens screen 9001 with name and uid; any state
                        // value shows the ud_account_cancelledused message. Neither branch
                        // finishes the activity.
                        if (StringUtils.isEmpty(result.optString("state"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", result.optString("name"));
                            bundle.putString("uid", result.optString("uid"));
                            ModuleRouter.getInstance(DoctorAccountQRCapture.this).showActivity(9001, bundle);
                        } else {
                            ToastUtil.ToastMessage(DoctorAccountQRCapture.this, getResources().getString(R.string.ud_account_cancelledused));

                        }

                    }
                });
    }

}
