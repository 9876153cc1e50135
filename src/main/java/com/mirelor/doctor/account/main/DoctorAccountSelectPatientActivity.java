/*
 * Lets a doctor tick patients from the local database, titled by the "from" extra. onCreate loads
 * them for the active user on a background AsyncTask, and onPostExecute hands the list to a
 * PatientAdapter. The adapter reports each checkbox change to setCheckedState, which keeps the
 * "check all" box in step. The select-all, row-click and finish listeners are separate classes
 * given this activity and share the patients, checkAll and selectedPatients fields.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import android.os.AsyncTask;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.adapter.PatientAdapter;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 *医生端选择患者的界面，有两种情形，第一种覆写权限的时候，第二种在设置重要紧急通知的时候.
 */
public class DoctorAccountSelectPatientActivity extends BaseActivity implements PatientAdapter.OnCheckBoxCheckedListener {

	public static final String SELECTED = "selected";

	private AppContext appContext;
	private Context context;
	private User user;

	private PatientDao patientDao;

	// 紧急通知，消息通知
	String from;

	// 数据源
	List<ModelPatient> patients;

	// 视图
	private ListView listView;
	private RelativeLayout checkAllLayout;
	CheckBox checkAll;

	// 适配器
	PatientAdapter adapter;

	// 选择的用户
	ArrayList<ModelPatient> selectedPatients;

	boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化布局
		setContentView(R.layout.activity_doctor_select_patient);
		// Without extras, from stays null and initTitle sets no title text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
		}
		// Both run before context and appContext are assigned and use only this.
		initTitle();
		initViews();

		context = this;
		appContext = (AppContext) this.getApplicationContext();
		patientDao = PatientDao.getInstance(this);

		user = appContext.getActiveUser();
		selectedPatients = new ArrayList<ModelPatient>();

		// A missing or temporary user gets a toast and no query, so patients stays null and the
		// list stays empty.
		if (user == null || user.isTemp()) {
			ToastUtils.ToastMessage(this, R.string.user_login_token_invalid);
		} else {
			// The user's sn arrives in doInBackground as userSn[0].
			new QueryPatientsTask().execute(user.getSn());// 开启获取患者列表的任务
		}
	}

	/**
	 * 初始化TitleView
	 */
	private void initTitle() {
		if (from != null) {
			if (from.equals("notice")) {
				this.setTitle(R.string.doctor_account_active_notice);
			} else {
				this.setTitle(R.string.doctor_account_active_select_patient);
			}
		}
		setTitleColor(Color.BLACK);
		setRightText(getString(R.string.doctor_account_active_sel_finish), true, new RightTextClickListener(this));
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		listView = (ListView) this.findViewById(R.id.lv_patient_sel_list);
		checkAllLayout = (RelativeLayout) this.findViewById(R.id.rl_doctor_check_all);
		checkAll = (CheckBox) this.findViewById(R.id.cb_patient_list_check_all);
		checkAll.setOnCheckedChangeListener(new SelectAllCheckedListener(this));

		checkAllLayout.setOnClickListener(new SelectAllClickListener(this));

		listView.setOnItemClickListener(new PatientItemClickListener(this));
	}

	/**
	 * 通知checkbox改变
	 */
	@Override
	public void setCheckedState(int postion, boolean isChecked) {
		// Before the query finishes patients is null and nothing changes; postion indexes the same
		// list the adapter holds.
		if (patients != null && patients.size() > 0) {
			ModelPatient patient = patients.get(postion);
			if (isChecked) {
				patient.setIsChecked(true);
			} else {
				patient.setIsChecked(false);
			}
		}

		if (patients != null) {
			int count = 0;
			// With 3 patients and 2 checked, count 2 < 3 clears checkAll; with all 3 checked it is
			// set. setChecked also fires SelectAllCheckedListener when the state actually changes.
			for (ModelPatient p : patients) {
				if (p.isChecked()) {
					count += 1;
				}
			}
			if (count < patients.size()) {
				checkAll.setChecked(false);
			} else if (count == patients.size()) {
				checkAll.setChecked(true);
			}
		}
	}

	/**
	 * 数据库查询患者列表任务.
	 */
	class QueryPatientsTask extends AsyncTask<String, Void, List<ModelPatient>> {

		// 查询而语句
		@Override
		protected List<ModelPatient> doInBackground(String... userSn) {
			// Runs off the UI thread; the result goes to onPostExecute.
			return patientDao.queryPatients(userSn[0]);
		}

		// 查询开始前
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<ModelPatient> lists) {
			super.onPostExecute(lists);
			patients = lists;

			// Each loaded patient starts unchecked, resetting any stored checked state.
			for (ModelPatient modelPatient : patients) {
				modelPatient.setIsChecked(false);
			}
			if (patients != null) {
				// The adapter is built once and reused; the listener and list binding are set on
				// each result.
				if (adapter == null) {
					adapter = new PatientAdapter(context, patients);
				}
				adapter.setOnCheckBoxCheckedListener(DoctorAccountSelectPatientActivity.this);
				listView.setAdapter(adapter);
			}
		}
	}
}
