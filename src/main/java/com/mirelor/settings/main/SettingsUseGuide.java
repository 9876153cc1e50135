/*
 * Shows a swipeable nine-page guide with a title, text, progress bar and help link that are
 * refreshed whenever a page is selected. Flings on the touch layout go through a gesture detector
 * and become page changes, stepping from the current page that the pager's own listener records.
 * The help link opens a web page through the module router, with a separate address for one phone
 * brand. The right title icon plays a how-to video from local storage or the network, but only
 * when storage permission is held and no device is plugged in.
 */
package com.mirelor.settings.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.utils.download.DownloadTask;
import com.mirelor.data.test.NEVideoPlayerActivity;
import com.mirelor.device.DeviceService;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import com.mirelor.common.utils.download.DownloadInfoDao;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.prefs.AppSettings;

/**
 * 指南初始化界面
 */
public class SettingsUseGuide extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private ViewPager viewPager;
	private HandbookPagerAdapter adatper;
	private TextView titleView, contentView, faqLink;
	private ProgressBar progressBar;
	private LinearLayout touchLayout;
	private GestureDetector gestureDetector = new GestureDetector(this);
	/**
	 * Index of the selected page. Only onPageSelected writes it, and onFling and onScroll use it
	 * as the base for the next or previous page; it starts at 0 to match setCurrentItem(0).
	 */
	private int currentPage = 0;
	/**
	 * Read and cleared by onScroll; onFling turns the page itself and leaves this unset, so one
	 * fling turns at most one page.
	 */
	private boolean scroll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View contentView = LayoutInflater.from(this).inflate(R.layout.settings_use_guide, null);
		setContentView(contentView);
		// 调整Layout背景margin
		CommonUtils.setViewMargin(this, contentView);

		//设置标题
		this.setTitle(getResources().getString(R.string.settings_title));

		initViews();
		initPages();
	}

	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.tite);
		this.contentView = (TextView) findViewById(R.id.content);
		this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		this.touchLayout = (LinearLayout) findViewById(R.id.id_layout);
		gestureDetector.setIsLongpressEnabled(true);
		faqLink = (TextView) findViewById(R.id.dnuse_faq);
		boolean isHuawei = false;
		// Build.BRAND is compared without regard to letter case; an empty or null brand leaves
		// isHuawei false.
		String productName = Build.BRAND;
		if (!TextUtils.isEmpty(productName)) {
			if ("huawei".equalsIgnoreCase(productName)) {
				isHuawei = true;
			}
		}

		if (isHuawei) {
			faqLink.setText("华为手机使用手机血糖仪的设置方法");
		}
		// isHuawei is reassigned above, so the anonymous listener needs this final copy to capture
		// it.
		final boolean finalIsHuawei = isHuawei;
		faqLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnected(SettingsUseGuide.this)) {
					ToastUtils2.showToast(SettingsUseGuide.this, R.string.tip_no_network, Toast.LENGTH_SHORT);
					return;
				}
				// The router gets the chosen address under the "url" key: the matched brand gets
				// its own page, and every other brand gets the general Q&A page.
				Bundle bundle = new Bundle();
				if (finalIsHuawei) {
					bundle.putString("url", "https://www.glucoapp.example/faq_new/huawei.htm");
				} else {
					bundle.putString("url", "https://www.glucoapp.example/mobile/qa.php");
				}
				ModuleRouter.getInstance(SettingsUseGuide.this)
						.showActivity(12004, bundle);
			}
		});
		//播放视频
		this.setRightIcon("操作指南", new View.OnClickListener() {
			// Without storage permission the click only requests it. With permission, the video
			// plays only when there is no device service or its state is NOT_INSERTED; any other
			// state shows a toast instead.
			@Override
			public void onClick(View v) {
				//在进入之前检查存储卡权限
				if (CommonUtils.isPermissionsGranted(SettingsUseGuide.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					//有权限直接进入逻辑
					MobclickAgent.onEvent(getBaseContext(), "C3122");
					//判断设备连接状态 未插入设备则播放视频 视频与采样互斥
					if (DeviceService.getInstance() != null &&
							DeviceService.getInstance().g_eMirelorState != DeviceService.DeviceState.NOT_INSERTED) {
						ToastUtil.ToastMessage(SettingsUseGuide.this, R.string.back_sample_To_video);
					} else {
						playVideo();
					}
				} else {
					CommonUtils.checkAndRequestPermission(SettingsUseGuide.this, 4);
				}
			}
		}, true);
	}

	private void initPages() {
		// Nine drawables give nine pages. Each bundle carries only a layout id and an image id, so
		// the activity's title and content views are filled by onPageSelected rather than from
		// these bundles.
		int infoImg[] = { R.drawable.pic_guide_page_1,
				R.drawable.pic_guide_page_2, R.drawable.pic_guide_page_3,
				R.drawable.pic_guide_page_4, R.drawable.pic_guide_page_5,
				R.drawable.pic_guide_page_6,
				R.drawable.pic_guide_page_7, 
				R.drawable.pic_guide_page_8, R.drawable.pic_guide_page_9};
		ArrayList<GuidePageItem> pages = new ArrayList<GuidePageItem>();
		for (int i = 0; i < infoImg.length; i++) {
			GuidePageItem page = new GuidePageItem();
			Bundle arguments = new Bundle();
			arguments.putInt("layoutId", R.layout.settings_use_guide_guide);
			arguments.putInt("gifId", infoImg[i]);
			page.arguments = arguments;
			pages.add(page);
		}
		this.adatper = new HandbookPagerAdapter(getSupportFragmentManager(),
				pages);
		this.viewPager.setAdapter(this.adatper);
		this.viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so onPageSelected does not run for the
		// first page. Its title, text and link start as the layout defines them.
		this.viewPager.setOnPageChangeListener(new PageChangeListener());
		// Swipes are read from touchLayout and turned into page changes in onFling.
		this.touchLayout.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Because onDown returns true, the detector consumes the down event, and the layout keeps
		// receiving the move and up events that make up a fling.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A negative velocityX means the finger moved left, which shows the next page.
		if (velocityX < 0) {
			// currentPage + 1 is not bounded here; on the last page, index 8, this asks for 9,
			// which ViewPager clamps to the last valid index.
			viewPager.setCurrentItem(currentPage + 1);
		} else if (velocityX > 0 && currentPage >= 1) {
			// Reached only when currentPage is at least 1, so the pager is never asked for index
			// -1.
			viewPager.setCurrentItem(currentPage - 1);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if(!scroll){
			return false;
		}
		scroll = false;
		// GestureDetector reports distanceX as the previous x minus the current x, so a positive
		// value means the finger moved left and the next page is shown, as in onFling.
		if (distanceX > 0) {
			viewPager.setCurrentItem(currentPage + 1);
		} else {
			if (currentPage >= 1) {
				viewPager.setCurrentItem(currentPage - 1);
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			// Progress is one-based: index 0 shows 1 and the last page, index 8, shows 9.
			progressBar.setProgress(position + 1);
			// The link is hidden on every selection and made visible again only in case 0, so it
			// appears on the first page alone.
			faqLink.setVisibility(View.INVISIBLE);
			switch (position) {
			case 0:
				faqLink.setVisibility(View.VISIBLE);
				titleView.setText(getResources().getString(
						R.string.gzpage1_title));
				contentView.setText(getResources().getString(
						R.string.string_1));
				break;
			case 1:
				titleView.setText(getResources().getString(
						R.string.gzpage2_title));
				contentView.setText(getResources()
						.getString(R.string.string_2));
				break;
			case 2:
				titleView.setText(getResources().getString(
						R.string.gzpage3_title));
				contentView.setText(getResources()
						.getString(R.string.string_3));
				break;
			case 3:
				titleView.setText(getResources().getString(
						R.string.gzpage4_title));
				contentView.setText(getResources()
						.getString(R.string.string_4));
				break;
			case 4:
				titleView.setText(getResources().getString(
						R.string.gzpage5_title));
				contentView.setText(getResources()
						.getString(R.string.string_5));
				break;
			case 5:

				titleView.setText(getResources().getString(
						R.string.gzpage6_title));
				contentView.setText(getResources()
						.getString(R.string.string_6));
				break;
			case 6:

				titleView.setText(getResources().getString(
						R.string.gzpage7_title));
				contentView.setText(getResources()
						.getString(R.string.string_7));
				break;
			case 7:
				titleView.setText(getResources().getString(
						R.string.gzpage8_title));
				contentView.setText(getResources()
						.getString(R.string.string_8));
				break;
			case 8:
				titleView.setText(getResources().getString(
						R.string.gzpage9_title));
				contentView.setText(getResources()
						.getString(R.string.string_9));
				break;

			default:

				break;
			}
		}
	}

	public static class GuidePageItem {
		public Bundle arguments;
	}

	private static class HandbookPagerAdapter extends
			FragmentStatePagerAdapter {

		private ArrayList<GuidePageItem> items = new ArrayList<GuidePageItem>();

		public HandbookPagerAdapter(FragmentManager fm,
				ArrayList<GuidePageItem> items) {
			super(fm);
			this.items = items;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may call this again for a position after its fragment was
			// destroyed, and each call builds a new fragment from that position's arguments.
			return HandbookFragment.getInstance(this.items.get(position).arguments);
		}

		@Override
		public int getCount() {
			return items.size();
		}



	}
	
	private void playVideo() {
		try {
			// The file name is URL-encoded once, and the encoded form is used in the download URL,
			// in the local path checked below, and as the name given to the download task.
			String videoName = URLEncoder.encode("示例手机血糖仪操作指南.mp4", "UTF-8");
			final String videoUrl = "http://image.glucoapp.example/videos/" + videoName;
			String sdPath = AppSettings.SAVE_VIDEO_PATH;
			String videoPath = sdPath + File.separator + videoName;
			// 本地视频文件存在且没有未完成的下载记录
			final Intent mIntent = new Intent(this, NEVideoPlayerActivity.class);
			mIntent.putExtra("media_type", "videoondemand");
			mIntent.putExtra("decode_type", "software");
			// If the download store still holds a record for this URL, the local file is passed
			// over even when present, and the video is streamed instead.
			if (new File(videoPath).exists() && new DownloadInfoDao(SettingsUseGuide.this).getInfos(videoUrl).size() == 0) {
				mIntent.putExtra("videoPath", videoPath);
				startActivity(mIntent);
			} else {
				// 检验网络是否通畅
				if (!CommonUtils.isNetworkConnected(this)) {
					ToastUtils2.showToast(this, R.string.tip_no_network, Toast.LENGTH_SHORT);
					return;
				}
				// 如果是用的WIFI直接播放
				if (CommonUtils.isWifi(this)) {
					mIntent.putExtra("videoPath", videoUrl);
					startActivity(mIntent);
					DownloadTask.getInstance(3, sdPath, videoName,
							videoUrl, getApplicationContext()).start();
				} else {
					// On mobile data nothing plays until the user confirms the dialog; confirming
					// streams the video and starts the same download as the Wi-Fi branch.
					DialogUtils2.showDialogTips(this, getString(R.string.tip_using_mobile_network),
							new DialogUtils2.ConfirmListener() {
								@Override
								public void okListener() {
									mIntent.putExtra("videoPath", videoUrl);
									startActivity(mIntent);
									DownloadTask.getInstance(3,
											AppSettings.SAVE_VIDEO_PATH, videoName, videoUrl,
											getApplicationContext()).start();
								}
							});
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this catch is not expected to
			// run.
			e.printStackTrace();
		}

	}
}
