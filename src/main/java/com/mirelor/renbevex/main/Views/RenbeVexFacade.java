/*
 * Builds the home page's food and walking cards and refreshes them on every resume. onResume reads
 * the active user and has loadUserState sort them into guest (0), incomplete profile (1) or
 * complete profile (2). It then rebuilds both cards for that state and fills them from per-user
 * JSON cached in AppSettings. Next it sends the recipe, walk and billboard requests, whose
 * callback objects get this facade so they can update it, and finally it reads local step rows for
 * guests. That order matters: buildViews reads userState and intakeAndConsume, and every later
 * step writes into the views it creates.
 */
package com.mirelor.renbevex.main.Views;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import app.prefs.AppSettings;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.client.RequestClient;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import com.mirelor.renbevex.db.StepDatabase;
import com.mirelor.renbevex.db.bean.ModelStep;
import com.mirelor.renbevex.db.bean.Recipe;
import com.mirelor.renbevex.db.bean.UserSteps;
import com.mirelor.renbevex.main.RecipeApi;
import com.mirelor.renbevex.main.utilClass.ApiUrls;
import com.mirelor.renbevex.main.utilClass.CalorieCalculator;
import com.mirelor.renbevex.main.utilClass.StepRecord;
import com.mirelor.renbevex.main.utilClass.WalkRecord;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页Views分为两大部分：饮食和运动，这两部分中又进行细分展示不同的信息给用户
 */
public class RenbeVexFacade extends ModFacadeView {

    //饮食和运动两个View
    FoodRecipesView recipesView;
    /**
     * Recreated by each buildViews call; updateWalkData and updateStepsToLast write into it, so
     * they only work after buildViews has run.
     */
    private SportWalkView walkView;

    // 用户状态
    private int userState = 0;

    private boolean dataLoaded = false;

    Context context ;
    private AppContext appContext;
    /**
     * Per-user cache of the home recipe JSON, the walk JSON and the between-top number, all read
     * by loadHomeData.
     */
    AppSettings homeCache;

    //摄入和消耗的目标热量
    private float[] intakeAndConsume;

    /**
     * Reloaded from appContext on every onResume; the request methods and saveRecipe take the
     * token and sn from this object.
     */
    User user;
    //目前已经运动消耗了多少热量
    private float sportCalorie;
    /**
     * Walking calories last passed to updateWalkData, from either the cached walk data or the
     * local step table.
     */
    float calorie;
    /**
     * Total steps last summed by loadHomeData or loadLocalSteps.
     */
    int steps;

    public RenbeVexFacade(Context context) {
        super(context);

        this.context = context;
        // Both are looked up once here, so later calls reuse the same settings instance and
        // application context.
        homeCache = AppSettings.getInstance(this.context);
        appContext = (AppContext)this.context.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideTitle(true);
        // The user is read again on every resume so that a login or logout while paused is picked
        // up before the state is sorted and views are rebuilt.
        user = appContext.getActiveUser();
        loadUserState();
        buildViews();
        loadHomeData();
        requestHomeRecipes();
        requestHomeWalk();
        requestBillboard();
        loadLocalSteps();
    }

    /**
     * Clears the old views first, so each resume shows exactly one recipe card and one walk card.
     * In state 2, the circles get {0, target, done so far}; for example, an intake target of 1800
     * with 600 eaten gives {0, 1800, 600}.
     */
    private void buildViews() {
        clearViews();
        recipesView = new FoodRecipesView(context);
        walkView = new SportWalkView(context);
        // State 0 is a guest. Both cards show the not-logged-in text, and their listeners take the
        // user toward login.
        if (userState == 0) {
            //未登录情况
            recipesView.setRecommend(getResources().getString(R.string.user_not_login_recommend));
            recipesView.setOnCalorieClickListener(new NotLoginCalorieListener(this));
            walkView.getSuggestCalorie().setText(getResources().getString(R.string.user_not_login_recommend));
            walkView.setOnTopLayoutOnClick(new NotLoginTopListener(this));
        } else if (userState == 1) {
            //已经登录，但是用户信息不完整
            recipesView.setRecommend(getResources().getString(R.string.set_user_info_for_get_recommend_food));
            recipesView.setOnCalorieClickListener(new SetInfoCalorieListener(this));
            walkView.getSuggestCalorie().setText(getResources().getString(R.string.set_user_info_for_get_recommend_food));
            walkView.getSuggestCalorie().setOnClickListener(new SetInfoSuggestListener(this));
        } else {
            //已经登录，用户信息足够
            DataQueryHelper dataDao = DataQueryHelper.getInstance(context);
            // Sums today's food calories between DateUtils' start and end of today for the active
            // user's sn.
            float alreadyTakeCalorie = dataDao.getFoodCalorie(appContext.getActiveUser().getSn(), DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);
            recipesView.setCircleValues(new float[]{0,intakeAndConsume[0],alreadyTakeCalorie});
            recipesView.setTopText(getResources().getString(R.string.calorie_already_intake_string));
            recipesView.setBottomText(getResources().getString(R.string.calorie_unit_large));
            recipesView.setOnCalorieClickListener(new CalorieClickListener(this));
            recipesView.findViewById(R.id.facade_food_total_calorie_id).setOnClickListener(new FoodContentClickListener(this));

            walkView.setCircleBottomText(getResources().getString(R.string.calorie_unit_large));
            // Stored in the field because updateWalkData later adds walking calories on top of it
            // for the sport circle.
            sportCalorie = dataDao.getSportCalorie(appContext.getActiveUser().getSn(), DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(), null);
            walkView.setCircleTopText(getResources().getString(R.string.calorie_already_sport_string));
            walkView.setCircleValues(new float[]{0, intakeAndConsume[1], sportCalorie});
            // The walk card gets click listeners only when the consume target is zero or more.
            if (intakeAndConsume[1]>=0){
                walkView.setOnTopLayoutOnClick(new TopLayoutListener(this));
                walkView.getSuggestCalorie().setOnClickListener(new SportContentClickListener(this));
            }
        }

        // The more-listener is set in all three states.
        recipesView.setOnMoreClickListener(new MoreClickListener(this));
        insertView(recipesView, null);
        insertView(walkView, null);
    }

    /**
     * Saves the walking total, then shows it. The calorie goes to AppSettings under the user's sn,
     * and a ModelStep row goes to StepDatabase with the calorie rounded (123.6 becomes 124). The
     * texts and trend chart are then updated. In state 2 the sport circle shows recorded sport
     * calories plus walking calories, e.g. 200 + 150 = 350.
     */
    final void updateWalkData(float cal,int steps,ArrayList<StepRecord> steps1){
        //存储数据的更新
        AppSettings.getInstance(appContext).setCalorie(appContext.getActiveUser().getSn(), cal);
        ModelStep modelStep = new ModelStep();
        modelStep.setStep(steps);
        modelStep.setCaloric(Math.round(cal));
        modelStep.setUid(appContext.getActiveUser().getSn());
        // Stamped with midnight of today in seconds, so every row written on the same day carries
        // the same modify time.
        modelStep.setModifyTime(DateUtils.getDateZero(new Date()).getTime() / 1000);
        StepDatabase.getInstance(appContext).insertStep(modelStep);
        //数据的展示
        this.calorie = cal;
        walkView.getTodayBurnCalorie().setText(getResources().getString(R.string.facade_walk_calorie_format, cal));
        walkView.getTodaySteps().setText(getResources().getString(R.string.facade_walk_number_format, formatSteps(steps)));
        walkView.getWalkTrendView().setData(steps1);
        if (userState == 2) {
            walkView.setCircleValues(new float[]{0, intakeAndConsume[1], sportCalorie + cal});
        }
    }

    /**
     * A positive value is shown as is, 0 is shown as 1, and a negative value shows the fixed
     * "already" text instead of a number. loadLocalSteps passes -1 to get that last case.
     */
    private void updateStepsToLast(int top){
        if (top > 0) {
            walkView.getToLastSteps().setText(getResources().getString(R.string.facade_walk_between_number1_format, top));
        }else if(top == 0){
            walkView.getToLastSteps().setText(getResources().getString(R.string.facade_walk_between_number1_format, 1));
        }else {
            walkView.getToLastSteps().setText(R.string.facade_walk_between_already_number1);
        }
    }

    /**
     * A null recipe, such as a cache that parsed to nothing, leaves the card and its listeners as
     * they were.
     */
    private void showRecipe(Recipe recipe) {
        if (recipe != null) {
            recipesView.setViewData(recipe);
            recipesView.setOnImageClickListener(new RecipeImageClickListener(this, recipe));
            recipesView.setOnFavClickListener(new RecipeFavClickListener(this, recipe));
        }
    }

    /**
     * Checks are done in order: no network gives a toast, and a guest user is sent to another
     * screen instead of saving. Otherwise every pending home request, not only an earlier save, is
     * cancelled before the save request is sent.
     */
    final void saveRecipe(FoodRecipesView view, Recipe recipe) {
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
        } else if (user.isTemp()) {
            //游客模式
            ActivityNavigator.getInstance(context).showActivity(2201);
        } else {
            cancelAllRequests();
            requestSaveRecipe(view, recipe);
        }
    }

    /**
     * Counts below 10000 are shown as plain digits (9999 stays "9999"). Larger counts are divided
     * by 10000 and formatted with the default locale and at most two decimals plus 万, so 12345
     * becomes "1.23万".
     */
    private String formatSteps(int steps) {
        String stepString = String.valueOf(steps);
        if (steps / 10000 > 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            stepString = numberFormat.format((double)steps / 10000) + "万";
        }
        return stepString;
    }

    /**
     * Fills the cards from cache before any network reply arrives. Either cache may be missing or
     * bad JSON; a parse error is only printed, and that card keeps its defaults.
     */
    private void loadHomeData() {
        String uid = user.getSn();
        // 读取健康食谱
        String recipesCache = homeCache.getHomeRecipes(uid);
        if (!StringUtils.isEmpty(recipesCache)) {
            try {
                JSONObject json = new JSONObject(recipesCache);
                Recipe recipe = Recipe.fromJson(context, json);
                showRecipe(recipe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 读取当日步行数据
        String walkCache = homeCache.getHomeWalk(uid);
        if (!StringUtils.isEmpty(walkCache)) {
            try {
                JSONObject json = new JSONObject(walkCache);
                // Cached walk data is used only when its state is "ok" and its count is not zero.
                if ("ok".equals(json.optString("state")) && json.optInt("count") != 0) {
                    String array = json.optString("data");
                    try {
                        JSONArray arr = new JSONArray(array);
                        ArrayList<StepRecord> steps = new ArrayList<>();
                        //总共有多少卡路里
                        float calorie = 0;
                        //总共有多少步
                        int sum0 = 0;

                        //计算出总共
                        for (int i = 0; i < arr.length(); i++) {
                            // Each array element is turned back into a string and parsed into a
                            // WalkRecord with Gson. Steps and calories are summed, so records of
                            // 3000 steps/120 cal and 2000 steps/80 cal give 5000 steps and 200
                            // cal.
                            WalkRecord record = new Gson().fromJson(
                                    arr.get(i).toString(), WalkRecord.class);
                            sum0 += record.getSteps();
                            calorie += record.getCal();
                            steps.add(new StepRecord(record.getStartTime(), record.getSteps()));
                        }

                        this.steps = sum0;
                        updateWalkData(calorie, sum0, steps);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The cached between-top value for this user drives the "steps to last" text.
        int top = homeCache.getBetweenTop(uid);
        updateStepsToLast(top);
    }

    /**
     * Works as a toggle: a recipe that is already saved sends del=Y to remove it, otherwise del=N
     * adds it. The callback receives the recipe and view so it can update them after the reply.
     */
    private void requestSaveRecipe(FoodRecipesView view, Recipe recipe) {
        if (recipe == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("aid", String.valueOf(recipe.get_aid()));
        data.put("class", "SAVE");
        data.put("token", user.getAccessToken());
        if (recipe.get_isSave()) {
            data.put("del", "Y");
        } else {
            data.put("del", "N");
        }

        RequestClient.getClient(appContext).requestJsonData(RecipeApi.operateRecipesSave, data, new SaveRecipeCallback(this, recipe, view));
    }

    /**
     * Request parameters are opTime in epoch seconds, a data JSON holding only the token, and a
     * sign that CalorieCalculator.getSign computes over those two strings. The uid goes to the
     * callback so the reply can be tied to this user.
     */
    private void requestBillboard() {
        String opTime = String.valueOf(new Date().getTime() / 1000);
        String token = user.getAccessToken();
        String uid = user.getSn();
        //data里只有token参数
        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("opTime", opTime);
        map.put("data", data.toString());
        String sign = CalorieCalculator.getSign(opTime, data.toString());
        map.put("sign", sign);

        RequestClient.getClient(appContext).requestJsonData(ApiUrls.GET_BILLBOARD_URL, map, new BillboardCallback(this, uid));
    }

    /**
     * Uses the same signed opTime/data/sign form as requestBillboard; this request is skipped when
     * no user is loaded.
     */
    private void requestHomeWalk() {
        if (user == null) {
            return;
        }
        String opTime = String.valueOf(new Date().getTime() / 1000);
        String token = user.getAccessToken();
        //data里只有token参数
        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("opTime", opTime);
        map.put("data", data.toString());
        String sign = CalorieCalculator.getSign(opTime, data.toString());
        map.put("sign", sign);

        RequestClient.getClient(appContext).requestJsonData(ApiUrls.GET_HOME_PAGE_WALK_DATA_URL, map, new HomeWalkCallback(this));
    }

    /**
     * Runs only for guests (state 0). It sums today's local UserSteps rows for the active sn and
     * turns the total into calories through CalorieCalculator. It then shows the result through
     * updateWalkData and sets the fixed "already" text with -1.
     */
    final void loadLocalSteps() {
        if (userState == 0) {
            StepDatabase db = StepDatabase.getInstance(context);
            List<UserSteps> steps = db.getTodaySteps(appContext.getActiveUser().getSn());
            int sum = 0;
            ArrayList<StepRecord> stepRecords = new ArrayList<>();
            for (UserSteps step : steps) {
                sum += step.getSteps();
                stepRecords.add(new StepRecord(step.getStartTime(), step.getSteps()));
            }
            float calorie = Float.valueOf(CalorieCalculator.getCalorie(sum));
            this.steps = sum;
            updateWalkData(calorie, sum, stepRecords);
            updateStepsToLast(-1);
        }
    }

    /**
     * A guest sends the literal string "null" as the token. lastTime is always 0 here.
     */
    private void requestHomeRecipes() {
        HashMap<String, String> data = new HashMap<String, String>();
        if (user != null) {
            if (user.isTemp()) {
                data.put("token", "null");
            } else {
                data.put("token", user.getAccessToken());
            }
            data.put("lastTime", String.valueOf(0));
            RequestClient.getClient(appContext).requestJsonData(RecipeApi.getHomeRecipes, data, new HomeRecipesCallback(this));
        }
    }

    /**
     * Guest is 0, a logged-in user with incomplete info is 1, and otherwise 2. intakeAndConsume is
     * loaded only for state 2, which is the only branch of buildViews that reads it.
     */
    private void loadUserState() {
        boolean isTemp = user.isTemp();
        UserDbManager database = UserDbManager.getInstance(context);
        if (isTemp) {
            userState = 0;
        } else {
            UserInfo userInfo = database.getUserInfoBySn(appContext.getActiveUser().getSn());
            if (!database.isEnoughUserInfo(userInfo)) {
                userState = 1;
            } else {
                userState = 2;
                intakeAndConsume = database.getIntakeAndConsume(userInfo);
            }
        }
    }

    /**
     * Cancels by URL all four request types this facade sends; saveRecipe calls this before each
     * save.
     */
    private void cancelAllRequests() {
        RequestClient.getClient(appContext).cancelRequest(RecipeApi.operateRecipesSave);
        RequestClient.getClient(appContext).cancelRequest(RecipeApi.getHomeRecipes);
        RequestClient.getClient(appContext).cancelRequest(ApiUrls.GET_HOME_PAGE_WALK_DATA_URL);
        RequestClient.getClient(appContext).cancelRequest(ApiUrls.GET_BILLBOARD_URL);
    }

    /**
     * A null context shows nothing. The two-button dialog gets cancel and confirm labels and the
     * given message; both listeners receive the dialog, and the confirm listener also receives the
     * context. The dialog is shown only when it is not already showing.
     */
    public void showLoginDialog(Context dialogContext, String message){
        if(dialogContext == null){
            return;
        }
        final Dialog dialog = new Dialog(dialogContext, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);

        Button left = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        left.setText(dialogContext.getResources().getString(R.string.cancel));//这是取消按钮

        Button right = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        right.setText(dialogContext.getResources().getString(R.string.sure));//这是确定按钮

        TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        content.setText(message);

        left.setOnClickListener(new LoginCancelListener(this, dialog));
        right.setOnClickListener(new LoginConfirmListener(this,dialog, dialogContext));

        if(!dialog.isShowing()){
            dialog.show();
        }
    }
}
