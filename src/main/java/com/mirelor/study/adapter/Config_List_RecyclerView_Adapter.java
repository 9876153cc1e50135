/*
 * Shows configurable entries from a JSONArray, where each object gives an "image_url" loaded with
 * Glide, a "title" and an optional "to_action". Tapping an image hands a non-empty action to
 * JumpActivityUtils with the adapter's context. The array is a public field that both getItemCount
 * and binding read, so replacing it needs a notify call to take effect.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.JumpActivityUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;

import com.mirelor.R;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class Config_List_RecyclerView_Adapter extends RecyclerView.Adapter<Config_List_RecyclerView_Adapter.ItemViewHolder> {
    public JSONArray bean;
    private Context context;

    public Config_List_RecyclerView_Adapter(Context context, JSONArray bean) {
        this.context = context;
        this.bean = bean;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_config_list_recycler_view, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Binding is skipped when the context is not a live activity, which leaves the holder's
        // views untouched.
        if (ActivityUtils.isActivityAlive(context)) {

            JSONObject jsonItem = bean.optJSONObject(position);

            // optString yields an empty string for a missing key, so a missing URL or title binds
            // as empty instead of failing.
            String image_url = jsonItem.optString("image_url");

            String name = jsonItem.optString("title");
            Glide.with(context).load(image_url).into(holder.image_view_item);
            holder.title.setText(name);
            holder.image_view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is read at tap time from the item captured during binding; an
                    // empty or missing action makes the tap do nothing.
                    String to_action = jsonItem.optString("to_action");

                    if (!"".equals(to_action)) {
                        JumpActivityUtils.jumpActivity(to_action, Config_List_RecyclerView_Adapter.this.context);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return bean.length();
    }

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_item;
        TextView title;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view_item = (ImageView) itemView.findViewById(R.id.image_view_item_2);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
