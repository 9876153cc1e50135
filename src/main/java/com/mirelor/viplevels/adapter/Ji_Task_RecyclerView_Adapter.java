/*
 * Shows point tasks from UserCoreTask.ScoreTask entries in a RecyclerView, each row with a title,
 * content text, icon image, points label and action button. onBindViewHolder styles each row by
 * the task's state. State 0 restores the colors captured when the holder was built and makes the
 * row open the task's url or rule dialog. Any other state greys the row, and tapping it only shows
 * a toast. isDouble is fixed at construction and adds " X2" to every shown points label.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.PageJumper;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.viplevels.bean.UserCoreTask;
import com.mirelor.viplevels.uitls.DialogUtils;

import app.router.ModuleRouter;

import com.mirelor.R;

import java.util.List;

@Keep
public class Ji_Task_RecyclerView_Adapter  extends RecyclerView.Adapter<Ji_Task_RecyclerView_Adapter.ItemViewHolder> {

    /**
     * Captures each text view's original colors at construction, so a recycled row that was greyed
     * as finished can be restored when it is bound to an open task.
     */
    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView text_view;
        TextView jiangyanzhi;
        ImageView log_info;
        IconTextView alert_text;
        Button qu_qian_dao;
        TextView qu_qian_dao_txt;
        IconTextView qu_qian_dao_icon;
        ColorStateList defaultTitleColor, defaultContentColor, defaultAlertColor;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view = itemView.findViewById(R.id.title);
            jiangyanzhi = itemView.findViewById(R.id.content);
            log_info = itemView.findViewById(R.id.log_info);
            alert_text = itemView.findViewById(R.id.alert_text);
            qu_qian_dao = itemView.findViewById(R.id.qu_qian_dao);
            qu_qian_dao_txt = itemView.findViewById(R.id.qu_qian_dao_txt);
            qu_qian_dao_icon = itemView.findViewById(R.id.qu_qian_dao_icon);
            defaultTitleColor = text_view.getTextColors();
            defaultContentColor = jiangyanzhi.getTextColors();
            defaultAlertColor = alert_text.getTextColors();
        }
    }

    private Context context;
    /**
     * Kept by reference, not copied. The caller's later edits show once the adapter is notified.
     */
    public List<UserCoreTask.ScoreTask> bean;
    /**
     * Filled from the constructor's primitive boolean, so it is never null here.
     */
    private Boolean isDouble;

    public Ji_Task_RecyclerView_Adapter(Context context, List<UserCoreTask.ScoreTask> bean,boolean isDouble) {
        this.context = context;
        this.bean = bean;
        this.isDouble = isDouble;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        if (bean.size() == 0 ){
            return;
        }
        UserCoreTask.ScoreTask line = bean.get(position);
        holder.text_view.setText(line.title);
        holder.jiangyanzhi.setText(line.default_content);
        Glide.with(context).load(line.image).into(holder.log_info);
        holder.qu_qian_dao.setText(line.text);
        // Reset on every bind because a recycled holder may have been hidden by an earlier task
        // whose score was -1.
        holder.qu_qian_dao_txt.setVisibility(View.VISIBLE);

        /* 任务的状态
         *   0:未完成，可去点击
         *   其他: 已完成
         *   分数不为 -1 时显示分数
         * */
        String text = (isDouble == false)?"":" X2";
        // A score of -1 hides the points text. Otherwise the text reads, for
        // example, "+10积分 X2" when isDouble is true, or "+10积分" when it is false.
        if (line.score != -1){
            holder.qu_qian_dao_txt.setText("+"+line.score+"积分"+text);
        } else {
            holder.qu_qian_dao_txt.setVisibility(View.GONE);
        }
            // Both branches set the button background, text colors and click listeners. Holders
            // are reused across tasks in either state, so these values would otherwise carry over
            // from the previous task.
            if (line.state == 0){
            holder.qu_qian_dao.setBackgroundResource(R.drawable.temporary_ji_item_btn);
            holder.qu_qian_dao_icon.setTextColor(Color.parseColor("#FF4192FC"));
            holder.text_view.setTextColor(holder.defaultTitleColor);
            holder.jiangyanzhi.setTextColor(holder.defaultContentColor);
            holder.alert_text.setTextColor(holder.defaultAlertColor);
            // The url is read when the row is tapped. A url starting with "http" opens route 12004
            // with the url in the bundle under "url". A url starting with "dnurseapp:" goes to
            // PageJumper. Any other url does nothing.
            holder.itemView.setOnClickListener(view -> {
                String url = line.url;
                if (url.startsWith("http")){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    ModuleRouter.getInstance(context).showActivity(12004, bundle);

                } else if (url.startsWith("dnurseapp:")) {
                    PageJumper.jumpActivity(url,context);
                }
            });

            //打开任务说明弹窗
            holder.alert_text.setVisibility(View.VISIBLE);
            // Shows the task's rule_desc text in a dialog through the DialogUtils singleton.
            holder.alert_text.setOnClickListener(view -> {
                String rule_desc = line.rule_desc;
                DialogUtils.getSingleton().showJifenList(context,rule_desc);
            });
        } else {
                holder.qu_qian_dao.setBackgroundResource(R.drawable.temporary_ji_item_btn_5);
                // Overrides the button text that was set from the task's text field earlier in
                // this bind.
                holder.qu_qian_dao.setText("完成");
                holder.jiangyanzhi.setTextColor(Color.parseColor("#FFCCD1D9"));
                holder.text_view.setTextColor(Color.parseColor("#FFCCD1D9"));
                holder.alert_text.setTextColor(Color.parseColor("#FFCCD1D9"));
                // Cleared so a recycled row does not keep the rule-dialog listener from an open
                // task.
                holder.alert_text.setOnClickListener(null);
                holder.qu_qian_dao_icon.setTextColor(Color.parseColor("#FFCCD1D9"));
                holder.itemView.setOnClickListener(view -> ToastUtils.showLong("今日任务已完成，明天再来吧~"));
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_ji_task_item_3, parent, false);
        return new ItemViewHolder(view);
    }

}
