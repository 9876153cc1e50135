/*
 * Same share popup as ShareMenuPopWindow, with a different layout, and with loops that run to the
 * full lengths of the inherited arrays instead of a fixed count. The constructor wires dismissal
 * to the outer layouts and this onClick to every share item from index 1 on. onClick dismisses
 * first, then reports the matching index to the listener if one is set.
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
public class ShareMenuPopWindowVariant extends BaseSharePopWindow implements View.OnClickListener {


	public ShareMenuPopWindowVariant(Activity act) {
		super(act,null,R.style.share_menu_dlg_style);
		
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.deviation_share_layout, null);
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
        for (int i = 1; i < shareIdViews.length; i++) {
            contentView.findViewById(shareIdViews[i]).setOnClickListener(this);
        }

        // 设置图标背景色
        for (int i = 1; i < shareTextIds.length; i++) {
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

			// Every matching entry fires the callback, so an ID listed twice would be reported
			// once for each occurrence.
			for (int i = 0; i < shareIdViews.length; i++) {

				if (id == shareIdViews[i]) {

					// 使用回调处理
					listener.onShareItemClicked(i);
				}

			}

		}

	}

}
