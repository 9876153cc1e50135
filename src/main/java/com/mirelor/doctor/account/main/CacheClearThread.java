package com.mirelor.doctor.account.main;

import java.io.File;

/**
 * 在后台删除缓存目录, 完成后通知设置页
 */
class CacheClearThread extends Thread {
	private final DoctorAccountSettingsActivity activity;
	private final File dir;

	CacheClearThread(DoctorAccountSettingsActivity activity, File dir) {
		this.activity = activity;
		this.dir = dir;
	}

	@Override
	public void run() {
		delete(dir);
		activity.handler.sendEmptyMessage(1);
	}

	private static void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
