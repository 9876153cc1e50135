/*
 * Shows one patient's data by hosting a DataMainFragment in the doctor_patients_data_contain
 * container and handing it the launching intent's extras as its arguments.
 */
package com.mirelor.doctor.data;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mirelor.R;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.main.ui.MainActivity;

/**
 * <p>病人详情Activity.</p>
 * <p>1.显示病人数据信息</p>
 *
 */
public class DoctorPatientDataActivity extends MainActivity{

	private FragmentManager fragmentManager;
	private DataMainFragment dataFragment;
	private FragmentTransaction transaction;
	private final static String TAG = "DoctorPatientData";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_patient_data_layout);

		dataFragment = new DataMainFragment();
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		
		// The extras go to the fragment unchanged; if the intent carried none, the fragment gets
		// null arguments.
		Bundle bundle = this.getIntent().getExtras();
		dataFragment.setArguments(bundle);
		transaction.add(R.id.doctor_patients_data_contain, dataFragment);
		// commitAllowingStateLoss lets the add go through even after state was saved, accepting
		// that the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back finishes this activity here, and the event is still passed on to MainActivity
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
}
