package com.mirelor.device;

import android.os.Handler;
import android.os.Looper;

/**
 * The service's background looper: spoken result notifications (sendAudioNotify) are queued on its
 * handler so that they never hold up the main thread.
 */
class DeviceWorker implements Runnable {

    DeviceWorker(DeviceService service) {
    }

    @Override
    public void run() {
        Looper.prepare();
        DeviceService.m_audNotifyHandler = new Handler();
        Looper.loop();
    }
}
