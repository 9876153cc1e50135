/*
 * Shows the active user's short URL as a QR code. A cached URL, or a placeholder text if there is
 * none, is drawn at once. A fresh URL is then requested from the server. On success the code is
 * redrawn and the new URL is cached under the user's sn, so the next visit can show it straight
 * away.
 */
package com.mirelor.user.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.common.BitMatrix;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户的二维码图片
 */
public class UserDimensionCode extends BaseActivity{
    private int qrWidth;
    private int qrHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.user_dimension_code));
        setContentView(R.layout.user_dimension_code);
        // The QR image is square, with sides three quarters of the screen width. For example, a
        // 1080-pixel-wide screen gives 810 by 810.
        qrHeight=qrWidth=getResources().getDisplayMetrics().widthPixels*3/4;
        ImageView iv = (ImageView) findViewById(R.id.qr_image);
        String userShortUrl = AppSettings.getInstance(this).getUserShortUrl(((AppContext) getApplication()).getActiveUser().getSn());
        renderQrCode(TextUtils.isEmpty(userShortUrl)?"Wait a moment":userShortUrl, iv);
        requestShortUrl();
    }

    /**
     * 生成二维码
     *
     * @param url data
     */
    private void renderQrCode(String url, ImageView iv) {
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        // UTF-8 is requested so that non-ASCII text encodes correctly.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

        try {
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().
                    encode(url,	BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[qrWidth * qrHeight];

            // Copies the matrix row by row into a flat array at index y*width+x. Set modules
            // become opaque black and all others a light grey.
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * qrWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrWidth + x] = 0xfff8f8f8;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight,
                    Bitmap.Config.ARGB_8888);

            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            iv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    private void requestShortUrl(){
        // Without a network the cached URL or placeholder stays on screen and no request is sent.
        if(!CommonUtils.isNetworkConnected(UserDimensionCode.this)){
            ToastUtil.ToastMessage(UserDimensionCode.this, R.string.no_network);
            return;
        }
        Map<String ,String> params = new HashMap<>();
        // Sent as "0", which this screen uses for the user's own code.
        params.put("is_doc", "0");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.GET_USERINFO_SHORT_URL, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String msg) {
                ToastUtil.ToastMessage(UserDimensionCode.this, msg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                RequestHelper.requestComplete(data, new RequestHelper.RequestCallback() {
                    @Override
                    public void success(String response) {
                        // The response string is both encoded and cached as the short URL.
                        renderQrCode(response, (ImageView)findViewById(R.id.qr_image));
                        AppSettings.getInstance(UserDimensionCode.this).setUserShortUrl(((AppContext) getApplication()).getActiveUser().getSn(), response);
                    }
                    @Override
                    public void error(int response, String msg) {
                        ToastUtil.ToastMessage(UserDimensionCode.this, msg);
                    }
                });
            }
        });
    }
}
