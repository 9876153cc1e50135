package com.mirelor.doctor.meeting.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.meeting.bean.MeetingModel;

/**
 * 点会议: 打开会议网页
 */
class MeetingItemClickListener implements AdapterView.OnItemClickListener {
    private final DoctorMeetingFragment fragment;

    MeetingItemClickListener(DoctorMeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MeetingModel) {
            CarouselClickListener.openMeeting(fragment, (MeetingModel) item);
        }
    }
}
