/*
 * Shows the active user's favorites (class "fav_doc") in a pull-to-refresh list. onCreate first
 * fills the adapter from the TreasureFav cache entry keyed by the user's sn, so content appears
 * before the network answers, and then puts the list into refreshing state. loadFavorites sends a
 * page request whose reply goes to an InfoSaveCallback. The loading flag stops a second request
 * while one is pending, and updateChange also does nothing during that time. updateChange merges a
 * single item's saved or unsaved state into the shown list without a reload.
 */
package com.mirelor.doctor.information;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import app.treasure.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanList;
import com.mirelor.treasure.main.ApiActions;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>医码头-》我的收藏</p>
 *
 */
public class DoctorInfoSaveActivity extends BaseActivity {
	
	TextView emptyView;
	PullToRefreshListView listView;
	RelativeLayout progressLayout;
	TreasureAdapter adapter;
	
	
	User activeUser;
	
	CacheManager cacheManager;
	
	private final String tag = "Collect";
	
	private ImageView progressImage;

	/**
	 * Set true once a request is queued; while true, loadFavorites and updateChange both return at
	 * once.
	 */
	boolean loading=false;
	boolean hasMore=false;
	/**
	 * Count of pages already loaded, starting at zero; requests ask for page+1, so after a reset
	 * the server is asked for page 1.
	 */
	int page = 0;
	/**
	 * Requests up to 100 favorites for the active user, and init restarts from the first page.
	 * Nothing is sent if a request is pending or no user is logged in.
	 */
	final void loadFavorites(boolean init){
		
		if(loading) return;
		
		if(activeUser==null) return;
		HashMap<String,String> paramaters = new HashMap<String,String>();
		paramaters.put("token", activeUser.getAccessToken());
		paramaters.put("class", "fav_doc");
		paramaters.put("per", String.valueOf(100));
		
		if(init) page = 0;
		paramaters.put("page", String.valueOf(page+1));
		
		
		RequestClient.getClient(this).requestJsonData(ApiActions.getTreasure,paramaters,new InfoSaveCallback(this));
		// The flag is set only after the request is handed to the client, so the guard applies
		// from the next call on.
		loading=true;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_treasure_collect);
		setTitle(getResources().getString(R.string.treasure_collect));
		progressLayout = (RelativeLayout) findViewById(R.id.treasure_collect_progress_layout_id);
		progressImage = (ImageView) findViewById(R.id.treasure_collect_progress_image_id);
		progressImage.setImageResource(R.drawable.loading);
		
		// The loading resource must be an animation list, or this cast fails.
		AnimationDrawable drawable = (AnimationDrawable) progressImage.getDrawable();
		drawable.start();
		
		cacheManager = CacheManager.getInstance(this);
		activeUser = ((AppContext)getApplicationContext()).getActiveUser();
		
		listView = (PullToRefreshListView) findViewById(R.id.treasure_collect_listview);
		listView.setOnRefreshListener(new InfoRefreshListener(this));
		
		if (adapter == null) {
			adapter = new TreasureAdapter(this, false, null);
			if (activeUser != null) {
			// Cached favorites are shown right away. If the cached text does not parse as JSON,
			// the error is only printed and the adapter stays empty until a load fills it.
			String content = cacheManager.readCacheString(CacheType.TreasureFav, activeUser.getSn());
			TreasureBeanList contentObj;
			try {
				contentObj = TreasureBeanList.fromObject(new JSONObject(content));
				adapter.setTreasureContent(contentObj);
				listView.setAdapter(adapter);
				progressLayout.setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}

			// When offline, a toast warns the user; in both cases the list is then shown in
			// refreshing state with the spinner hidden.
			if(CommonUtils.isNetworkConnected(this)) {
	    		listView.setRefreshing(true);
	    		listView.setVisibility(View.VISIBLE);
	    		progressLayout.setVisibility(View.GONE);
	    	} else {
	    		ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
	    	}
	    	listView.setRefreshing(true);
	    	listView.setVisibility(View.VISIBLE);
	    	progressLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new InfoItemClickListener(this));
		
		emptyView = (TextView) findViewById(R.id.treasure_collect_none);
	}
	
	/**
	 * Merges one item's saved state into the list by matching aid. A saved item already listed
	 * moves to the top, an unsaved one is removed, and a saved item not yet listed is inserted
	 * first. Example: list [A,B,C] with B saved gives [B,A,C]; with B unsaved it gives [A,C].
	 */
	public void updateChange(TreasureBean bean){
		if(loading || adapter == null) return;
		ArrayList<TreasureBean> list = adapter.getList();
		if(list != null){
			int pos = -1;
			// The loop does not stop at a match, so with duplicate aids pos ends on the last one.
			for (int i = 0; i < list.size(); i++) {
				TreasureBean tmp = list.get(i);
				if(tmp.getAid().equals(bean.getAid())){
					pos = i;
				}
			}
			if(pos >= 0){
				if(bean.isSave()){			//移到第一条数据
					adapter.getList().remove(pos);
					adapter.getList().add(0, bean);
				}else{			//删除收藏
					adapter.getList().remove(bean);
				}
				adapter.notifyDataSetChanged();
			}else if(bean.isSave()){		//添加收藏
				adapter.getList().add(0, bean);
				adapter.notifyDataSetChanged();
			}
			// When the last item is gone, the list is swapped for the empty-state text.
			if(adapter.getList().size() == 0){
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}
}
