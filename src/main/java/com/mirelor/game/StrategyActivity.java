/*
 * Shows the guide screen for the blood-sugar check-in game: two step hints, a link to the reminder
 * plan, optional gift cards and a QR code for the user's WeChat public account. onCreate first
 * looks for a QR URL cached for the active user. If that URL is present and not expired it is
 * redrawn; otherwise a new one is fetched, rendered and cached. createQrCode draws the code into
 * wechatImg and keeps the bitmap in qrBitmap. The save button later writes qrBitmap to the gallery
 * and then opens WeChat. When launched with from=record, the screen also shows the extra button
 * area and a prompt dialog, and requests the guide reward.
 */
package com.mirelor.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.game.bean.GameStateBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import cardgame.CardGameApi;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.router.ModuleRouter;

import app.api2.ApiUrls;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import game.ui.PromptDialog;

public class StrategyActivity extends BaseActivity {

    @BindView(R.id.step1)
    TextView step1;
    @BindView(R.id.step2)
    TextView step2;
    @BindView(R.id.wechat_img)
    ImageView wechatImg;
    @BindView(R.id.button_container)
    LinearLayout buttonContainer;
    @BindView(R.id.gift_device_title)
    TextView giftDeviceTitle;
    @BindView(R.id.gift_device_tip)
    TextView giftDeviceTip;
    @BindView(R.id.gift_device)
    RelativeLayout giftDevice;
    @BindView(R.id.gift_user_title)
    TextView giftUserTitle;
    @BindView(R.id.gift_user_tip)
    TextView giftUserTip;
    @BindView(R.id.gift_user)
    RelativeLayout giftUser;
    @BindView(R.id.jump_to_test_plan)
    TextView jump_to_test_plan;

    //微信公众号二维码
    private String wechatPublicCode;
    //游戏缓存
    private AppSettings gameCache;

    /**
     * Set to this in onCreate before any QR rendering, because createQrCode silently returns while
     * it is null.
     */
    private Context context;

    /**
     * Supplies the active user whose sn keys the cached QR URL and expiry time.
     */
    private AppContext appContext;
    //二维码失效时间
    private long qrcodeExpireTime;
    //二维码图片
    private Bitmap qrBitmap;
    //游戏数据的实体类
    private GameStateBean gameState;

    /**
     * 生成二维码
     *
     * @param mContext
     * @param url      二维码内容
     */
    private void createQrCode(Context mContext, String url) {
        // Without a context nothing is drawn and qrBitmap keeps its previous value, which may
        // still be null.
        if (mContext == null) {
            return;
        }

        // The bitmap has a fixed size of 250x250, and the encoder scales the QR modules to fit it.
        int QR_WIDTH = 250;
        int QR_HEIGHT = 250;
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                // A null or empty URL leaves the image view and qrBitmap unchanged.
                return;
            }

            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 drops the quiet border, so the code fills the whole bitmap.
            hst.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            StringBuilder sb = new StringBuilder(url);
            BitMatrix bitMatrix = new QRCodeWriter().encode(sb.toString(), BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // Holds one ARGB int per pixel in row-major order, which matches setPixels with stride
            // QR_WIDTH. For example, pixel x=3, y=2 lands at index 2*250+3 = 503.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 0xff是透明度，0x000000是颜色，即黑色
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        // 0xff是透明度， 0xffffffff是颜色，即白色
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // 显示到一个ImageView上面
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            wechatImg.setImageBitmap(bitmap);
            //保存二维码图片
            qrBitmap = bitmap;
        } catch (WriterException e) {
            // An encoding failure is only logged. The image and qrBitmap stay as they were, so the
            // save button does nothing if no code was drawn earlier.
            e.printStackTrace();
        }
    }

    /**
     * 请求奖励
     */
    private void requestGuidePacket() {
        // Requests the reward with guide=1. A response with s == -200 broadcasts UI event 116; any
        // other status shows the server's m text.
        HashMap<String, String> map = new HashMap<>();
        map.put("guide", "1");
        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GET_PACKET, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                // Transport errors are shown to the user as a toast and nothing else changes.
                ToastUtil.ToastMessage(appContext, error);
            }

            @Override
            public void onSuccess(JSONObject object) {
                int code = object.optInt("s");
                if (code == -200) {
                    //获取奖励成功
                    UIBroadcastReceiver.sendBroadcast(appContext, 116, null);
                } else {
                    String msg = object.optString("m");
                    ToastUtil.ToastMessage(appContext, msg);
                }
            }
        });
    }

    /**
     * 请求微信公众号二维码
     */
    private void requestWechatCode() {
        // When offline nothing is requested, and the image stays empty until the screen is opened
        // again.
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtil.ToastMessage(this, R.string.load_failed_for_network_not_connect);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("is_doc", "0");

        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_MY_WECHAT_CODE, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(context, error);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // requestComplete chooses between success, which receives a data string, and
                // error, which receives a code and a message. success parses that string again as
                // JSON.
                RequestHelper.requestComplete(object, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            String wechatCode = object.optString("qrcode_url");
                            // Stored as the server sends it. onCreate compares it with the current
                            // time in seconds, so it must be in seconds.
                            qrcodeExpireTime = object.optLong("expire_time");

                            // The code is drawn before it is cached. An empty qrcode_url draws
                            // nothing but is still cached, and the next onCreate fetches again
                            // because it skips empty cached codes.
                            createQrCode(context, wechatCode);

                            //缓存二维码图片和失效时间
                            gameCache.setQrcodeExpireTime(appContext.getActiveUser().getSn(), qrcodeExpireTime);
                            gameCache.setWechatPublicCode(appContext.getActiveUser().getSn(), wechatCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(int code, String message) {
                        ToastUtil.ToastMessage(context, message);
                    }
                });
            }
        });
    }

    /**
     * Returns HTML-styled text with the key phrase coloured #fc6e51 for step 1 or step 2. Any
     * other step returns an empty string.
     */
    private CharSequence buildStepText(int step) {
        switch (step) {
            case 2:
                return Html.fromHtml("周末很容易忘记打卡，您可以关注公众号：<font color=#fc6e51> ExampleHealth</font>，接收每日游戏提醒和进度总结。");
            case 1:
                return Html.fromHtml("请保证<font color=#fc6e51> 7天中至少5天</font>有血糖记录。");
            default:
                return "";
        }
    }

    /**
     * 设置「查看提醒方案」末尾的超链接
     */
    private void setupTestPlanLink() {
        // Both spans cover indices 11 to 29, which runs from the character after the comma through
        // the closing '>' of this 29-character text. Editing the text means updating both offsets,
        // because an end past the length makes setSpan throw.
        SpannableString ss = new SpannableString("如觉得测血糖任务太少，请点击这里查看您的测血糖提醒方案 >");                       //定义hint的值
        ss.setSpan(new UnderlineSpan(), 11, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7dafef")), 11, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        jump_to_test_plan.setText(ss);
        // The listener is on the whole TextView, so a tap anywhere on it opens the plan, not only
        // a tap on the underlined part. It routes to screen 2265 with solutionType sugar_monitor.
        jump_to_test_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("solutionType", "sugar_monitor");
                ModuleRouter.getInstance(StrategyActivity.this).showActivity(2265, bundle);
            }
        });
    }

    /**
     * 开微信
     */
    private void openWechat() {
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            // do noting
        }
    }


    /**
     * 把图片保存到相册
     *
     * @param bmp
     * @param context
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        if (null == bmp) {
            // A null bitmap writes no file, inserts nothing and shows no toast.
            return;
        }
        // mkdir creates only the last directory level, so this depends on the parent path already
        // existing.
        File appDir = new File(AppSettings.SDCARD_ROOT_PATH, "/DCIM/Camera");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is fixed, so each save overwrites the previous QR image.
        String fileName = "wxChat.jpg";
        File file = new File(appDir, fileName);
        // Writes a JPEG at quality 100. Write failures are only logged, and the gallery insert,
        // toast and scan broadcast below still run.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "title", "description");
        // The toast is shown whether or not the file write succeeded.
        ToastUtil.ToastMessage(context, context.getString(R.string.wx_save));

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard//DCIM/Camera/wxChat.jpg"))));
    }

    /**
     * The order of steps matters here. Views are bound before step1, step2 and the link are set,
     * and context is assigned before createQrCode, which returns early on a null context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_select);
        ButterKnife.bind(this);
        context = this;
        gameCache = AppSettings.getInstance(this);
        appContext = (AppContext) getApplicationContext();

        step1.setText("请坚持每天记录/测量血糖。");
        step2.setText(buildStepText(2));
        setupTestPlanLink();
        wechatPublicCode = gameCache.getWechatPublicCode(appContext.getActiveUser().getSn());
        // Both values are read under the active user's sn. For example, with expire time 1000600
        // and a current time of 1000000 seconds the cached URL is drawn. At 1000600 or later, or
        // with an empty URL, requestWechatCode fetches a new one.
        qrcodeExpireTime = gameCache.getQrcodeExpireTime(appContext.getActiveUser().getSn());
        //当前微信二维码缓存不为空并且没有过期
        if (!StringUtils.isEmpty(wechatPublicCode) && System.currentTimeMillis() / 1000 < qrcodeExpireTime) {
            //生成二维码
            createQrCode(context, wechatPublicCode);
        } else {
            requestWechatCode();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String mType = extras.getString("from");
            // Only a launch from the record flow shows the extra buttons and the dialog and
            // requests the reward. Each such launch requests it again.
            if (!TextUtils.isEmpty(mType) && "record".equals(mType)) {
                buttonContainer.setVisibility(View.VISIBLE);
                new PromptDialog(this, R.style.myDialog, "0.1").show();
                //请求游戏币
                requestGuidePacket();
            }
            // The gift cards stay hidden unless current_game carries a strategy tip. The device
            // card and the user card are shown independently of each other.
            gameState = (GameStateBean) extras.getSerializable("current_game");
            if (gameState != null && gameState.getGame_strategy_tip() != null) {
                GameStateBean.GameStrategyTipBean tipBean = gameState.getGame_strategy_tip();
                if (tipBean != null) {
                    GameStateBean.GameStrategyTipBean.DeviceBean device = tipBean.getDevice();
                    GameStateBean.GameStrategyTipBean.UserBean user = tipBean.getUser();
                    if (device != null) {
                        giftDevice.setVisibility(View.VISIBLE);
                        giftDeviceTitle.setText(device.getTitle());
                        giftDeviceTip.setText(device.getTip());
                    }
                    if (user != null) {
                        giftUser.setVisibility(View.VISIBLE);
                        giftUserTitle.setText(user.getTitle());
                        giftUserTip.setText(user.getTip());

                    }
                }
            }
        }
    }

    @OnClick(R.id.start_game)
    public void onStartGame() {
        // Finishing here means Back from the game details screen does not return to this guide.
        startActivity(new Intent(this, GameDetailsActivity.class));
        finish();
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        //当前无微信二维码图片则返回
        if (qrBitmap == null) {
            // Before any QR code has been drawn, the button does nothing at all, and WeChat is not
            // opened either.
            return;
        }
        // The image is saved first and WeChat is opened afterwards. A failed WeChat launch still
        // leaves the saved image in place.
        saveImageToGallery(context, qrBitmap);
        openWechat();
    }
}
