/*
 * Binds guide catalogues into a RecyclerView. Each row shows a bundled image chosen by the
 * catalogue id, plus the catalogue's nickname. Tapping the image, not the row, opens route 23012
 * with the catalogue's id, thumbnail, name and footer title, then logs an analytics event carrying
 * the catalogue name. The list is kept as passed in, so changes to it show only after the caller
 * notifies the adapter.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.study.bean.GuideBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import android.support.annotation.Keep;
import app.study.StudyRouter;
import app.touch.ItemTouchViewHolder;

import com.mirelor.R;

@Keep
public class Article_Guide_Catalog_Adapter extends RecyclerView.Adapter<Article_Guide_Catalog_Adapter.GuideViewHolder> {
    /**
     * Held as passed in; getItemCount reads its size directly, so it must not be null.
     */
    private List<GuideBean.D> bean;
    private Context context;

    public Article_Guide_Catalog_Adapter(Context context, List<GuideBean.D> bean) {
        this.context = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_article_guide_catalog, parent, false);
        GuideViewHolder guideViewHolder = new GuideViewHolder(view);
        return guideViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        // Guards binding against an empty list. With a non-empty list, position stays in range
        // because getItemCount reports the same size.
        if (bean.size() == 0) {
            return;
        }
        final GuideBean.D t = bean.get(position);
        String catalog_id = t.getId();

        // Ids "1" to "5" each map to a fixed mipmap; for example, id "3" loads
        // article_guide_catalog_adapter_5. Any other id starts no image load.
        switch (catalog_id) {
            case "1":
                Glide.with(context).load(Integer.valueOf(R.mipmap.article_guide_catalog_adapter_2)).into(holder.imageView);
                break;
            case "2":
                Glide.with(context).load(Integer.valueOf(R.mipmap.article_guide_catalog_adapter_3)).into(holder.imageView);
                break;
            case "3":
                Glide.with(context).load(Integer.valueOf(R.mipmap.article_guide_catalog_adapter_5)).into(holder.imageView);
                break;
            case "4":
                Glide.with(context).load(Integer.valueOf(R.mipmap.article_guide_catalog_adapter_4)).into(holder.imageView);
                break;
            case "5":
                Glide.with(context).load(Integer.valueOf(R.mipmap.article_guide_catalog_adapter)).into(holder.imageView);
                break;
        }

        // The label shows the nickname, while navigation and analytics below use the full
        // catalogue name.
        holder.titleView.setText(t.getCatalog_nickname());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTopicList(t);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Exposes the image and title views; the ItemTouchViewHolder selection callbacks are left
     * empty.
     */
    public class GuideViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view_4);
            titleView = (TextView) itemView.findViewById(R.id.title_view_3);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    /**
     * The activity is started before the event is logged. Both read getCatalog_name, so the
     * "title" extra and the analytics label carry the same value.
     */
    private void toTopicList(GuideBean.D t) {
        Bundle bundle = new Bundle();
        bundle.putString("catalog_id", String.valueOf(t.getId()));
        bundle.putString("title_thumb", t.getTitle_thumb());
        bundle.putString("title", t.getCatalog_name());
        bundle.putString("foot_title", t.getFoot_title());

        StudyRouter.getInstance(context).showActivity(23012, bundle);
        HashMap<String, String> map = new HashMap<>();
        map.put("title", t.getCatalog_name());
        MobclickAgent.onEvent(context, "c380009", map);
    }


}
