/*
 * Shows the report pictures saved locally for one report book and lets the active user add or
 * delete them, or shows another user's pictures read-only when a non-empty "did" extra is given.
 * onCreate sets up views through initViews, then loadData starts a server fetch that stores the
 * book's rows in UserDbManager and reloads the list. Rows are queried from the database by user
 * sn, the "physicalreport" flag and the report_book_id extra. Adding runs camera or album, then a
 * crop screen, then uploadPicture, which saves a local row before uploading and stores the server
 * path afterwards. Deleting goes through the inner adapter, and both adding and deleting adjust
 * the per-book count kept in the user's health JSON.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.IdGenerator;
import app.util.ImageSourceDialog;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.activityrouter.ActivityRouter;
import app.chat.RelationUrls;
import app.http.HttpConstants;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;
import app.util.UploadRequest;

/**
 * 糖化报告详情 Activity
 */
public class GlycosylatedActivity extends BaseActivity {

	private AppContext appContext;
	/**
	 * Rows on screen; refreshView replaces it with a fresh database query, so items added only in
	 * memory last until the next refresh.
	 */
	private ArrayList<PicBeanInfo> picList;
	private UserDbManager dbManager = null;
	private String userSn;
	private ListView listView;
	private File diskCacheDir;
	private PhysicalReportAdapter adapter;
	private Context context;
	private LoadingDialog progressDialog;
	private final static String TAG = "GlycosylatedActivity";
	/**
	 * Camera temp file inside the disk cache dir, renamed with a new timestamp after each capture.
	 */
	private File tempFile;
	/**
	 * True when showing another user's reports; refreshView then hides the add icon and uses
	 * noDataView instead of emptyView.
	 */
	private boolean readOnly;
	private Bundle extras;
	private LinearLayout emptyView;
	private LinearLayout noDataView;
	private Button addButton;
	private Dialog dialog;
	private ImageSourceDialog imagePicker;
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0; // 图片来源：拍照
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1; // 图片来源：相册
	private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2; // 请求Code：裁剪
	private static final int REQUEST_CODE_PREVIEW_PIC = 3;// 图片预览

	/**
	 * With requestJson true the fetch is only started here; its rows arrive later and call
	 * loadData(false), so the query below shows what the database already holds.
	 */
	private void loadData(boolean requestJson) {
		if (requestJson) {
			requestReportList();
		}
		picList = dbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport", extras.getString("report_book_id"));
		adapter.setData(picList);
		adapter.notifyDataSetChanged();
		refreshView();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		emptyView = (LinearLayout) findViewById(R.id.emptyView);
		noDataView = (LinearLayout) findViewById(R.id.noDataView);
		listView.setEmptyView(emptyView);
		addButton = (Button) findViewById(R.id.bottom_add);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		// The add button takes half the screen width, e.g. 540 px on a 1080 px wide display.
		addButton.setWidth((width / 2));
		extras = getIntent().getExtras();
		// A non-empty "did" extra selects read-only mode for that sn: long-press delete and the
		// right icon are turned off, and an empty result shows noDataView.
		if (extras != null && !TextUtils.isEmpty(extras.getString("did"))) {
			userSn = extras.getString("did");
			listView.setOnItemLongClickListener(null);
			hiddenRightIcon(true);
			readOnly = true;
			picList = dbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport", extras.getString("report_book_id"));
			if (picList.size() < 1) {
				noDataView.setVisibility(View.VISIBLE);
			}
		} else {
			readOnly = false;
			// Own reports: the sn comes from the active user; with no active user userSn stays
			// null.
			User user = appContext.getActiveUser();
			if (user != null){
				userSn =user.getSn();
			}
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					showDeleteDialog(position);
					return true;
				}
			});

			setRightIcon(R.string.glycosylated_activity_right_icon, new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adding needs the network because uploadPicture uploads right after the crop
					// screen.
					if (isNetworkUnavailable()) {
						return;
					}
					showImageDialog();
				}
			}, false);
			refreshView();
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putString("did", userSn);
				bundle.putString("report_book_id", extras.getString("report_book_id"));
				// Preview opens route 2222 with the tapped position, sn and book id; its result
				// comes back as REQUEST_CODE_PREVIEW_PIC and reloads the list.
				ActivityRouter.getInstance(GlycosylatedActivity.this).showActivityForResult(GlycosylatedActivity.this,
						2222, REQUEST_CODE_PREVIEW_PIC, bundle);

			}
		});

		// Created after the mode branch so it starts with the rows queried there.
		adapter = new PhysicalReportAdapter(context, picList, R.layout.pic_image_item);
		listView.setAdapter(adapter);
		diskCacheDir = CacheManager.getInstance(context).getDiskCacheDir(context);
		// Must follow the diskCacheDir lookup, since the temp file is created inside that
		// directory.
		generateTempFile();
		dialog = new Dialog(context, R.style.MediaDialog);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNetworkUnavailable()) {
					return;
				}
				showImageDialog();
			}
		});

	}

	/**
	 * Returns true after showing a toast when offline, so click handlers can return with one
	 * check.
	 */
	private boolean isNetworkUnavailable() {
		if (!CommonUtils.isNetworkConnected(this)) {
			ToastUtil.ToastMessage(this, getString(R.string.network_is_unavailable));
			return true;
		}
		return false;
	}

	/**
	 * 生成拍照所需的临时文件
	 */
	private void generateTempFile() {
		// Named "temp" plus the current millisecond count, so each call gives a new name.
		tempFile = new File(diskCacheDir, "temp" + String.valueOf(System.currentTimeMillis()));
	}

    /**
     * 请求报告列表数据到本地数据库
     */
    private void requestReportList() {
        // Without a book id nothing is fetched and only local rows are shown.
        if (extras == null || !extras.containsKey("report_book_id")){
            return;
        }

        Map<String,String> params = new HashMap<>();
        String report_book_id = extras.getString("report_book_id");
        // requireNonNull throws if the key is present but its value is null.
        Objects.requireNonNull(report_book_id);
        params.put("book_id", report_book_id);
        if (extras.containsKey("did")){
            String did = extras.getString("did");
            Objects.requireNonNull(did);
            // f_sn is sent only in read-only mode, asking for that user's reports.
            params.put("f_sn", did);// 用户Sn
        }
        RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.GET_REPORT_LIST_BY_BOOK, params, true, new app.net.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only status -200 counts as success; any other result leaves the database
                // unchanged.
                if (result == null || result.optInt("s") != -200)
                    return;
                try {
                    JSONObject data = result.optJSONObject("d");
                    if (data.has("report_list")){
                        JSONArray reportArray = data.optJSONArray("report_list");
                        for (int i=0;i<reportArray.length();i++){
                            JSONObject jsonObject = reportArray.getJSONObject(i);
                            // Each server row is stored under the current userSn so the local
                            // query finds it.
                            PicBeanInfo info = PicBeanInfo.fromJson(jsonObject,userSn);
                            dbManager.addPicInfoV2(info);
                        }
                        // loadData touches views, so the reload is moved onto the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData(false);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

	/**
	 * 关闭progressdialog
	 */
	private void dismissProgress() {
		// Posting to the handler lets callbacks close the dialog on the main thread, where the
		// handler field was created.
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 上传图片,先存本地,然后上传到服务器,回调返回网络路径是再存一份
	 * 
	 * @param imagePath
	 */
	private void uploadPicture(final String imagePath) {
		if (CommonUtils.isNetworkConnected(context)) {

			final PicBeanInfo picInfo = new PicBeanInfo();
			picInfo.setSn(userSn);
			picInfo.setLocalPath(imagePath);
			// Stored as Unix seconds, e.g. 1234567 ms becomes "1234"; formatData multiplies it
			// back by 1000.
			String date = String.valueOf(System.currentTimeMillis()/1000L);
			picInfo.setDate(date);
			picInfo.setFlag("physicalreport");
			picInfo.setDid(IdGenerator.newIdWithTag("physicalreport"));
			String report_book_id = extras.getString("report_book_id");
			Objects.requireNonNull(report_book_id);
			// parseInt throws NumberFormatException if the book id is not an integer.
			picInfo.setBookId(Integer.parseInt(report_book_id));
			// Saved before uploading, so the row stays local with no network path if the upload
			// fails; deletePicFromNetwork then deletes it only locally.
			dbManager.addPicInfoV2(picInfo);
			if (!progressDialog.isShowing() && !isFinishing()) {
				progressDialog.show(context, getString(R.string.under_up_image));
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("sn", picInfo.getSn());
			map.put("did", picInfo.getDid());
			map.put("time", picInfo.getDate());
			map.put("book_id", String.valueOf(picInfo.getBookId()));
			FileUploader.uploadFile(new UploadRequest(appContext, RelationUrls.UPLOAD_REPORT, map, picInfo.getLocalPath()),
					new app.util.OnResultListener() {
                        @Override
                        public void onResult(Map<String, String> result) {

                            // The result maps each local path to its server path; a missing or
                            // non-http value counts as failure.
                            String serverPath = result.get(picInfo.getLocalPath());
                            if (serverPath == null || !(serverPath.startsWith(HttpConstants.HTTP) || serverPath.startsWith("http://"))) {
                                ToastUtil.ToastMessage(context, context
                                        .getString(R.string.upload_to_network_error));
                                dismissProgress();
                                return;
                            }
                            // 将网络路径重新保存一份
                            picInfo.setNetworkPath(serverPath);
                            dbManager.updatePicInfo(picInfo);
                            // Raises the book's count and poster picture in the health JSON.
                            updateUserInfo(serverPath);
                            dismissProgress();
                            refreshView();
                            adapter.setData(picList);
                            adapter.notifyDataSetChanged();
                            listView.setSelection(0);
                        }
                    });

			// Added in memory at once so the new row shows during the upload; the callback's
			// refreshView swaps in a fresh query.
			picList.add(picInfo);
			adapter.setData(picList);
			listView.setSelection(0);
		} else {
			ToastUtil.ToastMessage(context, getString(R.string.network_is_unavailable));
		}
	}

	private void showDeleteDialog(final int position) {

		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.web_body_delete_dialog);

		Button btnCan = (Button) dialog.findViewById(R.id.btn_can);
		btnCan.setText(getResources().getString(R.string.cancel));
		Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
		btnSure.setText(getResources().getString(R.string.delete));
		LinearLayout relativeLayout = (LinearLayout) dialog.findViewById(R.id.dialog_content_ll);
		TextView txt_title = (TextView) dialog.findViewById(R.id.dialog_title);
		txt_title.setText(getResources().getString(R.string.sure_delete_report));
		// The dialog only needs its title and two buttons, so the content area is hidden.
		relativeLayout.setVisibility(View.GONE);

		btnCan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				refreshView();
				// The row is read from the adapter's data at the long-pressed position.
				PicBeanInfo info = (PicBeanInfo) adapter.getItem(position);
				adapter.deletePicFromNetwork(info, position);
			}
		});
		if (!dialog.isShowing() && !isFinishing()) {
			dialog.show();
		}
		// Width is screen width minus half of (screen width minus 570), e.g. 1080 - (1080 - 570) /
		// 2 = 825 px.
		dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - (CommonUtils.getScreenWidth(this) - 570) / 2, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 更新页面显示,当没数据是显示提示以及隐藏拍摄按钮.有数据时显示拍摄按钮
	 */
	final void refreshView() {
		// Reloads picList first so the empty checks below use current database rows.
		picList = dbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport", extras.getString("report_book_id"));
		if (!readOnly) {
			if (picList.size() < 1) {
				hiddenRightIcon(true);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				hiddenRightIcon(false);
				emptyView.setVisibility(View.GONE);
			}
			// A positive report_num extra keeps the right icon visible even when the local list is
			// empty.
			if (extras != null && extras.containsKey("report_num") && extras.getInt("report_num") > 0) {
				hiddenRightIcon(false);
			}
		} else {
			hiddenRightIcon(true);
			emptyView.setVisibility(View.GONE);
			if (picList.size() < 1) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	private void showImageDialog() {
		imagePicker.showDialog(REQUEST_CODE_PREVIEW_PIC);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Current milliseconds, passed as the name for the cropped image.
		String picName = String.valueOf(System.currentTimeMillis());
		Bundle bundle;
		switch (requestCode) {
		// Camera return: the captured URI is sent to the crop route 2218, which answers with
		// REQUEST_CODE_PICK_IMAGE_CROP.
		case 222: // 拍照返回
			if (imagePicker.getCaptureUri() != null) {
				if (resultCode == Activity.RESULT_OK) {
					bundle = new Bundle();
					bundle.putString("picName", picName);
					bundle.putString("capture_image_path", imagePicker.getCaptureUri().toString());
					bundle.putBoolean("isPreview", true);
					ActivityRouter.getInstance(context).showActivityForResult(GlycosylatedActivity.this, 2218,
							REQUEST_CODE_PICK_IMAGE_CROP, bundle);
					// A new temp file is prepared for the next capture.
					generateTempFile();
				}
			}
			break;
		// Album return: the picked URI goes to the same crop route as a camera photo.
		case 111: // 相册返回
			if (data != null && data.getData() != null) {
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = data.getData();
					bundle = new Bundle();
					bundle.putString("picName", picName);
					bundle.putBoolean("isPreview", true);
					bundle.putString("capture_image_path", uri.toString());
					ActivityRouter.getInstance(context).showActivityForResult(GlycosylatedActivity.this, 2218,
							REQUEST_CODE_PICK_IMAGE_CROP, bundle);
				}
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_CROP:
			if (data != null) {
				if (resultCode == Activity.RESULT_OK) {
					// The crop screen returns a File in the "capture_image_file" extra; its path
					// is uploaded.
					String filePath = ((File) data.getSerializableExtra("capture_image_file")).getPath();
					uploadPicture(filePath);
					MobclickAgent.onEvent(this, "c249");

				} else {
					// A crop that was not accepted only shows a toast asking the user to upload
					// again.
					ToastUtil.ToastMessage(context, getResources().getString(R.string.problem_upload_icon_again), Toast.LENGTH_SHORT);
				}
			}
			break;
		case REQUEST_CODE_PREVIEW_PIC:
			// After preview the list is reloaded from the database and scrolled to the top.
			picList = dbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport", extras.getString("report_book_id"));
			refreshView();
			adapter.setData(picList);
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Skips dismissing once the activity is finishing, when its window may already be
				// gone.
				if (!isFinishing()) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View rootView = LayoutInflater.from(this).inflate(R.layout.activity_glycosylated, null);
		setContentView(rootView);
		CommonUtils.setViewMargin(this, rootView);
		context = this;
		appContext = (AppContext) getApplicationContext();
		dbManager = UserDbManager.getInstance(context);
		progressDialog = LoadingDialog.getInstance();
		// initViews needs dbManager and appContext set first, since it queries rows and reads the
		// active user; imagePicker is first used only from clicks and results.
		initViews();
		loadData(true);
		imagePicker = new ImageSourceDialog(this);
	}

	@Override
	protected void onResume() {
		// Refreshes on each return to the screen so the empty views and icon match the database.
		refreshView();
		super.onResume();
	}

	/**
	 * Keeps its own picList reference and resets it to the activity's list after each refreshView,
	 * so both point at the same rows.
	 */
	class PhysicalReportAdapter extends BaseListAdapter<PicBeanInfo> {
		UserDbManager dbManager = null;
		private static final String TAG = "PhyscialReportAdapter";
		private Context context2;
		private AppContext appContext;

		public PhysicalReportAdapter(Context context, int layoutId) {
			super(context, null, layoutId);
			dbManager = UserDbManager.getInstance(context.getApplicationContext());
		}

		ArrayList<PicBeanInfo> picList;

		public PhysicalReportAdapter(Context context, ArrayList<PicBeanInfo> datas, int layoutId) {
			super(context, datas, layoutId);
			context2 = context;
			appContext = (AppContext) context.getApplicationContext();
			dbManager = UserDbManager.getInstance(context.getApplicationContext());
			picList = datas;
		}

		public void deletePicFromNetwork(PicBeanInfo info, int position) {
			// A row without a network path exists only locally and is removed from the database.
			// Otherwise the server delete runs first.
			if (info.getNetworkPath() == null || "".equals(info.getNetworkPath())) {
				// Local-only row: delete it from the database, requery through refreshView and
				// hand the new list to the adapter.
				dbManager.deletePicInfo(info);
				refreshView();
				picList = GlycosylatedActivity.this.picList;
				setData(picList);
				notifyDataSetChanged();
			} else {
				Map<String, String> params = new HashMap<>();
				params.put("did", info.getDid());
				params.put("book_id", String.valueOf(info.getBookId()));
				if (appContext.getActiveUser() != null) {
					params.put("token", appContext.getActiveUser().getAccessToken());
				}
				// The server answer is handled by DeleteReportListener, which removes the local
				// row only after a successful delete.
				RequestClientProvider.getClient(context).requestJsonData(RelationUrls.DELETE_REPORT, params, new DeleteReportListener(this, info));
			}
		}

		/**
		 * 请求删除图片回调
		 */
		class DeleteReportListener implements app.net.ResultCallback<JSONObject> {
			final PhysicalReportAdapter adapter;
			final PicBeanInfo info;

			DeleteReportListener(PhysicalReportAdapter adapter, PicBeanInfo info) {
				super();
				this.adapter = adapter;
				this.info = info;
			}

			@Override
			public void onSuccess(JSONObject result) {
				// The raw response goes to RequestHelper.requestComplete, which reports back
				// through DeleteResultCallback.
				RequestHelper.requestComplete(result, new DeleteResultCallback(this));
			}

			@Override
			public void onError(String error) {
				ToastUtil.ToastMessage(adapter.context, adapter.context.getString(R.string.request_error));
			}

			/**
			 * 请求删除图片回应
			 */
			class DeleteResultCallback implements RequestHelper.RequestCallback {
				final DeleteReportListener listener;

				DeleteResultCallback(DeleteReportListener listener) {
					super();
					this.listener = listener;
				}

				@Override
				public void error(int errorCode, String errorMsg) {
					ToastUtil.ToastMessage(listener.adapter.context, listener.adapter.context.getString(R.string.request_error));
				}

				@Override
				public void success(String result) {
					boolean status = false;

					// Only "true" or the code -200 count as success; any other text is a failed delete.
					if (!StringUtils.isEmpty(result) && ("true".equals(result) || "-200".equals(result))) {
						// Dropped from memory first; the book count goes down only if the database
						// delete returns true.
						listener.adapter.picList.remove(listener.info);
						status = listener.adapter.dbManager.deletePicInfo(listener.info);
						if (status) {
							listener.adapter.updateUserInfo(listener.info);
						}
						// The activity's list is requeried and the adapter is pointed at it again.
						refreshView();
						listener.adapter.picList = GlycosylatedActivity.this.picList;
						listener.adapter.setData(listener.adapter.picList);
						listener.adapter.notifyDataSetChanged();
					} else {
						ToastUtil.ToastMessage(listener.adapter.context, listener.adapter.context.getString(R.string.request_error));
					}
				}
			}
		}

		/**
		 * 格式化时间
		 *
		 * @param time
		 *            Unix时间戳
		 * @return 时间格式：xxxx年xx月xx日 xx:xx
		 */
		public String formatData(String time) {
			// convert keeps only the part before the space, so rows show the day without the time.
			Format format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			Long currentTime;
			try {
				// Seconds become milliseconds; any parse failure falls back to the current time.
				currentTime = Long.parseLong(time) * 1000L;
			} catch (Exception e) {
				currentTime = System.currentTimeMillis();
			}
			return format.format(currentTime);
		}

		@Override
		protected void convert(ViewHolder holder, PicBeanInfo p, int position) {
			String date = p.getDate();
			if (date != null) {
				holder.setText(R.id.report_date, formatData(date).split(" ")[0]);
			}
			RoundCornerImageView imageView = (RoundCornerImageView) holder.getView(R.id.pic_image_id);
			try {
				// The same placeholder is used while loading and on error, e.g. for a row that has
				// no network path yet.
				RequestClientProvider.getClient(context).loadImage(imageView, p.getNetworkPath(), R.drawable.img_default_bg, R.drawable.img_default_bg);

			} catch (Exception e) {
				LogUtils.printThrowable(e);
			}
		}

		/**
		 * 删除服务器图片后，更新数据库user_info信息里面的报告数量
		 * @param info
		 */
		public void updateUserInfo(PicBeanInfo info) {
			// Without a stored UserInfo for the sn there is no count to lower.
			UserInfo userInfo = dbManager.getUserInfoBySn(userSn);
			if (userInfo == null){
				return;
			}
			try {
				JSONArray jsonArray = new JSONArray(userInfo.getHealth());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// The entry id is compared as a string with the book id.
					if (jsonObject.optString("id").equals(String.valueOf(info.getBookId()))){
						// count is a decimal string, e.g. "3" becomes "2"; the break changes only
						// the first matching entry.
						jsonObject.put("count", String.valueOf(Integer.parseInt(jsonObject.optString("count")) - 1));
						jsonArray.put(i,jsonObject);
						break;
					}
				}
				// The whole array is written back; if no entry matched it is saved unchanged.
				userInfo.setHealth(jsonArray.toString());
				dbManager.updateUserInfoHeal(userInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 上传图片到服务器后，更新数据库user_info信息里面的报告数量
	 * @param url
	 */
	public void updateUserInfo(String url) {
		// Counterpart of the adapter's updateUserInfo, called after a successful upload.
		UserInfo userInfo = dbManager.getUserInfoBySn(userSn);
		if (userInfo == null){
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(userInfo.getHealth());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.optString("id").equals(extras.getString("report_book_id"))) {
					// Raises the count, e.g. "3" to "4", and stores the uploaded URL as
					// poster_pic.
					jsonObject.put("count", String.valueOf(Integer.parseInt(jsonObject.optString("count")) + 1));
					jsonObject.put("poster_pic", url);
					jsonArray.put(i, jsonObject);
					break;
				}
			}
			userInfo.setHealth(jsonArray.toString());
			dbManager.updateUserInfoHeal(userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
