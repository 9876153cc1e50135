package com.mirelor.third.share;

import com.mirelor.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class BaseSharePopWindow extends PopupWindow {

    public OnShareItemClickListener listener;

    /**
     * Slot 0 is a placeholder so each index equals the matching MirelorShareEnum share id, from 1
     * for WeChat to 5 for Sina. All three arrays must keep this same order and length, since one
     * index selects the view, text and colour together.
     */
    public int[] shareIdViews = new int[]{
            0,
            R.id.layout_wechat,
            R.id.layout_wechat_moment,
            R.id.layout_qzone,
            R.id.layout_qq,
            R.id.layout_sina,
    };
    public int[] shareTextIds = new int[]{
            0,
            R.id.shareToWXWord,
            R.id.shareToFriendWord,
            R.id.shareToZoneWord,
            R.id.shareToQQWord,
            R.id.shareToSinaWord,
    };
    public int[] shareColors = new int[]{
            0,
            R.color.dark_bule,
            R.color.dark_green,
            R.color.orange,
            R.color.btn_text_bg2,
            R.color.share_red
    };

    public BaseSharePopWindow(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnShareItemClickListener {
        /**
         * 分享Item被点击的回调事件
         */
        void onShareItemClicked(int id);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }
}
