/*
 * Shows a confirmed doctor's patient consultations in a pull-to-refresh list. onCreateView binds
 * the views and, when attached, sets up the DAO, cache, adapter and refresh and click listeners;
 * onResume then checks the stored authentication record and either shows the cached consultations
 * stored under the user's sn and starts a refresh when the network is up, or shows the
 * unauthorized placeholder. Pulling down reloads from page 1 and pulling up asks for the next
 * page, both through loadData, which signs the request and hands the reply to
 * ConsultationListCallback. The summed unread counts of the shown list go to the activity's badge
 * at index 0, and a bandwidth listener is held from onCreate to onDestroy.
 */
package com.mirelor.doctor.message.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.message.adapter.PatientConsultationAdapter;
import com.mirelor.doctor.message.bean.PatientConsultationBean;
import com.mirelor.doctor.patients.router.PatientNavigator;
import com.mirelor.treasure.main.ApiActions;
import com.mirelor.user.db.bean.User;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PatientConsultationFragment extends DNUFragmentBase
    implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2 {

	private final String logTag = "PatientConsultationFragment";

	/**
	 * Set in isDoctorConfirmed by casting context, so it is only valid after the first check.
	 */
	private DoctorMainActivity mainActivity;

	private DoctorAuthenticationInfoBean doctorAuthInfo;
	private DoctorAccountDao doctorAuthDao;

	public static final int MESSAGE_FRAGMENT_INDEX = 0;

	Context context;

	User activeUser;

	CacheManager cacheManager;

	PullToRefreshListView listView;
	PatientConsultationAdapter adapter;

	/**
	 * 当前列表数据
	 */
	ArrayList<PatientConsultationBean> consultations;

	RelativeLayout progressLayout;
	private ImageView progressImage;

	private LinearLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyIcon;
    /**
     * 当前页码
     */
    private int pageIndex = 0;
    /**
     * 单页请求个数
     */
    private final int pageSize = 10;

	private AppContext appContext;

	/** 网速回调接口 */
	private ConnectionClassManager.ConnectionClassStateChangeListener connectionListener = new ConnectionStateListener(this);

	/**
	 * loadData returns without sending a request while this is true.
	 */
	boolean loading = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime and removed in onDestroy; leaving out either
		// side breaks the pairing.
		ConnectionClassManager.getInstance().register(connectionListener);

	}

	/**
	 * Swaps the list for the placeholder; used whenever isDoctorConfirmed returns false.
	 */
	private void showUnauthorized(){


        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.default_unauthorized);
        emptyText.setText(getResources().getString(R.string.default_unauthorized));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.doctor_message_patients_consultation_fragment,null);
		context = getActivity();
		bindViews(view);
		// Without an attached activity, initData and the listeners are skipped and the view is
		// returned with no adapter.
		if(context != null){
			initData();
			this.listView.setOnRefreshListener(this);
			this.listView.setOnItemClickListener(this);
			this.listView.setMode(PullToRefreshBase.Mode.BOTH);

		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshContent();
	}

	/**
	 * Cached data is shown first so the list appears before any network reply; the refreshing
	 * state is then set only when a network connection exists, otherwise a toast is shown.
	 */
	private void refreshContent(){
		if(isDoctorConfirmed()) {
			String result = cacheManager.readCacheString(activeUser.getSn());
			// A missing or empty cache gives an empty list, so showConsultations shows the
			// empty-consultation placeholder.
			if (result != null&&!TextUtils.isEmpty(result)) {
                consultations = PatientConsultationBean.fromJSONArray(result);
			}else{
                consultations = new ArrayList<>();
            }
			showConsultations(consultations);

			progressLayout.setVisibility(View.GONE);
			if (CommonUtils.isNetworkConnected(context)) {
                listView.setRefreshing(true);
				progressLayout.setVisibility(View.GONE);
			} else {
				ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
			}
		}else{
			showUnauthorized();
		}
	}

	private void bindViews(View view) {
		this.progressLayout = (RelativeLayout) view.findViewById(R.id.treasure_knowledge_progress_layout_id);
		this.progressImage = (ImageView) view.findViewById(R.id.treasure_knowledge_progress_image_id);
		this.listView = (PullToRefreshListView) view.findViewById(R.id.treasure_knowledge_listview);
		this.emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_consultation);
		this.emptyIcon = (ImageView) view.findViewById(R.id.default_icon);
		this.emptyText = (TextView) view.findViewById(R.id.content);
	}

	void showConsultations(ArrayList<PatientConsultationBean> consultations){
		// A non-empty list is bound to the adapter and updates the badge; an empty list shows the
		// placeholder and leaves the badge as it was.
		if (consultations.size() > 0){
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setData(consultations);
			setUnRedNum(consultations);
		}else{
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyIcon.setImageResource(R.drawable.default_patient_counseling);
			emptyText.setText(getResources().getString(R.string.default_patient_counseling));
		}
	}

	private boolean isDoctorConfirmed(){
		// The cast ties this fragment to DoctorMainActivity, and every check also sets the
		// activity's current index to 0.
		mainActivity = (DoctorMainActivity) context;
		mainActivity.setCurrentFragmentIndex(0);
		User currentUser = appContext.getActiveUser();
		// No active user or no stored record both count as unconfirmed.
		doctorAuthInfo = currentUser == null ? null : doctorAuthDao.queryDoctorAuthenticationInfoBySn(currentUser.getSn());

		boolean isConfirmation = false;
		if (doctorAuthInfo != null){
			isConfirmation = doctorAuthInfo.isConfirmation();
		}

		return isConfirmation;
	}

	private void initData(){
		doctorAuthDao = DoctorAccountDao.getInstance(context);
		appContext = (AppContext) context.getApplicationContext();
		activeUser = appContext.getActiveUser();
		progressImage.setImageResource(R.drawable.loading);
		// The cast requires R.drawable.loading to be an animation drawable.
		AnimationDrawable animationDrawable = (AnimationDrawable) progressImage.getDrawable();
		animationDrawable.start();
		cacheManager = CacheManager.getInstance(context);
		adapter = new PatientConsultationAdapter(context,R.layout.patients_consultation_item);
		listView.setAdapter(adapter);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(getActivity(), EventIds.CONSULTLIST);
		// The item is marked read locally before opening, and is passed under the key "item";
		// 16006 is given as both the request code and the second argument.
		PatientConsultationBean item = (PatientConsultationBean) parent.getItemAtPosition(position);
		if (item != null){
			item.setRedNum(0);
			Bundle bundle = new Bundle();
			bundle.putParcelable("item",item);
			PatientNavigator.getInstance(getActivity()).showActivityForResult(this,16006,16006, bundle);
		}
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Log.i(logTag,"pull up");
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Log.i(logTag, "pull down");
        loadData(false);
    }


    /**
     * Sums the unread counts of all items; for example counts 2, 0 and 3 give a badge of 5 at
     * index 0.
     */
    public void setUnRedNum(ArrayList<PatientConsultationBean> consultations){
        int redNum = 0;
        int count = consultations.size();
        if(count > 0){
            for (int i = 0;i < count;i++){
                redNum += consultations.get(i).getRedNum();
            }
        }

        ((DoctorMainActivity) getActivity()).setBadgeView(0,redNum);
    }

	@Override
	public void onDestroy() {
		// The listener is removed before super.onDestroy so no callback reaches a destroyed
		// fragment.
		ConnectionClassManager.getInstance().remove(connectionListener);
		super.onDestroy();
	}


    /**
     * 加载咨询数据
     * @param clear    加载动作类型标识
     */
    public void loadData(final boolean clear) {
        if (loading)    return; // 防止多次对同一次请求操作
        // With no active user nothing is sent and pageIndex is left unchanged.
        if (activeUser == null) return;

        HashMap<String, String> params = new HashMap<>();
        // The timestamp is in seconds and goes into both the parameters and the signature.
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("timestamp",String.valueOf(timestamp));
        params.put("token",activeUser.getAccessToken());

        params.put("per",String.valueOf(pageSize));
        if (clear) {
            pageIndex = 1;
        }else {
            pageIndex++;
        }

        params.put("page", String.valueOf(pageIndex));
        // The sign is the MD5 of timestamp, page and page size concatenated in that order with a
        // fixed suffix; for timestamp 1000, page 2 and size 10 the input starts "1000210".
        // Changing any of these parameters means changing this line too.
        params.put("sign",StringUtils.MD5(timestamp + String.valueOf(pageIndex) + String.valueOf(pageSize) + "YOUR_SIGN_SECRET"));
        // Sampling starts just before the request so the registered connection listener can
        // receive bandwidth changes during it.
        DeviceBandwidthSampler.getInstance().startSampling();

        // The clear flag is passed on to the callback together with this fragment.
        RequestClient.getClient(context).requestJsonData(ApiActions.GET_CONSULTLIST,params,new ConsultationListCallback(this,clear));
    }

}
