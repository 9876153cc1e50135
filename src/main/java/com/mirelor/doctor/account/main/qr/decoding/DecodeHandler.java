package com.mirelor.doctor.account.main.qr.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mirelor.R;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.account.main.qr.camera.CameraManager;

import java.util.Hashtable;

/**
 * 解码一帧预览数据, 结果(decode_succeeded, obj 为 Result)或失败(decode_failed)交回扫码页的 handler
 */
final class DecodeHandler extends Handler {

    private final DoctorAccountQRCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(DoctorAccountQRCapture activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != R.id.decode) {
            return;
        }
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource((byte[]) msg.obj, msg.arg1, msg.arg2)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            // 这一帧没有二维码
        } finally {
            reader.reset();
        }
        Handler handler = activity.getHandler();
        if (handler == null) {
            return;
        }
        if (result != null) {
            Message.obtain(handler, R.id.decode_succeeded, result).sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
