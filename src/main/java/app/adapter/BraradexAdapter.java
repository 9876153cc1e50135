/*
 * Shows one RecyclerView row per BraradexConfigBean: its MAC address, a record count queried for
 * the active user and that MAC, and either a default panel or a panel with model, minimum, drug
 * and maximum. Row taps go to the registered OnBraradexClickListener. The send and setup buttons
 * open router screens 1020 and 1031 with the MAC in a Bundle, and the bind button opens a dialog
 * for that MAC. The list is held by reference, and getdata swaps it and rebinds every row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.query.DataQueryHelper;
import app.navigation3.ActivityRouter;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.BraradexConfigBean;
import com.mirelor.blelink.utils.DialogUtils;

import java.util.List;

public class BraradexAdapter extends RecyclerView.Adapter<BraradexAdapter.DeviceHolder> {
    private Context context;
    /**
     * Held by reference, not copied, and must be non-null because getItemCount reads its size.
     */
    private List<BraradexConfigBean> devices;
    /**
     * Stays null until setOnItemClickListener is called, and row taps call it without a check.
     */
    private OnBraradexClickListener listener;

    public BraradexAdapter(List<BraradexConfigBean> list, Context context) {
        this.devices = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void getdata(List<BraradexConfigBean> list) {
        this.devices = list;
        notifyDataSetChanged();
    }

    public interface OnBraradexClickListener {
        void onItemClick(BraradexConfigBean config);
    }

    public void setOnItemClickListener(OnBraradexClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {

        // Final so the click listeners below capture this bean; a recycled holder gets fresh
        // listeners on its next bind.
        final BraradexConfigBean config = devices.get(position);
        holder.macText.setText(config.getMacAddr());
        // The application context must be an AppContext, and the active user's serial number
        // scopes the count query below.
        AppContext app = (AppContext) context.getApplicationContext();
        // Runs on each bind, so scrolling issues one query per row that comes into view.
        int dataCount = DataQueryHelper.getInstance(context).queryBraradexCount(app.getActiveUser().getSn(), config.getMacAddr());
        // The count is followed by the suffix "条", for example 5 gives "5条".
        holder.countText.setText(dataCount + "条");

        // Only the exact string "默认" selects the default panel; a null drug type goes to the else
        // branch, since equals is called on the literal.
        if ("默认".equals(config.getDrugType())) {
            // Both panels get a visibility in each branch because holders are recycled; a row that
            // last showed the other panel would otherwise keep it visible.
            holder.normalPanel.setVisibility(View.GONE);
            holder.defaultPanel.setVisibility(View.VISIBLE);
        } else {
            holder.normalPanel.setVisibility(View.VISIBLE);
            holder.defaultPanel.setVisibility(View.GONE);

            holder.bindButton.setText(config.getModel());
            holder.minText.setText(String.valueOf(config.getMinValue() + config.getUnit()));
            holder.drugText.setText(config.getDrug());
            holder.maxText.setText(String.valueOf(config.getMax() + config.getUnit()));
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(config);
            }
        });

        // Passes the MAC under the key "mac".
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mac", config.getMacAddr());
                ActivityRouter.getInstance(context).showActivity(1020, bundle);
            }
        });

        // Passes the MAC under the key "deviceSn", together with mode 2.
        holder.setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("deviceSn", config.getMacAddr());
                bundle.putInt("mode", 2);
                ActivityRouter.getInstance(context).showActivity(1031, bundle);
            }
        });

        holder.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getSingleton().showViewBoundChange(context, config.getMacAddr(), null);
            }
        });
    }

    private View view;

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_braradex_setting, parent, false);
        return new DeviceHolder(view);
    }

    /**
     * Looks each view up once per holder; the casts must match the view types in
     * item_braradex_setting, and itemLayout is the row's tap target.
     */
    class DeviceHolder extends RecyclerView.ViewHolder {
        TextView itemLayout;
        TextView macText, countText;
        TextView sendButton, setupButton, bindButton;
        LinearLayout normalPanel;
        ConstraintLayout defaultPanel;
        TextView minText, drugText, maxText;

        public DeviceHolder(View itemView) {
            super(itemView);
            this.itemLayout = (TextView) itemView.findViewById(R.id.item_braradex_layout);
            this.macText = (TextView) itemView.findViewById(R.id.insulin_mac);
            this.countText = (TextView) itemView.findViewById(R.id.insulin_data_count);
            this.sendButton = (TextView) itemView.findViewById(R.id.braradex_sendto);
            this.setupButton = (TextView) itemView.findViewById(R.id.insulin_config_setup);
            this.normalPanel = (LinearLayout) itemView.findViewById(R.id.insulin_config_panel);
            this.defaultPanel = (ConstraintLayout) itemView.findViewById(R.id.insulin_default_panel);
            this.bindButton = (TextView) itemView.findViewById(R.id.insulin_default_bind);
            this.minText = (TextView) itemView.findViewById(R.id.insulin_min_text);
            this.drugText = (TextView) itemView.findViewById(R.id.insulin_config_drug_text);
            this.maxText = (TextView) itemView.findViewById(R.id.insulin_max_text);
        }
    }
}
