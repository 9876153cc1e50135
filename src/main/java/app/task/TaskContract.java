package app.task;

import android.net.Uri;

/**
 * 健康任务表
 */
public final class TaskContract {
	/**
	 * Authority com.mirelor with path task; the path matches TaskProvider's "task" route.
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/task");
	public static final String PATH = "task";// 提供者路径

	public TaskContract(){
		
	}
}
