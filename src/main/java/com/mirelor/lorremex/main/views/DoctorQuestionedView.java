/*
 * Builds a reply header by inflating a layout into this LinearLayout and handing its child views
 * to callers through getters, so the caller fills in photo, name, tag, date, content and images.
 * The caller also stores a user name and sn here, and a tap on the head photo passes those two
 * values to the registered OnUserClickListener. isDoc switches the name colour and shows or hides
 * the tag view for the two kinds of replier.
 */
package com.mirelor.lorremex.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;

/**
 * <p/>
 * desc: 医生提问
 * <p/>
 * <p/>
 */
public class DoctorQuestionedView extends LinearLayout {

    /**
     * Looked up once in init, and each getter returns one of these same instances for the caller
     * to fill.
     */
    private CircleHeadImageView headPhoto;
    private TextView doctorName;
    private TextView doctorTag;
    private TextView replyDate;
    private TextView replyContent;
    private GridView gridView;
    private CircleHeadImageView imgUserHead;

    /**
     * These values are handed back on a head-photo tap, and both must be non-null or the tap is
     * ignored.
     */
    private String userName;
    private String userSn;


    private OnUserClickListener userClickListener;


    public DoctorQuestionedView(Context context) {
        super(context);
        init(context);
    }

    public DoctorQuestionedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors call init, so a view built in code and one built from XML get the same
        // children.
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true adds the inflated children directly under this view, which is why
        // findViewById on this view finds them right after.
        LayoutInflater.from(context).inflate(R.layout.v2_my_question_item_head, this, true);
        headPhoto = (CircleHeadImageView) findViewById(R.id.head_photo);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorTag = (TextView) findViewById(R.id.doctor_tag);
        replyDate = (TextView) findViewById(R.id.reply_date);
        replyContent = (TextView) findViewById(R.id.reply_content);
        gridView = (GridView) findViewById(R.id.gridView);
        imgUserHead = (CircleHeadImageView) findViewById(R.id.img_user_head);
        // Only the replier photo is wired. The listener, name and sn are read at tap time, so they
        // can be set after construction. Of the listener's three callbacks, only onHeadClick is
        // called from this class.
        headPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userClickListener != null && userName != null && userSn != null)
                    userClickListener.onHeadClick(userName, userSn);
            }
        });
    }

    /**
     * 获取回复者名称
     *
     * @return
     */
    public TextView getDoctorName() {
        return doctorName;
    }

    /**
     * 获取图片显示
     *
     * @return
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 获取回复者头像
     *
     * @return
     */
    public CircleHeadImageView getHeadPhoto() {
        return headPhoto;
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public CircleHeadImageView getImg_user_head() {
        return imgUserHead;
    }

    /**
     * 获取回复者的回复内容
     *
     * @return
     */
    public TextView getReplyContent() {
        return replyContent;
    }


    /**
     * 获取回复时间
     *
     * @return
     */
    public TextView getReplyDate() {
        return replyDate;
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取用户sn
     *
     * @return
     */
    public String getUserSn() {
        return userSn;
    }

    /**
     * 是否是医生
     *
     * @param isDoc
     */
    public void isDoc(boolean isDoc) {
        // true gives the doc_content colour with the tag visible. false gives the text_privilege
        // colour with the tag GONE, so the tag takes no space.
        if (isDoc) {
            doctorName.setTextColor(getResources().getColor(R.color.doc_content));
            doctorTag.setVisibility(View.VISIBLE);
        } else {
            doctorName.setTextColor(getResources().getColor(R.color.text_privilege));
            doctorTag.setVisibility(View.GONE);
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
     * 设置点击事件监听器
     *
     * @param userClickListener
     */
    public void setOnUserClickListener(OnUserClickListener userClickListener) {
        // Passing null stops head taps from being forwarded.
        this.userClickListener = userClickListener;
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
     * 设置用户sn
     *
     * @param userSn
     */
    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

    /**
     * 点击事件回调接口
     */
    public interface OnUserClickListener {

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
