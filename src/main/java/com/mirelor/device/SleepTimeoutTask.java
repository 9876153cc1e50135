package com.mirelor.device;

import java.util.TimerTask;

/** Fires once the idle time is over (the timer starts 80 s after the last meter event). */
class SleepTimeoutTask extends TimerTask {

    private final DeviceService service;

    SleepTimeoutTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        cancel();
        service.handler.post(service.sleepTask);
    }
}
