package com.mirelor.device;

/**
 * The meter gave no answer in nTestTimeoutMs: not recognised at all is an insert-check error,
 * recognised but not checked is a test time-out.
 */
class TestTimeoutTask implements Runnable {

    private final DeviceService service;

    TestTimeoutTask(DeviceService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.g_eMirelorState == DeviceService.DeviceState.COMMUNICATING) {
            service.changeState(DeviceService.DeviceState.INSERT_CHECK_ERROR);
        } else if (service.g_eMirelorState == DeviceService.DeviceState.MIRELOR_INSERTED) {
            service.changeState(DeviceService.DeviceState.TEST_TIME_OUT);
        }
    }
}
