/*
 * Shows the signed-in doctor's patient list from the local patient table, with a live search box,
 * a footer that totals patients and test counts, and a badge count of entries that are not yet
 * patients. onCreateView builds the adapter, handler, data requester and DAOs, and it swaps in
 * another layout when the doctor's authentication record exists but is unconfirmed. onResume calls
 * loadPatients, which resets the search, binds the adapter and asks the requester for data on the
 * first ten rows. The field patients is the shared cache: text changes, the search action,
 * updateCountText and broadcast actions each reload it or filter it before handing a list to the
 * adapter.
 */
package com.mirelor.doctor.patients.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundImageView;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.adapter.PatientListAdapter2;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.router.PatientNavigator;
import app.friend.FriendRequestHandler;
import com.mirelor.doctor.patients.task.PatientDataRequester;
import app.http.HttpConstants;
import app.analytics.SyncClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 患者列表页面
 */
public class DoctorPatientsListFragment extends DNUFragmentBase implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
		    PatientListAdapter2.PatientDataClickListener, PatientListAdapter2.FriendAgreeClickListener {
    private final String tag =	"DoctorPatientsListFragment";
    
	/**
	 * Index this list passes to DoctorMainActivity whenever it sets the badge count.
	 */
	public static final int MESSAGE_PATIENT_INDEX = 1;

	private static final int REFRESH_SCROLL = 7682;

	/** 患者列表 */
	private ListView listView;


	/**主要内容显示区*/
	private LinearLayout defaultLayout;

	/** 列表空提示 */
	private TextView emptyView;

	/** 列表底部提示 */
	private TextView countText;

	/** 搜索输入框 */
	private EditText searchEdit;

	/** 取消控件 */
	private TextView cancelView;

	/** 医生未认证时显示 */
	private LinearLayout listEmptyLayout;

	/** List adapter **/
	PatientListAdapter2 patientAdapter;

    /** 患者数据请求器 **/
    PatientDataRequester dataRequester;

	/** 消息处理器 **/
	Handler handler;
	
	/** 异步加载对话框 */
	LoadingDialog loadingDialog;

	/**
	 * Last list read from PatientDao for the active user. The adapter is given either this list or
	 * a filtered copy, and several methods replace it with a fresh database read.
	 */
	private ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
    
    AppContext appContext;
    PatientDao patientDao;
	private boolean loaded;

	private DoctorAccountDao doctorAccountDao;

	/**
	 * Row that refreshList passes to setSelection. It stays 0 until a result with code 16002
	 * carries a 'position' extra back.
	 */
	int scrollPosition;

	/**
	 * Guards onPatientDataClick so one tap opens one screen. The first tap and onStop clear it,
	 * and loadPatients sets it again on resume.
	 */
	private boolean patientClickEnabled = true;

	private View progressBar;
	private boolean active;

	/**
	 * Row indexes covered by the last requestPatientRange call, used to skip rows that were
	 * already requested.
	 */
	private List<Integer> requestedPositions = new ArrayList<Integer>();
	FriendRequestHandler friendTask;
    /**
     * Last scroll state. A forced range request repeats rows that were already requested only
     * while this equals SCROLL_STATE_IDLE.
     */
    int pageState;
	private DoctorAuthenticationInfoBean authInfo;

	/** 主页Activity引用 */
	private DoctorMainActivity mainActivity;
	

	int pendingCount;
	int pendingIndex;

    /**
     * Turns on broadcast handling in the base fragment and marks the fragment active before any
     * view exists.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setNeedBroadcast(true);
		active = true;
	}

	/**
	 * The adapter, DAOs and requester are built only when null, so a rebuilt view keeps them.
	 * createHandler runs before the requester is built because the requester is constructed with
	 * that handler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(),
				R.layout.doctor_message_patients_fragment, null);

		if (patientAdapter == null) {
			patientAdapter = new PatientListAdapter2(getActivity());
			patientAdapter.setOnPatientDataClickListener(this);
			patientAdapter.setOnFriendAgreeClickListener(this);
		}

        if(appContext == null){
            appContext = (AppContext)getActivity().getApplicationContext();
        }

		if(patientDao == null){
			patientDao = PatientDao.getInstance(getActivity());
		}

		createHandler();

		if (dataRequester == null) {
			dataRequester = new PatientDataRequester(getActivity(), handler);
		}
		
		if(doctorAccountDao == null){
			doctorAccountDao = DoctorAccountDao.getInstance(getActivity());
		}
		
		// The host must be a DoctorMainActivity, because updateBadge and updateCountText call it
		// to set the badge.
		mainActivity = (DoctorMainActivity)getActivity();

		// Init views
		initViews(view);

		// Needs a non-null active user here, unlike later methods that check for one. If there is
		// no authentication record the list is shown; only a record whose confirmation flag is
		// false shows the other layout.
		DoctorAuthenticationInfoBean auinfo = doctorAccountDao.queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
		
		if(auinfo!=null && !auinfo.isConfirmation()){
			defaultLayout.setVisibility(View.GONE);
			listEmptyLayout.setVisibility(View.VISIBLE);
		}else{
			defaultLayout.setVisibility(View.VISIBLE);
			listEmptyLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_message_patients_cancel: // 取消操作
			resetSearch();
			break;
		}

	}

	/**
	 * Positions at or past the adapter list size are ignored, which keeps taps on the count footer
	 * out. Real patients open the detail screen with request and result code 16002, with the first
	 * visible row sent as 'position'. Other entries get the friend-agree dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (position < patientAdapter.getList().size()) {
			ModelPatient patient = (ModelPatient) patientAdapter
					.getItem(position);

			Bundle extras = new Bundle();
			extras.putString("uid",patient.getDid());
			extras.putString("name", patient.getName());
			
			extras.putInt("position", listView.getFirstVisiblePosition());

			Log.i("robin", "item click");
			if (patient.isPatient()) {
				PatientNavigator.getInstance(getActivity()).showActivityForResult(this,
						16002,
						16002, extras);
			} else {
				showAgreeDialog(patient);
			}
			
		}

	}

	/**
	 * Opens screen 16004 with the patient's did and a display name: the remark when one is set,
	 * the name otherwise. Clicks stay disabled until loadPatients runs again.
	 */
	@Override
	public void onPatientDataClick(int position) {
		
		if(!patientClickEnabled){
			return;
		}
		MobclickAgent.onEvent(getActivity(),EventIds.PATIENTLISTDATA);
		patientClickEnabled = false;
		ModelPatient patient = (ModelPatient) patientAdapter.getItem(position);

		Bundle extras = new Bundle();
		extras.putString("did",patient.getDid());
		
		if("".equals(patient.getRemarks()) || patient.getRemarks() == null){
			extras.putString("name", patient.getName());
		}else{
			extras.putString("name", patient.getRemarks());
		}
		
		// The cleared new-data value is written to the database before the next screen opens.
		patient.setNewData("0");
		patientDao.updatePatient(patient);
		PatientNavigator.getInstance(getActivity()).showActivity(16004, extras);
	}

	/**
	 * Builds the friend-request dialog. It loads the head image from the patient's did and fills
	 * in the name and the request's extra text. The patient and the dialog go to separate cancel
	 * and confirm listeners, which handle the choice.
	 */
	private void showAgreeDialog(ModelPatient patient) {
		Dialog alertDialog = new Dialog(getActivity(), R.style.CustomDialog);

		alertDialog.setContentView(R.layout.message_friend_agree_dialog);

		RoundImageView roundImageView = (RoundImageView) alertDialog
				.findViewById(R.id.message_friend_agree_dialog_image);

		RequestClient.getClient(appContext).loadImage(roundImageView,
				HttpConstants.getBaseHeadUrl(patient.getDid()));

		TextView nameView = (TextView) alertDialog
				.findViewById(R.id.message_friend_agree_dialog_name);
		nameView.setText(patient.getName());

		EditText editText = (EditText) alertDialog
				.findViewById(R.id.message_friend_agree_dialog_edit);
		editText.setText(patient.getExtra());

		Button cancelButton = (Button) alertDialog
				.findViewById(R.id.message_info_dialog_left);
		cancelButton.setOnClickListener(new AgreeCancelListener(this,
				 patient, alertDialog));

		Button confirmButton = (Button) alertDialog
				.findViewById(R.id.message_info_dialog_right);
		confirmButton.setOnClickListener(new AgreeConfirmListener(this,
				alertDialog, patient));

		alertDialog.show();

		// Sized after show(), so the width is the screen width less 100 pixels and the height
		// wraps the content.
		Window window = alertDialog.getWindow();
		window.setLayout(CommonUtils.getScreenWidth(getActivity())-100,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Reloads from the database each time the fragment returns, which also clears any search.
	 */
	@Override
	public void onResume() {
		super.onResume();
		active = true;
        loadPatients();
	}

	@Override
	public void onStop() {
		patientClickEnabled = false;
		active = false;
		super.onStop();
	}

	/**
	 * Only result code 16002 is handled. Its intent is read for 'position' (default 0), and
	 * refreshList later passes that value to setSelection.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(resultCode == 16002){
			scrollPosition = intent.getIntExtra("position", 0);
		}
	}

	/**
	 * Rereads the full stored list before each edit, so onTextChanged filters the whole set and
	 * not an earlier result. This needs an active user.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	    patients = patientDao.queryPatients(appContext.getActiveUser().getSn());
	}

	/**
	 * Matches the query case-insensitively against the remark or the name, and case-sensitively
	 * against their spellings. A patient found by the remark is not added a second time for the
	 * name. Example: typing 'wa' keeps 'Wang', because 'wang' contains 'wa'. An empty query turns
	 * off search mode and shows the whole list.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    
		String filterStrings = s.toString().trim();
		ArrayList<ModelPatient> newList = new ArrayList<ModelPatient>();

		patientAdapter.setSearch(true);
		if (!StringUtils.isEmpty(filterStrings)) {
			cancelView.setVisibility(View.VISIBLE);
			if (patients.size() > 0) {
				for (ModelPatient user : patients) {
					if (user == null) {
						return;
					}
					String name = user.getName();
					String spell = user.getSpell();
					String remarks = user.getRemarks();
					String reamrksSpell = user.getRemarkSpell();
					if(!TextUtils.isEmpty(remarks)&&remarks!=null && reamrksSpell!=null){
						if(remarks.contains(filterStrings)||
								remarks.toLowerCase(Locale.CHINESE).contains(filterStrings.toLowerCase(Locale.CHINESE))
								||reamrksSpell.contains(filterStrings)){
							newList.add(user);
						}
					}
					if (name != null && spell != null) {
						if (name.contains(filterStrings)
								|| name.toLowerCase(Locale.CHINESE).contains(
										filterStrings.toLowerCase(Locale.CHINESE))
								|| spell.contains(filterStrings)) {
							if(!newList.contains(user)){
								newList.add(user);
							}
						}
					}
				}
			}
		} else if (StringUtils.isEmpty(filterStrings)) {
			patientAdapter.setSearch(false);
			newList = patients;
		}

		// 适配器数据列表设值
		patientAdapter.setList(newList);

		// 搜索数据为空时，显示空提示
		if (newList.size() == 0 && cancelView.getVisibility() != View.GONE) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			searchEdit.setEnabled(true);
		}

		// 隐藏列表底部提示
		countText.setVisibility(View.INVISIBLE);
		
		// false leaves the footer text alone, and the footer is hidden while searching anyway.
		refreshList(false);
	}

	@Override
	public void afterTextChanged(Editable s) {	    
	}

	/**
	 * For action id 84 it hides the keyboard and keeps only patients whose name equals the trimmed
	 * query exactly, unlike the substring filter in onTextChanged. Example: 'Wang' matches 'Wang'
	 * but not 'Wang Li'. Other action ids return false.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 84) {
			hideKeyboard();

			ArrayList<ModelPatient> results = new ArrayList<ModelPatient>();

			String filterString = searchEdit.getText().toString().trim();

			for (int i = 0; i < patients.size(); i++) {
				if (patients.get(i) == null) {
					continue;
				}

				if (filterString.equals(patients.get(i).getName())) {
					results.add(patients.get(i));
				}
			}

			patientAdapter.setList(results);

			emptyView.setVisibility(results.size() == 0 ? View.VISIBLE : View.INVISIBLE);

			refreshList(true);
			countText.setVisibility(View.INVISIBLE);

			return true;
		}

		return false;
	}

    /**
     * 加载患者列表
     */
    private void loadPatients(){
        resetSearch();
        
        patientClickEnabled = true;
        updateTitleBar();
        if(appContext.getActiveUser() != null){
        	patients = patientDao.queryPatients(appContext.getActiveUser().getSn());
        	// A non-empty list hides the progress bar and enables search. An empty one leaves them
        	// as initViews set them and sends work event 16001 if AppSettings says friends were
        	// not loaded yet.
        	if(patients == null || patients.size()!=0){
	            progressBar.setVisibility(View.GONE);
	            listView.setVisibility(View.VISIBLE);
	            searchEdit.setEnabled(true);
            }else{
            	if(getActivity()!=null && !AppSettings.getInstance(getActivity()).isLoadedFriends(appContext.getActiveUser().getSn())){
            		SyncClient.sendWorkEvent(getActivity(), 16001, appContext.getActiveUser().getSn(), null);
            	}
            }            
        }
        patientAdapter.setList(patients);
        patientAdapter.setSearch(false);
        listView.setAdapter(patientAdapter);
        listView.setOnItemClickListener(this);
        if(!loaded){
        	loaded = true;
        }
        refreshList(true);
        
        /*
         *  请求前10条患者的数据
         */
        int len = Math.min(10, patients.size());
        
        for (int i = 0; i < len; i++) {
	        if (CommonUtils.isNetworkConnected(getActivity())) {
	            dataRequester.requestData(patients.get(i));
	        }
        }
    }

    /**
     * 向服务器请求患者范围内的记录数据
     * @param first 起始位置
     * @param visibleCount 请求数量
     */
    final void requestPatientRange(int first, int visibleCount) {
        requestPatientRange(first, visibleCount, false);
    }

    /**
     * 向服务器请求患者范围内的记录数据
     * @param first 起始位置
     * @param visibleCount 请求数量
     * @param forceUpdateVisible    true时在列表静止状态下强制请求范围内的记录
     */
    private void requestPatientRange(int first, int visibleCount, boolean forceUpdateVisible) {
        if (CommonUtils.isNetworkConnected(getActivity())) {
            for (int i = first; i < first + visibleCount; i++) {
                /*
                 * 判断当前数据是否已经请求过
                 */
                if (i < patients.size() && (!requestedPositions.contains(i)
                        || forceUpdateVisible && pageState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    dataRequester.requestData(patients.get(i));
                }
            }

            /*
             * 清空已请求的位置
             */
            requestedPositions.clear();

            /*
             * 记录本次请求的位置
             */
            for (int i = first; i < first + visibleCount; i++) {
                requestedPositions.add(i);
            }
        }
    }

    /**
	 * 初始化View视图
	 * @param view 根视图
	 */
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.doctor_message_patients_list);
		listEmptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_consultation);
		
		defaultLayout = (LinearLayout) view.findViewById(R.id.defaultUI);
		
		progressBar = view.findViewById(R.id.progressBar);
		
		searchEdit = (EditText) view.findViewById(R.id.doctor_message_patients_search_edit);
		// The search box stays disabled until loadPatients or action 26 shows a list.
		searchEdit.setEnabled(false);
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(this);

		cancelView = (TextView) view.findViewById(R.id.doctor_message_patients_cancel);
		cancelView.setOnClickListener(this);

		emptyView = (TextView) view.findViewById(R.id.doctor_message_patients_list_empty);

		// The footer view is created again when it is still attached to an earlier ListView, and
		// is added to each newly inflated ListView.
		if (countText == null || countText.getParent() != null) {
			countText = (TextView) LayoutInflater.from(getActivity()).inflate(
					R.layout.doctor_patient_list_bottom, null);
		}

		listView.addFooterView(countText);

		listView.setOnScrollListener(new ScrollListener(this));
	}

	/**
	 * Counts entries that are not patients yet and sends that number to the main activity as the
	 * badge. A null list changes nothing.
	 */
	private void updateBadge(ArrayList<ModelPatient> patients){
		if(patients == null){
			return;
		}
		
		int badgeCount  = 0;
		for(int i = 0; i < patients.size(); i++){
			if(!patients.get(i).isPatient()){
				badgeCount++;
			}
		}
		mainActivity.setCurrentFragmentIndex(MESSAGE_PATIENT_INDEX);
		mainActivity.setBadgeCount(badgeCount);
	}
	
	/**
	 * Offline this does nothing. Online it restores the saved row, notifies the adapter and, only
	 * when fresh is true, recomputes the footer totals.
	 */
	private void refreshList(boolean fresh) {
	    if (CommonUtils.isNetworkConnected(getActivity())) {
	        listView.setSelection(scrollPosition);
	        patientAdapter.notifyDataSetChanged();

	        if (fresh) {
	            updateCountText();
	        }
	    }
	}
	
	/**
	 * Returns early only when offline and the footer already has text. Otherwise it rereads
	 * patients from the database, which replaces the shared cache.
	 */
	private void updateCountText() {
		if (!CommonUtils.isNetworkConnected(getActivity()) && !TextUtils
				.isEmpty(countText.getText())) {
			return;
		}

		countText.setVisibility(View.VISIBLE);
		if (appContext.getActiveUser() != null) {
			patients = patientDao.queryPatients(appContext.getActiveUser().getSn());
		}
		
		if (patients != null) {
			if (patients.size() > 0) {
				int patientCount = 0; //患者数
				int totalCount = 0; //检测数总计
				int badgeCount = 0;
				// Patients add to patientCount and add their getNum(), which must parse as a
				// decimal int, to totalCount; other entries add to the badge. Example: patients
				// with num '3' and '5' plus one request give patientCount 2, totalCount 8 and
				// badge 1.
				for (int i = 0; i < patients.size(); i++) {
					if(patients.get(i).isPatient()){
						patientCount++;
						totalCount = totalCount + Integer.parseInt(patients.get(i).getNum());
					}else{
						badgeCount++;
					}
				}
				
				// isAdded guards getResources, which needs an attached fragment; the badge is
				// still set either way.
				if(isAdded()){
					String strText = String.format(getResources().getString(
							R.string.doctor_message_patients_total_test_text), patientCount, totalCount);
					countText.setText(strText);
				}
				mainActivity.setBadgeView(MESSAGE_PATIENT_INDEX, badgeCount);

			} else {
				if (isAdded()) {
					String strText = String.format(getResources().getString(
							R.string.doctor_message_patients_total_test_text), 0, 0);
					countText.setText(strText);
				}

			}
		}
	}

	/**
	 * authInfo keeps its last value when there is no active user. The add-patient icon appears
	 * only for a confirmed doctor; otherwise the right icon is cleared.
	 */
	private void updateTitleBar(){
		BaseActivity activity = (BaseActivity)getActivity();
		
		if(appContext.getActiveUser() != null){
			authInfo = doctorAccountDao.queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
		}

		activity.setTitle(getResources().getString(R.string.doctor_main_patients_title));
		if (authInfo != null && authInfo.isConfirmation()) {
			activity.setRightIcon(R.string.icon_string_add_user ,new AddPatientClickListener(this),true);
		} else {
			activity.clearRightIcon();
		}
	}
	
	/**
	 * 搜搜框隐藏键盘
	 */
	private void hideKeyboard() {
		
		// peekDecorView gives null when the window has no decor yet, and then nothing is done.
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 重置搜索内容
	 */
	private void resetSearch() {
		// 隐藏键盘
		hideKeyboard();

		// 重置搜索框
		searchEdit.setText("");
		patientAdapter.setSearch(false);
		cancelView.setVisibility(View.GONE);
		emptyView.setVisibility(View.INVISIBLE);
		// 适配器重置数据
		patientAdapter.setList(patients);
		refreshList(true);
	}

	/**
	 * 创建Handler
	 */
	private void createHandler() {
		// The same handler goes to the data requester and to each friend request task.
		handler = new ListHandler(this);
	}
	
	/**
	 * Action 30 puts the received patient at the top and requests its data. Action 26 reloads,
	 * requests data for every row and updates the badge. Action 31 inserts at the top and recounts
	 * the badge, and 35 removes the patient and recounts. Action 29 only recounts, and 22 replaces
	 * the matching row in place. The base class sees every action first.
	 */
	@Override
	public void onActionReceive(int action, Bundle params){
		super.onActionReceive(action, params);
		if(30 == action){
			ModelPatient patient = params.getParcelable("patient_key");
			dataRequester.requestData(patient);
			patientAdapter.getList().add(0, patient);
			patientAdapter.notifyDataSetChanged();

		}else if (26 == action) {
			if(appContext.getActiveUser() != null){
				patients = patientDao.queryPatients(appContext.getActiveUser().getSn());
				if(progressBar.getVisibility() == View.VISIBLE){
		            progressBar.setVisibility(View.GONE);
		            listView.setVisibility(View.VISIBLE);
		            searchEdit.setEnabled(true);
	            }
			}
	        patientAdapter.setList(patients);
	        if(patients!=null && patients.size()>0){
		        for (int i = 0; i < patients.size(); i++) {
			        dataRequester.requestData(patients.get(i));
			    } 
		        
		        updateBadge(patients);
	        }
	        refreshList(true);
		}else if(31 == action){
			ModelPatient patient = params.getParcelable("patient_key");
			patientAdapter.getList().add(0, patient);
			refreshList(false);
			reloadPatients();
			
		}else if(35 == action){
			ModelPatient patient = params.getParcelable("patient_key");
			patientAdapter.getList().remove(patient);
			refreshList(true);
			
			reloadPatients();
		}else if(29 == action){
			reloadPatients();
		}else if(22 == action){
			
			ModelPatient patient = params.getParcelable("patient_key");
			
			// indexOf relies on ModelPatient.equals. With no match nothing is replaced, but the
			// list still refreshes unless the activity is finishing.
			int index = patientAdapter.getList().indexOf(patient);

			if(index >= 0){
				patientAdapter.getList().remove(index);
				patientAdapter.getList().add(index, patient);
				patientAdapter.notifyDataSetChanged();
			}
			
			if(!getActivity().isFinishing()){
			    refreshList(false);
			}
		}
		
	}

	/**
	 * Recounts the badge from the database rather than the adapter, and needs an active user.
	 */
	final void reloadPatients() {
	    updateBadge(patientDao.queryPatients(appContext.getActiveUser().getSn()));
	}

	/**
	 * Cancels any friend request still running so that only one is active. It then shows the
	 * shared loading dialog and starts the apply action for the patient's did, passing the handler
	 * and the dialog to the task.
	 */
	@Override
	public void onAgreeClicked(int position) {
		ModelPatient patient= (ModelPatient) patientAdapter.getItem(position);
		
		if (friendTask != null){
			friendTask.cancel();
			friendTask = null;
		}

		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance();
		}
		loadingDialog.show(getActivity(),
				getResources().getString(R.string.message_friend_processing));

		friendTask = new FriendRequestHandler(getActivity(), handler, loadingDialog);
		friendTask.execute(DMessageAction.ACTION_APPLY.getActionName(),
				patient.getDid());
	}
	
}
