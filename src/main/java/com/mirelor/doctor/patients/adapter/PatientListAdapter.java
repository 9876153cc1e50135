package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找患者的结果: 名字与"添加"(已是我的患者时不显示)
 */
public class PatientListAdapter extends BaseAdapter {

    /** 点添加 */
    public interface OnItemAddClickListener {
        void onItemAddClicked(ModelPatient item, int position);
    }

    private final Context context;
    private List<ModelPatient> patients = new ArrayList<ModelPatient>();
    private OnItemAddClickListener listener;

    public PatientListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemAddClickListener(OnItemAddClickListener listener) {
        this.listener = listener;
    }

    public void setPatients(List<ModelPatient> patients) {
        this.patients = patients;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.doctor_search_patient_item, parent, false);
        }
        final ModelPatient patient = patients.get(position);
        ((TextView) view.findViewById(R.id.doctor_search_patient_name)).setText(patient.getName());
        Button add = (Button) view.findViewById(R.id.doctor_search_patient_add);
        add.setVisibility(patient.isMy() ? View.GONE : View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAddClicked(patient, position);
                }
            }
        });
        return view;
    }
}
