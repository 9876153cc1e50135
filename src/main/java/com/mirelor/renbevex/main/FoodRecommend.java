/*
 * Shows the recommended breakfast, lunch and dinner as an expandable list, with a footer summing
 * today's recommended calories. The activity builds three fixed group titles and an adapter in
 * onCreate, then reloads every meal list and the footer text from FoodRecommendDao in each
 * onResume. Each meal list holds one inner list per food row. Most rows show the first item of
 * their inner list. The vegetable row (child 1) of lunch and dinner shows two items on two lines.
 * Row titles are chosen by group and child position, so the data must come in the order breakfast
 * staple/egg/milk, lunch staple/greens/meat/extra and dinner staple/greens/meat.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.renbevex.db.FoodRecommendDao;
import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.renbevex.db.bean.RecommendFoodType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 推荐饮食列表界面
 */
public class FoodRecommend extends BaseActivity{
    Context context;
    /**
     * Holds three titles, in the order breakfast, lunch, dinner; getGroupCount returns its size,
     * and group positions 0, 1 and 2 map to the matching meal lists.
     */
    private ArrayList<String> groupTitles = new ArrayList<>();

    private ExpandableListView listView;
    private FoodRecommendAdapter adapter;
    private FoodRecommendDao foodDao;
    /**
     * Each outer entry is one displayed row and its inner list holds that row's food items; these
     * fields are replaced on every onResume and then handed to the adapter.
     */
    ArrayList<ArrayList<FoodItem>> breakfastList;
    ArrayList<ArrayList<FoodItem>> lunchList;
    ArrayList<ArrayList<FoodItem>> dinnerList;
    private TextView footerText;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_recommend_layout);
        setTitle(getResources().getString(R.string.recommend_food));
        context = this;
        //dao
        foodDao = FoodRecommendDao.getInstance(context);
        listView = (ExpandableListView)findViewById(R.id.food_recommond_listview_id);
        groupTitles.add(getResources().getString(R.string.recommend_breakfast_food));
        groupTitles.add(getResources().getString(R.string.recommend_lunch_food));
        groupTitles.add(getResources().getString(R.string.recommend_dinner_food));
        // The footer is inflated with a null parent, so its root layout parameters come from the
        // list when it is attached rather than from the XML.
        View footerView = LayoutInflater.from(context).inflate(R.layout.food_recommend_footer_layout, null);
        footerText = (TextView) footerView.findViewById(R.id.food_recommend_footer_textview);
        footerText.setClickable(false);
        //添加footer
        listView.addFooterView(footerView);
        //创建adpater
        adapter = new FoodRecommendAdapter(context);
        listView.setAdapter(adapter);
        //展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        // Both listeners get a reference to this activity; what they do with clicks is defined in
        // their own classes.
        listView.setOnGroupClickListener(new GroupClickListener(this));


        listView.setOnChildClickListener(new ChildClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取三餐数据
        breakfastList = foodDao.getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend);
        lunchList = foodDao.getMarkMealList(RecommendFoodType.Food_Lunch_Recommned);
        dinnerList = foodDao.getMarkMealList(RecommendFoodType.Food_Dinner_Recommend);
        //为数据赋值
        adapter.setBreakfastList(breakfastList);
        adapter.setLunchList(lunchList);
        adapter.setDinnerList(dinnerList);

        // The codes 1 to 4 are passed straight to the DAO; which code gives which total is decided
        // there, and the names below follow the order they are passed into the format string.
        float totallCal = foodDao.getRecommendFoodCalorie(1);
        float lunchCal = foodDao.getRecommendFoodCalorie(2);
        float dinnerCal = foodDao.getRecommendFoodCalorie(3);
        float breakfastCal = foodDao.getRecommendFoodCalorie(4);

        String total = getResources().getString(R.string.today_intake_total_1);
        // Locale.US fixes the decimal separator to a dot whatever the device language is, so a
        // value such as 512.5 never prints as 512,5.
        String result = String.format(Locale.US,total, totallCal,breakfastCal,dinnerCal,lunchCal);

        footerText.setText(result);

        // Needed because the adapter setters only swap references and do not refresh the list on
        // their own.
        adapter.notifyDataSetChanged();
    }


    /**
     * 适配器
     */
    private class FoodRecommendAdapter extends BaseExpandableListAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<ArrayList<FoodItem>> breakfastList;
        private ArrayList<ArrayList<FoodItem>> lunchList;
        private ArrayList<ArrayList<FoodItem>> dinnerList;
        public FoodRecommendAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            breakfastList = new ArrayList<>();
            lunchList = new ArrayList<>();
            dinnerList = new ArrayList<>();
        }

        /**
         * Builds name followed by unit, and styles only the unit part smaller and in the hint
         * color. For name "Rice" and unit "100g" the text is "Rice100g" and both spans cover
         * offsets 4 to 8.
         */
        private SpannableString formatItem(FoodItem item){
            StringBuilder builder = new StringBuilder();
            String name = item.getName();
            String unit = item.getUnit();
            builder.append(name);
            builder.append(unit);



            SpannableString spanString = new SpannableString(builder.toString());
            spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.small_font))
                    ,name.length() ,builder.toString().length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hint))
                    , name.length(), builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;

        }

        /**
         * Puts two items on two lines and styles each unit part. For "Rice"/"100g" and "Egg"/"1pc"
         * the text is "Rice100g\nEgg1pc" (15 chars). The first unit spans 4 to 8, and the second
         * starts at 4+4+3+1 = 12 (the 1 is the newline) and runs to 15.
         */
        private SpannableString formatItemPair(FoodItem firstItem ,FoodItem secondItem){
            StringBuilder builder = new StringBuilder();
            String name = firstItem.getName();
            String unit = firstItem.getUnit();

            String name2 = secondItem.getName();
            String unit2 = secondItem.getUnit();
            builder.append(name);
            builder.append(unit);
            builder.append("\n");
            builder.append(name2);
            builder.append(unit2);

            SpannableString spanString = new SpannableString(builder.toString());
            spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.small_font))
                    , name.length(), name.length()+unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hint))
                    , name.length(), name.length()+unit.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spanString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.small_font))
                    ,name.length()+unit.length()+name2.length()+1 ,builder.toString().length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_hint))
                    , name.length()+unit.length()+name2.length()+1, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isChildSelectable for each child instead of
            // treating every item as enabled.
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            if(groupPosition == 0) {
                return breakfastList.get(childPosition);
            }else if(groupPosition == 1){
                return lunchList.get(childPosition);
            }else if(groupPosition == 2){
                return dinnerList.get(childPosition);
            }else{
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = inflater.inflate(R.layout.food_listview_item_content_layout,null);
            }
            //修改convertView的容器高度
            convertView.setMinimumHeight((int)getResources().getDimension(R.dimen.item_height_common));

            TextView textTitle = (TextView)convertView.findViewById(R.id.food_listview_content_title);
            TextView textContent = (TextView)convertView.findViewById(R.id.food_listview_content_id);
            // titleParams is the live layout params object of the title view, so assigning its
            // height below changes the view directly.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)textTitle.getLayoutParams();
            // The first time a view is bound, its layout height is saved in the tag. Every later
            // bind restores that height before the vegetable rows may enlarge it. Without this, a
            // recycled view that once showed a vegetable row would keep the large height on a
            // normal row.
            if(textTitle.getTag() == null){
                textTitle.setTag(titleParams.height);
            }
            titleParams.height = (Integer)textTitle.getTag();
            if(groupPosition == 0){//早餐
                if(childPosition == 0){
                    textTitle.setText(getResources().getString(R.string.recommend_food_main));
                }else if(childPosition == 1){
                    textTitle.setText(getResources().getString(R.string.recommend_food_egg));
                }else if(childPosition == 2){
                    textTitle.setText(getResources().getString(R.string.recommend_food_milk));
                }
                // Breakfast rows show only the first item of each inner list, so an empty inner
                // list throws here.
                textContent.setText(formatItem(breakfastList.get(childPosition).get(0)));
            }else if(groupPosition == 1){//午餐
                if(childPosition == 0){
                    textTitle.setText(getResources().getString(R.string.recommend_food_main));
                }else if(childPosition == 1){
                    textTitle.setText(getResources().getString(R.string.recommend_food_greens));
                }else if(childPosition == 2){
                    textTitle.setText(getResources().getString(R.string.recommend_food_meat));
                }else if(childPosition == 3){
                    textTitle.setText(getResources().getString(R.string.recommend_food_extra));
                }

                if(childPosition == 1){//蔬菜
                    ((LinearLayout.LayoutParams)textTitle.getLayoutParams()).height = (int)getResources().getDimension(R.dimen.large_item_hieght);
                    ArrayList<FoodItem> pairList = lunchList.get(childPosition);
                    // Only an inner list of exactly two items is formatted; for any other size the
                    // content text is not set in this call.
                    if(pairList.size() == 2){
                        textContent.setText(formatItemPair(pairList.get(0) ,pairList.get(1)));
                    }

                }else{
                    textContent.setText(formatItem(lunchList.get(childPosition).get(0)));
                }

            }else if(groupPosition == 2){//晚餐
                if(childPosition == 0){
                    textTitle.setText(getResources().getString(R.string.recommend_food_main));
                }else if(childPosition == 1){
                    textTitle.setText(getResources().getString(R.string.recommend_food_greens));
                }else if(childPosition == 2){
                    textTitle.setText(getResources().getString(R.string.recommend_food_meat));
                }

                if(childPosition == 1){//蔬菜
                    ((LinearLayout.LayoutParams)textTitle.getLayoutParams()).height = (int)getResources().getDimension(R.dimen.large_item_hieght);
                    ArrayList<FoodItem> pairList = dinnerList.get(childPosition);
                    if(pairList.size() == 2){
                        textContent.setText(formatItemPair(pairList.get(0) ,pairList.get(1)));
                    }

                }else{
                    textContent.setText(formatItem(dinnerList.get(childPosition).get(0)));
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if(groupPosition == 0){
                return breakfastList.size();
            }else if(groupPosition == 1){
                return lunchList.size();
            }else if(groupPosition == 2){
                return dinnerList.size();
            }else{
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = inflater.inflate(R.layout.food_listview_item_title_layout,null);
            }

            TextView titleView = (TextView)convertView.findViewById(R.id.food_listview_item_title_id);
            titleView.setText(groupTitles.get(groupPosition));
            // Calling setClickable(false) keeps the row itself from consuming touches, so the
            // list's own group-click handling receives them.
            convertView.setClickable(false);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        @Override
        public boolean isEmpty() {
            // Always false, so the list never treats the adapter as empty, even before onResume
            // supplies data.
            return false;
        }

        /**
         * These setters only swap the stored reference; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setBreakfastList(ArrayList<ArrayList<FoodItem>> breakfastList) {
            this.breakfastList = breakfastList;
        }

        public void setDinnerList(ArrayList<ArrayList<FoodItem>> dinnerList) {
            this.dinnerList = dinnerList;
        }

        public void setLunchList(ArrayList<ArrayList<FoodItem>> lunchList) {
            this.lunchList = lunchList;
        }
    }
}
