package com.mirelor.doctor.meeting.main;

import android.view.View;

/**
 * 分享会议网页
 */
class ShareClickListener implements View.OnClickListener {
    private final DocMeetingActivity activity;

    ShareClickListener(DocMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share(activity.meeting.getSubject());
    }
}
