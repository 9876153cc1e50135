package com.mirelor.doctor.meeting.main;

import com.mirelor.app.AppException;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.IRequestClient;
import com.mirelor.doctor.meeting.adapter.MeetingListAdapter;
import com.mirelor.doctor.meeting.bean.MeetingListBean;

import org.json.JSONObject;

/**
 * 会议一页的回应: 第一页缓存并替换列表(有轮播时更新轮播), 其后接在后面
 */
class MeetingListRequestCallback implements IRequestClient.RequestListener {
    private final DoctorMeetingFragment fragment;

    MeetingListRequestCallback(DoctorMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        JSONObject data = result == null ? null : result.optJSONObject("d");
        if (result == null || result.optInt("s") != -200 || data == null || fragment.getActivity() == null) {
            return;
        }
        DoctorMeetingFragment.hasLoad = true;
        MeetingListBean bean = MeetingListBean.fromObject(data);
        if (fragment.pageIndex == 0) {
            fragment.cacheManager.writeCacheString(data.toString(), CacheType.Meeting_Data);
            fragment.meetings.clear();
            if (!bean.getCarouselMeetingList().isEmpty()) {
                fragment.setupCarousel(bean.getCarouselMeetingList());
            }
        }
        fragment.meetings.addAll(bean.getMeetingList());
        if (!bean.getMeetingList().isEmpty()) {
            fragment.pageIndex++;
        }
        if (fragment.adapter == null) {
            fragment.adapter = new MeetingListAdapter(fragment.getActivity(), fragment.meetings,
                    bean.getCarouselMeetingList().isEmpty() ? null : fragment.headerView);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(JSONObject result, AppException e) {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
    }
}
