/*
 * Shows a recipe card: a calorie ring with its recommended-intake text, a recipe image, a calorie
 * figure, a subject, a description, a favourite icon and a button for more recipes. The layout is
 * inflated into this LinearLayout once in the constructor, and after that the setters only push
 * values into the child views found there. Four click handlers are attached to the button, the
 * calorie area, the favourite icon and the image, and each is given this view. Callers register
 * the matching callbacks through the setOn...Listener methods, which just store them in
 * package-visible fields.
 */
package com.mirelor.renbevex.main.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import app.util.StringUtils;
import com.mirelor.renbevex.db.bean.Recipe;

import java.util.Locale;

public class FoodRecipesView extends LinearLayout {
    private CalorieCircleView calorieCircle;
    private RoundCornerImageView image;

    private TextView totalCalorieText;
    private TextView recipesCalorieText;
    private TextView subjectText;
    private TextView infoText;

    private IconTextView favIcon;

    public FoodRecipesView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        // Inflating with this as the root attaches the layout's views to this view, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.food_facade_recipes_layout, this);

        calorieCircle = findViewById(R.id.food_calorie_circle_id);
        calorieCircle.showCurrentValue(true);
        totalCalorieText = findViewById(R.id.facade_food_total_calorie_id);
        View calorieLayout = findViewById(R.id.facade_food_calorie_layout_id);

        image = findViewById(R.id.facade_food_image_id);

        recipesCalorieText = findViewById(R.id.facade_food_recipes_calorie_id);
        favIcon = findViewById(R.id.facade_food_fav_id);

        subjectText = findViewById(R.id.facade_food_subject_id);
        infoText = findViewById(R.id.facade_food_info_id);

        Button moreButton = findViewById(R.id.facade_food_more_recipes);
        moreButton.setOnClickListener(new MoreRecipesClickHandler(this,context));
        calorieLayout.setOnClickListener(new CalorieLayoutClickHandler(this));
        favIcon.setOnClickListener(new FavClickHandler(this, context));
        image.setOnClickListener(new ImageClickHandler(this, context));
    }

    public void setBottomText(String text){
        calorieCircle.setBottomText(text);
    }

    public void setCircleValues(float[] values){
        calorieCircle.setValues(values);

        String recommendTxt = getResources().getString(R.string.facade_today_recommend_intake);
        // values needs at least two entries; the second is formatted into the recommendation
        // string with Locale.US, so the number uses the same separators on every device.
        totalCalorieText.setText(String.format(Locale.US, recommendTxt, values[1]));
    }

    public void setDefaultNormalColor(int color){
        calorieCircle.setDefaultNormalColor(color);
    }

    public void setIconColor(int color){
        favIcon.setTextColor(color);
    }

    public void setOnCalorieClickListener(CalorieClickListener listener){
        this.calorieListener = listener;
    }

    public void setOnFavClickListener(FavClickListener listener){
        this.favListener = listener;
    }

    public void setOnImageClickListener(ImageClickListener listener){
        this.imageListener = listener;
    }

    public void setOnMoreClickListener(MoreClickListener listener){
        this.moreListener = listener;
    }

    public void setRecommend(String recommend){
        // Writes to the same text view as setCircleValues, so whichever of the two is called last
        // decides the text shown.
        totalCalorieText.setText(recommend);
    }

    public void setTopText(String text){
        calorieCircle.setTopText(text);
    }

    public void setValueTextColor(int color){
        calorieCircle.setValueTextColor(color);
    }

    public void setViewData(Recipe recipe){
        // A null recipe leaves every child view as it was.
        if(recipe != null){
            // 热量
            recipesCalorieText.setText(recipe.get_kcal());
            // 收藏
            if(recipe.get_isSave()){
                // Saved recipes get the action-bar icon colour and all others the hint colour, so
                // a reused card is always recoloured.
                favIcon.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
            }else {
                favIcon.setTextColor(getResources().getColor(R.color.text_hint));
            }
            // 主题
            subjectText.setText(recipe.get_subject());
            // 描述
            infoText.setText(recipe.get_info());
            // 图片
            if(!StringUtils.isEmpty(recipe.get_pic())){
                // When the picture string is empty nothing is loaded and the image keeps what it
                // showed before; the same default drawable is passed for both fallback arguments.
                RequestClient.getClient(getContext()).loadImage(image, recipe.get_pic(),
                        R.drawable.recipes_home_default, R.drawable.recipes_home_default);
            }

        }

    }

    /***********************************************************
     ** 监听定义
     ***********************************************************/
    ImageClickListener imageListener;
    FavClickListener favListener;
    CalorieClickListener calorieListener;
    MoreClickListener moreListener;

    /**
     * Single-method callbacks; the view keeps at most one of each kind, and a new registration
     * replaces the old one.
     */
    public interface ImageClickListener{
        public void onImageClick();
    }

    public interface FavClickListener{
        public void onFavClick();
    }

    public interface CalorieClickListener{
        public void onCalorieClick();
    }

    public interface MoreClickListener{
        public void onMoreClick();
    }
}
