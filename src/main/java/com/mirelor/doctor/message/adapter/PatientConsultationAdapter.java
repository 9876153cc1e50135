package com.mirelor.doctor.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.message.bean.PatientConsultationBean;

import java.util.ArrayList;

/**
 * 患者咨询列表: 提问人、标题、时间与未读数(行布局由调用方给出)
 */
public class PatientConsultationAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private ArrayList<PatientConsultationBean> consultations = new ArrayList<PatientConsultationBean>();

    public PatientConsultationAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(ArrayList<PatientConsultationBean> consultations) {
        this.consultations = consultations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return consultations.size();
    }

    @Override
    public Object getItem(int position) {
        return consultations.get(position);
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
        PatientConsultationBean item = consultations.get(position);
        ((TextView) view.findViewById(R.id.consultation_user)).setText(item.getUser());
        ((TextView) view.findViewById(R.id.consultation_subject)).setText(item.getSubject());
        ((TextView) view.findViewById(R.id.consultation_date)).setText(item.getPdate());
        TextView redNum = (TextView) view.findViewById(R.id.consultation_unrednum);
        redNum.setText(String.valueOf(item.getRedNum()));
        redNum.setVisibility(item.getRedNum() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
