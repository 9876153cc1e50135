package com.mirelor.device;

/** Runs wakeupDelayMs after a wake-up request: starts listening and then the wake-up tones. */
class WakeupTask implements Runnable {

    private final DeviceService service;

    WakeupTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startTimeMillis = System.currentTimeMillis();
        service.startTest();
    }
}
