/*
 * Shows banner images from a JSONArray of objects, loading each object's "image" URL into an
 * ImageView with Glide. Tapping an image sends the object's "url" to PageJumper, and taps are
 * ignored when that url is empty or absent.
 */
package com.mirelor.viplevels.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.PageJumper;

import com.bumptech.glide.Glide;

import com.mirelor.R;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class Vip_Banner_RecyclerView_Adapter extends RecyclerView.Adapter<Vip_Banner_RecyclerView_Adapter.ItemViewHolder> {

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_item;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view_item = itemView.findViewById(R.id.image_view_item);
        }
    }

    private Context context;
    public JSONArray bean;

    public Vip_Banner_RecyclerView_Adapter(Context context, JSONArray bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getItemCount() {
        return bean.length();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // optJSONObject returns null for a non-object element, and the next line would then throw
        // NullPointerException.
        JSONObject object = bean.optJSONObject(position);
        String image = object.optString("image");
        Glide.with(context).load(image).into(holder.image_view_item);
        holder.image_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the image is tapped, from the object captured for this position at
                // bind time.
                String url = object.optString("url");
                // optString gives an empty string for a missing key, so this single check skips
                // both a missing url and an empty one.
                if (!"".equals(url)){
                    PageJumper.jumpActivity(url,context);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same grid_ji_item layout as the notice banner adapter, which also reads
        // image_view_item.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_ji_item, parent, false);
        return new ItemViewHolder(view);
    }
}
