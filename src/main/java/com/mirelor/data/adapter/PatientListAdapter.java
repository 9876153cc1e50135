package com.mirelor.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据页的用户列表：第一组为自己，第二组为共享数据的用户；正在查看的用户打勾
 */
public class PatientListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final String currentSn;
    private List<ModelPatient> patients = new ArrayList<>();

    public PatientListAdapter(Context context, String currentSn) {
        this.context = context;
        this.currentSn = currentSn;
    }

    public void setPatients(List<ModelPatient> patients) {
        this.patients = patients == null ? new ArrayList<ModelPatient>() : patients;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition == 0 ? 1 : patients.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    /**
     * 自己一行返回 null
     */
    @Override
    public ModelPatient getChild(int groupPosition, int childPosition) {
        return groupPosition == 0 ? null : patients.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        ((TextView) convertView).setText(groupPosition == 0 ? user.getName() : context.getString(R.string.data_my_friends));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        ModelPatient patient = getChild(groupPosition, childPosition);
        if (patient == null) {
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            textView.setText(user.getName());
            textView.setChecked(user.getSn().equals(currentSn));
        } else {
            String remarks = patient.getRemarks();
            textView.setText(remarks == null || remarks.length() == 0 ? patient.getName() : remarks);
            textView.setChecked(patient.getDid().equals(currentSn));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
