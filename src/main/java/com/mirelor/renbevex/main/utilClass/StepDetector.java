package com.mirelor.renbevex.main.utilClass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 由加速度计数步：合加速度从阈值以下升过阈值算一步，两步至少相隔 250 毫秒
 */
public class StepDetector implements SensorEventListener {

    /** 本次记录的步数 */
    public static int CURRENT_SETP = 0;

    private static final float THRESHOLD = 11.5f;
    private static final long MIN_INTERVAL = 250;

    private boolean above = false;
    private long lastStepTime;
    private StepCallBack callBack;

    public interface StepCallBack {
        void noticeStep(int count);
    }

    public void setStepCallBack(StepCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        if (magnitude > THRESHOLD) {
            long now = System.currentTimeMillis();
            if (!above && now - lastStepTime >= MIN_INTERVAL) {
                lastStepTime = now;
                CURRENT_SETP++;
                if (callBack != null) {
                    callBack.noticeStep(CURRENT_SETP);
                }
            }
            above = true;
        } else {
            above = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
