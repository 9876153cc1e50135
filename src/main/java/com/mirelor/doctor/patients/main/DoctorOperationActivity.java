/*
 * Screen for sending a friend request, with a typed message, to a patient passed in through the
 * "patient_key" intent extra. onCreate binds the views, reads that patient and shows its name. The
 * confirm button then runs onClick, which sends the patient's did and the text through the chat
 * client and hands the result to an AddFriendCallback. Nothing is sent when no patient was passed,
 * and a toast replaces the request when the patient is already mine.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.chat2.ChatClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.bean.ModelPatient;

/**
 * 「我」的患者 添加好友
 */
public class DoctorOperationActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	/** 好友用户名 **/
	private TextView nameView;
	/** 留言内容 **/
	EditText contentView;
	/** 确定按钮 **/
	private Button enterButton;
	private String tag = DoctorOperationActivity.class.getName();
	private AppContext appContext;

	@Override
	public void onClick(View v) {
		// 点击确定按钮

		if (patient == null) {
			return;
		}
		if (patient != null && patient.isMy()) {
			// 已经是自己的患者
			ToastUtils.ToastMessage(this, R.string.patient_have_doctor);
			return;
		}
		
		// patient is non-null here. It comes only from the "patient_key" extra, and the checks
		// above return when it is missing or already mine.
		ChatClientProvider.getClient(appContext).sendAddFriendMessage(patient.getDid(), contentView.getText().toString(),new AddFriendCallback(this));
		
	}
	Handler handler =new Handler();

	private ModelPatient patient;// 得到患者

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_operation_activity);
		// AppContext is what ChatClientProvider.getClient takes in onClick.
		appContext = (AppContext) getApplicationContext();
		nameView = (TextView) findViewById(R.id.message_friend_operation_name);
		contentView = (EditText) findViewById(R.id.message_friend_operation_content);
		contentView.setOnEditorActionListener(this);
		contentView.setCursorVisible(false);

		contentView.setOnTouchListener(new ContentTouchListener(this));

		enterButton = (Button) findViewById(R.id.message_friend_operation_enter);
		enterButton.setOnClickListener(this);
		// 得到患者
		patient = (ModelPatient) getIntent().getParcelableExtra("patient_key");

		if (patient != null) {
			// The formatted string resource is parsed as HTML, so markup in it is applied to the
			// patient name.
			nameView.setText(Html.fromHtml(getResources().getString(
					R.string.message_friend_operation_name, patient.getName())));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves editor actions to the EditText's default handling.
		return false;
	}

}
