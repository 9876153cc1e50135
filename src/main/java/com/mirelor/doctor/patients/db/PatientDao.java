package com.mirelor.doctor.patients.db;

import android.content.Context;
import android.database.Cursor;

import com.mirelor.doctor.DoctorModule;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

/**
 * 医生的患者列表(本地表, uid 为医生, did 为患者)。
 */
public class PatientDao {

    private static PatientDao sSingleton;
    private final Context context;

    private PatientDao(Context context) {
        this.context = context;
    }

    public static synchronized PatientDao getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new PatientDao(context.getApplicationContext());
        }
        return sSingleton;
    }

    public ArrayList<ModelPatient> queryPatients(String ownSn) {
        ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
        Cursor cursor = context.getContentResolver().query(DoctorModule.PATIENT_URI, null,
                "uid = ? AND deleted = 0", new String[]{ownSn}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelPatient patient = new ModelPatient();
                patient.getValuesFromCursor(cursor);
                patients.add(patient);
            }
            cursor.close();
        }
        return patients;
    }

    public ModelPatient queryPatient(String ownSn, String patientSn) {
        Cursor cursor = context.getContentResolver().query(DoctorModule.PATIENT_URI, null,
                "uid = ? AND did = ? AND deleted = 0", new String[]{ownSn, patientSn}, null);
        ModelPatient patient = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                patient = new ModelPatient();
                patient.getValuesFromCursor(cursor);
            }
            cursor.close();
        }
        return patient;
    }

    /** 按医生与患者保存: 已有则更新, 否则新增 */
    public void updatePatient(ModelPatient patient) {
        String[] args = new String[]{patient.getUid(), patient.getDid()};
        int rows = context.getContentResolver().update(DoctorModule.PATIENT_URI, patient.getValues(),
                "uid = ? AND did = ?", args);
        if (rows == 0) {
            context.getContentResolver().insert(DoctorModule.PATIENT_URI, patient.getValues());
        }
    }
}
