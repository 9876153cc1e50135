/*
 * Runs a looping stream of record items that slide across the view from right to left. init stores
 * the list and posts an immediate message; each message builds one item view, places it at the top
 * or near the bottom in turn, animates it, and posts the next message. The loop runs until clear
 * removes the pending message, and each item view leaves the layout when its animation ends.
 * Bottom placement uses a static height read at the first window focus change and shared by every
 * instance.
 */
package com.mirelor.game.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.CircleHeadImageView;

import java.util.ArrayList;

import app.net.RequestClientProvider;

import records.RecordResponse;

import app.widget.ItemHolder;

import com.mirelor.R;

public class BarrageView extends RelativeLayout {
    /**
     * A new item starts every 3000 ms while each crossing takes 12000 ms, so about four items are
     * moving at once.
     */
    private static final long BARRAGE_GAP_DURATION = 3000;
    private BarrageHandler handler = new BarrageHandler();

    /**
     * 弹幕移动时间
     */
    private int barrageDuration = 12000;

    /**
     * 下一条弹幕是否靠下显示
     */
    private boolean alternateSide = false;
    /**
     * 弹幕数据
     */
    private ArrayList<RecordResponse.RecordItem> barrages = new ArrayList<>();
    /**
     * 容器的高度
     */
    private static int totalHeight;

    /**
     * Index of the next item to show; it wraps to 0 once it reaches the list size, so the list
     * repeats.
     */
    private int currentIndex = 0;

    private void showNextBarrage() {
        // With an empty list nothing is shown, but the handler still posts the next message, so
        // the loop keeps checking every gap.
        if (barrages.isEmpty()) {
            return;
        }
        if (currentIndex == barrages.size()) {
            currentIndex = 0;
        }
        RecordResponse.RecordItem barrage = barrages.get(currentIndex);
        currentIndex++;
        // ItemHolder fields carry other values here: position holds the duration, type holds the
        // measured width and size holds the top margin.
        ItemHolder holder = new ItemHolder();
        holder.position = barrageDuration;
        View view = LayoutInflater.from(context).inflate(R.layout.view_barrage, null);
        CircleHeadImageView wxicon = (CircleHeadImageView) view.findViewById(R.id.user_head);
        TextView wxNick = (TextView) view.findViewById(R.id.user_name);
        TextView desc = (TextView) view.findViewById(R.id.user_money);
        RequestClientProvider.getClient(context).loadImage(wxicon, barrage.getPic());
        wxNick.setText(barrage.getName());
        desc.setText(String.format("领赏了%s元钱", barrage.getMoney()));
        view.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        holder.view = view;
        holder.type = view.getMeasuredWidth();
        if (alternateSide) {
            // Example: a totalHeight of 600 and an item 100 high give a top margin of 600 - 100 -
            // 60 = 440; the other slot is a fixed 80.
            holder.size = totalHeight - view.getMeasuredHeight() - 60;
            alternateSide = false;
        } else {
            holder.size = 80;
            alternateSide = true;
        }

        addBarrageView(holder);
    }

    private TranslateAnimation createTranslateAnimation(ItemHolder itemHolder, int startX) {
        // The item moves from startX to minus its own width, so it starts past the right edge and
        // ends past the left; a 1080 start and a 300 wide item give a 1380 px trip. fillAfter
        // holds it at the end until it is removed.
        TranslateAnimation animation = new TranslateAnimation(startX, -itemHolder.type, 0, 0);
        animation.setDuration(itemHolder.position);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    private Context context;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void addBarrageView(final ItemHolder holder) {

        // The width comes from the current layout bounds, so it is 0 until the view has been laid
        // out.
        int parentWidth = getRight() - getLeft() - getPaddingLeft();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = holder.size;
        addView(holder.view, params);

        final Animation animation = createTranslateAnimation(holder, parentWidth);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.view.clearAnimation();
                removeView(holder.view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        holder.view.startAnimation(animation);
    }

    class BarrageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The next message is posted after each item, so items appear at a fixed rate however
            // long the list is.
            showNextBarrage();
            handler.sendEmptyMessageDelayed(0, BARRAGE_GAP_DURATION);
        }
    }

    public void clear() {
        // A null token removes every pending message and so stops the loop; items already moving
        // still finish their animations.
        handler.removeCallbacksAndMessages(null);
    }

    public void init(ArrayList<RecordResponse.RecordItem> barrages) {
        this.barrages = barrages;
        handler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Captured only while the static field is still 0, so later instances reuse the first
        // measured height.
        if (totalHeight == 0) {
            totalHeight = getMeasuredHeight();
        }
    }
}
