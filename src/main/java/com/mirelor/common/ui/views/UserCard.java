package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 用户卡片：头像，名字、等级图标和等级、医生认证标志，签名。
 */
public class UserCard extends LinearLayout {

    private final CircleHeadImageView imageView;
    private final TextView nameView;
    private final IconTextView levelIconView;
    private final TextView levelView;
    private final TextView doctorView;
    private final TextView signView;

    public UserCard(Context context) {
        this(context, null);
    }

    public UserCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int head = (int) (64 * getResources().getDisplayMetrics().density);
        imageView = new CircleHeadImageView(context);
        imageView.setId(R.id.user_card_imageview_head_photo);
        imageView.setImageResource(R.drawable.default_user_head);
        addView(imageView, new LayoutParams(head, head));

        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        LinearLayout nameRow = new LinearLayout(context);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        levelIconView = new IconTextView(context);
        levelView = new TextView(context);
        doctorView = new TextView(context);
        doctorView.setText("医生认证");
        doctorView.setVisibility(GONE);
        nameRow.addView(nameView);
        nameRow.addView(levelIconView);
        nameRow.addView(levelView);
        nameRow.addView(doctorView);
        signView = new TextView(context);
        info.addView(nameRow);
        info.addView(signView);
        LayoutParams infoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        infoParams.leftMargin = head / 4;
        addView(info, infoParams);
    }

    public CircleHeadImageView getImageView() {
        return imageView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSign(String sign) {
        signView.setText(sign);
    }

    public void setLevel(String level) {
        levelView.setText(level);
    }

    /** 等级图标（图标字体的字符） */
    public void setIcon(String icon) {
        levelIconView.setText(icon);
    }

    public void setLevelViewVisiable(boolean visible) {
        levelIconView.setVisibility(visible ? VISIBLE : GONE);
        levelView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showDoctorIdentify(boolean show) {
        doctorView.setVisibility(show ? VISIBLE : GONE);
    }
}
