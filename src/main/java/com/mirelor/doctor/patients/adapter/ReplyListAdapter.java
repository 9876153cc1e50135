package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.lorremex.main.bean.UserCommentItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.log.LogUtils;
import app.photopicker.ImageListAdapter;
import app.util.DateUtils;

/**
 * 医生对问题的回复列表: 回复人、时间、内容与附带图片(行布局由调用方给出)
 */
public class ReplyListAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<UserCommentItem> replies;

    public ReplyListAdapter(Context context, List<UserCommentItem> replies, int layoutId) {
        this.context = context;
        this.replies = replies;
        this.layoutId = layoutId;
    }

    public void setData(List<UserCommentItem> replies) {
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        UserCommentItem reply = replies.get(position);
        ((TextView) view.findViewById(R.id.doctor_name)).setText(reply.getUser());
        ((TextView) view.findViewById(R.id.reply_content)).setText(reply.getContent());
        ((TextView) view.findViewById(R.id.reply_date)).setText(DateUtils.getSmartTimeStr(context, reply.getPdate()));
        GridView grid = (GridView) view.findViewById(R.id.gridView);
        grid.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(reply.getPic())) {
            try {
                JSONArray array = new JSONArray(reply.getPic());
                ArrayList<String> pics = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    pics.add(array.optString(i));
                }
                grid.setAdapter(new ImageListAdapter(pics, context));
                grid.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
        }
        return view;
    }
}
