package com.mirelor.device;

/** The meter went to sleep after being idle: keeps the last state for the wake-up. */
class SleepTask implements Runnable {

    private final DeviceService service;

    SleepTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.deviceSleeping = true;
        service.changeState(DeviceService.DeviceState.TIME_OUT_DEVICE_SLEEP);
    }
}
