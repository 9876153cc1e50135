/*
 * Full-screen pager of report pictures for one device serial, loaded from the local database for a
 * given report book. onCreate calls initData first, which sets deviceId, readOnly and picList. It
 * then builds one PhotoView per picture into viewList and hands that list to ImagePagerAdapter.
 * picList and viewList stay index-aligned, and currentPosition, updated by the page listener,
 * picks the entry the delete button acts on. A network picture is deleted through the
 * DeleteCallback chain, which later uses the package-visible fields here. A local-only picture is
 * removed at once.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import app.chat.RelationUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;

import app.net.RequestClientProvider;

import app.photopicker.PhotoBitmapUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 报告单相册，支持删除报告并同步更新本地库
 */
public class GalleryActivity extends BaseActivity {

	ViewPager viewPager;
	private Context context;
	ArrayList<View> viewList = null;
	ArrayList<PicBeanInfo> picList;
	ImagePagerAdapter adapter;
	private int startPosition;
	private TextView pageIndicator;
	private int totalCount;
	/**
	 * Set when the shown serial differs from the logged-in user's; it hides the overlay and shows
	 * the page counter instead.
	 */
	private boolean readOnly;
	private String deviceId;
	private AppContext appContext;
	private RelativeLayout overlay;
	UserDbManager db = null;
	/**
	 * Index of the selected page in both picList and viewList. Only onPageSelected changes it, so
	 * it stays 0 until a page is selected.
	 */
	int currentPosition;

	/**
	 * Picks the serial to show: the "did" extra, or else the active user's serial. With no serial
	 * at all the activity is finished. Pictures are then queried by that serial, the
	 * "physicalreport" flag and the "report_book_id" extra.
	 */
	private void initData() {
		context = this;
		appContext = (AppContext) getApplicationContext();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			deviceId = extras.getString("did");
			startPosition = extras.getInt("position", 0);
		}
		if (appContext.getActiveUser() != null) {
			String snUser = appContext.getActiveUser().getSn();
			if (TextUtils.isEmpty(deviceId))
				deviceId = snUser;
			// When a caller passes another user's serial, the pictures can only be viewed.
			if (!snUser.equals(deviceId))
				this.readOnly = true;// 如果不是当前登录用户，则只现实，不作任何操作
		}
		if (TextUtils.isEmpty(deviceId)) {
			finish();
		}
		db = UserDbManager.getInstance(context);
		picList = db.queryPicInfoBySNAndFlag(deviceId, "physicalreport",getIntent().getStringExtra("report_book_id"));
		// totalCount is fixed here, and deletes do not change it.
		totalCount = picList.size();
	}
	/**
	 * 删除报告
	 * @param info
	 */
	private void deletePic(final PicBeanInfo info) {
		// A non-empty network path means the picture is on the server. The server is asked to
		// delete it first, and local cleanup waits for DeleteResultCallback.
		if (info.getNetworkPath() != null && !"".equals(info.getNetworkPath())) {	// 网络图片
			// 同步服务器端
			HashMap<String, String> params = new HashMap<String, String>();
			User activeUser = appContext.getActiveUser();
			if (activeUser != null) {
				// The token is added only when someone is logged in. The request goes out either
				// way.
				params.put("token", activeUser.getAccessToken());
			}
			params.put("did", info.getDid());
			RequestClientProvider.getClient(GalleryActivity.this).requestJsonData(RelationUrls.DELETE_REPORT, params, new DeleteCallback(this, info));
		} else {
			// 删除本地库
			db.deletePicInfo(info);
			// Removing the only picture closes the gallery instead of leaving an empty pager.
			if (picList.size() == 1) {
				finish();
			} else {
				picList.remove(currentPosition);
				// All pager children are removed, and because getItemPosition returns
				// POSITION_NONE, the adapter re-adds pages from the shortened viewList.
				viewPager.removeAllViews();
				viewList.remove(currentPosition);// 删除后，同步通知page视图
				adapter.setListViews(viewList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void addPage(String path) {
		if (viewList == null) {
			viewList = new ArrayList<View>();
		}
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(0xFF000000);
		// A null path becomes an empty string before the image load. The placeholder drawable is
		// passed for both image slots.
		if(path==null){
			path ="";
		}
    	RequestClientProvider.getClient(appContext).loadImage(photoView, path, R.drawable.place_holder, R.drawable.place_holder);
		photoView
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Pages are appended in picList order, which keeps viewList aligned with picList.
		viewList.add(photoView);
	}

	public Bitmap getLoacalBitmap(String path) {
		return PhotoBitmapUtils.compressFromUri(GalleryActivity.this, path);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View  v = LayoutInflater.from(this).inflate(R.layout.gallery, null);
		setContentView(v);
		CommonUtils.setViewMargin(this,v);
		initData();
		overlay = (RelativeLayout) findViewById(R.id.gallery_overlay);
		overlay.setBackgroundColor(0x70000000);
		pageIndicator = (TextView) findViewById(R.id.gallery_share_indicator);
		Button btnFinish = (Button) findViewById(R.id.gallery_finish);
		btnFinish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		Button btnDelete = (Button) findViewById(R.id.gallery_delete);
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the picture at currentPosition, the page last reported by
				// onPageSelected.
				deletePic(picList.get(currentPosition));
			}
		});

		Button btnShare = (Button) findViewById(R.id.gallery_share);
		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.gallery_viewpager);
		// The listener is attached before setCurrentItem, so moving to a non-zero start position
		// goes through onPageSelected and sets currentPosition.
		viewPager.setOnPageChangeListener(pageChangeListener);
		for (int i = 0; i < picList.size(); i++) {
			addPage(picList.get(i).getNetworkPath());
		}
		adapter = new ImagePagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startPosition);// 跳转到指定的位置

		if (readOnly) {
			pageIndicator.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.GONE);
			// The pager already starts at page 0, so no page change is reported for it, and the
			// counter must be set here.
			if (startPosition == 0)
				pageIndicator.setText("1/" + totalCount);
		}
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			currentPosition = position;
			if (readOnly)
				pageIndicator.setText(currentPosition + 1 + "/" + totalCount);
		}
	};

	/**
	 * 删除成功后更新本地库
	 * @param info 当前删除的图片信息
	 */
	public void updateUserInfo(PicBeanInfo info){
		UserInfo userInfo = db.getUserInfoBySn(deviceId);
		if (userInfo==null){
			return;
		}
		// Finds the first health entry whose "id" equals the picture's book id and writes its
		// "count" string back one lower, so "4" becomes "3". It then saves the whole array.
		try {
			JSONArray array = new JSONArray(userInfo.getHealth());
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.getJSONObject(i);
				if (jo.optString("id").equals(String.valueOf(info.getBookId()))){
					jo.put("count", String.valueOf(Integer.parseInt(jo.optString("count")) -1));
					array.put(i,jo);
					break;
				}
			}
			userInfo.setHealth(array.toString());
			db.updateUserInfoHeal(userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class ImagePagerAdapter extends PagerAdapter {
		private int count; //当前page数量
		private ArrayList<View> views; //视图列表

		public ImagePagerAdapter(ArrayList<View> views) {
			this.views = views;
			// count caches the list size only here and in setListViews, so it must be refreshed
			// whenever the list changes.
			count = (views == null)?0:views.size();
		}
		@Override
		public void destroyItem(View viewGroup, int position, Object object) {
			if (viewGroup instanceof ViewPager) {
				((ViewPager) viewGroup).removeView(views.get(position% count));
			}
		}

		@Override
		public void finishUpdate(View viewGroup) {

		}

		@Override
		public int getCount() {
			return count;
		}

		public int getItemPosition(Object obj) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, which is needed because
			// a delete shifts the positions after it.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View viewGroup, int position) {
			try {
				// Views are added at index 0. If a view still has a parent, the exception is
				// swallowed and that view is returned as it is.
				if (viewGroup instanceof ViewPager) {
					((ViewPager) viewGroup).addView(views.get(position% count), 0);
				}
			} catch (Exception e) {
				// 当前存在的view被添加到其他容器中
			}
			final View item = views.get(position % count);
			// Tapping any picture closes the gallery.
			item.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Replaces the views and recomputes count. Callers follow this with notifyDataSetChanged.
		 */
		public void setListViews(ArrayList<View> viewList) {
			views = viewList;
			count = (views == null)?0:views.size();
		}
	}
}
