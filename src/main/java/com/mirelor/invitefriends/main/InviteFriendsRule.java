/*
 * Shows the invite rules layout and looks up its five rule views into ruleViews, in item_ids
 * order; no text is set on them here.
 */
package com.mirelor.invitefriends.main;

import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 邀请好友的规则页面
 *
 */

public class InviteFriendsRule extends BaseActivity {
	
	private static final int[] item_ids = {R.id.rule_title, R.id.rule_integarl_size, R.id.rule_text, R.id.rule_text_content, R.id.rule_explain};
	
	private View[] ruleViews= new View[item_ids.length];
	
	private AppContext appContext;
	private AppSettings prefs; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends_interagl_activity);
				
		// 获取AppContext和AppSettings
		appContext = (AppContext) getApplicationContext();
		prefs = AppSettings.getInstance(this);
		
		// 设置邀请的规则页面
		findRuleViews();
	}

	/**
	 * 查找规则子控件
	 */
	private void findRuleViews() {
		// ruleViews is sized from item_ids, so index i maps each id to its own slot.
		for (int i = 0; i < ruleViews.length; i++) 
			ruleViews[i] = findViewById(item_ids[i]);
		
	}	

}
