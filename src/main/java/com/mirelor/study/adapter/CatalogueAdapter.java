/*
 * Renders the sub-topics of one catalogue group as buttons, one for each Next, labelled with its
 * title. A click logs analytics event c415006 with a numeric type code looked up from the button
 * title. It then opens route 1033 with the topic id as "catalogue_id", the extra that
 * Catalogue_Article_List_Activity reads to load its articles. CatalogueAllAdapter creates one of
 * these for each group's nested three-column grid.
 */
package com.mirelor.study.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mirelor.study.bean.Next;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import android.support.annotation.Keep;
import app.navigation3.ActivityRouter;
import app.touch.ItemTouchViewHolder;

import com.mirelor.R;

@Keep
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.CatalogueButtonHolder> {
    /**
     * The click listener reads the id from this list at tap time, not at bind time, using the
     * position captured during binding.
     */
    private List<Next> bean;
    private Context context;

    public CatalogueAdapter(Context context, List<Next> next) {
        this.context = context;
        this.bean = next;
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    @NonNull
    @Override
    public CatalogueButtonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_catalogue, parent, false);
        CatalogueButtonHolder holder = new CatalogueButtonHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogueButtonHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (bean.size() == 0) {
            return;
        }
        // title is captured as final, so the listener can choose the type code without reading the
        // list again.
        final String title = bean.get(position).getTitle();
        holder.button.setText(title);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // Seventeen known titles map to codes "0" to "16" in table order; for example,
                // "血糖检测" sends type "5". Any other title falls to default, and the event is sent
                // with no type entry.
                switch (title) {
                    case "认识糖尿病":
                        map.put("type", "0");
                        break;
                    case "表现与诊断":
                        map.put("type", "1");
                        break;
                    case "糖尿病类型":
                        map.put("type", "2");
                        break;
                    case "发病原因":
                        map.put("type", "3");
                        break;
                    case "糖尿病治疗":
                        map.put("type", "4");
                        break;
                    case "血糖检测":
                        map.put("type", "5");
                        break;
                    case "三大现象":
                        map.put("type", "6");
                        break;
                    case "监测工具":
                        map.put("type", "7");
                        break;
                    case "饮食五问":
                        map.put("type", "8");
                        break;
                    case "血糖指数":
                        map.put("type", "9");
                        break;
                    case "饮食技巧":
                        map.put("type", "10");
                        break;
                    case "特殊人群饮食":
                        map.put("type", "11");
                        break;
                    case "运动常识":
                        map.put("type", "12");
                        break;
                    case "降糖药物":
                        map.put("type", "13");
                        break;
                    case "胰岛素":
                        map.put("type", "14");
                        break;
                    case "急性并发症":
                        map.put("type", "15");
                        break;
                    case "慢性并发症":
                        map.put("type", "16");
                        break;
                    default:
                        break;
                }
                // The same title table is repeated in Catalogue_Article_List_Activity, so a new
                // catalogue title must be added to both for their codes to agree.
                MobclickAgent.onEvent(context, "c415006", map);
                Bundle bundle = new Bundle();
                // The key "catalogue_id" must match what the target screen reads with
                // getStringExtra. position is the one captured at binding, which is why the lint
                // warning is suppressed on the parameter.
                bundle.putString("catalogue_id", bean.get(position).getId());
                ActivityRouter.getInstance(context).showActivity(1033, bundle);
            }
        });
    }

    /**
     * Holds the single button; the ItemTouchViewHolder callbacks do nothing.
     */
    public class CatalogueButtonHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public Button button;
        public CatalogueButtonHolder(@NonNull View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.button_2);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
