/*
 * Shows a meeting's web page. onCreate reads the parcelled meeting ("bean") and an optional "from"
 * string from the intent extras, loads the meeting's URL into the inherited webView, then adds a
 * share icon to the title bar.
 */
package com.mirelor.doctor.meeting.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.doctor.meeting.bean.MeetingModel;

/**
 * 以 webView 方式显示会议的网页，地址取自传入的会议数据
 */
public class DocMeetingActivity extends WebBaseActivity{

    MeetingModel meeting;

    private String fromSource;
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras = this.getIntent().getExtras();
        meeting = intentExtras.getParcelable("bean");
        fromSource = intentExtras.getString("from");

        // Any non-null "from" value, even an empty one, switches the title to the meeting title.
        if(fromSource != null){

            setTitle(R.string.doctor_meeting_title);
        }
        webView.loadUrl(meeting.getUrl());
        updateTitleBar();
    }

    public void updateTitleBar() {

        setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);

    }
}
