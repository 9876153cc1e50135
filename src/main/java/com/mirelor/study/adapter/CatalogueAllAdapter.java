/*
 * Renders the top level of the catalogue screen. Each catalogue group gets a title, a background
 * chosen by its position, and a nested three-column grid whose buttons come from CatalogueAdapter.
 * CatalogueListActivity builds this adapter once per successful response rather than updating it.
 * Each bind creates a new layout manager and child adapter for that row's sub-topics.
 */
package com.mirelor.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.study.bean.CatalogueListAllBean;

import java.util.List;

import android.support.annotation.Keep;
import app.touch.ItemTouchViewHolder;

import com.mirelor.R;

@Keep
public class CatalogueAllAdapter extends RecyclerView.Adapter<CatalogueAllAdapter.CatalogueAllViewHolder> {
    private Context context;
    /**
     * Groups in display order; position decides each group's background.
     */
    private List<CatalogueListAllBean.D> bean;
    /**
     * Both fields are overwritten on each bind and hold only the values of the row bound most
     * recently.
     */
    private int idview = 0;
    private Drawable drawable;

    public CatalogueAllAdapter(Context context, List<CatalogueListAllBean.D> d) {
        this.context = context;
        this.bean = d;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @NonNull
    @Override
    public CatalogueAllViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_catalogue_all_inflate, parent, false);
        CatalogueAllViewHolder holder = new CatalogueAllViewHolder(inflate);
        return holder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull CatalogueAllViewHolder holder, int position) {
        if (bean == null) {
            return;
        }
        String title = bean.get(position).getTitle();
        holder.titleView.setText(title);
        idview = position;
        // Positions 0 to 5 each get their own tip drawable, and position 6 onward reuses the
        // position-0 drawable; for example, the eighth group (position 7) shows
        // catalogue_item_tip.
        if (position == 0) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip);
        } else if (position == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip1);
        } else if (position == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip2);
        } else if (position == 3) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip3);
        } else if (position == 4) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip4);
        } else if (position == 5) {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip5);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.catalogue_item_tip);
        }
        holder.backgroundView.setBackground(drawable);
        // A new GridLayoutManager and CatalogueAdapter are set on every bind, so a recycled row
        // drops the previous group's buttons and shows only this group's sub-topics.
        holder.childRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        CatalogueAdapter adapter = new CatalogueAdapter(context, bean.get(position).getNext());
        holder.childRecyclerView.setAdapter(adapter);
    }

    /**
     * titleView is looked up under the button_2 id, the same id CatalogueAdapter uses for its
     * button in a different layout.
     */
    public class CatalogueAllViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public TextView titleView;
        private RecyclerView childRecyclerView;
        private final View backgroundView;

        public CatalogueAllViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.button_2);
            this.childRecyclerView = (RecyclerView) itemView.findViewById(R.id.child_recycler_view);
            this.backgroundView = itemView.findViewById(R.id.background_view);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }


}
