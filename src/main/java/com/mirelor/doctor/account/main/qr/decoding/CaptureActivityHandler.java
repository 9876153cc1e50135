package com.mirelor.doctor.account.main.qr.decoding;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mirelor.R;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.account.main.qr.camera.CameraManager;

import java.util.Vector;

import app.qrscan.ViewfinderPointListener;

/**
 * 扫码页的状态与消息: 预览中不断取帧解码, 解出结果交给扫码页
 */
public final class CaptureActivityHandler extends Handler {

    public enum State {
        PREVIEW, SUCCESS, DONE, STOP
    }

    private final DoctorAccountQRCapture activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(DoctorAccountQRCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderPointListener(activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == R.id.decode_failed && state == State.PREVIEW) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** 重新开始预览与解码 */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS || state == State.STOP) {
            state = State.PREVIEW;
            CameraManager.get().startPreview();
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }

    /** 停止解码(拍照模式) */
    public void stopDecode() {
        state = State.STOP;
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
