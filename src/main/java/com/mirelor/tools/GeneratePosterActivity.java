/*
 * Builds a shareable poster. onCreate finds the views, initData fetches poster data, and
 * bindShareData fills the text, picks a random poster image, loads the avatar and draws a QR code.
 * Each share button records a channel in shareChannel, asks for storage permission and runs
 * ComposePosterTask. That task snapshots posterLayout, saves it as a PNG off the UI thread and
 * hands the file to onPosterGenerated. onPosterGenerated shares the file through ShareClient, or
 * for the community channel uploads it and opens the publish page.
 */
package com.mirelor.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import android.os.AsyncTask;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.viplevels.uitls.AndroidBarUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import app.util.FileUploader;
import app.util.OnResultListener;
import app.util.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;

import com.google.zxing.common.BitMatrix;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.zxing.qrcode.QRCodeWriter;

import app.router.ModuleRouter;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 生成海报页面
 */
public class GeneratePosterActivity extends BaseBaseActivity {

    // 背景图
    private ImageView posterBackground;
    /**
     * Randomly chosen poster image; its Glide load result sets imageLoaded.
     */
    private ImageView posterImage;
    // 血糖测量天数
    private TextView testDays;
    // 用户头像
    private ImageView userAvatar;
    // 用户名
    private TextView userName;
    // 测量次数
    private TextView testNum;
    // 累计领取盒数
    private TextView allGetPaperNum;
    // 到下次领取盒数的文本
    private TextView nextBoxTimesText;
    // 到下次领取盒数的提示
    private TextView nextBoxTimesHint;
    // 累计省钱
    private TextView allSaveMoney;
    // 推荐文案上行
    private TextView sharePanelText1;
    // 推荐文案下行
    private TextView sharePanelText2;
    // 海报更换按钮
    private ImageView changePosterButton;
    // 海报画布
    private ConstraintLayout posterLayout;
    // 领取了血糖试纸
    private LinearLayout hasPaperLayout;
    // 未领取血糖试纸
    private LinearLayout noPaperLayout;
    // 二维码图片
    private ImageView qrCodeImage;
    // 二维码整个布局
    private LinearLayout qrCodeLayout;
    /**
     * Candidate poster URLs from the response; loadRandomPoster picks one at random.
     */
    private JSONArray posterList;
    /**
     * Read by onPosterGenerated after the snapshot is saved, so it must hold the intended channel
     * before ComposePosterTask finishes.
     */
    private int shareChannel = -1;  // -1：发布到社区，1：微信好友，2：朋友圈
    /**
     * Empty means onPosterGenerated skips the community upload; otherwise the encoded image list
     * is appended to it.
     */
    private String communityPublishUrl;  // 发布到社区的地址
    private String posterUrl; // 当前使用的图片url
    /**
     * False while a poster image is loading or after a load fails; every share button checks it
     * before doing anything.
     */
    private Boolean imageLoaded = false;

    /**
     * 根据字符串得到二维码
     */
    public static Bitmap Create2DCode(String text) {
        // 240x240 is the size requested from the encoder; the bitmap then uses the width and
        // height the matrix reports.
        int QR_WIDTH = 240;
        int QR_HEIGHT = 240;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            //参数1为要转换为二维码的字符串，参数2为转换的类型是二维码，参数3,参数4为图片的长宽。
            BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Entries start at 0, which in ARGB_8888 is fully transparent, so only set modules
            // become opaque black. The layout is row-major, e.g. x=3, y=2 in a 240-wide matrix is
            // pixels[2*240+3] = 483.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    if (matrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Turns posterLayout into a saved PNG file. The String argument passed to execute is never
     * read; the channel comes from shareChannel.
     */
    private class ComposePosterTask extends AsyncTask<String, String, File> {

        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the view is drawn into a bitmap on
            // the thread that owns it.
            bitmap = ImageUtils.view2Bitmap(posterLayout);
        }

        @Override
        protected File doInBackground(String... method) {
            // 合成图片并保存
            if (bitmap != null) {
                // Only the file write runs on the worker thread; saveBitmapPNG returns the saved
                // path.
                String path = FileUploader.saveBitmapPNG(GeneratePosterActivity.this, bitmap);
                return new File(path);
            } else {
                // A failed snapshot yields a null file, which onPosterGenerated reports with a
                // failure toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Restores the change button that the click handlers hid before starting the task,
            // then continues on the UI thread.
            changePosterButton.setVisibility(View.VISIBLE);
            onPosterGenerated(file);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Sends no parameters. The views are filled only when the response status s is -200.
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.GET_SHARE_POSTER_DATA, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(final String message) {
                // Clears the dialog shown in onCreate; the toast is posted through ThreadUtils so
                // it appears on the UI thread.
                getProgressDialog().dismiss();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(message);
                    }
                });
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(JSONObject data) {
                // With any other s value nothing is bound, and nothing in this callback dismisses
                // the progress dialog.
                if (data.optInt("s") == -200) {
                    // 海报数据
                    JSONObject posterData = data.optJSONObject("d");
                    // 绑定海报数据
                    bindShareData(posterData);
                }
            }
        });
    }

    /**
     * Must run before initData, because bindShareData writes into every view found here.
     */
    private void initView() {
        // 背景图
        posterBackground = findViewById(R.id.generate_poster_bg);
        posterImage = findViewById(R.id.generate_poster_image);
        // 血糖测量天数
        testDays = findViewById(R.id.share_test_days);
        // 用户头像
        userAvatar = findViewById(R.id.share_screen_avatar);
        // 用户名
        userName = findViewById(R.id.share_user_name);
        // 测试次数
        testNum = findViewById(R.id.share_test_nums);
        // 累计省钱
        allSaveMoney = findViewById(R.id.share_hhz_all_save_money);
        // Total number of boxes received.
        allGetPaperNum = findViewById(R.id.share_hhz_left_num);
        // 到下次领取盒数的文本
        nextBoxTimesText = findViewById(R.id.share_hhz_next_times_text);
        // 到下次领取盒数的提示
        nextBoxTimesHint = findViewById(R.id.share_hhz_next_times_hint);
        // 海报更换按钮
        changePosterButton = findViewById(R.id.right_img);
        // The layout that ComposePosterTask draws into the poster bitmap.
        posterLayout = findViewById(R.id.share_poster_layout);
        // 有盒
        hasPaperLayout = findViewById(R.id.share_hhz_layout);
        // 0盒
        noPaperLayout = findViewById(R.id.share_zero_img_layout);
        // 文案1
        sharePanelText1 = findViewById(R.id.share_hhz_text_1);
        // 文案2
        sharePanelText2 = findViewById(R.id.share_hhz_text2);
        // 二维码图片
        qrCodeImage = findViewById(R.id.qrcode_img);
        // 二维码整个布局
        qrCodeLayout = findViewById(R.id.qrcode_view_layout);
    }


    /**
     * 图片生成后的处理
     *
     * @param posterFile 海报文件
     */
    private void onPosterGenerated(File posterFile) {
        // Dismissed first so every outcome, including failure, clears the dialog opened by the
        // share click.
        getProgressDialog().dismiss();
        if (posterFile == null) {
            ToastUtils.showShort("生成海报失败");
            return;
        }
        // 发布到社区
        if (shareChannel == -1) {
            // -1 is the community channel; an empty publish URL ends here with neither an upload
            // nor a share.
            if (!communityPublishUrl.equals("")) {
                uploadAndOpenCommunity(posterFile);
            }
            return;
        }

        // 执行分享
        MirelorShareEnum where = MirelorShareEnum.getShareEnumById(shareChannel);
        ShareClient.getInstance(this).share(where, posterFile.getPath(), null,null,getString(R.string.shareText), new ShareHelper.ShareListener() {
            @Override
            public void shareSuccess() {
            }
        });
    }

    // 绑定点击事件
    private void setupClickListeners() {

        // 关闭
        findViewById(R.id.returnImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 分享到微信好友
        findViewById(R.id.share_wx_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until Glide reports the random poster ready.
                if (!imageLoaded) {
                    ToastUtils.showLong("图片未加载完成");
                    return;
                }

                // 统计 友盟数据
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "微信好友");
                // All three buttons log the same analytics event and differ only in the type
                // value.
                MobclickAgent.onEvent(GeneratePosterActivity.this, "c440003", map);

                // Set before the permission request, and reportShareResult runs at once, so the
                // channel is reported even if permission is then denied.
                shareChannel = 1;
                reportShareResult();
                // 检测存储权限
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissionsGranted) {
                                getProgressDialog().show(GeneratePosterActivity.this, "请稍后");
                                changePosterButton.setVisibility(View.INVISIBLE);
                                // The task snapshots the poster; its argument string is ignored.
                                new GeneratePosterActivity.ComposePosterTask().execute("朋友圈");
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                ToastUtils.showLong("未授予文件读写权限");
                            }
                        }).request();
            }
        });

        // Moments button: the same flow as WeChat friends, but with channel 2.
        findViewById(R.id.share_friends_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageLoaded) {
                    ToastUtils.showLong("图片未加载完成");
                    return;
                }
                // 朋友圈的统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "朋友圈");
                MobclickAgent.onEvent(GeneratePosterActivity.this, "c440003", map);

                shareChannel = 2;
                reportShareResult();
                // 检测存储权限
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissionsGranted) {
                                getProgressDialog().show(GeneratePosterActivity.this, "请稍后");
                                changePosterButton.setVisibility(View.INVISIBLE);
                                new GeneratePosterActivity.ComposePosterTask().execute("朋友圈");
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                ToastUtils.showLong("未授予文件读写权限");
                            }
                        }).request();
            }
        });
        // Community button: unlike the other two share buttons, it does not call
        // reportShareResult.
        findViewById(R.id.generate_poster_community).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageLoaded) {
                    ToastUtils.showLong("图片未加载完成");
                    return;
                }
                // 社区的统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "社区");
                MobclickAgent.onEvent(GeneratePosterActivity.this, "c440003", map);

                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                        callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissionsGranted) {
                                getProgressDialog().show(GeneratePosterActivity.this, "请稍后");
                                changePosterButton.setVisibility(View.INVISIBLE);
                                AsyncTask task = new GeneratePosterActivity.ComposePosterTask();
                                // Set inside onGranted and before execute, so onPosterGenerated
                                // sees -1. If permission is denied, shareChannel keeps its earlier
                                // value.
                                shareChannel = -1;
                                task.execute("示例应用社区");
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                ToastUtils.showLong("未授予文件读写权限");
                            }
                        }).request();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void bindShareData(JSONObject posterData) {

        // 海报背景页
        String posterUrl = posterData.optString("poster_background");
        Glide.with(this).load(posterUrl).into(posterBackground);

        // 绑定血糖测量数字数据
        String testDaysNum = posterData.optString("test_days");
        testDays.setText(testDaysNum);

        // 用户姓名
        String userNameText = posterData.optString("user_name");
        userName.setText(userNameText);

        // 测试次数
        String testNumAll = posterData.optString("test_num");
        testNum.setText(testNumAll);

        // 动态  领取0盒  和 正常领取 盒数
        String allGetPaperNumData = posterData.optString("all_get_paper_num");
        // all_get_paper_num must be an integer string; optString gives "" for a missing key, and
        // parseInt throws on that. For example, "3" shows the box layout, while "0" or "-1" shows
        // the zero-box layout.
        if (Integer.parseInt(allGetPaperNumData) > 0) {
            noPaperLayout.setVisibility(View.GONE);
            hasPaperLayout.setVisibility(View.VISIBLE);
        } else {
            noPaperLayout.setVisibility(View.VISIBLE);
            hasPaperLayout.setVisibility(View.GONE);
        }
        // 累计领取盒数
        allGetPaperNum.setText(allGetPaperNumData);
        // 距离下次领取所需的测量次数
        String nextBoxNeedTestTimes = posterData.optString("next_box_need_test_times");

        // The same count fills both the hint and the text view.
        nextBoxTimesHint.setText(nextBoxNeedTestTimes);
        nextBoxTimesText.setText(nextBoxNeedTestTimes);
        // 绑定省钱数字数据
        String saveMoneyNum = posterData.optString("all_save_money");
        allSaveMoney.setText(saveMoneyNum);

        String sharePanelText1Data = posterData.optString("share_panel_text_1");
        String sharePanelText2Data = posterData.optString("share_panel_text_2");

        sharePanelText1.setText(sharePanelText1Data);
        sharePanelText2.setText(sharePanelText2Data);

        // The list is also kept in posterList, while the change button's handler works from the
        // array passed in.
        posterList = posterData.optJSONArray("poster_list");
        loadRandomPoster(posterList);

        // optString gives "" when the key is missing, which turns off the community upload in
        // onPosterGenerated.
        communityPublishUrl = posterData.optString("community_publish");
        loadUserAvatar(posterData);
        // 生成二维码
        Bitmap bitmap = Create2DCode(posterData.optString("qrcode_url"));
        Glide.with(this).load(bitmap).into(qrCodeImage);

        // optBoolean gives false for a missing key, which hides the whole QR layout.
        Boolean isDrawQrCode = posterData.optBoolean("is_draw_qrcode");
        if (isDrawQrCode) {
            // 显示二维码
            qrCodeLayout.setVisibility(View.VISIBLE);
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }


    }

    private void loadRandomPoster(JSONArray data) {
        // An empty list hides the change button and leaves imageLoaded false, so the share buttons
        // refuse to proceed.
        if (data.length() > 0) {
            Random random = new Random();
            // nextInt(n) yields 0 to n-1; for example, with 3 URLs the index is 0, 1 or 2.
            posterUrl = data.optString(random.nextInt(data.length()));
            // Reset before loading so the share buttons wait for this image.
            imageLoaded = false;
            Glide.with(this).load(posterUrl).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imageLoaded = false;
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    imageLoaded = true;
                    return false;
                }
            }).into(posterImage);
            changePosterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProgressDialog().show(GeneratePosterActivity.this, "请稍后");
                    // A fresh random pick can repeat the current index, which reloads the same
                    // poster.
                    int index = random.nextInt(data.length());
                    posterUrl = data.optString(index);
                    imageLoaded = false;
                    Glide.with(GeneratePosterActivity.this).load(posterUrl).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The dialog opened by this click is dismissed whether the load fails
                            // or succeeds.
                            getProgressDialog().dismiss();
                            imageLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getProgressDialog().dismiss();
                            imageLoaded = true;
                            return false;
                        }
                    }).into(posterImage);
                }
            });
        } else {
            changePosterButton.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the avatar with a circle crop. It is the last load in bindShareData, and either of its
     * callbacks dismisses the progress dialog shown by onCreate.
     */
    private void loadUserAvatar(JSONObject posterData) {
        // 用户头像
        String userPicUrl = posterData.optString("user_pic");
        // 加载头像
        Glide.with(this)
                .load(userPicUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        getProgressDialog().dismiss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        getProgressDialog().dismiss();
                        return false;
                    }
                }).into(userAvatar);
    }

    private void reportShareResult() {
        Map<String, String> map = new HashMap<>();
        // The channel is sent as text, e.g. 2 becomes "2".
        map.put("share_channel", shareChannel + "");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiEndpoints.SHARE_RESULT, map,
                true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(final String message) {
                        ToastUtils.showLong(message);
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(JSONObject data) {
                        // Success here is s == 200, unlike the -200 checked in initData. On
                        // success the tip from d is shown as a toast.
                        if (data.optInt("s") == 200) {
                            JSONObject d = data.optJSONObject("d");
                            ToastUtils.showShort(d.optString("tip"));
                        }
                    }
                });
    }

    private void uploadAndOpenCommunity(final File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        // Uploads the file with the dir parameter set; the result map is keyed by the uploaded
        // file's path.
        FileUploader.uploadFile(new UploadRequest((AppContext) getApplicationContext(), ApiEndpoints.UPLOAD_IMAGE,
                        java.util.Collections.singletonMap("dir", "community/images"), filePath),
                new OnResultListener() {
                    @Override
                    public void onResult(Map<String, String> url) {
                        getProgressDialog().dismiss();
                        // A null result ends with only the dialog dismissed.
                        if (url == null)
                            return;
                        // The value stored for this path is JSON whose image_url field holds the
                        // uploaded image's address.
                        String trendImageUrl = JSON.parseObject(url.get(filePath)).getString("image_url");

                        Bundle args = new Bundle();
                        // The address is wrapped in a one-element JSON array and then URL-encoded.
                        // For example, x becomes ["x"] before encoding; the result is appended to
                        // communityPublishUrl.
                        String urlEncoded = EncodeUtils.urlEncode("[\"" + trendImageUrl + "\"]");
                        args.putString("url", communityPublishUrl + urlEncoded);
                        // 打开社区发布页面
                        ModuleRouter.getInstance(GeneratePosterActivity.this).showActivity(12004, args);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_poster);
        AndroidBarUtils.setTranslucent(this);
        // Shown before the first request; initData's onError or the avatar load callbacks dismiss
        // it.
        getProgressDialog().show(this, "请稍后");
        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 绑定事件
        setupClickListeners();
    }
}
