package com.mirelor.data.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;

/**
 * 接收 {@link LoadDataHandler} 的加载结果（what 为标签索引, arg1 为加载状态, arg2 为动作, obj 为
 * {@link LoadDataHandler.LoadResult}），交给对应的标签页
 */
class RefreshHandler extends Handler {

	private final DataMainFragment fragment;

	RefreshHandler(DataMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.isAdded() || !(msg.obj instanceof LoadDataHandler.LoadResult)) {
			return;
		}
		LoadDataHandler.LoadResult result = (LoadDataHandler.LoadResult) msg.obj;
		// A reply for a user shown before the last switch is dropped.
		if (result.getLoadToken() != fragment.userChangeTime) {
			return;
		}
		DataFragmentBase target = fragment.fragmentAt(msg.what);
		if (target == null) {
			return;
		}
		target.dataReload(result.getObj());
		target.dataComplete(DataAction.getDataActionById(msg.arg2), msg.arg1);
	}
}
