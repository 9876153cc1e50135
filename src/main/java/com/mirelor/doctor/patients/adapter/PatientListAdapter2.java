package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

/**
 * 医生的患者列表: 名字(备注优先)、检测数与新数据标记; 还不是患者的申请行显示"同意"
 */
public class PatientListAdapter2 extends BaseAdapter {

    /** 点患者的数据 */
    public interface PatientDataClickListener {
        void onPatientDataClick(int position);
    }

    /** 同意患者的申请 */
    public interface FriendAgreeClickListener {
        void onAgreeClicked(int position);
    }

    private final Context context;
    private ArrayList<ModelPatient> list = new ArrayList<ModelPatient>();
    private boolean search;
    private PatientDataClickListener dataClickListener;
    private FriendAgreeClickListener agreeClickListener;

    public PatientListAdapter2(Context context) {
        this.context = context;
    }

    public void setOnPatientDataClickListener(PatientDataClickListener listener) {
        this.dataClickListener = listener;
    }

    public void setOnFriendAgreeClickListener(FriendAgreeClickListener listener) {
        this.agreeClickListener = listener;
    }

    /** 搜索结果中不显示同意按钮 */
    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setList(ArrayList<ModelPatient> list) {
        this.list = list == null ? new ArrayList<ModelPatient>() : list;
        notifyDataSetChanged();
    }

    public ArrayList<ModelPatient> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.doctor_patient_list_item, parent, false);
        }
        ModelPatient patient = list.get(position);
        ((TextView) view.findViewById(R.id.doctor_patient_item_name)).setText(
                TextUtils.isEmpty(patient.getRemarks()) ? patient.getName() : patient.getRemarks());
        TextView dataView = (TextView) view.findViewById(R.id.doctor_patient_item_data);
        dataView.setText(patient.getNum());
        dataView.setVisibility(patient.isPatient() ? View.VISIBLE : View.GONE);
        dataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataClickListener != null) {
                    dataClickListener.onPatientDataClick(position);
                }
            }
        });
        view.findViewById(R.id.doctor_patient_item_new).setVisibility(
                patient.isPatient() && "1".equals(patient.getNewData()) ? View.VISIBLE : View.GONE);
        Button agree = (Button) view.findViewById(R.id.doctor_patient_item_agree);
        agree.setVisibility(!patient.isPatient() && !search ? View.VISIBLE : View.GONE);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeClickListener != null) {
                    agreeClickListener.onAgreeClicked(position);
                }
            }
        });
        return view;
    }
}
