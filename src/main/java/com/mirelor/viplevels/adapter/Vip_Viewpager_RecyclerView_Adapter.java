/*
 * Shows exactly four pages from one layout and binds nothing to them. Every page shows only the
 * layout's static content, whatever the bean field or the context hold.
 */
package com.mirelor.viplevels.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.R;

import java.util.List;

@Keep
public class Vip_Viewpager_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Viewpager_RecyclerView_Adapter.ItemViewHolder> {

    private Context context;
    public List<String> bean;
    public Vip_Viewpager_RecyclerView_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four, whatever data is present.
        return 4;
    }

    /**
     * Nothing is bound here, so every page looks the same.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_vip_viewpager_recycleview, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder{

        /**
         * Keeps no child views, because binding never touches them.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
