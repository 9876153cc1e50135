/*
 * Switches a suggestion area between two states. Expanded shows the primary web view and, when a
 * network is connected, a loading container. Collapsed shows the secondary web view and an arrow.
 * A click on the toggle view flips the state, depending on whether the primary web view is shown,
 * and records an analytics event when collapsing. setTagVisible sets a state directly. initView
 * inflates the layout and binds every child, and the other methods depend on it having run.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.data.db.bean.AdNotice;
import com.mirelor.data.test.UserAddDataResultActivity;
import com.umeng.analytics.MobclickAgent;

public class DataResultSuggestViewWithLike extends LinearLayout {

	private Context context;

	private RelativeLayout loadingContainer;

	/**
	 * Visible in the expanded state, hidden when collapsed.
	 */
	private GeneralWebview primaryWebView;

	/**
	 * Visible in the collapsed state, together with arrowImage.
	 */
	private GeneralWebview secondaryWebView;

	private LinearLayout toggleView;

	private ImageView arrowImage;

	private TextView titleText;

	private IconTextView iconText;

	private AdView adView;

	private boolean spug;

	/**
	 * Passes the notice straight to the ad view bound in initView.
	 */
	public void setAdNotice(AdNotice adNotice) {
		adView.setAdNotice(adNotice);
	}

	public void setSpug(boolean spug) {
		this.spug = spug;
	}

	public void setTagVisible(final boolean visible) {
		// Posted, so the visibility changes run later on the UI thread's queue rather than
		// immediately in the caller.
		post(new Runnable() {

			@Override
			public void run() {
				if (visible) {
					// The loading container is shown only when a network connection is present;
					// otherwise it keeps its previous visibility.
					if (CommonUtils.isNetworkConnected(context)) {
						loadingContainer.setVisibility(View.VISIBLE);
					}
					primaryWebView.setVisibility(View.VISIBLE);

					secondaryWebView.setVisibility(View.GONE);
					arrowImage.setVisibility(View.GONE);
					titleText.setText(R.string.data_detaild_suggest_shouqi);
					iconText.setText(R.string.data_result_suggest_view_with_like_icon_text);

				} else {
					primaryWebView.setVisibility(View.GONE);
					loadingContainer.setVisibility(View.GONE);
					secondaryWebView.setVisibility(View.VISIBLE);
					arrowImage.setVisibility(View.VISIBLE);
					titleText.setText(R.string.data_details_suggest_expand);
					iconText.setText(R.string.data_result_suggest_view_with_like_icon_text_2);
				}
			}
		});
	}

	public DataResultSuggestViewWithLike(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public DataResultSuggestViewWithLike(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DataResultSuggestViewWithLike(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.data_result_suggest_view_with_like, this, true);
		loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
		primaryWebView = (GeneralWebview) findViewById(R.id.webview_suggestion);
		secondaryWebView = (GeneralWebview) findViewById(R.id.webview_suggestion_hided);
		toggleView = (LinearLayout) findViewById(R.id.hide_tag);
		arrowImage = (ImageView) findViewById(R.id.arrow_tag_view);
		titleText = (TextView) findViewById(R.id.title_tag_view);
		iconText = (IconTextView) findViewById(R.id.arrow_second_tag_view);

		toggleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShown is true only when the primary web view and all its ancestors are
				// visible, so a click while this view is hidden takes the expand branch.
				if (primaryWebView.isShown()) {
					loadingContainer.setVisibility(View.GONE);
					secondaryWebView.setVisibility(View.VISIBLE);
					primaryWebView.setVisibility(View.GONE);
					arrowImage.setVisibility(View.VISIBLE);
					titleText.setText(R.string.data_details_suggest_expand);
					iconText.setText(R.string.data_result_suggest_view_with_like_icon_text_2);
					// The event id depends on which activity is current when collapsing.
					if (AppManager.getAppManager().currentActivity() instanceof UserAddDataResultActivity) {
						MobclickAgent.onEvent(context, "c380007");
					} else {
						MobclickAgent.onEvent(context, "c380008");
					}

				} else {
					if (CommonUtils.isNetworkConnected(context)) {
						loadingContainer.setVisibility(View.VISIBLE);
					}
					primaryWebView.setVisibility(View.VISIBLE);

					secondaryWebView.setVisibility(View.GONE);
					arrowImage.setVisibility(View.GONE);
					titleText.setText(R.string.data_detaild_suggest_shouqi);
					iconText.setText(R.string.data_result_suggest_view_with_like_icon_text);
				}
			}
		});
		adView = (AdView) findViewById(R.id.adView);
	}

}
