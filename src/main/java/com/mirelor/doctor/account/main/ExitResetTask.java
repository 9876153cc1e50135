package com.mirelor.doctor.account.main;

/**
 * 再按一次退出的等待结束
 */
class ExitResetTask implements Runnable {
	private final DoctorAccountLoginActivity activity;

	ExitResetTask(DoctorAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
