/*
 * Builds a task list as children of a vertical LinearLayout that can be folded to its first few
 * rows behind an expand button. The folded state is saved in AppSettings under the active user's
 * sn. collapsed and expanded hold the state in memory, but notifyChange first resyncs them from
 * the saved flag and then rebuilds every row. isShow and the two inflated buttons change the saved
 * flag and rebuild, and unfolding is refused while a data download is running. Rows from position
 * 3 onward can grow in with a height animation when a rebuild asks for it.
 */
package com.mirelor.user.main.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ToastUtil;
import app.prefs.AppSettings;
import app.router2.DownloadState;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.task.bean.ModelTask;
import com.umeng.analytics.MobclickAgent;

/**
 * 任务列表
 *
 */
public class TaskListView extends LinearLayout {

    private static final String TAG = "TaskListView";
    // 数据适配器
    private BaseAdapter adapter;
    // 是否是任务相关的
    private boolean isTask = false;

    // 是否折叠任务列表的标志
    private boolean collapsed = true;

    // 是否完全展开
    private boolean expanded = false;

    /**
     * Holds the per-user hide flag that decides folding on every rebuild.
     */
    private AppSettings taskListPrefs;

    private AppContext appContext;

    private TaskItemClickListener itemClickListener;

    private TaskItemLongClickListener itemLongClickListener;

    public TaskListView(Context context) {
        super(context);
        taskListPrefs = AppSettings.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        initView();
    }

    public TaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        taskListPrefs = AppSettings.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        initView();
    }

    /**
     * 生成分隔条
     */
    private TextView createDivider(){
        // A spacer of the division height with no background set; unlike the account list, every
        // row gets one, the last row included.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.task_item_division));
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void initView(){
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 任务列表收起或展开
     */
    public void isShow(boolean isShow){
        // true folds the list and false unfolds it.
        if(isShow){
            MobclickAgent.onEvent(appContext, "c380002");
            taskListPrefs.setTaskListHide(appContext.getActiveUser().getSn(), true);
            this.collapsed = true;
            this.expanded = false;
            notifyChange(false);
            // Sends UI broadcast 87 with no extras after folding; the collapse button does the
            // same.
            UIBroadcastReceiver.sendBroadcast(appContext, 87, null);
        }else{
            MobclickAgent.onEvent(appContext, "c380001");
            // Unfolding is refused while a data download is running, and the saved flag and state
            // stay as they were.
            if(DownloadState.isDataDownLoading()){
                ToastUtil.ToastMessage(appContext, R.string.please_wait_for_data_to_complete);
                return;
            }
            taskListPrefs.setTaskListHide(appContext.getActiveUser().getSn(), false);
            this.collapsed = false;
            notifyChange(true);
        }
    }

    public void notifyChange(boolean isAnimShow){

        // A saved unhidden flag overrides memory, so an unfolded list stays open after the view is
        // recreated; a hidden flag leaves collapsed and expanded unchanged.
        if(!taskListPrefs.getTaskListHide(appContext.getActiveUser().getSn())){
            this.expanded = true;
            this.collapsed = false;
        }

        this.removeAllViews();

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The adapter must be set before this runs; setAdapter guarantees that.
        int count = adapter.getCount();
        // i counts rows only while collapsed, so in the unfolded state it stays -1 and neither the
        // fold limit nor the skip test below can match.
        int i = -1;
        int limit = 0;
        for (int index = 0; index < count; index++){
            if(collapsed){
                i ++;
            }
            // A folded list shows limit rows before the button: 4 with isTask, 3 without. For 6
            // tasks with isTask, rows 0 to 3 are added, then at index 4 the expand button is added
            // and the loop stops.
            limit = isTask ? 4 : 3;
            if (taskListPrefs.getTaskListHide(appContext.getActiveUser().getSn())
                    && i == limit){
                //折叠时生成展开按钮
                View incude = LayoutInflater.from(appContext).inflate(R.layout.task_expand_layout, null);
                incude.findViewById(R.id.textView).
                        setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This expand button repeats isShow(false), including the download
                                // check.
                                MobclickAgent.onEvent(appContext, "c380001");
                                if(DownloadState.isDataDownLoading()){
                                    ToastUtil.ToastMessage(appContext, R.string.please_wait_for_data_to_complete);
                                    return;
                                }
                                taskListPrefs.setTaskListHide(appContext.getActiveUser().getSn(), false);
                                TaskListView.this.collapsed = false;
                                notifyChange(true);
                            }
                        });
                this.addView(incude);
                break;
            }

            ModelTask item = (ModelTask) adapter.getItem(index);
            // Skipped rows get no view, no spacer and no listeners.
            if(!expanded && i>3 && !item.isSingleTaskFirst()){
                Log.e(TAG, "continue: " + index);
                continue;
            }

            final LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(layoutParams);

            View view = adapter.getView(index, null, null);
            ll.addView(view);
            ll.addView(createDivider());

            this.addView(ll);

            //未折叠时在最后一项生成收起按钮
            if (index == count-1 && !collapsed) {
                View incude = LayoutInflater.from(appContext).inflate(R.layout.task_expand_layout, null);
                IconTextView icon = (IconTextView) incude.findViewById(R.id.icon);
                TextView desc = (TextView) incude.findViewById(R.id.textView);
                icon.setText(R.string.icon_task_collapse);
                desc.setText("收起");
                incude.findViewById(R.id.textView).
                        setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(appContext, "c380002");
                                taskListPrefs.setTaskListHide(appContext.getActiveUser().getSn(), true);
                                // The button is removed at once, although notifyChange then clears
                                // and rebuilds all children anyway.
                                TaskListView.this.removeView(incude);
                                TaskListView.this.collapsed = true;
                                TaskListView.this.expanded = false;
                                notifyChange(false);
                                UIBroadcastReceiver.sendBroadcast(appContext, 87, null);
                            }
                        });
                this.addView(incude);
            }
            if(isAnimShow) {
                // Only rows from index 3 are animated from 0 to task_item_height, so the first
                // three appear at once when the list unfolds.
                if (index >= 3) {
                    show(view, 0, (int) appContext.getResources().getDimension(R.dimen.task_item_height));
                }
            }

            // Position and item are captured at build time and reported unchanged until the next
            // rebuild.
            final Object item1 = adapter.getItem(index);
            final int index1 = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(index1, item1);
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(itemLongClickListener != null){
                        itemLongClickListener.onItemLongClick(index1, item1);
                    }
                    // Returning false leaves the long press unconsumed, so a click can still
                    // follow on release.
                    return false;
                }
            });
        }
    }

    /**
     * 设置内容适配器
     */
    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        this.notifyChange(false);
    }

    /**
     * 设置是否是任务相关的
     */
    public void setIsTask(boolean isTask) {
        this.isTask = isTask;
    }

    /**
     * 设置列表项点击监听
     */
    public void setOnItemClickListener(TaskItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface TaskItemClickListener {
        public void onItemClick(int postion, Object item);
    }

    public void setonItemLongClickListener(TaskItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface TaskItemLongClickListener {
        public void onItemLongClick(int postion, Object item);
    }

    /**
     * Height goes from from to to over 500 ms, and reassigning the same params on each frame makes
     * the view request a new layout. target must already have layout params, which adding it to a
     * parent provides.
     */
    public void show(final View target,int from,int to){
        target.setVisibility(View.VISIBLE);
        //初始化一个属性动画
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from,to);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //每次更新，获得其新值进行赋值，刷新即可
                int currentValue = (Integer)animation.getAnimatedValue();
                target.getLayoutParams().height = currentValue;
                target.setLayoutParams(target.getLayoutParams());

            }
        });
        //开启动画
        valueAnimator.start();
    }
}
