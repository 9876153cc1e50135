/*
 * Shows the active user's diet advice as swipeable tabs, one page per meal time point. On creation
 * it reads a JSON string saved in app settings under the user's sn. If that string is present,
 * Gson parses it into the advice list; otherwise a default plan is built from the user's daily
 * caloric intake. The advice list is shared by reference with the pager adapter, which sizes and
 * titles its tabs from it. Each page fragment receives only its position and can reach the same
 * list through getDatas.
 */
package com.mirelor.task.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.task.bean.DietTimePoint;
import com.mirelor.task.bean.UserFoodAdvice;
import com.mirelor.task.fragments.DietSuggestDetailsFragment;
import com.mirelor.user.db.bean.User;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.WeakHashMap;

import app.prefs.AppSettings;

import app.database.UserDbManager;

import com.google.gson.Gson;

public class DietaryGuidelinesActivity extends BaseBaseActivity
{
    /**
     * Butter Knife fills these three views only when onCreate calls ButterKnife.bind, so they are
     * null before that call.
     */
    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    @BindView(R.id.tpi_title)
    TabPageIndicator tpiTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    // 头部导航栏
    private CommonBarView titleBar;
    // 缓存的饮食建议
    private String cachedAdvice = "";
    /**
     * Holds the same list object as adviceList, so the tab count follows whatever adviceList
     * contains.
     */
    private DietPagerAdapter pagerAdapter;
    // 保存饮食建议
    private ArrayList<UserFoodAdvice> adviceList = new ArrayList<>();
    // JSON 解析
    private Gson gson;
    /**
     * Set in onCreate before any other use, since both the settings lookup and buildDefaultAdvice
     * read the active user from it.
     */
    private AppContext appContext;

    // 生成默认的饮食
    private void buildDefaultAdvice()
    {
        // Builds four entries in the order all-day, breakfast, lunch, dinner. Meal calories are
        // split from the daily intake, and every food group starts unchosen: has_choose 0, empty
        // choose_food, weight and calu 0, parent_calu 100. It needs an active user and a stored
        // user-info record for that user's sn.
        User user = appContext.getActiveUser();
        float calu = CommonUtils.getCaloricIntake(user.getSn(), appContext); // 每日热量摄入
        float breakfast_calu;
        float lunch_claur;
        float dinner_claru;
        int blood_actuality = UserDbManager.getInstance(appContext).getUserInfoBySn(user.getSn()).getBlood_actuality();
        // When bit value 4 of blood_actuality is set and bit value 2 is clear, the day splits
        // evenly; otherwise it splits 20/40/40. For example, an intake of 1800 gives 600/600/600
        // in the first case and 360/720/720 in the second.
        if ((blood_actuality & 4) > 0 && (blood_actuality & 2) <= 0)
        {
            // 每餐各三分之一
            breakfast_calu = calu * 0.33333334f;
            lunch_claur = breakfast_calu;
            dinner_claru= breakfast_calu;
        }
        else
        {
            breakfast_calu = calu * 0.2f;
            lunch_claur = calu * 0.4f;
            dinner_claru = calu * 0.4f;
        }

        // 全天时间点
        UserFoodAdvice allDay = new UserFoodAdvice();
        // 设置时间点
        allDay.setPoint(DietTimePoint.ALL_DAY.getId());
        // 全天热量
        allDay.setCalu((int) calu);
        // 全天计划,由谷薯类、蔬菜类、肉蛋类、乳类、油脂类五部分构成
        ArrayList<UserFoodAdvice.ContentBean> allList = new ArrayList<>();
        // 谷薯类
        UserFoodAdvice.ContentBean ggs = new UserFoodAdvice.ContentBean();
        // Each group carries a list of the category names it covers. The meat-and-egg group lists
        // two of them, seafood and meat-and-egg, and every other group lists only its own name.
        ggs.setParent_class("谷薯类");
        ggs.setParent_calu(100);
        ArrayList<String> ggsContent = new ArrayList<>();
        ggsContent.add("谷薯类");
        ggs.setContain(ggsContent);
        ggs.setHas_choose(0);
        ggs.setChoose_food("");
        ggs.setWeight(0);
        ggs.setCalu(0);
        // 蔬菜类
        UserFoodAdvice.ContentBean vegetable = new UserFoodAdvice.ContentBean();
        vegetable.setParent_class("蔬菜类");
        vegetable.setParent_calu(100);
        ArrayList<String> vegetableContent = new ArrayList<>();
        vegetableContent.add("蔬菜类");
        vegetable.setContain(vegetableContent);
        vegetable.setHas_choose(0);
        vegetable.setChoose_food("");
        vegetable.setWeight(0);
        vegetable.setCalu(0);
        // 肉蛋类
        UserFoodAdvice.ContentBean ddl = new UserFoodAdvice.ContentBean();
        ddl.setParent_class("肉蛋类");
        ddl.setParent_calu(100);
        ArrayList<String> ddlContent = new ArrayList<>();
        ddlContent.add("海鲜类");
        ddlContent.add("肉蛋类");
        ddl.setContain(ddlContent);
        ddl.setHas_choose(0);
        ddl.setChoose_food("");
        ddl.setWeight(0);
        ddl.setCalu(0);
        // 乳类
        UserFoodAdvice.ContentBean milk = new UserFoodAdvice.ContentBean();
        milk.setParent_class("乳类");
        milk.setParent_calu(100);
        ArrayList<String> milkContent = new ArrayList<>();
        milkContent.add("乳类");
        milk.setContain(milkContent);
        milk.setHas_choose(0);
        milk.setChoose_food("");
        milk.setWeight(0);
        milk.setCalu(0);
        // 油脂类
        UserFoodAdvice.ContentBean oil = new UserFoodAdvice.ContentBean();
        oil.setParent_class("油脂类");
        oil.setParent_calu(100);
        ArrayList<String> oilContent = new ArrayList<>();
        oilContent.add("油脂类");
        oil.setContain(oilContent);
        oil.setHas_choose(0);
        oil.setChoose_food("");
        oil.setWeight(0);
        oil.setCalu(0);

        // 全天
        allList.add(ggs);
        // The all-day plan holds all five groups in this order. Breakfast gets grains, meat and
        // dairy only. Lunch and dinner each get grains, vegetables, meat and oil.
        allList.add(vegetable);
        allList.add(ddl);
        allList.add(milk);
        allList.add(oil);
        allDay.setContent(allList);


        // 早餐
        UserFoodAdvice breakfast = new UserFoodAdvice();
        // 设置时间点
        breakfast.setPoint(DietTimePoint.BREAKFAST.getId());
        // 早餐热量
        breakfast.setCalu((int) breakfast_calu);
        ArrayList<UserFoodAdvice.ContentBean> breakfastList = new ArrayList<>();
        // 谷薯类
        UserFoodAdvice.ContentBean ggs1 = new UserFoodAdvice.ContentBean();
        ggs1.setParent_class("谷薯类");
        ggs1.setParent_calu(100);
        ArrayList<String> ggsContent1 = new ArrayList<>();
        ggsContent1.add("谷薯类");
        ggs1.setContain(ggsContent1);
        ggs1.setHas_choose(0);
        ggs1.setChoose_food("");
        ggs1.setWeight(0);
        ggs1.setCalu(0);
        // 肉蛋类
        UserFoodAdvice.ContentBean ddl1 = new UserFoodAdvice.ContentBean();
        ddl1.setParent_class("肉蛋类");
        ddl1.setParent_calu(100);
        ArrayList<String> ddlContent1 = new ArrayList<>();
        ddlContent1.add("海鲜类");
        ddlContent1.add("肉蛋类");
        ddl1.setContain(ddlContent1);
        ddl1.setHas_choose(0);
        ddl1.setChoose_food("");
        ddl1.setWeight(0);
        ddl1.setCalu(0);
        // 乳类
        UserFoodAdvice.ContentBean milk1 = new UserFoodAdvice.ContentBean();
        milk1.setParent_class("乳类");
        milk1.setParent_calu(100);
        ArrayList<String> milkContent1 = new ArrayList<>();
        milkContent1.add("乳类");
        milk1.setContain(milkContent1);
        milk1.setHas_choose(0);
        milk1.setChoose_food("");
        milk1.setWeight(0);
        milk1.setCalu(0);

        // 早餐
        breakfastList.add(ggs1);
        breakfastList.add(ddl1);
        breakfastList.add(milk1);
        breakfast.setContent(breakfastList);

        // 午餐
        UserFoodAdvice lunch = new UserFoodAdvice();
        lunch.setPoint(DietTimePoint.LUNCH.getId());
        // The cast truncates toward zero, so 1801 at 40% (720.4) is stored as 720. The meal totals
        // therefore need not add up exactly to the all-day value.
        lunch.setCalu((int) lunch_claur);
        ArrayList<UserFoodAdvice.ContentBean> lunchList = new ArrayList<>();
        UserFoodAdvice.ContentBean ggs2 = new UserFoodAdvice.ContentBean();
        ggs2.setParent_class("谷薯类");
        ggs2.setParent_calu(100);
        ArrayList<String> ggsContent2 = new ArrayList<>();
        ggsContent2.add("谷薯类");
        ggs2.setContain(ggsContent2);
        ggs2.setHas_choose(0);
        ggs2.setChoose_food("");
        ggs2.setWeight(0);
        ggs2.setCalu(0);
        // 蔬菜类
        UserFoodAdvice.ContentBean vegetable2 = new UserFoodAdvice.ContentBean();
        vegetable2.setParent_class("蔬菜类");
        vegetable2.setParent_calu(100);
        ArrayList<String> vegetableContent2 = new ArrayList<>();
        vegetableContent2.add("蔬菜类");
        vegetable2.setContain(vegetableContent2);
        vegetable2.setHas_choose(0);
        vegetable2.setChoose_food("");
        vegetable2.setWeight(0);
        vegetable2.setCalu(0);
        // 肉蛋类
        UserFoodAdvice.ContentBean ddl2 = new UserFoodAdvice.ContentBean();
        ddl2.setParent_class("肉蛋类");
        ddl2.setParent_calu(100);
        ArrayList<String> ddlContent2 = new ArrayList<>();
        ddlContent2.add("海鲜类");
        ddlContent2.add("肉蛋类");
        ddl2.setContain(ddlContent2);
        ddl2.setHas_choose(0);
        ddl2.setChoose_food("");
        ddl2.setWeight(0);
        ddl2.setCalu(0);
        // 油脂类
        UserFoodAdvice.ContentBean oil2 = new UserFoodAdvice.ContentBean();
        oil2.setParent_class("油脂类");
        oil2.setParent_calu(100);
        ArrayList<String> oilContent2 = new ArrayList<>();
        oilContent2.add("油脂类");
        oil2.setContain(oilContent2);
        oil2.setHas_choose(0);
        oil2.setChoose_food("");
        oil2.setWeight(0);
        oil2.setCalu(0);

        // 午餐
        lunchList.add(ggs2);
        lunchList.add(vegetable2);
        lunchList.add(ddl2);
        lunchList.add(oil2);
        lunch.setContent(lunchList);


        // 晚餐
        UserFoodAdvice dinner = new UserFoodAdvice();
        dinner.setPoint(DietTimePoint.DINNER.getId());
        dinner.setCalu((int) dinner_claru);
        ArrayList<UserFoodAdvice.ContentBean> dinnerList = new ArrayList<>();
        UserFoodAdvice.ContentBean ggs3 = new UserFoodAdvice.ContentBean();
        ggs3.setParent_class("谷薯类");
        ggs3.setParent_calu(100);
        ArrayList<String> ggsContent3 = new ArrayList<>();
        ggsContent3.add("谷薯类");
        ggs3.setContain(ggsContent3);
        ggs3.setHas_choose(0);
        ggs3.setChoose_food("");
        ggs3.setWeight(0);
        ggs3.setCalu(0);
        // 蔬菜类
        UserFoodAdvice.ContentBean vegetable3 = new UserFoodAdvice.ContentBean();
        vegetable3.setParent_class("蔬菜类");
        vegetable3.setParent_calu(100);
        ArrayList<String> vegetableContent3 = new ArrayList<>();
        vegetableContent3.add("蔬菜类");
        vegetable3.setContain(vegetableContent3);
        vegetable3.setHas_choose(0);
        vegetable3.setChoose_food("");
        vegetable3.setWeight(0);
        vegetable3.setCalu(0);
        // 肉蛋类
        UserFoodAdvice.ContentBean ddl3 = new UserFoodAdvice.ContentBean();
        ddl3.setParent_class("肉蛋类");
        ddl3.setParent_calu(100);
        ArrayList<String> ddlContent3 = new ArrayList<>();
        ddlContent3.add("海鲜类");
        ddlContent3.add("肉蛋类");
        ddl3.setContain(ddlContent3);
        ddl3.setHas_choose(0);
        ddl3.setChoose_food("");
        ddl3.setWeight(0);
        ddl3.setCalu(0);
        // 油脂类
        UserFoodAdvice.ContentBean oil3 = new UserFoodAdvice.ContentBean();
        oil3.setParent_class("油脂类");
        oil3.setParent_calu(100);
        ArrayList<String> oilContent3 = new ArrayList<>();
        oilContent3.add("油脂类");
        oil3.setContain(oilContent3);
        oil3.setHas_choose(0);
        oil3.setChoose_food("");
        oil3.setWeight(0);
        oil3.setCalu(0);

        // 晚餐
        dinnerList.add(ggs3);
        dinnerList.add(vegetable3);
        dinnerList.add(ddl3);
        dinnerList.add(oil3);
        dinner.setContent(dinnerList);

        // Clearing first means the list ends with exactly these four entries even if it already
        // held data.
        adviceList.clear();
        adviceList.add(allDay);
        adviceList.add(breakfast);
        adviceList.add(lunch);
        adviceList.add(dinner);
    }

    // 获取数据
    public ArrayList<UserFoodAdvice> getDatas()
    {
        // Returns the live list rather than a copy, so changes made through it are also seen by
        // the pager adapter, which holds the same reference.
        return adviceList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The framework action bar is hidden because a CommonBarView added to mainContainer serves
        // as the title bar instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_dietary_guidelines);
        // Must run after setContentView so the ids exist in the layout, and before mainContainer
        // is used just below.
        ButterKnife.bind(this);
        appContext = (AppContext) getApplicationContext();
        gson = new Gson();
        titleBar = new CommonBarView(this);
        titleBar.setTitle(R.string.diet_advance);
        mainContainer.addView(titleBar);

        // Cached advice is stored per user, keyed by the active user's sn.
        cachedAdvice = AppSettings.getInstance(this).getUserFoodAdvice(appContext.getActiveUser().getSn());

        if (!TextUtils.isEmpty(cachedAdvice))
        {
            // 有缓存
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<UserFoodAdvice>>()
            {
            }.getType();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UserFoodAdvice objects instead of generic maps.
            ArrayList<UserFoodAdvice> datas = (ArrayList<UserFoodAdvice>) gson.fromJson(cachedAdvice, type);
            // Replaces the contents in place, keeping the same list object that getDatas and the
            // adapter use.
            adviceList.clear();
            adviceList.addAll(datas);
        }
        else
        {
            // 没有缓存
            buildDefaultAdvice();
        }

        // The list is filled before the adapter is attached, so the pager's first getCount already
        // sees every entry.
        pagerAdapter = new DietPagerAdapter(this, adviceList);
        vpContent.setAdapter(pagerAdapter);
        // Attached after setAdapter because the indicator reads its tab titles from the pager's
        // adapter through getPageTitle.
        tpiTitle.setViewPager(vpContent);
    }

    class DietPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Maps page position to the fragment created for it. A WeakHashMap lets an entry disappear
         * once its boxed Integer key is no longer strongly referenced.
         */
        private WeakHashMap<Integer, DietSuggestDetailsFragment> fragmentCache;
        private Activity activity;
        ArrayList<UserFoodAdvice> advices = new ArrayList<>();

        public DietPagerAdapter(FragmentActivity activity, ArrayList<UserFoodAdvice> otherAdvices)
        {
            // Pages are managed by the hosting activity's support fragment manager.
            super(activity.getSupportFragmentManager());
            fragmentCache = new WeakHashMap<>();
            this.activity = activity;
            // Keeps the caller's list itself rather than a copy, replacing the empty list created
            // at declaration.
            advices = otherAdvices;
        }

        public WeakHashMap<Integer, DietSuggestDetailsFragment> getBufferMap()
        {
            return fragmentCache;
        }

        @Override
        public int getCount()
        {
            return advices.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment
            // for that position. On a cache miss, a new fragment is created whose only argument is
            // its position under the key "index".
            DietSuggestDetailsFragment fragment = fragmentCache.get(position);
            if (null == fragment)
            {
                Bundle args = new Bundle();
                args.putInt("index", position);
                fragment = (DietSuggestDetailsFragment) DietSuggestDetailsFragment.instantiate(activity,
                        DietSuggestDetailsFragment.class.getName(), args);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            UserFoodAdvice foodAdvice = advices.get(position);
            // The tab title comes from the entry's point id through DietTimePoint, so every id,
            // whether set in buildDefaultAdvice or parsed from cached JSON, must resolve to a
            // DietTimePoint.
            return DietTimePoint.getTimePointById(foodAdvice.getPoint()).getResString(activity);
        }
    }
}
