/*
 * Shows each element of a JSONArray as one text tag in a RecyclerView. The array is held by
 * reference, and its length is the item count, so appending to it and notifying the adapter adds
 * tags.
 */
package com.mirelor.viplevels.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;

import org.json.JSONArray;

public class RecommendTagAdapter extends RecyclerView.Adapter<RecommendTagAdapter.ItemViewHolder> {
    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView recommend_tag;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recommend_tag = itemView.findViewById(R.id.recommend_tag);
        }
    }

    private Context context;
    private JSONArray tags;

    public RecommendTagAdapter(Context context, JSONArray tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return this.tags.length();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // optString returns a string for any element and an empty string when the index holds no
        // value, so binding a row does not throw.
        String tag = tags.optString(position);
        holder.recommend_tag.setText(tag);

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context, attached to the parent only for layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_tag_item, parent, false);
        return new ItemViewHolder(view);
    }
}
