/*
 * Shows one patient consultation passed in through the intent's "item" extra, and lets the active
 * user post a reply with optional pictures. A list header holds the question, its pictures and the
 * doctor replies. On resume it first shows any cached detail stored under the consultation id,
 * then, when the network is up, asks the server for the detail through requestDetail. Pulling the
 * list calls loadComments, which shares the page counter and the commentsLoading guard across
 * calls. A reply runs SubmitCommentTask off the main thread, which uploads each picked picture
 * path first and only then posts the comment with the returned URLs.
 */
package com.mirelor.doctor.patients.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import app.lorremex.LorreMexApi;
import com.mirelor.lorremex.main.addpicture.AddPictureGridView;
import app.photopicker.ImageListAdapter;
import app.photopicker.PhotoGridAdapter;
import app.photopicker.PhotoBitmapUtils;
import com.mirelor.lorremex.main.bean.UserCommentItem;
import com.mirelor.lorremex.main.bean.UserCommentResult;
import com.mirelor.lorremex.main.views.UserCommentView;
import com.mirelor.common.config.EventIds;
import app.network2.HttpRequestHelper;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CacheManager;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.message.bean.PatientConsultationBean;
import com.mirelor.doctor.patients.adapter.ReplyListAdapter;
import com.mirelor.lorremex.main.bean.QuestionDetailResult;
import com.mirelor.doctor.patients.router.PatientNavigator;
import com.mirelor.treasure.main.ApiActions;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserUrls;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端 患者提问详情
 */
public class DoctorQuestionDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
	private static final String TAG = "QuestionDetailActivity";
	/**
	 * Request code that onActivityResult matches to take in a picture picked from the gallery.
	 */
	static final int PICK_PICTURE = 20;
	ReplyListAdapter adapter;
	/**
	 * While true, loadComments returns at once, so a second pull does not start a parallel page
	 * request; it is set right after each request is handed off.
	 */
	boolean commentsLoading;
	/**
	 * While true, requestDetail only sends message 1 to the handler instead of a new request;
	 * onActivityResult clears it to force a fresh request.
	 */
	boolean detailLoading = false;
	Gson gson = new Gson();
	ImageListAdapter pictureAdapter;
	CacheManager cacheManager;
	User currentUser;
	private GridView pictureGrid;
	private LinearLayout commentsLayout;
	/**
	 * Page size sent as "per" in both the detail and the comment requests, and also part of the
	 * detail signature.
	 */
	private static final int COMMENT_PER = 10;
	private UserCommentView.OnUserNameClickListener userNameClickListener;
	/**
	 * submitComment cuts this many leading characters off the reply, and onKeyDown treats a box
	 * holding only part of it as empty; while it is the empty string, the cut removes nothing.
	 */
	String replyPrefix = "";
	LoadingDialog loadingDialog;
	PatientConsultationBean consultation;
	private AppContext appContext;
	private TextView detailText;
	private TextView noReplyText;
	private TextView titleText;
	private IconTextView addIcon;
	AddPictureGridView picGrid;
	PhotoGridAdapter picAdapter;
	/**
	 * When set, submitComment adds it as "to" together with "toact"; onKeyDown resets it to null
	 * when the reply box is cleared.
	 */
	String replyToUserSn = null;
	String replyToName = null;
	EditText replyEditText;
	private CircleHeadImageView ownerHead;
	private TextView userText;
	private TextView dateText;
	PullToRefreshListView listView;
	private ImageView currentUserHead;
	private Button replyButton;
	private TextView asksText;
	private LinearLayout commentContainer;
	private LinearLayout iAskLayout;
	private final int roleDoctor = 2;
	private final int roleUser = 1;
	/**
	 * Sent as "type" in the detail request and in its signature; it starts as roleUser and becomes
	 * roleDoctor only in the initViews branch that shows the patient info and data buttons.
	 */
	private int questionType = roleUser;
	private RelativeLayout headRightLayout;
	private Button patientInfoButton;
	private Button patientDataButton;
	QuestionDetailResult questionDetail;
	private ArrayList<UserCommentItem> replies;
	Handler handler = new PatientHandler(this);
	private LinearLayout patientShowLayout;
	/**
	 * One-based comment page: a refresh sets it to 1, and each next-page load raises it before the
	 * request is sent.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run first, because initData writes into the header text views and the
		// list, and bindListeners needs the buttons that initViews finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		initViews();
		initData();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Drops the owner head image from its view and asks for garbage collection before the
		// activity is torn down.
		if (ownerHead != null) {
			ownerHead.setImageResource(0);
			System.gc();
		}
		super.onDestroy();
	}

	private void bindListeners() {
		patientDataButton.setOnClickListener(this);
		patientInfoButton.setOnClickListener(this);
		commentContainer.setOnClickListener(this);
		iAskLayout.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		currentUserHead.setOnClickListener(this);
		ownerHead.setOnClickListener(this);
		addIcon.setOnClickListener(this);
	}

	private void initViews() {
		// The header is inflated without a parent and added as a list header, so the question
		// scrolls with the replies; its children are found through headerView, not the activity.
		View headerView = View.inflate(this,
				R.layout.activity_question_detail_head, null);
		replyEditText = (EditText) findViewById(R.id.ask_doctor_question_detail_rely_content);
		replyButton = (Button) findViewById(R.id.ask_doctor_question_detail_do_rely);
		listView = (PullToRefreshListView) findViewById(R.id.comments_listview);
		currentUserHead = (ImageView) findViewById(R.id.ask_doctor_question_detail_cur_user_head);
		addIcon = (IconTextView) findViewById(R.id.itv_add);
		picGrid = (AddPictureGridView) findViewById(R.id.gv_comments_add_pic);
		listView.getRefreshableView().addHeaderView(headerView);
		noReplyText = (TextView) headerView.findViewById(R.id.no_reply);
		detailText = (TextView) headerView.findViewById(R.id.question_detail_detail);
		titleText = (TextView) headerView.findViewById(R.id.question_detail_title);
		commentContainer = (LinearLayout) headerView.findViewById(R.id.ask_doctor_question_detail_comment_con);
		iAskLayout = (LinearLayout) headerView.findViewById(R.id.ask_doctor_question_detail_i_ask);
		asksText = (TextView) headerView.findViewById(R.id.ask_doctor_question_detail_asks);
		userText = (TextView) headerView.findViewById(R.id.ask_doctor_question_detail_user);
		dateText = (TextView) headerView.findViewById(R.id.ask_doctor_question_detail_date);
		pictureGrid = (GridView) headerView.findViewById(R.id.detail_picture_container);
		patientShowLayout = (LinearLayout) headerView.findViewById(R.id.patient_show);
		headRightLayout = (RelativeLayout) headerView.findViewById(R.id.head_right);
		patientInfoButton = (Button) headerView.findViewById(R.id.patient_info);
		patientDataButton = (Button) headerView.findViewById(R.id.patient_data);
		ownerHead = (CircleHeadImageView) headerView.findViewById(R.id.ask_doctor_question_detail_owner_head);
		// Chooses between the doctor header (patient info and data buttons, questionType
		// roleDoctor) and the patient header, whose comment counter starts at 0.
		if("mirelor".equals("doctor")) {
			patientShowLayout.setVisibility(View.GONE);
			headRightLayout.setVisibility(View.VISIBLE);
			questionType = roleDoctor;
		}else {
			headRightLayout.setVisibility(View.GONE);
			patientShowLayout.setVisibility(View.VISIBLE);
			asksText.setText(String.valueOf(0));
		}
		listView.setOnItemClickListener(this);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// showQuestionDetail turns pulling off when there is no doctor reply.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	private void initData() {
		Intent i = getIntent();
		// Without the "item" extra the activity finishes and returns before any field below is
		// set.
		if (i != null) {
			consultation = (PatientConsultationBean) i
					.getParcelableExtra("item");
			if (consultation == null) {
				finish();
				return;
			}
		}
		appContext = (AppContext) getApplicationContext();
		currentUser = appContext.getActiveUser();
		cacheManager = CacheManager.getInstance(this);
		userText.setText(consultation.getUser());
		titleText.setText(consultation.getSubject());
		dateText.setText(consultation.getPdate());
		loadingDialog = LoadingDialog.getInstance();
		// The activity owns this one list and hands it to the adapter; addReplies changes it in
		// place.
		replies = new ArrayList<UserCommentItem>();
		adapter = new ReplyListAdapter(this,replies,R.layout.doctor_questioned_layout);
		listView.setAdapter(adapter);
		// 图片选择相关初始化
		initPicturePicker();
	}

	/**
	 * 向服务器请求问题详情，正在请求时只通知 handler
	 */
	final void requestDetail() {
		// A second call while a request is pending only notifies the handler, so duplicate detail
		// requests are not sent.
		if (detailLoading) {
			handler.sendEmptyMessage(1);
		} else {
			User u = appContext.getActiveUser();
			if (u == null)
				return;
			// Seconds since the epoch; the same value goes into "timestamp" and into the
			// signature, so both must match.
			final long time = System.currentTimeMillis() / 1000;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", u.getAccessToken());
			params.put("qid", String.valueOf(consultation.getId()));
			params.put("per", String.valueOf(COMMENT_PER));
			params.put("timestamp", String.valueOf(time));
			params.put("type", String.valueOf(questionType));
			params.put("isClean", String.valueOf(questionType));
			String signStr = StringUtils.MD5(String.valueOf(time)
					+ consultation.getId() + String.valueOf(COMMENT_PER)
					+ String.valueOf(questionType) + "YOUR_SIGN_SECRET");
			// The signature is the MD5 of timestamp, question id, page size and type joined as
			// text, followed by the fixed signing string; for example time 1000, id 42, per 10 and
			// type 1 give "100042101" before that string.
			params.put("sign", signStr);
			RequestClient.getClient(this).requestJsonData(
					ApiActions.QUESTIONDETAIL, params, new DetailCallback(this));
			// Set only after the request is handed off; it stays true until something clears it.
			detailLoading = true;
		}
	}

	/**
	 * 
	 * @param isRefresh
	 * @Description 把回复加到列表中，刷新时先清空已有回复
	 */
	final void addReplies(ArrayList<UserCommentItem> repliesTemp, boolean isRefresh) {
		// A refresh replaces the shown replies, while a load without refresh keeps the earlier
		// ones.
		if(isRefresh) {
			replies.clear();
		}
		// The new replies are appended after the already shown ones, and the kept list is handed
		// to the adapter. After a refresh the old list is empty, so only the new replies remain.
		replies.addAll(repliesTemp);
		adapter.setData(replies);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @Description 到服务器请求评论信息
	 */
	private void loadComments(final boolean refresh) {
		// An early return leaves page unchanged, so a skipped pull does not skip a page.
		if (commentsLoading)
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("class", String.valueOf(0));
		params.put("token", appContext.getActiveUser().getAccessToken());
		params.put("per", String.valueOf(COMMENT_PER));
		params.put("qid", String.valueOf(consultation.getId()));
		// For example, with page 3 a refresh sends page 1, while a next-page load sends page 4.
		if (refresh)
			page = 1;
		else
			page++;
		params.put("page", String.valueOf(page));
		// Bandwidth sampling starts just before the comment request is sent.
		DeviceBandwidthSampler.getInstance().startSampling();
		RequestClient.getClient(appContext).requestJsonData(
				ApiActions.GET_COMMENTSLIST, params,
				new CommentsCallback(this, refresh));
		commentsLoading = true;
	}

	/**
	 * 
	 * @Description 显示该问题的整个信息
	 */
	final void showQuestionDetail() {
		// Needs questionDetail to be set; onResume calls this after the cache yields a detail.
		titleText.setText(questionDetail.getSubject());
		detailText.setText(questionDetail.getContent());
		// An empty user name is shown as the anonymous label in the hint color.
		if (StringUtils.isEmpty(questionDetail.getUser())) {
			userText.setText(R.string.ask_doctor_anony_user);
			userText.setTextColor(getResources().getColor(
					R.color.text_hint));
		} else {
			userText.setText(questionDetail.getUser());
		}
		showPictures(questionDetail);
		RequestClient.getClient(this).loadImage(ownerHead,UserUrls.getUserHeadPhotoUrl(questionDetail.getSn()));
		asksText.setText(String.valueOf(questionDetail.getCommentNum()));
		dateText.setText(DateUtils.getSmartTimeStr(this,
				questionDetail.getPdate()));
		ArrayList<UserCommentItem> docReply = questionDetail.getDocReply();
		// With at least one doctor reply, the list is replaced by those replies and both pull
		// directions are enabled; with none, pulling is disabled and the no-reply text is shown.
		if (docReply != null && docReply.size() != 0) {
			noReplyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			addReplies(docReply,true);
			listView.setMode(Mode.BOTH);
		} else {
			noReplyText.setVisibility(View.VISIBLE);
			listView.setMode(Mode.DISABLED);
			noReplyText.setText(getResources().getString(R.string.ask_doctor_no_reply_doctor));
		}
		// The comment layout is cleared and redrawn only once it has been assigned.
		if (commentsLayout != null) {
			commentsLayout.removeAllViews();
			showComments();
		}
	}

	/**
	 *  显示问题附带的图片
	 * @param questionDetail
	 */
	private void showPictures(QuestionDetailResult questionDetail) {
		// This local adapter hides the field of the same name; it stays null unless the picture
		// JSON parses.
		ImageListAdapter adapter = null;
		String picStr = questionDetail.getPic();
		// The pic field holds a JSON array of URL strings, so ["a.jpg","b.jpg"] becomes a two-item
		// list, and tapping a picture hands the raw string to PictureClickListener.
		if (!StringUtils.isEmpty(picStr)) {
			pictureGrid.setVisibility(View.VISIBLE);
			JSONArray picArray;
			try {
				picArray = new JSONArray(picStr);
				List<String> pics = new ArrayList<String>();
				for (int i = 0; i < picArray.length(); i++) {
					pics.add(picArray.optString(i));
				}
				adapter = new ImageListAdapter(pics, getBaseContext());
				pictureGrid
						.setOnItemClickListener(new PictureClickListener(this, picStr));
			} catch (JSONException e) {
				// On bad JSON the grid stays visible and keeps its earlier adapter, because the
				// local adapter is still null.
				e.printStackTrace();
			}
		} else {
			pictureGrid.setVisibility(View.GONE);
		}
		if (adapter != null) {
			pictureGrid.setAdapter(adapter);
		}
	}

	/**
	 * 上传选中的图片并提交评论
	 */
	private class SubmitCommentTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The dialog is shown only if it is not already up and the activity is not finishing.
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show(DoctorQuestionDetailActivity.this, getResources().getString(R.string.ask_doctor_submit));
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Paths are uploaded in order, and the first failure sends message 2 and returns, so
			// no comment is posted with only some of its pictures.
			int count = PhotoBitmapUtils.getDrr().size();
			String[] urls = new String[count];
			for (int i = 0; i < count; i++) {
				urls[i] = uploadImage(PhotoBitmapUtils.getDrr().get(i));
				if (urls[i] == null) {// 上传失败
					handler.sendEmptyMessage(2);
					return null;
				}
			}
			// Gson writes the URLs as a JSON array, for example ["u1","u2"] for two pictures or
			// "[]" for none, and that text is sent as "pic".
			String picJsonStr = new Gson().toJson(urls);
			// submitComment runs here on the background thread, not on the main thread.
			submitComment(picJsonStr);
			return null;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param path
	 * @return 上传成功返回图片URL，否则返回null
	 */
	private String uploadImage(String path) {
		HashMap<String, String> param = new HashMap<String, String>();
		// The file goes in the "Filedata" part of a multipart post, next to the fixed "f" field.
		param.put("f", "tnbz");// 固定为tnbz
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("Filedata", new File(path));
		String picUrl = null;
		try {
			String response = HttpRequestHelper.post(
					(AppContext) getApplicationContext(),
					DoctorAccountUrls.uploadPhoto, param, files);

			JSONObject result = new JSONObject(response);
			// Success needs state "ok"; optString returns "" when "url" is missing, so the caller
			// then sees success with an empty URL.
			if ("ok".equals(result.optString("state"))) {
				Log.d(TAG, result.toString());
				Log.d(TAG, "图像上传成功！  path = " + path);
				picUrl = result.optString("url");
			} else {
				Log.d(TAG, "图像上传失败！  " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "图像上传失败！  " + path);
		}

		return picUrl;
	}

	/**
	 * 
	 * @Description 提交评论到服务器
	 */
	private void submitComment(String picPath) {

		User u = ((AppContext) getApplicationContext()).getActiveUser();
		// With no active user, nothing is sent.
		if (u == null)
			return;
		String content = replyEditText.getText().toString();
		// For example, with the prefix "Re Ann: " (8 characters), "Re Ann: thanks" becomes
		// "thanks"; the check looks anywhere in the text but always cuts from the front.
		if (content.contains(replyPrefix))
			content = content.substring(replyPrefix.length());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", u.getAccessToken());
		params.put("qaid", String.valueOf(consultation.getId()));
		params.put("content", content.trim());
		params.put("invisible", String.valueOf(0));
		params.put("class", String.valueOf(0));
		params.put("pic", picPath);
		// A reply aimed at a user adds that user's serial and sets "toact" to 1; otherwise both
		// fields are left out.
		if (replyToUserSn != null) {
			params.put("to", replyToUserSn);
			params.put("toact", String.valueOf(1));
		}
		RequestClient.getClient(this).requestJsonData(ApiActions.ADD_COMMENTS,
				params, new SubmitCallback(this));
	}

	/**
	 * Returns false when there is no active user, so only a known temporary user is sent away.
	 */
	private boolean isTempUser() {
		AppContext appContext = (AppContext)getApplicationContext();
		User currentUser = appContext.getActiveUser();

		if(currentUser!=null) {
			return currentUser.isTemp();
		}

		return false;
	}

	/**
	 * 
	 * @Description 在评论布局中显示评论列表
	 */
	private void showComments() {
		// Nothing is drawn before a question detail is loaded.
		if (questionDetail == null) {
			return;
		}
		// 评论列表暂无数据来源
		UserCommentResult comments = null;
		if (comments == null || comments.getNum() <= 0)
			return;
		for (UserCommentItem c : comments.getList()) {
			UserCommentView v = new UserCommentView(getBaseContext());
			if (v == null)
				continue;
			v.setUserName(c.getUser());
			v.setUserSn(c.getUser_sn());
			v.setUserNameClickListener(userNameClickListener);
			v.setToUserName(c.getTo_user());
			v.setToUserSn(c.getUser_sn());
			v.setComment(c.getContent());
			String imageUrl = LorreMexApi.getUserHeadUrl(c.getUser_sn());
			RequestClient.getClient(this).loadImage(v.getImg_user_head(),
					imageUrl);
			commentsLayout.addView(v);
		}
	}

	/**
	 * 
	 * @Description 显示自己的头像
	 */
	private void loadUserHead() {
		// The name-click listener is created once and then reused on later resumes.
		if (userNameClickListener == null) {
			userNameClickListener = new HeadClickListener(
					DoctorQuestionDetailActivity.this);
		}
		// Needs an active user, because u.getSn() is called without a null check.
		User u = ((AppContext) getApplicationContext()).getActiveUser();
		String imageUrl = LorreMexApi.getUserHeadUrl(u.getSn());
		RequestClient.getClient(this).loadImage(currentUserHead,imageUrl);
	}

	/**
	 * 显示提问者 和回复者的信息，并加载头像
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The cache is keyed by consultation id and should hold a JSON object whose "list" field
		// is a serialized QuestionDetailResult.
		String cache = cacheManager.readCacheString(String.valueOf(consultation.getId()));
		try {
			JSONObject obj = new JSONObject(cache);
			QuestionDetailResult cacheQD = gson.fromJson(obj.optString("list"),QuestionDetailResult.class);
			if (cacheQD != null) {
				questionDetail = cacheQD;
				showQuestionDetail();
			}
		} catch (JSONException e) {
			// A cache that does not parse is logged and skipped, and the network step below still
			// runs.
			e.printStackTrace();
		}
		
		// 如果有网，才去联网请求，否则，显示缓存数据
		if (CommonUtils.isNetworkConnected(this)) {
			if (!loadingDialog.isShowing() && !isFinishing())
				loadingDialog.show(this, getResources().getString(
						R.string.loading));
			requestDetail();
		} else {
			ToastUtils.ToastMessage(this, getResources().getString(
					R.string.network_not_connected_tips));
		}
		// The user's own head is loaded whether or not the network is up.
		loadUserHead();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// 从相册选中的图片加入待上传的图片
		if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
			PhotoBitmapUtils.addImageUriToDrr(this, data.getData());
			picAdapter.loading();
		}
		// Either request code clears detailLoading, so requestDetail sends a new request instead
		// of only notifying the handler.
		if( (requestCode==10004 || requestCode==10005 )
				&& resultCode==Activity.RESULT_OK ) {
			detailLoading = false;
			requestDetail();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化图片选择窗口
	 */
	private void initPicturePicker() {
		picAdapter = new PhotoGridAdapter(this, false, true);
		// A transparent selector removes the default highlight on picker cells.
		picGrid.setSelector(new ColorDrawable(0));
		picAdapter = new PhotoGridAdapter(this, false, true);
		picAdapter.loading();
		picAdapter.setListner(new PickerListener(this));
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new PictureItemClickListener(this));
	}

	@Override
	protected void onRestart() {
		// The picker grid reloads on restart, so changes to the pending picture list are shown.
		picAdapter.loading();
		super.onRestart();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		Log.i(TAG, "pull up");

		// 刷新评论
		loadComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.i(TAG, "pull down");
		// 加载下一页评论
		loadComments(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The delete key on a box holding only part of the prefix, including an empty box since ""
		// is part of any string, clears the box and the reply target and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_DEL && replyEditText != null
				&& replyPrefix.contains(replyEditText.getText().toString())) {
			replyEditText.setText("");
			replyToUserSn = null;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		// One Bundle is shared by the navigation cases below, each filling its own keys.
		Bundle args = new Bundle();
		switch (v.getId()) {
		case R.id.ask_doctor_question_detail_do_rely:
			// An empty reply shows a long toast (duration 1 is Toast.LENGTH_LONG) and posts
			// nothing.
			if (StringUtils.isEmpty(replyEditText.getText().toString())) {
				Toast.makeText(getBaseContext(),
						getString(R.string.ask_doctor_reply_empty_tips), 1)
						.show();
				replyEditText.setText("");
				return;
			}

			// A temporary user is sent to another screen through the navigator and cannot reply.
			if (isTempUser()) {
				ActivityNavigator.getInstance(getBaseContext()).showActivity(
						2201);
				Toast.makeText(getBaseContext(),
						getString(R.string.ask_doctor_reply_tips), 1)
						.show();
				return;
			}
			MobclickAgent.onEvent(DoctorQuestionDetailActivity.this, EventIds.ANSWERCONSULT);
			// A new task is created on each tap, because an AsyncTask instance can run only once.
			new SubmitCommentTask().execute();
			break;
		case R.id.itv_add:
			// The shared pending pictures are cleared and the picker rebuilt before the grid is
			// toggled, so reopening it starts empty.
			PhotoBitmapUtils.getDrr().clear();
			initPicturePicker();
			if (picGrid.getVisibility() == View.GONE) {
				picGrid.setVisibility(View.VISIBLE);
			} else {
				picGrid.setVisibility(View.GONE);
			}
			break;
		case R.id.patient_info://患者相关信息
			// Patient info passes the consultation serial as "uid" and waits for a result, while
			// patient data passes it as "did".
			args.putString("uid", consultation.getSn());
			args.putString("name",consultation.getUser());
			PatientNavigator.getInstance(this).showActivityForResult(this,16002,16002,args);
			break;
		case R.id.patient_data://患者数据
			args.putString("did", consultation.getSn());
			args.putString("name",consultation.getUser());
			PatientNavigator.getInstance(this).showActivity(16004,args);
			break;
		case R.id.ask_doctor_question_detail_i_ask:
			// Only temporary users are handled here; for anyone else this tap does nothing.
			if (isTempUser()) {
				ActivityNavigator.getInstance(getBaseContext()).showActivity(2201);
				Toast.makeText(getBaseContext(),getString(R.string.ask_doctor_reply_tips), Toast.LENGTH_LONG).show();
				return;
			}
			break;
		default:break;
		}
	}
}
