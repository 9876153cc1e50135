/*
 * Shows a list of benefit rows from a JSONArray, each object supplying an "equity_title" and an
 * "equity_desc" string for two text views. The array is public and held by reference, so a caller
 * can change it and then notify the adapter.
 */
package com.mirelor.viplevels.adapter;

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
import org.json.JSONObject;

public class VipGuizexizeListAdapter extends RecyclerView.Adapter<VipGuizexizeListAdapter.ItemViewHolder> {
    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView equity_title,equity_desc;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            equity_title = itemView.findViewById(R.id.equity_title);
            equity_desc = itemView.findViewById(R.id.equity_desc);
        }
    }

    private Context context;
    public JSONArray equities;

    public VipGuizexizeListAdapter(Context context, JSONArray equities) {
        this.context = context;
        this.equities = equities;
    }

    @Override
    public int getItemCount() {
        return equities.length();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // optJSONObject returns null for an element that is not an object, and the next line would
        // then throw NullPointerException.
        JSONObject bean = equities.optJSONObject(position);
        // A missing key yields an empty string, so a row with an absent field shows blank text
        // instead of failing.
        String equity_title = bean.optString("equity_title");
        String equity_desc = bean.optString("equity_desc");
        holder.equity_title.setText(equity_title);
        holder.equity_desc.setText(equity_desc);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_guizexize, parent, false);
        return new ItemViewHolder(view);
    }
}
