package com.mirelor.device;

/** Runs startDelayMs after the recorder started: plays the wake-up tones to the meter. */
class StartTask implements Runnable {

    private final DeviceService service;

    StartTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.player.playWakeupTone();
    }
}
