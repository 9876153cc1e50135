/*
 * An activity for swapping foods in a recommendation. It reads food ids from the "ids" extra,
 * loads each food, and keeps a snapshot of the starting selection. It then lists the selected
 * foods followed by candidates of the first food's type. Row clicks go to a FoodItemClickListener
 * given the ids, and a row's icon leads to showFoodDialog, which fetches the image over the
 * network. On back, hasValidSelection may block leaving; otherwise updateGreenFood receives the
 * original and current selections.
 */
package com.mirelor.renbevex.main;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.FoodRecommendDao;
import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.treasure.main.ApiActions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：食物交换的选择界面
 */
public class FoodExchange extends BaseActivity {

    Context context;

    /**
     * The current selection; the adapter shows a check mark on rows whose id matches one of its
     * first two entries.
     */
    ArrayList<FoodItem> selectedFoods;

    ArrayList<FoodItem> allFoods;

    FoodExchangeAdapter adapter;

    /**
     * Food for the first id; its type decides which candidates are listed.
     */
    FoodItem selectedFood;

    FoodRecommendDao foodDb;

    /**
     * Copied before any change, so updateGreenFood can compare the starting selection with the
     * final one.
     */
    private ArrayList<FoodItem> originalSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_exchange_layout);
        setTitle(getResources().getString(R.string.food_exchange));
        context = this;
        ListView exchangeList = (ListView) findViewById(R.id.food_exchange_listview);
        selectedFoods = new ArrayList<>();
        adapter = new FoodExchangeAdapter(context);
        Bundle extras = getIntent().getExtras();
        foodDb = FoodRecommendDao.getInstance(context);
        // If the "ids" extra is missing or empty, nothing is listed and no click listener is set.
        final ArrayList<Integer> ids = extras.getIntegerArrayList("ids");
        if (ids != null && ids.size() > 0) {
            selectedFood = foodDb.queryFoodById(ids.get(0).intValue());
            for (Integer id : ids) {
                FoodItem foods = foodDb.getFoodsById(id);
                selectedFoods.add(foods);
            }
            originalSelected = new ArrayList<>(selectedFoods);
            if(selectedFood != null) {
                int type = selectedFood.getType();
                ArrayList<FoodItem> sameFoods;
                // Types 1 and 4 are filtered by the food's min calorie cast to int, which
                // truncates the value; other types are filtered by type alone.
                if (type == 1 || type == 4) {
                    sameFoods = foodDb.queryMainFoodByTypeAndCalorie(selectedFood.getType(), (int) selectedFood.getMin_calorie());
                } else {
                    sameFoods = foodDb.queryFoodsByType(selectedFood.getType());
                }
                // With no candidates the adapter is never attached, so the list stays empty even
                // though the click listener is still set.
                if (sameFoods != null && sameFoods.size() > 0) {
                    allFoods = new ArrayList<>();
                    allFoods.addAll(selectedFoods);
                    // Selected foods come first, then candidates; duplicates between them are not
                    // removed.
                    allFoods.addAll(sameFoods);
                    adapter.setDataList(allFoods);
                    exchangeList.setAdapter(adapter);
                }
            }

            exchangeList.setOnItemClickListener(new FoodItemClickListener(this,ids));
        }
    }

    private boolean hasValidSelection() {
        if(originalSelected != null && selectedFoods != null){
            // Example: starting with two foods and now holding one shows a toast and returns
            // false. Starting with one food always passes.
            if(originalSelected.size() > 1 && selectedFoods.size() < 2){
                ToastUtils.ToastMessage(this,getResources().getString(R.string.recommend_two_food));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackClick() {
        if(hasValidSelection()){
            // The selection is saved before super.onBackClick finishes the screen.
            foodDb.updateGreenFood(originalSelected, selectedFoods);
            super.onBackClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen stays open while the selection is
        // invalid.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!hasValidSelection()){
                return true;
            }
        }
        // Runs for every key event that reaches this point, not only back, before the default
        // handling.
        foodDb.updateGreenFood(originalSelected, selectedFoods);
        return super.onKeyDown(keyCode, event);
    }

    final void showFoodDialog(Context context, FoodItem food) {
        Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.food_sport_show_food_dialog_layout);
        ImageView foodimage = (ImageView) dialog.findViewById(R.id.show_food_dialog_image);
        TextView title = (TextView) dialog.findViewById(R.id.show_food_dialog_title);
        TextView desc = (TextView) dialog.findViewById(R.id.show_food_dialog_content);

        title.setText(food.getName());
        desc.setText(food.getDescribe());
        // The image is requested only when the device is online; otherwise the dialog shows text
        // alone.
        if (CommonUtils.isNetworkConnected(context)) {
            loadFoodImage(foodimage, Integer.valueOf(food.getNumber()));
        }
        dialog.show();
        // The size is set after show(); the width is the screen width minus 100 pixels, and the
        // height wraps the content.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void loadFoodImage(ImageView imageView, Integer number) {

        HashMap<String,String> map = new HashMap<>();
        map.put("id",String.valueOf(number));
        RequestClient client = RequestClient.getClient(context);
        // The reply goes to a FoodImageCallback given the target ImageView.
        client.requestJsonData(ApiActions.getFoodURL, map,new FoodImageCallback(this,imageView));
    }

    class ImageLoadTask extends AsyncTask<String, Void, Void> {

        private ImageView imageView;
        private Context context;

        public ImageLoadTask(Context c, ImageView iv) {
            imageView = iv;
            context = c;
        }

        @Override
        protected Void doInBackground(String... params) {
            return loadImage2(params);
        }

        protected Void loadImage2(final String... s) {

            // Uses the outer activity's context field, not the task's own context.
            RequestClient client = RequestClient.getClient(FoodExchange.this.context);
            client.loadImage(imageView, s[0]);
            return null;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    class FoodExchangeAdapter extends BaseAdapter{

        Context context;

        private FoodExchangeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // foods is an empty list until setDataList replaces it.
            return foods.size();
        }

        @Override
        public Object getItem(int position) {
            return foods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.food_exchange_item_layout, null);
            }

            TextView food_name = (TextView) convertView.findViewById(R.id.food_exchange_name);
            TextView food_unit = (TextView) convertView.findViewById(R.id.food_exchange_unit);
            IconTextView flag = (IconTextView) convertView.findViewById(R.id.food_exchange_icon);
            ImageView selecteds = (ImageView) convertView.findViewById(R.id.food_exchange_image);
            FoodItem food = foods.get(position);
            food_name.setText(food.getName());
            food_unit.setText(food.getUnit());

            // Each bind sets a new icon listener tied to this row's food.
            flag.setOnClickListener(new FoodIconClickListener(this,food));


            // Only the first one or two selected foods are checked. Example: selection [A, B]
            // marks rows A and B, and a selection of three or more marks no row.
            if (selectedFoods.size() == 1) {
                if (selectedFoods.get(0).getId() == food.getId()) {
                    selecteds.setVisibility(View.VISIBLE);
                } else {
                    selecteds.setVisibility(View.INVISIBLE);
                }
            } else if (selectedFoods.size() == 2) {
                if (selectedFoods.get(0).getId() == food.getId()
                        || selectedFoods.get(1).getId() == food.getId()) {
                    selecteds.setVisibility(View.VISIBLE);
                } else {
                    selecteds.setVisibility(View.INVISIBLE);
                }
            } else {
                selecteds.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        ArrayList<FoodItem> foods = new ArrayList<>();

        public void setDataList(ArrayList<FoodItem> data){
            // Keeps the caller's list itself, not a copy.
            this.foods = data;
        }
    }

}
