/*
 * Shows one list whose contents depend on the "from" argument. The insulin, oral drug and gout
 * medicine lists are read in one step from the local storage database. The three favorite lists
 * (articles, food, drugs) are fetched page by page from the server with a signed request, or
 * rebuilt from the cache when there is no network. onCreate picks the source and builds only the
 * adapter that source needs, and onCreateView wires the list and loads the data. Network results
 * pass through refreshAdapter, and a handler ends the pull-to-refresh animation. Detail screens
 * are opened for a result, so an item deleted there can be dropped from this list.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.act.StudyDetailActivity;
import com.mirelor.study.adapter.DrugListAdapter;
import com.mirelor.study.bean.FavoriteDataBean;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.query.StorageDao;

import app.study.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.log.LogUtils;

/**
 * @描述 （胰岛素和口服药的帮助文档）
 */
public class SimpleListFragment extends Fragment implements AdapterView.OnItemClickListener,
                                                            PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Page size sent to the server; a response with at least this many items means another page
	 * may exist.
	 */
	private static final int PAGERNUM = 20;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
	 * list to prune.
	 */
	private static final int ARTICAL_DETAIL = 111;//从文章详情返回
	private static final int FOOD_DRUGS_DETAIL = 222;//从食物药品详情返回
    private Activity activity;

    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    /**
     * source holds the "from" argument and selects behaviour throughout; typeName is the class
     * name queried from the database for the local drug lists.
     */
    private String source, typeName;//来源
    /**
     * Blocks a second requestList call while one request is in flight; the network callbacks clear
     * it.
     */
    private boolean loading = false;
    private CacheManager cacheHelper;
    /**
     * Next page number to request; a reload resets it to 1 and full pages advance it.
     */
    private int page = 1;

    /**
     * onCreate creates only one list/adapter pair, chosen by source, and the other pair stays
     * null, so every path checks source before using them.
     */
    private ArrayList<RecommandBean> articalBeans;
    private DrugListAdapter<StorageBean> storageAdapter;
    private DrugListAdapter<RecommandBean> articalAdapter;
    private ArrayList<StorageBean> storageBeans;

    /**
     * Each local source loads its rows by class name in a single database call and hands them to
     * the storage adapter; any other source goes to the network through loadData(false), which is
     * a first-page reload.
     */
    private void initData() {
        StorageDao manager = StorageDao.getInstance(activity);
        //胰岛素
        if ("from_insulin".equals(source)) {
            // A fixed class name used as the database lookup key for this list.
            typeName = "\u80f0\u5c9b\u7d20";
            storageBeans = manager.getBeansByClass(typeName);
            storageAdapter.setmListAndFrom(storageBeans, source);
        } else if ("from_oral_drugs".equals(source)){//口服药
            typeName = "\u53e3\u670d\u836f";
            storageBeans = manager.getBeansByClass(typeName);
            storageAdapter.setmListAndFrom(storageBeans, source);
        } else if ("from_gout_medicine".equals(source)) {
            typeName = "\u75db\u98ce\u836f\u54c1";
            storageBeans = manager.getBeansByClass(typeName);
            storageAdapter.setmListAndFrom(storageBeans, source);
        } else {
            //加载收藏列表
            loadData(false);
        }
    }

    private void initView(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.base_empty_view);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_simple_list);
        listView.setOnItemClickListener(this);
        // Only the favorite lists support pulling; the local lists are loaded whole, so pulling is
        // disabled for them.
        if (source.equals("from_favorite_artical") || source.equals("from_favorite_food") || source.equals("from_favorite_drug")){
        	listView.setOnRefreshListener(this);
        }else{
        	listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The adapter chosen here must match the one onCreate built for the same source, or a null
        // adapter would be set.
        if (source.equals("from_favorite_artical")) {
            listView.setAdapter(articalAdapter);
        } else {
            listView.setAdapter(storageAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with a non-zero "did" extra counts as a deletion reported by
        // the detail screen; anything else leaves the list as it is.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (data == null){
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null){
            return;
        }
        int did = bundle.getInt("did");
        if (did == 0){
            return;
        }
        //删除
        if (requestCode == ARTICAL_DETAIL) {//文章
            // Article ids are strings, so the int did is compared as text, e.g. did 42 matches
            // getDid() "42". Only the first match is removed, and the empty view appears when the
            // last article goes.
            for (int i = 0; i < articalBeans.size(); i++) {
                if (articalBeans.get(i).getDid().equals(did + "")) {
                    articalBeans.remove(i);
                    articalAdapter.setmListAndFrom(articalBeans, "from_artical_detail");
                    if (articalBeans.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        } else if (requestCode == FOOD_DRUGS_DETAIL) {//食物药品-详情
            // Storage beans carry an int id that is compared directly; the empty view is not
            // updated on this path.
            for (int i = 0; i < storageBeans.size(); i++) {
                if (storageBeans.get(i).getDid() == did) {
                    storageBeans.remove(i);
                    storageAdapter.setmListAndFrom(storageBeans, source);
                    break;
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle bundle = getArguments();
        // With no arguments the fragment falls back to the insulin list.
        if (bundle != null) {
            source = bundle.getString("from");
        } else {
            //兼容胰岛素
            source = "from_insulin";
        }
        cacheHelper = CacheManager.getInstance(activity);
        // The adapters are created here, before onCreateView, because initView attaches them to
        // the list.
        if (source.equals("from_favorite_artical")) {
            articalBeans = new ArrayList<>();
            articalAdapter = new DrugListAdapter<>(activity, articalBeans, source);
        } else {
            storageBeans = new ArrayList<>();
            storageAdapter = new DrugListAdapter<>(activity, storageBeans, source);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, null);
        // initView must run before initData, because the data paths use listView and emptyView.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
        // Rapid repeat taps are ignored, so only one detail screen opens.
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        if (source.equals("from_favorite_artical")) {
            Bundle bundle = new Bundle();
            // The row id l, not the position i, is used as the index into the adapter's items, so
            // the adapter's item ids must equal list indexes.
            bundle.putParcelable("bean", (RecommandBean) articalAdapter.getItem((int) l));
            Intent intent = new Intent(getActivity(), StudyArticalDetailActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, ARTICAL_DETAIL);
        } else {
            // Analytics events are sent only for insulin and oral drug taps.
            if (source.equals("from_insulin")) {
                MobclickAgent.onEvent(activity, "c132");
            } else if (source.equals("from_oral_drugs")) {
                MobclickAgent.onEvent(activity, "c133");
            }
            StorageBean bean = storageAdapter.getmList().get((int) l);
            // Items without abstract text open nothing.
            if (StringUtils.isEmpty(bean.getAbstractInfo())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("did", bean.getDid());
            Intent intent = new Intent(getActivity(), StudyDetailActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, FOOD_DRUGS_DETAIL);
        }
    }

    /**
     * 刷新数据列表，更新UI。
     */
    private void refreshAdapter() {
        // For articles, the empty view simply follows the list size.
        if (source.equals("from_favorite_artical")) {//文章
            if (articalBeans.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            articalAdapter.setmListAndFrom(articalBeans, "from_favorite_artical");
        } else {//食物药品
            if (storageBeans.size() == 0) {
                // An empty storage list shows the empty view only for the three local sources; for
                // the food and drug favorites it stays hidden.
                if ("from_insulin".equals(source) || "from_oral_drugs".equals(source) || "from_gout_medicine".equals(source)) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.GONE);
            }
            storageAdapter.setmListAndFrom(storageBeans, source);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 请求网络
     */
    private void requestList(boolean refresh,final String apiPath, final int catId){
    	// refresh is true for pull-up paging and false for a first-page reload; both share the
    	// single in-flight guard.
    	if(loading){return;}
    	
    	//检查网络连接
    	if(!CommonUtils.isNetworkConnected(activity)){
    		// Message 0 stops the refresh spinner even when no request is sent.
    		handler.sendEmptyMessage(0);
    		ToastUtil.ToastMessage(activity, activity.getString(R.string.error_network));
    		return;
    	}

        HashMap<String, String> params = new HashMap<String, String>();
        AppContext ac = (AppContext) activity.getApplicationContext();
        User activeUser = ac.getActiveUser();
        // Without a signed-in user there is no token, so the request is skipped.
        if (activeUser == null){
            handler.sendEmptyMessage(0);
            return ;
        }
        // ctime is in Unix seconds.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = activeUser.getAccessToken();

        params.put("ctime", ctime);
        params.put("token", token);
        JSONObject object = new JSONObject();
        try{
        	// A reload always restarts at page 1; paging sends the current page.
        	if(!refresh){
        		page = 1;
        	}
            object.put("page", page);
            // The food/drug favorites endpoint also gets a category id and takes the page size
            // under "per"; the article endpoint gets the page size under "pre".
            if(apiPath.equals(ApiConstants.FOOD_DRUGS_FAVORITE_LIST)){
            	object.put("cat_id", catId);
                object.put("per", PAGERNUM);
            }else{
            	object.put("pre", PAGERNUM);
            }
        }catch(JSONException e){
            LogUtils.printThrowable(e);
        }
        params.put("cdata", object.toString());

        // csign is the MD5 of (MD5 of ctime + the cdata JSON text + token) joined with a fixed
        // salt string. It is computed over the same cdata text that was put into params.
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + object.toString() + token)
                + "YOUR_SIGN_SALT");
        params.put("csign", csign);
        RequestClientProvider.getClient(ac).requestJsonData(apiPath, params,
                new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorDescription) {
                // On error only the spinner and the guard are reset; the list keeps its current
                // items.
                handler.sendEmptyMessage(0);
                loading = false;
            }

            @Override
            public void onSuccess(JSONObject response) {
            	handler.sendEmptyMessage(0);
                if (activity == null){
                    return ;
                }
                loading = false;
                if (response != null){
                    try{
                        // The payload sits under "d"; "list" is read as raw JSON text so it can be
                        // cached as it is.
                        response = response.getJSONObject("d");
                        String list = response.optString("list");

                        //将数据写入缓存
                        if(page==1){
                        	if(apiPath.equals(ApiConstants.ARTICAL_FAVORITE_LIST)){
                        		cacheHelper.writeCacheString(list, CacheType.StudyFavoriteArticals);
                        	}else{
                        		cacheHelper.writeCacheString(list, catId==1?CacheType.StudyFavoriteFood:CacheType.StudyFavoriteDrugs);
                        	}
                        }
                        // An empty list on reload clears the current items; on paging it leaves
                        // them and only refreshes the view.
                        if(StringUtils.isEmpty(list) || ("[]").equals(list)){
	                        if(!refresh){//如果是上拉加载，直接返回。
	                        	if(apiPath.equals(ApiConstants.ARTICAL_FAVORITE_LIST)){
	                        		articalBeans.clear();
		                        }else{
		                        	storageBeans.clear();
		                        }
	                        }
                        }else{
	                        if(apiPath.equals(ApiConstants.ARTICAL_FAVORITE_LIST)){
	                            ArrayList<RecommandBean> recommandBeans = RecommandBean.fromJSONArray(list);
	                            // Paging: a full page advances the counter, e.g. page 2 returning
	                            // 20 items becomes 3; a shorter page leaves it, so the next pull
	                            // asks for the same page again.
	                            if(refresh){
	                            	if(recommandBeans.size()>=PAGERNUM){
	                            		page++;
	                            	}
	                            }else{
		                            // Reload: the items are replaced. Fewer than 20 items limits
		                            // pulling to PULL_FROM_START; otherwise both directions are
		                            // enabled and the next page to fetch is 2.
		                            articalBeans.clear();
	                            	if(recommandBeans.size()<PAGERNUM){
	                            		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	                            	}else{
	                            		listView.setMode(PullToRefreshBase.Mode.BOTH);
	                            		page=2;
	                            	}
	                            }
		                        if(recommandBeans != null && recommandBeans.size() > 0){
		                            for (RecommandBean bean: recommandBeans){
		                                //避免重复添加
		                            	if (!articalBeans.contains(bean)){
		                    				articalBeans.add(bean);
		                            	}
		                            }
		                        }
	                        }else{
		                        List<FavoriteDataBean> favoriteBeans = FavoriteDataBean.fromJSONArray(list);
		                        if(refresh){
	                            	if(favoriteBeans.size()>=PAGERNUM){
	                            		page++;
	                            	}
	                            }else{
		                            storageBeans.clear();
	                            	if(favoriteBeans.size()<PAGERNUM){
	                            		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	                            	}else{
	                            		listView.setMode(PullToRefreshBase.Mode.BOTH);
	                            		page=2;
	                            	}
	                            }
		                        if(favoriteBeans != null && favoriteBeans.size() > 0){
		                            for (FavoriteDataBean bean: favoriteBeans){
		                                //避免重复添加
		                                StorageBean storageBean = StorageDao.getInstance(activity).getBeanById(bean.getDid());
		                                if (!storageBeans.contains(storageBean)){
		                                	storageBeans.add(storageBean);
		                                }
		                            }
		                        }
	                        }
                        }
                        //刷新数据
                        refreshAdapter();
                    }catch(JSONException e){
                        LogUtils.printThrowable(e);
                    }
                }
            }});
        // The guard is set right after the request is issued.
        loading = true;
    }
	/**
	 * Each message, whatever its what, ends the refresh animation; it runs on the looper of the
	 * thread that constructed the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};
	private void loadData(boolean refresh){
		// Without a network, the cached list is shown and a toast explains why.
		if(!CommonUtils.isNetworkConnected(activity)){
			loadLocal();
			handler.sendEmptyMessage(0);
			ToastUtils2.showToast(activity, getResources().getString(R.string.network_not_connected), Toast.LENGTH_SHORT);
			return;
		}
		// Maps the three favorite sources to an endpoint and category: -1 for articles, 1 for
		// food, 3 for drugs. Other sources request nothing.
		switch (source) {
		case "from_favorite_artical":
			requestList(refresh,ApiConstants.ARTICAL_FAVORITE_LIST,-1);
			break;
		case "from_favorite_food":
			requestList(refresh,ApiConstants.FOOD_DRUGS_FAVORITE_LIST,1);
			break;
		case "from_favorite_drug":
			requestList(refresh,ApiConstants.FOOD_DRUGS_FAVORITE_LIST,3);
			break;
		}
	}
	/**
	 * 本地加载数据
	 */
	public void loadLocal() {
		switch (source) {
		case "from_favorite_artical":
            // The article case replaces the list object itself; refreshAdapter then hands the new
            // list to the adapter.
            articalBeans = RecommandBean.fromJSONArray(cacheHelper.readCacheString(CacheType.StudyFavoriteArticals));
            break;
		case "from_favorite_food":
			// Cached food and drug favorites hold only ids, so each row is rebuilt from the
			// database, using a different DAO query for each type.
			storageBeans.clear();
			List<FavoriteDataBean> favoriteFoods = FavoriteDataBean.fromJSONArray(cacheHelper.readCacheString(CacheType.StudyFavoriteFood));
			for(FavoriteDataBean o : favoriteFoods){
				storageBeans.add(StorageDao.getInstance(getActivity()).getBeanById(o.getDid()));
			}
			break;
		case "from_favorite_drug":
			storageBeans.clear();
			List<FavoriteDataBean> favoriteDrugs = FavoriteDataBean.fromJSONArray(cacheHelper.readCacheString(CacheType.StudyFavoriteDrugs));
			for(FavoriteDataBean o : favoriteDrugs){
				storageBeans.add(StorageDao.getInstance(getActivity()).queryStorageBeanBySDid(o.getDid()));
			}
			break;
		}
		refreshAdapter();
	}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull down reloads the first page.
		loadData(false);
	}
	//上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull up fetches the next page.
		loadData(true);
	}
}
