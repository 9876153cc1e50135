/*
 * Screen for writing a comment on an article, optionally as a reply to another user, with pictures
 * attached. onCreate binds the views and creates the topic list, initData then reads the launching
 * extras, fills the topic list and wires the picture grid and length limit, and initRightButton
 * sets up sending. Picked pictures live in the shared PhotoBitmapUtils lists, which
 * onActivityResult appends to, onResume redisplays and onDestroy clears. Sending uploads any
 * pictures first and then posts the comment; a success reply finishes the screen with result code
 * 23015 and a refresh flag.
 */
package com.mirelor.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.api2.ApiUrls;
import app.doctor.LorreMexUrls;
import app.net.RequestCallback;
import app.net.RequestClientProvider;
import app.photopicker.FileUtils;
import app.photopicker.PhotoBitmapUtils;
import app.photopicker.PhotoGridAdapter;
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
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.user.main.view.AccountListView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.GsonParser;

public class CommentArticleActivity  extends BaseActivity {
 
	private TextView titleView ;	//评论文章时的文章标题
	private AccountListView listView;		//文章相关的文章列表
	private EditText contentEdit ;			//内容编辑框
	private AddPictureGridView pictureGrid;	//图片添加列表
	private String action;		//问答详情Action
	private String articleName;	//文章标题
	
	private Context context;
	
	private ImageSourceDialog cameraDialog;			//图片选择对话框
	
	private PhotoGridAdapter  pictureAdapter;		//图片列表适配器
	
	private ArrayList<String> topicList;			//话题列表
	private String articleId;		//文章ID
	private TextListAdapter topicAdapter;		//话题列表适配器
	
	private AppContext appContext;
	
	/**
	 * Character cap enforced by TextLimitWatcher and shown in its too-long toast.
	 */
	private final int maxLength=3000;
	
	//弹出窗
	private LoadingDialog loadingDialog;
	//消失
	private final int msgDismiss=1;
	//图片上传失败
	private final int  msgError=2;
	
	//来自
	private String from;
	
	/**
	 * Set only when the server accepts the comment; finishWithResult returns it as refreshWeb, and
	 * while it is true the hardware back key also goes through finishWithResult.
	 */
	private boolean needRefresh=false;
	
	private String toSn = "";
	
	private  String toName = "";
	
	/**
	 * Sent as parent_id; stays "0" unless the extras supply another value.
	 */
	private String parentId = "0";
	
	/**
	 * Created on the activity's thread, so messages posted from the upload callback dismiss the
	 * dialog and show the failure toast on that thread. Both cases skip dismissing once the
	 * activity is finishing.
	 */
	private Handler	handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msgDismiss:
				if (!isFinishing()&&loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case msgError:
				if (!isFinishing()&&loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils2.showToast(getBaseContext(), R.string.send_picture_fail, 1);
				break;
			default:
				break;
			}
		}
	};
	
	private RecommandBean recommandBean = null;

	/**
	 * Sent as the class parameter; initData sets 1 for TodayFragment, 2 for ActivityMoudleFragment
	 * and 3 for StudyFragment, and keeps 3 for any other or missing source.
	 */
	private int classType = 3;
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// Requires findViews to have run and topicList to exist, because this method writes to
		// contentEdit and titleView and appends to topicList.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			action = bundle.getString("action");		
			articleName = bundle.getString("articleName");
			from = bundle.getString("from");
			toSn=bundle.getString("to_sn","");//回复话题ToSn
			toName =bundle.getString("to_name","");//回复话题姓名
			parentId=bundle.getString("parent_id","0");
			recommandBean = bundle.getParcelable("bean");
		}
		if (!StringUtils.isEmpty(from)) {
			if (from.equals("TodayFragment")) {
				classType =1;
			}else if(from.equals("StudyFragment")){
				classType =3;
			}else if (from.equals("ActivityMoudleFragment")) {
				classType = 2;
			}
		}
		
		if (!TextUtils.isEmpty(toName)) {
			// For a reply, the input hint names the user being answered through the
			// comment_reply_user format string.
			contentEdit.setHint(String.format(getString(R.string.comment_reply_user),toName));
		}
		
		// The bean's id is only the default article id; a non-empty action below replaces it with
		// its article_id, and optString gives an empty string when that key is absent.
		if(recommandBean != null)
			articleId = recommandBean.getDid()+"";
		titleView.setText(articleName);
		if(!StringUtils.isEmpty(action))
		{
			try {
				JSONObject jsonObject = new JSONObject(action);
				String list = jsonObject.optString("topic_list");
				articleId = jsonObject.optString("article_id");
				if(!"[]".equals(list)&&!StringUtils.isEmpty(list))
				{
					// Strips the brackets and splits on commas, so a topic_list of [x,y] adds x
					// and y; an empty [] or a missing value adds nothing.
					String[] ll = list.replace("[","").replace("]","").split(",");
					if(ll.length > 0)
					{
						for(int i=0;i<ll.length;i++)
						{
							topicList.add(ll[i]);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		loadingDialog = LoadingDialog.getInstance(); 
		context = this;
		appContext = (AppContext) getApplicationContext();
		// The adapter holds the same topicList filled above, so its rows show those topics.
		topicAdapter = new TextListAdapter(context, topicList);
		listView.setAdapter(topicAdapter);
		pictureAdapter = new PhotoGridAdapter(this,true,false,true);
		pictureAdapter.update();
		pictureAdapter.setListner(new PhotoGridAdapter.OnDeleteListener() {
			@Override
			public void delete(String uri) {
				
			}
		});
		// A transparent selector, so touching a grid cell draws no highlight.
		pictureGrid.setSelector(new ColorDrawable(0));
		//设置无效区域监听接口
		pictureGrid.setOnTouchInvalidPositionListener(//触摸无效区域触发显示软键盘
				new AddPictureGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						// Tapping empty grid space moves focus to the text box and forces the soft
						// keyboard open; returning true consumes the touch.
						contentEdit.requestFocus();    
						InputMethodManager imm = (InputMethodManager) CommentArticleActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
						return true;
					}
				}
		);
		pictureGrid.setAdapter(pictureAdapter);
		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MobclickAgent.onEvent(context, "addphoto");
				// A position equal to the number of picked bitmaps is the slot after the last
				// picture and opens the image source dialog; any lower position opens
				// PhotoActivity on that picture's index.
				if(position ==PhotoBitmapUtils.getBmp().size()){
					if(cameraDialog == null){
						cameraDialog = new ImageSourceDialog(CommentArticleActivity.this);//弹出选择菜单窗口
					}
					cameraDialog.showDialog(3);
					return;
				}else{ 
					Intent intent = new Intent(context, PhotoActivity.class);
					intent.putExtra("ID", position );
					startActivity(intent);  
				}
			}
		});
		
		contentEdit.addTextChangedListener(new TextLimitWatcher(contentEdit, maxLength));
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			
			/**
			 * 按下时让父控件不拦截触摸事件，使输入框内容可以自行滚动，抬起后恢复
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// ACTION_MASK removes the pointer index bits, so the check matches the raw action.
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
	}
	
	/**
	 * 关闭对话框
	 */
	private void dismissLoading(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	} 
	
	/**
	 * 初始化布局变量
	 */
	private void findViews()
	{
		titleView = (TextView) findViewById(com.mirelor.R.id.tv_title);
		listView = (AccountListView) findViewById(R.id.comment_article_listView);
		contentEdit = (EditText) findViewById(R.id.comment_input);
		pictureGrid = (AddPictureGridView) findViewById(R.id.comment_article_gridView);
	}
	
	private void finishWithResult(){
		Intent i = new Intent();
		// Result code 23015 with refreshWeb tells the caller whether a comment was posted.
		i.putExtra("refreshWeb", needRefresh);
		setResult(23015, i);
		finish();
	}
	
	/**
	 * 初始化发布按钮
	 */
	private void initRightButton()
	{
		setRightText("发送", true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A temporary user gets a login prompt instead; otherwise empty text is rejected
				// with a toast before anything is sent.
				if (appContext.getActiveUser().isTemp()) {
					CommonUtils.showLoginDialog(CommentArticleActivity.this, getResources().getString(R.string.str_qa_answer_need_login));
				}else{
					if (StringUtils.isEmpty(contentEdit.getText().toString())) {
						ToastUtil.ToastMessage(context, getString(R.string.comment_content_not_null));
		    		}else{
		    			uploadComment();
		    		}
				}
			}
		});		
	}
	/**
	 * 该方法主要应用于多图片选择的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) { 
			case 222:
				// Request 222 is a camera capture, read from the URI the dialog kept; 111 is a
				// gallery pick, read from the returned data. Either one adds the URI to the shared
				// picture list, which onResume then redisplays.
				if(cameraDialog.getCaptureUri() != null && resultCode ==Activity. RESULT_OK) { //拍照得到的图片
					PhotoBitmapUtils.addImageUriToDrr(this, cameraDialog.getCaptureUri());
				} 
				break;
			case 111:
				if (data != null) { //相册选取的图片 
					PhotoBitmapUtils.addImageUriToDrr(this, data.getData());
				}
				break;
		}
	}
	
	@Override
	public void onBackClick() {
		finishWithResult();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must run before initData, and topicList must exist before it, because initData
		// writes to those views and appends to that list.
		setContentView(R.layout.comment_article);
		findViews();
		topicList = new ArrayList<>();
		initData();
		initRightButton();
	}
	
	
	@Override
	protected void onDestroy() {
		// The picture lists and their cap are static shared state, so they are reset here and the
		// next comment screen starts empty; the temporary picture directory is removed as well.
		PhotoBitmapUtils.getDrr().clear();
		PhotoBitmapUtils.getBmp().clear();
		PhotoBitmapUtils.setMax(0);
		FileUtils.deleteDir(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only takes over back after a successful post; otherwise the key goes to the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && needRefresh) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (pictureAdapter != null) {  
			// Redraws the grid so pictures added in onActivityResult appear when the screen
			// returns.
			pictureAdapter.update();
		}
	}
	
	/**
	 * 上传评论
	 */
	public void uploadComment(){
		
		String content = contentEdit.getText().toString();
		try {
			// The decoded form is not sent; the comment is always sent exactly as typed.
			content = URLDecoder.decode(content,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			//内容中有无法解码的%时保留原文
			e.printStackTrace();
		}
		final String decoded = contentEdit.getText().toString();
		// With no pictures the comment is posted at once with null paths, leaving content_pic
		// empty.
		if(PhotoBitmapUtils.getDrr().size() == 0)
		{
			uploadComment(null, articleId, decoded, classType, toSn,parentId,context,this);
		}else
		{
			if (!loadingDialog.isShowing()&&!isFinishing()) {
				loadingDialog.show(context, getResources().getString(R.string.sending_post), false);
			}
			AppContext myContext = (AppContext) getApplicationContext();
			// One slot per picked picture, filled in the same order as the shared path list.
			final String[] paths = new String[PhotoBitmapUtils.getDrr().size()];
			FileUploader.uploadFile(myContext, LorreMexUrls.uploadPhoto_askquestion, PhotoBitmapUtils.getDrr(), new ResultCallback() {
				@Override
				public void onResult(Map<String, String> result) {
					boolean isUpload = true;
					for(int i=0;i<PhotoBitmapUtils.getDrr().size();i++){
						// The result maps each local path to its uploaded address, and a value
						// equal to the local path counts as a failed upload, which posts msgError
						// and blocks the post. With two pictures where the second maps back to
						// itself, the first address is stored but nothing is sent.
						paths[i] = result.get(PhotoBitmapUtils.getDrr().get(i));
						if(PhotoBitmapUtils.getDrr().get(i).equals(paths[i])){
							//图片上传失败
							handler.sendEmptyMessage(msgError);
							isUpload = false;
						}
					}
					if(isUpload){
						uploadComment(paths, articleId, decoded, classType, toSn,parentId,context,CommentArticleActivity.this);
					}
				}
			});
		}
	}
	
	/**
	 * 真正的提交评论
	 * @param paths
	 * @param articleId
	 * @param content
	 * @param classType
	 */
	public void uploadComment(String[] paths, String articleId, String content, int classType, String turn_Sn,String parent_id,Context context,final Activity activity)
	{
		Map<String, String> param=new HashMap<String, String>();
		// class is the source type and aid the article id; to_sn and parent_id are added only when
		// they are non-empty.
		param.put("class", String.valueOf(classType));
		param.put("aid", articleId);
		if(!StringUtils.isEmpty(turn_Sn))
			param.put("to_sn", turn_Sn);
		if (!StringUtils.isEmpty(parent_id))
		{
			param.put("parent_id", parent_id);
		}
		param.put("content", content);
		param.put("content_pic","");
		if(paths!=null){
			// With pictures, content_pic holds the uploaded addresses serialized by GsonParser
			// into a JSON array.
			param.put("content_pic",new GsonParser().toJson(paths));
		}
		// Does not show the dialog again if the picture upload already left it open.
		if (!loadingDialog.isShowing()&&!isFinishing()) {
			loadingDialog.show(context, getResources().getString(R.string.string_publishing), false);
		}
		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.USER_UPLOAD_COMMENT, param, true, new RequestCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				// An s value of -200 is treated as success: the refresh flag is set and the screen
				// finishes with its result. Any m message is shown as a toast either way.
				if (json.has("s")&&json.optInt("s") == -200) {
					//设置刷新标识为TRUE
					needRefresh=true;
					if (activity!=null) {
						finishWithResult();
					}
				}
				dismissLoading();
				if (json.has("m")) {
					ToastUtil.ToastMessage(context, json.optString("m"));
				}
			}
			@Override
			public void onError(String message) {
				ToastUtil.ToastMessage(context, message);
				dismissLoading();
			}
		});
	}
	
	/**
	 * 文本监听器,限制输入框的长度不能超过最大值
	 *
	 */
	public class TextLimitWatcher implements TextWatcher {
		
		private EditText editText;
		private int maxLength;
		
		TextLimitWatcher(EditText editText,int maxLength){
			this.editText = editText;
			this.maxLength = maxLength;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                int count) {
			Editable editable = editText.getText();
			int len = editable.length();    
			// Runs after every edit. When the text passes the cap it is cut to the first maxLength
			// characters and the cursor is clamped: pasting up to 3005 characters with the cursor
			// at 3005 leaves 3000 characters with the cursor at 3000. setText fires this method
			// again, but the length then equals the cap, so it stops there.
			if (len > maxLength){
				//超出规定长度的处理
				ToastUtil.ToastMessage(CommentArticleActivity.this, getResources().getString(R.string.comment_content_too_long,maxLength));
				int selEndIndex = Selection.getSelectionEnd(editable);    
				String newContent = editable.toString().substring(0, maxLength);
				editText.setText(newContent);    
				editable = editText.getText();    
				//新字符串的长度 
				int newLen = editable.length();    
				//旧光标位置超过字符串长度    
				if (selEndIndex > newLen) {   
					selEndIndex = editText.length(); 
				} 
				//设置光标
				Selection.setSelection(editable, selEndIndex);    
			} 
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
