package com.mirelor.doctor.meeting.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新会议列表, 上拉加载下一页
 */
class MeetingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final DoctorMeetingFragment fragment;

    MeetingRefreshListener(DoctorMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestMeetingList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.requestMeetingList(false);
    }
}
