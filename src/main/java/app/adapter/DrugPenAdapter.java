/*
 * Lists injector pens from GetDruginjectorconfiG.penlist entries in a RecyclerView. Each row shows
 * the drug name with the goods name in parentheses, a per-tick spec with its unit, and a picture
 * loaded through Glide. A vendor of "用户自定义" appends "|自定义" to the spec and uses a different
 * background. The select button passes the row's pen to the registered listener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.blelink.db.bean.GetDruginjectorconfiG;

import java.util.ArrayList;
import java.util.List;

public class DrugPenAdapter extends RecyclerView.Adapter<DrugPenAdapter.PenHolder> {
    private Context context;
    /**
     * Public and starts empty, so the adapter reports no items before setList.
     */
    public List<GetDruginjectorconfiG.penlist> pens=new ArrayList<>();
    private OnItemClickListener listener;

    public DrugPenAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return pens.size();
    }

    public void setList(List<GetDruginjectorconfiG.penlist> pens){
        // Only swaps the reference; no change notification is sent here.
        this.pens=pens;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull PenHolder holder, int position) {
        if (pens==null)return;
        // Skips binding when the context's activity is no longer alive, since Glide refuses to
        // load into a destroyed activity.
        if (!ActivityUtils.isActivityAlive(context))return;
        final GetDruginjectorconfiG.penlist pen = pens.get(position);
        // For example drug "A" and goods "B" give "A(B)".
        holder.name.setText(pen.getDrug_name()+"("+pen.getGoods_name()+")");
        // Each branch sets both the text and the background, so a recycled row never keeps the
        // other style.
        if ("用户自定义".equals(pen.getVender())){
            holder.spec.setText("每格"+pen.getMin_value()+pen.getUnit()+"|自定义");
            holder.container.setBackgroundResource(R.drawable.shape_rectangle_4dp_blue_8);
        }else {
            holder.spec.setText("每格" + pen.getMin_value() + pen.getUnit());
            holder.container.setBackgroundResource(R.drawable.shape_rectangle_4dp_blue);
        }
        // Loads asynchronously into the ImageView, using whatever pen.getPic() returns.
        Glide.with(context).load(pen.getPic()).into(holder.picture);
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the listener at click time; it must be set before a tap.
                listener.onItemClick(pen);
            }
        });
    }

    private View view;

    @NonNull
    @Override
    public PenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_drug_pen, parent, false);
        return new PenHolder(view);
    }

    class PenHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView name,spec;
        Button selectButton;
        ImageView picture;
        public PenHolder(View itemView) {
            super(itemView);
            this.name=itemView.findViewById(R.id.drug_pen_name);
            this.selectButton=itemView.findViewById(R.id.drug_pen_select);
            this.picture=itemView.findViewById(R.id.drug_pen_img);
            this.container=itemView.findViewById(R.id.drug_pen_container);
            this.spec=itemView.findViewById(R.id.drug_pen_spec);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(GetDruginjectorconfiG.penlist pen);
    }
}
