package com.mirelor.doctor.meeting.main;

import android.content.Intent;

import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.treasure.view.RollViewPager;

import java.util.List;

/**
 * 点轮播图: 打开该会议的网页
 */
class CarouselClickListener implements RollViewPager.PagerClickListener {
    private final DoctorMeetingFragment fragment;
    private final List<MeetingModel> meetings;

    CarouselClickListener(DoctorMeetingFragment fragment, List<MeetingModel> meetings) {
        this.fragment = fragment;
        this.meetings = meetings;
    }

    @Override
    public void pagerClick(int index) {
        if (index >= 0 && index < meetings.size()) {
            openMeeting(fragment, meetings.get(index));
        }
    }

    /** 以 DocMeetingActivity 打开会议("bean" 为会议, "from" 为来源) */
    static void openMeeting(DoctorMeetingFragment fragment, MeetingModel meeting) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), DocMeetingActivity.class);
        intent.putExtra("bean", meeting);
        intent.putExtra(DoctorMeetingFragment.FROM, fragment.className);
        fragment.startActivity(intent);
    }
}
