/*
 * Shows the diet part of the sugar-control plan as a vertical RecyclerView. The list starts with a
 * header row that holds the active user's daily calories split into fat, carbohydrate and protein
 * figures, then has one row per fixed food entry from createFoodList. onCreate stores the
 * application AppContext, which the header binding later uses to read the active user's serial
 * number. onCreateView binds the list and installs the adapter. Action 82 in onActionReceive swaps
 * in a fresh adapter so the header is recomputed. FoodAdapter shifts list positions by one, so
 * position 0 is always the header.
 */
package com.mirelor.sugarsolution;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

import com.mirelor.R;


import java.util.ArrayList;

/**
 * 功能： 控糖方案里的饮食方案页面。
 */

public class SugarDietFragment extends DNUFragmentBase {
    /**
     * Not assigned in this class, so it starts at the int default of 0.
     */
    public static int INDEX;
    @BindView(R.id.recycler_view_2)
    RecyclerView recyclerView;
    private AppContext appContext;
    Unbinder binder;

    /**
     * Builds a new list on each call, so every adapter gets its own eight entries. Each FoodItem
     * holds an icon drawable, a name, advice text, an amount range and its unit, which
     * onBindViewHolder puts into the row's five views.
     */
    private ArrayList<FoodItem> createFoodList() {
        ArrayList<FoodItem> foods = new ArrayList<FoodItem>();
        foods.add(new FoodItem(R.drawable.list_img_1, "主食", "每天吃3~4个拳头，每顿饭吃1个拳头大小。全谷为主，粗细搭配。", "250-300", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_2, "肉类", "每天可吃相当于2个掌心大小，厚度相当于小指厚度的量，优选鱼肉。", "50-100", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_3, "蔬菜", "选择绿叶菜最佳，每天至少吃双手一大捧的量。", "300-500", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_4, "水果", "水果虽甜，每天可食用。每天可吃一个拳头大小的量，优选低糖水果。", "200-300", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_5, "油脂", "每天可吃相当于大拇指的，第一指节大小的量，坚果不超50克。", "20-30", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_6, "鸡蛋", "吃鸡蛋，不弃蛋黄。每天可吃一个鸡蛋。", "50-75", "克/日"));
        foods.add(new FoodItem(R.drawable.list_img_7, "奶", "每天喝250~300毫升，优选鲜奶、低脂奶和酸奶。", "300", "毫升/日"));
        foods.add(new FoodItem(R.drawable.list_img_8, "水", "每天8~10杯 每杯200毫升，坚决不喝饮料。", "1500-2000", "毫升/日"));
        return foods;
    }

    /**
     * 获取每日热量值
     * @return 热量值
     */
    private int getDailyCalories() {
        // The active user is read at bind time, so the header follows whichever user is active
        // when the row is bound, and the float from CommonUtils.getCaloricIntake is rounded to the
        // nearest int.
        String sn = appContext.getActiveUser().getSn();
        return Math.round(CommonUtils.getCaloricIntake(sn, appContext));
    }

    @Override
    public void onActionReceive(int action, Bundle extras) {
        super.onActionReceive(action, extras);
        // Action 82 replaces the adapter instead of notifying the old one, which rebinds every row
        // including the header and recalculates the calorie split. recyclerView is only set while
        // the view is bound.
        if (action == 82) {
            recyclerView.setAdapter(new FoodAdapter(createFoodList()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView, because binding the header calls getDailyCalories, which
        // needs appContext.
        appContext = (AppContext) getActivity().getApplicationContext();
        setNeedBroadcast(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sugar_diet, null);
        // Must run before recyclerView is used below. ButterKnife fills recyclerView from
        // recycler_view_2 and returns the Unbinder that onDestroyView releases.
        binder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(new FoodAdapter(createFoodList()));
        // Draws the custom divider drawable between vertical rows, which includes the gap below
        // the header.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recyclerview_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets recyclerView back to null, so it can only be used again after a new
        // onCreateView.
        binder.unbind();
    }

    /**
     * Adapter with one extra leading row: position 0 uses headerViewType and positions 1..n map to
     * foods[position - 1]. With the eight default foods, getItemCount returns 9.
     */
    class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodViewHolder> {
        private ArrayList<FoodItem> foods = new ArrayList<>();
        private final int itemViewType = 0;
        private final int headerViewType = 1;

        public FoodAdapter(ArrayList<FoodItem> foods) {
            this.foods = foods;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headerViewType;
            }
            return itemViewType;
        }

        @Override
        public void onBindViewHolder(FoodViewHolder holder, int position) {
            if (getItemViewType(position) == itemViewType) {
                // Subtract one for the header: position 1 shows foods index 0, and position 8
                // shows index 7.
                FoodItem food = foods.get(position - 1);
                holder.icon.setImageResource(food.getImg());
                holder.nameText.setText(food.getName());
                holder.describeText.setText(food.getDescribe());
                holder.amountText.setText(food.getAmount());
                holder.unitText.setText(food.getUnit());

            } else {
                // Integer division puts the rounding remainder on fat. For 1801 kcal, weight =
                // 1801 * 2 / 5 = 720, so carbohydrate and protein each show 720 and fat shows 1801
                // - 1440 = 361.
                int caloric = getDailyCalories();
                // 两项各占五分之二，剩余部分为第三项
                int weight = caloric * 2 / 5;
                holder.caloriesText.setText(String.valueOf(getDailyCalories()));
                holder.fatText.setText(String.valueOf(caloric - weight * 2));
                holder.carbText.setText(String.valueOf(weight));
                holder.proteinText.setText(String.valueOf(weight));
            }
        }

        @Override
        public FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both layouts are inflated on each call. viewType decides which one the returned
            // holder wraps, and the holder looks up only that layout's views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_sugar_diet_2, parent, false);
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_sugar_diet_header_view, parent, false);
            return viewType == itemViewType ? new FoodViewHolder(view, viewType) : new FoodViewHolder(headerView, viewType);
        }

        @Override
        public int getItemCount() {
            return foods.size() + 1;
        }

        class FoodViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView describeText;
            TextView amountText;
            TextView unitText;
            TextView caloriesText;
            TextView fatText;
            TextView carbText;
            TextView proteinText;

            /**
             * Only the fields for the given view type are looked up and the others stay null, so
             * onBindViewHolder must check the same view type before touching them.
             */
            public FoodViewHolder(View itemView, int viewType) {
                super(itemView);
                if (viewType == itemViewType) {
                    icon = (ImageView) itemView.findViewById(R.id.icon);
                    nameText = (TextView) itemView.findViewById(R.id.name_text_2);
                    describeText = (TextView) itemView.findViewById(R.id.describle);
                    amountText = (TextView) itemView.findViewById(R.id.amount_text);
                    unitText = (TextView) itemView.findViewById(R.id.unit);
                } else {
                    caloriesText = (TextView) itemView.findViewById(R.id.calories_text);
                    fatText = (TextView) itemView.findViewById(R.id.fat_text);
                    carbText = (TextView) itemView.findViewById(R.id.carb_text);
                    proteinText = (TextView) itemView.findViewById(R.id.protein_text);
                }
            }
        }
    }
}
