/*
 * Custom RelativeLayout that inflates a shared action bar layout and offers setters that fill its
 * parts: a back button, a title or two-tab header, left and right LinearLayout containers, search
 * boxes, a corner badge and a red count dot. Most setters follow one pattern: make a container
 * visible, optionally remove its children, inflate a small item layout and add it with an optional
 * click listener. The JSON setters turn each array entry sent for a web page into an image or text
 * item, routing clicks through handleAction, which may run JavaScript in the given WebView. One
 * ImageView field and one IconTextView field are reused across calls, so those setters move a
 * single view instead of creating new ones. The constructing Context is kept for finishing the
 * Activity, Glide loads and toasts.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.R;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mirelor.app.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共actionBar工作类
 */
public class CommonBarView extends RelativeLayout {

    private final static String TAG = "CommonBarView";
	private EditText searchEditText;
	private EditText studySearchEditText;

	/**
	 * Single ImageView shared by setLeftImage and both setRightImage overloads; it is inflated
	 * lazily on first use and then moved between containers.
	 */
	private ImageView image;
	
	private RelativeLayout rootLayout;
	
	/**
	 * Context handed to the constructor; onBackClick finishes it only when it is an Activity, and
	 * Glide loads are skipped when ActivityUtils reports it is not alive.
	 */
	private Context context;
	
	private TextView leftText;
	
	private TextView titleView = null;
	
	private IconTextView titleIconView = null;
	
	/**
	 * Inflated once in initViews with no parent, so it appears only after setRightIcon(int,
	 * listener, clear) adds it to rightContainer; every such call reuses this same instance.
	 */
	private IconTextView rightIcon;
	
	private IconTextView backView = null;
	
	private LinearLayout tabLayout;
	
	private LinearLayout rightBadgeLayout;// 右上角图文布局
	
	/**
	 * Action Bar 右边的容器
	 */
	public LinearLayout rightContainer = null;
	private LinearLayout leftContainer = null;
	
	//推荐中心
	private LinearLayout  backToRecommandLayout;
	private LinearLayout  searchLayout;
	private LinearLayout  studySearchLayout;
	
	/**
	 * 角标
	 */
	private IconTextView angleView = null;
	private ImageView userIconView;// 头像
	
	private View barView;
	
	/**
	 * Indicator and text ids are paired by index; both arrays must keep the same length, because
	 * tabIndicators and tabTexts are sized from tabTextIds and filled slot by slot in initViews.
	 */
	private int[] tabIndicatorIds = {com.mirelor.R.id.data_tab_icon_1, com.mirelor.R.id.data_tab_icon_2};
	private int[] tabTextIds = {com.mirelor.R.id.data_tab_title_1, com.mirelor.R.id.data_tab_title_2};
	/**
	 * Field initializers run in declaration order before the constructor body, so tabTextIds is
	 * already set when these arrays are sized, and the arrays exist before initViews fills them.
	 * selectTabOne, selectTabTwo and setDataTab address slots 0 and 1 directly.
	 */
	private IconTextView[] tabIndicators = new IconTextView[tabTextIds.length];
	private TextView[] tabTexts = new TextView[tabTextIds.length];
	private TextView redPointView;// 右上角的红点
	/**
	 * Inflates the bar layout and binds its views, as the one-argument constructor does.
	 */
	public CommonBarView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// Inflating with this as the root attaches the layout's children to this view and returns
		// this view itself, so barView is the CommonBarView and findViewById on either reaches the
		// same children.
		barView = LayoutInflater.from(context).inflate(R.layout.action_bar_layout, this);
		initViews(barView);
	}

	/**
	 * Constructor for building the bar from code; it gets the inflater through the system service,
	 * which yields the same layout and bindings as the two-argument form.
	 */
	public CommonBarView(Context context) {

		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		 barView = inflater.inflate(R.layout.action_bar_layout, this);
		 
		 initViews(barView);
	}

	/**
	 * getContext() returns the Context passed to super, so inflation here uses the same context as
	 * the context field.
	 */
	private LayoutInflater getInflater(){
		
		return LayoutInflater.from(getContext());
	}
	
	//右上角 购物车按钮
	private void setCartAction(final JSONObject action, final WebView webView) {

		// Shows the cart image on the right with a red count taken from the badge string.
		// setRightImageIcon is called with clear true, so every view already in rightContainer is
		// removed first; in setRightImageList, items listed before the cart entry therefore do not
		// remain.
		String badge = action.optString("badge");
		// optString returns an empty string when badge is absent, so a missing badge and an empty
		// one both hide the red point.
		boolean isEmpty = "".equals(badge);
		// The nested action object is read at click time; a cart item without one yields a tap
		// that does nothing.
		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject actionInternal =  action.optJSONObject("action");
				if(actionInternal != null){
					handleAction(actionInternal,webView);
				}
			}
		};

		if(isEmpty){
			setRed_point(0);
			setRightImageIcon(R.drawable.icon_tabbar_mallcart_onlyred,clickListener,true);
		}else{
			// Integer.parseInt needs a decimal string: a badge of "3" shows "3", "0" or "-2" parse
			// but setRed_point hides the dot, and a non-numeric badge throws
			// NumberFormatException.
			setRed_point(Integer.parseInt(badge));
			setRightImageIcon(R.drawable.icon_tabbar_mallcart_onlyred,clickListener,true);
		}
	}

	//根据点击动作，跳转不同的页面
	private void handleAction(JSONObject action,WebView webView){
		// Dispatches on actionType; a missing type reads as an empty string and, like any unknown
		// type, falls through every branch.
		String actionType = action.optString("actionType");
		if("link".equals(actionType)){
			action.optString("actionType");
			// With no network the user only sees a toast and the link action stops here.
			if(!CommonUtils.isNetworkConnected(context)){
				ToastUtil.ToastMessage(context,StringUtils.getString(R.string.network_is_not_available));
				return;
			}
			AppContext appContext = (AppContext) context.getApplicationContext();
			// A temporary user is told to register first and sent, through ModuleRouter, to the
			// activity registered under id 2201 with from_shop_fragment set to true.
			if (appContext.getActiveUser().isTemp()) {
				ToastUtil.ToastMessage(context, R.string.shop_registered_first);
				Bundle info = new Bundle();
				info.putBoolean("from_shop_fragment", true);
				ModuleRouter.getInstance(appContext).showActivity(2201,info);
				return;
			}

		}else if("share".equals(actionType)){
			ToastUtils.showLong("分享");
		}else if("goodSearch".equals(actionType)){
			ToastUtils.showLong("查找");
		}else if("function".equals(actionType)){//调用webview 中的js方法
			// Runs a function in the page: a clickFunc of "refresh()" becomes the URL
			// "javascript:refresh()" for loadUrl. With no WebView the action is dropped.
			if(webView != null){
				String url = "javascript:" + action.optString("clickFunc");
				webView.loadUrl(url);
			}
		}
	}

	//添加图片
	private void addImageIcon(String url, View.OnClickListener listener){
		addImageIcon(rightContainer, url, listener);
	}

	/**
	 * Each call inflates a new ImageView, so unlike the shared image field several can coexist.
	 * The alive check comes first because Glide rejects loads started for a destroyed Activity.
	 * Width and height are capped by the dp_72 and dp_32 dimensions, and the view spans the
	 * container height.
	 */
	private void addImageIcon(LinearLayout container, String url, View.OnClickListener listener){
		if (!ActivityUtils.isActivityAlive(context)) return;
		ImageView itemView = (ImageView)getInflater().inflate(R.layout.item_pic, null);
		itemView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dp_72));
		itemView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.dp_32));
		itemView.setVisibility(VISIBLE);
		Glide.with(context).load(url).into(itemView);
		container.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));

		if(listener!=null){
			itemView.setOnClickListener(listener);
		}
	}

	/**
	 * 初始化Views
	 */
	private void initViews(View v){
		
		// Binds every child view once; all setters dereference these fields, so this must run
		// before any of them, which both constructors ensure.
		rootLayout = (RelativeLayout)v.findViewById(R.id.root_layout);
		backView = (IconTextView)v.findViewById(R.id.left_menu);
		// Default back behaviour finishes the Activity; hiddenBack(false, listener) replaces this
		// listener.
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		
		titleView = (TextView)v.findViewById(R.id.action_bar_title);

		rightIcon = (IconTextView)LayoutInflater.from(getContext()).inflate(R.layout.item_icon, null);

		leftContainer = (LinearLayout)v.findViewById(R.id.left_container);
		userIconView = (ImageView) v.findViewById(R.id.user_icon);
		rightContainer = (LinearLayout)v.findViewById(R.id.right_container);
		leftText = (TextView)v.findViewById(R.id.left_text);
		angleView = (IconTextView)v.findViewById(R.id.left_menu2);
		// Tapping the badge acts as a tap on the title, but only while the title is clickable,
		// which the setTitle overloads and setTitleClickable decide.
		angleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (titleView != null && titleView.isClickable()) {
					titleView.performClick();
				}
			}
		});
		 backToRecommandLayout = (LinearLayout)v.findViewById(R.id.backto_recommand_layout);
		 searchLayout = (LinearLayout)v.findViewById(R.id.searchlayout);
		 searchEditText = (EditText)v.findViewById(R.id.product_search_et);
		studySearchEditText= (EditText)v.findViewById(R.id.mEtStudySearch);
		studySearchLayout= (LinearLayout)v.findViewById(R.id.ll_study_search);

		titleIconView = (IconTextView)v.findViewById(R.id.data_change_title_icon);

		tabLayout = (LinearLayout)v.findViewById(R.id.data_tab_Layout);
		redPointView = (TextView)v.findViewById(R.id.red_point) ; //小红点
		
		// Calls this view's findViewById; since v is this view, the lookup matches the ones above.
		for (int i = 0; i < tabTextIds.length; i++) {
			tabIndicators[i] = (IconTextView)findViewById(tabIndicatorIds[i]);
			tabTexts[i] = (TextView)findViewById(tabTextIds[i]);
		}
	}

	/**
	 * 清除左边容器的布局
	 */
	public void clearLeftIcon(){
		
		// Children are removed as well as hidden, so a later left setter starts empty even when
		// passed clear false.
		if(leftContainer != null){
			leftContainer.removeAllViews();
		leftContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 清除右边容器的布局
	 */
	public void clearRightIcon(){
		
		// Removes and hides every right item, including rightIcon if setRightIcon(int, listener,
		// clear) had added it.
		if(rightContainer != null){
			rightContainer.removeAllViews();
		rightContainer.setVisibility(View.GONE);
		}
	}

	void addTextItem(String text,View.OnClickListener listener){
		// Adds to rightContainer; setLeftImageList uses the overload with leftContainer.
		addTextItem(rightContainer, text, listener);
	}

	/**
	 * Builds one item_text view per call; with a null listener the item stays plain text with no
	 * click handling.
	 */
	private void addTextItem(LinearLayout container, String text, View.OnClickListener listener){
		TextView itemView = (TextView)getInflater().inflate(R.layout.item_text, null);
		if(itemView != null){
			itemView.setText(text);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(itemView,layoutParams);

			if(listener!=null){
				itemView.setOnClickListener(listener);
			}

		}
	}

	public IconTextView getBackView(){
		return  this.backView;
	}

	public EditText getSearchEt() {
		
		return searchEditText;
	}
	public EditText getStudySearchEt() {
		return studySearchEditText;
	}
	/**
	 * 隐藏左边返回view
	 * 
	 * @param hidden
	 * 		true 隐藏， false 显示。
	 */
	public void hiddenBack(boolean hidden) {

		// Showing the back button also hides leftContainer, so the back button and custom left
		// items are not shown together; hiding it leaves leftContainer as it was.
		if(hidden){
			backView.setVisibility(View.GONE);
		}else{
			backView.setVisibility(View.VISIBLE);
			leftContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏左边icon
	 * 
	 * @param hidden
	 * 		true 隐藏， false 显示。
	 */
	public void hiddenLeftIcon(boolean hidden) {

		if(hidden){
			leftContainer.setVisibility(View.GONE);
		}else{
			leftContainer.setVisibility(View.VISIBLE);	
		}
		
	}
	
	/**
	 * 隐藏左边view
	 * 
	 * @param hidden
	 * 		true 隐藏， false 显示。
	 */
	public void hiddenLeftView(boolean hidden) {

		if(hidden){
			// INVISIBLE keeps the text's space in the layout, unlike the GONE used for the other
			// parts.
			leftText.setVisibility(View.INVISIBLE);
		}else{
			leftText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏右边view
	 * 
	 * @param hidden
	 * 		true 隐藏， false 显示。
	 */
	public void hiddenRightIcon(boolean hidden) {

		// rightIcon is toggled along with the container because setRightIcon(int, listener, clear)
		// may have placed it there.
		if(hidden){
			rightContainer.setVisibility(View.GONE);
			rightIcon.setVisibility(View.GONE);
		}else{
			rightContainer.setVisibility(View.VISIBLE);	
			rightIcon.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 隐藏返回推荐中心
	 */
	public void hideBackToRecommand(){
		backToRecommandLayout.setVisibility(View.GONE);
	}

	   public void setBackToRecommand(boolean show, View.OnClickListener listener){

	   }

	/**
	 * 隐藏软键盘
	 * @param activity
	 */
	public void hideSoftInput(Activity activity) {
		// peekDecorView returns null before the window's decor exists, and then nothing is done;
		// otherwise the decor's window token is enough for hideSoftInputFromWindow whichever field
		// holds focus.
		View v = activity.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (manager != null) {
				manager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
			}
		}
	}

	/**
	 * Left back 按钮的点击事件
	 */
	public void onBackClick(){
		// Finishes only when the constructing Context is itself an Activity; with any other
		// Context, such as a wrapper around one, the tap does nothing.
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}

	
	/**
	 * Marks tab one selected with full white text and a visible indicator, while tab two gets the
	 * translucent "#ccffffff" and an INVISIBLE indicator that keeps its space.
	 */
	public void selectTabOne() {
		tabTexts[0].setTextColor(Color.parseColor("#ffffff"));
		tabIndicators[0].setVisibility(VISIBLE);
		
		tabTexts[1].setTextColor(Color.parseColor("#ccffffff"));
		tabIndicators[1].setVisibility(INVISIBLE);
	}

	/**
	 * Mirror of selectTabOne with the roles of slots 0 and 1 swapped.
	 */
	public void selectTabTwo() {
		
		tabTexts[1].setTextColor(Color.parseColor("#ffffff"));
		tabIndicators[1].setVisibility(VISIBLE);
		
		tabTexts[0].setTextColor(Color.parseColor("#ccffffff"));
		tabIndicators[0].setVisibility(INVISIBLE);
	}

	
	/**
	 * 设置角标
	 * @param c
	 */
	public void setAngleView(String c){
		angleView.setText(c);
	}
	
	/**
	 * Same effect as setAngleVisibility.
	 */
	public void setAngleViewVisibility(boolean show){
		if(show){
			angleView.setVisibility(VISIBLE);
		}else{
			angleView.setVisibility(GONE);
		}
	}
	/**
	 * 设置角标
	 * @param show
	 */
	public void setAngleVisibility(boolean show){

		if(show){
			angleView.setVisibility(VISIBLE);
		}else{
			angleView.setVisibility(GONE);
		}
	}


	/**
	 * 设置Action bar背景色
	 * 
	 * @param c
	 */
	public void setBgColor(int c){
		// barView is this view itself, so the color covers the whole bar, while setthisBackground
		// changes only the inner root_layout.
		barView.setBackgroundColor(c);
	}
	/**
	 * 设置Action bar双tab
	 * 
	 * @param leftText
	 * 			左边tab文字
	 * @param rightText
	 * 			右边tab文字
	 * @param leftListener
	 * 			左边tab监听
	 * @param rightListener
	 * 			右边tab监听
	 * leftTabHidden 隐藏左边tab
	 * rightTabHidden 隐藏右边tab
	 */
	public void setDataTab(String leftText, String rightText,
			View.OnClickListener leftListener,
			View.OnClickListener rightListener,
			boolean leftTabHidden, boolean rightTabHidden) {
		// The tab header replaces the title: the title is hidden, the tab row shown, and tab one
		// starts selected.
		titleView.setVisibility(View.GONE);
		tabLayout.setVisibility(View.VISIBLE);
		
		tabTexts[0].setText(leftText);
		tabTexts[1].setText(rightText);
		for (int i = 0; i < tabIndicatorIds.length; i++) {
			if (i == 0) {
				tabTexts[i].setTextColor(Color.parseColor("#ffffff"));
				tabIndicators[i].setVisibility(VISIBLE);
			}else {
				tabTexts[i].setTextColor(Color.parseColor("#ccffffff"));
				tabIndicators[i].setVisibility(INVISIBLE);
			}
		}
		tabTexts[0].setOnClickListener(leftListener);
		tabTexts[1].setOnClickListener(rightListener);
		// A hidden tab loses both its text and indicator with GONE, so the other tab takes the
		// freed space; the hidden tab's listener stays attached.
		if(leftTabHidden){
			tabTexts[0].setVisibility(View.GONE);
			tabIndicators[0].setVisibility(View.GONE);
		}
		if(rightTabHidden){
			tabTexts[1].setVisibility(View.GONE);
			tabIndicators[1].setVisibility(View.GONE);
		}
	}
	/**
	 * 设置Action bar标题图标
	 * 
	 * @param type
	 * 			图标文字资源
	 * @param clickListener
	 * 			标题的监听器
	 */
	
	public void setDataTitle(int type, View.OnClickListener clickListener) {
		// type goes to setText(int), so it must be a string resource id.
		titleIconView.setText(type);
		titleIconView.setOnClickListener(clickListener);
	}
	/**
	 * 隐藏头像
	 */
	public void setData_change_user_icon(){
		// Hides the avatar with GONE; nothing in this class shows it again.
		userIconView.setVisibility(View.GONE);
	}
	/**
	 * 显示左上方内容
	 * @param textColor
	 * @param listener
	 */
	public void setLeftIcon(int textColor,View.OnClickListener listener, boolean clear){

		if(leftContainer != null){
			leftContainer.setVisibility(View.VISIBLE);
			
			if(clear){
				leftContainer.removeAllViews();
			}
			
			IconTextView itemView = (IconTextView)getInflater().inflate(R.layout.item_icon, null);
			if(itemView != null){
				// textColor is passed to setText(int), so it is a string resource id whose text
				// the IconTextView shows. With clear false the new icon is appended after the
				// existing left items.
				itemView.setText(textColor);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				leftContainer.addView(itemView,layoutParams);

				itemView.setOnClickListener(listener);

			}
		}
	}

	public void setLeftImage(int res, View.OnClickListener listener, boolean clear){
		if(leftContainer != null){
			leftContainer.setVisibility(View.VISIBLE);
			if(clear){
				leftContainer.removeAllViews();
			}
			// The single image field is shared by setLeftImage and both setRightImage overloads. A
			// view can have only one parent, so it is detached from any earlier parent before it
			// is added.
			if(image == null){
				image = (ImageView)getInflater().inflate(R.layout.item_pic, null);
			}
			if(image != null){
				image.setImageResource(res);
				if(listener!=null){
					image.setOnClickListener(listener);
				}
				// getDimension gives a float pixel size that the cast truncates, making a square
				// of about 24dp; the horizontal margin is on the left only.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp_24),
						(int)getResources().getDimension(R.dimen.dp_24));
				int margin = getResources().getDimensionPixelSize(com.mirelor.R.dimen.activity_horizontal_margin);
				params.setMargins(margin,0,0,0);
				params.gravity = Gravity.CENTER;
				if(image.getParent() instanceof ViewGroup){
					((ViewGroup)image.getParent()).removeView(image);
				}
				leftContainer.addView(image, params);
			}
		}
	}


	/**
	 * 网页导航栏左边
	 * @param array
	 * @param listener
	 * @param clear
	 */
	public void setLeftImageList(JSONArray array, View.OnClickListener listener, boolean clear,final WebView webView){

		// Returns before touching leftContainer when the Activity is not alive, since icon items
		// load through Glide. array must be non-null and each entry a JSON object: optJSONObject
		// gives null for any other entry and the optString call on it throws NullPointerException.
		if (!ActivityUtils.isActivityAlive(context)) return;

		if(leftContainer != null){
			leftContainer.setVisibility(View.VISIBLE);

			if(clear){
				leftContainer.removeAllViews();
			}


			for(int i=0;i<array.length();i++){
				JSONObject item = array.optJSONObject(i);

				String type = item.optString("type");


				if("icon".equals(type)){  // 图片
					String url = item.optString("iconUrl");
					// Each icon item captures its own action, so its tap runs handleAction with
					// that item's action and the given WebView; an item without an action gets a
					// listener that does nothing.
					final JSONObject action =  item.optJSONObject("action");
					addImageIcon(leftContainer, url, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(action != null){
								handleAction(action,webView);
							}
						}
					});
				}else if("text".equals(type)){ //文本

					String textFont = item.optString("textFont");

					// Text items are added with no click listener.
					addTextItem(leftContainer, textFont, null);

				}else if("search".equals(type)){ //查找
				}
			}
		}

	}

	/**
	 * 左边显示text
	 * 
	 * @param leftText
	 * 			左边文字
	 * @param listener
	 * @param clear
	 */
	public void setLeftText(String leftText,View.OnClickListener listener, boolean clear){

		if(leftContainer != null){
			leftContainer.setVisibility(View.VISIBLE);
			
			if(clear){
				leftContainer.removeAllViews();
			}
			
			IconTextView itemView = (IconTextView) getInflater().inflate(R.layout.item_icon, null);
			if(itemView != null){
				itemView.setText(leftText);
				// getDimension already converts sp_18 to pixels, so the size is set in
				// COMPLEX_UNIT_PX to avoid scaling it twice.
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_18));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				itemView.setOnClickListener(listener);
				leftContainer.addView(itemView,layoutParams);

			}
		}
	}

	/**
	 * 左边大字体
	 * @param leftText
	 * @param listener
	 */
	public void setLeftView(CharSequence leftText,View.OnClickListener listener){
		// Uses the layout's left_text view, not leftContainer, so clearLeftIcon and the clear
		// flags do not affect it.
		this.leftText.setVisibility(VISIBLE);
		this.leftText.setText(leftText);
		this.leftText.setOnClickListener(listener);
	}
	
	/**
	 * 右上角角标
	 * 
	 * @param count
	 */
	public void setRed_point(int count) {
		// Only counts above zero show the dot: 5 shows "5", while 0 or any negative count hides
		// it.
		if(count>0){
			redPointView.setVisibility(View.VISIBLE);
			redPointView.setText(count+"");
		}else{
			redPointView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces all right items with one icon per entry, pairing colors[i] with listeners[i]; each
	 * entry goes to setText(int), so it is a string resource id. Null arrays, an empty colors
	 * array or differing lengths return before anything changes; otherwise the container is always
	 * emptied first.
	 */
	public void setRightIcon(final int[] colors, final View.OnClickListener[] listeners){
		if(rightContainer == null)return;
		if(colors == null || listeners == null ||  colors.length == 0 ) return;
		
		if(colors.length != listeners.length) return;
		
		rightContainer.setVisibility(View.VISIBLE);

		rightContainer.removeAllViews();

		for(int i= 0;i<colors.length;i++){
			View 	itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_icon, null);

			itemView.setVisibility(View.VISIBLE);
			((IconTextView) itemView).setText(colors[i]);
			itemView.setOnClickListener(listeners[i]);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// Adding at index i keeps the icons in array order.
			rightContainer.addView(itemView,i,layoutParams);

		}

	}

	public void setRightIconSelected(boolean selected){
		// Acts on the shared rightIcon, which is on screen only once setRightIcon(int, listener,
		// clear) has added it.
		rightIcon.setSelected(selected);
	}

	public void setRightImage(int res, View.OnClickListener listener, boolean clear){
		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			if(clear){
				rightContainer.removeAllViews();
			}
			// Reuses the shared image; if setLeftImage had put it in leftContainer, the parent
			// check below moves it here, so it disappears from the left side.
			if(image == null){
				image = (ImageView)getInflater().inflate(R.layout.item_pic, null);
			}
			if(image != null){
				image.setImageResource(res);
				if(listener!=null){
					image.setOnClickListener(listener);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp_24),
							(int)getResources().getDimension(R.dimen.dp_24));
				int margin = getResources().getDimensionPixelSize(com.mirelor.R.dimen.activity_horizontal_margin);
				params.setMargins(margin,0,0,0);
				params.gravity = Gravity.CENTER;
				if(image.getParent() instanceof ViewGroup){
					((ViewGroup)image.getParent()).removeView(image);
				}
				rightContainer.addView(image, params);
			}
		}
	}


	public void setRightImageIcon(int res, View.OnClickListener listener, boolean clear){
		Log.e(TAG, "setRightImageIcon: ======1" );
		setRightImageIcon(null,res,listener,clear);
	}

	/**
	 * Inflates a new ImageView each call, so several can coexist, unlike setRightImage. A non-null
	 * tag lets callers find the icon later with findViewWithTag; the margin sits on the right,
	 * unlike the left margin in setRightImage.
	 */
	public void setRightImageIcon(String tag, int res, View.OnClickListener listener, boolean clear){
		Log.e(TAG, "setRightImageIcon: ======2" );
		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			if(clear){
				rightContainer.removeAllViews();
			}
			ImageView icon = (ImageView)getInflater().inflate(R.layout.item_pic, null);

			if(icon != null){
				icon.setImageResource(res);


				// The listener is set even when null; Android's setOnClickListener still marks the
				// view clickable in that case.
				icon.setOnClickListener(listener);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				if(tag!=null){
					icon.setTag(tag);
				}
				int margin = getResources().getDimensionPixelSize(com.mirelor.R.dimen.activity_horizontal_margin);
				layoutParams.setMargins(0,0,margin,0);
				rightContainer.addView(icon,layoutParams);
			}
		}

	}

	//处理购物车消息，显示个数
	public void setRightImageList(JSONArray array, View.OnClickListener listener, boolean clear, final WebView webView) {
		// array must be non-null with JSON-object entries, as in setLeftImageList. An icon whose
		// iconUrl is the word cart becomes the cart button through setCartAction, which clears
		// rightContainer; other icons and text items are added with no click listener.
		if (rightContainer != null) {
			rightContainer.setVisibility(View.VISIBLE);
			if (clear) {
				rightContainer.removeAllViews();
			}


			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				String type = item.optString("type");
				if ("icon".equals(type)) {  // 图片
					Log.i(TAG, "setLeftImageList: 图片");
					String url = item.optString("iconUrl");
					if("cart".equals(url)){
						setCartAction(item,webView);
					}else{
						addImageIcon(url, null);
					}
				} else if ("text".equals(type)) { //文本
					String textFont = item.optString("textFont");

					addTextItem(textFont, null);

				} else if ("search".equals(type)) { //查找
					Log.i(TAG, "setLeftImageList: 查找");
				}
			}
		}
	}


	/**
	 * 右边显示文本
	 * 
	 * @param rightText
	 * @param clear
	 */
	public void setRightText(String rightText, boolean clear) {

		// Adds a text item with no listener; the three-argument overload attaches one.
		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			
			if(clear){
				rightContainer.removeAllViews();
			}
			
			TextView itemView = (TextView)getInflater().inflate(R.layout.item_text, null);
			if(itemView != null){
				itemView.setText(rightText);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				rightContainer.addView(itemView,layoutParams);
			}
		}
	}


	/**
	 * 设置Action bar搜索布局可见性
	 * 
	 * @param isVisiable
	 */
	public void setSearchLayoutVisiable(boolean isVisiable) {
		// Removes the title's listener, so while the search box is shown a tap on the title or the
		// angle badge triggers nothing.
		searchLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		titleView.setOnClickListener(null);
	}
	public void setStudySearchLayoutVisiable(boolean isVisiable) {
		studySearchLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
		titleView.setOnClickListener(null);
	}

	/**
	 * Action Bar Title
	 * 
	 * @param title
	 */
	public void setTitle(CharSequence title){

		// Makes the title non-clickable but keeps any listener set earlier, so a later
		// setTitleClickable(true) brings that listener back.
		this.titleView.setText(title);
		setTitleClickable(false);
	}

	/**
	 * 设置Action Title 是否能点击
	 * 
	 * @param clickable
	 * 		true 可以 、false 不可以
	 */
	public void setTitleClickable(boolean clickable) {

		// Also decides whether the angle badge forwards its taps to the title.
		titleView.setClickable(clickable);
	}

	/**
	 * 设置Action bar Title 的颜色
	 * 
	 * @param color
	 */
	public void setTitleColor(int color) {

		this.titleView.setTextColor(color);
	}

	/**
	 * 设置标题(ellipsize Title)
	 */
	public void setTitleLimit() {

		this.titleView.setSingleLine(true);
		// Keeps the title on one line at most 8 ems wide and ends longer titles with an ellipsis.
		this.titleView.setMaxEms(8);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * 设置背景
	 * 
	 * @param id
	 */
	public void setthisBackground(int id) {

		rootLayout.setBackgroundResource(id);
	}

	/**
	 * 
	 * @param resourceID
	 */
	public void setTitle(int resourceID, int sp){

		this.titleView.setText(resourceID);
		// Here sp is a plain number in scaled pixels (18 gives 18sp), unlike setLeftIcon(int, int,
		// ...), whose sp is a dimension resource id.
		this.titleView.setTextSize(sp);
		// The listener is cleared before clickable is set to false, because setOnClickListener
		// marks the view clickable even for null and would otherwise leave it clickable.
		titleView.setOnClickListener(null);
		setTitleClickable(false);
	}

	/**
	 * 隐藏左边返回view
	 * 
	 * @param hidden
	 * 		true 隐藏， false 显示。
	 */
	public void hiddenBack(boolean hidden, View.OnClickListener listener) {

		if(hidden){
			backView.setVisibility(View.GONE);
		}else{
			backView.setVisibility(View.VISIBLE);
			leftContainer.setVisibility(View.GONE);
			// Replaces the default finish-the-Activity listener; passing null leaves a back button
			// that does nothing when tapped.
			backView.setOnClickListener(listener);
		}
	}

	/**
	 * Action Bar Title
	 * 
	 * @param resourceID
	 */
	public void setTitle(int resourceID){

		titleView.setText(resourceID);
		titleView.setOnClickListener(null);
		setTitleClickable(false);
	}

	/**
	 * 右边显示文本
	 *
	 * @param rightText
	 * @param clear
	 */
	public void setRightText(String rightText, boolean clear, View.OnClickListener listener) {

		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);

			if(clear){
				rightContainer.removeAllViews();
			}

			TextView itemView = (TextView)getInflater().inflate(R.layout.item_text, null);
			if(itemView != null){
				itemView.setText(rightText);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				rightContainer.addView(itemView,layoutParams);
				itemView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * 加载ico效果与上面类似 补充方法
	 * @param colors
	 * @param sp
	 * @param listener
	 * @param clear
	 */
	public void setLeftIcon(int colors,int sp,  View.OnClickListener listener, boolean clear){

		if(leftContainer != null){
			leftContainer.setVisibility(View.VISIBLE);
			if(clear){
				leftContainer.removeAllViews();
			}

			IconTextView itemView = (IconTextView)getInflater().inflate(R.layout.item_icon, null);
			if(itemView != null){
				// sp is a dimension resource id, which getDimension turns into pixels, hence
				// COMPLEX_UNIT_PX; colors goes to setText(int) as a string resource id.
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(sp));
				itemView.setText(colors);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				leftContainer.addView(itemView,layoutParams);
				itemView.setOnClickListener(listener);

			}
		}
	}

	/**
	 * Action Bar Title
	 * 
	 * @param resourceID
	 * @param listener
	 */
	public void setTitle(CharSequence resourceID, View.OnClickListener listener){

		titleView.setText(resourceID);
		titleView.setOnClickListener(listener);
		// A non-null listener makes the title clickable, so taps on the title and on the angle
		// badge reach it; null makes both inert.
		if(listener != null){
			setTitleClickable(true);
		}else{
			setTitleClickable(false);
		}
	}

	/**
	 * Action Bar Title
	 * 
	 * @param resourceID
	 * @param listener
	 */
	public void setTitle(int resourceID, View.OnClickListener listener){

		titleView.setText(resourceID);
		titleView.setOnClickListener(listener);
		if(listener != null){
			setTitleClickable(true);
		}else{
			setTitleClickable(false);
		}
	}

	/**
	 * 右边显示icon
	 *
	 * @param text
	 * @param clear
	 */
	public void setRightIcon(int text, View.OnClickListener listener, boolean clear){

		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);

			if(clear){
				rightContainer.removeAllViews();
			}

			IconTextView itemView = rightIcon;
			if(itemView != null){
				itemView.setVisibility(View.VISIBLE);
				itemView.setText(text);
				itemView.setOnClickListener(listener);
				// Empties the container whatever clear is, which also detaches rightIcon if an
				// earlier call added it, so addView below never receives a view that already has a
				// parent; the container ends with just this icon.
				rightContainer.removeAllViews();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				rightContainer.addView(itemView,layoutParams);
			}
		}
	}


	/**
	 * 右边添加文字和图标
	 * @param rightText
	 * @param clear
	 * @param listener
	 */
	public void setRightTextAndIcon(String rightText,int icon, boolean clear, View.OnClickListener listener) {

		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);

			if(clear){
				rightContainer.removeAllViews();
			}
			LinearLayout container = null;

			// item_text_and_icon must hold a TextView with id text and an IconTextView with id
			// icon; icon goes to setText(int) as a string resource id. The listener is on the
			// whole row, so tapping either part triggers it.
			container = (LinearLayout)getInflater().inflate(R.layout.item_text_and_icon, null);
			if(container != null){
				TextView textView = (TextView)container.findViewById(com.mirelor.R.id.text);
				textView.setText(rightText);
				IconTextView imageView = (IconTextView) container.findViewById(com.mirelor.R.id.icon);
				imageView.setText(icon);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				rightContainer.addView(container,layoutParams);
				container.setOnClickListener(listener);

			}
		}
	}

	/**
	 * 右边显示icon 支持背景样式
	 * 
	 * @param text
	 * @param clear
	 */
	public void setRightIcon(int text, View.OnClickListener listener, boolean clear,boolean isBackground){

		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			
			if(clear){
				rightContainer.removeAllViews();
			}
			
			IconTextView itemView = (IconTextView)getInflater().inflate(R.layout.item_icon, null);
			if(itemView != null){
				// With isBackground the int is used as a drawable resource for the background and
				// the text becomes a single space; otherwise it is a string resource id shown as
				// text.
				if(isBackground){
					itemView.setBackgroundResource(text);
					itemView.setText(" ");
				}else{
					itemView.setText(text);
				}
				
				itemView.setOnClickListener(listener);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
				rightContainer.addView(itemView,layoutParams);

			}
		}
	}


	/**
	 * 加载网络图片
	 * @param url
	 * @param listener
	 * @param clear
	 */
	public void setRightImage(String url, View.OnClickListener listener, boolean clear){
		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			if(clear){
				rightContainer.removeAllViews();
			}

			if(image == null){
				image = (ImageView)getInflater().inflate(R.layout.item_pic, null);
			}
			if(image != null){
				// The alive check follows the clear and the lazy inflate, so for a dead Activity
				// the container may already be emptied and shown but receives no image.
				if (!ActivityUtils.isActivityAlive(context)) return;
				Glide.with(context).load(url).into(image);
				if(image.getParent() instanceof ViewGroup){
					((ViewGroup)image.getParent()).removeView(image);
				}
				if(listener!=null){
					image.setOnClickListener(listener);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp_24),
						(int)getResources().getDimension(R.dimen.dp_24));
				int margin = getResources().getDimensionPixelSize(com.mirelor.R.dimen.activity_horizontal_margin);
				params.setMargins(margin,0,0,0);
				params.gravity = Gravity.CENTER;
				rightContainer.addView(image, params);
			}
		}
	}

	/**
	 * 右上角其中icon  + num
	 * @param text
	 * @param resourceID
	 * @param listener
	 * @param clear
	 */
	public void setRightIcon(String text, int resourceID,
			View.OnClickListener listener, boolean clear) {
		if(rightContainer != null){
			rightContainer.setVisibility(View.VISIBLE);
			if(clear){
				rightContainer.removeAllViews();
			}
			// Each call inflates a new badge row and stores it in rightBadgeLayout, replacing any
			// earlier reference. resourceID is shown as the count text (3 gives "3") and text goes
			// on the icon; the row wraps its content both ways and has a dp_8 right margin.
			LinearLayout rightLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_badge, null);
			rightBadgeLayout = rightLayout;
			if(rightBadgeLayout != null){
				TextView countView = (TextView) rightBadgeLayout.findViewById(R.id.tv_count);
				IconTextView textViewIcon = (IconTextView) rightBadgeLayout.findViewById(R.id.tv_icon);
				countView.setText(resourceID+"");
				rightBadgeLayout.setVisibility(View.VISIBLE);
				textViewIcon.setText(text);
				rightBadgeLayout.setOnClickListener(listener);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_8);
				rightContainer.addView(rightBadgeLayout,layoutParams);
			}
		}
	}
}
