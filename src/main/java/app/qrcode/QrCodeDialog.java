/*
 * Shows a dialog with the active user's name, avatar and a QR code for their short profile link.
 * onCreate first draws the code from the link cached in AppSettings, or from placeholder text when
 * none is cached. It then asks the server for a fresh link, redraws the code with it and caches it
 * for the next opening. Tapping the share row only closes the dialog.
 */
package app.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.user.db.bean.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.mirelor.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import com.google.zxing.qrcode.QRCodeWriter;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import com.google.zxing.common.BitMatrix;

import org.json.JSONObject;

import app.http.HttpConstants;

public class QrCodeDialog extends Dialog{

    private Context context;
    private AppContext app;

    private CircleHeadImageView headView;
    private TextView nameView;
    private int qrWidth;
    private int qrHeight;

    public QrCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the application object is an AppContext.
        app = (AppContext) context.getApplicationContext();
    }

    public QrCodeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        app = (AppContext) context.getApplicationContext();
    }

    /**
     * Encodes url as a UTF-8 QR code and shows it, so qrWidth and qrHeight must already be set by
     * onCreate.
     */
    private void showQrCode(String url, ImageView imageView) {
        try {
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);
            // Pixels are stored in row-major order at index qrWidth * y + x; with a width of 300,
            // pixel (2, 1) lands at index 302.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[qrWidth * y + x] = 0xff000000;
                    } else {
                        pixels[qrWidth * y + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void requestShortUrl() {
        // Without a network it toasts and returns, leaving the cached or placeholder code on
        // screen.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, R.string.error_network);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("is_doc", "0");
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_USERINFO_SHORT_URL, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                ToastUtil.ToastMessage(context, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // requestComplete reports either error(code, message) or success(content), and the
                // success content is used as the short URL.
                RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int code, String message) {
                        ToastUtil.ToastMessage(context, message);
                    }

                    @Override
                    public void success(String content) {
                        String url = content;
                        showQrCode(url, (ImageView) findViewById(R.id.qr_code_img));
                        // Cached per user through getSn(), so the next onCreate can draw the code
                        // before any reply arrives.
                        AppSettings.getInstance(context).setUserShortUrl(app.getActiveUser().getSn(), url);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dn_mycode_qr_code);
        headView = findViewById(R.id.icon);
        nameView = findViewById(R.id.tv_name);
        // Both sides come from one dimension resource, so the code is square; the float is
        // truncated, so a dimension of 250.7 px gives 250.
        qrWidth = qrHeight = (int) context.getResources().getDimension(R.dimen.qrWidth);

        ImageView qrView = (ImageView) findViewById(R.id.qr_code_img);
        String url = AppSettings.getInstance(context).getUserShortUrl(app.getActiveUser().getSn());
        if (TextUtils.isEmpty(url)) {
            // The placeholder text itself is encoded, so a code of that text is shown until the
            // request replies.
            url = "Wait a moment";
        }
        final User user = app.getActiveUser();
        nameView.setText(user.getName());
        RequestClientProvider.getClient(context).loadImage(headView, HttpConstants.getBaseHeadUrl_new(user.getSn()));
        showQrCode(url, qrView);
        // Requested after the first draw so the dialog shows a code at once; a successful reply
        // replaces it.
        requestShortUrl();

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.share_qr_code_to_wechat);
        // The click only dismisses the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
