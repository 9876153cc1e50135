/*
 * Builds the home screen inside MainActivity from one facade view per app module, stacked in a
 * scroll view. The facade views are collected once and kept in a list for the life of the
 * fragment. Each onCreateView adds them to the content layout, and onDestroyView detaches them.
 * onDestroyView also saves the scroll offset into the activity's intent, and restoreScrollPosition
 * reads it back. onResume registers the fragment for MainActivity broadcasts, refreshes the title
 * and the facade views, and shows a two-step guide popup once, gated by a flag in AppSettings.
 */
package com.mirelor.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.module.ModFacadeView;
import app.router2.AppModule;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.GuideView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.main.ReminderMainActivity;
import com.mirelor.reminder.views.ReminderView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 全科首页 Fragment
 *
 */
public class GeneralFragment extends DNUFragmentBase {
	/**常量， 当前Fragment索引*/
	public final static int MAIN_FRAGMENT_INDEX = 0;
	private static final String TAG = GeneralFragment.class.getName();
	private View rootView;
	ScrollView scrollView;
	/**
	 * Filled only once, but it outlives the fragment's view. onDestroyView detaches these views so
	 * they can be added to the next layout, since a view can have only one parent.
	 */
	private ArrayList<ModFacadeView> modFacadeViews = new ArrayList<ModFacadeView>();
	private LinearLayout contentLayout = null;
	ReminderView reminderView;
	
	/**
	 * 回复原有的滚动条对其位置
	 */
	private void restoreScrollPosition(){
		// Reads the value onDestroyView stored in the activity intent; the first show defaults to
		// 0.
		final int scrollY = getActivity().getIntent().getIntExtra("scrollY",0);
		// Posted so the scroll runs after layout. Before layout the ScrollView has no scroll
		// range, so the target would clamp to 0.
		this.scrollView.post(new Runnable(){
			@Override
			public void run() {
				GeneralFragment.this.scrollView.smoothScrollTo(0, scrollY);
			}
		});
	}
	
	/**
	 * 从模组中获取首页数据显示窗口
	 */
	private void loadFacadeViews(){
		// The empty check stops repeated onCreateView calls from collecting duplicates; modules
		// that return null are skipped.
		if(this.modFacadeViews.size() <=0){
			AppContext at = (AppContext) getActivity().getApplicationContext();;
			if(at != null){
				for(AppModule mp: at.getMods()){
					ModFacadeView fv = mp.getFacadeView(getActivity());
					if(fv != null){
						this.modFacadeViews.add(fv);
					}
				}
			}
		}
	}
	
	/**
	 * 通知各模组的首页窗口刷新
	 */
	private void resumeFacadeViews(){
		for(ModFacadeView v: this.modFacadeViews){
			v.onResume();
		}
	}

	private void refreshTitle(){
		final BaseActivity act = (BaseActivity) getActivity();
		if(act!=null){
			AppContext at = (AppContext) getActivity().getApplicationContext();; 
			if(at != null){
				// A temporary user gets the "not logged in" title with an empty click listener.
				// Otherwise the title is formatted with the user's name.
				if (at.getActiveUser().isTemp()) {
					act.setTitleColor(getResources().getColor(R.color.icon_text_actionbar));
					act.setTitle(getResources().getString(R.string.general_not_login), new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}else{
					// 设置当前用户
					String userName = at.getActiveUser().getName();
					act.setTitle(String.format(Locale.US,getResources().getString(R.string.general_user_login),userName));
					act.setTitleColor(getResources().getColor(R.color.black));
				}
			}
			
			// The right icon opens the reminder screen, and the left icon is cleared on every
			// refresh.
			act.setRightIcon(R.string.icon_string_reminder, new OnClickListener() {
				@Override
				public void onClick(View v) {
					act.startActivity(new Intent(act, ReminderMainActivity.class));
				}
			}, true);
			act.clearLeftIcon();
		}
	}
	
	
	@Override
	public void onActionReceive(int what, Bundle data) {
		super.onActionReceive(what, data);
		Log.d(TAG, "接收到广播 ---> " + what );

		// Code 2 refreshes the title and the facade views, and code 15 refreshes only the facade
		// views. Both are ignored while the fragment is hidden, and other codes do nothing here.
		switch (what) {
		case 2:
			if(this.isShow()){
				refreshTitle();
				resumeFacadeViews();
			}
			break;
		case 15:
			if(this.isShow()){
				for(ModFacadeView v: this.modFacadeViews){
					v.onResume();
				}
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		reminderView = new ReminderView(getActivity());
		rootView = inflater.inflate(R.layout.general_main_fragment, null);
		if(getActivity()!=null){
			this.scrollView = (ScrollView) rootView.findViewById(R.id.general_scrollView);
			this.contentLayout = (LinearLayout) rootView.findViewById(R.id.viewContent);
			if(this.contentLayout != null){
				this.loadFacadeViews();
				for(ModFacadeView v: this.modFacadeViews){
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					contentLayout.addView(v, params);
				}
			}
		}
		this.restoreScrollPosition();
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stored in the activity intent so the offset survives view recreation for as long as the
		// activity lives.
		getActivity().getIntent().putExtra("scrollY", scrollView.getScrollY());
		// Detaches the cached facade views so the next onCreateView can add them again.
		this.contentLayout.removeAllViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.putReceive(this);
		// Index 0 matches MAIN_FRAGMENT_INDEX.
		mainActivity.setCurrentFragmentIndex(0);
		
		refreshTitle();
		resumeFacadeViews();
		
		if (!AppSettings.getInstance(getActivity()).getMainGuideFlag()) {
			// The flag is set before the popup shows, so the guide appears only once even if it is
			// interrupted.
			AppSettings.getInstance(getActivity()).setMainGuideFlag(true);
			showPopup();
		}

	}
	
	public void showPopup(){
		Activity mActivity=getActivity();
		if (mActivity!=null) {
			View dataFacadeView = mActivity.findViewById(R.id.data_facade_value_view);
			final View rightView = mActivity.findViewById(R.id.action_bar_right_icons);
			final View moreButton = ((MainActivity)mActivity).getMoreView();
			if (dataFacadeView!=null) {
				final GuideView guideView=new GuideView(mActivity);
				// The first step points down at the data facade view; its dismiss listener below
				// chains the second step.
				final ShowPopupWindow popupWindow = new ShowPopupWindow(dataFacadeView, guideView, ShowPopupWindow.Direction.DOWN);
				popupWindow.setOnPopupWindowDismiss(new ShowPopupWindow.DismissListener() {
					@Override
					public void onDismiss() {
						View keyView1=guideView.findViewById(R.id.action_bar_right_icons);
						View keyView2=guideView.findViewById(R.id.action_bar_more_icons);
						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						// 50 dp in pixels, rounded up: density 3.0 gives 150, and 1.5 gives 75.
						int dp=(int)Math.ceil(dm.density * 50);
						if (popupWindow.getDirection()==ShowPopupWindow.Direction.DOWN) {
							int[] rightLocation=new int[2];
							rightView.getLocationInWindow(rightLocation);
							// The more button is offset by padding so it sits 50 dp left of the
							// right icons. Example: icons at x=900 with density 3.0 give a left
							// padding of 750.
							int leftPadding=rightLocation[0]-dp;
							int topPadding=rightLocation[1];
							moreButton.setPadding(leftPadding, topPadding, 0, 0);
							moreButton.setVisibility(View.VISIBLE);
							// Switching to UP means the dismiss of this second popup takes the
							// else branch and hides the more button, ending the guide.
							popupWindow.setDirection(ShowPopupWindow.Direction.UP);
							popupWindow.showPopup(keyView1,moreButton,guideView);
						}else{
							moreButton.setVisibility(View.GONE);
						}
					}
				});
				// Showing a popup window on a finishing activity can throw, so the popup is
				// skipped then.
				if (!mActivity.isFinishing()) {
					popupWindow.showPopup();
				}
			}
		}
	}

}
