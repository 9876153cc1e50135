/*
 * Shows a list of VIP tasks as rows, each with a title, info text, a Glide-loaded icon and a
 * button. The row's look and tap action depend on the task's state. A state of 0 gets the
 * main-colour button, and tapping the row opens the task's url. Any other state gets an outlined
 * button with a fixed label, and tapping only shows a toast. Rows are built from the list passed
 * to the constructor, which the adapter reads by reference.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import app.router.ModuleRouter;
import app.util.JumpActivityUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mirelor.viplevels.bean.UserVipTask;

import com.mirelor.R;

import java.util.List;

@Keep
public class Vip_Task_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Task_RecyclerView_Adapter.ItemViewHolder> {

    private Context context;
    /**
     * The list is held by reference, not copied. getItemCount and onBindViewHolder both read this
     * field, so a caller that changes or replaces the list must notify the adapter itself.
     */
    public List<UserVipTask.ScoreVTask> bean;
    public Vip_Task_RecyclerView_Adapter(Context context, List<UserVipTask.ScoreVTask> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Returns before bean.get(position) when the list is empty. In that case the holder keeps
        // whatever an earlier bind left in it.
        if(bean.size() == 0) {
            return ;
        }
        final UserVipTask.ScoreVTask scoreTask = bean.get(position);
        // A one-day task shows the bare title. Any other day count adds a done/total counter; for
        // example, a title "Read" with 2 done out of 3 shows "Read(2/3)".
        if(scoreTask.day_count == 1) {
            holder.text_view.setText(scoreTask.title);
        } else {
            holder.text_view.setText(scoreTask.title + "(" + scoreTask.getDone_count() + "/" + scoreTask.getDay_count() + ")");
        }
        holder.jiangyanzhi.setText(scoreTask.info);
        Glide.with(context).load(scoreTask.icon).into(holder.log_info);
        holder.qu_qian_dao.setText(scoreTask.text);

        /**
         * 判断是否被完成
         */
        if(scoreTask.state == 0) {
            // A click listener is set in both branches on every bind. Holders are recycled, so a
            // listener from a previous row never carries over.
            holder.qu_qian_dao.setBackgroundResource(R.drawable.round_main_color);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A url starting with "http" (which covers https) goes to the module router in
                    // a Bundle under the key "url". A "dnurseapp:" url goes to JumpActivityUtils.
                    // Any other prefix makes the tap do nothing.
                    String url = scoreTask.url;
                    if (url.startsWith("http")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        ModuleRouter.getInstance(context).showActivity(12004, bundle);
                    } else if (url.startsWith("dnurseapp:")) {
                        JumpActivityUtils.jumpActivity(url, context);
                    }
                }
            });
        } else {
            holder.qu_qian_dao.setBackgroundResource(R.drawable.round_line);
            // This replaces the text set from scoreTask.text above, so it must stay after that
            // call.
            holder.qu_qian_dao.setText("完成");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showLong("今日任务已完成，明天再来吧~");
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip_task_recycleview,viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView text_view,jiangyanzhi;
        ImageView log_info;
        Button qu_qian_dao;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view = (TextView)itemView.findViewById(R.id.title);
            jiangyanzhi = (TextView)itemView.findViewById(R.id.jiangyanzhi);
            log_info = (ImageView) itemView.findViewById(R.id.log_info);
            qu_qian_dao = (Button) itemView.findViewById(R.id.qu_qian_dao);
        }
    }
}
