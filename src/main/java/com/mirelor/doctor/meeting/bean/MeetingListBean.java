package com.mirelor.doctor.meeting.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表的数据: carousel 为轮播的会议, list 为会议列表
 */
public class MeetingListBean {

    private final List<MeetingModel> carouselMeetingList = new ArrayList<MeetingModel>();
    private final List<MeetingModel> meetingList = new ArrayList<MeetingModel>();

    public static MeetingListBean fromObject(JSONObject json) {
        MeetingListBean bean = new MeetingListBean();
        read(json.optJSONArray("carousel"), bean.carouselMeetingList);
        read(json.optJSONArray("list"), bean.meetingList);
        return bean;
    }

    private static void read(JSONArray array, List<MeetingModel> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                into.add(MeetingModel.fromJSON(item));
            }
        }
    }

    public List<MeetingModel> getCarouselMeetingList() {
        return carouselMeetingList;
    }

    public List<MeetingModel> getMeetingList() {
        return meetingList;
    }
}
