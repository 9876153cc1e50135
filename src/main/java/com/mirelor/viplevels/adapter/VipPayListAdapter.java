/*
 * Shows payment methods from a JSONArray as rows with an icon, a name and a checkbox. Check
 * changes are reported to VipLevelsActivity's CheckChangeListener together with the row's
 * "way_type". A row marked "default" reports itself as checked each time it is bound. The adapter
 * never unchecks other rows itself.
 */
package com.mirelor.viplevels.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.viplevels.activity.VipLevelsActivity;

import com.mirelor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPayListAdapter extends RecyclerView.Adapter<VipPayListAdapter.ItemViewHolder> {

    @Keep
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView pay_log;
        private final TextView pay_name;
        private final CheckBox pay_check;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            pay_log = itemView.findViewById(R.id.pay_log);
            pay_name = itemView.findViewById(R.id.pay_name);
            pay_check = itemView.findViewById(R.id.pay_check);
        }
    }

    private Context context;
    public JSONArray payWays ;
    /**
     * Receives both the default selection made during binding and later taps on a checkbox.
     */
    public VipLevelsActivity.CheckChangeListener listener;
    public VipPayListAdapter(Context context, JSONArray payWays, VipLevelsActivity.CheckChangeListener listener) {
        this.context = context;
        this.payWays = payWays;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return payWays.length();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        JSONObject bean = payWays.optJSONObject(position);
        String way_icon = bean.optString("way_icon");
        String way_text = bean.optString("way_text");
        String way_type = bean.optString("way_type");
        // optBoolean yields false when "default" is absent, so such a row starts unchecked and is
        // not reported.
        boolean is_default = bean.optBoolean("default");
        holder.pay_name.setText(way_text);
        Glide.with(context).load(way_icon).into(holder.pay_log);
        // Runs on every bind of the default row, including rebinds after scrolling, so the
        // listener can receive the same (true, way_type) call several times.
        if (is_default){
            listener.onCheckChanged(is_default,way_type);
        }
        holder.pay_check.setChecked(is_default);
        // A new listener is set on each bind so the callback carries this row's way_type, not one
        // from a previous row the holder showed.
        holder.pay_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                listener.onCheckChanged(isChecked,way_type);
            }
        });

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_item, parent, false);
        return new ItemViewHolder(view);
    }
}
