package com.mirelor.doctor.patients.main;

import android.widget.AbsListView;

/**
 * 列表停下时, 请求可见患者的数据
 */
class ScrollListener implements AbsListView.OnScrollListener {
	private final DoctorPatientsListFragment fragment;
	private int first;
	private int visibleCount;

	ScrollListener(DoctorPatientsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.pageState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			fragment.requestPatientRange(first, visibleCount);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		first = firstVisibleItem;
		visibleCount = visibleItemCount;
	}
}
