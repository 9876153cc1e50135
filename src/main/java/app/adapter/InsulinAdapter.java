/*
 * Draws one column per InsulinBean with three vertical progress bars fed by its user, insu and
 * glpone values. Hour labels depend on position alone: columns 0 to 7 read "0时", "6", "时", "12",
 * "时", "18", "时", "24时", so adjacent columns together form the time axis. setList posts the list
 * swap and refresh to the UI thread.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.mirelor.R;
import com.mirelor.blelink.bean.InsulinBean;
import com.mirelor.blelink.view.VerticalProgress;

import java.util.List;

public class InsulinAdapter extends RecyclerView.Adapter<InsulinAdapter.InsulinHolder> {
    private Context context;
    private List<InsulinBean> insulins;

    public InsulinAdapter(List<InsulinBean> list, Context ctx) {
        this.insulins = list;
        this.context = ctx;
    }

    @SuppressLint("SetTextI18n")
    private void setTimeLabels(InsulinHolder holder, int position) {
        switch (position) {
            case 0:
                holder.hourUnit.setText("0时");
                holder.hourValue.setText("");
                break;
            case 1:
                holder.hourUnit.setText("");
                holder.hourValue.setText("6");
                break;
            case 2:
                holder.hourUnit.setText("时");
                holder.hourValue.setText("");
                break;
            case 3:
                holder.hourUnit.setText("");
                holder.hourValue.setText("12");
                break;
            case 4:
                holder.hourUnit.setText("时");
                holder.hourValue.setText("");
                break;
            case 5:
                holder.hourUnit.setText("");
                holder.hourValue.setText("18");
                break;
            case 6:
                holder.hourUnit.setText("时");
                holder.hourValue.setText("");
                break;
            case 7:
                holder.hourUnit.setText("");
                holder.hourValue.setText("24时");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return this.insulins.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setList(final List<InsulinBean> list) {
        // The refresh is posted to the UI thread, so setList can be called from any thread. The
        // list reference itself is swapped on the UI thread together with the refresh.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                insulins = list;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull InsulinHolder holder, int position) {
        InsulinBean bean = insulins.get(position);
        setTimeLabels(holder, position);

        // Every bar is zeroed and then set to the bean's value on each bind.
        holder.userBar.setProgress(0);
        holder.insuBar.setProgress(0);
        holder.glpBar.setProgress(0);

        int userInsu = bean.getUserinsu();
        int insu = bean.getInsu();
        int glpOne = bean.getGlpone();

        holder.userBar.setProgress(userInsu);
        holder.insuBar.setProgress(insu);
        holder.glpBar.setProgress(glpOne);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private View view;

    @NonNull
    @Override
    public InsulinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the column itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_insulin_state, parent, false);
        return new InsulinHolder(view);
    }

    /**
     * Caches the three bars and the two label views that make up one column.
     */
    class InsulinHolder extends RecyclerView.ViewHolder {
        VerticalProgress userBar, insuBar, glpBar;
        TextView hourUnit, hourValue;

        public InsulinHolder(View itemView) {
            super(itemView);
            this.userBar = (VerticalProgress) itemView.findViewById(R.id.insu_user_bar);
            this.insuBar = (VerticalProgress) itemView.findViewById(R.id.insu_link_bar);
            this.glpBar = (VerticalProgress) itemView.findViewById(R.id.insu_drug_bar);
            this.hourUnit = (TextView) itemView.findViewById(R.id.bar_hour_unit);
            this.hourValue = (TextView) itemView.findViewById(R.id.bar_hour_value);
        }
    }
}
