package com.mirelor.device;

/** A started test brought no result in time. */
class CommTask implements Runnable {

    private final DeviceService service;

    CommTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.changeState(DeviceService.DeviceState.TEST_TIME_OUT);
    }
}
