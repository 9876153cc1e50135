package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.List;

/**
 * 可勾选的患者列表(备注名优先)
 */
public class PatientAdapter extends BaseAdapter {

    /** 勾选变化的通知 */
    public interface OnCheckBoxCheckedListener {
        void setCheckedState(int position, boolean isChecked);
    }

    private final Context context;
    private final List<ModelPatient> patients;
    private OnCheckBoxCheckedListener listener;

    public PatientAdapter(Context context, List<ModelPatient> patients) {
        this.context = context;
        this.patients = patients;
    }

    public void setOnCheckBoxCheckedListener(OnCheckBoxCheckedListener listener) {
        this.listener = listener;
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
            view = LayoutInflater.from(context).inflate(R.layout.doctor_select_patient_item, parent, false);
        }
        ModelPatient patient = patients.get(position);
        TextView name = (TextView) view.findViewById(R.id.doctor_select_patient_name);
        name.setText(TextUtils.isEmpty(patient.getRemarks()) ? patient.getName() : patient.getRemarks());
        CheckBox check = (CheckBox) view.findViewById(R.id.doctor_select_patient_check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(patient.isChecked());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.setCheckedState(position, isChecked);
                }
            }
        });
        return view;
    }
}
