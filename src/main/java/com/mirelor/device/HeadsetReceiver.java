package com.mirelor.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The meter sits in the headset jack: plugging it makes the service ready (and wakes the meter
 * when a test is wanted), unplugging stops any test and reports NOT_INSERTED.
 */
class HeadsetReceiver extends BroadcastReceiver {

    private final DeviceService service;

    HeadsetReceiver(DeviceService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("state", 0) == 1) {
            service.mMirelorReady = true;
            if (service.m_bDirectTest || service.choicedType != 0) {
                service.wakeupDevice();
            }
        } else {
            service.mMirelorReady = false;
            service.resetTest();
            service.changeState(DeviceService.DeviceState.NOT_INSERTED);
        }
    }
}
