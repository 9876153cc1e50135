/*
 * Shows one comment row by inflating a content layout. setComment fills in the commenter name, an
 * optional reply-to line and the comment text from fields the caller set beforehand. Tag icons
 * beside the commenter and the reply target are picked by comparing names with the signed-in
 * user's name, which only the three-argument constructor supplies, and with two string resources.
 * A tap on the head image passes the stored name and sn to the OnUserNameClickListener, except for
 * the name matching R.string.wdys, which shows a toast instead.
 */
package com.mirelor.lorremex.main.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;

/**
 * @desc: 评论者显示View
 */
public class UserCommentView extends LinearLayout {

    private static final String TAG = "UserCommentView";
    private CircleHeadImageView imgUserHead;
    private TextView contentView;
    private TextView commentView;
    private TextView timeView;
    private TextView toUserTip;
    private GridView gridView;
    private ImageView userTag;
    private ImageView toUserTag;
    /**
     * Receives head taps. While it is null, a tap is only logged.
     */
    private OnUserNameClickListener userNameClickListener;
    /*
        评论者用户名称
     */
    private String userName;
    /*
         评论者用户SN
     */
    private String userSn;
    /**
     * Target of the reply. setComment shows the reply line only when both this name and toUserSn
     * are non-empty.
     */
    private String toUserName;
    private String toUserSn;
    /**
     * Stays null unless the three-argument constructor is used. Then the own-user tag never
     * matches, and the wdys check for the reply target can apply.
     */
    private String loginUserName;


    public UserCommentView(Context context) {
        super(context);
        init(context);
    }

    public UserCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserCommentView(Context context, String userName) {
        super(context);
        this.loginUserName = userName;
        init(context);
    }

    /*格式化名称*/
    private String formatUserName(String name, String nameColor, boolean isNextLine) {
        // An empty name or colour skips the font tag. The result is then the break alone when
        // isNextLine is true, or else the raw name. Example: ("abc", "#AAB2BD", false) gives <font
        // color=#AAB2BD> abc</font>, and with true a <br/> is appended.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(nameColor)) {
            return isNextLine ? "<br/>" : name;
        }

        return "<font color=" + nameColor + "> " + name + "</font>" + (isNextLine ? "<br/>" : "");
    }

    /*初始化控件*/
    private void init(final Context context) {
        // attachToRoot true puts the children under this view, so the findViewById calls below
        // resolve against it.
        LayoutInflater.from(context).inflate(R.layout.my_question_item_content, this, true);
        gridView = (GridView) findViewById(R.id.gridView);
        contentView = (TextView) findViewById(R.id.content_view_2);
        timeView = (TextView) findViewById(R.id.time);
        commentView = (TextView) findViewById(R.id.comment_item_tip);
        imgUserHead = (CircleHeadImageView) findViewById(R.id.img_user_head);
        toUserTip = (TextView) findViewById(R.id.to_user_tip);
        userTag = (ImageView) findViewById(R.id.user_tag);
        toUserTag = (ImageView) findViewById(R.id.to_user_tag);
        // Name and sn are read at tap time, so they can be set after init. A null name ends the
        // tap before any check.
        imgUserHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, userName + ":" + userSn);
                if (userName == null) return;
                // A name equal to R.string.wdys is shown as a toast and never reaches the
                // listener.
                if (userName.equals(context.getString(R.string.wdys))) {
                    ToastUtil.ToastMessage(context, userName);
                    return;
                }
                // The listener is called only when one is set and sn is non-null.
                if (userNameClickListener != null && userSn != null) {
                    userNameClickListener.onHeadClick(userName, userSn);
                }
            }
        });

    }


    /**
     * Html image getter for img tags whose src is a drawable resource id written as decimal text.
     * A non-numeric src makes parseInt throw NumberFormatException.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            //根据id从资源文件中获取图片对象
            Drawable d = getResources().getDrawable(id);
            // Bounds are set to the intrinsic size so the drawable renders at its natural size
            // rather than with an empty rect.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    /**
     * 获得评价的内容
     *
     * @return
     */
    public TextView getContentView() {
        return this.contentView;
    }

    /**
     * 获取图片显示
     *
     * @return 图片显示
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 回复者头像
     *
     * @return
     */
    public CircleHeadImageView getImg_user_head() {
        return imgUserHead;
    }

    /**
     * 获取回复者名称
     *
     * @return
     */
    public String getToUserName() {
        return toUserName;
    }

    /**
     * 获取回复者sn
     *
     * @return
     */
    public String getToUserSn() {
        return toUserSn;
    }

    /**
     * 获取当前回复的时间
     *
     * @return
     */
    public TextView getTv_time() {
        return this.timeView;
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取用户名称显示监听器
     *
     * @return
     */
    public OnUserNameClickListener getUserNameClickListener() {
        return userNameClickListener;
    }
    /**
     * 获取用户的sn
     *
     * @return
     */
    public String getUserSn() {
        return userSn;
    }

    /**
     * 设置评论信息
     *
     * @param comment
     */
    public void setComment(String comment) {
        // setUserName must come first, because with a null name nothing is updated, not even the
        // comment text. The reply fields are read here and not in their setters, so they must also
        // be set beforehand.
        if (userName != null) {
            contentView.setText(userName);
            // 添加自定义用户及管理员色块显示
            if (userName.equals(loginUserName)) {
                userTag.setVisibility(VISIBLE);
                userTag.setImageResource(R.drawable.follow_user);
            } else if (userName.equals(getContext().getString(R.string.xading))) {
                userTag.setVisibility(VISIBLE);
                userTag.setImageResource(R.drawable.vip_user_item);
            } else if (userName.equals(getResources().getString(R.string.wdys))) {
                userTag.setVisibility(VISIBLE);
                userTag.setImageResource(R.drawable.follow_user);
            } else {
                userTag.setVisibility(GONE);
            }
            // 有被回复者时显示评论-回复关系
            if (!StringUtils.isEmpty(toUserName) && !StringUtils.isEmpty(toUserSn)) {
                toUserTip.setVisibility(VISIBLE);
                // reply_question is a format string. Its argument is the toiTech_reply text
                // coloured #AAB2BD followed by the raw target name, and the result is parsed as
                // HTML.
                toUserTip.setText(Html.fromHtml(getResources().getString(R.string.reply_question,
                        (formatUserName(getResources().getString(R.string.toiTech_reply), "#AAB2BD", false) + toUserName))));
                // 添加自定义用户及管理员色块显示
                if (toUserName.equals(loginUserName)) {
                    toUserTag.setVisibility(VISIBLE);
                    toUserTag.setImageResource(R.drawable.follow_user);
                } else if (toUserName.equals(getContext().getString(R.string.xading))) {
                    toUserTag.setVisibility(VISIBLE);
                    toUserTag.setImageResource(R.drawable.vip_user_item);
                } else if (StringUtils.isEmpty(loginUserName) && toUserName.equals(getResources().getString(R.string.wdys))) {
                    toUserTag.setVisibility(VISIBLE);
                    toUserTag.setImageResource(R.drawable.follow_user);
                } else {
                    toUserTag.setVisibility(GONE);
                }
            } else {
                // Both are hidden so a reply line from an earlier call does not stay visible.
                toUserTip.setVisibility(GONE);
                toUserTag.setVisibility(GONE);
            }
            commentView.setText(comment);
        }
    }

    /**
     * 设置图片显示
     *
     * @param gridView 图片显示
     */
    public void setGridView(GridView gridView) {
        // Only replaces the reference that getGridView returns; the grid inflated in init stays in
        // the layout.
        this.gridView = gridView;
    }

    /**
     * 回复者名称
     *
     * @param toUserName
     */
    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * 回复者sn
     *
     * @param toUserSn
     */
    public void setToUserSn(String toUserSn) {
        this.toUserSn = toUserSn;
    }


    /**
     * 设置用户名称
     *
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置用户名称显示监听器
     *
     * @param userNameClickListener
     */
    public void setUserNameClickListener(OnUserNameClickListener userNameClickListener) {
        this.userNameClickListener = userNameClickListener;
    }

    /**
     * 设置用户的sn
     *
     * @param userSn
     */
    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    /**
     * 点击事件回调接口
     */
    public interface OnUserNameClickListener {
        /**
         * HeadImage点击事件处理位置
         *
         * @param userName
         * @param userSn
         */
        void onHeadClick(String userName, String userSn);

        /**
         * item的点击事件处理位置
         *
         * @param userName
         * @param userSn
         */
        void onItemClick(String userName, String userSn, int pos);

        /**
         * 基础布局的的点击事件处理位置
         *
         * @param userName
         * @param userSn
         */
        void onClick(String userName, String userSn);
    }

}
