/*
 * Shows a full-screen splash advertisement dialog chosen from a JSON list kept in app settings.
 * showDialog builds and shows the dialog and binds its views. pickSplashAd then keeps the entries
 * inside their time window, picks one at random and applies show-count and interval limits,
 * dismissing the dialog at once when a check fails. When the ad's local image or video file
 * exists, showAd counts the showing, reports an analytics event, starts the skip countdown and
 * wires the jump button. The countdown runnable and the AD_FINISH message share one handler to
 * close the dialog, and a dismiss listener stops video playback.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.AppSettings;
import com.mirelor.R;
import com.mirelor.common.ui.FixedTextureVideoView;
import com.mirelor.common.ui.activities.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdDialog {
    public Dialog dialog;
    /**
     * Message code the handler treats as "close the dialog now"; the skip click sends it and the
     * jump handlers remove any pending copy.
     */
    private static final int AD_FINISH = 0x30E;
    /**
     * 图片文件路径
     */
    public static final String IMG_DATA_PATH = "/dnures/splash/";
    /**
     * Starting value of the skip countdown; the runnable counts it down to -1 before dismissing.
     */
    private final int defaultCountdown = 4;
    /**
     * A Handler built without a Looper binds to the looper of the thread creating this object, so
     * instances must be created on a looper thread such as the main thread, where all posts and
     * messages then run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_FINISH:
                    Log.d("TEST_DELAY", "跳转倒计时 - 时间到");
                    // The countdown or a jump may already have closed the dialog, so dismiss only
                    // while it is still showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };
    private Activity activity;
    TextView skipText;
    ImageView adImage;
    ImageView logoImage;
    LinearLayout expandLayout;
    LinearLayout adLayout;
    private TextView adLabel;
    Button jumpButton;//广告跳转按钮
    private Context context;
    /**
     * Decremented once per tick and never reset, so each instance runs its countdown only once.
     */
    private int countdown = defaultCountdown;
    private FixedTextureVideoView videoView;
    private AppSettings cacheManager;

    public static final String START_UP = "START_UP";
    private static final String FLASH_TYPE_PIC = "1";
    private static final String FLASH_TYPE_VIDEO = "2";

    private String getGuardData(String Key) {
        return AppSettings.getInstance(context).getGuardShowTypeData(Key);
    }

    /**
     * Runs once per second while the dialog is showing; if the dialog is gone it neither
     * reschedules nor updates the text, which ends the loop.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                Log.d("TEST_DELAY", "timeCount - " + countdown);
                String temStr = context.getResources().getString(R.string.newVer_SafeAd);
                // The text shows 4, 3, 2, 1, 0 and the sixth tick, with countdown at -1,
                // dismisses, about five seconds after the first tick.
                if ((countdown) < 0) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Schedules the next tick before updating the text, using the
                    // still-undecremented value as the format argument.
                    handler.postDelayed(countdownRunnable, 1000);
                    skipText.setText(String.format(Locale.US, temStr, countdown));
                }
                countdown--;
            }
        }
    };

    /**
     * 获取展示的广告
     *
     * @return 当前可用广告，没有广告返回null
     */
    private String pickSplashAd() {
        // Collects only the entries whose time window contains the current time.
        JSONArray dataArray = new JSONArray();
        String showTypeData = getGuardData(START_UP);
        final String file;
        if (!TextUtils.isEmpty(showTypeData)) {
            try {

                //筛选在展示时间内的广告，随机取一条展示
                JSONArray arryForShowAllSplash = new JSONArray(showTypeData);
                for (int i = 0; i < arryForShowAllSplash.length(); i++) {
                    JSONObject object = (JSONObject) arryForShowAllSplash.get(i);
                    // Timestamps are in seconds and compared against currentTimeMillis() / 1000; a
                    // missing field reads as 0.
                    long startTime = object.optLong("start_time_stamp");
                    long endTime = object.optLong("end_time_stamp");

                    String pic = object.optString("pic");
                    String videoUrl = object.optString("video_url");
                    String type = object.optString("type");
                    // Video entries take their cached file name from video_url instead of pic.
                    if (FLASH_TYPE_VIDEO.equals(type)) {
                        pic = videoUrl;
                    }
                    long time = System.currentTimeMillis() / 1000;
                    // Entries whose window has not started yet are neither kept nor deleted, so
                    // their files survive for later.
                    if (time >= startTime) {
                        if (time > endTime) {
                            // Deletes the expired entry's cached file, named by the last path
                            // segment exactly as at the file check below.
                            File File = new File(CommonUtils.getSDCardPath(context) + "/dnures/splash/" + pic.substring(pic.lastIndexOf("/") + 1));
                            //删除时间已不在广告时间中的
                            CommonUtils.printFileDirState(File.delete());
                        } else {
                            dataArray.put(object);
                        }
                    }
                }
                if (dataArray.length() > 0) {
                    Random random = new Random();
                    // Uniform choice among the in-window entries.
                    int index = random.nextInt(dataArray.length());
                    JSONObject selectObject = dataArray.optJSONObject(index);

                    if (null == selectObject) return null;

                    String pic = selectObject.optString("pic");
                    String videoUrl = selectObject.optString("video_url");
                    String type = selectObject.optString("type");
                    // optInt yields 0 when id is missing, so flashId is always numeric and the
                    // later parseInt calls succeed.
                    final String flashId = String.valueOf(selectObject.optInt("id"));
                    final String action = selectObject.optString("action");
                    final String title = selectObject.optString("title");
                    long backTime = selectObject.optLong("backTime");
                    int maxLookNum = selectObject.optInt("frequency");

                    //限制显示次数
                    long latestFlashTime = AppSettings.getInstance(context).getLatestFlashShowTime();
                    // A stored show time of zero is treated as a first launch, and no ad is shown.
                    if (latestFlashTime == 0) {//第一次打开不弹闪屏
                        dialog.dismiss();
                        return null;
                    } else if (AppSettings.getInstance(context).getFlashAdShowCount(Integer.parseInt(flashId)) == maxLookNum&&maxLookNum!=0) {
                        dialog.dismiss();
                        Log.e("----------", "到达最大显示次数 " + flashId);
                        return null;
                        //间隔时间小于0时不展示
                    } else if (backTime >= 0) {
                        if (System.currentTimeMillis() / 1000 - latestFlashTime < backTime) {
                            dialog.dismiss();
                            Log.e("----------", "getPath: flash 时间间隔内，不显示");
                            return null;
                        }
                    } else {
                        dialog.dismiss();
                        Log.e("----------", "小于0也不弹");
                        return null;
                    }
                    if (FLASH_TYPE_VIDEO.equals(type)) {
                        pic = videoUrl;
                    }
                    // Keeps only the last path segment, e.g. "a/b/c.mp4" gives "c.mp4" under the
                    // splash folder on external storage.
                    file = CommonUtils.getSDCardPath(context) + IMG_DATA_PATH + pic.substring(pic.lastIndexOf("/") + 1);
                    // 判断文件是否存在

                    if (new File(file).exists()) {
                        final String path = pic;
                        showAd(file, flashId, action, title, type);
                        // Returns "pic,,id,,action" after showing, but showDialog ignores the
                        // value.
                        return path + ",," + flashId + ",," + action;
                    } else {
                        dialog.dismiss();
                        return null;
                    }
                } else {
                    dialog.dismiss();
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            dialog.dismiss();
            return null;
        }
        return null;
    }

    /**
     * Must run before pickSplashAd, since showAd and startCountdown use these fields.
     */
    private void bindViews(View v) {
        adImage = (ImageView) v.findViewById(R.id.iv_splash);
        skipText = (TextView) v.findViewById(R.id.text_skip);
        logoImage = (ImageView) v.findViewById(R.id.iv_logo);
        expandLayout = (LinearLayout) v.findViewById(R.id.ll_expand);
        adLayout = (LinearLayout) v.findViewById(R.id.ll_ad);
        videoView = (FixedTextureVideoView) v.findViewById(R.id.video_view);
        adLabel = (TextView) v.findViewById(R.id.ad_tag);
        jumpButton = (Button) v.findViewById(R.id.ad_jump);
    }

    /**
     * Types other than "1" and "2" get only the countdown, with no media and no jump handler.
     */
    private void showAd(final String filePath, final String flashId, final String action, final String title, String type) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        //广告显示次数加1
        cacheManager.setFlashAdShowCount(Integer.parseInt(flashId), cacheManager.getFlashAdShowCount(Integer.parseInt(flashId)) + 1);

        //数据统计
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "后台到前台");
        map.put("title",flashId+"-"+title);
        MobclickAgent.onEvent(context, "c33076", map);

        // The countdown starts before the media loads, so a slow video still closes on schedule.
        startCountdown();//开启倒计时
        if (FLASH_TYPE_PIC.equals(type)) {
            adLabel.setVisibility(View.VISIBLE);
            adLabel.setText("广告");
            adImage.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            adImage.setImageBitmap(bitmap);
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //数据统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "后台到前台");
                    map.put("title",flashId+"-"+title);
                    MobclickAgent.onEvent(context, "c33077", map);

                    // Disables further taps and cancels the pending tick and close message before
                    // leaving for the target screen.
                    jumpButton.setClickable(false);
                    handler.removeMessages(AD_FINISH);
                    handler.removeCallbacks(countdownRunnable);
                    JumpActivityUtils.jumpActivity(action, context);
                    dialog.dismiss();
                }
            });
        }
        if (FLASH_TYPE_VIDEO.equals(type)) {
            adLabel.setVisibility(View.VISIBLE);
            adLabel.setText("广告|已WIFI预加载");
            videoView.setVisibility(View.VISIBLE);
            // Posting defers the work until the view has been laid out, so getWidth() and
            // getHeight() give real sizes.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
                    videoView.invalidate();
                    videoView.setVideoPath(filePath);
                    videoView.start();
                }
            });
            // A touch listener runs on the first touch event rather than a completed click, and
            // returning false leaves the event unconsumed.
            jumpButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    //数据统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "后台到前台");
                    map.put("title",flashId+"-"+title);
                    MobclickAgent.onEvent(context, "c33077", map);

                    jumpButton.setClickable(false);
                    handler.removeMessages(AD_FINISH);
                    handler.removeCallbacks(countdownRunnable);
                    JumpActivityUtils.jumpActivity(action, context);
                    dialog.dismiss();
                    return false;
                }
            });
        }

        // Saved in seconds; pickSplashAd compares backTime against this on the next call.
        AppSettings.getInstance(context).setLatestFlashShowTime(System.currentTimeMillis() / 1000);//记录时间


    }

    /**
     * Shows the skip text and starts ticks at once; tapping skip plays the rotate animation, hides
     * the text and closes the dialog through AD_FINISH.
     */
    private void startCountdown() {
        //倒计时
        skipText.setVisibility(View.VISIBLE);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_disappear);
                expandLayout.setVisibility(View.VISIBLE);
                expandLayout.startAnimation(rotateAnimation);
                skipText.setEnabled(false);
                skipText.setVisibility(View.GONE);
                // Cancels remaining ticks and any earlier close message so only this one dismissal
                // runs.
                handler.removeCallbacks(countdownRunnable);
                handler.removeMessages(AD_FINISH);
                Message msg = handler.obtainMessage();
                msg.what = AD_FINISH;
                handler.sendMessage(msg);
            }
        });
        Log.d("TEST_DELAY", "开始SKIP显示倒计时");

        // post runs the first tick immediately, showing the initial value without a one-second
        // delay.
        handler.post(countdownRunnable);
    }

    /**
     * The activity serves as both the stored activity and the context used for resources, dialogs
     * and settings.
     */
    public SplashAdDialog(Activity mainActivity) {
        activity = mainActivity;
        context = mainActivity;
        cacheManager = AppSettings.getInstance(activity);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showDialog() {
        dialog = new Dialog(context, R.style.SplashDialogStyle);
        // Inflated with no parent, so the dialog's window layout below sets the final size.
        View mView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_splash, null);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        // Width is the current activity's screen width and height fills the window.
        dialogWindow.setLayout(CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity()), WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);

        // Shown before an ad is chosen, so when no ad qualifies the dialog appears and is
        // dismissed at once.
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The null check covers a dismissal before bindViews has assigned the video view.
                if (videoView != null)
                    videoView.stopPlayback();
            }
        });

        bindViews(mView);
        // Performs all selection and display; its return value is not used here.
        pickSplashAd();
    }
}
