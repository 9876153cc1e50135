/*
 * Edits a patient's remark. The field starts with the 'name' extra and is replaced by the stored
 * remark when the patient is found for the active user. On the editor's done or unspecified
 * action, the trimmed text and the uid go to PatientRemarkTask, which gets the loading dialog and
 * a RemarkHandler. A RemarkTextWatcher, added only when the patient exists, and the title bar's
 * save listener both receive this activity.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.task.PatientRemarkTask;

public class DoctorPatientsRemarkActivity extends BaseActivity implements TextView.OnEditorActionListener {
	private final String tag =	"DoctorPatientsRemarkActivity";
	
	/** 备注 */
	EditText remarkEdit;
	
	/** 消息处理器 */
	Handler handler;
	
	/** 字符长度 */
	TextView countView;
	
	/** 用户备注Task */
	PatientRemarkTask remarkTask;
	
	/** 异步加载对话框 */
	LoadingDialog loadingDialog;
	
	/** 患者Uid */
	String patientUid;
	
	/** 患者现有名称 */
	String patientName;
	
	private AppContext appContext;
	
	ModelPatient patient;
	
	/** 患者数据库*/
	PatientDao patientDao;
	
	/** 输入字符 */
	CharSequence watchedText;
	
	/** 输入长度 */
	int remarkCount;
	
	int remarkLimit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_patients_user_cart_remark);
		
		patientDao = PatientDao.getInstance(this);
		
		appContext = (AppContext)getApplicationContext();
		
		remarkEdit = (EditText)findViewById(R.id.doctor_patients_remark_edit);
		remarkEdit.setOnEditorActionListener(this);
		
		countView = (TextView)findViewById(R.id.tv_remark_count);
		
		// The launching intent must carry extras. If 'uid' is missing, the database lookup and the
		// save are both skipped.
		patientUid = getIntent().getExtras().getString("uid");
		patientName = getIntent().getExtras().getString("name");
		
		//初始化EditText值
		remarkEdit.setText(patientName);
		
		//查询当前用户下的患者
		if(appContext.getActiveUser() != null && patientUid!=null){
			patient = patientDao.queryPatient(appContext.getActiveUser().getSn(), patientUid);
			
			if(patient != null){
				remarkEdit.setText(patient.getRemarks());
				remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
			}
		}
		
		createHandler();
	    setupTitleBar();
	}
	


	/**
	 * 设置Title
	 */
	private void setupTitleBar(){
		hiddenBack(false);
		setTitle(getResources().getString(R.string.doctor_message_patients_user_remark_title));
		setRightIcon(R.string.icon_string_save, new SaveClickListener(this), true);
	}
	
	/**
	 * 创建Handler
	 */
	public void createHandler() {
		handler = new RemarkHandler(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for every action id, so the editor's default handling never runs.
		if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE){
			String newName = remarkEdit.getText().toString().trim();
			
			if(patientUid != null){
				
				// The dialog is shown only when it is first created; later saves reuse it without
				// calling show again.
				if (loadingDialog == null) {
					loadingDialog = LoadingDialog.getInstance();
					loadingDialog.show(this, "");
				}
				
				remarkTask = new PatientRemarkTask(this, loadingDialog, handler);
				remarkTask.execute(patientUid, newName);
			}
		}
		
		return true;
	}
	
	@Override
    protected void onResume() {
        super.onResume();        
    }
}
