package com.mirelor.device;

/** Plays the wake-up tones once more and counts the retry. */
class RetryTask implements Runnable {

    private final DeviceService service;

    RetryTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.retryCount++;
        service.player.playWakeupTone();
    }
}
