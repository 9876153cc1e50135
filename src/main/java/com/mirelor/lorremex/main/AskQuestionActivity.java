/*
 * Lets the user write a question with a subject, content, an anonymity flag and optional photos,
 * then uploads the photos and posts the question as a signed request. A submit tap runs the
 * network check, the canSubmit guard, validateAndSubmit, uploadPicturesThenSubmit and finally
 * submitQuestion. On server success, submitQuestion broadcasts a refresh, clears the cached draft
 * and finishes. The picked photo paths live in the static lists of PhotoBitmapUtils, which the
 * grid adapter, draft saving and upload all read and which onDestroy empties. Leaving with any
 * input offers to discard or save a JSON draft under cacheKey, and restoreDraft loads it back on
 * the next onCreate.
 */
package com.mirelor.lorremex.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lorremex.LorreMexApi;
import app.doctor.LorreMexUrls;
import app.json.GsonParser;
import app.log.LogUtils;
import app.navigation.ActivityNavigator;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResponseCallback;
import app.photopicker.FileUtils;
import app.photopicker.PhotoBitmapUtils;
import app.photopicker.PhotoGridAdapter;
import app.router.ModuleRouter;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.ImageSourceDialog;
import app.util.ResultCallback;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.lorremex.main.addpicture.AddPictureGridView;
import com.mirelor.lorremex.main.addpicture.PhotoActivity;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity implements View.OnClickListener {

	public static final float LEAST_PERCENT = 0.3F;
	
	private final String tag = AskQuestionActivity.class.getSimpleName();
	
	/**
	 * Compared with the health-info percent formatted to one decimal in Locale.US, so 100 (or
	 * 99.96, which rounds up) gives "100.0" and hides the tip in onResume.
	 */
	private final String fullPercent = "100.0";
	
	/**
	 * 最大主题字数
	 */
	private final int maxSubjectLength = 30;

	
	/**
	 * 最大内容字数
	 */
	private final int maxContentLength = 480;

	/**
	 * 提示文字
	 */
	private TextView hintText;

	/**
	 * 图片是否改变
	 */
	private boolean photosChanged = false;

	/**
	 * 选择图片来源弹框
	 */
	private ImageSourceDialog photoPicker;
	/**
	 * 内容输入框
	 */
	private EditText contentEdit;

	/**
	 * 是否匿名
	 */
	private CheckBox invisibleCheck;

	/**
	 * 是否需要提示
	 */
	private boolean showHints = true;

	/**
	 * 问医生记录的按钮
	 */
	private LinearLayout historyLayout;

	/**
	 * 选择医生的按钮
	 */
	private LinearLayout doctorLayout;

	/**
	 * 选择医生时传递的医生id
	 */
	private String chosenDocId = "22";

	/**
	 * 默认选中的健康管家 22
	 */
	private String docid = "22";

	/**
	 * 选中的健康管家姓名
	 */
	private String docName;


	private final int albumRequestCode = 1;// 相册

	private final int cameraRequestCode = 2;// 相机

	/**
	 * Shows the picked photos plus an add cell at the position equal to the bitmap count; touching
	 * empty grid space moves focus to the content box.
	 */
	private AddPictureGridView photoGrid;
	/**
	 * 展现图片列表的适配器
	 */
	PhotoGridAdapter photoGridAdapter;

	/**
	 * 主题
	 */
	private EditText subjectEdit;
	private CheckBox twoCheck;
	private CheckBox threeCheck;

	/**
	 * While false, a tap on the doctor row opens screen 10009; when true it opens 10012 with
	 * chosenDocId and docName.
	 */
	private boolean hasDoctor;

	/**
	 * Key of the draft JSON in CacheManager; writing an empty string to it is how the draft is
	 * cleared, and restoreDraft treats empty as no draft.
	 */
	private final String cacheKey = AskQuestionActivity.class.getSimpleName() + "_CACHE_ID";

	private CacheManager cache;

	/**
	 * Guards against duplicate submissions: set false once a request is sent and back to true in
	 * both response callbacks.
	 */
	private boolean canSubmit = true;

	private LoadingDialog loadingDialog;

	/**
	 * Lets the upload and request callbacks post UI work: what 1 only dismisses the loading
	 * dialog, while what 2 also shows the photo upload failure toast. Dismissal is skipped when
	 * finishing or when the dialog is not showing, so repeated messages do no harm.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					// 隐藏 loading
					if (!isFinishing()&&loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					break;
				case 2:
					if (!isFinishing()&&loadingDialog!=null&&loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtils2.showToast(getBaseContext(),R.string.excep_upload_photo_failure,Toast.LENGTH_LONG);
					break;
				default:
					break;
			}
		}
	};

	private boolean isNetworkConnected(){
		return CommonUtils.isNetworkConnected(getBaseContext());
	}

	/**
	 * With no photos it submits at once with a null image array. Otherwise it shows the loading
	 * dialog and uploads every path in the shared list, and the result map is read as uploaded URL
	 * keyed by local path.
	 */
	private void uploadPicturesThenSubmit() {
		if (PhotoBitmapUtils.getDrr().size() == 0) {//不上传图片
			submitQuestion(null);
		} else {
			if (!loadingDialog.isShowing()&&!isFinishing()) {
				loadingDialog.show(this, getResources().getString(R.string.community_send_pic_please_wait), false);
			}
			final AppContext applicationContext = (AppContext) getApplicationContext();
			// Sized from the path list when the upload starts, and filled in the callback by the
			// same positions, so the list must not change while the upload runs.
			final String[] uploaded = new String[PhotoBitmapUtils.getDrr().size()];
			FileUploader.uploadFile(applicationContext, LorreMexUrls.uploadPhoto_askquestion, PhotoBitmapUtils.getDrr(), new ResultCallback() {
				@Override
				public void onResult(final Map<String, String> result) {
					boolean isSuccess = true;
					for (int i = 0; i < PhotoBitmapUtils.getDrr().size(); i++) {
						String imageUrl = PhotoBitmapUtils.getDrr().get(i);
						uploaded[i] = result.get(imageUrl);
						// A result equal to the local path marks that file as not uploaded. Each
						// such file posts message 2, so two failed paths post it twice, and the
						// question is not submitted.
						if(imageUrl.equals(uploaded[i])){//上传失败
							uiHandler.sendEmptyMessage(2);
							isSuccess = false;
						}
					}
					if(isSuccess) {
						submitQuestion(uploaded);
					}
				}
			});
		}
	}

	/**
	 * Calls the base back handling directly, bypassing the override below so the exit dialog is
	 * not shown again.
	 */
	private void finishWithoutSaving(){
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		handleExit();
	}

	@Override
	public void onBackClick(){//处理点击返回按钮
		handleExit();
	}

	/**
	 * Exits at once and clears any saved draft only when there are no photos, both fields are
	 * empty and anonymity is unchecked; if any of these is set, the discard-or-save dialog is
	 * shown.
	 */
	private void handleExit(){
		if (PhotoBitmapUtils.getDrr().isEmpty()&& TextUtils.isEmpty(contentEdit.getText())
				&&TextUtils.isEmpty(subjectEdit.getText())&&!invisibleCheck.isChecked()){
			cache.writeCacheString("",cacheKey);
			finishWithoutSaving();
		}else {
			showExitConfirm();
		}
	}

	@Override
	protected void onResume() {
		if(fullPercent.equals(String.format(Locale.US,"%.1f",CommonUtils.getHealthInfoPercent(this)).trim())){//=100
			findViewById(R.id.add_health_tip).setVisibility(View.INVISIBLE);
		}else {
			TextView percentTip = (TextView) findViewById(R.id.add_health_percent);
			percentTip.setText(getString(R.string.healthinfo_percent_info,CommonUtils.getHealthInfoPercent(this)));
		}
		// Refreshes the grid so that photos added to the shared list in onActivityResult, which
		// runs before onResume, appear on return.
		if (photoGridAdapter!=null){
			photoGridAdapter.update();
		}
		super.onResume();
	}

	/**
	 * Refills the fields from the cached JSON. Photos replace the shared path list only when the
	 * draft holds at least one, and the grid is then refreshed.
	 */
	private void restoreDraft(){
		String content = cache.readCacheString(cacheKey);
		if (TextUtils.isEmpty(content)){
			return;
		}
		GsonParser parser = new GsonParser();
		QuestionDraft draft = parser.fromJson(content,QuestionDraft.class);
		if (draft!=null){
			contentEdit.setText(draft.getContent());
			subjectEdit.setText(draft.getSubject());
			// A stored value of 1 checks the box; any other value leaves it unchecked.
			invisibleCheck.setChecked(draft.getInvisible()==1?true:false);
			if (draft.getPics()!=null&&!draft.getPics().isEmpty()){
				PhotoBitmapUtils.setDrr(draft.getPics());
				photoGridAdapter.update();
			}
		}
	}

	/**
	 * Renders a bold title, a line break and the explanatory text from HTML for the exit dialog.
	 */
	private Spanned buildExitMessage(){
		String message = "<b>"+getResources().getString(R.string.sure_to_leave)+"</b>"+"<br>";
		return Html.fromHtml(message+getResources().getString(R.string.leave_tip_content));
	}

	/**
	 * Checks the subject, then the content, then the health-info percent. The first failure shows
	 * a toast and stops, and an empty field also gets focus.
	 */
	private void validateAndSubmit(){
		if (StringUtils.isEmpty(subjectEdit.getText().toString())) {
			ToastUtil.ToastMessage(this, getResources().getString(R.string.ask_question_subject_hint));
			subjectEdit.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			ToastUtil.ToastMessage(this, getResources().getString(R.string.ask_question_top_tip));
			contentEdit.requestFocus();
			return;
		}
		float percent = CommonUtils.getHealthInfoPercent(this);
		// The threshold sits just above 30, so a percent of exactly 30.0 still fails; the toast
		// shows the limit formatted as "30.0%".
		if(percent < 30.000002F){
			ToastUtil.ToastMessage(this, getResources().getString(R.string.question_percent_lack, String.format(Locale.US, "%.1f", 30.000002F) + "%"));
			return;
		}
		MobclickAgent.onEvent(this, "c60");
		uploadPicturesThenSubmit();
	}

	/**
	 * Stores the content without whitespace, the raw subject, the anonymity flag as 1 or 0 and the
	 * current photo paths as JSON, then leaves the screen.
	 */
	private void saveDraft(){
		GsonParser parser = new GsonParser();

		QuestionDraft draft = new QuestionDraft();

		// The pattern \s* strips every space, tab and line break, so "a b\nc" is saved as "abc";
		// submitQuestion sends the content the same way.
		draft.setContent(contentEdit.getText().toString().replaceAll("\\s*", ""));
		draft.setSubject(subjectEdit.getText().toString());
		draft.setInvisible(invisibleCheck.isChecked()?1:0);
		if (invisibleCheck.isChecked()){
			MobclickAgent.onEvent(this,"c237");
		}
		// Serialized right below, so the paths are captured before onDestroy empties the shared
		// list.
		draft.setPics(PhotoBitmapUtils.getDrr());
		String content = parser.toJson(draft);
		cache.writeCacheString(content,cacheKey);
		finishWithoutSaving();
	}

	/**
	 * The left button discards: it clears the cached draft and leaves. The right button calls
	 * saveDraft, which also leaves.
	 */
	private void showExitConfirm(){
		CommonUtils.showTwoButtonDialog(this, buildExitMessage(), new CommonUtils.LeftButtonListener() {

					@Override
					public void onLeftButtonClick(View v) {
						//finish
						cache.writeCacheString("",cacheKey);
						finishWithoutSaving();
					}
				}, new CommonUtils.RightButtonListener() {

					@Override
					public void onRightButtonClick(View v) {
						//saveDraft
						saveDraft();
					}
				});
	}

	/**
	 * restoreDraft runs last because it writes into the edit texts, checkbox and adapter set up
	 * here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ask_question);
		cache = CacheManager.getInstance(this);
		loadingDialog = LoadingDialog.getInstance();

		((Button) findViewById(R.id.btn_submit_question)).setOnClickListener(this);

		findViewById(R.id.add_health_tip).setOnClickListener(this);

		photoGrid = (AddPictureGridView)findViewById(R.id.gp_care_detail_photos);
		// A transparent selector, so tapping a cell shows no highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		photoGrid.setOnTouchInvalidPositionListener(new AddPictureGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				contentEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(contentEdit,InputMethodManager.SHOW_FORCED);
				return true;
			}
		});
		photoGridAdapter = new PhotoGridAdapter(this, true);
		photoGridAdapter.update();

		photoGridAdapter.setListner(new PhotoGridAdapter.OnDeleteListener() {//照片点击删除按钮后的监听
			@Override
			public void delete(String url) {
			}
		});

		photoGrid.setAdapter(photoGridAdapter);

		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(AskQuestionActivity.this,"addphoto");
				// The cell right after the last bitmap is the add button. With 2 photos, position
				// 2 opens the source dialog, and positions 0 and 1 open the preview with that
				// index.
				if(position == PhotoBitmapUtils.getBmp().size()){
					// Created once and reused, because onActivityResult later reads the capture
					// Uri from this same dialog.
					if(photoPicker == null){
						photoPicker = new ImageSourceDialog(AskQuestionActivity.this);


					}
					photoPicker.showDialog(3);
				}else {//否则查看大图
					Intent inent = new Intent(AskQuestionActivity.this,
							PhotoActivity.class);
					inent.putExtra("ID", position);
					startActivity(inent);
				}
			}
		});

		invisibleCheck = (CheckBox) findViewById(R.id.cb_ask_ask_doctor_invisible);

		doctorLayout = (LinearLayout) findViewById(R.id.layout_ask_question_doctor);

		//图片数量标志
		hintText = (TextView) findViewById(R.id.tText);

		historyLayout = (LinearLayout) findViewById(R.id.layout_ask_question_his);
		historyLayout.setOnClickListener(this);

		doctorLayout.setOnClickListener(this);

		twoCheck =(CheckBox) findViewById(R.id.cb_ask_ask_doctor_two);

		threeCheck = (CheckBox) findViewById(R.id.cb_ask_ask_doctor_three);


		//主题
		subjectEdit = (EditText) findViewById(R.id.et_ask_question_subject);
		//内容
		contentEdit = (EditText) findViewById(R.id.et_ask_question_content);
		// Each watcher trims its own field, to 30 characters for the subject and 480 for the
		// content.
		subjectEdit.addTextChangedListener(new MaxLengthWatcher(subjectEdit,maxSubjectLength));
		contentEdit.addTextChangedListener(new MaxLengthWatcher(contentEdit,maxContentLength));
		//解决外层滚动和输入框滚动的冲突
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the finger is down, the outer scrolling parent is stopped from taking the
				// gesture, so the text box can scroll. ACTION_UP hands the gesture back, and
				// returning false still lets the EditText handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if ((event.getAction() & MotionEvent.ACTION_MASK)
						== MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}

				return false;
			}
		});

		restoreDraft();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Posts the question with the active user's access token. Without an active user it returns
	 * before showing the loading dialog or sending anything.
	 */
	private void submitQuestion(String[] imgs) {
		// 获取 AccessToken
		AppContext appConext = (AppContext) getApplicationContext();
		User activeUser = appConext.getActiveUser();
		if (activeUser==null){
			return;
		}

		//显示loading
		if(!loadingDialog.isShowing()&& !isFinishing()){
			loadingDialog.show(this, getResources().getString(R.string.please_wait), false);
		}

		HashMap<String, String> params = new HashMap<>();
		// Request time in whole seconds; the same string goes into the signature.
		String time_str = String.valueOf(System.currentTimeMillis() / 1000);
		String token = activeUser.getAccessToken();
		params.put("token", token);
		params.put("ctime", time_str);

		JSONObject cdata = new JSONObject();
		try {
			cdata.put("subject", subjectEdit.getText().toString());
			cdata.put("content", contentEdit.getText().toString().replaceAll("\\s*", ""));
			cdata.put("invisible", String.valueOf(invisibleCheck.isChecked() ? 1 : 0));
			cdata.put("docId", docid);
			if (imgs != null){
				GsonParser mParser = new GsonParser();
				// The uploaded URL array is nested inside cdata as a JSON string. The key is left
				// out entirely when imgs is null.
				cdata.put("pic", mParser.toJson(imgs));
			}
		} catch (final JSONException e) {
			LogUtils.printThrowable(e);
		}
		params.put("cdata", cdata.toString());
		// The signature is the MD5 of the MD5 of ctime, cdata text and token, followed by a fixed
		// suffix. The cdata text signed here must be the same text sent as the cdata parameter.
		String sign = StringUtils.MD5((StringUtils.MD5(time_str + cdata.toString() + token) + "API_SECRET_PLACEHOLDER"));
		params.put("csign", sign);

		RequestClientProvider.getClient(appConext).requestJsonData(LorreMexApi.QUESTION_LORREMEX, params, new ResponseCallback<JSONObject>() {
			@Override
			public void onError(String error) {
				ToastUtil.ToastMessage(AskQuestionActivity.this, error);
				uiHandler.sendEmptyMessage(1);
				canSubmit = true;
			}

			@Override
			public void onSuccess(JSONObject result) {
				// Reaching onSuccess only means a response arrived; RequestHelper then splits it
				// into a server-side error or success.
				Log.d(tag, "suc:" + result);
				uiHandler.sendEmptyMessage(1);
				canSubmit = true;
				RequestHelper.requestComplete(result, new RequestHelper.RequestCallback() {
					@Override
					public void error(int code, String msg) {
						ToastUtil.ToastMessage(getBaseContext(), msg);
					}

					@Override
					public void success(String data) {
						// 发送广播
						Intent it = new Intent("com.mirelor.after.question");
						it.putExtra("isChange", true);
						it.putExtra("refresh_action_from", 1);
						sendBroadcast(it);
						cache.writeCacheString("",cacheKey);
						finish();
					}
				});
			}
		});
		// Blocks another tap on the submit button until onSuccess or onError sets canSubmit back to true.
		canSubmit = false;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		// 提交事件
			case R.id.btn_submit_question:
				// The network check comes before the duplicate guard, so offline taps never change
				// canSubmit.
				if (!isNetworkConnected()){
					ToastUtils2.showToast(getBaseContext(),R.string.network_not_connected, Toast.LENGTH_SHORT);
					return;
				}

				if (canSubmit) {
					validateAndSubmit();
				} else {
					ToastUtils2.showToast(getBaseContext(), R.string.question_repeat, Toast.LENGTH_SHORT);
				}
				break;
			// 历史记录
			case R.id.layout_ask_question_his:
				MobclickAgent.onEvent(this, "c236");
				ActivityNavigator.getInstance(getBaseContext()).showActivity(10011);
				break;
			// 医生列表
			case R.id.layout_ask_question_doctor:
				if (hasDoctor) {
					bundle = new Bundle();
					bundle.putString("docId", chosenDocId);
					bundle.putString("docName", docName);
					ActivityNavigator.getInstance(getBaseContext()).showActivity(10012, bundle);
					break;
				}
				ActivityNavigator.getInstance(getBaseContext()).showActivity(10009);
				break;
			case R.id.add_health_tip://填写健康信息，提问分享
				ModuleRouter.getInstance(getBaseContext()).showActivity(2206);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only codes 111 and 222 are handled. The album result needs an Intent carrying a Uri,
		// while the camera result uses the Uri stored by the source dialog and needs RESULT_OK.
		switch (requestCode){
			case 111:// 相册
				if (data == null){
					return;
				}
				PhotoBitmapUtils.addImageUriToDrr(this,data.getData());
				break;

			case 222:// 相机
				if (photoPicker != null&&photoPicker.getCaptureUri() != null&&resultCode == RESULT_OK) {
					PhotoBitmapUtils.addImageUriToDrr(this,photoPicker.getCaptureUri());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the static photo lists and limit shared with the adapter and picker, then deletes
		// files through FileUtils.deleteDir, so the next question starts with no photos.
		PhotoBitmapUtils.getDrr().clear();
		PhotoBitmapUtils.getBmp().clear();
		PhotoBitmapUtils.setMax(0);
		FileUtils.deleteDir(this);
		super.onDestroy();
	}

	/**
	 * 用于限制EditText下最大字符数
	 */
	private class MaxLengthWatcher implements TextWatcher {
		/**
		 * 编辑框对象
		 */
		private EditText et;
		/**
		 * 最大字符数
		 */
		private int col;
		MaxLengthWatcher(EditText et,int col){
			this.et = et;
			this.col = col;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		/**
		 * Once the field holds more than col characters, a toast is shown and the text is cut to
		 * its first col characters. The setText call runs this watcher again, but the length is
		 * then within the limit, so it stops. The caret returns to its old end, clamped to the new
		 * length: pasting to 40 characters in the subject leaves 30, with the caret at 30.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = et.getText();
			int len = editable.length();
			if (len > this.col) {
				ToastUtil.ToastMessage(AskQuestionActivity.this, AskQuestionActivity.this.getResources().getString(R.string.exceed_words_limit, this.col));
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				//截取新字符串
				String newStr = str.substring(0, this.col);
				et.setText(newStr);
				editable = et.getText();
				//新字符串的长度
				int newLen = editable.length();
				//旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				//设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);

			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}


	/**
	 * Holder that GsonParser turns into the draft JSON and back; invisible is 1 for anonymous and
	 * 0 otherwise.
	 */
	private class QuestionDraft{

		private String subject;

		private int invisible;

		private List<String> pics;

		private String content;

		public String getContent() {
			return content;
		}

		public int getInvisible() {
			return invisible;
		}

		public List<String> getPics() {
			return pics;
		}

		public String getSubject() {
			return subject;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setInvisible(int invisible) {
			this.invisible = invisible;
		}

		public void setPics(List<String> pics) {
			this.pics = pics;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}
	}
}
