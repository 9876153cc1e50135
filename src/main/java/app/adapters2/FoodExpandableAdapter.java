/*
 * Feeds an expandable list whose group 0 is a summary header and whose later groups are meal time
 * points, with each group index shifted down by one into the groups list and a point's foods as
 * its children. Calories per point are summed from its foods whenever the list is set. A point's
 * unfold flag, toggled by tapping its row, decides whether its children are counted. Deleting a
 * food removes it from its stored record, saves or deletes that record, tells the listener and
 * reloads the header. The header compares intake in the startTime–endTime window with a per-user
 * recommendation, and canOperate hides the add and delete controls.
 */
package app.adapters2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.views.CommonProgressNewView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.db.bean.FoodTimePoint;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.Unit;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.R;

import app.analytics.SyncClient;
import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;
import app.database.UserDbManager;
import app.http.HttpConstants;
import app.net.RequestClientProvider;
import app.photopicker.PhotoBitmapUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FoodExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 食物数据
     */
    private ArrayList<FoodTimePoint> groups;

    /**
     * When false, rows show no add control and the delete icon is made invisible; group taps on an
     * empty meal then do nothing.
     */
    private boolean canOperate = true;

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    /**
     * User serial passed to the header on every reload; used there for the user lookup, the
     * calorie query and the recommended intake.
     */
    private String sn;

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Sets the window the header sums calories over; if startTime is left at 0 the header fills in
     * today's bounds on its first load.
     */
    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 添加按钮的点击事件监听
     */
    private OnFoodActionListener listener;

    /**
     * Built lazily the first time group 0 is drawn and reused afterwards; the delete handler
     * reloads it, so it must exist before any child row is clicked.
     */
    private HeaderView headerView;

    long startTime;

    long endTime;

    /**
     * The list and every food list in it must be non-null, because the calorie pass below walks
     * them at once.
     */
    public FoodExpandableAdapter(Context context, ArrayList<FoodTimePoint> groups) {
        this.context = context;
        this.groups = groups;
        recalculateCalories();
    }

    /**
     * 删除食物
     *
     * @param food
     */
    private void deleteFoodAndSync(final ModelFood food) {
        // Loads the stored record that owns this food (by the active user's serial and the food's
        // did) so the food can be taken out of its food list.
        ModelData data = DataQueryHelper.getInstance(this.context).queryData(((AppContext) context.getApplicationContext()).getActiveUser().getSn(), food.getDid(), true);
        ArrayList<ModelDataBase> foodList = data.getFoodList();
        for (ModelDataBase foo : foodList) {
            ModelFood foodItem = (ModelFood) foo;
            // Entries without a name can never match, so they are skipped rather than compared.
            if (foodItem.getName() == null) {
                continue;
            }
            if (foodItem.getName().equals(food.getName())) {
                // Only the first entry with the same name is removed; the break right after stops
                // the loop from going on over a list it has just changed.
                foodList.remove(foo);
                data.markModify();
                break;
            }
        }
        // The food row is deleted and the changed record saved; the record itself is only removed
        // below if nothing else is left in it.
        DataQueryHelper.getInstance(this.context).deleteFood(food);
        DataQueryHelper.getInstance(this.context).updateData(data, true);
        if (isDataEmpty(data)) {
            //如果数据都为空的话
            long effect = DataQueryHelper.getInstance(this.context).deleteData(data, false);
            // A sync event goes out only when the delete actually removed rows.
            if (effect > 0) {
                SyncClient.sendSyncEvent(context, 5012, ((AppContext) context.getApplicationContext()).getActiveUser().getSn(), true, false);
            }
        }
    }

    /**
     * 给食物名称前面的图片设置图片
     *
     * @param imageView
     * @param pic
     */
    private void loadFoodImage(ImageView imageView, String pic) {

        // Null or empty paths fall back to the default icon; paths starting with an http scheme
        // are loaded through the request client with the default icon as placeholder and error
        // image.
        if (StringUtils.isNull(pic)) {
            imageView.setImageResource(R.drawable.default_food_icon);
        } else if (pic.startsWith(HttpConstants.HTTP) || pic.startsWith("http://")) {
            RequestClientProvider.getClient(context).loadImage(imageView, pic, R.drawable.default_food_icon, R.drawable.default_food_icon);
        } else {
            if (PhotoBitmapUtils.revitionImageSize(pic) == null) {
                imageView.setImageResource(R.drawable.default_food_icon);
            } else {
                imageView.setImageResource(R.drawable.default_food_icon);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group 0 is the header and has no children; any other group maps to groups[groupPosition
        // - 1].
        if (groupPosition == 0) {
            return null;
        }
        return this.groups.get(groupPosition - 1).getFoods().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The header group reports zero children, so no child row is requested for it.
        if (groupPosition == 0) {
            return null;
        }
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_food_item, null);
        }
        final LinearLayout foodLayout = (LinearLayout) view.findViewById(R.id.layout_food);
        final LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.layout_add);
        final FoodTimePoint timePoint = this.groups.get(groupPosition - 1);
        final ModelFood food = timePoint.getFoods().get(childPosition);
        // Clears any click handler left on a recycled row so taps on the row body do nothing.
        view.setOnClickListener(null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.food_item_image);
        final TextView nameText = (TextView) view.findViewById(R.id.food_item_name);
        final TextView valueText = (TextView) view.findViewById(R.id.food_item_value);
        final TextView unitText = (TextView) view.findViewById(R.id.food_item_unit);
        final TextView calText = (TextView) view.findViewById(R.id.food_item_calories);
        final IconTextView deleteImage = (IconTextView) view.findViewById(R.id.delete_image);

        loadFoodImage(imageView, food.getPic());

        // A missing name, including the literal text "null", is shown as a fixed placeholder
        // label.
        if ("null".equals(food.getName()) || TextUtils.isEmpty(food.getName())) {
            nameText.setText("美食照片");
        } else {
            nameText.setText(food.getName());
        }
        valueText.setText(String.valueOf(food.getValue()));
        unitText.setText(food.getUnit());
        calText.setText(String.valueOf(food.getCaloric()));

        //删除按钮的点击事件
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Removes the food from storage first, then tells the listener, then reloads the
                // header so its totals reflect the deletion.
                deleteFoodAndSync(food);
                if (listener != null) {
                    listener.onDeleteClick(food);
                }

                headerView.loadData(sn);
            }
        });

        // The add row appears only under the last food of a meal and passes that meal's type id to
        // the listener.
        if (isLastChild) {
            addLayout.setVisibility(View.VISIBLE);
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAddClick(timePoint.getFoodType().getTypeId());
                    }
                }
            });
        } else {
            //加号
            addLayout.setVisibility(View.GONE);
            addLayout.setOnClickListener(null);
        }

        // Visibility is reset on every bind because rows are recycled; INVISIBLE keeps the icon's
        // space when editing is off.
        deleteImage.setVisibility(View.VISIBLE);
        if (!canOperate) {
            deleteImage.setVisibility(View.INVISIBLE);
            addLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Negative positions give -1, the header gives 0, and a meal gives 0 while folded or
        // without a food list, otherwise its food count.
        if (groupPosition < 0) {
            return -1;
        }
        if (groupPosition == 0) {
            return 0;
        }
        FoodTimePoint timePoint = this.groups.get(groupPosition - 1);
        ArrayList<ModelFood> foods = timePoint.getFoods();
        if (foods == null || !timePoint.isUnfold()) {
            return 0;
        } else {
            return foods.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return null;
        }
        return this.groups.get(groupPosition - 1);
    }

    @Override
    public int getGroupCount() {
        // One extra slot for the header; a null list yields no groups at all, header included.
        return this.groups != null ? this.groups.size() + 1 : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (position == 0) {
            if (headerView == null) {
                headerView = new HeaderView(context);
            }
            headerView.loadData(sn);
            return headerView;
        }
        // The header view is never recycled as a meal row; a fresh row layout is inflated instead.
        if (view == null || view == headerView) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_food_group, null);
        }
        final TextView title = (TextView) view.findViewById(R.id.food_group_title);
        final TextView tag = (TextView) view.findViewById(R.id.title_tag);
        final TextView value = (TextView) view.findViewById(R.id.food_group_value);
        final ImageView bg = (ImageView) view.findViewById(R.id.food_group_bg);
        final IconTextView add = (IconTextView) view.findViewById(R.id.add_food);
        final LinearLayout line = (LinearLayout) view.findViewById(R.id.layout_show);

        final FoodTimePoint timePoint = this.groups.get(position - 1);
        title.setText(timePoint.getFoodTypeName());

        //推荐摄入显示
        int r = timePoint.getRecommendedAmount();
        // A recommended amount of 0 hides the tag; the calorie value turns red once the meal's
        // total exceeds it.
        if (r == 0) {
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            tag.setText(context.getString(R.string.str_food_recommended_calories, r));
        }

        if (timePoint.getCalories() > r) {
            value.setTextColor(context.getResources().getColor(R.color.history_red));
        } else {
            value.setTextColor(context.getResources().getColor(R.color.common_text_title));
        }

        value.setText(String.valueOf(timePoint.getCalories()));

        LinearLayout bg2 = (LinearLayout) view.findViewById(R.id.content_layout);
        // A meal under 1 calorie counts as empty: the detail line is hidden, the add icon shown
        // and empty-style backgrounds used.
        if (timePoint.getCalories() < 1) {
            line.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            bg2.setBackgroundResource(R.drawable.common_empty_tag);
            bg.setBackground(context.getResources().getDrawable(R.drawable.bg_tag_food_empty));
        } else {
            line.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            bg2.setBackgroundResource(R.drawable.common_bkg_tag);
            int resId = R.drawable.bg_tag_food_normal;
            // Lunch and supper share the highlighted badge background, every other type keeps the
            // normal one.
            switch (timePoint.getFoodType()) {
                case FOOD_TYPE_LUNCH:
                case FOOD_TYPE_SUPPER:
                    resId = R.drawable.bg_tag_food_select;
                    break;
                default:
                    break;
            }
            bg.setBackground(context.getResources().getDrawable(resId));
        }
        if (!canOperate) {
            add.setVisibility(View.GONE);
        }


        // Breakfast icon is the default for every type other than lunch and supper.
        int draw = R.drawable.icon_food_breakfast;
        switch (timePoint.getFoodType()) {
            case FOOD_TYPE_LUNCH:
                draw = R.drawable.icon_food_lunch;
                break;
            case FOOD_TYPE_SUPPER:
                draw = R.drawable.icon_food_supper;
                break;
            default:
                break;
        }
        bg.setImageResource(draw);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the point at click time; an empty meal asks the listener to add food,
                // otherwise the unfold flag flips and the refresh re-asks getChildrenCount.
                FoodTimePoint timePoint2 = groups.get(position - 1);
                if (timePoint2.getCalories() < 1) {
                    if (listener != null && canOperate) {
                        listener.onAddClick(timePoint2.getFoodType().getTypeId());
                    }
                } else {
                    timePoint2.setUnfold(!timePoint2.isUnfold());
                    groups.set(position - 1, timePoint2);
                    notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 判断一条数据的上传参数是否全部为空
     *
     * @return 是返回true否则false
     */
    private boolean isDataEmpty(ModelData md) {
        // Empty only when every upload field is zero or below and the drug, food and sport lists
        // are all empty; for example a record left with one sport entry is kept.
        return Float.compare(md.getValue(), 0) <= 0
                && md.getDrugList().size() <= 0
                && md.getFoodList().size() <= 0
                && md.getSportList().size() <= 0
                && md.getWeight() <= 0
                && md.getSystolic() <= 0;
    }

    public void setAddClickListener(OnFoodActionListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<FoodTimePoint> foods) {
        this.groups = foods;

        recalculateCalories();
    }

    /**
     * 重新计算热量
     */
    private void recalculateCalories() {
        // Sums each meal's food calories into the point, e.g. foods of 120 and 80 give 200, which
        // getGroupView later compares and displays.
        for (FoodTimePoint foodTimePoint : this.groups) {
            int calories = 0;
            for (ModelFood modelFood : foodTimePoint.getFoods()) {
                calories += modelFood.getCaloric();
            }
            foodTimePoint.setCalories(calories);
        }
    }

    /**
     * Summary row drawn as group 0: calorie progress plus index and purine totals over all listed
     * foods.
     */
    class HeaderView extends LinearLayout {
        private TextView giView;
        private TextView purineView;
        private TextView consumedView;
        private TextView statusView;
        private CommonProgressNewView progressView;

        public HeaderView(Context context) {
            super(context);
            initView(View.inflate(context, R.layout.cell_food_analyze, this));
        }

        public void initView(View view) {
            giView = (TextView) view.findViewById(R.id.gi_value);
            purineView = (TextView) view.findViewById(R.id.protein_value);
            consumedView = (TextView) view.findViewById(R.id.diary_consume_data);
            statusView = (TextView) view.findViewById(R.id.diary_consume_status);
            progressView = (CommonProgressNewView) view.findViewById(R.id.diary_consume_progress);
        }

        public void loadData(String sn) {
            float gi = 0;
            float purine = 0;

            UserInfo userInfo = UserDbManager.getInstance(context).getUserInfoBySn(sn);
            // With no window set, defaults to local midnight today through 86400000 ms later, and
            // stores both into the adapter so later loads reuse them.
            if (startTime == 0) {
                startTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
                endTime = startTime + 86400000L;
            }

            float f = DataQueryHelper.getInstance(FoodExpandableAdapter.this.context).getFoodCalorie(sn, startTime, endTime, null);
            int intakeCalorie = Math.round(f);
            float d = CommonUtils.getCaloricIntake(sn, FoodExpandableAdapter.this.context);
            int recommendCalorie = Math.round(d);

            // With a customized scheme, e.g. recommend 2000 and intake 2300 gives diff -300, shown
            // as 300 with the over-limit colour; progress is 2300/2000 = 1.15.
            if (userInfo != null && userInfo.getCustomized_scheme() > 0) {
                int calorieDiff = recommendCalorie - intakeCalorie;
                int textColor;
                if (calorieDiff == 0) {
                    statusView.setText("已摄入");
                    consumedView.setText(String.valueOf(intakeCalorie));
                    textColor = R.color.common_chart_line_color;
                } else if (calorieDiff < 0) {
                    statusView.setText("已超出");
                    consumedView.setText(String.valueOf(Math.abs(calorieDiff)));
                    textColor = R.color.food_expandable_adapter_text_color;
                } else {
                    statusView.setText("还可以摄入");
                    consumedView.setText(String.valueOf(calorieDiff));
                    textColor = R.color.common_chart_line_color;
                }
                progressView.setOuterCircleColor(getResources().getColor(textColor));
                progressView.setCurrentPercent(intakeCalorie * 1.0f / (recommendCalorie * 1.0f));
            } else {
                // Without a scheme the ring is drawn at a fixed 75% and only the intake is shown.
                progressView.setOuterCircleColor(getResources().getColor(R.color.common_chart_line_color));
                progressView.setCurrentPercent(0.75f);
                consumedView.setText(String.valueOf(intakeCalorie));
                statusView.setText("已摄入");
            }


            com.google.gson.Gson parser = new com.google.gson.Gson();
            for (FoodTimePoint foodTimePoint : FoodExpandableAdapter.this.groups) {
                for (ModelFood foodItem : foodTimePoint.getFoods()) {
                    StorageBean storageBean = StorageDao.getInstance(context)
                            .queryStorageBeanBySName(foodItem.getName(), 1);
                    // Foods with no stored entry, a negative did or the custom-food class add
                    // nothing to either total.
                    if (storageBean == null || storageBean.getDid() < 0) {
                        continue;
                    }

                    if ("自定义食物".equals(storageBean.getStorageClass())) {
                        continue;
                    }

                    // Takes the first decimal or integer number found in each text field, so
                    // surrounding text is ignored.
                    Pattern pattern = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
                    Matcher giMatcher = pattern.matcher(storageBean.getGi());
                    Matcher carMatcher = pattern.matcher(storageBean.getCarbohydrate());
                    float value = foodItem.getValue();

                    // Amounts not in grams are converted with the entry's standards: a unit whose
                    // name matches gives value × r (e.g. 2 × 150 = 300), the last match wins, and
                    // no match leaves 0.
                    if (!"克".equals(foodItem.getUnit())) {
                        value = 0;
                        ArrayList<RangeLevel> rangeLevels = parser.fromJson(
                                storageBean.getStandards(), new com.google.gson.reflect.TypeToken<ArrayList<RangeLevel>>() {
                                }.getType());
                        for (RangeLevel rangeLevel : rangeLevels) {
                            if (foodItem
                                    .getUnit()
                                    .equals(Unit.getUnitById(rangeLevel.getU())
                                            .getName())) {
                                value = foodItem.getValue() * rangeLevel.getR();
                            }
                        }
                    }


                    // Added only when both fields hold a number, e.g. 50 × 20 × 200 / 10000 = 20.
                    if (giMatcher.find() && carMatcher.find()) {
                        String giString = giMatcher.group();
                        String carString = carMatcher.group();
                        gi = gi + Float.parseFloat(giString)
                                * Float.parseFloat(carString) * value / 10000;
                    }

                    Matcher purMatcher = pattern.matcher(storageBean.getPurine());
                    // For example a purine figure of 30 with a value of 200 adds 30 × 200 / 100 =
                    // 60.
                    if (purMatcher.find()) {
                        purine = purine + Float.parseFloat(purMatcher.group())
                                * value / 100;
                    }
                }
            }
            // Totals are rounded for display; zero or less shows "--".
            giView.setText(gi > 0 ? String.valueOf(Math.round(gi)) : "--");
            purineView.setText(purine > 0 ? String.valueOf(Math.round(purine)) : "--");
        }
    }

    /**
     * 在食物记录的点击事件
     */
    public interface OnFoodActionListener {

        void onAddClick(int typeId);

        void onDeleteClick(ModelFood food);
    }
}
