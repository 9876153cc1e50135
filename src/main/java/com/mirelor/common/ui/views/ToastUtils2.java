/*
 * One static Toast is shared by every call and is retargeted with new text instead of being
 * recreated. One Handler runnable cancels it 3 seconds after the most recent call.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Toast扩展
 */
public class ToastUtils2 {
	/**
	 * Values 0 and 1 match Toast.LENGTH_SHORT and LENGTH_LONG, and are passed as the duration only
	 * when the toast is first created.
	 */
	public static final int DNUSHORT = 0;
	public static final int DNULONG = 1;

	private static Handler mHandler = new Handler();
	private static Toast mToast;
	private static Runnable cancelToastRunnable = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	/**
	 * 在底部弹出一个Toast，默认显示时间是3秒钟
	 * @param context 当前上下文
	 * @param msg	弹出的字符串内容
	 * @param type	显示的时间长短，不过这里最多只有3秒
	 */
	public static void showToast(Context context, String msg, int type) {
		// Removing the pending cancel restarts the 3-second window. Calls at 0 s and 2 s leave the
		// toast up until 5 s.
		mHandler.removeCallbacks(cancelToastRunnable);
		if (mToast != null) {
			mToast.setText(msg);
		} else {
			// context and type are used only here; later calls reuse the first toast and ignore
			// them.
			mToast = Toast.makeText(context,msg,type);
		}
		mHandler.postDelayed(cancelToastRunnable, 3000);
		try {
			mToast.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 在底部弹出一个Toast，默认显示时间是3秒钟
	 * @param context 当前上下文
	 * @param resId	显示的文本在资源文件中的ID
	 * @param type	显示的时间长短，不过这里最多只有3秒
	 */
	public static void showToast(Context context, int resId, int type) {
		// Resolves the string resource, then follows the same path as the String overload.
		String msg = context.getResources().getString(resId);
		showToast(context, msg, type);
	}
}
