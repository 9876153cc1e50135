package com.mirelor.device;

import java.util.TimerTask;

/**
 * Counts the seconds of a running test in timeoutState; a test with no result after ten seconds
 * has timed out.
 */
class CommTimeoutTask extends TimerTask {

    private static final int MAX_SECONDS = 10;

    private final DeviceService service;

    CommTimeoutTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.timeoutState++;
        if (service.timeoutState >= MAX_SECONDS) {
            cancel();
            service.handler.post(service.commTask);
        }
    }
}
