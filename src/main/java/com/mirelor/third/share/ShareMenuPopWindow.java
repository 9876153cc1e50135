/*
 * Full-screen share menu popup. The constructor inflates the menu layout, makes taps on the two
 * outer layouts close the popup, and binds this class's onClick to share items 1 and 2. onClick
 * closes the popup and passes the tapped item's index in the inherited shareIdViews array to the
 * inherited listener. shareIdViews, shareTextIds and shareColors are read in parallel by the same
 * index.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

/**
 * 自定义分享菜单对话框
 */
public class ShareMenuPopWindow extends BaseSharePopWindow implements View.OnClickListener {


	public ShareMenuPopWindow(Activity act) {
		super(act,null,R.style.share_menu_dlg_style);
		
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.menu_share_layout, null);
		// Taps on either surrounding layout only dismiss the popup and report nothing.
		contentView.findViewById(R.id.share_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		contentView.findViewById(R.id.share_top_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/*
		 * 附加到PopWindow
		 */
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.popwin_anim_file);
        // 从第二项起遍历ID，进行事件绑定。
        for (int i = 1; i < 3; i++) {
            // The loop starts at 1, so the first entry of shareIdViews gets no handler from this
            // constructor.
            contentView.findViewById(shareIdViews[i]).setOnClickListener(this);
        }

        // 设置图标背景色
        for (int i = 1; i < 3; i++) {
            ((IconTextView) contentView.findViewById(shareTextIds[i]))
                    .setIconBg(200, shareColors[i]);
        }

	}

	@Override
	public void onClick(View v) {
		// 关闭popupWindow
		dismiss();

		if (listener != null) {

			int id = v.getId();

			// The bound is fixed at 3, not the array length. For example, a tap on the view with
			// id shareIdViews[2] calls onShareItemClicked(2).
			for (int i = 0; i < 3; i++) {

				if (id == shareIdViews[i]) {

					// 使用回调处理
					listener.onShareItemClicked(i);
				}

			}

		}

	}

}
