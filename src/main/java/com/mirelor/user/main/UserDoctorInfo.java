/*
 * Shows a doctor's profile from the "doctor_info" parcelable passed in the intent extras. The
 * hospital, department and title block is filled and made visible only when the "showAll" flag is
 * true and a doctor is present. Signature, field, introduction and academic text are filled
 * whenever a doctor is present. A value that is empty or the literal text "null" is skipped, so
 * the layout's own text for that view is left as it is.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.message.db.bean.ModelFriend;

import com.mirelor.R;

/**
 * 用户的个人资料
 */
public class UserDoctorInfo extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.user_info_title));
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View layout = layoutInflater.inflate(R.layout.user_doctor_info_fragment, null);
		setContentView(layout);
		// The margin is applied to the inflated root, which is why the layout is inflated here and
		// not passed to setContentView by id.
		CommonUtils.setViewMargin(this, layout);
		ModelFriend doctor=null;
		boolean showAll=false;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null){
				doctor = extra.getParcelable("doctor_info");
				showAll = extra.getBoolean("showAll");
			}
		}
        TextView tv_signature = (TextView)findViewById(R.id.tv_signature);
        TextView tv_field = (TextView)findViewById(R.id.tv_field);
        TextView tv_introduction = (TextView)findViewById(R.id.tv_introduction);
        TextView tv_academic = (TextView)findViewById(R.id.tv_academic);

        LinearLayout fullDocInfo = (LinearLayout)findViewById(R.id.doctor_info_layout);
        // Without both conditions, the block keeps whatever visibility the layout gives it.
        if(showAll&&doctor!=null){
            fullDocInfo.setVisibility(View.VISIBLE);
            TextView tv_hospital = (TextView)findViewById(R.id.tv_hospital);
            TextView tv_department = (TextView)findViewById(R.id.tv_department);
            TextView tv_title = (TextView)findViewById(R.id.tv_title);
            tv_hospital.setText(doctor.getHospital(this));
            tv_department.setText(doctor.getDepartment(this));
            String title=doctor.getTitle();
            // Treats the text "null" like an empty value, as it may arrive that way in the data.
            if(!StringUtils.isEmpty(title)&&!"null".equals(title))
            	tv_title.setText(title);
        }
        if(doctor != null){
            String tmpStr = doctor.getSignature();
            if(!StringUtils.isEmpty(tmpStr)&&!"null".equals(tmpStr))
                tv_signature.setText(tmpStr);
            tmpStr = doctor.getField();
            if(!StringUtils.isEmpty(tmpStr)&&!"null".equals(tmpStr))
                tv_field.setText(tmpStr);
            tmpStr = doctor.getIntroduction();
            if(!StringUtils.isEmpty(tmpStr)&&!"null".equals(tmpStr))
                tv_introduction.setText(tmpStr);
            tmpStr = doctor.getAcademic();
            if(!StringUtils.isEmpty(tmpStr)&&!"null".equals(tmpStr))
            	tv_academic.setText(tmpStr);
        }
	}
}
