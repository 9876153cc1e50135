package com.mirelor.doctor.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.meeting.bean.MeetingModel;

import java.util.List;

/**
 * 会议列表: 有轮播头时它是第一行, 其后每行一个会议标题
 */
public class MeetingListAdapter extends BaseAdapter {

    private final Context context;
    private List<MeetingModel> meetings;
    private final View headerView;

    public MeetingListAdapter(Context context, List<MeetingModel> meetings, View headerView) {
        this.context = context;
        this.meetings = meetings;
        this.headerView = headerView;
    }

    public void setMeetings(List<MeetingModel> meetings) {
        this.meetings = meetings;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return meetings.size() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        return position < headerCount() ? null : meetings.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position < headerCount()) {
            return headerView;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.article_text)).setText(meetings.get(position - headerCount()).getSubject());
        return view;
    }
}
