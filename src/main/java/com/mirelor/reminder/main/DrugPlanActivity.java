/*
 * Shows the active user's medication plans in a list and keeps that list in step with the database
 * and other screens. onCreate loads the plans from ReminderDao into a DrugPlanAdapter, and
 * refreshPlanViews then sizes the list and switches between the list and the empty state. Adding
 * or editing a plan opens another screen through ModuleRouter with request code 9002, and its
 * result is merged back in onActivityResult. Deleting or toggling a plan writes to the database
 * right away and then sends sync and work events through SyncClient, as leaving or pausing the
 * screen also does.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.SyncClient;
import app.monitor.ReminderDao;
import app.prefs.AppSettings;
import app.reminder2.DrugPlanAdapter;
import app.router.ModuleRouter;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.common.DataAction;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <p>
 * 用药计划列表
 * </p>
 */
public class DrugPlanActivity extends BaseActivity implements DrugPlanAdapter.DrugPlanStateListener,
        AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener, DrugPlanAdapter.PlanDeleteListener {
    /** 用药计划适配器 */
    private DrugPlanAdapter planAdapter;
    /** 获取用药计划Dao */
    private ReminderDao drugPlanStore;
    /** 用药计划列表 */
    private ListView planListView;
    /** 右上角添加按钮及中间的添加按钮 */
    private TextView addButton,emptyAddButton;
    /** 应用程序上下文 */
    private AppContext appContext;
    /** 用药计划Dao */
    private ReminderDao drugPlanDao;
    /** 模块路由 */
    private ModuleRouter reminderRouter;
    /** 监听移动 */
    private ScrollView scrollView;

    /**
     * Shown when the user has plans and hidden otherwise; emptyContainer is its counterpart, and
     * refreshPlanViews switches both.
     */
    private RelativeLayout listContainer;
    private LinearLayout emptyContainer;
    /**
     * 刷新界面
     * */
    private void refreshPlanViews() {
        // Sorting happens before notifyDataSetChanged so the redrawn rows follow the sorted order.
        planAdapter.sortList();
        // 动态设置listView的高度
        ViewGroup.LayoutParams params = planListView.getLayoutParams();
        // The list sits inside a ScrollView, so its height is set to fit every row at 80dp each;
        // for example, 3 plans where 80dp converts to 160px give a height of 480px.
        params.height = planAdapter.getCount() * (int) CommonUtils.dip2px(this, 80.0F);
        planListView.setLayoutParams(params);
        planAdapter.notifyDataSetChanged();
        // Whether the empty state shows depends on a fresh database query, not on the adapter's
        // in-memory list.
        ArrayList<ModelDrugPlan> plans = drugPlanStore.queryDrugPlan(appContext.getActiveUser().getSn(), false);
        if (plans == null || plans.size() == 0) {
            MobclickAgent.onEvent(this, "c36203");
            scrollView.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            MobclickAgent.onEvent(this, "c36205");
            scrollView.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 保存本地设置,是否启用提醒
     * */
    private void saveReminderType(int type) {
        // If there is no active user or it has no serial, this initial value is used as the
        // settings key.
        String sn = "";
        if (appContext != null) {
            User user = ((AppContext) appContext.getApplicationContext()).getActiveUser();
            if (user != null && user.getSn() != null) {
                sn = user.getSn();
            }
        }
        AppSettings.getInstance(appContext).setReminderType(sn, type);
    }

    /**
     * 发送同步消息
     */
    private void sendSyncRequest() {
        // The flags passed here are false, true, while onDelete and onPause pass true, false.
        SyncClient.sendSyncEvent(getApplicationContext(),
                9022, ((AppContext) getApplicationContext()).getActiveUser().getSn(),
                false, true);
    }

    /* (non-Javadoc)
     * @see com.mirelor.common.ui.activities.BaseActivity#onActionReceive(int, android.os.Bundle)
     */
    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        // For action 69 the adapter list is reloaded from the database, dropping any in-memory
        // edits, and the views are redrawn; the null checks cover broadcasts that arrive before
        // onCreate has set these fields.
        if (action == 69) {
            if (planAdapter != null && drugPlanStore != null && appContext != null) {
                planAdapter.setList(drugPlanStore.queryDrugPlan(appContext.getActiveUser().getSn(), false));
                refreshPlanViews();
            }
        }
    }

    /**
     * 添加或修改计划的返回
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 9002 that carry data are handled; a result with no data leaves
        // the list as it is.
        if (requestCode == 9002 && data != null) {
            DataAction action = DataAction
                    .getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
            ModelDrugPlan modelDrugPlan = data.getParcelableExtra("drug_plan");
            // The returned plan is a new object unparcelled from the Intent, so the remove and
            // indexOf calls below find the list entry through ModelDrugPlan's equals.
            modelDrugPlan.markModify();
            if (action == DataAction.DATA_ACTION_DELETE) {
                planAdapter.getList().remove(modelDrugPlan);
            } else if (action == DataAction.DATA_ACTION_MODIFY) {
                int currentIndex = planAdapter.getList().indexOf(modelDrugPlan);
                // An edited plan is put back at its old index so its position holds until the next
                // sort; if no entry matches, the edit is dropped.
                if (currentIndex >= 0) {
                    planAdapter.getList().remove(currentIndex);
                    planAdapter.getList().add(currentIndex, modelDrugPlan);
                }
            } else if (action == DataAction.DATA_ACTION_ADD) {
                    planAdapter.getList().add(modelDrugPlan);
            }

            // 刷新界面
            refreshPlanViews();
        }
    }

    /**
     * Both exit paths send the sync request before calling super.
     */
    @Override
    public void onBackClick() {
        sendSyncRequest();
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        sendSyncRequest();
        super.onBackPressed();
    }

    /**
     * 跳转到添加用药计划界面
     * */
    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.title_right_imageButton_add_order:
            // The title-bar add button and the empty-state add button share this path; a null
            // bundle opens the screen with no existing plan, so the result comes back as an add.
            case R.id.mine_sign_in:

                MobclickAgent.onEvent(this, "c36204");
                MobclickAgent.onEvent(this, "c154");

                // 添加新的用药计划
                reminderRouter.showActivityForResult("reminder", DrugPlanActivity.this,
                        9002,
                        9002, null);
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.mirelor.common.ui.activities.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置View
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_drug_plan, null));
        // The containers, scroll view and list view must be found before refreshPlanViews is
        // called, as it uses all of them.
        listContainer = (RelativeLayout) findViewById(R.id.rLayout_list);
        emptyContainer = (LinearLayout) findViewById(R.id.rl_drug_list_empty);
        // 设置title
        setTitle(getString(R.string.drug_plan_activity_title));
        //设置主题色
        setTitleColor(Color.WHITE);
        // drugPlanDao and drugPlanStore both come from ReminderDao.getInstance(this); deletes use
        // the first, while queries and updates use the second.
        drugPlanDao = ReminderDao.getInstance(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView_list_drug);

        appContext = (AppContext) getApplicationContext();
        // 获取用药计划Dao
        drugPlanStore = ReminderDao.getInstance(this);
        reminderRouter = ModuleRouter.getInstance(this);
        String[] week = getResources().getStringArray(R.array.day_of_week);
        // 设置用药计划Adapter
        planAdapter = new DrugPlanAdapter(this,
                drugPlanStore.queryDrugPlan(appContext.getActiveUser().getSn(), false), week);
        // 设置Adapter监听
        planAdapter.setOnDrugPlanStateChangedListener(this);
        // 设置点击删除
        planAdapter.setOnClickDeleteListener(this);
        // 设置用药计划列表控件
        planListView = (ListView) findViewById(R.id.list_drugplan);
        planListView.setOnItemClickListener(this);
        planListView.setAdapter(planAdapter);

        planListView.setOnTouchListener(this);

        // 刷新界面
        refreshPlanViews();

        // 添加按钮控件
        addButton = (TextView) findViewById(R.id.title_right_imageButton_add_order);
        addButton.setOnClickListener(this);

        // emptyAddButton sits in the empty-state layout, and onClick handles it the same way as
        // the title-bar button.
        emptyAddButton = (TextView) findViewById(R.id.mine_sign_in);
        emptyAddButton.setOnClickListener(this);
        setNeedBroadcast(true);
    }

    /* (non-Javadoc)
     * @see DrugPlanAdapter.PlanDeleteListener#onDelete(int)
     */
    @Override
    public void onDelete(final int position) {

        final User activeUser = appContext.getActiveUser();
        // With no active user the delete request is ignored and no dialog is shown.
        if(activeUser != null)
        {
            CommonUtils.showTwoButtonDialog(this, getString(R.string.ask_doctor_del_item_tip), new CommonUtils.RightButtonListener()
            {
                @Override
                public void onRightButtonClick(View view)
                {
                    // The plan is read at the position captured when the dialog opened, only after
                    // the user confirms.
                    ModelDrugPlan plan = (ModelDrugPlan) planAdapter.getItem(position);
                    plan.markModify();
                    // The delete counts as successful only when the DAO reports more than zero
                    // rows removed; the plan leaves the adapter list only in that case.
                    boolean result = drugPlanDao.deleteDrugPlan(plan) > 0;
                    if(result)
                    {
                        Toast.makeText(DrugPlanActivity.this, R.string.drug_plan_activity_toast_2, Toast.LENGTH_SHORT).show();
                        SyncClient.sendSyncEvent(DrugPlanActivity.this, 9022, activeUser.getSn(), true, false);
                        SyncClient.sendWorkEvent(DrugPlanActivity.this, 9031,activeUser.getSn(), null);
                        planAdapter.getList().remove(plan);
                        refreshPlanViews();
                    }
                    else
                    {
                        Toast.makeText(DrugPlanActivity.this, R.string.drug_plan_activity_toast, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     * @see DrugPlanAdapter.DrugPlanStateListener#onDrugPlanStateChanged(int, boolean)
     */
    @Override
    public boolean onDrugPlanStateChanged(int position, boolean newState) {
        // 如果为开启的状态
        if (newState && CommonUtils.checkAndRequestPermission(this, 2, "c376008", "c376007")) {
            // When enabling and the permission check returns true, the method returns false at
            // once and the model and database are left unchanged.
            return false;
        }
        // 获取操作的模型
        ModelDrugPlan model = (ModelDrugPlan) planAdapter.getList().get(position);
        // A toggle to the state the plan already has does nothing but still returns true.
        if (model.isEnable() != newState) {
            // 设置新的状态
            model.setEnable(newState);
            model.markModify();
            // 更新数据库
            boolean result = drugPlanStore.updateDrugPlan(model) > 0;

            // If the database update fails, the model keeps the new state in memory but no setting
            // is saved and no events are sent.
            if (result) {
                // 是否还和有启动的提醒
                boolean anyEnabled = newState;
                // The toggled model is already in this list with its new state, so the loop checks
                // every plan. For example, turning off the last enabled plan leaves no plan
                // enabled and takes the branch below.
                for (Object item : planAdapter.getList()) {
                    if (((ModelDrugPlan) item).isEnable()) {
                        anyEnabled = true;
                    }
                }
                if (anyEnabled) {
                    saveReminderType(ReminderType.Drug.getTypeId());
                } else {
                    // When no plan remains enabled, the Drug type id minus one is stored; otherwise
                    // the id itself.
                    saveReminderType(ReminderType.Drug.getTypeId() - 1);
                }
                SyncClient.sendWorkEvent(this,9031,appContext.getActiveUser().getSn(),null);
                sendSyncRequest();
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only clicks from the plan list open the editor; the tapped plan is passed as a
        // Parcelable under the key that onActivityResult reads back.
        if (parent.getId() == R.id.list_drugplan) {

            ModelDrugPlan insPlan = (ModelDrugPlan) planAdapter.getItem(position);
            Bundle bun = new Bundle();
            bun.putParcelable("drug_plan", insPlan);

            reminderRouter.showActivityForResult("reminder", DrugPlanActivity.this,
                    9002,
                    9002, bun);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Events are sent only while a user is active, keyed by that user's serial.
        User user =  appContext.getActiveUser();
        if(user != null)
        {
            SyncClient.sendSyncEvent(this, 9012, user.getSn(), true, false);

            // 发送计算值消息
            SyncClient.sendWorkEvent(this,9031, user.getSn(), null);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // During a drag the list asks the ScrollView not to intercept touch events; returning
        // false lets the ListView still handle the event itself.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
