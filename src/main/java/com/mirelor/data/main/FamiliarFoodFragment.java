/*
 * Shows a two-pane picker: a category list on the left and a sticky-header list of stored food or
 * exercise entries on the right, with an optional local search mode. onCreateView reads the "from"
 * argument, which later decides whether common and custom sections exist and whether a tap opens a
 * detail page or adds a selection. initData builds the categories, rebuilds the flat entry list
 * with its section boundaries and wires every list and adapter listener. The category list and the
 * entry list follow each other when scrolled or tapped. Selection state is exchanged with the
 * hosting TabHostActivity through setRedNum, getStorageBeans, its handler and broadcasts handled
 * in onActionReceive.
 */
package com.mirelor.data.main;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters2.MealTypeAdapter;
import app.adapters2.StorageListAdapter2;
import ui.anim.ExpandCollapseAnimator;
import app.navigation.ActivityNavigator;
import app.prefs.AppSettings;
import app.data.query.StorageDao;
import app.study.SourceTypes;
import app.study.StudyRouter;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog2;
import com.mirelor.study.act.TabHostActivity;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class FamiliarFoodFragment extends DNUFragmentBase implements TabHostActivity.ChangeListener,
        TextView.OnEditorActionListener, View.OnClickListener, TextWatcher {



    //自定义
    public static final String ADD_CUSRTOM = "add_custom";
    //暂无常用食物
    public static final String NO_COMMON_FOOD_CLASS = "no_common_food_class";

    private AppContext appContext;

    private ListView categoryListView;
    private ExpandableStickyListHeadersListView foodStickyListView;

    private List<SelectableItem> categories;
    private List<SelectableItem> searchResultCategories;
    private Context context;
    private StorageDao storageBeanDao;
    private List<StorageBean> allStorageBeans;
    /**
     * Entries of allStorageBeans not flagged as common, rebuilt by refreshNonCommonList when
     * search mode starts or data changes; searchFoods searches only this list.
     */
    private List<StorageBean> nonCommonStorageBeans;

    private StorageListAdapter2 foodListAdapter;
    private MealTypeAdapter categoryAdapter;
    /**
     * Index in categories of the entry currently flagged selected; selectCategory keeps exactly
     * this one item flagged.
     */
    private int selectedCategoryIndex = 0;
    /**
     * Cumulative end positions of each category's entries in allStorageBeans, one per category,
     * filled by rebuildFoodList and shifted in onActionReceive when custom foods are inserted.
     */
    private int[] sectionIndices;
    /**
     * Scratch reference reused by the click, long-click, operate and sync handlers; the delete
     * dialog's confirm callback reads it after the dialog closes.
     */
    private StorageBean currentBean;
    private TextView cancelSearchButton;
    private ImageButton clearSearchButton;
    private EditText searchEditText;
    private LinearLayout searchBarLayout;

    private Handler handler;
    private BaseBaseActivity tabHostActivity;
    /**
     * Value of the "from" argument; "from_food_detail" makes taps open a detail page, and
     * SourceTypes.isFoodType on it decides whether the common and custom sections are built.
     */
    private String fromSource = "";
    private int customFoodCount;
    private boolean searchMode;
    /**
     * While false, scrolling the entry list moves the category selection; scrollToCategory sets it
     * true after a jump and any touch on the entry list clears it again.
     */
    private boolean scrollSyncEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.mirelor.R.layout.fragment_familiar_food_v,null);
        context = getActivity();
        appContext = (AppContext) context.getApplicationContext();
        storageBeanDao = StorageDao.getInstance(context);
        Bundle args = getArguments();
        // Without arguments the fragment acts as a detail-page browser, so the TabHostActivity
        // wiring below is skipped and handler, tabHostActivity and customFoodCount stay unset.
        if(args!=null){
            fromSource = args.getString("from");
        }else{
            fromSource = "from_food_detail";
        }
        if(!"from_food_detail".equals(fromSource)){
            ((TabHostActivity) getActivity()).setChangeListener(this);
            tabHostActivity = (TabHostActivity) getActivity();
            handler = tabHostActivity.getmHandler();
            customFoodCount = ((TabHostActivity) getActivity()).getCustomFoodCount();
        }
        // Views must exist before initData, which attaches adapters and listeners to them.
        setNeedBroadcast(true);
        initViews(v);
        initData();
        return v;
    }

    /**
     * 按did查找item在列表中的position
     * @param list 要遍历的集合
     * @param did 要查找的items的did
     * @param isCommonFood 为true时从后往前查找，否则从前往后查找
     * @return 返回找到的position，未找到返回-1
     */
    private int findIndexByDid(List<StorageBean> list, int did, boolean isCommonFood) {
        // The two directions let callers reach both the first and the last entry with the same
        // did, which matters because a common food can also be listed under its own category.
        int removeIndex = -1;
        if (isCommonFood) {//从后往前查找
            for (int i = list.size() - 1; i >= 0; i--) {
                StorageBean tempBean = list.get(i);
                if (tempBean.getDid() == did) {
                    removeIndex = i;
                    break;
                }
            }
        } else {//从前往后查找
            for (int i = 0; i < list.size(); i++) {
                StorageBean tempBean = list.get(i);
                if (tempBean.getDid() == did) {
                    removeIndex = i;
                    break;
                }
            }
        }
        return removeIndex;
    }

    /**
     * 在非常用食物列表中按名称搜索
     * @param condition 搜索关键字
     */
    private void searchFoods(String condition, boolean isLocalAndServer, boolean toastToast) {
        // An empty query returns before any handler message is sent and leaves the previous
        // results showing.
        if (TextUtils.isEmpty(condition)) {
            return;
        }
        // Message 2 is only sent for an explicit editor search; typing-driven searches skip it,
        // but every non-empty query ends with message 3 below.
        if (isLocalAndServer) {
            handler.sendEmptyMessage(2);
        }
        /*本地查询*/
        List<StorageBean> searchResult = new ArrayList<>();
        searchResultCategories = new ArrayList<SelectableItem>();
        int userCategoryItemCount = 0;
        //遍历非常用食物列表（常用食物列表没有自定义食物）
        for (StorageBean tempBean : nonCommonStorageBeans) {
            // String.contains makes this a case-sensitive substring match on the name.
            if (tempBean.getName().contains(condition)) {
                searchResult.add(tempBean);
                if (StringUtils.isEmpty(tempBean.getFromuser())) {//自定义食物
                    userCategoryItemCount++;
                }
            }
        }
        int[] sectionIndices;
        if (searchResult.size() > 0) {
            // The first boundary is the number of matches with an empty fromuser value and the
            // second is the total; for example 5 matches with 2 such entries give {2, 5} and two
            // headers.
            if (userCategoryItemCount > 0 && userCategoryItemCount < searchResult.size()) {//搜索结果既有自定义的食物又有其他食物
                sectionIndices = new int[]{userCategoryItemCount, searchResult.size()};
                SelectableItem userSelectableItem = new SelectableItem(getResources().getString(com.mirelor.R.string.familiar_food_fragment_selectable_item), true);
                searchResultCategories.add(userSelectableItem);
                SelectableItem commonSelectableItem = new SelectableItem(getResources().getString(com.mirelor.R.string.self_food), false);
                searchResultCategories.add(commonSelectableItem);
            } else {
                //所有结果放在一个分组中
                sectionIndices = new int[]{searchResult.size()};
                String title = userCategoryItemCount != 0 ? getResources().getString(com.mirelor.R.string.familiar_food_fragment_selectable_item) : getResources().getString(com.mirelor.R.string.self_food);
                SelectableItem tempSelectableItem = new SelectableItem(title, true);
                searchResultCategories.add(tempSelectableItem);
            }

            foodStickyListView.setVisibility(View.VISIBLE);
            // The adapter is switched to the search results and search headers; switchSearchMode
            // restores the full list and categories when leaving search mode.
            foodListAdapter.setArguments(searchResult, searchResultCategories, sectionIndices, true);

        } else {
            // With no matches the list is hidden; the toast only appears for editor-action
            // searches.
            foodStickyListView.setVisibility(View.GONE);
            if (toastToast) {
                ToastUtils2.showToast(context, com.mirelor.R.string.familiar_food_fragment_toast_2, Toast.LENGTH_SHORT);
            }
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * 切换搜索模式
     */
    private void switchSearchMode(boolean isToSearchMode) {
        // The category pane and the search bar are shown alternately, and the host's bottom bar is
        // hidden while searching.
        categoryListView.setVisibility(!isToSearchMode ? View.VISIBLE : View.GONE);
        searchBarLayout.setVisibility(isToSearchMode ? View.VISIBLE : View.GONE);
        ((TabHostActivity) (getActivity())).setBottomVisible(isToSearchMode ? View.GONE : View.VISIBLE);
        if (!isToSearchMode) {
            foodStickyListView.setPadding(getResources().getDimensionPixelOffset(com.mirelor.R.dimen.friend_setting_adapter_set_corner_radius), 0, 0, 0);
            foodStickyListView.setVisibility(View.VISIBLE);
            foodListAdapter.setArguments(allStorageBeans, categories, sectionIndices, false);
            searchMode = false;
        } else {
            foodStickyListView.setPadding(0, 0, 0, 0);
            foodStickyListView.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged with an empty value, which keeps the entry
            // list hidden until the user types.
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
            // The searchable list is refreshed from allStorageBeans on each entry into search mode
            // so it reflects deletions and additions made since.
            refreshNonCommonList();
            searchMode = true;
            handler.obtainMessage(0, searchEditText).sendToTarget();
        }
    }

    @Override
    public void change(boolean isSearchMode) {
        switchSearchMode(isSearchMode);
    }

    /**
     * 对多个items进行同步操作
     * @param list 要操作的集合
     * @param tempBean 要操作的原始item，剩余的与该原始item相同的items都需要额外同步
     */
    private void syncSameFoodBeans(List<StorageBean> list, StorageBean tempBean) {
        // The first search uses the bean's own common flag for direction, the second the opposite
        // one, so both the first and last entries with this did receive the new selection, value,
        // unit, sport time and calories; when only one entry exists both searches return the same
        // index and it is updated once.
        int removeIndex = findIndexByDid(list, tempBean.getDid(), tempBean.isCommonFood());
        if (removeIndex > -1) {
            StorageBean copyBean = list.get(removeIndex);
            copyBean.setIsSelected(tempBean.isSelected());
            copyBean.setValue(tempBean.getValue());
            copyBean.setUnit(tempBean.getUnit());
            copyBean.setSportTime(tempBean.getSportTime());
            copyBean.setCalories(tempBean.getCalories());
            int removeOppsiteIndex = findIndexByDid(list, tempBean.getDid(), !tempBean.isCommonFood());
            if (removeOppsiteIndex > -1 && removeIndex != removeOppsiteIndex) {
                copyBean = list.get(removeOppsiteIndex);
                copyBean.setIsSelected(tempBean.isSelected());
                copyBean.setValue(tempBean.getValue());
                copyBean.setUnit(tempBean.getUnit());
                copyBean.setSportTime(tempBean.getSportTime());
                copyBean.setCalories(tempBean.getCalories());
            }
        }
    }

    private void initData() {
        nonCommonStorageBeans = new ArrayList<>();
        // For food sources two entries are inserted at the front, so category index 0 is the
        // common section and index 1 the custom section; rebuildFoodList relies on these
        // positions.
        List<String> categoryNames = storageBeanDao.getFamiliarFoodList();
        //如果是食物类型，就在最前面增加常用和自定义两个分类
        if(SourceTypes.isFoodType(fromSource)){
            categoryNames.add(0,getResources().getString(com.mirelor.R.string.common_food));
            categoryNames.add(1,"\u81ea\u5b9a\u4e49");
        }
        categories = new ArrayList<SelectableItem>();
        for (String name : categoryNames) {
            SelectableItem index = new SelectableItem(name, false);
            categories.add(index);
        }
        // The boundary array needs one slot per category before rebuildFoodList fills it, and the
        // entry list must exist before the adapter is created with it.
        sectionIndices = new int[categories.size()];
        rebuildFoodList();
        foodListAdapter = new StorageListAdapter2(context, allStorageBeans, categories, sectionIndices,fromSource);
        categoryAdapter = new MealTypeAdapter(context, categories, com.mirelor.R.layout.fragment_familiar_food_meal_type_adapter);
        categoryListView.setAdapter(categoryAdapter);
        // Assumes at least one category exists; index 0 starts selected.
        categories.get(selectedCategoryIndex).setIsSelected(true);
        foodStickyListView.setAnimExecutor(new ExpandCollapseAnimator(new WeakHashMap<>()));
        foodStickyListView.setAdapter(foodListAdapter);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //友盟
                MobclickAgent.onEvent(context,"c36");
                // Every tap logs c36; position 1 also logs c38 and later positions log an event
                // numbered position plus 116, for example position 2 logs c118.
                switch (position){
                    case 0:

                        break;
                    case 1:
                        MobclickAgent.onEvent(getActivity(),"c38");
                        break;
                    default:
                        MobclickAgent.onEvent(getActivity(),"c"+(position+116));
                        break;
                }
                scrollToCategory(position);
            }
        });

        categoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The category adapter is refreshed only when its own scrolling settles.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        foodStickyListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the entry list hands control back to scroll-driven category
                // tracking.
                scrollSyncEnabled = false;
                return false;
            }
        });

        foodStickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll callbacks are ignored while the fragment is not shown.
                if(!isShow()){
                    return;
                }
                MobclickAgent.onEvent(getActivity(),"c128");
                // Idle and finger-driven scrolling mark the adapter idle and redraw it; a fling
                // marks it busy.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener
                        .SCROLL_STATE_TOUCH_SCROLL) {
                    foodListAdapter.setListViewIdle(true);
                    foodListAdapter.notifyDataSetChanged();
                } else {
                    foodListAdapter.setListViewIdle(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!isShow()){
                    return;
                }
                // When the user scrolls the entry list, the category whose section holds the first
                // visible row becomes selected.
                if (!scrollSyncEnabled) {
                    MobclickAgent.onEvent(context,"c35");
                    selectCategory(foodListAdapter.getParentIndex(firstVisibleItem));
                }
            }
        });
        foodListAdapter.setOnIcListener(new StorageListAdapter2.ClickListener() {
            @Override
            public void onClick(List<StorageBean> myStorageBeans, int position) {

                StorageBean item = myStorageBeans.get(position);
                // Detail-page mode only opens the entry by did through route 23002; no selection
                // is changed.
                if (fromSource.equals("from_food_detail")) {
                    MobclickAgent.onEvent(context,"c114");
                    Bundle bundle = new Bundle();
                    bundle.putInt("did", item.getDid());
                    StudyRouter.getInstance(context).showActivity(23002, bundle);
                } else {
                    MobclickAgent.onEvent(context,"c33");
                    // The synthetic "add custom" row opens the custom-food editor for result 5012
                    // with position -1, which onActionReceive later treats as an insert.
                    if (ADD_CUSRTOM.equals(item.getStorageClass())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", fromSource);
                        bundle.putInt("position", -1);
                        bundle.putInt("selected_number", customFoodCount);
                        ActivityNavigator.getInstance(context).showActivityForResult(getActivity(), 5012, 5012, bundle);
                    } else if (getResources().getString(com.mirelor.R.string.custom_food).equals(item.getStorageClass()) && (StringUtils.isNull(item.getCalories()) || StringUtils.isNull(item.getSportTime()))) {//运动
                        //如果小红点能添加进来
                        if (((TabHostActivity) getActivity()).setRedNum(item, fromSource, !item.isSelected())) {
                            item.setIsSelected(!item.isSelected());
                            // The tapped row may come from the search list, so the matching entry
                            // in allStorageBeans gets the same selection state.
                            int removeIndex = findIndexByDid(allStorageBeans, item.getDid(), item.isCommonFood());
                            if (removeIndex > -1) {
                                currentBean = allStorageBeans.get(removeIndex);
                                currentBean.setIsSelected(item.isSelected());
                            }
                            // When a sport time exists it becomes the entry's value on both
                            // copies.
                            if (!StringUtils.isNull(item.getSportTime())) {
                                item.setValue(item.getSportTime());
                                if (currentBean != null) {
                                    currentBean.setValue(item.getSportTime());
                                }
                            }
                        }
                        foodListAdapter.notifyDataSetChanged();
                    }
                    else if (NO_COMMON_FOOD_CLASS.equals(item.getStorageClass())) {

                    } else {
                        // For an unselected entry the stored calories and sport time are reloaded
                        // from the database before the dialog opens.
                        StorageBean old=StorageDao.getInstance(context).queryStorageBeanBySDid(item.getDid());
                        if(old!=null&&!item.isSelected()){
                            item.setCalories(old.getCalories());
                            item.setSportTime(old.getSportTime());
                        }
                        StorageChoiceDialog2 choiceDialog = new StorageChoiceDialog2(context, item,fromSource);
                        choiceDialog.setOnChoiceListener(new StorageChoiceDialog2.OnChoiceListener() {
                            @Override
                            public void onChoiceBean(StorageBean bean, String class1) {
                                // The callback can arrive after the fragment is detached, hence
                                // the activity check before updating the host and both copies of
                                // the food.
                                if (bean != null && getActivity() != null) {
                                    ((TabHostActivity) getActivity()).setRedNum(bean, fromSource,true);
                                    syncSameFoodBeans(allStorageBeans,bean);
                                    foodListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        choiceDialog.show();
                    }

                }
            }
        });
        foodListAdapter.setOnLongIcListener(new StorageListAdapter2.LongClickListener() {
            @Override
            public void onLongClick(List<StorageBean> myStorageBeans, int position) {
                currentBean = myStorageBeans.get(position);
                // Non-common entries with a non-negative did cannot be deleted here; common
                // entries and entries with a negative did get the confirm dialog.
                if (!currentBean.isCommonFood()&&currentBean.getDid()>=0) {
                    return;
                }
                CommonUtils.showTwoButtonDialog(context,context.getString(com.mirelor.R.string.are_you_sure_delete_this_item), new CommonUtils.RightButtonListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        // A common food is removed from the common section by zeroing its
                        // frequency and saving the record; any other entry is deleted from storage
                        // by did.
                        if (currentBean.isCommonFood()) {
                            currentBean.setFrequent(0);
                            StorageDao.getInstance(context).updateStorageBean(currentBean);
                        } else {
                            StorageDao.getInstance(context).deleteStorageBeanById(currentBean.getDid());
                        }
                        // After the change the whole list is rebuilt, and in search mode the
                        // current query is rerun silently on a refreshed searchable list.
                        rebuildFoodList();
                        if (searchMode) {
                            refreshNonCommonList();
                            searchFoods(searchEditText.getText().toString(),false,false);
                        } else {
                            foodListAdapter.notifyDataSetChanged();
                        }
                        ((TabHostActivity) getActivity()).setRedNum(currentBean, fromSource,false);
                    }
                });
            }
        });
        foodListAdapter.setOperateBeanListener(new StorageListAdapter2.OperateListener() {
            @Override
            public void onOperateListener(List<StorageBean> myStorageBeans, int position, int operateType) {
                final StorageBean bean = myStorageBeans.get(position);
                if (getActivity() == null) {
                    return;
                }
                // Operate type 2 clears the selection: the host is told to drop it and both copies
                // of the food lose their selection and value.
                if (operateType == 2) {
                    ((TabHostActivity) getActivity()).setRedNum(bean, fromSource,false);
                    int removeIndex = findIndexByDid(allStorageBeans, bean.getDid(), bean.isCommonFood());
                    if (removeIndex > -1) {
                        currentBean = allStorageBeans.get(removeIndex);
                        currentBean.setIsSelected(false);
                        currentBean.setValue("");
                    }
                    int removeOppsiteIndex = findIndexByDid(allStorageBeans, bean.getDid(), !bean.isCommonFood());
                    if (removeOppsiteIndex > -1 && removeIndex != removeOppsiteIndex) {
                        currentBean = allStorageBeans.get(removeOppsiteIndex);
                        currentBean.setIsSelected(false);
                        currentBean.setValue("");
                    }
                    foodListAdapter.notifyDataSetChanged();
                } else {
                    // Any other operate type opens the editor for the stored record with position
                    // -2, which onActionReceive answers with a full rebuild.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", fromSource);
                    bundle.putParcelable("storageBean", StorageDao.getInstance(context).queryStorageBeanBySDid(bean.getDid()));
                    bundle.putInt("position", -2);
                    ActivityNavigator.getInstance(context).showActivityForResult(getActivity(), 5012, 5012, bundle);
                }
            }
        });

    }

    private void selectCategory(int index) {
        // Reselecting the current index does nothing, which avoids redundant adapter refreshes
        // during continuous scrolling.
        if (selectedCategoryIndex != index) {
            SelectableItem category = categories.get(index);
            User curUser = appContext.getActiveUser();
            // Moving onto the custom category records the add guide as shown for the active user,
            // except when CommonUtils reports a non-Chinese setting.
            if(category!=null&&curUser!=null&&category.getName().equals(getString(com.mirelor.R.string.custom))&&!CommonUtils.isNotChinese(getActivity())){
                AppSettings.getInstance(appContext).setAddGuide(curUser.getSn(),true);
            }
            categories.get(selectedCategoryIndex).setIsSelected(false);
            selectedCategoryIndex = index;
            categories.get(selectedCategoryIndex).setIsSelected(true);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToCategory(int index) {
        // Sync is disabled while the jump happens and re-enabled afterwards, so the scroll caused
        // by setSelection does not move the category selection away from the tapped one.
        scrollSyncEnabled = false;
        selectCategory(index);
        foodStickyListView.setSelection(foodListAdapter.getPosition(index - 1));
        scrollSyncEnabled = true;
    }

    private void rebuildFoodList() {
        // The same list object is cleared and reused so the adapter, which holds a reference to
        // it, sees the new contents.
        if (allStorageBeans == null) {
            allStorageBeans = new ArrayList<>();
        } else {
            allStorageBeans.clear();
        }
        int count = 0;
        if(SourceTypes.isFoodType(fromSource)){
            List<StorageBean> commonBeans = storageBeanDao.getCommonFoods();
            // With no common foods a single placeholder row of class NO_COMMON_FOOD_CLASS fills
            // the common section so it is never empty; taps on it are ignored.
            if(commonBeans.size()==0){
                //只有食物需要显示暂无加入常用项
                //构造一个类并手动添加到集合中去
                StorageBean noCommonBean = new StorageBean();
                noCommonBean.setName(getString(com.mirelor.R.string.familiar_food_fragment_set_name));
                noCommonBean.setStorageClass(NO_COMMON_FOOD_CLASS);
                allStorageBeans.add(noCommonBean);
                count++;
            }else{
                count += commonBeans.size();
                for (StorageBean bean : commonBeans) {
                    bean.setCommonFood(true);
                    allStorageBeans.add(bean);
                }
            }
        }
        // Each iteration adds one category's count to the running total and stores it as that
        // category's boundary; for example with 3 common foods, nothing returned for category 0, 2
        // custom foods and 4 entries in category 2, the boundaries become {3, 6, 10}.
        for (int i = 0; i < categories.size(); i++) {
            if(i==1&&SourceTypes.isFoodType(fromSource)){//二级目录是自定义食物的添加一个"添加自定义食物"的条目进去
                List<StorageBean> customBeans = storageBeanDao.getALLBeansByClass("\u81ea\u5b9a\u4e49\u98df\u7269");
                // The custom foods are appended, then the synthetic "add custom" row is inserted
                // at count plus their number, and the section boundary includes that extra row;
                // with 3 common and 2 custom foods the row lands at position 5 and the boundary is
                // 6.
                int addPosition = count+customBeans.size();
                allStorageBeans.addAll(customBeans);
                StorageBean customBean = new StorageBean();
                customBean.setName(getString(com.mirelor.R.string.add_custom_food));
                customBean.setStorageClass(ADD_CUSRTOM);
                allStorageBeans.add(addPosition,customBean);
                count = addPosition + 1;
                sectionIndices[i] = count;
            }else{
                List<StorageBean> addBeans = storageBeanDao.getALLStroageBeanByClass(categories.get(i).getName());
                count += addBeans.size();
                // For food sources the category 0 query is counted but its entries are not added,
                // because the common foods were already placed at the front.
                if (i != 0 || !SourceTypes.isFoodType(fromSource)) {
                    allStorageBeans.addAll(addBeans);
                }
                sectionIndices[i] = count;
            }
        }
    }

    private void refreshNonCommonList() {
        nonCommonStorageBeans.clear();
        // Common flags are set only on entries loaded by getCommonFoods, so their category copies
        // stay in this list.
        for (StorageBean tempBean : allStorageBeans) {
            if (!tempBean.isCommonFood()) {
                nonCommonStorageBeans.add(tempBean);
            }
        }
    }

    private void initViews(View v) {
        categoryListView = (ListView) v.findViewById(com.mirelor.R.id.category_list_view);
        foodStickyListView = (ExpandableStickyListHeadersListView) v.findViewById(com.mirelor.R.id.food_sticky_list_view);
        //列表及其子视图不参与自动填充
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            foodStickyListView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        searchBarLayout = (LinearLayout) v.findViewById(R.id.search_bar);
        clearSearchButton = (ImageButton) v.findViewById(com.mirelor.R.id.clear_search_button);
        clearSearchButton.setVisibility(View.INVISIBLE);
        clearSearchButton.setOnClickListener(this);
        cancelSearchButton = (TextView) v.findViewById(com.mirelor.R.id.cancel_search_button);
        cancelSearchButton.setOnClickListener(this);
        searchEditText = (EditText) v.findViewById(com.mirelor.R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
    }

    /**
     * 同步虚拟的bean列表中已被选中的items信息
     * @param itemList 要被同步的虚拟item列表
     */
    private void syncSelectedFromStorage(List<StorageBean> itemList) {
        // The host's selected entries are looked up by did; matching entries are marked selected
        // with the host's unit and value, while entries not in the host's list keep whatever state
        // they have.
        if(getActivity()==null)
            return;
        for (StorageBean bean : ((TabHostActivity) getActivity()).getStorageBeans()) {
            int index = findIndexByDid(itemList, bean.getDid(), true);
            if (index > -1) {
                currentBean = itemList.get(index);
                currentBean.setIsSelected(true);
                currentBean.setUnit(bean.getUnit());
                currentBean.setValue(bean.getValue());
            }
        }
        foodListAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit reruns the local search without the start message and without the empty-result
        // toast; an empty field hides the results.
        if (editable != null && editable.length() > 0) {
            clearSearchButton.setVisibility(View.VISIBLE);
            searchFoods(editable.toString(),false,false);
        } else {
            clearSearchButton.setVisibility(View.GONE);
            foodStickyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing keeps search mode but hides results and sends message 0 with the edit box
            // to the host's handler.
            case com.mirelor.R.id.clear_search_button:
                foodStickyListView.setVisibility(View.GONE);
                searchEditText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                handler.obtainMessage(0, searchEditText).sendToTarget();
                break;
            case com.mirelor.R.id.cancel_search_button:
                // Cancel sends message 1 and lets the host reset its layout, which is expected to
                // call change(false) through the listener.
                handler.obtainMessage(1, searchEditText).sendToTarget();
                ((TabHostActivity)getActivity()).resetLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Accepts a search or enter key press or the IME search action. The query is trimmed, and an
        // empty query only shows a toast. Returns true so the action is not handled further.
        if (CommonUtils.isSearchAction(actionId, keyEvent)) {
            String query = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(query)) {
                // Message 1 is sent before the search, which then also sends messages 2 and 3 and
                // may show the no-result toast.
                handler.obtainMessage(1, searchEditText).sendToTarget();
                searchFoods(query, true, true);
            } else {
                ToastUtils2.showToast(getActivity(), getString(com.mirelor.R.string.familiar_food_fragment_toast), Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        switch (action){
            // Action 50 re-applies the host's selections to whichever list the adapter currently
            // shows.
            case 50:
                syncSelectedFromStorage(searchMode?nonCommonStorageBeans:allStorageBeans);
                break;
            case 56:
                if(bundle==null)
                    return;
                ArrayList<Parcelable> datas = bundle.getParcelableArrayList("storageBean");
                String from = bundle.getString("from");
                int postition = bundle.getInt("position",-1);
                    // Action 56 only applies to food sources and a non-empty list of beans.
                    if(datas!=null&&datas.size()>0&&SourceTypes.isFoodType(from)){
                        if(postition!=-2){
                            // Inserts go just before the end of the custom section, which is the
                            // "add custom" row, and every boundary from index 1 on shifts by the
                            // inserted count; with boundaries {3, 6, 10} and 2 new beans they land
                            // at positions 5 and 6 and the boundaries become {3, 8, 12}.
                            allStorageBeans.addAll(sectionIndices[1]-1,(List)datas);
                            for(int i=1;i<sectionIndices.length;i++){
                                sectionIndices[i]+=datas.size();
                            }
                            foodListAdapter.setmSectionIndices(sectionIndices);
                            foodListAdapter.notifyDataSetChanged();
                            return;
                        }
                            // Position -2 means an existing entry was edited, so the whole list is
                            // rebuilt instead of shifted.
                            rebuildFoodList();
                            if(searchMode){
                                refreshNonCommonList();
                                searchFoods(searchEditText.getText().toString(),false,false);
                            }else{
                                foodListAdapter.notifyDataSetChanged();
                            }
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selections changed in other screens are re-applied on every resume, and in search mode
        // message 0 is sent again with the edit box.
        syncSelectedFromStorage(searchMode?nonCommonStorageBeans:allStorageBeans);
        if(searchMode){
            handler.obtainMessage(0, searchEditText).sendToTarget();
        }
    }
}
