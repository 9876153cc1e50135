/*
 * Shows the user tab of the main screen: a profile card for a signed-in user or a sign-in prompt
 * for a temporary one, plus tiles that open other screens through ActivityNavigator or
 * ModuleRouter. Taps arrive in onClick, which checks network and sign-in state before it routes. A
 * head photo change runs through onActivityResult: a camera or album result goes to the crop
 * screen, and the cropped file is uploaded by UploadHeadPhotoTask, which reports start and finish
 * to the shared handler. onResume and onActionReceive action 2 both refresh the card from the
 * application's active user.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import app.prefs.AppSettings;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.net.client.RequestClient;
import app.network2.HttpRequestHelper;
import com.mirelor.common.ui.StringListAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.rankinglist.router.RankingActivityRouter;
import app.api2.BitmapUtils;
import app.router.ModuleRouter;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** 主页面-用户模块
 */
public class UserMainFragment extends DNUFragmentBase implements View.OnClickListener {

	/**
	 * Position of this tab in MainActivity; onResume reports it through fragmentIndex.
	 */
	public static final int MAIN_FRAGMENT_INDEX = 3;

	/**
	 * Request codes matched in onActivityResult; the crop code is also handed to the crop screen
	 * so its result comes back to the crop case.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
	private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
	private static final int REQUEST_CODE_ADD_DOCTOR_CODE = 30;
	/**
	 * Message what values for handler around the upload; they share numbers with the request codes
	 * but travel through a different channel.
	 */
	private static final int UPLOAD_HEADPHOTO_START = 1;
	private static final int UPLOAD_HEADPHOTO_FINISH = 2;

	/**这个Fragment对应MainActivity的index编号**/
	private final int fragmentIndex = MAIN_FRAGMENT_INDEX;

	private final int secondIndex = 4;

	/** log tag */
	private static final String TAG = UserMainFragment.class.getName();
	/** 上下文 */
	Context context;
	/**
	 * Set in onCreateView; most methods read the active user from it on each call rather than from
	 * the activeUser snapshot taken there.
	 */
	AppContext appContext;
	/** 视图控制器 */
	LoadingDialog viewHelper;

	/** 头像View **/
	CircleHeadImageView headImage;
	// 图片目录
	String picDirectory = "/glucoapp/pic";

	/**
	 * Camera output target; when set, the camera case crops the file at this Uri, otherwise it
	 * falls back to the bitmap in the result extras.
	 */
	Uri photoUri;

	/** 用户卡户 */
	private UserCard userCard;
	/** 完善健康信息 */
	private TextWithIcon healthInfoItem;
	/**登录按钮**/
	private Button attendLoginButton;

	/**登录用户界用户信息卡片**/
	private LinearLayout loginUserCardLayout;
	/**非登录用户引导填写信息提示页**/
	private LinearLayout notLoginCardLayout;
	/**
	 * Shown or hidden on every onResume from the hide flags in AppSettings.
	 */
	private View shopMallBadge;
	private View treasureBadge;
	private AppSettings appSettings;
	/**激活用户信息 **/
	private User activeUser;

	/**
	 * 页面更新
	 * */
	private void updateUserView(){
		appContext.getActiveUser();
		// A temporary user sees the sign-in prompt card; only a non-temporary user gets name,
		// signature and health percent filled in.
		if(appContext.getActiveUser().isTemp()){
			loginUserCardLayout.setVisibility(View.GONE);
			notLoginCardLayout.setVisibility(View.VISIBLE);
		}else{
			loginUserCardLayout.setVisibility(View.VISIBLE);
			notLoginCardLayout.setVisibility(View.GONE);
			updateCardInfo();
			healthInfoItem.setSubViewStr(getHealthInfoText());
		}
		// The head photo is requested in both branches, keyed by the active user's sn.
		RequestClient.getClient(context).loadImage(headImage, UserUrls.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()));
	}



	/**
	 * 绑定视图组件
	 *
	 * @param v
	 *            父视图
	 */
	private void bindViews(final View v) {
		// Looks up views and sets this fragment as their click listener, so every tap lands in
		// onClick's switch by view id; must run before updateUserView or onResume, which use these
		// fields.
		loginUserCardLayout = (LinearLayout) v.findViewById(R.id.login_user_show_card_layout);
		notLoginCardLayout = (LinearLayout) v.findViewById(R.id.not_login_user_show_card_layout);
		userCard = (UserCard) v.findViewById(R.id.login_user_self_card);

		// Both the head image and the card get listeners; onClick tells them apart by view id.
		headImage = userCard.getImageView();
		headImage.setOnClickListener(this);
		userCard.setOnClickListener(this);

		healthInfoItem = (TextWithIcon) v.findViewById(R.id.login_user_heath_info_finish);

		healthInfoItem.setOnClickListener(this);

		attendLoginButton = (Button) v.findViewById(R.id.user_attend_login_button);
		attendLoginButton.setOnClickListener(this);
		/**免费试条**/
		Button freeStripsButton = (Button) v.findViewById(R.id.free_strips);


		View shopMall = v.findViewById(R.id.more_fragment_shop_mall);
		View treasure = v.findViewById(R.id.treasure);
		View ranking = v.findViewById(R.id.rankinglist);
		View invitefriends = v.findViewById(R.id.invitefriends);
		View rankingApricot = v.findViewById(R.id.ranking_apricot);
		View commonSense = v.findViewById(R.id.common_sense);
		shopMall.setOnClickListener(this);

		treasure.setMinimumHeight(ranking.getWidth());
		treasure.setOnClickListener(this);

		ranking.setMinimumHeight(ranking.getWidth());
		ranking.setOnClickListener(this);
		invitefriends.setOnClickListener(this);
		rankingApricot.setOnClickListener(this);
		freeStripsButton.setOnClickListener(this);
		commonSense.setOnClickListener(this);


		// Kept in fields because onResume toggles them each time the tab comes back.
		shopMallBadge = v.findViewById(R.id.more_fragment_shop_mall_badge);
		treasureBadge = v.findViewById(R.id.more_fragment_treasure_badge);
	}

    private void requestDoctorSearch(String url){
        // Message 3 goes to handler before the request starts; the JSON reply is handled by
        // JsonResponseListener.
        handler.sendEmptyMessage(3);
        RequestClient.getClient(appContext).requestJsonData(url,null,new JsonResponseListener(this));
    }
	
	/**
	 * Uploads one cropped head photo off the main thread and posts the outcome to handler; only
	 * the first file passed to execute is used.
	 */
	private class UploadHeadPhotoTask extends AsyncTask<File, Integer, Boolean> {

		/***
		 * 上传头像
		 */
		protected Boolean uploadHeadPhoto(File... imgFiles) {
			// Sent from the background thread at the start of doInBackground, before the network
			// call.
			handler.sendEmptyMessage(UPLOAD_HEADPHOTO_START);
			try {
				String activeUserSn = appContext.getActiveUser().getSn();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("sn", activeUserSn);
				HashMap<String, File> imgs = new HashMap<String, File>();
				imgs.put("Filedata", imgFiles[0]);
				// Multipart post with the user's sn as a form field and the image under the field
				// name Filedata; the reply is parsed as JSON.
				String jsonString = HttpRequestHelper.post(appContext, UserUrls.uploadHeadPhoto, params, imgs);
				JSONObject jsonObject = new JSONObject(jsonString);
				// Success only when state is exactly ok; a missing state gives an empty string
				// from optString and counts as failure, as do AppException and JSONException
				// below.
				String resultStateString = jsonObject.optString("state");
				// 请求成功
				return "ok".equals(resultStateString);

			} catch (AppException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Runs on the main thread from onPostExecute and sends UPLOAD_HEADPHOTO_FINISH with obj ok
		 * or err so the handler can tell the outcomes apart.
		 */
		protected void onUploadResult(Boolean success) {
			Message localMessage = handler.obtainMessage();
			localMessage.what = UPLOAD_HEADPHOTO_FINISH;
			if (success) {
				localMessage.obj = "ok";
			} else {
				localMessage.obj = "err";
			}
			handler.sendMessage(localMessage);
			super.onPostExecute(success);
		}

		@Override
		protected Boolean doInBackground(File... params) {
			return uploadHeadPhoto(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onUploadResult(result);
		}
	}
	
	/**
	 * 更新标题栏
	 */
	private void updateTitleBar() {
		// All title bar changes are skipped while the fragment is detached, because getActivity
		// then returns null.
		BaseActivity ba = (BaseActivity) getActivity();
		if (ba != null){
			ba.setTitle(R.string.user_title);
			ba.setTitleColor(Color.BLACK);
			ba.setRightIcon(R.string.icon_string_settings, new SettingsClickListener(this), true);
			if (!("glucoapp").equals("iran")) {
				AppContext app = (AppContext) ba.getApplicationContext();
				// The scan icon appears only for a real signed-in user; a missing or temporary
				// active user gets the left icon cleared, so a user switch shows on the next
				// onResume.
				if (app.getActiveUser() == null || app.getActiveUser().isTemp()) {
					ba.clearLeftIcon();
				} else {
					ba.setLeftImage(R.drawable.scan, new ScanClickListener(this), true);
				}
			}
		}
	}
	/**
	 * 更新用户卡户中各项信息
	 * */
	private void updateCardInfo(){
		userCard.setName(appContext.getActiveUser().getName());
		userCard.setSign(appContext.getActiveUser().getSignature());
	}

	@Override
	public void onClick(View view) {
		// Routes by view id; several cases return early, without navigating, when the network is
		// down or the user is temporary.
		switch (view.getId()) {
			//用户卡片点击头像
			case R.id.user_card_imageview_head_photo:
				// Builds a list dialog from the head photo string array; HeadPhotoItemListener
				// receives the dialog along with this fragment so it can act on the chosen row.
				String[] strL = getResources().getStringArray(R.array.user_card_head_photo_dialog_content);
				Dialog wheelViewDialog = new Dialog(getActivity(), R.style.WheelDialog);
				wheelViewDialog.setContentView(R.layout.common_simple_listview_layout);
				ListView listView = (ListView) wheelViewDialog.findViewById(R.id.common_simple_listview_id);
				listView.setAdapter(new StringListAdapter(getActivity(), strL));
				listView.setOnItemClickListener(new HeadPhotoItemListener(this,wheelViewDialog));
				Window dialogWindow = wheelViewDialog.getWindow();
				// setLayout takes pixels: on a 1080 px wide screen the dialog is 980 px wide, with
				// height wrapping the list.
				dialogWindow.setLayout(CommonUtils.getScreenWidth(getActivity()) - 100, LayoutParams.WRAP_CONTENT);
				if (!wheelViewDialog.isShowing()) {
					// Shows only when the host activity exists and is not finishing.
					if(getActivity() != null && !getActivity().isFinishing()){
						wheelViewDialog.show();
					}
				}
				break;
			//用户卡片点击
			case R.id.login_user_self_card:
				ActivityNavigator.getInstance(getActivity()).showActivity(2205);
				break;

			//完善信息
			case R.id.login_user_heath_info_finish:
				ActivityNavigator.getInstance(getActivity()).showActivity(2206);
				break;
			//免费登录
			case R.id.user_attend_login_button:
				ActivityNavigator.getInstance(getActivity()).showActivity(2201);
				break;
			//商城
			case R.id.more_fragment_shop_mall:
				// The store event is logged before the network check, so it counts taps even when
				// offline.
				MobclickAgent.onEvent(getActivity(), EventIds.STORE);
				if (!isNetworkAvailable()) {
					ToastUtils2.showToast(getActivity(),R.string.network_not_connected_tips, ToastUtils2.DNUSHORT);
					return;
				}
				ActivityNavigator.getInstance(getActivity()).showActivity(3000);
				break;
			//知识库
			case R.id.treasure:
				MobclickAgent.onEvent(getActivity(), EventIds.KNOWLEDGE);
				ActivityNavigator.getInstance(getActivity()).showActivity(6000);
				break;
			case R.id.ranking_apricot:
				if (!isNetworkAvailable()) {
					ToastUtils2.showToast(getActivity(),R.string.network_not_connected_tips, ToastUtils2.DNUSHORT);
					return;
				}
				// Order of checks: network first, then a temporary user gets the login dialog; the
				// analytics event is logged only after both pass.
				if(appContext.getActiveUser().isTemp()){
					CommonUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_xing_info_context));
					return;
				}
				MobclickAgent.onEvent(getActivity(), EventIds.APRICOT);
				ModuleRouter.getInstance(getActivity()).showActivity(2223);
				break;
			case R.id.free_strips:
				// Free strips need sign-in but have no network check.
				if(appContext.getActiveUser().isTemp()){
					CommonUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_xing_free_context));
					return;
				}
				ModuleRouter.getInstance(getActivity()).showActivity(19102);
				break;
			case R.id.rankinglist:
				if (!isNetworkAvailable()) {
					ToastUtils2.showToast(getActivity(),R.string.network_not_connected_tips, ToastUtils2.DNUSHORT);
					return;
				}
				ActivityNavigator.getInstance(getActivity()).showActivity(9000);
				break;
			case R.id.invitefriends:
				if (!isNetworkAvailable()) {
					ToastUtils2.showToast(getActivity(),R.string.network_not_connected_tips, ToastUtils2.DNUSHORT);
					return;
				}
				if(appContext.getActiveUser().isTemp()){
					CommonUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_invite_context));
					return;
				}
				ActivityNavigator.getInstance(getActivity()).showActivity(14000);
				break;
			case R.id.common_sense:
				ModuleRouter.getInstance(getActivity()).showActivity(6004);
				break;
			default:
				break;
		}
	}

	private boolean isNetworkAvailable(){
		return CommonUtils.isNetworkConnected(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout parameters are not resolved against
		// container.
		View mView = inflater.inflate(R.layout.user_main_fragment, null);
		// Context, app context and settings are set here, so bindViews, onResume and the click
		// cases can rely on them once the view exists.
		context = getActivity();
		appContext = (AppContext) context.getApplicationContext();
		appSettings = AppSettings.getInstance(appContext);
		activeUser = appContext.getActiveUser();
		//绑定视图组件
		bindViews(mView);

		viewHelper = LoadingDialog.getInstance();

		return mView;
	}

	/**
	 * Receives the upload start and finish messages and message 3 from requestDoctorSearch.
	 */
	Handler handler = new MainHandler(this);

	/** 用户信息完善百分比 */
	private String getHealthInfoText() {
		String per = getResources().getString(R.string.data_user_info_input_per);
		float percent = CommonUtils.getHealthInfoPercent(appContext);
		// Locale.US keeps the decimal separator a point whatever the device language; the resource
		// string must hold one float placeholder.
		per = String.format(Locale.US,per, percent);
		return per;
	}
	
	@Override
	public void onActionReceive(int action, Bundle values) {
		super.onActionReceive(action, values);
		// Action 2 refreshes the card; other actions only reach the base class.
		if(action == 2){
			updateUserView();
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("kai", "resultCode:" + resultCode + "-----------requestCode:" + requestCode);
        // Photo flow: a camera or album result goes to the crop screen (route 2218) under
        // REQUEST_CODE_PICK_IMAGE_CROP, and the crop result file is then uploaded.
        switch (requestCode) {
        case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
            if (photoUri != null) {
                String photoUriPath = BitmapUtils.getRealFilePath(getActivity(), photoUri);
                Bundle mBund = new Bundle();
                mBund.putString("capture_image_path", photoUriPath);
                ModuleRouter.getInstance(getActivity()).showActivityForResult(this, 2218, REQUEST_CODE_PICK_IMAGE_CROP, mBund);
                break;
            }
            // 没有拍照Uri时，取Intent中返回的图片数据
            if (data == null) {
            	break;
			}
			Bundle mBundle = data.getExtras();
			if (mBundle == null) {
				break;
			}
			// The bitmap found in the extras under data is passed to the crop screen as a
			// Parcelable instead of a path.
			Bitmap bitmap = (Bitmap) mBundle.get("data");
			Bundle capture_image_Bundle = new Bundle();
			capture_image_Bundle.putParcelable("capture_image", bitmap);
			ModuleRouter.getInstance(getActivity()).showActivityForResult(this, 2218, REQUEST_CODE_PICK_IMAGE_CROP, capture_image_Bundle);

			break;

        case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
			if (data != null) {
				Uri uriData = data.getData();
				if (uriData != null) {
					Bundle album_image_Bundle = new Bundle();
					album_image_Bundle.putString("capture_image_path", BitmapUtils.getRealFilePath(getActivity(), uriData));
					ModuleRouter.getInstance(getActivity()).showActivityForResult(this, 2218, REQUEST_CODE_PICK_IMAGE_CROP, album_image_Bundle);
				}
			}
			break;
        case REQUEST_CODE_PICK_IMAGE_CROP:
        	// -1 is Activity.RESULT_OK; a cancelled crop or missing data does nothing.
        	if (data == null || resultCode != -1) {
        		break;
			}
			File capture_image_file = (File) data.getSerializableExtra("capture_image_file");
			// A missing file shows the deleted-photo toast instead of uploading.
			if (capture_image_file != null) {
				new UploadHeadPhotoTask().execute(capture_image_file);
			} else {
				ToastUtils.ToastMessage(getActivity(),getResources().getString(R.string.user_card_head_photo_dialog_deleted), Toast.LENGTH_SHORT);
			}
			break;
        case REQUEST_CODE_ADD_DOCTOR_CODE:
			// Scan result: the scanned text arrives in the extras under result.
			if (resultCode != Activity.RESULT_OK || data == null) {
				break;
			}
			Bundle extras = data.getExtras();
			if (extras ==null) {
				break;
			}
			//扫描到的内容
			String result = extras.getString("result");
			if (!isNetworkAvailable()) {
				ToastUtils2.showToast(getActivity(),
						R.string.network_not_connected_tips,
						ToastUtils2.DNUSHORT);
				// This return also skips super.onActivityResult, unlike the break paths.
				return;
			}
			Bundle requestBundle = new Bundle();
			if(StringUtils.isEmpty(result)){
				ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.user_sweep_mirelor_app));
				break;
			}
			// A doctor search link is requested as is with &app appended; any other text must be
			// JSON holding C_R_P, whose C_R_U and C_R_SN values open ranking screen 9001 as name
			// and uid. Text that is not JSON, or JSON without C_R_P, shows the same toast as empty
			// text.
			if(result.contains("activity.php?find.doctor&index")){
					requestDoctorSearch(result+"&app");
					break;
			}
            try{
                JSONObject re=new JSONObject(result);
                if(re.has("C_R_P")){
                    requestBundle.putString("name",re.optString("C_R_U"));
                    requestBundle.putString("uid",re.optString("C_R_SN"));
                    RankingActivityRouter.getInstance(context).showActivity(9001,requestBundle);
                }else{
                    ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.user_sweep_mirelor_app));
                    break;
                }
            }catch (JSONException e){
                e.printStackTrace();
                ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.user_sweep_mirelor_app));
                break;
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onResume() {
        super.onResume();

		// Badge visibility is recomputed on each resume, so changed settings show without
		// recreating the view.
		if (appSettings.getHideShop()){
			shopMallBadge.setVisibility(View.GONE);
		} else {
			shopMallBadge.setVisibility(View.VISIBLE);
		}
		if (appSettings.getHideTreasure()) {
			treasureBadge.setVisibility(View.GONE);
		} else {
			treasureBadge.setVisibility(View.VISIBLE);
		}

        // Requires the host to be MainActivity; any other host throws ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
		// Registers this fragment with the activity and reports tab index 3 before the title and
		// card are refreshed.
		activity.putReceive(this);
		// 标记当前是在主页中的第几个Fragment
		activity.setCurrentFragmentIndex(fragmentIndex);
        RequestClient.getClient(context).loadImage(headImage, UserUrls.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()));
		// 更新标题
        updateTitleBar();

		updateUserView();
    }

}
