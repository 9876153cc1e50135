/*
 * Shows notice banners from GetUserMember.NoticeList entries, loading each notice picture with
 * Glide. A tap opens the notice link through route 12004 when the link is non-null. Otherwise it
 * hands the notice action to PageJumper, and it shows a toast when both are null. The list starts
 * null and is supplied by setBean, so setBean must be called before RecyclerView first asks
 * getItemCount.
 */
package com.mirelor.viplevels.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.PageJumper;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.mirelor.viplevels.bean.GetUserMember;

import app.router.ModuleRouter;

import com.mirelor.R;

import java.util.List;

@Keep
public class Vip_Banner_vip_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Banner_vip_RecyclerView_Adapter.ItemViewHolder> {

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_item;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view_item = itemView.findViewById(R.id.image_view_item);
        }
    }

    private Context context;
    /**
     * Null until setBean runs; getItemCount reads its size without a null check.
     */
    public List<GetUserMember.NoticeList> bean;

    public Vip_Banner_vip_RecyclerView_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Replaces the reference only and does not notify, so the caller must refresh the adapter
     * afterwards.
     */
    public void setBean(List<GetUserMember.NoticeList> bean) {
        this.bean = bean;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Final so the anonymous click listener below can capture this position's notice.
        final GetUserMember.NoticeList notice = bean.get(position);
        Glide.with(context).load(notice.getNotice_pic()).into(holder.image_view_item);

        holder.image_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-null link is used, even an empty one; only a null link falls through to
                // the notice action.
                if (notice.getNotice_link() !=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", notice.getNotice_link());
                    // The link goes in the bundle under the "url" key, the same route and key the
                    // task adapter uses for "http" urls.
                    ModuleRouter.getInstance(context).showActivity(12004, bundle);

                } else {
                    if (notice.getNotice_action() !=null){
                        PageJumper.jumpActivity(notice.getNotice_action(),context);
                    }else {
                        // Reached only when both the link and the action are null.
                        ToastUtils.showLong("跳转错误");
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_ji_item, parent, false);
        return new ItemViewHolder(view);
    }

}
